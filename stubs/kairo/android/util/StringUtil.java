// Stand-in for the maker's framework (kairo.android), which is served nowhere: splits the
// data rows. Rows are positional, so empty fields are kept unless skipEmpty is asked for.
package kairo.android.util;

import java.util.Vector;

public final class StringUtil {
   public static String[] split(String text, String separator, boolean trim, boolean skipEmpty) {
      Vector fields = new Vector();
      int start = 0;
      while (true) {
         int end = text.indexOf(separator, start);
         String field = end < 0 ? text.substring(start) : text.substring(start, end);
         if (trim) {
            field = field.trim();
         }
         if (!skipEmpty || field.length() > 0) {
            fields.addElement(field);
         }
         if (end < 0) {
            break;
         }
         start = end + separator.length();
      }
      String[] result = new String[fields.size()];
      fields.copyInto(result);
      return result;
   }

   // An empty text gives an empty list; a value that is not a number throws.
   public static int[] splitInts(String text, String separator) {
      String[] parts = split(text, separator, true, true);
      int[] values = new int[parts.length];
      for (int i = 0; i < parts.length; i++) {
         values[i] = Integer.parseInt(parts[i]);
      }
      return values;
   }
}
