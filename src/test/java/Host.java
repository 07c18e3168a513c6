import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.impl.DeviceImpl;

/**
 * Starts ChicagowarsII_N40 in MicroEmulator's Headless mode, as the host does, and sends it the
 * key codes a phone sends. Keys and reads go through the display's event thread, the one that
 * paints, so a test never races the repaint thread.
 */
final class Host
{
	static final int FIRE = Canvas.KEY_NUM5, UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, LEFT = Canvas.KEY_NUM4,
		RIGHT = Canvas.KEY_NUM6, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	static final int HIGHLIGHT = 0xB87121, PANEL = 0xB69F70, ARROW = 0x3E0D08, LIFE_BAR = 0xDC0000;

	static ChicagowarsII_N40 start() throws Exception
	{
		Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "128", "128", "ChicagowarsII_N40"});
		return started();
	}

	/** Starts the MIDlet again in the same emulator, as its launcher does. */
	static ChicagowarsII_N40 restart() throws Exception
	{
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return started();
	}

	static ChicagowarsII_N40 started() throws Exception
	{
		waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof ChicagowarsII_N40);
		ChicagowarsII_N40 midlet = (ChicagowarsII_N40) MIDletBridge.getCurrentMIDlet();
		waitUntil(() -> midlet.display.getCurrent() == midlet.menuCanvas);
		return midlet;
	}

	/** Opens the main menu from the intro. */
	static ChicagowarsII_N40 toMenu(ChicagowarsII_N40 midlet) throws Exception
	{
		waitUntil(() -> read(() -> midlet.menuCanvas.state.equals("intro")));
		key(FIRE);
		return midlet;
	}

	static ChicagowarsII_N40 toMenu() throws Exception
	{
		return toMenu(start());
	}

	/** From the main menu: Start Game, the story, the level menu and the level's description, then play. */
	static GameCanvas play(ChicagowarsII_N40 midlet) throws Exception
	{
		GameCanvas game = midlet.gameCanvas;
		key(FIRE);
		waitUntil(() -> current() == game);
		key(FIRE);
		waitUntil(() -> read(() -> game.overlayActive == 0));
		key(FIRE);
		key(FIRE);
		waitUntil(() -> read(() -> game.tick > 0));
		return game;
	}

	/** Pauses the game with the right soft key, and keeps traffic off the road. */
	static void pause(GameCanvas game) throws Exception
	{
		key(RIGHT_SOFT);
		read(() -> game.frontState = 6);
	}

	/** The image stepped frames are painted into: it holds the last one. */
	static Image frame;

	/**
	 * Paints frames of the paused game itself, between the repaint thread's paints, until the
	 * condition holds or the given number of frames is painted; tells whether it holds.
	 */
	static boolean paint(GameCanvas game, int most, Callable<Boolean> condition) throws Exception
	{
		return read(() ->
		{
			frame = Image.createImage(128, 128);
			javax.microedition.lcdui.Graphics g = frame.getGraphics();
			game.paused = false;
			for(int i = 0; i < most && !condition.call(); i++)
			{
				game.paint(g);
			}
			game.paused = true;
			return condition.call();
		});
	}

	static void framesUntil(GameCanvas game, int most, Callable<Boolean> condition) throws Exception
	{
		if(!paint(game, most, condition))
		{
			throw new AssertionError("not met in " + most + " frames");
		}
	}

	static void frames(GameCanvas game, int count) throws Exception
	{
		paint(game, count, () -> false);
	}

	/** Steers the paused car into the boss's lane, once the boss has come down. */
	static void toBossLane(GameCanvas game) throws Exception
	{
		framesUntil(game, 60, () -> game.bossY >= 15);
		while(game.carX != game.bossX)
		{
			key(game.carX > game.bossX ? LEFT : RIGHT);
			frames(game, 11);
		}
	}

	/** Sends a car of the traffic into the paused car's lane, and lets it hit. */
	static void crash(GameCanvas game) throws Exception
	{
		read(() ->
		{
			game.frontState = 1;
			game.frontTimer = 5;
			game.frontLane = (game.carX - 4) / 27;
			game.rivalY = game.carY - 30;
			return null;
		});
		framesUntil(game, 10, () -> game.carState == 5);
	}

	/** Crashes the paused car with the given bonus, and lets the game end. */
	static void lose(GameCanvas game, int bonus) throws Exception
	{
		read(() -> game.bonus = bonus);
		crash(game);
		framesUntil(game, 200, () -> game.gameOver == 1);
		waitUntil(() -> current() != game);
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses a key, and waits until the current screen has handled it. */
	static void press(int code) throws Exception
	{
		display().keyPressed(code);
		read(() -> null);
	}

	/** Presses fire on an Exit item, and waits until the MIDlet has ended. */
	static void pressExit(ChicagowarsII_N40 midlet) throws Exception
	{
		display().keyPressed(FIRE);
		waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	static void release(int code) throws Exception
	{
		display().keyReleased(code);
		read(() -> null);
	}

	static void key(int code) throws Exception
	{
		press(code);
		release(code);
	}

	/** Holds a key down while the repaint thread paints, for the given number of milliseconds. */
	static void hold(int code, int millis) throws Exception
	{
		press(code);
		Thread.sleep(millis);
		release(code);
	}

	/** Gives a command of the current screen, as its soft key does. */
	static void command(Command command) throws Exception
	{
		read(() ->
		{
			display().commandAction(command, display().getCurrent());
			return null;
		});
		read(() -> null);
	}

	static Displayable current() throws Exception
	{
		return read(() -> display().getCurrent());
	}

	/** The texts a form lists. */
	static List<String> texts(Form form) throws Exception
	{
		return read(() ->
		{
			List<String> texts = new ArrayList<>();
			for(int i = 0; i < form.size(); i++)
			{
				if(form.get(i) instanceof StringItem)
				{
					texts.add(((StringItem) form.get(i)).getText());
				}
			}
			return texts;
		});
	}

	/** Runs the reader on the event thread, between two paints. */
	static <T> T read(Callable<T> reader) throws Exception
	{
		FutureTask<T> task = new FutureTask<>(reader);
		display().getDisplay().callSerially(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while(!condition.call())
		{
			if(System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** The RGB colour of a pixel of the last painted frame; read it inside read(). */
	static int pixel(int x, int y)
	{
		int[] rgb = new int[1];
		DeviceImpl.getEmulatorContext().getDisplayComponent().getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
