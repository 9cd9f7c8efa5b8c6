/*
 * Checks that the shipped data tables load into tenant types, companies, building plans and
 * workers, and that each table's row constructor rejects a row that is one column short or has a
 * bad number. It also saves an entity's state to bytes and loads it into a second entity of the
 * same kind. setUp starts a fresh game before each test, so every test reads and changes its own
 * copy of the tables in gs. Round trips go through copy, which also needs the reader to consume
 * exactly the bytes the writer produced.
 */
package app.store;

import static org.junit.Assert.*;

import core.Facility;
import core.GameData;
import core.GameState;
import core.NewGame;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Function;
import org.junit.Before;
import org.junit.Test;

public class TableTest {
   /**
    * Replaced before each test by setUp, so changes made by one test never reach the next.
    */
   GameState gs;

   /**
    * Out and In declare IOException, so method references such as p::writeTo, whose methods throw
    * it, can be passed in; the java.util.function types declare no checked exceptions.
    */
   interface Out { void to(OutputStream o) throws IOException; }
   interface In { void from(InputStream i) throws IOException; }

   @Before public void setUp() { gs = NewGame.start(); }

   /**
    * Runs the writer into a fresh in-memory stream and returns what it wrote.
    */
   static byte[] bytes(Out out) throws IOException {
      ByteArrayOutputStream o = new ByteArrayOutputStream();
      out.to(o);
      return o.toByteArray();
   }

   // Saves one entity, loads the bytes into another, which must read them all and write them back alike.
   static void copy(Out out, In in, Out again) throws IOException {
      byte[] b = bytes(out);
      ByteArrayInputStream i = new ByteArrayInputStream(b);
      in.from(i);
      assertEquals(0, i.available());
      assertArrayEquals(b, bytes(again));
   }

   /**
    * Pins the parsed values of a few rows per table, including list columns split into int[] and
    * int[][] and a tag list that parses to an empty array.
    */
   @Test public void loadsOneRowOfEachTable() {
      TenantType t = gs.tenantTypes[2];
      assertEquals("雑貨屋", t.name);
      assertEquals(1, t.kind);
      assertEquals(2, t.tileWidth);
      assertEquals(3, t.maxCount);
      assertEquals(5, t.limit);
      assertEquals("何でもそろう店", t.description);
      assertEquals(131136, gs.tenantTypes[5].flags);
      Company c = gs.companies[0];
      assertEquals("組合", c.label);
      assertArrayEquals(new int[]{1, 2, 3}, c.upgrades);
      assertArrayEquals(new int[][]{{1, 0}, {0, 1}}, c.grid);
      assertEquals("stone", c.icon);
      assertEquals(1, c.flags);
      assertEquals(40000, gs.companies[2].currentValue);
      BuildingPlan p = gs.plans[2];
      assertEquals("ｷｬｯﾌﾟｽﾄｰﾝ", p.title);
      assertEquals(5000, p.cost);
      assertEquals("頂上の石", p.description);
      Worker w = gs.staff[0];
      assertArrayEquals(new int[]{120, 80, 60, 40}, w.baseStats);
      assertArrayEquals(new int[]{100, 300}, w.range);
      assertArrayEquals(new int[][]{{1, 2}, {3}}, w.recipes);
      assertArrayEquals(new int[]{0, 1}, w.tags);
      assertEquals("力持ち", w.description);
      assertEquals(0, gs.staff[2].tags.length);
      assertEquals(4, gs.staff[2].jobFlags);
      assertEquals(0, gs.staff[2].flags);
   }

   /**
    * Reads only the first line of /data/<table>.txt as UTF-8 and builds three rows from it: the
    * row as shipped, the row without its last column, and the row with "x" appended to column
    * numeric.
    */
   static void badRows(String table, int numeric, Function<String, Object> make) throws IOException {
      String[] f;
      try (BufferedReader r = new BufferedReader(new InputStreamReader(
            TableTest.class.getResourceAsStream("/data/" + table + ".txt"), StandardCharsets.UTF_8))) {
         // The -1 limit keeps trailing empty fields, so the column count matches the file and
         // dropping one column really makes the row short.
         f = r.readLine().split("\t", -1);
      }
      // The unchanged row must build, so the exceptions below come from the edit and not from the
      // data.
      make.apply(String.join("\t", f));
      assertThrows(ArrayIndexOutOfBoundsException.class,
         () -> make.apply(String.join("\t", Arrays.copyOf(f, f.length - 1))));
      // The lambda above has already run, so changing f here affects only the next check; for
      // example a field "5" becomes "5x".
      f[numeric] += "x";
      assertThrows(NumberFormatException.class, () -> make.apply(String.join("\t", f)));
   }

   /**
    * Each index names a column that the constructor parses as a number.
    */
   @Test public void shortRowOrBadNumberThrows() throws IOException {
      badRows("tenant", 27, TenantType::new);
      badRows("company", 18, Company::new);
      badRows("plan", 2, BuildingPlan::new);
      badRows("worker", 5, Worker::new);
      // A row read after the start keeps the workers on the loaded game.
      assertSame(gs, Worker.gameState);
   }

