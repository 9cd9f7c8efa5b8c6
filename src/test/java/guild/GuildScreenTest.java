/*
 * Tests the guild's visitor lines, task assignment and reward settling. pickMessage chooses a line
 * for a citizen's request, assignTasks gives workers their work levels, and settleReward turns a
 * trade into chests in d.rewards and trade stats. setUp seeds MathUtil.random so sampled picks
 * repeat from run to run, and fix replaces it where an exact roll is needed.
 */
package guild;

import static org.junit.Assert.*;

import app.store.Request;
import app.store.TenantType;
import app.store.Worker;
import core.Citizen;
import core.GameData;
import core.GameState;
import core.MathUtil;
import core.NewGame;
import java.util.*;
import org.junit.Before;
import org.junit.Test;

public class GuildScreenTest {
	GameState s;
	GameData d;

	@Before
	public void setUp() {
		s = NewGame.start();
		d = GameData.get();
		// A fixed seed keeps the 800 sampled picks the same on every run.
		MathUtil.random = new Random(7);
	}

	// Every MathUtil.random(n) returns min(r, n - 1).
	static void fix(int r) {
		MathUtil.random = new Random() {
			public int nextInt(int n) {
				return Math.min(r, n - 1);
			}
		};
	}

	/**
	 * Adds a citizen with the given satisfaction, points a one-type request at it and gathers the
	 * distinct lines from 800 picks.
	 */
	Set talk(int type, int satisfaction) {
		Citizen c = new Citizen();
		c.satisfaction = satisfaction;
		d.citizens.addElement(c);
		Request r = new Request();
		r.types = new int[] { type };
		r.citizenIndex = d.citizens.size() - 1;
		Set said = new HashSet();
		for (int i = 0; i < 800; i++)
			said.add(GuildScreen.pickMessage(r));
		return said;
	}

	// The rank's common lines plus every line of the groups, <0> filled with name.
	static Set lines(int rank, String name, int... groups) {
		// Row 0 of dialogues holds each rank's common lines; every other group row adds its lines,
		// with <0> filled by name.
		Set w = new HashSet(Arrays.asList(GuildScreen.dialogues[0][rank]));
		for (int g : groups)
			for (String[] l : GuildScreen.dialogues[g])
				w.add(GameState.format(l[0], name));
		return w;
	}

	// Job 18: in a new game a visitor only says the common lines of its rank.
	@Test
	public void pickMessageNewGameSaysRankLines() {
		// Satisfaction 100 speaks rank 2 lines and 0 rank 0 lines; the tests below use 50 for rank
		// 1.
		assertEquals(lines(2, ""), talk(2, 100));
		assertEquals(lines(0, ""), talk(2, 0));
	}

	@Test
	public void pickMessageFacilityLinesNameTheirType() {
		TenantType.placeFacility(new int[] { 0, 14 }, 2, true, false);
		// Once a type 2 facility stands, a type 2 request adds groups 1 and 3 and a type 3 request
		// only group 3.
		assertEquals(lines(1, "雑貨屋", 1, 3), talk(2, 50));
		assertEquals(lines(1, "雑貨屋", 3), talk(3, 50));
		TenantType.placeFacility(new int[] { 2, 15 }, 5, true, false);
		TenantType.placeFacility(new int[] { 3, 15 }, 13, true, false);
		assertEquals(lines(1, "雑貨屋", 1, 3, 6, 7), talk(2, 50));
	}

	@Test
	public void pickMessageFlagAndAwardLines() {
		// These flags and tally values open groups 2 and 5; raising tally value 2 to 3 adds one
		// line of group 4.
		d.flags = 16384 | 4096 | 4194304;
		s.tally.values[1] = 1;
		s.tally.values[2] = 2;
		Set w = lines(1, "", 2, 5);
		assertEquals(w, talk(2, 50));
		s.tally.values[2] = 3;
		w.add(GuildScreen.dialogues[4][2][0]);
		assertEquals(w, talk(2, 50));
	}

