/*
 * Checks on a fresh game how facility effects spread and which tiles visitors can reach.
 * Facilities and floors are placed through TenantType, effects are read from each facility's
 * scores after placement, and reachability from routeMap.reachable, indexed [y][x], after a
 * rebuild.
 */
package core;

import static org.junit.Assert.*;

import app.store.TenantType;
import org.junit.Before;
import org.junit.Test;

public class MapTest {
   GameState gs;

   @Before public void setUp() {
      gs = NewGame.start();
   }

   // Effects 1 to 3 reach only the facilities that touch the source; 4 to 6 reach every one.
   @Test public void effectsReachNeighboursOrEveryFacility() {
      Facility near = TenantType.placeFacility(new int[]{0, 14}, 2, true, false);
      Facility far = TenantType.placeFacility(new int[]{6, 14}, 2, true, false);
      Facility bed = TenantType.placeFacility(new int[]{2, 15}, 1, true, false);
      Facility fountain = TenantType.placeFacility(new int[]{10, 15}, 5, true, false);
      // near covers x 0 and 1 on rows 14 and 15, so it touches bed at (2, 15) and gains 10 in slot
      // 0; far, at x 6, does not. Slot 4 is raised in every facility.
      assertArrayEquals(new int[]{10, 0, 0, 0, 8}, near.scores);
      assertArrayEquals(new int[]{0, 0, 0, 0, 8}, far.scores);
      assertArrayEquals(new int[]{0, 0, 0, 0, 13}, bed.scores);
      assertArrayEquals(new int[]{0, 0, 0, 0, 8}, fountain.scores);
   }

   // Visitors walk along floor from the ground row and change rows only up a connected column.
   @Test public void routesClimbOnlyAtConnections() {
      TenantType.setSelectStart(new int[]{0, 12});
      TenantType.buildLine(new int[]{4, 12}, 0);
      TenantType.setSelectStart(new int[]{0, 10});
      TenantType.buildLine(new int[]{4, 10}, 0);
      // rebuild must run after building, or reachable still reflects the earlier map.
      gs.routeMap.rebuild();
      assertTrue(gs.routeMap.reachable[15][11]);
      // Row 12 has floor but no column joins it to the ground row yet.
      assertFalse(gs.routeMap.reachable[12][4]);
      TenantType.setSelectStart(new int[]{0, 15});
      TenantType.buildColumn(new int[]{0, 12}, 17, 0);
      gs.routeMap.rebuild();
      assertTrue(gs.routeMap.reachable[12][4]);
      // The column stops at row 12, so row 11 and the floor on row 10 stay out of reach.
      assertFalse(gs.routeMap.reachable[11][0]);
      assertFalse(gs.routeMap.reachable[10][4]);
   }
}
