/*
 * Models one worker: template data parsed from a tab-separated row, four stats clamped to 0..999,
 * four trait levels that climb through ten levels, a satisfaction value that drifts toward random
 * targets on each tick, and an optional facility link. Trait gains go through changeStat, which
 * turns level changes into unlock bits, skill values, a citizen notice, registry events and, for
 * the fourth trait, craft-guide flags and added buildings. Effective stats come from getStat,
 * which adds the facility's flat bonus and then a registry percentage bonus, and they feed
 * getStatScore, computeScore, getScore and getRank. save and load handle the mutable state in one
 * fixed order and store the facility as its index in registry.facilities, so restoreFacility must
 * run after load once the registry's facilities exist. The static gameState and registry are
 * shared by all workers and reassigned by every reset.
 */
package app.store;

import core.Facility;
import core.GameData;
import core.Citizen;
import core.MathUtil;
import core.GameState;
import guild.DrawUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kairo.android.util.StreamUtil;
import kairo.android.util.StringUtil;
import kairo.android.util.BitUtil;

public final class Worker extends Entity {
    public static GameState gameState;
    public static GameData registry;
    public static final String[] statNames = new String[]{"運動", "器用", "知識", "魅力"};
    public static final String[] jobNames = new String[]{"採掘", "石運び", "接客", "工芸品"};
    /**
     * Caps each traitLevels entry in changeStat and is the top of the input range in
     * getScaledStat; stats themselves are capped at 999 instead.
     */
    public static final int[] statMaxima = new int[]{10000, 10000, 10000, 10000};
    /**
     * Cumulative thresholds on value / statDivisors[stat]; levelOf returns the 1-based index of
     * the first threshold not yet reached, so there are ten levels.
     */
    public static final int[] levelThresholds = new int[]{1, 3, 6, 10, 15, 21, 28, 36, 45, 55};
    /**
     * Divisor per stat index, applied before the comparison with levelThresholds; for stat 0,
     * level 2 starts at 180 and level 10 at 45 * 180 = 8100.
     */
    public static final int[] statDivisors = new int[]{180, 18, 60, 6};
    public static final int levelCount;
    public static final float[] multipliers;
    public static final String[] skillLabels;
    public static final int[] typeA;
    public static final int[] typeB;
    public static final String[] categoryNames;
    public static final String[] descriptions;
    public static final String[] sloganNames;
    public static final String[] detailNames;
    /**
     * costTable is not final, but bonusTable and bonusTable2 copy its ints during class
     * initialisation, so later changes to costTable do not reach them.
     */
    public static int[] costTable;
    public static final int[][] bonusTable;
    public static final String[] labels;
    public static final String[] activeLabels;
    public static final int[][] bonusTable2;
    public static final int[] itemIds;
    public static final String[] itemNames;
    public static final String[] buildingNames;
    public static final String[] itemSlots;
    /**
     * Each row is {rule, level} or {3, level, craftId}; the row index is also the unlockFlags bit
     * that is set when the rule is met.
     */
    public static final int[][] guideRules;
    public static final String[] guideTexts;
    public static final int[] baseWages;
    public static final float[][] chanceTable;
    public static final int[][] countTable;
    public static final int[] priceTable;
    public static final int[] gradeThresholds;
    public static final int[] rangeTable;
    private static final int[] clampRange;
    /**
     * Shared by every worker: computeTable refills this one array and returns it.
     */
    private static int[][] cache;
    public static final int[] facilityBonuses;
    public int generalSkill;
    public int areaSkill;
    public int unlockFlags;
    /**
     * jobSlots[0] holds the template item id, or -1 for none; [2] and [3] come from mood and item
     * quality in setupFromTemplate.
     */
    public int[] jobSlots;
    public int tier;
    public int satisfaction;
    /**
     * Added to satisfaction on each tick and recomputed when tickCounter runs out.
     */
    public int satisfactionDelta;
    public int tickCounter;
    public int targetSatisfaction;
    public int bonus;
    public boolean starred;
    public int priority;
    private Facility facility;
    /**
     * Set only by load; restoreFacility turns it back into a reference.
     */
    private int facilityIndex;
    /**
     * Accumulates across tick rounds and is not part of save or load.
     */
    private int trend;
    public int workLevel;
    public int morale;
    public int energy;
    public int[] stats;
    public int[] traitLevels;
    public int[] slots;
    /**
     * Cumulative limits out of 100 used to choose the band shift in tick; a positive trend raises
     * the last two.
     */
    private final int[] thresholds = new int[]{7, 19, 59, 84, 100};
    public String name;
    public int power;
    public int cost;
    public int capacity;
    public int[] baseStats;
    public int baseMorale;
    public int jobFlags;
    public int[] range;
    public int index;
    public int[][] recipes;
    public int count;
    public int[] tags;
    public String description;