	Vector staff() {
		return new Vector(Arrays.asList(s.staff));
	}

	static Vector ints(Integer... v) {
		return new Vector(Arrays.asList(v));
	}

	// Job 19: "leave it to them" clears every worker's task.
	@Test
	public void assignTasksSelectZeroClearsWork() {
		s.staff[1].workLevel = 3;
		GuildScreen.assignTasks(0, staff(), ints(1));
		for (Worker w : s.staff)
			assertEquals(0, w.workLevel);
	}

	@Test
	public void assignTasksMinusOneTakesFirstFlaggedSlot() {
		GuildScreen.assignTasks(-1, staff(), ints(0, 3, 4, 2));
		int[] want = { 0, 4, 3, 4 };
		for (int i = 0; i < 4; i++)
			assertEquals(want[i], s.staff[i].workLevel);
	}

	@Test
	public void assignTasksPrioritySortsAndGivesSelectTo75Percent() {
		int[] t = { 5, 1, 3, 0 };
		for (int i = 0; i < 4; i++)
			s.staff[i].traitLevels[1] = t[i];
		Vector v = staff();
		// Trait values 5, 1, 3 and 0 sort ascending to workers 3, 1, 2 and 0. Three of the four,
		// 75%, get task 2.
		GuildScreen.assignTasks(2, v, ints(1, 3));
		// Sorted by the select's trait; the one left over takes the first task its flags allow.
		int[] order = { 3, 1, 2, 0 }, want = { 2, 2, 2, 1 };
		for (int i = 0; i < 4; i++) {
			assertSame(s.staff[order[i]], v.elementAt(i));
			assertEquals(want[i], ((Worker) v.elementAt(i)).workLevel);
		}
	}

	/**
	 * Sorted string forms let the chests be compared without regard to order.
	 */
	List chests() {
		List l = new ArrayList();
		for (Object o : d.rewards)
			l.add(Arrays.toString((int[]) o));
		Collections.sort(l);
		return l;
	}

	static List of(int n, int... chest) {
		return Collections.nCopies(n, Arrays.toString(chest));
	}

	/**
	 * Sets the traded item ids, then settles the given task.
	 */
	void settle(int task, Integer... items) {
		d.itemIds = ints(items);
		GuildScreen.settleReward(s.tasks[task]);
	}

	// Job 20: a trade of one 黄金像 by ｱﾒﾝ pays 468, split greedily; the trade's scores are kept.
	@Test
	public void settleRewardSplitsGreedilyAndRecordsScores() {
		// fix(99) makes every roll return n - 1, its highest value.
		fix(99);
		settle(0, 4);
		List w = new ArrayList(of(3, 0, 0, 30));
		w.addAll(of(3, 0, 1, 120));
		assertEquals(w, chests());
		assertEquals(7, d.tradeStats[3]);
		assertEquals(53, d.tradeStats[4]);
		assertEquals(1, d.tradeStats[6]);
	}

	@Test
	public void settleRewardSplitsFewBigChestsAndFloorsSmallReward() {
		fix(99);
		settle(0, 0, 4); // 499: one 480
		assertEquals(of(4, 0, 1, 120), chests());
		settle(1, 0, 3); // 158: 120 and 30
		assertEquals(of(5, 0, 0, 30), chests());
		// With no items the reward still yields one 30 chest.
		settle(0);
		assertEquals(of(1, 0, 0, 30), chests());
	}

	@Test
	public void settleRewardChanceTurnsChestsIntoItemsOrEquipment() {
		// With every roll at 0 the six chests become {1, 0, 1}; with rolls at 10 they become {2,
		// 0, 0}.
		fix(0);
		settle(0, 4);
		assertEquals(of(6, 1, 0, 1), chests());
		fix(10);
		settle(0, 4);
		assertEquals(of(6, 2, 0, 0), chests());
	}
}
