package app.store;

// A visitor's request: the tenant types it names and the visitor's index among the citizens.
public final class Request {
   public int[] types;
   public int citizenIndex;
}
