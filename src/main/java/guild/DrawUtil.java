package guild;

import core.GameState;
import kairo.android.ui.Graphics;
import kairo.android.ui.Icon;
import kairo.android.ui.TextStyle;

// The screens' colours and drawing helpers; an instance is a notice about a building.
public final class DrawUtil {
   public static final int colorNormal = Graphics.rgb(64, 32, 0);
   public static final int colorHighlight = Graphics.rgb(255, 230, 150);
   public static final int colorDim = Graphics.rgb(150, 150, 150);
   public static final int colorFrame = Graphics.rgb(120, 80, 40);
   public static final int colorPanel = Graphics.rgb(250, 240, 210);
   public static final int colorBar = Graphics.rgb(0, 101, 255);
   public int id;
   public int quantity;
   public int owner;
   public int type;
   public int target;
   public int source;

   public DrawUtil(int id) {
      this.id = id;
   }

   // A button id carries the index in its low bits.
   public static int selectionIndex(int buttonId) {
      return buttonId & 0xFFFF;
   }

   public static void drawSprite(Graphics g, int x, int y, int sheet, int frame) {
      new Icon(sheet, frame).draw(g, x, y, GameState.getInstance().resources.images);
   }

   // The line under a list row that starts at y.
   public static void drawFrame(Graphics g, int y) {
      g.setColor(colorFrame);
      g.fillRect(23.0F, y + 16, 191.0F, 1.0F);
   }

   // The value at (x, y); the other arguments place the renderer's coin art, not drawn here.
   public static void drawCost(Graphics g, int x, int y, int value, int scale, int coinX, int coinY, int frame) {
      g.setColor(colorNormal);
      g.drawStyledString(TextStyle.parse("8"), String.valueOf(value), x, y);
   }

   // "Lv" and the level at (x, y), or MAX at the top level.
   public static void drawLevel(Graphics g, int level, int x, int y, boolean top, int style) {
      g.setColor(top ? colorBar : colorNormal);
      g.drawStyledString(TextStyle.parse("10"), top ? "MAX" : "Lv" + level, x, y);
   }

   // One line centred on the screen at y.
   public static void drawText(Graphics g, String text, int y, boolean bold, boolean shadow) {
      g.setColor(colorNormal);
      g.drawAlignedText(TextStyle.parse("10"), text, 120.0F, y, 2);
   }
}
