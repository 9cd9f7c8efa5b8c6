// Stand-in for the maker's framework (kairo.android), which is served nowhere: the game is
// localized unless the default locale is Japanese. It ships no translation tables, so a text
// translates to itself.
package kairo.android.util;

import java.util.Locale;

public final class Localization {
   public static boolean isLocalized() {
      return !Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage());
   }

   public static String translate(String text) {
      return text;
   }
}