   /**
    * The values are chosen to catch narrow storage: timers of 123456 and 70000 do not fit in 16
    * bits, and -7 checks that the sign survives. Tenant types save through writeState and
    * readState, not writeTo and readFrom.
    */
   @Test public void savesAndRestoresPlanCompanyAndTenantType() throws IOException {
      BuildingPlan p = gs.plans[0], q = gs.plans[1];
      p.status = 3; p.timer = 123456; p.changed = true;
      copy(p::writeTo, q::readFrom, q::writeTo);
      assertEquals(3, q.status); assertEquals(123456, q.timer); assertTrue(q.changed);
      Company c = gs.companies[0], d = gs.companies[1];
      c.status = 2; c.timer = -7; c.changed = true; c.currentValue = 321;
      copy(c::writeTo, d::readFrom, d::writeTo);
      assertEquals(2, d.status); assertEquals(-7, d.timer); assertTrue(d.changed); assertEquals(321, d.currentValue);
      TenantType t = gs.tenantTypes[3], u = gs.tenantTypes[4];
      t.status = 2; t.timer = 70000; t.changed = true; t.visitCount = 12; t.pendingVisits = 5;
      copy(t::writeState, u::readState, u::writeState);
      assertEquals(2, u.status); assertEquals(70000, u.timer); assertTrue(u.changed);
      assertEquals(12, u.visitCount); assertEquals(5, u.pendingVisits);
   }

   /**
    * Both copies still pass copy's byte check, so the narrowing happens on write and reads back
    * consistently.
    */
   @Test public void shortFieldsWrapOnSave() throws IOException {
      TenantType t = gs.tenantTypes[3], u = gs.tenantTypes[4];
      t.visitCount = 40000;
      copy(t::writeState, u::readState, u::writeState);
      // 40000 is saved in 16 signed bits: 40000 - 65536 = -25536.
      assertEquals(-25536, u.visitCount);
      Company c = gs.companies[2], d = gs.companies[1];
      copy(c::writeTo, d::readFrom, d::writeTo);
      // Company 2 loads with currentValue 40000 (see loadsOneRowOfEachTable) and wraps the same
      // way.
      assertEquals(-25536, d.currentValue);
   }

   /**
    * Two facilities are placed so the attached one is not the first. The restored link must
    * resolve to the same Facility object, not to whichever facility comes first.
    */
   @Test public void workerSavesEveryFieldAndItsFacility() throws IOException {
      Worker w = gs.staff[0], v = gs.staff[2];
      TenantType.placeFacility(new int[]{0, 15}, 3, true, false);
      Facility f = TenantType.placeFacility(new int[]{1, 15}, 7, true, false);
      Worker.attach(w, f);
      // morale 200 reads back as 200 - 256 = -56, so it is kept in a signed byte, while energy
      // 70000 survives whole.
      w.timer = 9; w.changed = true; w.workLevel = 3; w.morale = 200; w.energy = 70000;
      w.stats = new int[]{1, 2, 3, 4}; w.traitLevels = new int[]{5, 6, 7, 8};
      w.slots = new int[]{9, 10, 11, 12, 13}; w.generalSkill = 2; w.areaSkill = 3; w.unlockFlags = 0x81;
      w.jobSlots = new int[]{1, 0, 24, 9600}; w.tier = 4; w.satisfaction = 66; w.satisfactionDelta = -3;
      w.tickCounter = 2; w.targetSatisfaction = 70; w.bonus = 11;
      // restoreFacility must follow load inside the reader, because the loaded state names the
      // facility and only this call looks it up.
      copy(w::save, i -> { v.load(i); v.restoreFacility(); }, v::save);
      assertSame(f, v.getFacility());
      // status is not set on w; staff[0] starts at 2 in a new game, and the copy carries that
      // over.
      assertEquals(2, v.status); assertEquals(9, v.timer); assertTrue(v.changed);
      assertEquals(3, v.workLevel); assertEquals(-56, v.morale); assertEquals(70000, v.energy);
      assertArrayEquals(w.stats, v.stats); assertArrayEquals(w.traitLevels, v.traitLevels);
      assertArrayEquals(w.slots, v.slots); assertArrayEquals(w.jobSlots, v.jobSlots);
      assertEquals(2, v.generalSkill); assertEquals(3, v.areaSkill); assertEquals(0x81, v.unlockFlags);
      assertEquals(4, v.tier); assertEquals(66, v.satisfaction); assertEquals(-3, v.satisfactionDelta);
      assertEquals(2, v.tickCounter); assertEquals(70, v.targetSatisfaction); assertEquals(11, v.bonus);
      // Loading a worker without a facility clears the link v held from the previous load.
      copy(gs.staff[3]::save, i -> { v.load(i); v.restoreFacility(); }, v::save);
      assertNull(v.getFacility());
   }
}
