/*
 * Holds the single loaded game. The first getInstance call builds a 12x16 grid of tiles, reads
 * each data table from a classpath text file by reflection, picks out the wall and rock types, and
 * resets every tenant type, company and worker to a new game. Callers everywhere reach the tables
 * and the map through getInstance, so that first call does all the loading. The draw helpers paint
 * panels, titles, values and bars in DrawUtil's colours on a 240-pixel-wide screen.
 */
package core;

import app.store.BuildingPlan;
import app.store.Company;
import app.store.Item;
import app.store.Recruit;
import app.store.Task;
import app.store.TenantType;
import app.store.Worker;
import guild.DrawUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import kairo.android.ui.Graphics;
import kairo.android.ui.Icon;
import kairo.android.ui.Image;
import kairo.android.ui.TextStyle;
import kairo.android.util.TextUtil;
import model.Tile;

// The loaded game: the data tables from data/*.txt, the map, and the shared resources.
public final class GameState {
   // The size of the map in tiles; rows run downward and the last one is the ground.
   public static final int MAP_WIDTH = 12;
   public static final int MAP_HEIGHT = 16;
   public static GameState instance;
   public TenantType[] tenantTypes;
   public Company[] companies;
   public BuildingPlan[] plans;
   public Worker[] staff;
   public Item[] items;
   public Recruit[] recruits;
   public Task[] tasks;
   /**
    * Indexed [y][x], so tiles.length is the row count and tiles[tiles.length - 1] is the ground
    * row.
    */
   public Tile[][] tiles;
   public RouteMap routeMap = new RouteMap();
   public Calendar calendar = new Calendar();
   public Tally tally = new Tally();
   public Resources resources = new Resources();
   public Vector buildings = new Vector();
   public Vector notices = new Vector();

   public static final class Calendar {
      public int[] date = new int[3];
   }

   public static final class Tally {
      public int[] values = new int[3];
   }

   // The game's art is not shipped: every image is a blank placeholder of eight 16-pixel frames.
   public static final class Resources {
      /**
       * Every slot holds the same blank Image object rather than a copy each.
       */
      public Image[] images = new Image[148];
      public Icon[] icons = new Icon[19];

      Resources() {
         Image blank = new Image(128, 16);
         for(int i = 0; i < this.images.length; ++i) {
            this.images[i] = blank;
         }

         for(int i = 0; i < this.icons.length; ++i) {
            this.icons[i] = new Icon(i, 0);
         }
      }
   }

   // Creates the one instance and assigns it before loading, since the rows call back here.
   public static GameState getInstance() {
      if (instance == null) {
         instance = new GameState();
         instance.load();
      }

      return instance;
   }

   private void load() {
      // Every cell gets its own Tile that knows its x and y, so RouteMap and GameData.getHeight
      // can read any cell without a null check.
      this.tiles = new Tile[MAP_HEIGHT][MAP_WIDTH];
      for(int y = 0; y < MAP_HEIGHT; ++y) {
         for(int x = 0; x < MAP_WIDTH; ++x) {
            this.tiles[y][x] = new Tile(x, y);
         }
      }

      // tenantTypes must be read before the wall and rock scan below, and items before defaultItem
      // is taken.
      this.tenantTypes = (TenantType[])readTable("tenant", TenantType.class);
      this.companies = (Company[])readTable("company", Company.class);
      this.plans = (BuildingPlan[])readTable("plan", BuildingPlan.class);
      this.staff = (Worker[])readTable("worker", Worker.class);
      this.items = (Item[])readTable("item", Item.class);
      this.recruits = (Recruit[])readTable("recruit", Recruit.class);
      this.tasks = (Task[])readTable("task", Task.class);
      // The scan runs downward and the last match wins, so the lowest-index type of kind 5 or kind
      // 4 ends up in wallType or rockType.
      for(int i = this.tenantTypes.length - 1; i >= 0; --i) {
         if (this.tenantTypes[i].kind == 5) {
            TenantType.wallType = this.tenantTypes[i];
         } else if (this.tenantTypes[i].kind == 4) {
            TenantType.rockType = this.tenantTypes[i];
         }
      }

      // With an empty item table this throws ArrayIndexOutOfBoundsException.
      Item.defaultItem = this.items[0];
      // A new game.
      for(int i = 0; i < this.tenantTypes.length; ++i) {
         this.tenantTypes[i].reset();
      }

      for(int i = 0; i < this.companies.length; ++i) {
         this.companies[i].resetProgress();
      }

      for(int i = 0; i < this.staff.length; ++i) {
         this.staff[i].resetStats();
         this.staff[i].finishWork();
      }
   }

