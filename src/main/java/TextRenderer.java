import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the screens' text with an lcdui Font. The anchor 20 centres the text on x, 0 starts it
 * at x; y is the text's top.
 */
final class TextRenderer
{
	static Font defaultFont;

	static void init()
	{
		defaultFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	}
	static void drawText(Graphics g,String text,int x,int y,int anchor,int color,Font font)
	{
		g.setFont(font);
		g.setColor(color);
		if(anchor==20)
		{
			g.drawString(text,x,y,Graphics.TOP|Graphics.HCENTER);
		}
		else
		{
			g.drawString(text,x,y,Graphics.TOP|Graphics.LEFT);
		}
	}
}
