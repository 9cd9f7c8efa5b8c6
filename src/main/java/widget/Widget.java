package widget;

import guild.DrawUtil;
import kairo.android.ui.Graphics;
import kairo.android.view.ScrollInfo;

public final class Widget {
   // The outline of a button; the id is what a touch on it reports, which this program has no input for.
   public static void drawButton(Graphics g, int style, int x, int y, int width, int height, int id) {
      g.setColor(DrawUtil.colorFrame);
      g.fillRect(x, y, width, 1.0F);
      g.fillRect(x, y + height - 1, width, 1.0F);
      g.fillRect(x, y, 1.0F, height);
      g.fillRect(x + width - 1, y, 1.0F, height);
   }

   // A scroll bar track, and a thumb as long as the visible share of the rows; flag 2 of the
   // scroll info (every row visible) leaves the bar out.
   public static void drawTextBox(Graphics g, int style, int x, int y, int width, int height, int flags, ScrollInfo scroll) {
      if ((scroll.flags & 2) != 0) {
         return;
      }

      g.setColor(DrawUtil.colorDim);
      g.fillRect(x, y, width, height);
      g.setColor(DrawUtil.colorFrame);
      g.fillRect(x, y, width, height * scroll.visible / scroll.count);
   }
}
