package app.store;

import kairo.android.util.StringUtil;

public final class ArrayParser {
   // Rows are separated by '/', the values of a row by '&'. A bad number throws.
   public static int[][] parseMatrix(String text) {
      String[] rows = StringUtil.split(text, "/", true, false);
      int[][] matrix = new int[rows.length][];
      for(int i = 0; i < rows.length; ++i) {
         matrix[i] = StringUtil.splitInts(rows[i], "&");
      }

      return matrix;
   }
}
