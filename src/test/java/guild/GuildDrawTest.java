/*
 * Renders guild screens into an off-screen 240 by 320 ARGB image through the kairo Graphics
 * wrapper and checks pixels or whole images. draw paints the image white, runs a drawing callback
 * and returns every pixel, so two drawings can be compared array to array. Expected text images
 * are made with text, which draws the same string in the style under test. Each test starts a
 * fresh game, and the default locale is set to English and restored afterwards.
 */
package guild;

import static org.junit.Assert.*;

import app.store.TenantType;
import app.store.Worker;
import core.GameData;
import core.GameState;
import core.NewGame;
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.*;
import java.util.function.Consumer;
import kairo.android.ui.Graphics;
import kairo.android.ui.TextStyle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GuildDrawTest {
	GameState s;
	BufferedImage img;
	/**
	 * Saved before any test changes it so tearDown can put it back.
	 */
	Locale locale = Locale.getDefault();

	@Before
	public void setUp() {
		s = NewGame.start();
		Locale.setDefault(Locale.ENGLISH);
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	// Draws on white; with src a blank sprite clears what it covers, so it shows.
	int[] draw(boolean src, Consumer<Graphics> f) {
		img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_ARGB);
		Graphics2D a = img.createGraphics();
		a.setColor(java.awt.Color.WHITE);
		a.fillRect(0, 0, 240, 320);
		if (src)
			a.setComposite(AlphaComposite.Src);
		f.accept(new Graphics(a));
		// Pixels come back row by row with a stride of 240.
		return img.getRGB(0, 0, 240, 320, null, 0, 240);
	}

	int px(int x, int y) {
		// Masks off alpha so the pixel compares against a plain RGB colour.
		return img.getRGB(x, y) & 0xFFFFFF;
	}

	// {min x, max x} of what is not white.
	int[] span() {
		int lo = 240, hi = -1;
		for (int x = 0; x < 240; x++)
			for (int y = 0; y < 320; y++)
				if (img.getRGB(x, y) != -1) {
					lo = Math.min(lo, x);
					hi = Math.max(hi, x);
				}
		// With nothing drawn this stays {240, -1}.
		return new int[] { lo, hi };
	}

	// Job 21: each of the four pages draws, the cursor's row highlighted, a craft shown on page 3.
	@Test
	public void memberListDrawsFourPages() {
		GameData.get().setFlag(64);
		s.staff[0].setupFromTemplate(s.items[3]);
		Vector m = new Vector(Arrays.asList(s.staff));
		for (int p = 0; p < 4; p++) {
			int page = p;
			// A cursor of 1 highlights the second row at y 115 while the first row, at y 96, keeps
			// the panel colour; rows are 19 pixels apart.
			draw(false, g -> GuildScreen.drawMemberList(g, page, 0, m, 1));
			assertEquals(DrawUtil.colorPanel, px(24, 96));
			assertEquals(DrawUtil.colorHighlight, px(24, 115));
		}
	}

	@Test
	public void memberListShowsFiveRowsFromItem() {
		// The list holds the staff twice, so there are more members than the five visible rows.
		Vector m = new Vector(Arrays.asList(s.staff));
		m.addAll(Arrays.asList(s.staff));
		// Starting from item 1 with cursor 3 highlights visible row 3 - 1 = 2.
		draw(false, g -> GuildScreen.drawMemberList(g, 0, 1, m, 3));
		for (int r = 0; r < 5; r++) {
			assertEquals(DrawUtil.colorFrame, px(100, r * 19 + 95));
			assertEquals(r == 2 ? DrawUtil.colorHighlight : DrawUtil.colorPanel, px(24, r * 19 + 96));
			assertEquals(r == 2 ? DrawUtil.colorHighlight : DrawUtil.colorPanel, px(24, r * 19 + 109));
		}
		// Below the fifth row, at y 190, there is panel and no frame, so a sixth row is not drawn.
		assertEquals(DrawUtil.colorPanel, px(100, 190));
	}

	/**
	 * Draws the string centred on x 120 at y 208, the layout the member screen is expected to use.
	 */
	int[] text(String t) {
		return draw(false, g -> {
			g.setColor(DrawUtil.colorNormal);
			g.drawAlignedText(TextStyle.parse("9"), t, 120, 208, 2);
		});
	}

	// Job 22: the stairs say what they do; an effect type states its effect, centred.
	@Test
	public void memberDescribesSpecialTypeOrEffect() {
		TenantType[] t = s.tenantTypes;
		// Both drawings must match pixel for pixel.
		assertArrayEquals(text("上下の階層に移動できます"), draw(false, g -> GuildScreen.drawMember(g, t[17])));
		draw(false, g -> GuildScreen.drawMember(g, t[4]));
		int[] sp = span();
		assertTrue(sp[1] - sp[0] > 50);
		// A left and right edge summing to 240 within 2 pixels means the text is centred on x 120.
		assertEquals(240, sp[0] + sp[1], 2);
	}

	@Test
	public void memberInfoSpecialKindsNoEffectAndRightAlign() {
		TenantType[] t = s.tenantTypes;
		int[] kinds = { 12, 13, 7 };
		String[] says = { "建設に使用する石を保管します", "魔法の絨毯を発着場", "従業員の部屋" };
		for (int i = 0; i < 3; i++) {
			TenantType k = t[kinds[i]];
			assertArrayEquals(text(says[i]), draw(false, g -> GuildScreen.drawMember(g, k)));
		}
		// Type 18 draws nothing, the same as an empty callback.
		assertArrayEquals(draw(false, g -> {}), draw(false, g -> GuildScreen.drawMember(g, t[18])));
		for (int id : new int[] { 2, 4, 8 }) {
			draw(false, g -> GuildScreen.drawMemberInfo(g, 200, 100, t[id], 4));
			int[] sp = span();
			// Info drawn at x 200 must end just left of that x, between 195 and 199, and start
			// left of 120.
			assertTrue(id + ": " + sp[1], sp[1] < 200 && sp[1] > 194 && sp[0] < 120);
		}
	}

	// Job 23: the selected craft's icon is drawn only once crafting is open (flag 33554432).
	@Test
	public void iconDrawnOnlyWithCraftFlag() {
		// With the Src composite, a transparent sprite pixel overwrites white with 0, so the
		// icon's 16 by 16 area from (50, 60) to (65, 75) shows as 0 and the rest stays -1.
		draw(true, g -> GuildScreen.drawIcon(g, 50, 60));
		assertEquals(-1, img.getRGB(50, 60));
		GameData.get().setFlag(33554432);
		draw(true, g -> GuildScreen.drawIcon(g, 50, 60));
		assertEquals(0, img.getRGB(50, 60));
		assertEquals(0, img.getRGB(65, 75));
		assertEquals(-1, img.getRGB(66, 60));
		assertEquals(-1, img.getRGB(50, 76));
	}

	@Test
	public void iconFollowsSelectionInCursorLowBits() {
		GameData d = GameData.get();
		d.setFlag(33554432);
		// The 0x20000 bit is set alongside selection 3 and the icon is still drawn; with selection
		// 4 nothing is drawn at (50, 60).
		d.cursor = 0x20000 | 3;
		draw(true, g -> GuildScreen.drawIcon(g, 50, 60));
		assertEquals(0, img.getRGB(50, 60));
		d.cursor = 4;
		draw(true, g -> GuildScreen.drawIcon(g, 50, 60));
		assertEquals(-1, img.getRGB(50, 60));
	}
}
