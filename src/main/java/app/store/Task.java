/*
 * Builds a task from one tab-separated row of data/task.txt, with one object made per non-empty
 * line through GameState.readTable. The last four columns become int arrays split on '&'.
 */
package app.store;

import kairo.android.util.StringUtil;

public final class Task extends Entity {
   public int typeIndex;
   public int category;
   public int bonusPercent;
   public int[] ranges;
   public int[] slotKinds;
   public int[] slotItems;
   public int[] slotRecruits;

   // Fields are positional: id, typeIndex, category, bonusPercent, then ranges (four values),
   // slotKinds, slotItems and slotRecruits as '&' lists.
   public Task(String line) {
      String[] parts = StringUtil.split(line, "\t", true, false);
      // Each read advances index, so the reads must follow the file's column order. A row with
      // fewer than eight columns throws at parts[index++].
      int index = 0;
      this.id = Integer.parseInt(parts[index++]);
      this.typeIndex = Integer.parseInt(parts[index++]);
      this.category = Integer.parseInt(parts[index++]);
      this.bonusPercent = Integer.parseInt(parts[index++]);
      this.ranges = StringUtil.splitInts(parts[index++], "&");
      this.slotKinds = StringUtil.splitInts(parts[index++], "&");
      this.slotItems = StringUtil.splitInts(parts[index++], "&");
      this.slotRecruits = StringUtil.splitInts(parts[index++], "&");
   }
}
