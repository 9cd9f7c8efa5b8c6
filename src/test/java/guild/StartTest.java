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

	// Job 1: the host's loop loads the game, then runs and draws the guild screen until it is done.
	@Test
	public void playLoadsRunsAndDrawsGuildScreen() throws Exception {
		GameState.instance = null;
		TenantType.setMessageIndex(0);
		BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
		Main.play(new GuildScreen(), new Graphics(img.createGraphics()), new Canvas());
		assertEquals(19, GameState.instance.tenantTypes.length);
		assertEquals(DrawUtil.colorPanel, img.getRGB(239, 319) & 0xFFFFFF);
		boolean text = false;
		for (int x = 4; x < 120; x++)
			for (int y = 4; y < 20; y++)
				text |= (img.getRGB(x, y) & 0xFFFFFF) == DrawUtil.colorNormal;
		assertTrue(text);
	}
}
