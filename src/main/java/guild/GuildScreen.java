/*
 * Picks a visitor remark, assigns staff to work slots, grades a finished trade task into rewards,
 * and draws the staff list and a tenant type's effect line. pickMessage prunes a weighted table of
 * remark kinds against the current GameState and GameData, draws one kind by weight, and fills its
 * line with a tenant type name. settleReward scores the items listed in GameData against the
 * task's ranges, turns that score into a rank and a reward total, splits the total into chests,
 * and writes rewards and grades back into GameData. Several static Vectors serve as scratch
 * buffers that each method clears before filling, so their contents belong only to the latest
 * call.
 */
package guild;

import app.store.Item;
import app.store.Recruit;
import app.store.Request;
import app.store.Task;
import app.store.TenantType;
import app.store.Worker;

import core.Citizen;
import core.Facility;
import core.GameData;
import core.MathUtil;

import core.GameState;

import widget.Widget;

import java.io.IOException;
import java.util.Vector;

import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.TextStyle;
import kairo.android.util.BitUtil;
import kairo.android.util.Localization;
import kairo.android.util.TextUtil;
import kairo.android.view.ScrollInfo;

/**
 * Holds only static helpers plus a screen whose draw lists the hired staff on page 0.
 */
public final class GuildScreen extends BaseScreen {
	// セリフ種別ごとの抽選の重み
	public static final int[][] outcomeWeights = { { 0, 16 }, { 1, 8 }, { 2, 8 }, { 3, 3 }, { 4, 5 }, { 5, 5 }, { 6, 5 }, { 7, 5 }, { 8, 5 } };
	/**
	 * Indexed first by the outcome id from outcomeWeights. Outcome 0 picks a group by rank level
	 * 0..2 and then a random line from it. Outcome 4 picks a group by award level 0..3. Every
	 * other outcome picks a random group and uses that group's single line, whose <0> slot, where
	 * present, is filled with a tenant type name.
	 */
	public static final String[][][] dialogues = {
			// 汎用セリフ(評価ランク別)
			{ { "うーん、まだ良く分からないなあ", "ちょっと期待外れです", "もう少しお店を充実してほしいです", "思ったよりちょっと…", "まあ、こんなもんかな。" }, { "なかなかだと思います", "わりと楽しい場所ですね", "今度友達にも勧めてみます", "また来てみてもいいかも。" }, { "毎日利用してます!!", "今度は友達を連れてきます", "とても楽しいﾋﾟﾗﾐｯﾄﾞでした!", "今度は友達を連れてきます", "これは期待以上です!!" } },
			// 特定タイプについてのセリフ
			{ { "<0>が大好きです!" }, { "<0>をもっとﾘﾆｭｰｱﾙして!" }, { "<0>の利益はどうですか" }, { "ここの<0>は他と違う!" }, { "こんな<0>を探してました!!" }, { "実は<0>目当てなんです。ﾃﾍ" }, { "<0>といったらここですよ!!" } },
			// 貿易についてのセリフ
			{ { "もっと貿易しに来てよ!" }, { "この前購入した工芸品は良かった!" }, { "ﾂｱｰを企画してください!!" }, { "ここの工芸品は質が良いですね!!" } },
			// その他の施設についてのセリフ
			{ { "<0>に行こうかな" }, { "<0>があると聞いて来ました" } },
			// 受賞についてのセリフ
			{ { "佳作だったみたいだね、がんばって!" }, { "銅賞だったみたいですね、おめでとう!" }, { "銀賞だったみたいですね、おめでとう!" }, { "金賞だって!?すごいね!!" } },
			// 船についてのセリフ
			{ { "今度は船に乗ってきたいです。" }, { "船はかっこいいですねー" } },
			// 絨毯についてのセリフ
			{ { "今度はあの空飛ぶ絨毯に乗ってきたいです。" }, { "魔法の絨毯は眺めが良さそうだね!!" }, { "絨毯が空を飛ぶなんてありえない!?" } },
			// 施設についてのセリフ
			{ { "<0>に凄く魅かれます。" } },
			// 施設についてのセリフ
			{ { "<0>から凄いﾊﾟﾜｰを感じます!" } } };

	/**
	 * Working copy of outcomeWeights, rebuilt at the start of each pickMessage call so that
	 * removals from earlier calls never carry over.
	 */
	private static Vector pool = new Vector();

	/**
	 * Each size is four times the one before (30, 120, 480, ...), so settleReward can replace one
	 * chest with four chests of the tier below without changing the total.
	 */
	public static final int[] chestSizes = { 30, 120, 480, 1920, 7680, 30720 };
	public static final String[] chestNames = { "コイン", "小さい金袋", "大きい金袋", "金塊", "金塊の束", "金塊の束" };