    public Worker() {
        reset();
    }

    /**
     * Parses sixteen tab-separated columns in fixed order: id, name, power, cost, capacity,
     * '&'-separated base stats, base morale, job flags, range low and high, index, recipe matrix,
     * count, '&'-separated tags, description and entity flags. reset runs first so the state
     * arrays exist.
     */
    public Worker(String row) {
        reset();
        String[] fields = StringUtil.split(row, "\t", true, false);
        this.id = Integer.parseInt(fields[0]);
        this.name = fields[1];
        this.power = Integer.parseInt(fields[2]);
        this.cost = Integer.parseInt(fields[3]);
        this.capacity = Integer.parseInt(fields[4]);
        this.baseStats = StringUtil.splitInts(fields[5], "&");
        this.baseMorale = Integer.parseInt(fields[6]);
        this.jobFlags = Integer.parseInt(fields[7]);
        this.range = new int[2];
        this.range[0] = Integer.parseInt(fields[8]);
        this.range[1] = Integer.parseInt(fields[9]);
        this.index = Integer.parseInt(fields[10]);
        this.recipes = ArrayParser.parseMatrix(fields[11]);
        this.count = Integer.parseInt(fields[12]);
        this.tags = StringUtil.splitInts(fields[13], "&");
        this.description = fields[14];
        super.flags = Integer.parseInt(fields[15]);
    }

    /**
     * Keeps the stat within 0..999 whatever the sign of amount.
     */
    private static void addClamped(int index, int amount, int[] stats) {
        stats[index] = GameState.clamp(stats[index] + amount, 0, 999);
    }

    /**
     * Either side may be null; the worker's link and the facility's binding are set independently.
     */
    public static void attach(Worker w, Facility f) {
        if (w != null) {
            w.facility = f;
        }

        if (f != null) {
            f.bind(w);
        }

    }

    /**
     * Clears f's binding without checking that f was bound to w.
     */
    public static void detach(Worker w, Facility f) {
        if (w != null) {
            w.facility = null;
        }

        if (f != null) {
            f.bind(null);
        }

    }

    /**
     * Example: stat 0 with value 1000 gives 1000 / 180 = 5, which is first below 6 at index 2, so
     * the level is 3. Value 0 gives level 1, and any quotient of 45 or more gives 10.
     */
    public static int levelOf(int stat, int value) {
        int div = statDivisors[stat];
        int level = 0;

        for (int i = 0; i < levelThresholds.length; ++i) {
            if (value / div < levelThresholds[i] || i == levelThresholds.length - 1) {
                level = i;
                break;
            }
        }

        ++level;
        return level;
    }

    public static int progressOf(int stat, int value) {
        int div = statDivisors[stat];
        int level = levelOf(stat, value);
        // Levels 9 and 10 are clamped to 8, so they are measured against the level-8 band; level 1
        // uses 0 as its lower edge.
        level = GameState.clamp(level, 0, levelThresholds.length - 1 - 1);
        int lower;
        int upper;
        if (level == 1) {
            lower = 0;
            upper = levelThresholds[level - 1] * div;
        } else {
            // Example: stat 0 with value 1000 is level 3, so the band runs from 3 * 180 = 540 to 6
            // * 180 = 1080.
            lower = levelThresholds[level - 2] * div;
            upper = levelThresholds[level - 1] * div;
        }

        return MathUtil.remap(value, lower, upper, 0, 100, true);
    }

    /**
     * Categories 1..4 map to jobs 0..3, and any other category maps to -1.
     */
    public static int jobOfCategory(int category) {
        int res;
        if (category == 2) {
            res = 1;
        } else if (category == 1) {
            res = 0;
        } else if (category == 3) {
            res = 2;
        } else if (category == 4) {
            res = 3;
        } else {
            res = -1;
        }

        return res;
    }

