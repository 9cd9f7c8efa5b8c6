/*
 * Holds one entry parsed from a tab-separated data record, plus its saved progress, and static
 * helpers for stat-based conditions. refreshStats writes derived counters into the shared
 * state.stats array, and isRequirementMet reads that array, so refreshStats has to run first for
 * those counters to be current. Both helpers use the static state and assets references, which are
 * set only when a Company constructor runs loadDefaults. readFrom and writeTo persist status,
 * timer, changed flag and currentValue in one shared order.
 */
package app.store;

import core.Facility;
import core.GameData;
import game.Requirement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import core.GameState;
import kairo.android.util.BitUtil;
import kairo.android.util.StreamUtil;
import kairo.android.util.StringUtil;

public final class Company extends Entity {
   public static final String[] statLabels = new String[]{"来客数", "ｷｬｯﾌﾟｽﾄｰﾝ", "SALE", "ﾘﾆｭｰｱﾙ", "高さ", "月売上", "従業員数", "施設数", "特別施設の建設", "施設の建設", "石の販売", "工芸品の作成", "ツアー", "SALE個別", "ﾘﾆｭｰｱﾙ個別", "発掘品"};
   public static final int[] statIds = new int[]{9, 13, 14, 10, 11, 15};
   public static final int[] statKinds = new int[]{0, 2, 2, 3, 3, 3};
   public static final int[][] initialValues = new int[][]{{0, 100}, {1, 0}, {2, 130}, {3, 100}, {4, 100}, {5, 100}};
   /**
    * Has one slot per row of initialValues, six in all.
    */
   public static int[] statValues = new int[initialValues.length];
   public static final String[] messageTemplates = new String[]{"<0>を<1>軒建設", "<0>にSALE<1>回", "<0>をﾘﾆｭｰｱﾙ<1>回", "石を<0>個販売", "<0>を<1>個製作", "<0>を<1>個"};
   public static final String[][] adviceMessages = new String[][]{{"<0>を建てて欲しいな！", "<0>を増やして欲しいな！", "<0>がもっとあればいいのに", "<0>があればお客さんが増えそう"}, {"<0>にﾊﾞｰｹﾞﾝを開いて!!", "もっと<0>が繁盛してほしい"}, {"<0>を大改造して下さい", "<0>をもっときれいにして", "<0>の質がもっとよくならないかな", "<0>を利用しやすくして欲しい。", "もっとお洒落な<0>にならないかな", "ﾜﾝﾗﾝｸ上の<0>を目指しませんか？"}, {"不要な石を買い取ります", "余った石を買い取ります", "いらない石を買い取りますよ", "新事業で急きょ必要になりました", "うっかり石を割ってしまいました"}, {"<0>がほしいです", "<0>を高く買います!", "珍しい<0>があると聞きました", "<0>を作れるって本当!?", "<0>があるなら譲ってください", "<0>はここで買えますか？"}, {"<0>がほしいです", "<0>を高く買います!", "貴重な<0>を譲ってほしいです", "<0>を発掘したと聞きました！", "ここでしか採れない<0>を譲って!"}};
   public static final String[][] ownerTypes = new String[][]{{"<0>ｸﾞﾙｰﾌﾟ", "<0>組合", "<0>連合", "ｵｲﾙﾏﾈｰ社"}, {"石屋", "運送屋", "建設業者", "彫刻職人"}, {"博物館館長", "<0>専門業者", "<0>職人", "らくだ行商人"}};
   /**
    * Indexed by Requirement.statIndex, in parallel with the sixteen statLabels, and picks the
    * comparison branch in isRequirementMet.
    */
   public static final int[] conditionKinds = new int[]{0, 0, 0, 0, 1, 0, 0, 0, 2, 2, 0, 7, 6, 4, 5, 8};
   public static final String[] groupNames = new String[]{"ﾋﾟﾗﾐｯﾄﾞ協会", "ﾋﾟﾗﾐｯﾄﾞ協会", "", "商人"};
   public static GameData state;
   public static GameState assets;
   public String name;
   public String label;
   public int rank;
   public int price;
   public int stock;
   public int[] requirements;
   public int[] upgrades;
   public int[][] grid;
   public int width;
   public int height;
   public int power;
   public int heat;
   public int baseValue;
   public int currentValue;
   public int capacity;
   public int type;
   public int level;
   public int cost;
   public String icon;
   public int size;
   public int category;
   public int range;

   public Company() {
      this.loadDefaults();
   }

