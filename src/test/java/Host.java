import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.impl.DeviceImpl;

/**
 * Starts ChicagowarsII_N40 in MicroEmulator's Headless mode, as the host does, and sends it the
 * key codes a phone sends. Keys and reads go through the display's event thread, the one that
 * paints, so a test never races the repaint thread.
 */
final class Host
{
	static final int FIRE = 53, UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static ChicagowarsII_N40 start() throws Exception
	{
		Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "128", "128", "ChicagowarsII_N40"});
		waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof ChicagowarsII_N40);
		ChicagowarsII_N40 midlet = (ChicagowarsII_N40) MIDletBridge.getCurrentMIDlet();
		waitUntil(() -> midlet.display.getCurrent() == midlet.menuCanvas);
		return midlet;
	}

	/** Starts the MIDlet and opens the main menu from the intro. */
	static ChicagowarsII_N40 toMenu() throws Exception
	{
		ChicagowarsII_N40 midlet = start();
		waitUntil(() -> read(() -> midlet.menuCanvas.state.equals("intro")));
		key(FIRE);
		return midlet;
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key, and waits until the current screen has handled both. */
	static void key(int code) throws Exception
	{
		display().keyPressed(code);
		display().keyReleased(code);
		read(() -> null);
	}

	/** Holds a key down for the given number of milliseconds. */
	static void hold(int code, int millis) throws Exception
	{
		display().keyPressed(code);
		Thread.sleep(millis);
		display().keyReleased(code);
		read(() -> null);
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
