package core;

import app.store.Item;
import app.store.TenantType;
import app.store.Worker;

import java.util.Vector;

import model.Connection;
import model.Tile;

// One placed facility on the map.
public final class Facility {
   public int typeId;
   public int[] pos;
   public Tile[] tiles;
   public int variant;
   public int stock;
   public int status;
   // What the effects of the facilities around add: price at 0, power at 2, appeal at 4.
   public int[] scores = new int[5];
   public int level;
   public int experience;
   public int sales;
   public int popularity;
   public int price;
   public int quality;
   public int appeal;
   public int bonus;
   public int age;
   public int[][] ratings = new int[4][2];
   public int[] stats = new int[4];
   public int[] skills = new int[4];
   public int[] records = new int[4];
   public Vector visitors = new Vector();
   public Vector queue = new Vector();
   public Vector orders = new Vector();
   public Vector deliveries = new Vector();
   public Vector routes = new Vector();
   public Vector effects = new Vector();
   public Vector events = new Vector();
   public Connection connection;
   public Item item;
   private Worker worker;

   // Opens the facility (status 2) at level 1 on a copy of pos.
   public final void init(int typeId, int[] pos) {
      this.typeId = typeId;
      this.pos = new int[]{pos[0], pos[1]};
      this.level = 1;
      this.status = 2;
   }

   public final TenantType getType() {
      return GameState.getInstance().tenantTypes[this.typeId];
   }

   // 0 marks a new build.
   public final void setState(int status) {
      this.status = status;
   }

   public final Worker getWorker() {
      return this.worker;
   }

   public final void bind(Worker worker) {
      this.worker = worker;
   }

   // Recomputes each placed facility's scores from the effects that reach it: effects 1 to 3 reach
   // the facilities whose tiles touch the source's, effects 4 to 6 every facility.
   public static void refreshAll() {
      Vector facilities = GameData.get().facilities;
      for(int i = 0; i < facilities.size(); ++i) {
         int[] scores = ((Facility)facilities.elementAt(i)).scores;
         for(int k = 0; k < scores.length; ++k) {
            scores[k] = 0;
         }
      }

      for(int i = 0; i < facilities.size(); ++i) {
         Facility source = (Facility)facilities.elementAt(i);
         TenantType type = source.getType();
         if (type.trade < 1 || type.trade > 6) {
            continue;
         }

         // Price, appeal and power, in the order of the effect ids.
         int slot = new int[]{0, 4, 2}[(type.trade - 1) % 3];
         for(int j = 0; j < facilities.size(); ++j) {
            Facility target = (Facility)facilities.elementAt(j);
            if (type.trade >= 4 || target != source && source.touches(target)) {
               target.scores[slot] += type.limit;
            }
         }
      }
   }

   private boolean touches(Facility other) {
      for(int i = 0; i < this.tiles.length; ++i) {
         for(int j = 0; j < other.tiles.length; ++j) {
            if (Math.abs(this.tiles[i].x - other.tiles[j].x) + Math.abs(this.tiles[i].y - other.tiles[j].y) == 1) {
               return true;
            }
         }
      }

      return false;
   }
}