	/**
	 * Indexed by the rank from settleReward and compared against MathUtil.random(100), so each
	 * value acts as a percentage.
	 */
	public static final int[] itemChance = { 5, 10, 10 }; // ランク別アイテム報酬確率
	public static Vector itemCandidates = new Vector();
	/**
	 * Stacked on top of itemChance. At rank 1 a roll below 10 gives an item, and a roll from 10 to
	 * 21 gives a recruit.
	 */
	public static final int[] bonusChance = { 0, 12, 12 }; // ランク別装備報酬確率
	public static Vector equipCandidates = new Vector();
	/**
	 * Indexed by item.rates[task.typeIndex]. Rate values 0 and 1 both add nothing to the rank
	 * score.
	 */
	public static final int[] rankScores = { 0, 0, 1, 3, 7 };

	/**
	 * The four weights sum to 1.2. settleReward divides by that sum, so the blended score stays on
	 * the same 0..100 scale as its parts.
	 */
	public static float sizeWeight = 0.3f; // 価格の寄与率
	public static float rankWeight = 0.4f; // ランクの寄与率
	public static float countWeight = 0.2f; // 個数の寄与率
	public static float levelWeight = 0.3f; // 従業員の能力の寄与率

	private static Vector candidates = new Vector();

	/**
	 * Returns one remark for the request's citizen. It refills pool, drops each outcome whose
	 * subject is absent, then draws an outcome by weight and builds the text. Outcome 0 is never
	 * removed, so at least weight 16 remains and a generic line is always possible.
	 */
	public static String pickMessage(Request request) {
		GameState state = GameState.getInstance();
		GameData data = GameData.get();

		if (pool.size() > 0) {
			pool.removeAllElements();
		}
		for (int i = 0; i < outcomeWeights.length; i++) {
			pool.addElement(outcomeWeights[i]);
		}

		// いないタイプなどを除外
		if (TenantType.countTenants(state.tenantTypes[request.types[0]]) == 0) {
			removeOutcome(1);
		}
		if (!data.hasFlag(16384)) {
			removeOutcome(2);
		}
		// This call only tests whether any facility of kind 1 exists; outcome 3 calls
		// pickRandomType again, which rebuilds its candidate list.
		if (pickRandomType() == null) {
			removeOutcome(3);
		}
		// Outcome 4 is dropped when tally value 1 is 0, or when it is 1 and tally value 2 is at
		// most 2.
		if (state.tally.values[1] == 0 || (state.tally.values[1] == 1 && state.tally.values[2] <= 2)) {
			removeOutcome(4);
		}
		if (!data.hasFlag(4096)) {
			removeOutcome(5);
		}

		if (TenantType.countTenants(TenantType.rockType) == 0) {
			removeOutcome(6);
		}
		// findBestType returns null when no kind-1 facility has a positive score in the chosen
		// slot, so outcomes 7 and 8 only appear when they have a facility to name.
		if (findBestType(0) == null) {
			removeOutcome(7);
		}
		if (findBestType(1) == null) {
			removeOutcome(8);
		}

		// With nothing removed, the total is 16+8+8+3+5+5+5+5+5 = 60.
		int totalWeight = 0;
		for (int i = 0; i < pool.size(); i++) {
			int[] entry = (int[]) pool.elementAt(i);
			totalWeight += entry[1];
		}
		int position = MathUtil.random(totalWeight);
		int outcome = 0;
		for (int i = 0; i < pool.size(); i++) {
			int[] entry = (int[]) pool.elementAt(i);
			// Walks the weights, subtracting each one until position falls inside an entry. For
			// example, position 20 passes entry 0 (20-16 = 4) and lands in outcome 1, because 4 <
			// 8.
			if (entry[1] != 0) {
				if (position < entry[1]) {
					outcome = entry[0];
					break;
				}
				position -= entry[1];
			}
		}

		String text;
		if (outcome == 0) {
			// 汎用セリフ
			int rankLevel = GameState.clamp(Citizen.rankOf(request.citizenIndex), 0, 2);
			String[] choices = dialogues[outcome][rankLevel];
			text = choices[MathUtil.random(choices.length)];
		} else if (outcome == 1) {
			// 特定タイプについてのセリフ
			TenantType tenantType = state.tenantTypes[request.types[0]];
			String[][] group = dialogues[outcome];
			String[] choices = group[MathUtil.random(group.length)];
			text = GameState.format(choices[0], tenantType.name);
		} else if (outcome == 2) {
			// 貿易についてのセリフ
			String[][] group = dialogues[outcome];
			String[] choices = group[MathUtil.random(group.length)];
			text = choices[0];
		} else if (outcome == 3) {
			// 施設についてのセリフ
			TenantType tenantType = pickRandomType();
			String[][] group = dialogues[outcome];
			String[] choices = group[MathUtil.random(group.length)];
			text = GameState.format(choices[0], tenantType.name);
		} else if (outcome == 4) {
			// 受賞についてのセリフ
			int award = 0;
			// Later checks overwrite earlier ones, so the last flag set wins. award selects one of
			// the four award groups, 0..3.
			if (data.hasFlag(8388608)) {
				award = 1;
			}
			if (data.hasFlag(4194304)) {
				award = 2;
			}
			if (data.hasFlag(2097152)) {
				award = 3;
			}
			String[] choices = dialogues[outcome][award];
			text = choices[MathUtil.random(choices.length)];
		} else if (outcome == 5) {
			// 船についてのセリフ
			String[][] group = dialogues[outcome];
			String[] choices = group[MathUtil.random(group.length)];
			text = choices[0];
		} else if (outcome == 6) {
			// 絨毯についてのセリフ
			String[][] group = dialogues[outcome];
			String[] choices = group[MathUtil.random(group.length)];
			text = choices[0];
		} else if (outcome == 7) {
			// 施設についてのセリフ
			TenantType tenantType = findBestType(0);
			String[][] group = dialogues[outcome];
			String[] choices = group[MathUtil.random(group.length)];
			text = GameState.format(choices[0], tenantType.name);
		} else if (outcome == 8) {
			// 施設についてのセリフ
			TenantType tenantType = findBestType(1);
			String[][] group = dialogues[outcome];
			String[] choices = group[MathUtil.random(group.length)];
			text = GameState.format(choices[0], tenantType.name);
		} else {
			text = "";
		}
		return text;
	}

