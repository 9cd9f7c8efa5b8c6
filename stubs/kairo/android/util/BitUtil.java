// Stand-in for the maker's framework (kairo.android), which is served nowhere: bit tests on
// flag words. Every caller passes a mask.
package kairo.android.util;

public final class BitUtil {
   public static boolean hasBit(int value, int mask) {
      return (value & mask) != 0;
   }

   // True only when every bit of the mask is set.
   public static boolean hasBits(int value, int mask) {
      return (value & mask) == mask;
   }

   public static boolean isSet(int value, int mask) {
      return (value & mask) != 0;
   }

   public static int setBits(int value, int mask) {
      return value | mask;
   }
}
