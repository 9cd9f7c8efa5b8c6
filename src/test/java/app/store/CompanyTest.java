/*
 * Tests Company's counters, requirement checks and progress reset on a game started by
 * NewGame.start in setUp. The tests place facilities through TenantType.placeFacility and query
 * Company.isRequirementMet through met. met writes the stat index and target into one shared
 * Requirement.
 */
package app.store;

import static org.junit.Assert.*;

import core.GameData;
import core.GameState;
import core.NewGame;
import game.Requirement;
import org.junit.Before;
import org.junit.Test;

public class CompanyTest {
   GameState gs;
   GameData d;
   Requirement r = new Requirement();

   @Before public void setUp() {
      gs = NewGame.start();
      d = GameData.get();
   }

   /**
    * Reuses the field r, so a typeIndex, itemIndex or progress set earlier in a test stays in
    * force for later calls.
    */
   boolean met(int stat, int target) {
      r.statIndex = stat;
      r.target = target;
      return Company.isRequirementMet(r);
   }

   @Test public void refreshKeepsTheCountersAndJudges() {
      d.capstones.addElement(gs.plans[2]);
      d.stoneSales = 12;
      TenantType.placeFacility(new int[]{0, 12}, 2, false, false);
      TenantType.placeFacility(new int[]{4, 14}, 2, false, false).level = 0;
      TenantType.placeFacility(new int[]{8, 15}, 3, false, false);
      gs.staff[0].setState(1);
      d.refresh();
      assertArrayEquals(new int[]{1, 3, 2, 1, 12}, new int[]{d.stats[1], d.stats[4], d.stats[6], d.stats[7], d.stats[10]});
      // Stat 7 passes at target 1 and fails at 2, matching the refreshed stats[7] of 1.
      assertTrue(met(7, 1));
      assertFalse(met(7, 2));
   }

   @Test public void eachConditionKind() {
      d.stats[0] = 5;
      assertTrue(met(0, 5));
      assertFalse(met(0, 6));
      d.stats[4] = 5;
      assertTrue(met(4, 5));
      assertFalse(met(4, 7));
      r.typeIndex = 6;
      TenantType.placeFacility(new int[]{0, 15}, 6, true, true);
      // The type-6 facility placed with true, true does not meet stat 8; the one placed with true,
      // false does.
      assertFalse(met(8, 1));
      TenantType.placeFacility(new int[]{1, 15}, 6, true, false);
      assertTrue(met(8, 1));
      r.progress = new int[]{4, 5, 6};
      // With progress {4, 5, 6}, stat 13 is compared with 4, stat 14 with 5 and stat 12 with 6.
      // Each passes at that value and fails one above it.
      assertTrue(met(13, 4));
      assertFalse(met(13, 5));
      assertTrue(met(14, 5));
      assertFalse(met(14, 6));
      assertTrue(met(12, 6));
      assertFalse(met(12, 7));
      r.itemIndex = 3;
      gs.items[3].count = 2;
      // Stats 11 and 15 both read the count of items[3]: 2 passes and 3 fails.
      assertTrue(met(11, 2));
      assertFalse(met(11, 3));
      assertTrue(met(15, 2));
      assertFalse(met(15, 3));
   }

   @Test public void resetProgressAndSetStatus() {
      Company a = gs.companies[0], b = gs.companies[2];
      assertEquals(1, a.status);
      assertFalse(a.changed);
      assertEquals(0, b.status);
      a.timer = 9;
      // setStatus clears the timer. Moving company 0 to status 3 leaves changed false, while
      // moving company 2 to status 2 sets it.
      a.setStatus(3);
      assertEquals(3, a.status);
      assertEquals(0, a.timer);
      assertFalse(a.changed);
      b.setStatus(2);
      assertTrue(b.changed);
      b.resetProgress();
      assertEquals(0, b.status);
      a.changed = true;
      a.timer = 5;
      a.resetProgress();
      assertEquals(1, a.status);
      assertEquals(0, a.timer);
      assertFalse(a.changed);
   }
}