    /**
     * Satisfaction of 80 and above gives 0, 60..79 gives 1, 30..59 gives 2, and anything lower
     * gives 3.
     */
    public static int rankFromScore(int satisfaction) {
        int ret;
        if (satisfaction >= 80) {
            ret = 0;
        } else if (satisfaction >= 60) {
            ret = 1;
        } else if (satisfaction >= 30) {
            ret = 2;
        } else {
            ret = 3;
        }

        return ret;
    }

    /**
     * Grades 0, 1 and 2 map to 2, 1 and 0; any other grade maps to 3.
     */
    public static int levelOfGrade(int grade) {
        int ret;
        if (grade == 0) {
            ret = 2;
        } else if (grade == 1) {
            ret = 1;
        } else if (grade == 2) {
            ret = 0;
        } else {
            ret = 3;
        }

        return ret;
    }

    /**
     * The result is half the average getStatScore plus half the average trait level times 100.
     * Example: stat scores summing 3200 and levels summing 13 give 800 * 0.5 + 1300 / 4 * 0.5 =
     * 400 + 162.5, truncated to 562; multiplying before dividing keeps the quarter levels.
     */
    private int computeScore() {
        int sum = 0;
        for (int i = 0; i < 4; ++i) {
            sum += this.getStatScore(i);
        }

        sum /= 4;

        int ave = 0;
        for (int i = 0; i < 4; ++i) {
            ave += levelOf(i, this.traitLevels[i]);
        }

        ave = ave * 100 / 4;
        float score = sum * 0.5F;
        score += ave * 0.5F;
        return (int) score;
    }

    public final void reset() {
        // Every construction points the shared static gameState and registry at the one loaded game.
        gameState = GameState.getInstance();
        registry = GameData.get();
        this.facility = null;
        this.workLevel = 0;
        this.morale = 0;
        this.energy = 0;
        this.stats = new int[4];
        this.traitLevels = new int[4];
        this.slots = new int[5];
        this.generalSkill = 0;
        this.areaSkill = 1;
        this.unlockFlags = 0;
        this.jobSlots = new int[4];
        // -1 marks that no template is set; refreshTemplate checks for it before it picks the
        // default item.
        this.jobSlots[0] = -1;
        this.tier = 0;
        this.satisfaction = 50;
        this.satisfactionDelta = 0;
        this.tickCounter = 0;
        this.targetSatisfaction = 0;
        this.bonus = 0;
    }

    public final void setState(int state) {
        // Any call made while in status 0 marks the worker changed, even if the new status is also 0.
        if (this.status == 0) {
            this.changed = true;
        }

        this.status = state;
        this.timer = 0;
        // Only status 2 refreshes the registry; the timer restarts on every call.
        if (this.status == 2) {
            registry.refresh();
        }

    }

    public final void addToStat(int trait, int points) {
        addClamped(trait, points, this.stats);
    }

    /**
     * jobSlots must already have its four entries from reset. Mood is mapped onto clampRange
     * (16..32), and quality from 0..10 onto rangeTable (8000..16000), through MathUtil.
     */
    public final void setupFromTemplate(Item it) {
        this.jobSlots[0] = it.id;
        this.jobSlots[1] = 0;
        int mood = Citizen.computeMood(this);
        this.jobSlots[2] = MathUtil.remap(mood, 0, 1000, clampRange[0], clampRange[1], true);
        this.jobSlots[3] = (int) MathUtil.scale(it.quality, 0.0F, 10.0F, rangeTable[0], rangeTable[1]);
    }

