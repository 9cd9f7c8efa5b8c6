package model;

// One fixture put up on the map.
public final class Fixture {
   public int typeId;
   public int[] pos;
   public int variant;
   public Tile[] tiles;

   public final void init(int typeId, int[] pos) {
      this.typeId = typeId;
      this.pos = new int[]{pos[0], pos[1]};
   }
}
