package guild;

import static org.junit.Assert.*;

import app.store.TenantType;
import core.GameState;
import core.NewGame;
import java.awt.Canvas;
import java.awt.image.BufferedImage;
import kairo.android.ui.Graphics;
import org.junit.Before;
import org.junit.Test;

public class StartTest {
	@Before
	public void setUp() {
		NewGame.start();
	}

	// Job 1: the host's loop loads the game, then runs and draws the guild screen until it is done:
	// page 0 of the hired staff, the cursor on the first row, the message below the list.
	@Test
	public void playLoadsRunsAndDrawsGuildScreen() throws Exception {
		GameState.instance = null;
		TenantType.setMessageIndex(0);
		BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
		Main.play(new GuildScreen(), new Graphics(img.createGraphics()), new Canvas());
		assertEquals(19, GameState.instance.tenantTypes.length);
		assertEquals(DrawUtil.colorHighlight, img.getRGB(24, 96) & 0xFFFFFF);
		assertEquals(DrawUtil.colorPanel, img.getRGB(24, 115) & 0xFFFFFF);
		for (int row = 0; row < 4; row++)
			assertEquals(row < 3, text(img, 48, row * 19 + 97, 90));
		assertTrue(text(img, 4, 262, 116));
	}

	static boolean text(BufferedImage img, int x0, int y0, int width) {
		boolean text = false;
		for (int x = x0; x < x0 + width; x++)
			for (int y = y0; y < y0 + 14; y++)
				text |= (img.getRGB(x, y) & 0xFFFFFF) == DrawUtil.colorNormal;
		return text;
	}
}