	/**
	 * Scans from the end and removes only the first entry with that outcome id. Ids in
	 * outcomeWeights are unique, so each call removes at most one entry, and an id that is already
	 * gone leaves pool unchanged.
	 */
	private static void removeOutcome(int index) {
		for (int i = pool.size() - 1; i >= 0; i--) {
			int[] entry = (int[]) pool.elementAt(i);
			if (entry[0] == index) {
				pool.removeElementAt(i);
				break;
			}
		}
	}

	/**
	 * Sets workLevel on every worker in workers, and may reorder that Vector. When select is 0,
	 * all levels are cleared. When select is -1, each worker gets a level of 1..4 from its first
	 * matching job. For any other value, about 75% of the workers get select and the rest get a
	 * category from indices.
	 */
	public static void assignTasks(int select, Vector workers, Vector indices) {
		// ｽテﾀｽ別振分率75%
		int modeCount = workers.size() * 75 / 100;

		// modeCount counts how many workers receive select directly. For example, 7 workers give
		// 7*75/100 = 5.
		if (select == 0) {
			for (int i = 0; i < workers.size(); i++) {
				Worker worker = (Worker) workers.elementAt(i);
				worker.workLevel = 0;
			}
		} else if (select == -1) {
			for (int i = 0; i < workers.size(); i++) {
				Worker worker = (Worker) workers.elementAt(i);
				worker.workLevel = 0;
				for (int j = 0; j < indices.size(); j++) {
					// Entries that jobOfCategory maps to -1 are skipped. The first matching slot 0..3
					// sets workLevel 1..4.
					int index = Worker.jobOfCategory(((Integer) indices.elementAt(j)).intValue());
					if (index != -1) {
						if (BitUtil.isSet(worker.jobFlags, 1 << index)) {
							if (index == 0) {
								worker.workLevel = 1;
							} else if (index == 1) {
								worker.workLevel = 2;
							} else if (index == 2) {
								worker.workLevel = 3;
							} else if (index == 3) {
								worker.workLevel = 4;
							}
							break;
						}
					}
				}
			}
		} else {
			// When select maps to a job, workers are ordered by that job's trait. When it does
			// not, their order is randomized instead, so the 75% share falls on arbitrary workers.
			int job = Worker.jobOfCategory(select);
			if (job != -1) {
				// とりあえずｽテﾀｽ順に並び替え
				for (int i = 0; i < workers.size() - 1; i++) {
					// Compares position i with every later position, starting from the end, and
					// swaps in any smaller traitLevels[job]. After pass i the smallest remaining
					// value sits at i, so the list ends in ascending order.
					for (int k = workers.size() - 1; k > i; k--) {
						Worker left = (Worker) workers.elementAt(i);
						Worker right = (Worker) workers.elementAt(k);
						if (right.traitLevels[job] < left.traitLevels[job]) {
							workers.setElementAt(right, i);
							workers.setElementAt(left, k);
						}
					}
				}
			} else {
				// 順番シャッフル
				for (int i = 0; i < workers.size(); i++) {
					Worker left = (Worker) workers.elementAt(i);
					// Swaps each position with a random position, including earlier ones.
					int pickIndex = MathUtil.random(workers.size());
					if (pickIndex != i) {
						workers.setElementAt(workers.elementAt(pickIndex), i);
						workers.setElementAt(left, pickIndex);
					}
				}
			}
			// ｽﾛｯﾄ振分(ｽテﾀｽがあれば優先)
			for (int i = 0; i < workers.size(); i++) {
				Worker worker = (Worker) workers.elementAt(i);
				// Once the select quota is used up, a worker takes the first category in indices
				// whose job bit it has, and otherwise a random entry of indices.
				if (modeCount <= 0) {
					int selected = -1;
					for (int j = 0; j < indices.size(); j++) {
						int pick = ((Integer) indices.elementAt(j)).intValue();
						if (BitUtil.isSet(worker.jobFlags, 1 << Worker.jobOfCategory(pick))) {
							selected = pick;
							break;
						}
					}
					if (selected != -1) {
						worker.workLevel = selected;
					} else {
						worker.workLevel = ((Integer) indices.elementAt(MathUtil.random(indices.size()))).intValue();
					}
				} else {
					worker.workLevel = select;
					modeCount--;
				}
			}
		}
	}

