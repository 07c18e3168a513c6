/*
 * Uses one MIDlet for the whole class, so before each test the right soft key backs out of any
 * open screen and the selection is reset to 0.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu and the screens below it. */
public class MenuScreensTest
{
	static MenuCanvas menu;

	@BeforeClass
	public static void startMidlet() throws Exception
	{
		menu = Host.toMenu().menuCanvas;
	}

	@Before
	public void backToTheFirstItem() throws Exception
	{
		Host.key(Host.RIGHT_SOFT);
		Host.read(() -> menu.selectedIndex = 0);
	}

	/**
	 * Row n's highlight is sampled at x 6, y 24 + 15n, a 15-pixel row pitch, so row 5 is sampled
	 * at y 99.
	 */
	static boolean highlighted(int row) throws Exception
	{
		return Host.read(() -> Host.pixel(6, 24 + row * 15) == Host.HIGHLIGHT);
	}

	@Test
	public void mainMenuWrapsAtBothEndsAndOpensEachItem() throws Exception
	{
		Host.key(Host.UP);
		assertEquals(5, menu.selectedIndex);
		Host.waitUntil(() -> highlighted(5) && !highlighted(0));
		// Raw code -2 moves the selection on from 5, wrapping it to 0.
		Host.key(-2);
		assertEquals(0, menu.selectedIndex);
		// Rows 1 to 4 open these states in order, and right soft returns each to "menu".
		String[] screens = {"instruction", "topscore", "HOF", "about"};
		for(int i = 0; i < screens.length; i++)
		{
			int row = i + 1;
			Host.key(Host.DOWN);
			Host.waitUntil(() -> highlighted(row));
			Host.key(Host.FIRE);
			assertEquals(screens[i], menu.state);
			Host.key(Host.RIGHT_SOFT);
			assertEquals("menu", menu.state);
		}
	}

	@Test
	public void topScoreShowsTheStoredTableHighestFirst() throws Exception
	{
		Host.read(() ->
		{
			SaveData.names = new String[] {"ann", "bob", "cy", "dee", "eve", "fay"};
			SaveData.scores = new int[] {10, 50, 30, 0, 20, 40};
			return null;
		});
		Host.key(Host.DOWN);
		Host.key(Host.DOWN);
		Host.key(Host.FIRE);
		assertEquals("topscore", menu.state);
		// Opening Top Score sorts both arrays in step, highest first, and the wait watches slot 0
		// reach 50.
		Host.waitUntil(() -> Host.read(() -> SaveData.scores[0] == 50));
		assertArrayEquals(new int[] {50, 40, 30, 20, 10, 0}, SaveData.scores);
		assertArrayEquals(new String[] {"bob", "fay", "cy", "eve", "ann", "dee"}, SaveData.names);
	}

	@Test
	public void instructionsShowAndAboutScrollsWhileHeld() throws Exception
	{
		Host.key(Host.DOWN);
		Host.key(Host.FIRE);
		assertEquals("instruction", menu.state);
		Host.key(Host.RIGHT_SOFT);
		Host.read(() -> menu.selectedIndex = 4);
		Host.key(Host.FIRE);
		assertEquals("about", menu.state);
		// the down arrow blinks, the up arrow waits for a scroll
		Host.waitUntil(() -> Host.read(() -> Host.pixel(64, 107) == Host.ARROW && Host.pixel(64, 37) == Host.PANEL));
		Host.waitUntil(() -> Host.read(() -> Host.pixel(64, 107) == Host.PANEL));
		// Holding down for 300 ms gives a negative offset, which stays put after release; the up
		// arrow then shows at y 37.
		Host.hold(Host.DOWN, 300);
		int scrolled = Host.read(() -> menu.scrollOffset);
		assertTrue(scrolled < 0);
		Thread.sleep(200);
		assertEquals(scrolled, menu.scrollOffset);
		Host.waitUntil(() -> Host.read(() -> Host.pixel(64, 37) == Host.ARROW));
		// A two-second hold of up scrolls back and stops at offset 0.
		Host.hold(Host.UP, 2000);
		assertEquals(0, menu.scrollOffset);
	}
}
