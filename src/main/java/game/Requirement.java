package game;

// A condition to meet: Company.isRequirementMet reads it.
public final class Requirement {
   public int statIndex;
   public int target;
   public int typeIndex;
   public int itemIndex;
   public int[] progress = new int[3];
}