    /**
     * Reads the fields in exactly save's order and widths, so a change to one must be mirrored in
     * the other. The arrays must already be sized by reset, because their lengths decide how many
     * ints are read. The facility comes back only as facilityIndex until restoreFacility runs.
     */
    public final void load(InputStream in) throws IOException {
        this.status = StreamUtil.readShort(in);
        this.timer = StreamUtil.readInt(in);
        this.changed = StreamUtil.readBoolean(in);
        this.facilityIndex = StreamUtil.readShort(in);
        this.workLevel = StreamUtil.readByte(in);
        this.morale = StreamUtil.readByte(in);
        this.energy = StreamUtil.readInt(in);

        int i;
        for (i = 0; i < this.stats.length; ++i) {
            this.stats[i] = StreamUtil.readInt(in);
        }

        for (i = 0; i < this.traitLevels.length; ++i) {
            this.traitLevels[i] = StreamUtil.readInt(in);
        }

        for (i = 0; i < this.slots.length; ++i) {
            this.slots[i] = StreamUtil.readInt(in);
        }

        this.generalSkill = StreamUtil.readByte(in);
        this.areaSkill = StreamUtil.readByte(in);
        this.unlockFlags = StreamUtil.readInt(in);

        for (i = 0; i < this.jobSlots.length; ++i) {
            this.jobSlots[i] = StreamUtil.readInt(in);
        }

        this.tier = StreamUtil.readShort(in);
        this.satisfaction = StreamUtil.readShort(in);
        this.satisfactionDelta = StreamUtil.readShort(in);
        this.tickCounter = StreamUtil.readShort(in);
        this.targetSatisfaction = StreamUtil.readShort(in);
        this.bonus = StreamUtil.readShort(in);
    }

    public final void save(OutputStream out) throws IOException {
        StreamUtil.writeShort(out, (short) this.status);
        StreamUtil.writeInt(out, this.timer);
        StreamUtil.writeBoolean(out, this.changed);
        // The facility is stored as its position in registry.facilities, or -1 when unlinked, cast
        // to short.
        StreamUtil.writeShort(out, (short) (this.facility == null ? -1 : registry.facilities.indexOf(this.facility)));
        // workLevel, morale, generalSkill and areaSkill are written as single bytes and the
        // trailing counters as shorts, so their values must fit those widths to read back
        // unchanged.
        StreamUtil.writeByte(out, (byte) this.workLevel);
        StreamUtil.writeByte(out, (byte) this.morale);
        StreamUtil.writeInt(out, this.energy);

        int i;
        for (i = 0; i < this.stats.length; ++i) {
            StreamUtil.writeInt(out, this.stats[i]);
        }

        for (i = 0; i < this.traitLevels.length; ++i) {
            StreamUtil.writeInt(out, this.traitLevels[i]);
        }

        for (i = 0; i < this.slots.length; ++i) {
            StreamUtil.writeInt(out, this.slots[i]);
        }

        StreamUtil.writeByte(out, (byte) this.generalSkill);
        StreamUtil.writeByte(out, (byte) this.areaSkill);
        StreamUtil.writeInt(out, this.unlockFlags);

        for (i = 0; i < this.jobSlots.length; ++i) {
            StreamUtil.writeInt(out, this.jobSlots[i]);
        }

        StreamUtil.writeShort(out, (short) this.tier);
        StreamUtil.writeShort(out, (short) this.satisfaction);
        StreamUtil.writeShort(out, (short) this.satisfactionDelta);
        StreamUtil.writeShort(out, (short) this.tickCounter);
        StreamUtil.writeShort(out, (short) this.targetSatisfaction);
        StreamUtil.writeShort(out, (short) this.bonus);
    }

    /**
     * && binds tighter than ||, so each of the four conditions is paired with its own
     * registry.unlocks entry, and any one pair is enough.
     */
    public final boolean matchesDemand(Citizen cz) {
        return cz.job == 5 && registry.unlocks[0] > 0 || cz.getEnergy() > 0 && registry.unlocks[1] > 0 || this.morale == 4 && registry.unlocks[2] > 0 || cz.job == 8 && registry.unlocks[3] > 0;
    }

    /**
     * Row 0 gets the current getStat values, and row 1 gets the same values plus values[i],
     * clamped to 0..999; values needs at least four entries. The returned array is the shared
     * static cache, so the next call from any worker overwrites what an earlier caller holds.
     */
    public final int[][] computeTable(int[] values) {
        int i;
        for (i = 0; i < cache.length; ++i) {
            for (int j = 0; j < cache[i].length; ++j) {
                cache[i][j] = 0;
            }
        }

        int j;
        for (j = 0; j < 4; ++j) {
            cache[0][j] = this.getStat(j);
            cache[1][j] = this.getStat(j);
        }

        for (i = 0; i < 4; ++i) {
            addClamped(i, values[i], cache[1]);
        }

        return cache;
    }

