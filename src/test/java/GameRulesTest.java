import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules play rests on, each from a fresh run of level 1, stepped frame by frame. */
public class GameRulesTest
{
	static GameCanvas game;

	@BeforeClass
	public static void startPlaying() throws Exception
	{
		game = Host.play(Host.toMenu());
		Host.pause(game);
	}

	@Before
	public void freshRun() throws Exception
	{
		Host.read(() ->
		{
			game.resetGame();
			game.frontState = 6;
			game.spikeState = -1;
			return null;
		});
	}

	@Test
	public void laneChangeTakesElevenFramesAndTheEdgeBouncesBack() throws Exception
	{
		Host.key(Host.LEFT);
		Host.frames(game, 10);
		assertEquals(1, game.carState);
		Host.frames(game, 1);
		assertEquals(0, game.carState);
		assertEquals(58, game.carX);
		assertEquals(95, game.carY);
		Host.key(Host.RIGHT);
		Host.frames(game, 11);
		// at the right edge the car swerves out and comes back to its lane
		Host.key(Host.RIGHT);
		Host.frames(game, 4);
		assertTrue(game.carX > 85);
		Host.frames(game, 7);
		assertEquals(0, game.carState);
		assertEquals(85, game.carX);
		assertEquals(95, game.carY);
		// the opposite key is ignored while one is held
		Host.press(Host.RIGHT);
		Host.key(Host.LEFT);
		assertEquals(2, game.carState);
		Host.release(Host.RIGHT);
	}

	@Test
	public void hitTestLooksForTheSecondBoxsCornersAndCentreInsideTheFirst()
	{
		assertTrue(game.hitTest(null, 0, 0, 5, 5, 10, 10, 2, 2));
		assertTrue(game.hitTest(null, 0, 0, -1, -1, 10, 10, 2, 2));
		assertTrue(game.hitTest(null, 4, 4, 0, 0, 4, 4, 10, 10));
		// boxes that only touch, and a first box inside a larger second one, do not hit
		assertFalse(game.hitTest(null, 0, 0, 10, 5, 10, 10, 2, 2));
		assertFalse(game.hitTest(null, 0, 0, -10, -10, 4, 4, 30, 30));
	}

	@Test
	public void revolverHitsGiveTheBossADamageStepEveryNineAfterTheFirstTen() throws Exception
	{
		Host.toBossLane(game);
		Host.press(Host.FIRE);
		Host.framesUntil(game, 500, () -> game.bossHitCount == 9);
		assertEquals(0, game.bossDamage);
		Host.framesUntil(game, 50, () -> game.bossHitCount == 10);
		assertEquals(1, game.bossDamage);
		assertEquals(10, game.bonus);
		Host.framesUntil(game, 500, () -> game.bossHitCount == 19);
		assertEquals(2, game.bossDamage);
		// the boss's bar moves right 4 pixels a step; the tenth step destroys the boss
		Host.read(() -> game.bossDamage = 9);
		Host.framesUntil(game, 500, () -> game.bossHitCount == 28);
		Host.frames(game, 1);
		assertEquals(1, game.bossDestroyed);
		Host.release(Host.FIRE);
	}

	@Test
	public void gunPickupFiresBurstsUntilItsTenRoundsAreSpentThenReloads() throws Exception
	{
		Host.toBossLane(game);
		Host.read(() ->
		{
			game.spikeState = 1;
			game.spikeLane = game.bossLane;
			game.spikeTimer = 21;
			game.spikeY = 40;
			return null;
		});
		Host.framesUntil(game, 20, () -> game.spikeLanded == 1);
		Host.press(Host.FIRE);
		Host.frames(game, 1);
		assertTrue(game.bulletCount > 0);
		assertEquals(20, game.bulletYs[4] - game.bulletYs[0]);
		Host.framesUntil(game, 300, () -> game.ammo == 0);
		assertEquals(1, game.bossDamage);
		assertEquals(0, game.spikeLanded);
		Host.release(Host.FIRE);
		Host.frames(game, 20);
		assertEquals(0, game.ammo);
		Host.frames(game, 1);
		assertEquals(10, game.ammo);
	}

	@Test
	public void theBarsMoveWithTheDamage() throws Exception
	{
		Host.read(() ->
		{
			game.playerDamage = 2;
			game.bossDamage = 3;
			return null;
		});
		// the player's bar moves 3 pixels left a point, the boss's 4 right a step
		Host.frames(game, 1);
		int[] row = new int[128];
		Host.frame.getRGB(row, 0, 128, 0, 11, 128, 1);
		assertEquals(Host.LIFE_BAR, row[52 - 6] & 0xFFFFFF);
		assertFalse(Host.LIFE_BAR == (row[52 - 5] & 0xFFFFFF));
		assertEquals(Host.LIFE_BAR, row[75 + 12] & 0xFFFFFF);
		assertFalse(Host.LIFE_BAR == (row[75 + 11] & 0xFFFFFF));
		// thirteen points destroy the car
		Host.read(() -> game.playerDamage = 13);
		Host.frames(game, 1);
		assertEquals(5, game.carState);
	}

	@Test
	public void trafficRoadblocksAndPoliceDestroyTheCar() throws Exception
	{
		Host.crash(game);
		assertEquals(1, game.frontHit);
		Host.read(() ->
		{
			game.resetGame();
			game.frontState = 6;
			game.level = 2;
			game.blockState = 1;
			game.blockLane = 3;
			game.blockTimer = 16;
			game.blockY = 60;
			return null;
		});
		Host.framesUntil(game, 20, () -> game.carState == 5);
		Host.read(() ->
		{
			game.resetGame();
			game.frontState = 6;
			game.blockDone = 1;
			game.policeState = 1;
			game.policeLane = 3;
			game.policeTimer = 31;
			game.policeY = 60;
			return null;
		});
		Host.framesUntil(game, 20, () -> game.carState == 5);
		assertEquals(1, game.policeHit);
	}
}
