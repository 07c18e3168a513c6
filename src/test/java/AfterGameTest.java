/*
 * Checks that the main menu's first item resumes a running game as Continue, then, once the game
 * has ended, restarts that same canvas as Play Again with its score, health and car reset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The menu's first item reads Continue during a game and Play Again after it. */
public class AfterGameTest
{
	@Test
	public void continueDuringAGameAndPlayAgainAfterIt() throws Exception
	{
		ChicagowarsII_N40 midlet = Host.toMenu();
		MenuCanvas menu = midlet.menuCanvas;
		GameCanvas game = Host.play(midlet);
		// Left soft opens the in-game menu, and its third item leads back to the main menu.
		Host.key(Host.LEFT_SOFT);
		Host.key(Host.DOWN);
		Host.key(Host.DOWN);
		Host.key(Host.FIRE);
		Host.waitUntil(() -> Host.read(() -> menu.menuItems[0].equals("Continue")));
		Host.key(Host.FIRE);
		assertSame(game, Host.current());
		assertEquals(1, game.gameStarted);

		// the game ends above a stored score; Cancel skips the table
		Host.pause(game);
		Host.lose(game, 40);
		TopScoreForm form = midlet.topScoreForm;
		assertSame(form, Host.current());
		Host.command(form.cancelCommand);
		assertEquals("wannacompete", menu.state);
		// The stored top score is still 0, so Cancel wrote nothing.
		int[] scores = new int[6];
		SaveData.loadScores(new String[6], scores);
		assertEquals(0, scores[0]);
		// Right soft answers No to submitting the score.
		Host.key(Host.RIGHT_SOFT);
		Host.waitUntil(() -> Host.read(() -> menu.menuItems[0].equals("Play Again")));

		Host.key(Host.FIRE);
		assertSame(game, Host.current());
		assertEquals(0, game.totalScore);
		assertEquals(0, game.gameOver);
		// A restart clears gameStarted, unlike Continue above, which kept it at 1.
		assertEquals(0, game.gameStarted);
		assertEquals(140, game.playerHealth);
		assertEquals(0, game.carState);
	}
}
