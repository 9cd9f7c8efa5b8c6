package core;

import app.store.Company;
import app.store.TenantType;

import java.util.Vector;

import model.Tile;

// The player's progress.
public final class GameData {
   // settleReward's rank is the first threshold that the trade score falls below.
   public static int[] rankThresholds = new int[]{40, 70, 101};
   public static GameData instance;
   // The counters named by Company.statLabels.
   public int[] stats = new int[16];
   // The result of the last trade.
   public int[] tradeStats = new int[7];
   public int[] unlocks = new int[4];
   // One entry per effect id (TenantType.trade), summed over the placed facilities.
   public int[] bonuses = new int[17];
   public int cursor;
   public int flags;
   public int stock;
   public int stoneSales;
   public Vector facilities = new Vector();
   public Vector fixtures = new Vector();
   public Vector citizens = new Vector();
   public Vector capstones = new Vector();
   public Vector itemIds = new Vector();
   public Vector rewards = new Vector();
   public Vector events = new Vector();

   public static GameData get() {
      if (instance == null) {
         instance = new GameData();
      }

      return instance;
   }

   public final boolean hasFlag(int flag) {
      return (this.flags & flag) != 0;
   }

   public final void setFlag(int flag) {
      this.flags |= flag;
   }

   public final void addStock(int amount) {
      this.stock += amount;
   }

   public final int getStoneSales() {
      return this.stoneSales;
   }

   // The height of the pyramid: how many rows above the ground row (the map's last row, height 0)
   // the highest row with floor or a facility on it stands.
   public static int getHeight() {
      Tile[][] tiles = GameState.getInstance().tiles;
      int ground = tiles.length - 1;
      for(int y = 0; y < ground; ++y) {
         for(int x = 0; x < tiles[y].length; ++x) {
            if (tiles[y][x].hasFloor() || tiles[y][x].getFacility() != null) {
               return ground - y;
            }
         }
      }

      return 0;
   }

   public final void refresh() {
      Company.refreshStats();
   }

   public final void recalculate() {
      for(int i = 0; i < this.bonuses.length; ++i) {
         this.bonuses[i] = 0;
      }

      for(int i = 0; i < this.facilities.size(); ++i) {
         TenantType type = ((Facility)this.facilities.elementAt(i)).getType();
         this.bonuses[type.trade] += type.limit;
      }
   }

   // Returns how many types are now new: open, and not yet seen.
   public final int onTypeUnlocked() {
      TenantType[] types = GameState.getInstance().tenantTypes;
      int count = 0;
      for(int i = 0; i < types.length; ++i) {
         if (types[i].status == 2 && types[i].changed) {
            ++count;
         }
      }

      return count;
   }

   public final void addEvent(int[] event) {
      this.events.addElement(event);
   }
}
