import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import scoreserver.ScoreServer;

/** A score sent from the Submit form is listed by the Global Scorecard. */
public class GlobalScoreTest
{
	@Test
	public void submittedScoreIsListedOnTheGlobalScorecard() throws Exception
	{
		ScoreServer.start(Integer.getInteger("http.proxyPort"));
		ChicagowarsII_N40 midlet = Host.toMenu();
		MenuCanvas menu = midlet.menuCanvas;
		// a game has ended with 420, and the menu offers to submit it
		Host.read(() -> midlet.gameCanvas.totalScore = 420);
		Host.read(() -> menu.state = "wannacompete");
		Host.key(Host.LEFT_SOFT);
		ScoreSubmitForm form = midlet.scoreSubmitForm;
		assertSame(form, Host.current());
		// a missing country, then a missing nick: the alert shows and nothing is sent
		Host.read(() -> { form.nickField.setString("Ann Lee"); return null; });
		Host.command(form.okCommand);
		assertTrue(Host.current() instanceof Alert);
		Host.waitUntil(() -> Host.current() == form);
		Host.read(() -> { form.nickField.setString(""); form.countryField.setString("Italy"); return null; });
		Host.command(form.okCommand);
		assertTrue(Host.current() instanceof Alert);
		Host.waitUntil(() -> Host.current() == form);
		Host.read(() -> { form.nickField.setString("Ann Lee"); return null; });
		Host.command(form.okCommand);
		Host.waitUntil(() -> Host.current() == menu);
		assertEquals("menu", menu.state);

		Host.key(Host.DOWN);
		Host.key(Host.DOWN);
		Host.key(Host.DOWN);
		Host.key(Host.FIRE);
		assertEquals("HOF", menu.state);
		Host.key(Host.LEFT_SOFT);
		GlobalScorecardForm list = midlet.scorecardForm;
		assertSame(list, Host.current());
		Host.waitUntil(() -> Host.texts(list).size() > 1);
		// listed once: the refused tries sent nothing
		assertEquals(Arrays.asList("Top 10 scores\n", "1. Ann_Lee - 420\n"), Host.texts(list));
		Host.command(list.backCommand);
		assertSame(menu, Host.current());
		assertEquals("menu", menu.state);
	}
}
