import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** A total above a stored score is entered into the table under a name. */
public class TopScoreEntryTest
{
	@Test
	public void nameAndScoreGoIntoTheStoredTableSorted() throws Exception
	{
		ChicagowarsII_N40 midlet = Host.toMenu();
		SaveData.saveScores(new String[] {"a", "b", "c", "d", "e", "f"}, new int[] {500, 400, 300, 200, 100, 0});
		GameCanvas game = Host.play(midlet);
		Host.pause(game);
		// a lost level 2 scores the banked score and its bonus, and stores the level reached
		Host.read(() ->
		{
			game.level = 2;
			game.bankedScore = 100;
			return null;
		});
		Host.lose(game, 30);
		assertEquals(130, game.totalScore);
		Host.read(() -> SaveData.level = 1);
		SaveData.loadLevel();
		assertEquals(2, SaveData.level);

		TopScoreForm form = midlet.topScoreForm;
		assertSame(form, Host.current());
		Host.command(form.okCommand);
		assertTrue(Host.current() instanceof Alert);
		Host.waitUntil(() -> Host.current() == form);
		Host.read(() ->
		{
			form.nameField.setString("zed");
			return null;
		});
		Host.command(form.okCommand);
		assertSame(midlet.menuCanvas, Host.current());
		assertEquals("wannacompete", midlet.menuCanvas.state);
		// sorted in; the lowest goes to the sixth slot, which is not shown
		String[] names = new String[6];
		int[] scores = new int[6];
		SaveData.loadScores(names, scores);
		assertArrayEquals(new int[] {500, 400, 300, 200, 130, 100}, scores);
		assertArrayEquals(new String[] {"a", "b", "c", "d", "zed", "e"}, names);
	}
}
