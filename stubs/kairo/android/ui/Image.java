// Stand-in for the maker's framework (kairo.android), which is served nowhere: a bitmap. The
// game's art is not shipped, so every image is a blank one of the given size.
package kairo.android.ui;

import java.awt.image.BufferedImage;

public final class Image {
   final BufferedImage bitmap;

   public Image(int width, int height) {
      bitmap = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
   }
}