	/**
	 * Grades the finished task and fills data.rewards with chests of the form {kind, tier, value}.
	 * Kind 0 is a coin chest whose value is its amount, kind 1 holds an item id, and kind 2 holds
	 * a recruit id. It also stores the scaled rank score, the scaled blended score and the rank in
	 * data.tradeStats 3, 4 and 6.
	 */
	public static void settleReward(Task task) {
		GameState state = GameState.getInstance();
		GameData data = GameData.get();
		// data.tradeStats[5] selects the worker whose stat 3 is graded below.
		Worker worker = state.staff[data.tradeStats[5]];

		int itemCount = data.itemIds.size();

		int stat1 = worker.getStat(3); // 評定用
		int stat2 = 0; // 価格スコア
		int stat3 = 0; // ランクスコア
		for (int i = 0; i < data.itemIds.size(); i++) {
			int id = ((Integer) data.itemIds.elementAt(i)).intValue();
			Item item = state.items[id];
			int index = item.rates[task.typeIndex];

			// The value is raised by 20% per item, with integer division on each item. For
			// example, a value of 25 adds 30.
			stat2 += (item.value * 12) / 10;
			stat3 += rankScores[index];
		}

		// 各要素の係数
		int score1 = MathUtil.remap(stat2, 0, task.ranges[0], 0, 100, true);
		int score2 = MathUtil.remap(stat3, 0, task.ranges[1], 0, 100, true);
		int score3 = MathUtil.remap(itemCount, 0, task.ranges[2], 0, 100, true);
		int score4 = MathUtil.remap(stat1, 0, task.ranges[3], 0, 100, true);

		// Example: scores of 50, 100, 50 and 0 give merge1 = 15 + 40 + 10 = 65, and merge2 = (0 +
		// 65) / 1.2 = 54 after truncation.
		float merge1 = score1 * sizeWeight + score2 * rankWeight + score3 * countWeight;
		int merge2 = (int) ((score4 * levelWeight + merge1) / (sizeWeight + rankWeight + countWeight + levelWeight));

		// ランク計算
		int rank = 0;
		// The rank is the index of the first threshold that merge2 is below.
		for (int i = 0; i < GameData.rankThresholds.length; i++) {
			if (merge2 < GameData.rankThresholds[i]) {
				rank = i;
				break;
			}
		}

		// 基本報酬
		int baseReward = (stat2 * 13) / 10;
		// The base reward is stat2 raised by 30%. Rank 2 multiplies it by 1.5 and rank 0 halves
		// it. For example, stat2 = 1000 gives 1300, which becomes 1950 at rank 2.
		if (rank == 2) {
			baseReward = (baseReward * 3) / 2;
		} else if (rank == 0) {
			baseReward = baseReward / 2;
		}

		// bonusPercent of 100 leaves the reward as it is; 150 would turn 1950 into 2925.
		int rewardTotal = (baseReward * task.bonusPercent) / 100;

		if (data.rewards.size() > 0) {
			data.rewards.removeAllElements();
		}
		if (itemCandidates.size() > 0) {
			itemCandidates.removeAllElements();
		}
		// Only slots of kind 0 that hold an item of category 1 can later replace a coin chest.
		for (int i = 0; i < task.slotKinds.length; i++) {
			if (task.slotKinds[i] != 0) {
				continue;
			}
			Item item = state.items[task.slotItems[i]];
			if (item.category == 1) {
				itemCandidates.addElement(item);
			}
		}
		if (equipCandidates.size() > 0) {
			equipCandidates.removeAllElements();
		}
		// Only recruits whose task has category 2 can later replace a coin chest.
		for (int i = 0; i < task.slotRecruits.length; i++) {
			Recruit recruit = state.recruits[task.slotRecruits[i]];
			if (state.tasks[recruit.taskId].category == 2) {
				equipCandidates.addElement(recruit);
			}
		}

		// 報酬を大きい金袋から順に分割(最大9個)
		int largeCount = 0;
		// Greedily takes the largest chest size that fits, up to 9 chests. For example, 1950
		// yields 1920 (tier 3) and then 30 (tier 0). Any remainder below 30 ends the loop without
		// adding a chest.
		while (largeCount < 9 && rewardTotal > 0) {
			int chosenValue = 0;
			int tier = -1;
			for (int k = chestSizes.length - 1; k >= 0; k--) {
				if (rewardTotal < chestSizes[k]) {
					continue;
				}
				tier = k;
				chosenValue = chestSizes[k];
				break;
			}
			if (tier == -1) {
				break;
			}

			int[] chest = new int[3];
			chest[0] = 0;
			chest[1] = tier;
			chest[2] = chosenValue;
			data.rewards.addElement(chest);

			rewardTotal -= chosenValue;
			largeCount++;
		}

		// 極端な偏り(1つだけ物凄く大きい)の時は分散
		for (int i = 0; i < data.rewards.size() && data.rewards.size() <= 3; i++) {
			int[] chest = (int[]) data.rewards.elementAt(i);
			// While there are at most three chests, any coin chest bigger than the smallest size
			// is replaced by four chests one tier down, each a quarter of its value. For example,
			// [1920, 30] becomes [30, 480, 480, 480, 480], and the loop then stops because the
			// size exceeds 3.
			if (chest[0] == 0 && chest[2] != chestSizes[0]) {
				for (int k = 0; k < 4; k++) {
					int[] splitChest = new int[3];
					splitChest[0] = 0;
					splitChest[1] = chest[1] - 1;
					splitChest[2] = chest[2] / 4;
					data.rewards.addElement(splitChest);
				}
				// Removing the chest shifts the later entries, so the scan restarts from index 0
				// after the loop increment.
				data.rewards.removeElementAt(i);
				// 頭からやり直し
				i = -1;
			}
		}

		// ﾗﾝﾀﾞﾑでアイテムか装備に変更
		for (int i = 0; i < data.rewards.size(); i++) {
			int[] chest = (int[]) data.rewards.elementAt(i);
			if (chest[0] != 0) {
				continue;
			}

			// A single roll decides each coin chest. If the roll is under itemChance but there are
			// no item candidates, the else branch can still pick a recruit, because the roll is
			// also under the combined chance.
			int chance = MathUtil.random(100);
			boolean pickItem = false;
			boolean pickEquip = false;
			if (chance < itemChance[rank] && itemCandidates.size() > 0) {
				pickItem = true;
			} else if (chance < itemChance[rank] + bonusChance[rank] && equipCandidates.size() > 0) {
				pickEquip = true;
			}

			if (pickEquip) {
				Recruit equip = (Recruit) equipCandidates.elementAt(MathUtil.random(equipCandidates.size()));
				chest[0] = 2;
				chest[1] = 0;
				chest[2] = equip.id;
			} else if (pickItem) {
				Item item = (Item) itemCandidates.elementAt(MathUtil.random(itemCandidates.size()));
				chest[0] = 1;
				chest[1] = 0;
				chest[2] = item.id;
			}
		}

		// A reward total below 30 adds no chests, so a single smallest coin chest is used as the
		// minimum payout.
		if (data.rewards.size() == 0) {
			int[] chest = new int[3];
			chest[0] = 0;
			chest[1] = 0;
			chest[2] = chestSizes[0];
			data.rewards.addElement(chest);
		}

		// 順番ｼｬｯﾌﾙ
		for (int i = 0; i < data.rewards.size(); i++) {
			// Swaps each chest with a random position, so the display order does not reveal how
			// the rewards were split.
			int[] chest = (int[]) data.rewards.elementAt(i);
			int pick = MathUtil.random(data.rewards.size());
			if (pick != i) {
				data.rewards.setElementAt(data.rewards.elementAt(pick), i);
				data.rewards.setElementAt(chest, pick);
			}
		}

		// The rank score and the blended score are scaled by rank in the same way as the base
		// reward before they are stored.
		if (rank == 2) {
			stat3 = (stat3 * 3) / 2;
		} else if (rank == 0) {
			stat3 = stat3 / 2;
		}
		if (rank == 2) {
			merge2 = (merge2 * 3) / 2;
		} else if (rank == 0) {
			merge2 = merge2 / 2;
		}
		// These slots are written on every call and overwrite the previous task's values.
		data.tradeStats[3] = stat3;
		data.tradeStats[4] = merge2;
		data.tradeStats[6] = rank;
	}

