/*
 * Stand-in for the Nokia UI API's FullCanvas, which Series 40 phones provide and no registry
 * serves: a Canvas shown full screen, so the soft keys reach keyPressed as -6 and -7.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
