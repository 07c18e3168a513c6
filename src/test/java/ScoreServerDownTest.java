import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Jobs 8 and 9 with no score server listening, and the ways back to the menu. */
public class ScoreServerDownTest
{
	@Test
	public void failedConnectionsLeaveTheirMessages() throws Exception
	{
		ChicagowarsII_N40 midlet = Host.toMenu();
		MenuCanvas menu = midlet.menuCanvas;
		// No on "Submit your score" returns to the menu
		Host.read(() -> menu.state = "wannacompete");
		Host.key(Host.RIGHT_SOFT);
		assertEquals("menu", menu.state);

		Host.read(() -> menu.state = "wannacompete");
		Host.key(Host.LEFT_SOFT);
		ScoreSubmitForm form = midlet.scoreSubmitForm;
		Host.read(() -> { form.nickField.setString("Bob"); form.countryField.setString("Peru"); return null; });
		Host.command(form.okCommand);
		Host.waitUntil(() -> Host.texts(form).equals(Collections.singletonList("Connection Failed\n")));
		assertSame(form, Host.current());
		Host.command(form.cancelCommand);
		assertSame(menu, Host.current());
		assertEquals("menu", menu.state);

		Host.read(() -> menu.state = "HOF");
		Host.key(Host.LEFT_SOFT);
		GlobalScorecardForm list = midlet.scorecardCanvas;
		Host.waitUntil(() -> Host.texts(list).equals(Arrays.asList("Press \"Back\" to go back to the Main Menu.")));
		// the error alert, where it shows before the list, gives way to it
		Host.waitUntil(() -> Host.current() == list);
		Host.command(list.backCommand);
		assertSame(menu, Host.current());
	}
}