	/**
	 * Only while flag 33554432 is set, it maps cursor selections 0..3 to item flag bits 4, 8, 16
	 * and 32, then draws the icon of the first item in state.items that has that bit. Nothing is
	 * drawn if no item matches.
	 */
	public static void drawIcon(Graphics g, int x, int y) {
		GameState state = GameState.getInstance();
		GameData data = GameData.get();
		if (data.hasFlag(33554432)) {
			int selection = DrawUtil.selectionIndex(data.cursor);
			int kind;
			if (selection == 0) {
				kind = 4;
			} else if (selection == 1) {
				kind = 8;
			} else if (selection == 2) {
				kind = 16;
			} else if (selection == 3) {
				kind = 32;
			} else {
				kind = 0;
			}

			Item match = null;
			for (int i = 0; i < state.items.length; i++) {
				Item item = state.items[i];
				if (BitUtil.isSet(item.flags, kind)) {
					match = item;
					break;
				}
			}
			if (match != null) {
				DrawUtil.drawSprite(g, x, y, 25, match.icon);
			}
		}
	}

	/**
	 * Draws one of four pages of the member list: names, ranks and pay; job levels; stats; or the
	 * item being made. Rows start at index top, the row at index cursor is highlighted, and a
	 * scroll box and headcount message are added.
	 */
	public static void drawMemberList(Graphics g, int page, int top, Vector members, int cursor) {
		GameData data = GameData.get();
		GameState state = GameState.getInstance();

		state.drawTitle(g, 220, 168, 0, Localization.translate("従業員一覧") + " " + (page + 1) + "/4");
		state.drawPanel(g, 17, 74, 219, 184);

		if (page == 0) {
			g.setColor(DrawUtil.colorNormal);
			g.drawString("名前", 30.0F, 69.0F);
			g.setColor(DrawUtil.colorNormal);
			g.drawStyledString(TextStyle.parse("12, -7, "), "ﾗﾝｸ", 144.0F, 69.0F);
			g.drawString("給料", 182.0F, 69.0F);
		} else if (page == 1) {
			g.setColor(DrawUtil.colorNormal);
			g.drawStyledString(TextStyle.parse("9, -13, +2"), Worker.jobNames[0], 54.0F, 69.0F);
			g.drawStyledString(TextStyle.parse("9, -3, +2"), Worker.jobNames[1], 91.0F, 69.0F);
			g.drawStyledString(TextStyle.parse("9, -4, +2"), Worker.jobNames[2], 139.0F, 69.0F);
			g.drawStyledString(TextStyle.parse("9, +4, +2"), Worker.jobNames[3], 175.0F, 69.0F);
		} else if (page == 2) {
			g.setColor(DrawUtil.colorNormal);
			g.drawAlignedString(TextStyle.parse("10, 70, +1"), Localization.isLocalized() ? Worker.statNames[0] : " 運動 ", 58.0F, 69.0F, Localization.isLocalized() ? 1 : 2);
			g.drawAlignedString(TextStyle.parse("10, 112, +1"), Localization.isLocalized() ? Worker.statNames[1] : " 器用 ", 100.0F, 69.0F, Localization.isLocalized() ? 1 : 2);
			g.drawAlignedString(TextStyle.parse("10, 154, +1"), Localization.isLocalized() ? Worker.statNames[2] : " 知識 ", 142.0F, 69.0F, Localization.isLocalized() ? 1 : 2);
			g.drawAlignedString(TextStyle.parse("10, 195, +1"), Localization.isLocalized() ? Worker.statNames[3] : " 魅力 ", 184.0F, 69.0F, Localization.isLocalized() ? 1 : 2);
		} else if (page == 3) {
			g.setColor(DrawUtil.colorNormal);
			g.drawStyledString(TextStyle.parse("10, -5, +1"), "制作中の工芸品", 33.0F, 69.0F);
			g.drawStyledString(TextStyle.parse("10, -12, +1"), "進行", 148.0F, 69.0F);
			g.drawStyledString(TextStyle.parse("10, +3, +1"), "価格", 184.0F, 69.0F);
		}

		// Shows at most 5 rows from top onward, 19 pixels apart starting at y = 97.
		for (int i = top; i < members.size(); i++) {
			int position = i - top;
			if (position >= 5) {
				break;
			}
			int y = position * 19 + 97;

			Worker worker = (Worker) members.elementAt(i);

			// The highlight and the cursor icon are keyed to the absolute index i, so cursor must
			// use the same indexing as members rather than a row position.
			if (i == cursor) {
				g.setColor(DrawUtil.colorHighlight);
				g.fillRect(23.0F, y - 2, 191.0F, 16.0F);
			}
			if (worker.starred) {
				g.drawImage(state.resources.images[147], 10.0F, y + 2);
			}

			DrawUtil.drawFrame(g, y - 2);
			DrawUtil.drawCost(g, 30, y - 1, worker.cost, 1, 30, y - 1, 0);
			if (page == 0) {
				g.setColor(DrawUtil.colorNormal);
				g.drawString(worker.name, 48.0F, y);

				DrawUtil.drawSprite(g, 152, y + 13, 18, worker.getRank());

				state.drawValue(g, 211, y + 1, worker.getScore(), 32);
			} else if (page == 1) {
				for (int k = 0; k < 4; k++) {
					int level = Worker.levelOf(k, worker.traitLevels[k]);

					DrawUtil.drawLevel(g, level, k * 42 + 53, y + 1, level == Worker.levelCount, 2);
				}
			} else if (page == 2) {
				for (int k = 0; k < 4; k++) {
					state.drawStat(g, 32, worker.getStat(k), k * 42 + 82, y + 1, 4);
				}
			} else if (page == 3) {
				if (data.hasFlag(64) && worker.jobSlots[0] != -1) {
					Item item = state.items[worker.jobSlots[0]];
					DrawUtil.drawSprite(g, 48, y - 2, 26, item.frame);
					DrawUtil.drawSprite(g, 48, y - 2, 25, item.icon);
					g.setColor(DrawUtil.colorNormal);
					g.drawStyledString(TextStyle.parse("10, , +1"), item.name, 68.0F, y);
					// Progress is jobSlots[1] remapped over 0..jobSlots[3] onto 0..100.
					state.drawPercent(g, 169, y + 1, MathUtil.remap(worker.jobSlots[1], 0, worker.jobSlots[3], 0, 100, true));
					state.drawValue(g, 212, y + 1, item.value, 29);
				} else {
					DrawUtil.drawSprite(g, 50, y - 2, 21, 0);
					g.setColor(DrawUtil.colorDim);
					g.drawStyledString(TextStyle.parse("10, , +1"), "なし", 71.0F, y);
				}
			}
			if (i == cursor) {
				state.resources.icons[18].draw(g, 21.0F, y + 8, state.resources.images);
			}
			// The button id packs the member index into the low bits under 0x20000, so a press can
			// be traced back to members.elementAt(i).
			Widget.drawButton(g, 11, 23, y - 2, 191, 16, 0x20000 | i);
		}

		// Both flag bits are set only when all members fit in the 5 visible rows.
		int flags = (members.size() <= 5 ? 512 : 0) | (members.size() <= 5 ? 2 : 0);
		Widget.drawTextBox(g, 12, 221, 88, 3, 105, 262144, ScrollInfo.of(new int[] { members.size(), 5, 131072 }).withFlags(flags));

		String message = format("現在<0>人の従業員がいます", members.size());
		DrawUtil.drawText(g, message, 197, false, false);
	}

