/*
 * Walks the in-game menu that the left soft key opens: the selection wraps at both ends of its
 * four items, Continue resumes the game, New Game restarts at level 1 with both scores cleared
 * while the reached level stays stored, Menu returns to the main menu, and Exit ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The in-game menu's Continue, New Game, Menu and Exit. */
public class InGameMenuTest
{
	@Test
	public void continueNewGameMenuAndExit() throws Exception
	{
		ChicagowarsII_N40 midlet = Host.toMenu();
		MenuCanvas menu = midlet.menuCanvas;
		GameCanvas game = Host.play(midlet);
		Host.key(Host.LEFT_SOFT);
		assertSame(menu, Host.current());
		assertEquals("submenu", menu.state);
		// From item 0, up wraps to the last item, 3, and down then wraps back to 0.
		Host.key(Host.UP);
		assertEquals(3, menu.selectedIndex);
		Host.key(Host.DOWN);
		assertEquals(0, menu.selectedIndex);
		Host.key(Host.FIRE);
		assertSame(game, Host.current());

		// New Game, with level 2 reached: the level is stored, the score reset, the level menu at 1
		Host.read(() ->
		{
			game.level = 2;
			game.totalScore = 70;
			game.bankedScore = 70;
			return null;
		});
		Host.key(Host.LEFT_SOFT);
		Host.key(Host.DOWN);
		Host.key(Host.FIRE);
		assertSame(game, Host.current());
		assertEquals(1, game.level);
		assertEquals(0, game.gameStarted);
		assertEquals(0, game.totalScore);
		assertEquals(0, game.bankedScore);
		// Clearing the static field first means loadLevel's 2 must come from storage.
		Host.read(() -> SaveData.level = 1);
		SaveData.loadLevel();
		assertEquals(2, SaveData.level);

		Host.key(Host.LEFT_SOFT);
		Host.key(Host.DOWN);
		Host.key(Host.DOWN);
		Host.key(Host.FIRE);
		assertEquals("menu", menu.state);

		// Fire on the main menu's first item goes straight back to the same game canvas.
		Host.key(Host.FIRE);
		assertSame(game, Host.current());
		Host.key(Host.LEFT_SOFT);
		Host.key(Host.UP);
		Host.pressExit(midlet);
	}
}