    /**
     * Copies the template base stats over the current ones, so baseStats must not be longer than
     * stats (four). workLevel, not morale, takes baseMorale.
     */
    public final void resetStats() {
        for (int i = 0; i < this.baseStats.length; ++i) {
            this.stats[i] = this.baseStats[i];
        }

        this.workLevel = this.baseMorale;
    }

    public final void setMorale(int level) {
        this.morale = level;
    }

    /**
     * Trait levels clamp to 0..statMaxima. prev and level are the levels before and after the
     * change, and everything after the craft scan runs only when they differ.
     */
    public final void changeStat(int trait, int points) {
        int prev = levelOf(trait, this.traitLevels[trait]);
        this.traitLevels[trait] = GameState.clamp(this.traitLevels[trait] + points, 0, statMaxima[trait]);
        int level = levelOf(trait, this.traitLevels[trait]);
        int i;
        int rule;
        Item item;
        DrawUtil notice;
        DrawUtil quest;
        if (trait == 3) {
            // Craft guide rules are checked in order; the first unmet one ends the scan
            for (i = 0; i < guideRules.length; ++i) {
                rule = guideRules[i][0];
                if (rule == 3) {
                    int flag;
                    // Craft ids 1..4 map to registry flag bits 1, 2, 4 and 8; a rule whose flag is
                    // already set is skipped.
                    if (guideRules[i][2] == 1) {
                        flag = 1;
                    } else if (guideRules[i][2] == 2) {
                        flag = 2;
                    } else if (guideRules[i][2] == 3) {
                        flag = 4;
                    } else if (guideRules[i][2] == 4) {
                        flag = 8;
                    } else {
                        flag = 0;
                    }

                    if (!registry.hasFlag(flag)) {
                        if (levelOf(3, this.traitLevels[3]) >= guideRules[i][1]) {
                            int craftId = guideRules[i][2];
                            item = null;

                            // Finds the first entry in gameState.items whose typeId is the craft
                            // id; when none matches, the rule is skipped instead of ending the
                            // scan.
                            for (int j = 0; j < gameState.items.length; ++j) {
                                item = gameState.items[j];
                                if (item.typeId == craftId) {
                                    break;
                                }

                                item = null;
                            }

                            if (item == null) {
                                continue;
                            }

                            // Meeting both the level and the stat-2 cost from Item.levelCosts sets
                            // the flag, adds building 129 owned by this worker, queues a DrawUtil
                            // of type 7 that targets the item, and adds buildings 170 and 130 if
                            // they are absent.
                            if (this.getStat(2) >= Item.levelCosts[item.levelIndex]) {
                                registry.setFlag(flag);
                                notice = gameState.addBuilding(129, null, null);
                                notice.quantity = 1;
                                notice.owner = this.id;
                                quest = new DrawUtil(84);
                                quest.type = 7;
                                quest.target = item.id;
                                quest.source = this.id;
                                gameState.enqueue(quest);
                                if (!gameState.hasBuilding(170)) {
                                    gameState.addBuilding(170, null, null);
                                }

                                if (!gameState.hasBuilding(130)) {
                                    gameState.addBuilding(130, null, null);
                                }

                                continue;
                            }
                        }

                        // Reached when either the level or the cost is not met.
                        break;
                    }
                }
            }
        }

        if (prev != level) {
            Citizen cz = null;

            // Only the first citizen in state 0 whose workplace id equals this worker's id is
            // notified, with code 26, its position and the trait.
            for (i = 0; i < registry.citizens.size(); ++i) {
                Citizen citizen = (Citizen) registry.citizens.elementAt(i);
                if (citizen.state == 0) {
                    if (citizen.getWorkplace().id == this.id) {
                        cz = citizen;
                        break;
                    }
                }
            }

            if (cz != null) {
                cz.notify(26, cz.position[0], cz.position[1], 0, trait);
            }

            for (i = 0; i < guideRules.length; ++i) {
                rule = guideRules[i][0];
                // Unlocks need an exact level match, so one large gain that jumps past a rule's
                // level does not set that rule's bit. Example: trait 0 reaching level 3 matches
                // row 0, setting bit 0 and generalSkill 1; trait 1 reaching level 5 matches row 5
                // and sets areaSkill 5 - 4 + 2 = 3.
                if (rule == trait && level == guideRules[i][1]) {
                    this.unlockFlags = BitUtil.setBits(this.unlockFlags, 1 << i);
                    if (rule == 0 || rule == 1) {
                        if (rule == 0) {
                            this.generalSkill = i + 1;
                        } else if (rule == 1) {
                            this.areaSkill = i - 4 + 2;
                        }

                        // Events are added only for rules 0 and 1; rule 3 rows still set their bit
                        // when trait 3 reaches the listed level.
                        registry.addEvent(new int[]{0, 0, i, this.id, level});
                    }
                }
            }
        }

    }