   // One object a non-empty line of data/NAME.txt, made by the type's (String line) constructor.
   private static Object readTable(String name, Class type) {
      Vector rows = new Vector();
      // getResourceAsStream returns null for a missing file, and InputStreamReader then throws
      // NullPointerException, which none of the catches below handles.
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(GameState.class.getResourceAsStream("/data/" + name + ".txt"), "UTF-8"))) {
         for(String line = reader.readLine(); line != null; line = reader.readLine()) {
            // Empty lines are skipped, so a trailing newline adds no row. A line of spaces still
            // reaches the constructor.
            if (line.length() > 0) {
               // The type needs a public constructor taking one String, because getConstructor
               // finds public constructors only.
               rows.addElement(type.getConstructor(String.class).newInstance(line));
            }
         }
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      } catch (InvocationTargetException e) {
         // Rethrows the constructor's own exception, such as a NumberFormatException from a bad
         // field, instead of the reflection wrapper.
         throw (RuntimeException)e.getCause();
      } catch (ReflectiveOperationException e) {
         // Other reflection failures, such as a missing constructor, become an
         // IllegalStateException.
         throw new IllegalStateException(e);
      }

      // Array.newInstance makes an array of the row type itself, so the caller's cast to
      // TenantType[] and the like succeeds where a plain Object[] would not.
      Object table = Array.newInstance(type, rows.size());
      rows.copyInto((Object[])table);
      return table;
   }

   /**
    * For example, clamp(-3, 0, 10) gives 0 and clamp(15, 0, 10) gives 10.
    */
   public static int clamp(int value, int min, int max) {
      return value < min ? min : (value > max ? max : value);
   }

   public static int max(int a, int b) {
      return a > b ? a : b;
   }

   public static String format(String text, String arg) {
      return TextUtil.formatPlain(text, arg);
   }

   public static String highlight(String text) {
      return "<co=0065FF>" + text + "</co>";
   }

   /**
    * An id already in the list is added again; hasBuilding only tests for a match.
    */
   public final DrawUtil addBuilding(int id, String title, String text) {
      DrawUtil building = new DrawUtil(id);
      this.buildings.addElement(building);
      return building;
   }

   public final boolean hasBuilding(int id) {
      for(int i = 0; i < this.buildings.size(); ++i) {
         if (((DrawUtil)this.buildings.elementAt(i)).id == id) {
            return true;
         }
      }

      return false;
   }

   public final void enqueue(DrawUtil notice) {
      this.notices.addElement(notice);
   }

   // A frame of width by height, centred on the screen from y, with the title on its top edge.
   public final void drawTitle(Graphics g, int width, int height, int y, String title) {
      // The screen is 240 wide, so a width of 200 starts at x = 20. The title is centred on x =
      // 120, 4 pixels below the top.
      drawPanel(g, (240 - width) / 2, y, width, height);
      g.setColor(DrawUtil.colorNormal);
      g.drawAlignedText(TextStyle.parse("12"), title, 120.0F, y + 4, 2);
   }

   public final void drawPanel(Graphics g, int x, int y, int width, int height) {
      g.setColor(DrawUtil.colorFrame);
      g.fillRect(x, y, width, height);
      g.setColor(DrawUtil.colorPanel);
      g.fillRect(x + 1, y + 1, width - 2, height - 2);
   }

   // The value, right-aligned on x in a field of the given width.
   public final void drawValue(Graphics g, int x, int y, int value, int width) {
      g.setColor(DrawUtil.colorNormal);
      g.drawAlignedText(TextStyle.parse("10"), String.valueOf(value), x, y, 4);
   }

   // A bar of the given width ending on x, filled to value out of 999, and the value over it.
   public final void drawStat(Graphics g, int width, int value, int x, int y, int height) {
      g.setColor(DrawUtil.colorDim);
      g.fillRect(x - width, y + 11, width, height);
      g.setColor(DrawUtil.colorBar);
      // Integer arithmetic: a width of 100 and a value of 500 fill 100 * 500 / 999 = 50 pixels.
      g.fillRect(x - width, y + 11, width * value / 999, height);
      drawValue(g, x, y, value, width);
   }

   public final void drawPercent(Graphics g, int x, int y, int percent) {
      g.setColor(DrawUtil.colorNormal);
      g.drawAlignedText(TextStyle.parse("10"), percent + "%", x, y, 4);
   }
}
