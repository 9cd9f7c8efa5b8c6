// Stand-in for the maker's framework (kairo.android), which is served nowhere: a text style
// written as "size, ...". Only the first field, the font size, is used here.
package kairo.android.ui;

public final class TextStyle {
   public int size;

   public static TextStyle parse(String spec) {
      TextStyle style = new TextStyle();
      style.size = Integer.parseInt(spec.split(",")[0].trim());
      return style;
   }
}