    /**
     * Two remap segments meet at stat 300 and score 800: 0..300 onto 0..800, and 300..999 onto
     * 800..1000.
     */
    public final int getStatScore(int trait) {
        int stat = this.getStat(trait);
        int score;
        if (stat < 300) {
            score = MathUtil.remap(stat, 0, 300, 0, 800, true);
        } else {
            score = MathUtil.remap(stat, 300, 999, 800, 1000, true);
        }

        return score;
    }

    /**
     * Must run after load, once registry.facilities is filled; it sets only this side of the link
     * and does not call attach.
     */
    public final void restoreFacility() {
        this.facility = null;
        if (this.facilityIndex != -1) {
            this.facility = (Facility) registry.facilities.elementAt(this.facilityIndex);
        }

    }

    public final void setSlot(int index, int value) {
        this.slots[index] = value;
    }

    /**
     * The percentage bonus from registry.bonuses[trait + 11] is applied before 0..statMaxima is
     * mapped onto 0..1000. Example: level 5000 with bonus 20 becomes 5000 * 120 / 100 = 6000
     * before the remap.
     */
    public final int getScaledStat(int trait) {
        int stat = this.traitLevels[trait] * (registry.bonuses[trait + 11] + 100) / 100;
        stat = MathUtil.remap(stat, 0, statMaxima[trait], 0, 1000, true);
        return stat;
    }

    /**
     * status is set directly, so the timer is kept unless flag bit 1 routes the call through
     * setState(2), which also refreshes the registry.
     */
    public final void finishWork() {
        this.status = 0;
        // status was set to 0 just above, so setState(2) sets changed to true. changed is then forced
        // back to false.
        if (BitUtil.hasBits(super.flags, 1)) {
            this.setState(2);
            this.changed = false;
        }

    }

    public final Facility getFacility() {
        return this.facility;
    }

    /**
     * The bit (1 << stat) in jobFlags doubles the gain; for example, stat 2 checks bit 4.
     */
    public final void refreshStat(int stat) {
        int gain = BitUtil.hasBits(this.jobFlags, 1 << stat) ? 2 : 1;
        this.changeStat(stat, gain);
    }

    /**
     * Maps the 0..1000 composite score onto the worker's own range from template columns 8 and 9.
     */
    public final int getScore() {
        int score = this.computeScore();
        return MathUtil.remap(score, 0, 1000, this.range[0], this.range[1], true);
    }

    /**
     * gradeThresholds descend, so the first one met gives 6 - i: 550 gives 6, 250 first meets 220
     * at index 2 and gives 4, and a score below 40 stays 0.
     */
    public final int getRank() {
        int grade = 0;
        int score = this.computeScore();

        for (int i = 0; i < gradeThresholds.length; ++i) {
            if (score >= gradeThresholds[i]) {
                grade = 6 - i;
                break;
            }
        }

        return grade;
    }

    /**
     * With no template, the default item is looked up by using its id as an index into
     * gameState.items; with one, only the mood slot jobSlots[2] is refreshed.
     */
    public final void refreshTemplate() {
        Item item;
        if (this.jobSlots[0] == -1) {
            item = gameState.items[Item.defaultItem.id];
            this.setupFromTemplate(item);
        } else {
            int mood = Citizen.computeMood(this);
            this.jobSlots[2] = MathUtil.remap(mood, 0, 1000, clampRange[0], clampRange[1], true);
        }

    }

    public final int getStat(int trait) {
        int stat = this.stats[trait];
        if (this.facility != null) {
            TenantType type = this.facility.getType();
            // The facility adds a flat amount before the percentage bonus. Both steps clamp to
            // 0..999. For example, stat 500 with facility bonus 15 and a 20% bonus gives 515 * 120
            // / 100 = 618. type.baseCost must index facilityBonuses (0..2).
            stat = GameState.clamp(stat + facilityBonuses[type.baseCost], 0, 999);
        }

        // Uses indexes 7..10 of registry.bonuses.
        stat = GameState.clamp(stat * (registry.bonuses[trait + 7] + 100) / 100, 0, 999);
        return stat;
    }

