/*
 * Builds a recruit from one tab-separated row of data/recruit.txt, each non-empty line read
 * through GameState.readTable.
 */
package app.store;

import kairo.android.util.StringUtil;

public final class Recruit extends Entity {
   public int taskId;

   // Fields are positional: id, taskId.
   public Recruit(String line) {
      String[] parts = StringUtil.split(line, "\t", true, false);
      this.id = Integer.parseInt(parts[0]);
      this.taskId = Integer.parseInt(parts[1]);
   }
}
