package core;

import java.util.Random;

public final class MathUtil {
   public static Random random = new Random();

   // 0..n-1.
   public static int random(int n) {
      return random.nextInt(n);
   }

   // Maps v from a..b onto c..d; with clamp the result stays between c and d.
   public static int remap(int v, int a, int b, int c, int d, boolean clamp) {
      int result = c + (v - a) * (d - c) / (b - a);
      if (clamp) {
         result = GameState.clamp(result, Math.min(c, d), Math.max(c, d));
      }

      return result;
   }

   public static float scale(float v, float a, float b, float c, float d) {
      return c + (v - a) * (d - c) / (b - a);
   }
}
