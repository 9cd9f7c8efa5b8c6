// Stand-in for the maker's framework (kairo.android), which is served nowhere: measures text
// with AWT's font metrics, colour tags left out.
package kairo.android.ui;

import java.awt.Graphics2D;

public final class Font {
   private final Graphics2D awt;

   Font(Graphics2D awt) {
      this.awt = awt;
   }

   java.awt.Font awtFont(TextStyle style) {
      return new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, style.size);
   }

   public int stringWidth(TextStyle style, String text) {
      return awt.getFontMetrics(awtFont(style)).stringWidth(text.replaceAll("<co=[0-9A-Fa-f]{6}>|</co>", ""));
   }
}
