/*
 * Exercises TenantType's static build operations on a fresh game. These lay and clear floor lines,
 * place facilities, columns and fixtures, destroy and move facilities, run the prompt and timed
 * message, and unlock and count tenant types. The static import lets each call act on the game
 * that setUp has just started, and setUp keeps the GameData and tenant type table that the asserts
 * inspect. Positions are passed as {x, y} arrays while gs.tiles is indexed [y][x], so p(4, 14) is
 * the tile gs.tiles[14][4].
 */
package app.store;

import static app.store.TenantType.*;
import static org.junit.Assert.*;

import core.Facility;
import core.GameData;
import core.GameState;
import core.NewGame;
import model.Connection;
import model.Fixture;
import model.Tile;
import org.junit.Before;
import org.junit.Test;

public class TenantTypeTest {
   GameState gs;
   GameData d;
   TenantType[] t;

   @Before public void setUp() {
      gs = NewGame.start();
      d = GameData.get();
      t = gs.tenantTypes;
   }

   /**
    * Builds an {x, y} position.
    */
   static int[] p(int x, int y) { return new int[]{x, y}; }

   /**
    * The first line runs from x 2 to 5 along row 14, the longer span, and skips x 4, where the
    * facility stands. That makes 3 tiles, and row 13 of the end point is ignored.
    */
   @Test public void laysAndClearsFloorAlongTheLongerAxis() {
      placeFacility(p(4, 14), 3, true, false);
      int[] start = p(2, 14);
      setSelectStart(start);
      // Changing the caller's array after setSelectStart does not move the stored start; the line
      // still begins at x 2.
      start[0] = 9;
      assertEquals(3, buildLine(p(5, 13), 0));
      assertTrue(gs.tiles[14][2].hasFloor() && gs.tiles[14][5].hasFloor());
      assertFalse(gs.tiles[14][4].hasFloor() || gs.tiles[13][5].hasFloor());
      setSelectStart(p(10, 12));
      // Here the y span is longer, so the line runs down column 10 from row 12. Rows past 15 lie
      // off the map, leaving rows 12 to 15, which is 4 tiles; the end's x of 11 is ignored.
      assertEquals(4, buildLine(p(11, 17), 0));
      assertEquals(3, d.stats[4]);
      setSelectStart(p(10, 15));
      // clearLine returns how many floored tiles it cleared: column 10, rows 12 to 15.
      assertEquals(4, clearLine(p(10, 10)));
      setSelectStart(p(11, 14));
      // Row 14 still has floor at x 2, 3 and 5, since x 10 was cleared above, so 3 tiles are
      // cleared.
      assertEquals(3, clearLine(p(0, 14)));
      assertFalse(gs.tiles[14][2].hasFloor() || gs.tiles[12][10].hasFloor());
   }

   /**
    * Both lines are cut where they leave the map: x 10 and 11 remain in the first, and rows 1 and
    * 0 in the second, whose end lies above row 0.
    */
   @Test public void linesStopAtTheMapEdge() {
      setSelectStart(p(10, 15));
      assertEquals(2, buildLine(p(14, 15), 0));
      setSelectStart(p(3, 1));
      assertEquals(2, buildLine(p(2, -3), 0));
      assertEquals(2, clearLine(p(2, -3)));
   }

   /**
    * Type 2 covers a 2 by 2 block from (3, 14) to (4, 15). Only the upper row is marked top, and
    * every tile records the type.
    */
   @Test public void placesAFacilityAndAColumn() {
      Facility f = placeFacility(p(3, 14), 2, true, true);
      assertEquals(4, f.tiles.length);
      assertSame(f, gs.tiles[15][4].getFacility());
      assertEquals(2, gs.tiles[15][3].facilityType);
      assertTrue(gs.tiles[14][4].top);
      assertFalse(gs.tiles[15][4].top);
      assertEquals(0, f.status);
      assertTrue(d.facilities.contains(f));
      assertEquals(5, d.bonuses[2]);
      assertEquals(1, d.stats[7]);
      // A second placement with both flags false leaves the bonus and stat totals unchanged.
      placeFacility(p(0, 14), 2, false, false);
      assertEquals(5, d.bonuses[2]);
      assertEquals(1, d.stats[7]);
      setSelectStart(p(8, 15));
      // A column from row 15 up to row 12 adds 4 tiles, each holding its own facility whose
      // connection points back to it.
      assertEquals(4, buildColumn(p(8, 12), 17, 1));
      Facility s = gs.tiles[12][8].getFacility();
      assertEquals(17, s.typeId);
      assertEquals(1, s.variant);
      assertEquals(0, s.status);
      assertSame(s, s.connection.facility);
      assertEquals(3, d.stats[4]);
      // Building the same column again returns 0, as its tiles are already taken.
      assertEquals(0, buildColumn(p(8, 12), 17, 1));
      setSelectStart(p(9, 14));
      // From row 14 toward row 20 only rows 14 and 15 are on the map. The total is 2 facilities
      // plus 4 and 2 column tiles, which makes 8.
      assertEquals(2, buildColumn(p(9, 20), 17, 0));
      assertEquals(8, d.facilities.size());
   }

