/*
 * Pauses level 1 and steps frames by hand to move the car one lane each way and fire, then
 * unpauses with the right soft key and checks that tick advances again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Lanes, the revolver, and the right soft key's pause. */
public class PlayTest
{
	@Test
	public void steerShootPauseAndContinue() throws Exception
	{
		GameCanvas game = Host.play(Host.toMenu());
		Host.pause(game);
		assertTrue(game.paused);
		int tick = Host.read(() -> game.tick);
		Thread.sleep(200);
		assertEquals(tick, game.tick);

		Host.key(Host.LEFT);
		Host.frames(game, 11);
		assertEquals(58, game.carX);
		// Raw code -4 moves the car back right, from 58 to 85.
		Host.key(-4);
		Host.frames(game, 11);
		assertEquals(85, game.carX);
		Host.press(Host.FIRE);
		Host.frames(game, 1);
		assertTrue(game.shotState > 0);
		Host.release(Host.FIRE);

		Host.key(Host.RIGHT_SOFT);
		assertFalse(game.paused);
		Host.waitUntil(() -> Host.read(() -> game.tick > tick + 5));
	}
}
