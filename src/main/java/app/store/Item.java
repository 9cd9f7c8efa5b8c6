package app.store;

import kairo.android.util.StringUtil;

public final class Item extends Entity {
   // Set by the loader: the first item.
   public static Item defaultItem;
   // Knowledge needed to craft an item of each level.
   public static int[] levelCosts = new int[]{0, 40, 120, 250, 400};
   public String name;
   public int category;
   public int value;
   public int quality;
   public int typeId;
   public int levelIndex;
   public int icon;
   public int frame;
   public int[] rates;
   // How many the player holds.
   public int count;

   // Fields are positional: id, name, category, value, quality, typeId, levelIndex, flags, icon,
   // frame, then the rates as an '&' list. A short record or a bad number throws.
   public Item(String line) {
      String[] parts = StringUtil.split(line, "\t", true, false);
      int index = 0;
      this.id = Integer.parseInt(parts[index++]);
      this.name = parts[index++];
      this.category = Integer.parseInt(parts[index++]);
      this.value = Integer.parseInt(parts[index++]);
      this.quality = Integer.parseInt(parts[index++]);
      this.typeId = Integer.parseInt(parts[index++]);
      this.levelIndex = Integer.parseInt(parts[index++]);
      this.flags = Integer.parseInt(parts[index++]);
      this.icon = Integer.parseInt(parts[index++]);
      this.frame = Integer.parseInt(parts[index++]);
      this.rates = StringUtil.splitInts(parts[index++], "&");
   }

   // A facility lets go of the item, which goes back to the player.
   public final void release() {
      ++this.count;
   }
}