   /**
    * A type 18 fixture sets the cover of the tile directly below it to wallType's id; removing it
    * clears the tile and the fixture list.
    */
   @Test public void fixtureCoversTheTileBelowAndComesDown() {
      Fixture fx = placeFixture(p(3, 10), 18, 2);
      Tile tile = gs.tiles[10][3];
      assertSame(fx, tile.getFixture());
      assertEquals(18, tile.fixtureType);
      assertEquals(2, fx.variant);
      assertEquals(wallType.id, gs.tiles[11][3].cover);
      assertTrue(d.fixtures.contains(fx));
      removeFixture(p(3, 10));
      assertNull(tile.getFixture());
      assertFalse(d.fixtures.contains(fx));
   }

   /**
    * Row 15 has no row below it, and a type 17 fixture does not cover, so every tile keeps cover
    * -1.
    */
   @Test public void noCoverOnTheLastRowOrWithoutFlag16() {
      placeFixture(p(3, 15), 18, 0);
      placeFixture(p(5, 10), 17, 0);
      for (Tile[] row : gs.tiles) {
         for (Tile tile : row) {
            assertEquals(-1, tile.cover);
         }
      }
   }

   /**
    * With message index 5, destroying a facility returns its stock to the total and its item to
    * the item count. It also clears the item and breaks the worker link in both directions.
    */
   @Test public void destroyReturnsStockAndItemInMode5() {
      Facility f = placeFacility(p(2, 15), 12, true, false);
      f.stock = 7;
      f.item = gs.items[1];
      Worker w = gs.staff[0];
      Worker.attach(w, f);
      setMessageIndex(5);
      destroyFacility(p(2, 15), false);
      assertEquals(7, d.stock);
      assertEquals(1, gs.items[1].count);
      assertNull(f.item);
      assertNull(gs.tiles[15][2].getFacility());
      assertFalse(d.facilities.contains(f));
      assertNull(w.getFacility());
      assertNull(f.getWorker());
   }

   /**
    * With index 6 stock is still returned but the item stays on the facility. A type 3 facility's
    * stock is not added, and destroying an empty tile changes nothing.
    */
   @Test public void destroyKeepsItemOutsideMode5AndStockOfOtherKinds() {
      Facility f = placeFacility(p(2, 15), 12, true, false);
      f.stock = 7;
      f.item = gs.items[1];
      setMessageIndex(6);
      destroyFacility(p(2, 15), false);
      assertEquals(7, d.stock);
      assertEquals(0, gs.items[1].count);
      assertSame(gs.items[1], f.item);
      Facility g = placeFacility(p(2, 15), 3, true, false);
      g.stock = 4;
      setMessageIndex(5);
      destroyFacility(p(2, 15), false);
      destroyFacility(p(2, 15), false);
      assertEquals(7, d.stock);
   }

