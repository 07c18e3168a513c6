import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The reached level and the top-score table are loaded when the MIDlet starts again. */
public class SavedProgressTest
{
	@Test
	public void aRestartUnlocksTheStoredLevelAndShowsTheStoredTable() throws Exception
	{
		ChicagowarsII_N40 first = Host.toMenu();
		String[] names = {"zed", "amy", "bo", "cy", "di", "ed"};
		int[] scores = {90, 80, 70, 60, 50, 40};
		Host.read(() ->
		{
			SaveData.level = 3;
			SaveData.saveLevel();
			SaveData.saveScores(names, scores);
			return null;
		});
		Host.key(Host.UP);
		Host.pressExit(first);
		// a phone starts the MIDlet with its classes fresh
		SaveData.level = 1;
		SaveData.names = new String[] {"A", "B", "C", "D", "E", "F"};
		SaveData.scores = new int[6];

		ChicagowarsII_N40 midlet = Host.toMenu(Host.restart());
		assertEquals(3, SaveData.level);
		Host.key(Host.DOWN);
		Host.key(Host.DOWN);
		Host.key(Host.FIRE);
		assertEquals("topscore", midlet.menuCanvas.state);
		assertArrayEquals(names, SaveData.names);
		assertArrayEquals(scores, SaveData.scores);

		// the level menu cycles through the three levels, wrapping at both ends, with no locks
		Host.key(Host.RIGHT_SOFT);
		Host.read(() -> midlet.menuCanvas.selectedIndex = 0);
		GameCanvas game = midlet.gameCanvas;
		Host.key(Host.FIRE);
		Host.key(Host.FIRE);
		Host.waitUntil(() -> Host.read(() -> game.overlayActive == 0));
		int[] cycle = {2, 3, 1};
		for(int level : cycle)
		{
			Host.key(Host.DOWN);
			assertEquals(level, game.level);
		}
		Host.key(Host.UP);
		assertEquals(3, game.level);
		Host.waitUntil(() -> Host.read(() -> Host.pixel(6, 64) == Host.PANEL && Host.pixel(6, 79) == Host.PANEL));
	}
}
