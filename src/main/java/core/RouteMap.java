/*
 * Computes which map cells a visitor can reach. rebuild starts from every ground-row tile and
 * spreads out with a stack. It moves sideways onto tiles with floor or a facility, and up or down
 * only between two tiles whose facilities both carry a Connection. The result is stored in
 * reachable, indexed [y][x].
 */
package core;

import java.util.Vector;

import model.Tile;

// Which tiles a visitor can reach from the ground row, the map's last row.
public final class RouteMap {
   public boolean[][] reachable;

   // Visitors walk along floor and change rows only between facilities that have a Connection.
   public final void rebuild() {
      Tile[][] tiles = GameState.getInstance().tiles;
      this.reachable = new boolean[tiles.length][tiles[0].length];
      Vector open = new Vector();
      int ground = tiles.length - 1;
      for(int x = 0; x < tiles[ground].length; ++x) {
         this.reachable[ground][x] = true;
         open.addElement(tiles[ground][x]);
      }

      while(open.size() > 0) {
         // Taking from the end makes the search depth-first. The order does not change the result,
         // since each tile is marked before it is pushed and so is pushed only once.
         Tile tile = (Tile)open.remove(open.size() - 1);
         int[][] steps = new int[][]{{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
         for(int i = 0; i < steps.length; ++i) {
            int x = tile.x + steps[i][0];
            int y = tile.y + steps[i][1];
            if (y < 0 || y >= tiles.length || x < 0 || x >= tiles[y].length || this.reachable[y][x]) {
               continue;
            }

            Tile next = tiles[y][x];
            boolean walk = steps[i][1] == 0 && (next.hasFloor() || next.getFacility() != null);
            boolean climb = steps[i][1] != 0 && connected(tile) && connected(next);
            if (walk || climb) {
               this.reachable[y][x] = true;
               open.addElement(next);
            }
         }
      }
   }

   private static boolean connected(Tile tile) {
      return tile.getFacility() != null && tile.getFacility().connection != null;
   }
}
