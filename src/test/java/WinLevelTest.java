import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The boss's tenth step wins a level; the third level's win ends the game. */
public class WinLevelTest
{
	/** Takes the boss's last damage step with the revolver; returns the level's health and bonus. */
	static int win(GameCanvas game) throws Exception
	{
		Host.read(() -> game.frontState = 6);
		Host.toBossLane(game);
		Host.read(() ->
		{
			game.bossDamage = 9;
			game.bossHitStep = 10;
			game.bossHitCount = 90;
			return null;
		});
		Host.press(Host.FIRE);
		Host.framesUntil(game, 200, () -> game.bossDestroyed == 1 || game.gameOver == 1);
		Host.release(Host.FIRE);
		return game.playerHealth + game.bonus;
	}

	@Test
	public void levelsBankHealthAndBonusAndTheLastEndsTheGame() throws Exception
	{
		ChicagowarsII_N40 midlet = Host.toMenu();
		GameCanvas game = Host.play(midlet);
		Host.pause(game);
		int banked = win(game);
		// the success text, then fire banks the level and opens the next description
		Host.framesUntil(game, 200, () -> game.canAdvance == 1);
		Host.key(Host.FIRE);
		assertEquals(banked, game.bankedScore);
		assertEquals(2, game.level);
		assertEquals(2, game.menuState);
		Host.key(Host.FIRE);
		assertEquals(0, game.menuState);

		banked += win(game);
		Host.framesUntil(game, 200, () -> game.canAdvance == 1);
		Host.key(Host.FIRE);
		assertEquals(banked, game.bankedScore);
		assertEquals(3, game.menuState);
		Host.key(Host.FIRE);
		assertEquals(3, game.level);

		int last = win(game);
		assertEquals(1, game.gameOver);
		assertEquals(banked + last, game.totalScore);
		Host.read(() -> SaveData.level = 1);
		SaveData.loadLevel();
		assertEquals(3, SaveData.level);
		Host.waitUntil(() -> Host.current() == midlet.topScoreForm);
	}
}
