// Stand-in for the maker's framework (kairo.android), which is served nowhere: what a scroll
// bar shows: how many rows there are, how many are visible, the bar's id and its flags.
package kairo.android.view;

public final class ScrollInfo {
   public int count;
   public int visible;
   public int id;
   public int flags;

   public static ScrollInfo of(int[] values) {
      ScrollInfo info = new ScrollInfo();
      info.count = values[0];
      info.visible = values[1];
      info.id = values[2];
      return info;
   }

   public ScrollInfo withFlags(int flags) {
      this.flags = flags;
      return this;
   }
}
