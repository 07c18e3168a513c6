import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Start Game, the story, the level menu, the level's description, then play. */
public class StartGameTest
{
	@Test
	public void storyThenLevelMenuThenDescriptionThenPlay() throws Exception
	{
		ChicagowarsII_N40 midlet = Host.toMenu();
		GameCanvas game = midlet.gameCanvas;
		Host.key(Host.FIRE);
		assertSame(game, Host.current());
		assertEquals(1, game.onTitle);
		Host.hold(Host.DOWN, 300);
		assertTrue(game.scrollOffset < 0);
		Host.waitUntil(() -> Host.read(() -> Host.pixel(64, 22) == Host.ARROW));

		Host.key(Host.FIRE);
		Host.waitUntil(() -> Host.read(() -> game.overlayActive == 0));
		// only Death Chase is unlocked: up and down stay on it, the other two show locks
		Host.key(Host.DOWN);
		assertEquals(1, game.level);
		Host.key(Host.UP);
		assertEquals(1, game.level);
		Host.waitUntil(() -> Host.read(() -> Host.pixel(6, 64) == 0x646464 && Host.pixel(6, 79) == 0x646464));

		Host.key(Host.FIRE);
		assertEquals(1, game.menuState);
		// the description starts at its top, however far the story was scrolled
		assertEquals(0, game.scrollOffset);
		Host.hold(Host.DOWN, 300);
		assertTrue(game.scrollOffset < 0);

		Host.key(Host.FIRE);
		assertEquals(0, game.menuState);
		assertEquals(1, game.gameStarted);
		int tick = Host.read(() -> game.tick);
		Host.waitUntil(() -> Host.read(() -> game.tick > tick + 5));
	}
}
