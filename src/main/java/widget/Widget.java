package widget;

import guild.DrawUtil;
import kairo.android.ui.Graphics;
import kairo.android.view.ScrollInfo;

public final class Widget {
   // The outline of a button; the id is what a touch on it reports, which this program has no input for.
   public static void drawButton(Graphics g, int style, int x, int y, int width, int height, int id) {
      g.setColor(DrawUtil.colorFrame);
      g.fillRect((float)x, (float)y, (float)width, 1.0F);
      g.fillRect((float)x, (float)(y + height - 1), (float)width, 1.0F);
      g.fillRect((float)x, (float)y, 1.0F, (float)height);
      g.fillRect((float)(x + width - 1), (float)y, 1.0F, (float)height);
   }

   // A scroll bar track, and a thumb as long as the visible share of the rows; flag 2 of the
   // scroll info (every row visible) leaves the bar out.
   public static void drawTextBox(Graphics g, int style, int x, int y, int width, int height, int flags, ScrollInfo scroll) {
      if ((scroll.flags & 2) != 0) {
         return;
      }

      g.setColor(DrawUtil.colorDim);
      g.fillRect((float)x, (float)y, (float)width, (float)height);
      g.setColor(DrawUtil.colorFrame);
      g.fillRect((float)x, (float)y, (float)width, (float)(height * scroll.visible / scroll.count));
   }
}
