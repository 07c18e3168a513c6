import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Semaphore;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Submit and Global Scorecard when the score server is down or failing, and the ways back. */
public class ScoreServerDownTest
{
	/** Sends a score from a new Submit form, and waits until the form leaves "Connection Failed". */
	static ScoreSubmitForm submitFails(ChicagowarsII_N40 midlet) throws Exception
	{
		Host.read(() -> midlet.menuCanvas.state = "wannacompete");
		Host.key(Host.LEFT_SOFT);
		ScoreSubmitForm form = midlet.scoreSubmitForm;
		Host.read(() -> { form.nickField.setString("Bob"); form.countryField.setString("Peru"); return null; });
		Host.command(form.okCommand);
		Host.waitUntil(() -> Host.texts(form).equals(Collections.singletonList("Connection Failed\n")));
		return form;
	}

	@Test
	public void failedConnectionsLeaveTheirMessages() throws Exception
	{
		ChicagowarsII_N40 midlet = Host.toMenu();
		MenuCanvas menu = midlet.menuCanvas;
		// No on "Submit your score" returns to the menu
		Host.read(() -> menu.state = "wannacompete");
		Host.key(Host.RIGHT_SOFT);
		assertEquals("menu", menu.state);

		ScoreSubmitForm form = submitFails(midlet);
		assertSame(form, Host.current());
		Host.command(form.cancelCommand);
		assertSame(menu, Host.current());
		assertEquals("menu", menu.state);

		Host.read(() -> menu.state = "HOF");
		Host.key(Host.LEFT_SOFT);
		GlobalScorecardForm list = midlet.scorecardForm;
		Host.waitUntil(() -> Host.texts(list).equals(Arrays.asList("Press \"Back\" to go back to the Main Menu.")));
		// the error alert, where it shows before the list, gives way to it
		Host.waitUntil(() -> Host.current() == list);
		Host.command(list.backCommand);
		assertSame(menu, Host.current());

		// a server that answers the submit with an error page, and holds the list back
		Semaphore answer = new Semaphore(0);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", exchange ->
		{
			boolean submit = exchange.getRequestURI().getPath().endsWith("scoresubmission.asp");
			byte[] body = (submit ? "<html>Internal Server Error</html>" : "Zed~~5~~").getBytes();
			if(!submit)
			{
				answer.acquireUninterruptibly();
			}
			exchange.sendResponseHeaders(submit ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		Host.command(submitFails(midlet).cancelCommand);

		// Cancel while the list is on its way: its late answer leaves the player where he went
		Host.read(() -> menu.state = "HOF");
		Host.key(Host.LEFT_SOFT);
		GlobalScorecardForm cancelled = midlet.scorecardForm;
		Host.command(cancelled.cancelCommand);
		Host.read(() -> menu.state = "about");
		answer.release();
		cancelled.t.join(10000);
		assertEquals("about", Host.read(() -> menu.state));
		assertSame(menu, Host.current());
		server.stop(0);
	}
}
