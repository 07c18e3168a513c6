/**
 * A loop that runs forever, repainting the menu or game canvas every 50 ms when it is the current
 * screen. It leaves the forms alone and prints exceptions, then keeps looping.
 */
final class RepaintThread extends Thread
{
	ChicagowarsII_N40 midlet;
	RepaintThread(ChicagowarsII_N40 midlet)
	{
		this.midlet = midlet;
	}
	public void run()
	{
		while(true)
		{
			try
			{
				if( midlet.display.getCurrent() == midlet.menuCanvas)
				{
					midlet.menuCanvas.repaint();
				}
				else if( midlet.display.getCurrent() == midlet.gameCanvas)
				{
					midlet.gameCanvas.repaint();
				}
				Thread.sleep(50);
			}
			catch(Exception err)
			{
				System.out.println("Exception caught " + err);
			}
		}
	}
}
