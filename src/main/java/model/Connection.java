package model;

import core.Facility;

// Marks a facility through which visitors change rows.
public final class Connection {
   public Facility facility;

   public Connection(Facility facility) {
      this.facility = facility;
   }
}
