package app.store;

// What every data row has: its id, its flag word, and the progress the game saves.
public class Entity {
   public int id;
   public int flags;
   public int status;
   public int timer;
   public boolean changed;
}
