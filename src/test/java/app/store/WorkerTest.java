/*
 * Tests how a worker is hired, posted to a facility, trained, ranked and kept content, and how its
 * craft and demand rules work. Each test starts a fresh game and uses staff[0] unless it says
 * otherwise, so stats begin at that worker's base stats. Training goes through changeStat and
 * addToStat, which can raise game flags, queue buildings and notices, and update citizen balloons
 * that other tests read back. Level, progress, rank and grade helpers are checked at the edges of
 * their bands.
 */
package app.store;

import static org.junit.Assert.*;

import core.Citizen;
import core.Facility;
import core.GameData;
import core.GameState;
import core.NewGame;
import guild.DrawUtil;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class WorkerTest {
   GameState gs;
   GameData d;
   Worker w;

   @Before public void setUp() {
      gs = NewGame.start();
      d = GameData.get();
      w = gs.staff[0];
   }

   /**
    * Replaces the worker's stats array so getRank can be probed with chosen values.
    */
   int rank(int... stats) {
      w.stats = stats;
      return w.getRank();
   }

   /**
    * Hiring staff[2] with setState(2) marks it changed and raises d.stats[6] to 4. setState(1) on
    * staff[0] does not mark it changed. finishWork returns a hired worker to 0 and leaves staff[0]
    * at 2. resetStats restores the base stats and clears workLevel.
    */
   @Test public void hirePostAndFinish() {
      Worker v = gs.staff[2];
      assertEquals(2, w.status);
      assertFalse(w.changed);
      assertEquals(0, v.status);
      assertEquals(2, v.workLevel);
      v.setState(2);
      assertTrue(v.changed);
      assertEquals(4, d.stats[6]);
      w.setState(1);
      assertFalse(w.changed);
      Facility f = TenantType.placeFacility(new int[]{0, 15}, 3, true, false);
      Worker.attach(v, f);
      assertSame(f, v.getFacility());
      assertSame(v, f.getWorker());
      Worker.detach(v, f);
      assertNull(v.getFacility());
      assertNull(f.getWorker());
      v.finishWork();
      assertEquals(0, v.status);
      w.finishWork();
      assertEquals(2, w.status);
      assertFalse(w.changed);
      w.stats[0] = 999;
      w.workLevel = 5;
      w.resetStats();
      assertArrayEquals(new int[]{120, 80, 60, 40}, w.stats);
      assertEquals(0, w.workLevel);
   }

   @Test public void trainsAWorker() {
      w.refreshStat(0);
      w.refreshStat(1);
      assertArrayEquals(new int[]{2, 1, 0, 0}, w.traitLevels);
      // changeStat keeps trait levels inside 0 to 10000.
      w.changeStat(2, 20000);
      assertEquals(10000, w.traitLevels[2]);
      w.changeStat(2, -20000);
      assertEquals(0, w.traitLevels[2]);
      w.addToStat(0, 2000);
      w.addToStat(1, -100);
      // Row 0 holds the clamped stats: 120 + 2000 caps at 999 and 80 - 100 floors at 0. Row 1 adds
      // the given deltas: 999 stays 999, 0 + 5 is 5, and 60 - 1 is 59.
      int[][] t = w.computeTable(new int[]{1, 5, -1, 0});
      assertArrayEquals(new int[]{999, 0, 60, 40}, t[0]);
      assertArrayEquals(new int[]{999, 5, 59, 40}, t[1]);
   }

   /**
    * Raising stat 3 by 5 and then 1 sets flag 1 and unlock bit 7, and queues building 129 and a
    * notice. A total of 36 is not enough for flag 2 until stat 2 has also grown, after which a
    * zero change triggers it. No event is queued.
    */
   @Test public void craftUnlocksAndTheirNotices() {
      w.changeStat(3, 5);
      assertFalse(d.hasFlag(1));
      w.changeStat(3, 1);
      assertTrue(d.hasFlag(1));
      assertEquals(1 << 7, w.unlockFlags);
      DrawUtil n = (DrawUtil) gs.buildings.get(0), q = (DrawUtil) gs.notices.get(0);
      assertArrayEquals(new int[]{129, 1, 0}, new int[]{n.id, n.quantity, n.owner});
      assertArrayEquals(new int[]{84, 7, 1, 0}, new int[]{q.id, q.type, q.target, q.source});
      w.changeStat(3, 30);
      assertFalse(d.hasFlag(2));
      w.addToStat(2, 60);
      w.changeStat(3, 0);
      assertTrue(d.hasFlag(2));
      int[] ids = gs.buildings.stream().mapToInt(b -> ((DrawUtil) b).id).toArray();
      assertArrayEquals(new int[]{129, 170, 130, 129}, ids);
      assertEquals(2, ((DrawUtil) gs.notices.get(1)).target);
      assertTrue(d.events.isEmpty());
   }

   /**
    * staff[3] guides a citizen, and the citizen's balloon carries its position. 539 points leave
    * stat 0 at level 2; one more reaches 540, level 3, and raises generalSkill to 1. 18 points in
    * stat 1 give areaSkill 2 and queue two events.
    */
   @Test public void guideRulesOnTheLevelLandedOn() {
      w = gs.staff[3];
      Citizen c = new Citizen();
      c.workplace = w;
      c.position = new int[]{4, 7};
      d.citizens.addElement(c);
      w.changeStat(0, 539);
      assertArrayEquals(new int[]{26, 4, 7, 0, 0}, c.balloon);
      assertEquals(0, w.generalSkill);
      w.changeStat(0, 1);
      w.changeStat(1, 18);
      assertArrayEquals(new int[]{26, 4, 7, 0, 1}, c.balloon);
      assertEquals(1, w.generalSkill);
      assertEquals(2, w.areaSkill);
      assertEquals(0x11, w.unlockFlags);
      assertArrayEquals(new int[]{0, 0, 0, 3, 3}, (int[]) d.events.get(0));
      assertArrayEquals(new int[]{0, 0, 4, 3, 2}, (int[]) d.events.get(1));
   }

   /**
    * With two facilities placed and traitLevels[0] at 5000, base stats 120 and 80 rate as 150 and
    * 85, which gives rank 4 and a score of 147.
    */
   @Test public void ratesAWorker() {
      Facility f = TenantType.placeFacility(new int[]{0, 15}, 7, true, false);
      TenantType.placeFacility(new int[]{1, 15}, 11, true, false);
      Worker.attach(w, f);
      w.traitLevels[0] = 5000;
      assertArrayEquals(new int[]{150, 85, 400, 226, 550}, new int[]{w.getStat(0), w.getStat(1),
         w.getStatScore(0), w.getStatScore(1), w.getScaledStat(0)});
      assertEquals(4, w.getRank());
      assertEquals(147, w.getScore());
   }

   /**
    * For stat 0, level 2 starts at 180 and level 3 at 540. For stat 3, level 10 starts at 270 and
    * stays the top level at 10000. Progress is 100 for stat 1 at 10000.
    */
   @Test public void levelAndProgressBands() {
      assertArrayEquals(new int[]{1, 2, 2, 3, 9, 10, 10}, new int[]{Worker.levelOf(0, 179), Worker.levelOf(0, 180),
         Worker.levelOf(0, 539), Worker.levelOf(0, 540), Worker.levelOf(3, 269), Worker.levelOf(3, 270), Worker.levelOf(3, 10000)});
      assertArrayEquals(new int[]{50, 0, 11, 100}, new int[]{Worker.progressOf(3, 3), Worker.progressOf(3, 18),
         Worker.progressOf(3, 20), Worker.progressOf(1, 10000)});
   }

   /**
    * One point moves the rank: all 22 gives rank 1 and all 23 rank 2, and the fourth stat going
    * from 224 to 225 moves rank 5 to 6. A stat at its 999 cap scores 1000.
    */
   @Test public void rankThresholds() {
      assertEquals(1, rank(22, 22, 22, 22));
      assertEquals(2, rank(23, 23, 23, 23));
      assertEquals(5, rank(300, 300, 225, 224));
      assertEquals(6, rank(300, 300, 225, 225));
      assertEquals(180, w.getScore());
      w.stats[0] = 999;
      assertEquals(1000, w.getStatScore(0));
   }

   /**
    * Each case sets date[1], date[2], the starting satisfaction and the expected result. On some
    * dates satisfaction moves 11 points toward the middle, so 30 rises to 41 and 90 falls to 79.
    * On date 7, 3 it is only clamped into 0 to 100.
    */
   @Test public void moodDriftsInsideTheCalendarWindow() {
      w.satisfaction = 50;
      w.satisfactionDelta = 5;
      w.tickCounter = 3;
      w.tick();
      assertEquals(55, w.satisfaction);
      int[] date = gs.calendar.date;
      int[][] cases = {{3, 2, 30, 41}, {3, 2, 90, 79}, {3, 3, 10, 21}, {7, 2, 90, 79}, {7, 3, 150, 100}, {7, 3, -5, 0}};
      for (int[] k : cases) {
         date[1] = k[0];
         date[2] = k[1];
         w.satisfaction = k[2];
         w.satisfactionDelta = 0;
         w.tick();
         assertEquals(k[3], w.satisfaction);
      }
   }

   @Test public void gradesAndSlots() {
      // Each band holds satisfaction, expected grade and expected level: 80 and up is grade 0, 60
      // to 79 grade 1, 30 to 59 grade 2, and below 30 grade 3.
      int[][] bands = {{80, 0, 2}, {79, 1, 1}, {60, 1, 1}, {59, 2, 0}, {30, 2, 0}, {29, 3, 3}};
      for (int[] b : bands) {
         w.satisfaction = b[0];
         assertEquals(b[1], w.getGrade());
         assertEquals(b[2], w.getLevel());
      }
      for (int g = 0; g < 6; g++) {
         assertEquals(g >= 1 && g <= 4 ? g - 1 : -1, Worker.jobOfCategory(g));
      }
      assertEquals(3, Worker.levelOfGrade(5));
   }

   /**
    * Setting up from items[3] changes slots 0 and 3. Slot 1 is kept by refreshTemplate, and slot 2
    * goes from 24 to 32 once satisfaction is 100.
    */
   @Test public void setsUpACraft() {
      w.refreshTemplate();
      assertArrayEquals(new int[]{0, 0, 24, 9600}, w.jobSlots);
      w.setupFromTemplate(gs.items[3]);
      assertArrayEquals(new int[]{3, 0, 24, 14400}, w.jobSlots);
      w.jobSlots[1] = 7;
      w.satisfaction = 100;
      w.refreshTemplate();
      assertArrayEquals(new int[]{3, 7, 32, 14400}, w.jobSlots);
   }

   /**
    * Each pass unlocks one demand only. A blank citizen with morale 0 never matches, and setting
    * just the field that demand checks makes it match.
    */
   @Test public void matchesEachDemandOnlyWhenUnlocked() {
      int[] u = d.unlocks;
      for (int i = 0; i < 4; i++) {
         Arrays.fill(u, 0);
         u[i] = 1;
         Citizen c = new Citizen();
         w.morale = 0;
         assertFalse(w.matchesDemand(c));
         c.job = i == 0 ? 5 : i == 3 ? 8 : 0;
         c.energy = i == 1 ? 1 : 0;
         w.morale = i == 2 ? 4 : 0;
         assertTrue(w.matchesDemand(c));
      }
   }
}