    /**
     * Each call moves satisfaction by satisfactionDelta and clamps it to bounds set by the
     * calendar; hitting a bound stops the drift.
     */
    public final void tick() {
        this.satisfaction += this.satisfactionDelta;
        // Example: date[1] = 3 and date[2] = 0 give 4 * 12 + 1 = 49, which is below 52, so
        // satisfaction stays within 41..79.
        int date = (gameState.calendar.date[1] + 1) * 12 + (gameState.calendar.date[2] + 1);
        int min;
        int max;
        if (date < 52) {
            min = 41;
            max = 79;
        } else if (date < 100) {
            min = 21;
            max = 79;
        } else {
            min = 0;
            max = 100;
        }

        if (this.satisfaction < min) {
            this.satisfaction = min;
            this.satisfactionDelta = 0;
        }

        if (this.satisfaction > max) {
            this.satisfaction = max;
            this.satisfactionDelta = 0;
        }

        // When the countdown expires, the current fifth of the 0..100 range adjusts trend: +15 or
        // +10 in the two lowest fifths, -1 or -7 in the two highest, and a reset to 0 in the
        // middle one.
        --this.tickCounter;
        if (this.tickCounter <= 0) {
            int gauge = this.satisfaction / 20;
            if (gauge > 4) {
                gauge = 4;
            }

            if (gauge == 0) {
                this.trend += 15;
            } else if (gauge == 1) {
                this.trend += 10;
            } else if (gauge == 3) {
                --this.trend;
            } else if (gauge == 4) {
                this.trend -= 7;
            } else {
                this.trend = 0;
            }

            this.tickCounter = MathUtil.random(2) + 2;
            // rand is drawn with trend + 100 and compared against the cumulative limits 7, 19, 59,
            // 84 and 100, which give shifts -2..+2. A positive trend raises the last two limits
            // and the draw range together, so low satisfaction pushes shifts upward; a negative
            // trend only shrinks the draw range, which favours lower shifts.
            int rand = MathUtil.random(this.trend + 100);

            int i;
            for (i = 0; i < this.thresholds.length; ++i) {
                int limit = this.thresholds[i];
                if (i >= 3 && this.trend > 0) {
                    limit += this.trend;
                }

                if (rand < limit) {
                    break;
                }
            }

            // Falls back to index 0, shift -2, when rand reached none of the limits.
            if (i >= this.thresholds.length) {
                i = 0;
            }

            // Pick a new target band of width 20, shifted by -2..+2 bands from the current one
            int band = 20;
            int shift = i - 2;
            int lower = this.satisfaction / band * band + shift * band;
            int upper = band + this.satisfaction / band * band + shift * band;
            // Example: satisfaction 47 with shift +1 gives lower 40 + 20 = 60 and upper 80; both
            // edges clamp to 0..100, and a band clamped to a single point fixes the target there.
            lower = lower < 0 ? 0 : lower;
            lower = lower > 100 ? 100 : lower;
            upper = upper < 0 ? 0 : upper;
            upper = upper > 100 ? 100 : upper;
            if (lower == upper) {
                this.targetSatisfaction = lower;
            } else {
                this.targetSatisfaction = MathUtil.random(upper - lower) + lower;
            }

            // Integer division truncates the step toward zero, so delta times tickCounter can fall
            // short of the target by less than tickCounter.
            this.satisfactionDelta = (this.targetSatisfaction - this.satisfaction) / this.tickCounter;
        }

    }

    public final int getGrade() {
        return rankFromScore(this.satisfaction);
    }

    /**
     * Combines the two mappings: satisfaction of 80 and above gives 2, 60..79 gives 1, 30..59
     * gives 0, and below 30 gives 3.
     */
    public final int getLevel() {
        return levelOfGrade(rankFromScore(this.satisfaction));
    }

