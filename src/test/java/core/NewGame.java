package core;

// Test helper: drops the loaded game and the player's progress, then loads a new game from the
// shipped data, as the program does at its start.
public final class NewGame {
   public static GameState start() {
      GameState.instance = null;
      GameData.instance = null;
      return GameState.getInstance();
   }
}
