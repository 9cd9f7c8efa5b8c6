// Stand-in for the maker's framework (kairo.android), which is served nowhere: flag tests.
package kairo.android.util;

public final class FlagUtil {
   public static boolean isSet(int value, int mask) {
      return BitUtil.isSet(value, mask);
   }
}
