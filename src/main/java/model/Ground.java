package model;

import core.GameState;

public final class Ground {
   // True when (x, y) lies on the map.
   public static boolean isUsable(int x, int y) {
      return y >= 0 && y < GameState.MAP_HEIGHT && x >= 0 && x < GameState.MAP_WIDTH;
   }
}
