// Stand-in for the maker's framework (kairo.android), which is served nowhere: draws on a
// java.awt.Graphics2D that the host hands in. Text is drawn with its top at y; a span
// <co=RRGGBB>...</co> in a text is drawn in that colour. Align: 1 left, 2 centre, 4 right.
package kairo.android.ui;

import java.awt.Color;
import java.awt.Graphics2D;

public final class Graphics {
   static final TextStyle DEFAULT_STYLE = TextStyle.parse("12");
   final Graphics2D awt;
   private int color;

   public Graphics(Graphics2D awt) {
      this.awt = awt;
   }

   public static int rgb(int r, int g, int b) {
      return (r & 255) << 16 | (g & 255) << 8 | b & 255;
   }

   public void setColor(int color) {
      this.color = color;
   }

   public void fillRect(float x, float y, float width, float height) {
      awt.setColor(new Color(color));
      awt.fillRect((int) x, (int) y, (int) width, (int) height);
   }

   public void drawImage(Image image, float x, float y) {
      awt.drawImage(image.bitmap, (int) x, (int) y, null);
   }

   public Font getFont() {
      return new Font(awt);
   }

   public void drawString(String text, float x, float y) {
      drawAlignedText(DEFAULT_STYLE, text, x, y, 1);
   }

   public void drawStyledString(TextStyle style, String text, float x, float y) {
      drawAlignedText(style, text, x, y, 1);
   }

   public void drawAlignedString(TextStyle style, String text, float x, float y, int align) {
      drawAlignedText(style, text, x, y, align);
   }

   public void drawText(TextStyle style, String text, float x, float y) {
      drawAlignedText(style, text, x, y, 1);
   }

   public void drawAlignedText(TextStyle style, String text, float x, float y, int align) {
      Font font = getFont();
      int left = (int) x;
      if (align == 2) {
         left -= font.stringWidth(style, text) / 2;
      } else if (align == 4) {
         left -= font.stringWidth(style, text);
      }
      awt.setFont(font.awtFont(style));
      int baseline = (int) y + awt.getFontMetrics().getAscent();
      int start = 0;
      while (start < text.length()) {
         int open = text.indexOf("<co=", start);
         int spanColor = color;
         String span;
         if (open == start) {
            int close = text.indexOf("</co>", open);
            spanColor = Integer.parseInt(text.substring(open + 4, open + 10), 16);
            span = text.substring(open + 11, close);
            start = close + 5;
         } else {
            span = text.substring(start, open < 0 ? text.length() : open);
            start += span.length();
         }
         awt.setColor(new Color(spanColor));
         awt.drawString(span, left, baseline);
         left += awt.getFontMetrics().stringWidth(span);
      }
   }
}