   // Builds the entry from one tab-separated data record.
   public Company(String line) {
      // This call sets currentValue from a baseValue that is still 0; the assignment after parsing
      // corrects it.
      this.loadDefaults();
      String[] parts = StringUtil.split(line, "\t", true, false);
      // The record needs 27 columns: 12 scalar fields, three requirements, three upgrades, the
      // grid column and eight more fields.
      int index = 0;
      this.id = Integer.parseInt(parts[index++]);
      this.name = parts[index++];
      this.category = Integer.parseInt(parts[index++]);
      this.cost = Integer.parseInt(parts[index++]);
      this.level = Integer.parseInt(parts[index++]);
      this.label = parts[index++];
      this.capacity = Integer.parseInt(parts[index++]);
      this.price = Integer.parseInt(parts[index++]);
      this.type = Integer.parseInt(parts[index++]);
      this.rank = Integer.parseInt(parts[index++]);
      this.size = Integer.parseInt(parts[index++]);
      this.stock = Integer.parseInt(parts[index++]);
      this.requirements = new int[3];

      int n;
      // The loop body is empty; the update clause parses the next column into requirements[n] and
      // then advances n, consuming three consecutive columns.
      for(n = 0; n < this.requirements.length; this.requirements[n++] = Integer.parseInt(parts[index++])) {
         ;
      }

      this.upgrades = new int[3];

      for(n = 0; n < this.upgrades.length; this.upgrades[n++] = Integer.parseInt(parts[index++])) {
         ;
      }

      this.grid = ArrayParser.parseMatrix(parts[index++]);
      this.width = Integer.parseInt(parts[index++]);
      this.height = Integer.parseInt(parts[index++]);
      this.power = Integer.parseInt(parts[index++]);
      this.heat = Integer.parseInt(parts[index++]);
      this.baseValue = Integer.parseInt(parts[index++]);
      this.range = Integer.parseInt(parts[index++]);
      this.icon = parts[index++];
      this.flags = Integer.parseInt(parts[index++]);
      // currentValue starts at baseValue and later changes only through saved data that readFrom
      // loads.
      this.currentValue = this.baseValue;
   }

   public final void loadDefaults() {
      assets = GameState.getInstance();
      state = GameData.get();
      this.currentValue = this.baseValue;
   }

   /**
    * Status is cleared first, so setStatus(1) below sees status 0 and sets changed; clearing
    * changed right after leaves a flagged entry at status 1 without it being marked as changed.
    */
   public final void resetProgress() {
      this.status = 0;
      if (BitUtil.hasBit(this.flags, 1)) {
         this.setStatus(1);
         this.changed = false;
      }

   }

   // Recomputes the counters that are derived from the current game state.
   public static void refreshStats() {
      // The check only prints and does not return, so the writes below still depend on a Company
      // having been constructed.
      if (state == null || assets == null) {
         System.out.println("null");
      }

      state.stats[1] = state.capstones.size();
      state.stats[4] = GameData.getHeight();

      int count = 0;
      int i;
      // Only staff whose status is 2 are counted.
      for(i = 0; i < assets.staff.length; ++i) {
         if (assets.staff[i].status == 2) {
            ++count;
         }
      }

      state.stats[6] = count;
      count = 0;

      // A facility counts only if its level is nonzero and its tenant type's kind is 1.
      for(i = 0; i < state.facilities.size(); ++i) {
         Facility facility = (Facility)state.facilities.elementAt(i);
         TenantType tenantType = facility.getType();
         if (facility.level != 0 && tenantType.kind == 1) {
            ++count;
         }
      }

      state.stats[7] = count;
      state.stats[10] = state.getStoneSales();
   }

   /**
    * changed is set only when leaving status 0; the timer resets on every call. For example,
    * calling setStatus(1) and then setStatus(2) from status 0 sets changed once, and the timer
    * ends at 0.
    */
   public final void setStatus(int status) {
      if (this.status == 0) {
         this.changed = true;
      }

      this.status = status;
      this.timer = 0;
   }

   /**
    * Mirrors writeTo's order; currentValue is stored as a short, so values above 32767 read back
    * wrapped.
    */
   public final void readFrom(InputStream stream) throws IOException {
      this.status = StreamUtil.readShort(stream);
      this.timer = StreamUtil.readInt(stream);
      this.changed = StreamUtil.readBoolean(stream);
      this.currentValue = StreamUtil.readShort(stream);
   }

   public final void writeTo(OutputStream stream) throws IOException {
      StreamUtil.writeShort(stream, (short)this.status);
      StreamUtil.writeInt(stream, this.timer);
      StreamUtil.writeBoolean(stream, this.changed);
      StreamUtil.writeShort(stream, (short)this.currentValue);
   }

   /**
    * Dispatches on conditionKinds[statIndex]. Kinds 0 and 1 compare state.stats, and kind 1 adds
    * one: with stats[4] = 9 and target 10, 9 + 1 >= 10 holds. Kind 2 counts tenants of the given
    * type, kinds 4 to 6 use progress slots 0 to 2, kinds 7 and 8 compare an item's count, and any
    * other kind returns false.
    */
   public static boolean isRequirementMet(Requirement requirement) {
      int statIndex = requirement.statIndex;
      int kind = conditionKinds[statIndex];
      if (kind == 0) {
         return state.stats[statIndex] >= requirement.target;
      } else if (kind == 1) {
         return state.stats[statIndex] + 1 >= requirement.target;
      } else if (kind == 2) {
         return TenantType.countTenants(assets.tenantTypes[requirement.typeIndex]) >= requirement.target;
      } else if (kind == 4) {
         return requirement.progress[0] >= requirement.target;
      } else if (kind == 5) {
         return requirement.progress[1] >= requirement.target;
      } else if (kind == 6) {
         return requirement.progress[2] >= requirement.target;
      } else if (kind == 7) {
         return assets.items[requirement.itemIndex].count >= requirement.target;
      } else {
         return kind == 8 ? assets.items[requirement.itemIndex].count >= requirement.target : false;
      }
   }
}
