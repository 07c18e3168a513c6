/*
 * Stand-in for the Nokia UI API's DirectUtils, which Series 40 phones provide and no registry
 * serves. Its one caller discards the result, so the Graphics is handed back as it is.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectUtils
{
	public static Graphics getDirectGraphics(Graphics g)
	{
		return g;
	}
}