	/**
	 * Draws the info line centered (mode 2) at the bottom of the screen.
	 */
	public static void drawMember(Graphics g, TenantType obj) {
		drawMemberInfo(g, 120, 206, obj, 2);
	}

	/**
	 * Draws one line describing obj at (x, y). Mode 2 centers the line on x, and mode 4
	 * right-aligns it to x. Storage, carpet, staff-room and flag-64 types get a fixed sentence.
	 * Other types get the effect texts for obj.trade with obj.limit filled in, and nothing is
	 * drawn when that trade's top text is empty.
	 */
	public static void drawMemberInfo(Graphics g, int x, int y, TenantType obj, int mode) {
		boolean special = false;
		String text = null;
		g.setColor(DrawUtil.colorNormal);
		if (obj.kind == 5) {
			text = "建設に使用する石を保管します";
			special = true;
		} else if (obj.kind == 4) {
			text = "魔法の絨毯を発着場";
			special = true;
		} else if (obj.kind == 3) {
			text = "従業員の部屋";
			special = true;
		} else if (BitUtil.isSet(obj.flags, 64)) {
			text = "上下の階層に移動できます";
			special = true;
		}

		if (special) {
			g.drawAlignedText(TextStyle.parse("9, , +2"), text, x, y + 2, mode);
		} else if (TenantType.effectTextsColored[obj.trade][0].length() != 0) {
			int index = obj.trade;
			String topLine = TenantType.effectTextsColored[index][0];
			String bottomLine = TenantType.effectTextsColored[index][1];
			topLine = GameState.format(topLine, obj.limit + "");
			bottomLine = GameState.format(bottomLine, obj.limit + "");
			String rawTopLine = TenantType.effectTexts[index][0];
			String rawBottomLine = TenantType.effectTexts[index][1];
			// The colored strings are what gets drawn, while the plain copies are used only to
			// measure widths, since markup inside the colored text would distort stringWidth.
			rawTopLine = TextUtil.formatPlain(rawTopLine, obj.limit + "");
			rawBottomLine = TextUtil.formatPlain(rawBottomLine, obj.limit + "");

			Font font = g.getFont();

			g.setColor(DrawUtil.colorNormal);
			if (index == 2 || index == 3) {
				// The width is the top text, a 24-pixel gap where the sprite goes, and the bottom
				// text. For example, widths of 40 and 30 give 94, so mode 2 moves x left by 47.
				int size = font.stringWidth(TextStyle.parse("9, , +2"), rawTopLine) + 4 + 16 + 4 + font.stringWidth(TextStyle.parse("9, , +2"), rawBottomLine) + (Localization.isLocalized() ? 0 : 10);
				if (mode == 2) {
					x = x - size / 2;
				}
				if (mode == 4) {
					x = x - size;
				}

				// When localized, the top text starts at x and the bottom text is right-aligned to
				// x + size, which leaves the gap for the sprite between them. Otherwise the two
				// halves are joined with a space, and centered lines are re-centered at 120.
				if (Localization.isLocalized()) {
					g.drawText(TextStyle.parse("9, , +2"), topLine, x, y + 2);
					g.drawAlignedText(TextStyle.parse("9, , +2"), bottomLine, x + size, y + 2, 4);
				} else {
					if (mode == 2) {
						x = 120;
					}
					g.drawAlignedText(TextStyle.parse("9, , +2"), topLine + " " + bottomLine, x, y + 2, mode);
				}
				if (Localization.isLocalized()) {
					// The sprite frame is index - 1, so trade 2 draws frame 1 and trade 3 draws
					// frame 2.
					DrawUtil.drawSprite(g, x + font.stringWidth(TextStyle.parse("9, , +2"), rawTopLine) + 2, y, 17, 1 - (3 - index) + 1);
				}
			} else if (index == 7 || index == 8 || index == 9 || index == 10) {
				int size = font.stringWidth(TextStyle.parse("9, , +2"), rawTopLine) + 4 + 16 + 4 + font.stringWidth(TextStyle.parse("9, , +2"), rawBottomLine);
				if (mode == 2) {
					x = x - size / 2;
				}
				if (mode == 4) {
					x = x - size;
				}

				if (Localization.isLocalized()) {
					g.drawText(TextStyle.parse("9, , +2"), topLine, x, y + 2);
					g.drawAlignedText(TextStyle.parse("9, , +2"), bottomLine, x + size, y + 2, 4);
				} else {
					if (mode == 2) {
						x = 120;
					}
					g.drawAlignedText(TextStyle.parse("9, , +2"), topLine + " " + bottomLine, x, y + 2, mode);
				}
				if (Localization.isLocalized()) {
					// Trades 7..10 map to frames 0..3 of sprite set 9.
					DrawUtil.drawSprite(g, x + font.stringWidth(TextStyle.parse("9, , +2"), rawTopLine) + 2, y, 9, 3 - (10 - index));
				}
			} else {
				// Other trades draw top and bottom as one run of text. Mode 4 right-aligns it by
				// starting at x - size.
				int size = font.stringWidth(TextStyle.parse("9, , +2"), rawTopLine + rawBottomLine);
				if (mode == 2) {
					x = x - size / 2;
				}
				int left = mode == 4 ? x - size : x;
				g.drawText(TextStyle.parse("9, , +2"), topLine + bottomLine, left, y + 2);
			}
		}
	}

