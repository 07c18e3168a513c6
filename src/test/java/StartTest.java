import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Loading screen with a growing red bar, then the intro, looping; fire opens the menu. */
public class StartTest
{
	@Test
	public void loadingScreenThenIntroThenFireOpensTheMainMenu() throws Exception
	{
		ChicagowarsII_N40 midlet = Host.start();
		MenuCanvas menu = midlet.menuCanvas;
		// the red bar grows over the black one
		Host.waitUntil(() -> Host.read(() -> menu.state.equals("loading") && menu.loadProgress >= 20
			&& Host.pixel(13, 118) == 0xFF0000 && Host.pixel(115, 118) == 0));
		Host.waitUntil(() -> Host.read(() -> menu.state.equals("intro")));
		// the intro loops: the step counter wraps after 16 frames
		Host.waitUntil(() -> Host.read(() -> menu.introStep == 16));
		Host.waitUntil(() -> Host.read(() -> menu.introStep == 2));
		assertEquals("intro", menu.state);
		Host.key(Host.FIRE);
		assertEquals("menu", Host.read(() -> menu.state));
		assertSame(menu, midlet.display.getCurrent());
		// the first item is highlighted
		Host.waitUntil(() -> Host.read(() -> Host.pixel(6, 23) == 0xB87121));
		// a call pauses the MIDlet, and it resumes on the menu, still painted
		MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
		Host.read(() -> { access.pauseApp(); access.startApp(); return null; });
		assertSame(menu, Host.current());
		int frame = Host.read(() -> menu.frameCounter);
		Host.waitUntil(() -> Host.read(() -> menu.frameCounter > frame));
	}
}
