// Stand-in for the maker's framework (kairo.android), which is served nowhere: puts the
// argument where the text says <0>.
package kairo.android.util;

public final class TextUtil {
   public static String formatPlain(String text, String arg) {
      return text.replace("<0>", arg);
   }
}