	/**
	 * Returns the type of the kind-1 facility with the highest scores[4] (select 0) or scores[2]
	 * (select 1). maxValue starts at 0 and needs a strict increase, so ties go to the earliest
	 * facility, and null is returned when no score is positive.
	 */
	private static TenantType findBestType(int select) {
		GameData data = GameData.get();
		int bestIndex = -1;
		int maxValue = 0;
		for (int j = 0; j < data.facilities.size(); j++) {
			Facility facility = (Facility) data.facilities.elementAt(j);
			if (facility.getType().kind != 1) {
				continue;
			}
			if (select == 0) {
				if (maxValue < facility.scores[4]) {
					maxValue = facility.scores[4];
					bestIndex = j;
				}
			} else if (select == 1) {
				if (maxValue < facility.scores[2]) {
					maxValue = facility.scores[2];
					bestIndex = j;
				}
			}
		}
		return bestIndex == -1 ? null : ((Facility) data.facilities.elementAt(bestIndex)).getType();
	}

	/**
	 * Collects the type of every kind-1 facility, one entry per facility, so a type used by
	 * several facilities is proportionally more likely to be returned. Returns null when there is
	 * none.
	 */
	private static TenantType pickRandomType() {
		if (candidates.size() > 0) {
			candidates.removeAllElements();
		}
		GameData data = GameData.get();
		for (int j = 0; j < data.facilities.size(); j++) {
			Facility facility = (Facility) data.facilities.elementAt(j);
			TenantType type = facility.getType();
			if (type.kind == 1) {
				candidates.addElement(type);
			}
		}
		return candidates.size() == 0 ? null : (TenantType) candidates.elementAt(MathUtil.random(candidates.size()));
	}

	protected GuildScreen() {
		super(0);
	}

	@Override
	public final void draw(Graphics g) {
		super.draw(g);
		// Page 0 of the hired staff, from the first row, the cursor on the first of them.
		Vector members = new Vector();
		Worker[] staff = GameState.getInstance().staff;
		for (int i = 0; i < staff.length; i++) {
			// Only workers with status 2 are listed; the list is rebuilt on every frame.
			if (staff[i].status == 2) {
				members.addElement(staff[i]);
			}
		}
		drawMemberList(g, 0, 0, members, 0);
	}

	@Override
	public final boolean load() throws IOException {
		// Returns true regardless of the base class result, so loading is always reported
		// complete.
		super.load();
		return true;
	}

	@Override
	public final boolean run() throws IOException, InterruptedException {
		// The base result is ignored and true is always returned.
		super.run();
		return true;
	}

	@Override
	public final boolean isDone() {
		// The base result is ignored, so the screen always reports itself done.
		super.isDone();
		return true;
	}
}