    static {
        // 10, the length of levelThresholds.
        levelCount = levelThresholds.length;
        multipliers = new float[]{2.0F, 1.5F, 1.5F, 2.0F};
        skillLabels = new String[]{"採掘", "石運び", "接客", "工芸品_難度", "工芸品_ｽﾋﾟｰﾄﾞ"};
        typeA = new int[]{0, 1, 2, 5};
        typeB = new int[]{1, 2, 3, 4};
        categoryNames = new String[]{"おまかせ", "石の採掘", "建設", "接客", "工芸品", "お買いもの", "勉強", "農作業"};
        descriptions = new String[]{"自由にお任せします", "採掘作業を優先します", "建築に必要な石を運びます", "接客を重視します", "工芸品を製作します", "施設の利用を優先します", "勉強にはげみます", "農作業を優先します"};
        sloganNames = new String[]{"全員おまかせ", "石の採掘を優先", "建設を優先", "接客を優先", "工芸品製作を優先", "お買いものを優先", "勉強を優先", "農作業を優先"};
        detailNames = new String[]{"全員をおまかせにします", "石の採掘を中心に割りふります", "建設を中心に割りふります", "接客を中心に割りふります", "工芸品を中心に割りふります", "お買いものを中心に割りふります", "勉強設を中心に割りふります", "農作業を中心に割りふります"};
        costTable = new int[]{6, 500, 40};
        bonusTable = new int[][]{{0, 0}, {1, costTable[0]}, {2, costTable[0]}, {3, costTable[2]}, {4, costTable[0]}, {5, costTable[0]}, {6, 0}, {7, 0}};
        labels = new String[]{"おまかせ", "石運び", "採掘", "買いもの", "接客", "工芸品", "勉強", "食事"};
        activeLabels = new String[]{"おまかせ中", "石運び中", "採掘中", "買いもの中", "接客中", "工芸品作成中", "勉強中", "食事中"};
        bonusTable2 = new int[][]{{0, 0}, {2, costTable[1]}, {1, costTable[1]}, {4, costTable[1]}, {5, costTable[1]}, {3, costTable[1]}, {6, 0}, {6, 0}};
        itemIds = new int[]{129, 118, 127, 128, 130};
        itemNames = new String[]{"石の斧", "ハンマー", "つるはし", "Ｍハンマー", "金の小づち"};
        buildingNames = new String[]{"石運び１個", "石運び２個", "石運び３個", "石運び４個"};
        // Twelve labels: itemNames 1..4, buildingNames 1..3, then five empty strings.
        itemSlots = new String[]{itemNames[1], itemNames[2], itemNames[3], itemNames[4], buildingNames[1], buildingNames[2], buildingNames[3], "", "", "", "", ""};
        // Rows 0..3 are trait-0 levels 3, 5, 7 and 9 (generalSkill 1..4), rows 4..6 are trait-1
        // levels 2, 5 and 8 (areaSkill 2..4), and rows 7..10 are trait-3 craft unlocks for crafts
        // 1..4.
        guideRules = new int[][]{{0, 3}, {0, 5}, {0, 7}, {0, 9}, {1, 2}, {1, 5}, {1, 8}, {3, 2, 1}, {3, 4, 2}, {3, 6, 3}, {3, 8, 4}};
        guideTexts = new String[]{GameState.format("<0>を指導する", GameState.highlight(jobNames[0])), GameState.format("<0>を指導する", GameState.highlight(jobNames[1])), GameState.format("<0>を指導する", GameState.highlight(jobNames[2])), GameState.format("<0>を指導する", GameState.highlight(jobNames[3]))};
        baseWages = new int[]{100, 70, 50, 25};
        chanceTable = new float[][]{{0.6F, 0.2F, 0.1F, 0.1F}, {0.5F, 0.3F, 0.1F, 0.1F}, {0.0F, 0.0F, 0.4F, 0.6F}, {0.0F, 0.6F, 0.4F, 0.2F}};
        countTable = new int[][]{{3, 1, 1, 1}, {2, 2, 1, 1}, {0, 0, 2, 3}, {0, 3, 1, 1}};
        priceTable = new int[]{35, 20, 10, 5};
        gradeThresholds = new int[]{400, 300, 220, 140, 80, 40};
        rangeTable = new int[]{8000, 16000};
        clampRange = new int[]{16, 32};
        cache = new int[2][4];
        facilityBonuses = new int[]{5, 15, 30};
    }
}
