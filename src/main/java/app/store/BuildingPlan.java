/*
 * Holds one plan entry parsed from a tab-separated data record, together with its saved progress:
 * status, timer and changed flag. Both constructors call loadDefaults, which points the two static
 * fields at the shared GameState and GameData objects, so every plan sees the same references.
 * readFrom and writeTo use the same field order, which keeps saved data readable.
 */
package app.store;

import core.GameData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import core.GameState;
import kairo.android.util.StreamUtil;
import kairo.android.util.StringUtil;

public final class BuildingPlan extends Entity {
   public static final String[] categoryNames = new String[]{"NONE", "施設", "経営計画", "工芸品", "ｷｬｯﾌﾟｽﾄｰﾝ", "ハート", "建設許可証"};
   /**
    * Static, so each new plan reassigns it for all plans through loadDefaults.
    */
   public static GameData state;
   public static GameState assets;
   public String title;
   public int cost;
   public int duration;
   public int rank;
   public int workers;
   public int materials;
   public int profit;
   public String description;

   public BuildingPlan() {
      loadDefaults();
   }

   // Builds the plan from one tab-separated data record.
   public BuildingPlan(String line) {
      loadDefaults();
      String[] parts = StringUtil.split(line, "\t", true, false);
      // Columns are read in a fixed order, one per field, so a record needs ten columns; a missing
      // one throws ArrayIndexOutOfBoundsException and a non-numeric number column throws
      // NumberFormatException.
      int index = 0;
      this.id = Integer.parseInt(parts[index++]);
      this.title = parts[index++];
      this.cost = Integer.parseInt(parts[index++]);
      this.duration = Integer.parseInt(parts[index++]);
      this.rank = Integer.parseInt(parts[index++]);
      this.workers = Integer.parseInt(parts[index++]);
      this.materials = Integer.parseInt(parts[index++]);
      this.profit = Integer.parseInt(parts[index++]);
      this.description = parts[index++];
      this.flags = Integer.parseInt(parts[index++]);
   }

   public static void loadDefaults() {
      assets = GameState.getInstance();
      state = GameData.get();
   }

   /**
    * Must read in exactly the order writeTo writes: short, int, boolean.
    */
   public final void readFrom(InputStream stream) throws IOException {
      this.status = StreamUtil.readShort(stream);
      this.timer = StreamUtil.readInt(stream);
      this.changed = StreamUtil.readBoolean(stream);
   }

   public final void writeTo(OutputStream stream) throws IOException {
      // The cast keeps only the low 16 bits, so a status outside the short range reads back as a
      // different value.
      StreamUtil.writeShort(stream, (short)this.status);
      StreamUtil.writeInt(stream, this.timer);
      StreamUtil.writeBoolean(stream, this.changed);
   }
}
