package core;

import app.store.Worker;

// A figure on the map: a visitor, or (state 0) a worker's own figure.
public final class Citizen {
   public int state;
   public int job;
   public int energy;
   // 0..100.
   public int satisfaction;
   public int[] position = new int[2];
   public Worker workplace;
   // The last notice, shown in the figure's balloon: kind, x, y and two values.
   public int[] balloon;

   public final Worker getWorkplace() {
      return this.workplace;
   }

   public final int getEnergy() {
      return this.energy;
   }

   public final void notify(int kind, int x, int y, int a, int b) {
      this.balloon = new int[]{kind, x, y, a, b};
   }

   // A worker's mood, 0..1000, from its satisfaction, 0..100.
   public static int computeMood(Worker worker) {
      return MathUtil.remap(worker.satisfaction, 0, 100, 0, 1000, true);
   }

   // 0..2 from the satisfaction of the citizen at that index.
   public static int rankOf(int index) {
      Citizen citizen = (Citizen)GameData.get().citizens.elementAt(index);
      return MathUtil.remap(citizen.satisfaction, 0, 101, 0, 3, true);
   }
}
