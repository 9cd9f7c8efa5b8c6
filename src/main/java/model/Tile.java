package model;

import core.Facility;

// One square of the map: floor, cover, a facility and a fixture, each by its type id (-1: none).
public final class Tile {
   public int x;
   public int y;
   public int floor = -1;
   public int cover = -1;
   public Facility facility;
   public int facilityType = -1;
   // True on the top row of the facility's footprint.
   public boolean top;
   public Fixture fixture;
   public int fixtureType = -1;

   public Tile(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final Facility getFacility() {
      return this.facility;
   }

   public final void setFacility(Facility facility, int typeId, boolean top) {
      this.facility = facility;
      this.facilityType = typeId;
      this.top = top;
   }

   // A one-tile facility is its own top row.
   public final void setFacility(Facility facility, int typeId) {
      this.setFacility(facility, typeId, true);
   }

   public final boolean hasFloor() {
      return this.floor != -1;
   }

   public final void setFloor(int typeId) {
      this.floor = typeId;
   }

   public final void clearFloor() {
      this.floor = -1;
   }

   public final void setCover(int typeId) {
      this.cover = typeId;
   }

   public final Fixture getFixture() {
      return this.fixture;
   }

   public final void setFixture(Fixture fixture, int typeId) {
      this.fixture = fixture;
      this.fixtureType = typeId;
   }

   public final void clearFixture() {
      this.setFixture(null, -1);
   }

   // Takes the facility off; all takes the fixture and the cover too. The animation belongs to the
   // renderer, which is not part of this program.
   public final void clear(boolean animate, boolean all) {
      this.setFacility(null, -1, false);
      if (all) {
         this.clearFixture();
         this.cover = -1;
      }
   }
}
