// Stand-in for the maker's framework (kairo.android), which is served nowhere: one frame of
// one of the images, which hold their frames side by side as squares of the image's height.
package kairo.android.ui;

public final class Icon {
   public int image;
   public int frame;

   public Icon(int image, int frame) {
      this.image = image;
      this.frame = frame;
   }

   public void draw(Graphics g, float x, float y, Image[] images) {
      java.awt.image.BufferedImage bitmap = images[image].bitmap;
      int size = bitmap.getHeight();
      int left = frame * size;
      g.awt.drawImage(bitmap, (int) x, (int) y, (int) x + size, (int) y + size, left, 0, left + size, size, null);
   }
}
