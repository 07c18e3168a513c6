import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A crash burns the car, the game-over text shows the score, then the game ends. */
public class LoseTest
{
	@Test
	public void crashBurnsTheCarAndEndsTheGame() throws Exception
	{
		ChicagowarsII_N40 midlet = Host.toMenu();
		GameCanvas game = Host.play(midlet);
		Host.pause(game);
		Host.crash(game);
		int y = game.carY;
		Host.frames(game, 10);
		assertTrue(game.carY > y);
		// a lost level 1 scores its bonus alone: the health counts nothing
		Host.framesUntil(game, 200, () -> game.levelLost == 1);
		assertEquals(0, game.playerHealth);
		assertEquals(0, game.totalScore);
		Host.framesUntil(game, 200, () -> game.gameOver == 1);
		// no stored score is beaten: straight to "Submit your score"
		Host.waitUntil(() -> Host.current() == midlet.menuCanvas);
		assertEquals("wannacompete", midlet.menuCanvas.state);
		assertSame(null, midlet.topScoreForm);
	}
}
