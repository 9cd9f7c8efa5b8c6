/*
 * Describes one kind of placeable tenant, fixture or floor, parsed from a tab-separated catalog
 * row, together with its saved unlock state, and gives static helpers that edit the shared tile
 * grid held by GameState. The constructors call init, which stores GameState and GameData in
 * static fields that almost every static helper reads, so a type must be constructed before those
 * helpers run. Line and column helpers read the anchor stored by setSelectStart and walk to a
 * given end point. Most editors finish with Facility.refreshAll and game.refresh, and some also
 * rebuild the route map or recalculate. A prompt and message pair is driven by showMessage,
 * tickMessage and setMessageIndex.
 */
package app.store;

import core.GameState;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import kairo.android.ui.Graphics;
import kairo.android.util.FlagUtil;
import kairo.android.util.StreamUtil;
import kairo.android.util.StringUtil;
import model.Connection;
import core.Facility;
import model.Fixture;
import core.GameData;
import model.Ground;
import model.Tile;

public final class TenantType
  extends Entity
{
  public String name;
  public int price;
  public int attraction;
  public int kind;
  public int capacity;
  public int skill;
  public int knowledge;
  public int maintenance;
  public int rent;
  public int tileWidth;
  public int tileHeight;
  public int baseCost;
  public int upkeep;
  public int income;
  public int rating;
  public int popularity;
  public int fame;
  public int safety;
  public int maxCount;
  public int mining;
  public int building;
  public int customers;
  public int art;
  public int trade;
  public int limit;
  public String description;
  /**
   * Saved by writeState; how many times this type has been visited.
   */
  public int visitCount;
  /**
   * Increased by addVisit and read by getActiveCount, which subtracts placed facilities of this
   * type; saved by writeState.
   */
  public int pendingVisits;
  public boolean isLocked;
  public boolean isBuilt;
  public boolean isOpen;
  public static int selectionState;
  public static int selectionCount;
  /**
   * Anchor cell set by setSelectStart, as {x, y}; buildLine, clearLine and buildColumn walk from
   * here. The grid itself is indexed tiles[y][x].
   */
  public static int[] selectStart;
  public static int[] selectEnd;
  public static TenantType emptyType;
  public static TenantType wallType;
  public static TenantType floorType;
  public static TenantType roofType;
  public static TenantType doorType;
  public static TenantType windowType;
  public static TenantType stairType;
  public static TenantType pathType;
  public static TenantType waterType;
  public static TenantType rockType;
  public static TenantType[] allTypes;
  public static TenantType defaultType;
  public static TenantType nullType;
  /**
   * The facility being moved; copyFromSource reads its state and must not run while this is null.
   */
  public static Facility sourceTenant;
  public static int typeCount;
  /**
   * Assigned by init on every construction, so all instances share the latest GameState.
   */
  public static GameState world;
  public static GameData game;
  /**
   * Text currently shown: either a timed message from showMessage or the prompt picked by
   * messageIndex.
   */
  public static String message;
  public static int pendingMode;
  public static int messageIndex;
  /**
   * Ticks left before the prompt comes back; 0 means no timed message is showing.
   */
  public static int messageTimer;
  public static final String[] promptMessages;
  public static final int[][] levelColors;
  public static final String[] categoryNames;
  private static int[] workStart;
  private static int[] workEnd;
  public static final int[] tenantCosts;
  public static final String[][] effectTextsColored;
  public static final String[][] effectTexts;
  public static final String[] effectLabels;
  
  static
  {
    selectStart = new int[2];
    selectEnd = new int[2];
    message = "";
    // Prompts indexed by messageIndex in resetMessage; an index past the end of this array throws
    // when the prompt is restored.
    promptMessages = new String[] { "\u3069\u3053\u306b\u5efa\u3066\u307e\u3059\u304b", "\u3069\u3053\u306b\u5efa\u3066\u307e\u3059\u304b", "\u3069\u3053\u306b\u5efa\u3066\u307e\u3059\u304b", "\u3069\u3053\u304b\u3089\u5efa\u3066\u307e\u3059\u304b", "\u3069\u3053\u307e\u3067\u5efa\u3066\u307e\u3059\u304b", "\u3069\u3053\u3092\u64a4\u53bb\u3057\u307e\u3059\u304b", "\u3069\u3053\u3092\u64a4\u53bb\u3057\u307e\u3059\u304b", "\u3069\u3053\u304b\u3089\u64a4\u53bb\u3057\u307e\u3059\u304b", "\u3069\u3053\u307e\u3067\u64a4\u53bb\u3057\u307e\u3059\u304b", "\u3069\u308c\u3092\u79fb\u52d5\u3057\u307e\u3059\u304b", "\u3069\u3053\u306b\u79fb\u52d5\u3057\u307e\u3059\u304b", "\u3069\u3053\u306b\u53d6\u308a\u4ed8\u3051\u307e\u3059\u304b", "\u3069\u306e\u304a\u5e97\u3092\uff98\uff86\uff6d\uff70\uff71\uff99\u3057\u307e\u3059\u304b", "\u3069\u3053\u306b\u53d6\u308a\u3064\u3051\u307e\u3059\u304b" };
    // Each row is a pair of Graphics.rgb colors, and in every pair the second is no brighter in
    // any channel than the first.
    levelColors = new int[][] { { Graphics.rgb(0, 255, 0), Graphics.rgb(0, 159, 0) }, { Graphics.rgb(249, 114, 255), Graphics.rgb(179, 2, 187) }, { Graphics.rgb(255, 114, 176), Graphics.rgb(227, 2, 100) }, { Graphics.rgb(255, 142, 22), Graphics.rgb(189, 62, 0) }, { Graphics.rgb(112, 176, 255), Graphics.rgb(0, 113, 255) }, { Graphics.rgb(116, 195, 228), Graphics.rgb(81, 183, 216) } };
    categoryNames = new String[] { "\u690d\u7269", "\u304a\u5e97", "\u6599\u7406", "\u90e8\u5c4b", "\u8a2d\u5099", "\u5ca9\u58c1" };
    workStart = new int[2];
    workEnd = new int[2];
    tenantCosts = new int[] { 0, 0, 0, 0, 0, 1000, 1000, 50, 50, 50, 50, 50, 50, 50, 50, 6, 10 };
    // Effect descriptions with a "<0>" slot for the value, mostly wrapped in <co=...></co> color
    // tags; the row count matches effectTexts and effectLabels.
    effectTextsColored = new String[][] { { "", "" }, { "\u5468\u56f2\u306e\u65bd\u8a2d\u306e", "\u4fa1\u683c\u304c<0>%\u4e0a\u6607", "" }, { "\u5468\u56f2\u306e\u65bd\u8a2d\u306e", "\u9b45\u529b\u304c<co=0065FF><0></co>\u4e0a\u6607", "" }, { "\u5468\u56f2\u306e\u65bd\u8a2d\u306e", "P\uff8a\uff9f\uff9c\uff70\u304c<co=0065FF><0></co>\u4e0a\u6607", "" }, { "\uff8b\uff9f\uff97\uff90\uff6f\uff84\uff9e\u5168\u4f53\u306e", "\u4fa1\u683c\u304c<co=0065FF><0></co>\u4e0a\u6607", "" }, { "\uff8b\uff9f\uff97\uff90\uff6f\uff84\uff9e\u5168\u4f53\u306e", "\u9b45\u529b\u304c<co=0065FF><0></co>\u4e0a\u6607", "" }, { "\uff8b\uff9f\uff97\uff90\uff6f\uff84\uff9e\u5168\u4f53\u306e", "P\uff8a\uff9f\uff9c\uff70\u304c<co=0065FF><0></co>\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e", "\u904b\u52d5\u304c<co=0065FF><0>%</co>\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e", "\u5668\u7528\u304c<co=0065FF><0>%</co>\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e", "\u77e5\u8b58\u304c<co=0065FF><0>%</co>\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e", "\u9b45\u529b\u304c<co=0065FF><0>%</co>\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e\u63a1\u6398\u80fd\u529b\u304c<co=0065FF><0>%</co>\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e\u5efa\u8a2d\u80fd\u529b\u304c<co=0065FF><0>%</co>\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e\u63a5\u5ba2\u80fd\u529b\u304c<co=0065FF><0>%</co>\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e\u5de5\u82b8\u54c1\u80fd\u529b\u304c<co=0065FF><0>%</co>\u4e0a\u6607", "" }, { "\u8cbf\u6613\u306e\u6301\u3061\u904b\u3073\u6570\u304c<co=0065FF><0>\u500b</co>\u4e0a\u6607", "" }, { "\uff7a\uff8c\uff9e\uff97\u306e\u51fa\u73fe\u3092\u6291\u5236\u3057\u307e\u3059", "" } };
    // Same rows as effectTextsColored but without the color tags, for plain text output.
    effectTexts = new String[][] { { "", "" }, { "\u5468\u56f2\u306e\u65bd\u8a2d\u306e", "\u4fa1\u683c\u304c<0>\u4e0a\u6607", "" }, { "\u5468\u56f2\u306e\u65bd\u8a2d\u306e", "\u9b45\u529b\u304c<0>\u4e0a\u6607", "" }, { "\u5468\u56f2\u306e\u65bd\u8a2d\u306e", "P\uff8a\uff9f\uff9c\uff70\u304c<0>\u4e0a\u6607", "" }, { "\uff8b\uff9f\uff97\uff90\uff6f\uff84\uff9e\u5168\u4f53\u306e", "\u4fa1\u683c\u304c<0>\u4e0a\u6607", "" }, { "\uff8b\uff9f\uff97\uff90\uff6f\uff84\uff9e\u5168\u4f53\u306e", "\u9b45\u529b\u304c<0>\u4e0a\u6607", "" }, { "\uff8b\uff9f\uff97\uff90\uff6f\uff84\uff9e\u5168\u4f53\u306e", "P\uff8a\uff9f\uff9c\uff70\u304c<0>\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e", "\u904b\u52d5\u304c<0>%\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e", "\u5668\u7528\u304c<0>%\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e", "\u77e5\u8b58\u304c<0>%\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e", "\u9b45\u529b\u304c<0>%\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e\u63a1\u6398\u80fd\u529b\u304c<0>%\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e\u5efa\u8a2d\u80fd\u529b\u304c<0>%\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e\u63a5\u5ba2\u80fd\u529b\u304c<0>%\u4e0a\u6607", "" }, { "\u5f93\u696d\u54e1\u306e\u5de5\u82b8\u54c1\u80fd\u529b\u304c<0>%\u4e0a\u6607", "" }, { "\u8cbf\u6613\u306e\u6301\u3061\u904b\u3073\u6570\u304c<0>\u500b\u4e0a\u6607", "" }, { "\uff7a\uff8c\uff9e\uff97\u306e\u51fa\u73fe\u3092\u6291\u5236\u3057\u307e\u3059", "" } };
    // Short one-line labels with the same row order as the two tables above; row 0 is empty.
    effectLabels = new String[] { "", "\u5468\u56f2\u306e\u65bd\u8a2d\u306e<co=0065FF>\u4fa1\u683c</co>\u304c\u4e0a\u6607", "\u5468\u56f2\u306e\u65bd\u8a2d\u306e<co=0065FF>\u9b45\u529b</co>\u304c\u4e0a\u6607", "\u5468\u56f2\u306e\u65bd\u8a2d\u306e<co=0065FF>P\uff8a\uff9f\uff9c\uff70</co>\u304c\u4e0a\u6607", "\uff8b\uff9f\uff97\uff90\uff6f\uff84\uff9e\u5168\u4f53\u306e<co=0065FF>\u4fa1\u683c</co>\u304c\u4e0a\u6607", "\uff8b\uff9f\uff97\uff90\uff6f\uff84\uff9e\u5168\u4f53\u306e<co=0065FF>\u9b45\u529b</co>\u304c\u4e0a\u6607", "\uff8b\uff9f\uff97\uff90\uff6f\uff84\uff9e\u5168\u4f53\u306e<co=0065FF>P\uff8a\uff9f\uff9c\uff70</co>\u304c\u4e0a\u6607", "\u5f93\u696d\u54e1\u306e<co=0065FF>\u904b\u52d5</co>\u304c\u4e0a\u6607", "\u5f93\u696d\u54e1\u306e<co=0065FF>\u5668\u7528</co>\u304c\u4e0a\u6607", "\u5f93\u696d\u54e1\u306e<co=0065FF>\u77e5\u8b58</co>\u304c\u4e0a\u6607", "\u5f93\u696d\u54e1\u306e<co=0065FF>\u9b45\u529b</co>\u304c\u4e0a\u6607", "\u5f93\u696d\u54e1\u306e<co=0065FF>\u63a1\u6398</co>\u304c\u4e0a\u6607", "\u5f93\u696d\u54e1\u306e<co=0065FF>\u5efa\u8a2d</co>\u304c\u4e0a\u6607", "\u5f93\u696d\u54e1\u306e<co=0065FF>\u63a5\u5ba2</co>\u304c\u4e0a\u6607", "\u5f93\u696d\u54e1\u306e<co=0065FF>\u5de5\u82b8\u54c1</co>\u304c\u4e0a\u6607", "\u8cbf\u6613\u306e\u6301\u3061\u904b\u3073\u6570\u304c\u4e0a\u6607", "\uff7a\uff8c\uff9e\uff97\u306e\u51fa\u73fe\u3092\u6291\u5236" };
  }
  
  public TenantType()
  {
    // Only caches the shared singletons and zeroes the visit counters; every catalog field keeps
    // its Java default.
    init();
  }
  
  /**
   * Parses one catalog row with at least 28 tab-separated fields in a fixed order: id first,
   * description at index 26 and flags at index 27. A non-numeric numeric field throws
   * NumberFormatException, and a short row throws ArrayIndexOutOfBoundsException.
   */
  public TenantType(String line)
  {
    init();
    String[] parts = StringUtil.split(line, "\t", true, false);
    id = Integer.parseInt(parts[0]);
    name = parts[1];
    price = Integer.parseInt(parts[2]);
    attraction = Integer.parseInt(parts[3]);
    kind = Integer.parseInt(parts[4]);
    capacity = Integer.parseInt(parts[5]);
    skill = Integer.parseInt(parts[6]);
    knowledge = Integer.parseInt(parts[7]);
    maintenance = Integer.parseInt(parts[8]);
    rent = Integer.parseInt(parts[9]);
    tileWidth = Integer.parseInt(parts[10]);
    tileHeight = Integer.parseInt(parts[11]);
    baseCost = Integer.parseInt(parts[12]);
    upkeep = Integer.parseInt(parts[13]);
    income = Integer.parseInt(parts[14]);
    rating = Integer.parseInt(parts[15]);
    popularity = Integer.parseInt(parts[16]);
    fame = Integer.parseInt(parts[17]);
    safety = Integer.parseInt(parts[18]);
    maxCount = Integer.parseInt(parts[19]);
    mining = Integer.parseInt(parts[20]);
    building = Integer.parseInt(parts[21]);
    customers = Integer.parseInt(parts[22]);
    art = Integer.parseInt(parts[23]);
    trade = Integer.parseInt(parts[24]);
    limit = Integer.parseInt(parts[25]);
    description = parts[26];
    flags = Integer.parseInt(parts[27]);
  }
  
  // Lays floor on free tiles between selectStart and end, along the longer axis
  public static int buildLine(int[] end, int floorId)
  {
    GameState gameState = GameState.getInstance();
    int count;
    // The axis is chosen by the larger span, and ties go vertical: start (3,5) to end (6,9) gives
    // |dy|=4 >= |dx|=3, so it walks y=5..9 at x=3 and ignores end's x.
    if (Math.abs(selectStart[1] - end[1]) >= Math.abs(selectStart[0] - end[0]))
    {
      int from;
      int to;
      // Ordering from and to lets the loop run upward whichever way the drag went.
      if (selectStart[1] <= end[1])
      {
        from = selectStart[1];
        to = end[1];
      }
      else
      {
        from = end[1];
        to = selectStart[1];
      }
      count = 0;
      for (int y = from; y <= to; y++) {
        // Rows outside the grid or not usable are skipped quietly instead of stopping the walk.
        if ((y >= 0) && (y < gameState.tiles.length) && (Ground.isUsable(selectStart[0], y)))
        {
          Tile tile = gameState.tiles[y][selectStart[0]];
          // Tiles that hold a facility keep what they have; only free tiles get floor and are
          // counted.
          if (tile.getFacility() == null)
          {
            tile.setFloor(floorId);
            count++;
          }
        }
      }
    }
    else
    {
      int from;
      int to;
      if (selectStart[0] <= end[0])
      {
        from = selectStart[0];
        to = end[0];
      }
      else
      {
        from = end[0];
        to = selectStart[0];
      }
      count = 0;
      for (int x = from; x <= to; x++) {
        // In the horizontal case the row is selectStart[1], and x is bounded by that row's length.
        if ((x >= 0) && (x < gameState.tiles[selectStart[1]].length) && (Ground.isUsable(x, selectStart[1])))
        {
          Tile tile = gameState.tiles[selectStart[1]][x];
          if (tile.getFacility() == null)
          {
            tile.setFloor(floorId);
            count++;
          }
        }
      }
    }
    // Placement changes what facilities touch, so they are refreshed before the game view.
    Facility.refreshAll();
    
    game.refresh();
    // The result counts tiles actually floored, which can be fewer than the span length, or 0.
    return count;
  }
  
  /**
   * Places a multi-tile fixture with its top-left cell at pos. The footprint is not
   * bounds-checked, so it must lie inside the grid or indexing throws.
   */
  public static Fixture placeFixture(int[] pos, int typeId, int variant)
  {
    GameState gameState = GameState.getInstance();
    Fixture fixture = new Fixture();
    fixture.init(typeId, pos);
    fixture.variant = variant;
    TenantType tenantType = gameState.tenantTypes[typeId];
    // One slot per footprint cell, filled in row-major order by index.
    fixture.tiles = new Tile[tenantType.tileHeight * tenantType.tileWidth];
    int index = 0;
    // Rows come from tileWidth and columns from tileHeight: tileWidth 2 and tileHeight 3 at (4,1)
    // cover x 4..6 and y 1..2, six tiles.
    for (int row = 0; row < tenantType.tileWidth; row++) {
      for (int column = 0; column < tenantType.tileHeight; column++)
      {
        int x = pos[0] + column;
        int y = pos[1] + row;
        Tile tile = gameState.tiles[y][x];
        tile.setFixture(fixture, typeId);
        fixture.tiles[(index++)] = tile;
        // Flag 16 also covers the tile right below the bottom row
        if ((FlagUtil.isSet(tenantType.flags, 16)) && (row == tenantType.tileWidth - 1) && (y + 1 < gameState.tiles.length)) {
          // The extra cover uses wallType's id, so wallType must be set before a flag-16 fixture
          // is placed; the y+1 check stops it at the grid's last row.
          gameState.tiles[(y + 1)][x].setCover(wallType.id);
        }
      }
    }
    game.fixtures.addElement(fixture);
    Facility.refreshAll();
    
    game.refresh();
    return fixture;
  }
  
  /**
   * refresh=false lets a caller place several facilities and refresh once afterwards;
   * resetState=true puts the new facility in state 0 before its tiles are set.
   */
  public static Facility placeFacility(int[] pos, int typeId, boolean refresh, boolean resetState)
  {
    GameState gameState = GameState.getInstance();
    Facility facility = new Facility();
    facility.init(typeId, pos);
    TenantType tenantType = gameState.tenantTypes[typeId];
    facility.tiles = new Tile[tenantType.tileHeight * tenantType.tileWidth];
    if (resetState) {
      facility.setState(0);
    }
    int index = 0;
    for (int row = 0; row < tenantType.tileWidth; row++) {
      for (int column = 0; column < tenantType.tileHeight; column++)
      {
        int x = pos[0] + column;
        int y = pos[1] + row;
        // Only the first row is marked as top, so the tile code can treat that edge apart from the
        // rest of the footprint.
        boolean topRow = row == 0;
        gameState.tiles[y][x].setFacility(facility, typeId, topRow);
        facility.tiles[(index++)] = gameState.tiles[y][x];
      }
    }
    game.facilities.addElement(facility);
    if (refresh)
    {
      Facility.refreshAll();
      
      game.refresh();
      game.recalculate();
    }
    return facility;
  }
  
  /**
   * Switching mode replaces the text with the new prompt at once and clears the timer, cutting
   * short any message still showing.
   */
  public static void setMessageIndex(int index)
  {
    messageIndex = index;
    resetMessage();
  }
  
  /**
   * Besides activating the type, it lets GameData react to the newly available type.
   */
  public static void unlock(TenantType tenantType)
  {
    tenantType.activate();
    game.onTypeUnlocked();
  }
  
  // Copies the state of the facility being moved onto its new instance
  public static void copyFromSource(Facility target)
  {
    // Level, progress, sales and ratings carry over so a move keeps the facility's record.
    target.level = sourceTenant.level;
    target.experience = sourceTenant.experience;
    target.sales = sourceTenant.sales;
    target.popularity = sourceTenant.popularity;
    for (int k = 0; k < target.ratings.length; k++)
    {
      target.ratings[k][0] = sourceTenant.ratings[k][0];
      target.ratings[k][1] = sourceTenant.ratings[k][1];
    }
    // Queues, orders, routes, effects, events and deliveries start empty on the new instance, and
    // its connection is dropped.
    target.visitors = new Vector();
    target.queue = new Vector();
    target.orders = new Vector();
    target.connection = null;
    target.deliveries = new Vector();
    // The worker is detached from the old instance here; nothing in this method attaches it to the
    // target.
    if (sourceTenant.getWorker() != null) {
      Worker.detach(sourceTenant.getWorker(), sourceTenant);
    }
    target.routes = new Vector();
    target.price = sourceTenant.price;
    target.quality = sourceTenant.quality;
    target.appeal = sourceTenant.appeal;
    // These copies assume the target's stats, skills and records arrays are no longer than the
    // source's.
    for (int k = 0; k < target.stats.length; k++) {
      target.stats[k] = sourceTenant.stats[k];
    }
    target.effects = new Vector();
    target.events = new Vector();
    for (int k = 0; k < target.skills.length; k++) {
      target.skills[k] = sourceTenant.skills[k];
    }
    for (int i = 0; i < target.records.length; i++) {
      target.records[i] = sourceTenant.records[i];
    }
    target.bonus = sourceTenant.bonus;
    if (sourceTenant.item != null) {
      // The item is looked up again by id in the world table, so the target holds the world's
      // instance rather than the old reference.
      target.item = world.items[sourceTenant.item.id];
    }
    target.age = sourceTenant.age;
  }
  
  public static void showMessage(String text)
  {
    message = text;
    // Twenty calls to tickMessage bring the prompt back.
    messageTimer = 20;
  }
  
  public static void setSelectStart(int[] pos)
  {
    // The values are copied, so the caller may reuse its pos array afterwards.
    selectStart[0] = pos[0];
    selectStart[1] = pos[1];
  }
  
  /**
   * Full removal of the facility covering pos: it frees every tile it owns, returns stock,
   * releases the item and the worker, then rebuilds the views, the routes and the game totals. An
   * empty tile only logs and returns.
   */
  public static void destroyFacility(int[] pos, boolean animate)
  {
    GameState gameState = GameState.getInstance();
    Facility facility = gameState.tiles[pos[1]][pos[0]].getFacility();
    if (facility == null)
    {
      System.out.println("■TenantData.java destructTenant() tenant == null");
      return;
    }
    for (int i = 0; i < facility.tiles.length; i++) {
      facility.tiles[i].clear(animate, false);
    }
    // Only kind 5 facilities hand their remaining stock back to the game when destroyed.
    if ((facility.getType().kind == 5) && (facility.stock > 0)) {
      game.addStock(facility.stock);
    }
    // The item is released only while messageIndex is 5; in any other mode it stays on the
    // facility.
    if ((facility.item != null) && (messageIndex == 5))
    {
      facility.item.release();
      facility.item = null;
    }
    if (facility.getWorker() != null) {
      Worker.detach(facility.getWorker(), facility);
    }
    game.facilities.removeElement(facility);
    Facility.refreshAll();
    
    game.refresh();
    // Routes are rebuilt after the facility is gone from the list, so paths no longer run through
    // its tiles.
    gameState.routeMap.rebuild();
    game.recalculate();
  }
  
  public static int getMaxCount(TenantType tenantType)
  {
    return computeMaxCount(tenantType);
  }
  
  // Places single-tile facilities on free tiles in the column between selectStart and end
  public static int buildColumn(int[] end, int typeId, int variant)
  {
    GameState gameState = GameState.getInstance();
    int from;
    int to;
    // Always walks the column at selectStart's x, using only end's y, whatever the drag direction.
    if (selectStart[1] <= end[1])
    {
      from = selectStart[1];
      to = end[1];
    }
    else
    {
      from = end[1];
      to = selectStart[1];
    }
    int count = 0;
    for (int y = from; y <= to; y++) {
      if ((y >= 0) && (y < gameState.tiles.length) && (Ground.isUsable(selectStart[0], y)))
      {
        Tile tile = gameState.tiles[y][selectStart[0]];
        if (tile.getFacility() == null)
        {
          // Each free tile gets its own facility at that one cell, with a fresh Connection, so a
          // drag of five free tiles makes five facilities.
          Facility facility = new Facility();
          facility.init(typeId, new int[] { selectStart[0], y });
          facility.variant = variant;
          TenantType tenantType = gameState.tenantTypes[typeId];
          facility.tiles = new Tile[tenantType.tileWidth * tenantType.tileHeight];
          facility.setState(0);
          tile.setFacility(facility, typeId);
          facility.tiles[0] = tile;
          game.facilities.addElement(facility);
          facility.connection = new Connection(facility);
          count++;
        }
      }
    }
    // The refresh and recalculation run once after the whole column, not per tile.
    Facility.refreshAll();
    
    game.refresh();
    game.recalculate();
    return count;
  }
  
  /**
   * Light removal: it clears the tiles with different clear arguments and drops the facility from
   * the list, but does not refresh, rebuild routes, return stock or release the item or worker;
   * the caller must do any of that.
   */
  public static void removeFacility(int[] pos)
  {
    GameState gameState = GameState.getInstance();
    Facility facility = gameState.tiles[pos[1]][pos[0]].getFacility();
    if (facility == null)
    {
      System.out.println("■TenantData.java destructTenant() tenant == null");
      return;
    }
    for (int i = 0; i < facility.tiles.length; i++) {
      facility.tiles[i].clear(false, true);
    }
    game.facilities.removeElement(facility);
  }
  
  public static int computeMaxCount(TenantType tenantType)
  {
    // Flag 64 takes priority: such types keep maxCount even when flag 131072 is also set, and
    // without 64 that flag forces the limit to 0.
    if (FlagUtil.isSet(tenantType.flags, 64)) {
      return tenantType.maxCount;
    }
    if (FlagUtil.isSet(tenantType.flags, 131072)) {
      return 0;
    }
    return tenantType.maxCount;
  }
  
  public static void removeFixture(int[] pos)
  {
    GameState gameState = GameState.getInstance();
    Tile tile = gameState.tiles[pos[1]][pos[0]];
    Fixture fixture = tile.getFixture();
    // The tile's fixture slot is cleared even when no fixture was found, and the list is touched
    // only when one was.
    if (fixture != null) {
      game.fixtures.removeElement(fixture);
    }
    tile.clearFixture();
    Facility.refreshAll();
    
    game.refresh();
    gameState.routeMap.rebuild();
  }
  
  public static int countTenants(TenantType tenantType)
  {
    int count = 0;
    for (int i = 0; i < game.facilities.size(); i++)
    {
      Facility facility = (Facility)game.facilities.elementAt(i);
      TenantType type = facility.getType();
      // Only facilities with nonzero status count, and types are matched by id, so separate
      // TenantType objects with the same id are treated as one type.
      if ((facility.status != 0) && (type.id == tenantType.id)) {
        count++;
      }
    }
    return count;
  }
  
  public static void clearTile(int[] pos)
  {
    GameState gameState = GameState.getInstance();
    // Unlike removeFacility, this clears just the single tile at pos and then refreshes views and
    // routes.
    gameState.tiles[pos[1]][pos[0]].clear(true, true);
    Facility.refreshAll();
    
    game.refresh();
    gameState.routeMap.rebuild();
  }
  
  // Clears floor between selectStart and end, along the longer axis
  public static int clearLine(int[] end)
  {
    // Same axis choice and tie rule as buildLine, but it counts tiles whose floor was removed.
    GameState gameState = GameState.getInstance();
    int count;
    if (Math.abs(selectStart[1] - end[1]) >= Math.abs(selectStart[0] - end[0]))
    {
      int from;
      int to;
      if (selectStart[1] <= end[1])
      {
        from = selectStart[1];
        to = end[1];
      }
      else
      {
        from = end[1];
        to = selectStart[1];
      }
      count = 0;
      for (int y = from; y <= to; y++) {
        if ((y >= 0) && (y < gameState.tiles.length) && (Ground.isUsable(selectStart[0], y)))
        {
          Tile tile = gameState.tiles[y][selectStart[0]];
          if (tile.hasFloor())
          {
            tile.clearFloor();
            count++;
          }
        }
      }
    }
    else
    {
      int from;
      int to;
      if (selectStart[0] <= end[0])
      {
        from = selectStart[0];
        to = end[0];
      }
      else
      {
        from = end[0];
        to = selectStart[0];
      }
      count = 0;
      for (int x = from; x <= to; x++) {
        if ((x >= 0) && (x < gameState.tiles[selectStart[1]].length) && (Ground.isUsable(x, selectStart[1])))
        {
          Tile tile = gameState.tiles[selectStart[1]][x];
          if (tile.hasFloor())
          {
            tile.clearFloor();
            count++;
          }
        }
      }
    }
    // No refresh happens here, so the caller must refresh the facilities and the game after
    // clearing.
    return count;
  }
  
  public static boolean isSpecialKind(TenantType tenantType)
  {
    // True for kinds 1, 3, 4, 5 and 6 or any type with flag 64; kind 2, for example, is not
    // special unless it has flag 64.
    return (tenantType.kind == 1) || (tenantType.kind == 4) || (FlagUtil.isSet(tenantType.flags, 64)) || (tenantType.kind == 5) || (tenantType.kind == 3) || (tenantType.kind == 6);
  }
  
  // Restores the prompt once a shown message has timed out
  public static void tickMessage()
  {
    if (messageTimer > 0)
    {
      messageTimer -= 1;
      if (messageTimer <= 0) {
        resetMessage();
      }
    }
  }
  
  private static void resetMessage()
  {
    // Throws if messageIndex is outside promptMessages.
    message = promptMessages[messageIndex];
    messageTimer = 0;
  }
  
  public final void init()
  {
    // Each construction overwrites the shared statics, so the static helpers need at least one
    // TenantType built first.
    world = GameState.getInstance();
    game = GameData.get();
    visitCount = 0;
    pendingVisits = 0;
  }
  
  public final void readState(InputStream stream)
    throws IOException
  {
    // Reads fields in exactly the order writeState writes them: short, int, boolean, short, short;
    // any change must be made on both sides.
    status = StreamUtil.readShort(stream);
    timer = StreamUtil.readInt(stream);
    changed = StreamUtil.readBoolean(stream);
    visitCount = StreamUtil.readShort(stream);
    pendingVisits = StreamUtil.readShort(stream);
  }
  
  public final void writeState(OutputStream stream)
    throws IOException
  {
    StreamUtil.write(stream, (short)status);
    StreamUtil.write(stream, timer);
    StreamUtil.write(stream, changed);
    // The visit counters are cast to short, so values outside the 16-bit range do not survive a
    // save and load.
    StreamUtil.write(stream, (short)visitCount);
    StreamUtil.write(stream, (short)pendingVisits);
  }
  
  /**
   * Types with flag 1 start active, with changed cleared so they are not shown as new.
   */
  public final void reset()
  {
    // Status is set to 0 first so that activate always marks the type as changed, which the next
    // line then clears; types without flag 1 stay at 0 and keep their current changed value.
    status = 0;
    if (FlagUtil.isSet(flags, 1))
    {
      activate();
      changed = false;
    }
  }
  
  /**
   * changed is set only when coming from status 0. Kind 6 sets game flag 64. With flag 262144, every
   * call adds one pending visit, so repeated activation stacks them.
   */
  public final void activate()
  {
    if (status == 0) {
      changed = true;
    }
    status = 2;
    // The timer restarts at 0 on every activation, even for a type that is already active.
    timer = 0;
    if (status == 2)
    {
      if (kind == 6) {
        game.setFlag(64);
      }
      if (FlagUtil.isSet(flags, 262144)) {
        addVisit();
      }
    }
  }
  
  public final void addVisit()
  {
    pendingVisits += 1;
  }
  
  public final int getActiveCount()
  {
    // pendingVisits minus the number of facilities of this type (of any status), never below 0: 3
    // pending with 2 placed gives 1, and with 5 placed gives 0. With none pending it returns 0
    // without scanning.
    int remaining = 0;
    if (pendingVisits != 0)
    {
      int count = pendingVisits;
      for (int i = 0; i < game.facilities.size(); i++) {
        if (((Facility)game.facilities.elementAt(i)).getType().id == id) {
          count--;
        }
      }
      remaining = GameState.max(count, 0);
    }
    return remaining;
  }
}