   /**
    * The fixture above covers tile (1, 15); removing the facility there leaves that tile's cover
    * at -1.
    */
   @Test public void movesAFacilityAndClearsATile() {
      placeFixture(p(1, 14), 18, 0);
      Facility src = placeFacility(p(1, 15), 3, true, false);
      src.level = 3; src.experience = 40; src.sales = 5; src.popularity = 6; src.price = 7;
      src.quality = 8; src.appeal = 9; src.bonus = 10; src.age = 11; src.ratings[2][1] = 12;
      src.stats[1] = 13; src.skills[3] = 14; src.records[0] = 15; src.item = gs.items[2];
      src.visitors.addElement(gs.staff[1]);
      Worker.attach(gs.staff[0], src);
      removeFacility(p(1, 15));
      assertNull(gs.tiles[15][1].getFacility());
      assertEquals(-1, gs.tiles[15][1].cover);
      assertFalse(d.facilities.contains(src));
      // copyFromSource reads the static sourceTenant. It copies level through age, the rating,
      // stat, skill and record arrays, and the item, but not the visitors, and it leaves the
      // connection null.
      sourceTenant = src;
      Facility dst = placeFacility(p(6, 15), 3, true, false);
      dst.connection = new Connection(dst);
      copyFromSource(dst);
      assertArrayEquals(new int[]{3, 40, 5, 6, 7, 8, 9, 10, 11}, new int[]{dst.level, dst.experience,
         dst.sales, dst.popularity, dst.price, dst.quality, dst.appeal, dst.bonus, dst.age});
      assertArrayEquals(src.ratings, dst.ratings);
      assertArrayEquals(src.stats, dst.stats);
      assertArrayEquals(src.skills, dst.skills);
      assertArrayEquals(src.records, dst.records);
      assertSame(gs.items[2], dst.item);
      assertTrue(dst.visitors.isEmpty());
      assertNull(dst.connection);
      // After the removal and copy, the worker is no longer attached to either side.
      assertNull(gs.staff[0].getFacility());
      assertNull(src.getWorker());
      placeFixture(p(4, 9), 18, 0);
      // clearTile on the fixture's tile removes the fixture, and on the tile below resets its
      // cover.
      clearTile(p(4, 9));
      clearTile(p(4, 10));
      assertNull(gs.tiles[9][4].getFixture());
      assertEquals(-1, gs.tiles[10][4].cover);
   }

   /**
    * setMessageIndex shows promptMessages[index]. showMessage shows its text for 20 ticks and then
    * falls back to the prompt. A later setMessageIndex sets the timer to 0, and with the timer at
    * 0 a tick leaves the message alone.
    */
   @Test public void promptAndTimedMessage() {
      setMessageIndex(3);
      assertEquals(promptMessages[3], message);
      showMessage("石が足りません");
      for (int i = 0; i < 19; i++) {
         tickMessage();
      }
      assertEquals("石が足りません", message);
      tickMessage();
      assertEquals(promptMessages[3], message);
      showMessage("x");
      setMessageIndex(5);
      assertEquals(promptMessages[5], message);
      assertEquals(0, messageTimer);
      message = "y";
      tickMessage();
      assertEquals("y", message);
   }

   /**
    * Unlocking sets status 2 and changed, and only type 8 sets flag 64. For type 6, one visit
    * gives an active count of 2, which drops as facilities of that type are placed.
    */
   @Test public void unlocksATypeAndCountsWhatMayBeBuilt() {
      TenantType.unlock(t[3]);
      assertEquals(2, t[3].status);
      assertTrue(t[3].changed);
      assertFalse(d.hasFlag(64));
      TenantType.unlock(t[8]);
      assertTrue(d.hasFlag(64));
      TenantType.unlock(t[6]);
      t[6].addVisit();
      assertEquals(2, t[6].getActiveCount());
      placeFacility(p(0, 15), 6, true, true);
      assertEquals(1, t[6].getActiveCount());
      assertEquals(0, countTenants(t[6]));
      placeFacility(p(1, 15), 6, true, false);
      placeFacility(p(2, 15), 6, true, false);
      assertEquals(0, t[6].getActiveCount());
      assertEquals(2, countTenants(t[6]));
   }

   /**
    * In a new game types 0 and 17 start active and type 4 does not. activate on an already active
    * type leaves changed false, and reset returns each type to its starting status and clears
    * changed.
    */
   @Test public void resetStartsOnlyFlag1Types() {
      assertEquals(2, t[0].status);
      assertFalse(t[0].changed);
      assertEquals(2, t[17].status);
      assertEquals(0, t[4].status);
      t[0].activate();
      assertFalse(t[0].changed);
      t[3].activate();
      t[3].reset();
      assertEquals(0, t[3].status);
      t[0].changed = true;
      t[0].reset();
      assertEquals(2, t[0].status);
      assertFalse(t[0].changed);
   }

   /**
    * getMaxCount gives type 17 its own maxCount and fixed values to the other types shown: 0, 2
    * and 99.
    */
   @Test public void maxCountFlagOrderAndSpecialKinds() {
      assertEquals(t[17].maxCount, getMaxCount(t[17]));
      assertEquals(0, getMaxCount(t[4]));
      assertEquals(2, getMaxCount(t[5]));
      assertEquals(99, getMaxCount(t[0]));
      for (int i : new int[]{2, 7, 8, 12, 13, 17}) {
         assertTrue(i + "", isSpecialKind(t[i]));
      }
      assertFalse(isSpecialKind(t[0]));
      assertFalse(isSpecialKind(t[3]));
   }
}
