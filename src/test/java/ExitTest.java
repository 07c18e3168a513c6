import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Exit stores the highest level reached, then the MIDlet ends. */
public class ExitTest
{
	@Test
	public void exitStoresTheLevelReachedAndEnds() throws Exception
	{
		ChicagowarsII_N40 midlet = Host.toMenu();
		Host.read(() -> midlet.gameCanvas.level = 3);
		Host.key(Host.UP);
		Host.pressExit(midlet);
		SaveData.level = 1;
		SaveData.loadLevel();
		assertEquals(3, SaveData.level);
	}
}
