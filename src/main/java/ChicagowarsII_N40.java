/*
 * The MIDlet entry point that owns the shared display, both canvases, the forms and the intro
 * images, which the other classes reach through it. startApp loads the images and only prints a
 * load failure. It then loads the saved level and score table, starts the repaint loop once and
 * shows the menu canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ChicagowarsII_N40 extends MIDlet
{

	Display display = Display.getDisplay(this);
	MenuCanvas menuCanvas = new MenuCanvas(this);
	GameCanvas gameCanvas = new GameCanvas(this);
	/**
	 * The two forms are left null here and are built only when their screens are requested.
	 */
	GlobalScorecardForm scorecardForm ;
	RepaintThread repaintThread = new RepaintThread(this);
    TopScoreForm topScoreForm;
	ScoreSubmitForm scoreSubmitForm;
    Image logoImage,introImage,intro1Image;
	public ChicagowarsII_N40()
    {
	}
	public void pauseApp()
	{
	}
	public void destroyApp(boolean unconditional)
	{
	}
	public void startApp()
	{
		try
		{
			introImage = Image.createImage("/intro.png");

			intro1Image = Image.createImage("/intro1.png");

			logoImage = Image.createImage("/fuguLogo.png");
		}catch(Exception e)
		{
			System.out.println("Exception caught " + e);
		}
		SaveData.loadLevel();
		SaveData.loadScores(SaveData.names,SaveData.scores);
		// startApp runs again when the MIDlet resumes from a pause, with the thread still running
		if(!repaintThread.isAlive())
			repaintThread.start();
		display.setCurrent(menuCanvas);
	}
}
