package guild;

import app.store.TenantType;
import app.store.Worker;
import core.GameData;
import core.GameState;

import java.io.IOException;

import kairo.android.ui.Graphics;

public class BaseScreen {
   public int id;

   public BaseScreen(int id) {
      this.id = id;
   }

   public static String format(String text, int n) {
      return GameState.format(text, String.valueOf(n));
   }

   // Loads the game.
   public boolean load() throws IOException {
      GameState.getInstance();
      GameData.get();
      return true;
   }

   // One step: the timed message, and the mood of each hired worker.
   public boolean run() throws IOException, InterruptedException {
      TenantType.tickMessage();
      Worker[] staff = GameState.getInstance().staff;
      for(int i = 0; i < staff.length; ++i) {
         if (staff[i].status == 2) {
            staff[i].tick();
         }
      }

      return true;
   }

   public void draw(Graphics g) {
      g.setColor(DrawUtil.colorPanel);
      g.fillRect(0.0F, 0.0F, 240.0F, 320.0F);
      g.setColor(DrawUtil.colorNormal);
      // Below the staff list's panel, which ends at y = 258.
      g.drawString(TenantType.message, 4.0F, 262.0F);
   }

   public boolean isDone() {
      return false;
   }
}
