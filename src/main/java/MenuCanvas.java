/*
 * A full-screen canvas that draws and drives every non-game screen: the loading bar, the looping
 * intro, the main menu, the in-game pause list, instructions, top scores, the about text, the
 * scorecard notice and the submit prompt. The string in state picks what paint draws and how
 * keyPressed reacts. Paint runs from the repaint thread's regular repaint calls, so counters
 * advanced in paint also act as animation clocks. Key handling moves between states, hands the
 * display to the game canvas or the network forms, and saves the highest level reached before a
 * new game or exit.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas implements Runnable
{
	ChicagowarsII_N40 midlet;
	int width;
	int height;
	/**
	 * Selects the screen and is compared as a string in both paint and keyPressed. The two forms
	 * also set it, to menu or wannacompete, before they show this canvas again.
	 */
	String state = "loading";
	/**
	 * The highlighted row, shared by the main menu and the pause list. Up and down wrap it within
	 * whichever list is showing.
	 */
	int selectedIndex = 0;
	/**
	 * The width of the loading bar in pixels. It keeps counting during the intro, where its value
	 * modulo 4 picks the one-pixel shake of the second intro image.
	 */
	int loadProgress = 0;
	/**
	 * The vertical shift of the about text, which is zero or negative. Zero shows the first lines.
	 */
	int scrollOffset;
	/**
	 * 0 means no scrolling, 3 scrolls the about text back toward its start and 4 scrolls it
	 * further down.
	 */
	int scrollDirection = 0;
	/**
	 * Counts paints, and the scroll-arrow blink depends on it.
	 */
	int frameCounter = 0;
	int introFrame = 0;
	/**
	 * Counts intro paints: steps 0 to 5 animate, 6 to 15 show the still first image, and 16 wraps
	 * back to 1.
	 */
	int introStep;
	Image arrowUpImage,arrowDownImage;
	/**
	 * Set when a game is started from the menu; in this class it is read only by a log line.
	 */
	boolean gameStarted = false;
	String menuItems[] ={"Start Game","Instructions","Top Score","Global Scorecard","About Pufferware","Exit"};
	String submenuItems[]={"Continue","New Game","Menu","Exit"};
	public String aboutLines[] = {"Did you know",
	"that Fugu is",
	"a fatal",
	"delicacy? Now",
	"experience the",
	"same heart",
	"pounding but",
	"yet deliciously",
	"prepared menu",
	"of games @www.",
	" pufferware.example.",
	"What r u",
	"waiting for?",
	"Get Hooked!"};
	public String instructionLines[] = {"Left-Right",
	"to change road lans.",
	" Fire/5 to shoot.", 
	"Collect machine",
	"guns on the way",
	"to improve your",
	"firepower."};
	public String scorecardLines[] = {"Retrieval of",
	"Global Scorecard",
	"will depend on ",
	"carrier networks",
	"and handset",
	"compatibility"};
	public String submitLines[] = {"Submit your",
	"score to compete" ,
	"with gamers all",
	"round the globe",
	"This feature ",
	"will depend on ",
	"carrier networks",
	"and handset",
	"compatibility."};
	/**
	 * The screen size is read once here, so every layout uses the size at construction. The text
	 * renderer is initialised before any paint can use it.
	 */
	MenuCanvas(ChicagowarsII_N40 midlet)
	{
		this.midlet = midlet;
		width = getWidth();
		height = getHeight();
		introStep = 0;
		TextRenderer.init();
	}

	/**
	 * Runs on the thread that the first loading paint starts, loading the about-screen scroll
	 * arrows while the bar fills. A failure is only printed.
	 */
	public void run()
	{
		try
		{
		arrowUpImage = Image.createImage("/arrup.png");
		arrowDownImage = Image.createImage("/arrdown.png");
		System.out.println("images loaded");
	    }
		catch(Exception err)
		{
			System.out.println("Exception caught " + err);
		}

	}
	public void paint(Graphics g)
	{
		int m,p;

		frameCounter++;
		if(state.equals("loading"))
		{
			// The loader thread starts only on the first paint, while the bar is still empty.
			if(loadProgress==0)
			{
				new Thread(this).start();
			}
			g.drawImage(midlet.logoImage,30,30,g.TOP|g.LEFT);
			g.setColor(0,0,0);
			g.fillRect(12,116,105,8);
			g.setColor(255,0,0);
			g.fillRect(12,116,loadProgress,8);
			// The first paint draws an empty bar and each paint adds 5, so the 22nd paint draws
			// 105 pixels, raises the value to 110 and moves to the intro.
			loadProgress+=5;
			if(loadProgress>= 110)
			{
				state="intro";
			}
		}
		else if(state.equals("intro"))
		{
			// The logo is dropped once the intro begins, so its memory can be reclaimed when
			// nothing else holds it.
			midlet.logoImage = null;
						loadProgress++;
			if(introStep < 6)
			{
				// introFrame 0 and 1 show the first image, and 2 and 3 show the second image at x
				// 38 or 39. At 4 nothing is drawn and the counter restarts, becoming 1 after the
				// increment below.
				if(introFrame < 2)
				{
					g.drawImage(midlet.introImage,0,0,g.TOP|g.LEFT);
				}
				else if(introFrame < 4)
				{
					if(loadProgress%4==0)
					{
						g.drawImage(midlet.intro1Image,38,48,g.TOP|g.LEFT);
					}
					else
					{
						g.drawImage(midlet.intro1Image,39,48,g.TOP|g.LEFT);
					}
				}
				else if(introFrame == 4)
				{
					introFrame = 0;
				}
			    introFrame++;

			}
			else if(introStep < 16)
			{
				g.drawImage(midlet.introImage,0,0,g.TOP|g.LEFT);

			}
			else if(introStep == 16)
			{
				introStep = 0;
			}
			introStep++;

		}
		else if(state.equals("submenu"))
		{
			// The pause list is drawn over the game canvas's overlay box. Rows sit 15 pixels apart
			// from y 30, and the selected row is framed from 3 pixels above its text.
			midlet.gameCanvas.drawOverlayBox(g);

			for(p=0;p<submenuItems.length;p++)
			{
				if(p==selectedIndex)
				{
					g.setColor(184,113,33);
					g.fillRect(30,30+(p*15)-3,70,12);
					g.setColor(62,13,8);
					g.drawRect(30,30+(p*15)-3,70,12);
					TextRenderer.drawText(g,submenuItems[p],width/2,30+(p*15),20,0,TextRenderer.defaultFont);
					g.setClip(0,0,width,height);

				}
				else
				{
					TextRenderer.drawText(g,submenuItems[p],width/2,30+(p*15),20,0,TextRenderer.defaultFont);
					g.setClip(0,0,width,height);

				}
			}
		}
		else if(state.equals("menu"))
		{
			// Reaching the menu frees both intro images.
			midlet.introImage = null;
			midlet.intro1Image = null;
			g.setColor(0,0,0);
			g.fillRect(0,0,width,height);
			g.setColor(182,159,112);
			g.fillRoundRect(3,3,121,121,20,20);
			g.setColor(0,0,0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
			// The first label stays changed in the array. gameOver picks between "Continue"
			// and "Play Again" once played is 1.
			if((midlet.gameCanvas.played==1)&&(midlet.gameCanvas.gameOver==0))
			{
				menuItems[0]="Continue";
			}
			else if((midlet.gameCanvas.played==1)&&(midlet.gameCanvas.gameOver==1))
			{
				menuItems[0]="Play Again";
			}
			// Rows start at y 25 and step by 15, so row 2 has its text at 55 and its highlight
			// spans 52 to 64.
			for(p=0;p<menuItems.length;p++)
			{
				if(p==selectedIndex)
				{
					g.setColor(184,113,33);
					g.fillRect(5,25+(p*15)-3,115,12);
					g.setColor(62,13,8);
					g.drawRect(5,25+(p*15)-3,115,12);
					TextRenderer.drawText(g,menuItems[p],width/2,25+(p*15),20,0,TextRenderer.defaultFont);
					g.setClip(0,0,width,height);

				}
				else
				{
				   	TextRenderer.drawText(g,menuItems[p],width/2,25+(p*15),20,0,TextRenderer.defaultFont);
					g.setClip(0,0,width,height);

				}
			}
		}

        else if(state.equals("instruction"))
		{

       		m=width/2;
			midlet.gameCanvas.drawOverlayBox(g);

			g.setColor(184,113,33);
			g.fillRoundRect(28,3,74,12,5,5);
			g.setColor(62,13,8);
			g.drawRoundRect(28,3,74,12,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"Instruction",width/2,5,20,0,TextRenderer.defaultFont);
			for(int k=0;k<instructionLines.length;k++)
			{
				TextRenderer.drawText(g,instructionLines[k],m,25+k*14,20,0,TextRenderer.defaultFont);
		    }
			g.setClip(0,0,width,height);
			g.setColor(184,113,33);
			g.fillRoundRect(95,115,30,10,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"Back",110,116,20,0,TextRenderer.defaultFont);
			return;

		}

       	else if(state.equals("topscore"))
		{
			int r=0;
			midlet.gameCanvas.drawOverlayBox(g);
			g.setColor(184,113,33);
			g.fillRoundRect(28,13,68,12,5,5);
			g.setColor(62,13,8);
			g.drawRoundRect(28,13,68,12,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"Top Score",width/2-2,15,20,0,TextRenderer.defaultFont);
			// Both arrays go through sortByScore before every draw of this table.
			SaveData.sortByScore(SaveData.names,SaveData.scores);
			g.setClip(0,0,width,height);
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
			// the last slot only holds a pending entry and is not shown
			for(int loop=0;loop<SaveData.scores.length-1;loop++)
			{
				TextRenderer.drawText(g,""+SaveData.names[loop],25,40+(loop*15),0,0,TextRenderer.defaultFont);
   				g.setClip(0,0,width,height);
				// Eight dashes fill the gap between name and score. x is l plus 3r with r rising
				// by 2, which gives 25, 32, 39 and so on up to 74, each 4 pixels below the row's
				// text.
				for (int l=25;l<33;l++)
				{
					TextRenderer.drawText(g,"-",l+(3*r),40+(loop*15)+4,0,0,TextRenderer.defaultFont);
   					g.setClip(0,0,width,height);
					r=r+2;
				}
				r=0;
   				TextRenderer.drawText(g,""+SaveData.scores[loop],85,40+(loop*15),0,0,TextRenderer.defaultFont);
   				g.setClip(0,0,width,height);

			}
			g.setColor(184,113,33);
			g.fillRoundRect(95,115,30,10,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"Back",110,116,20,0,TextRenderer.defaultFont);
			g.setClip(0,0,width,height);
		}

		else if(state.equals("wannacompete"))
		{
			g.setColor(0,0,0);
			g.fillRect(0,0,width,height);
			g.setColor(182,159,112);
			g.fillRoundRect(8,8,110,110,20,20);
			g.setColor(0,0,0);
       		p=width/2;
			for(int k=0;k<submitLines.length;k++)
			{
				TextRenderer.drawText(g,submitLines[k],p,13+k*11,20,0,TextRenderer.defaultFont);
		    }
			g.setClip(0,0,width,height);
			g.setColor(184,113,33);
			g.fillRoundRect(95,115,30,10,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"No",110,116,20,0,TextRenderer.defaultFont);
			g.setClip(0,0,width,height);
			g.setColor(184,113,33);
			g.fillRoundRect(2,115,30,10,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"Yes",15,116,20,0,TextRenderer.defaultFont);
			g.setClip(0,0,width,height);
		}
		else if(state.equals("about"))
		{
			midlet.gameCanvas.drawOverlayBox(g);
			g.setColor(184,113,33);
			g.fillRoundRect(8,13,112,12,5,5);
			g.setColor(62,13,8);
			g.drawRoundRect(8,13,112,12,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"About Pufferware",width/2,15,20,0,TextRenderer.defaultFont);
			m=width/2;
			// only lines inside the visible window are drawn
			for(int k=0;k<aboutLines.length;k++)
			{
				if( ((50+k*15+scrollOffset)>30)&&((50+k*15+scrollOffset)<80))
				{
					TextRenderer.drawText(g,aboutLines[k],m,50+k*15+scrollOffset+10,20,0,TextRenderer.defaultFont);
				}
			}
			// Scrolling applies only when the text's bottom, 50 plus 15 per line, passes height
			// minus 50; with the 14 lines here that bottom is 260.
			if(50+aboutLines.length*15>height-50)
			{
				if(scrollDirection==3)
				{
					if(scrollOffset<0)
						scrollOffset = scrollOffset+2;
				}
				else if(scrollDirection==4)
				{
					// Down moves 2 pixels per paint while the bottom stays below height minus 50.
					// Were height 128, it would stop at offset -182, where 260 minus 182 equals
					// 78.
					if(50+aboutLines.length*15+scrollOffset>height-50)
					scrollOffset = scrollOffset-2;
				}
			}
			g.setClip(0,0,width,height);
			if(50+aboutLines.length*15>height-50)
			{
				// The up arrow shows whenever the text is scrolled at all, and the down arrow
				// shows while more text remains below.
				if(scrollOffset < 0)
				{
					 // The arrows blink, hidden on every 8th frame.
					 if(frameCounter%8!=0)
					  g.drawImage(arrowUpImage,width/2,35,Graphics.HCENTER|Graphics.TOP);
				}
				if(50+aboutLines.length*15+scrollOffset > height - 50)
				{
					if(frameCounter%8!=0)
					g.drawImage(arrowDownImage,width/2,110,Graphics.HCENTER|Graphics.BOTTOM);
				}
			}
			g.setColor(184,113,33);
			g.fillRoundRect(95,115,30,10,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"Back",110,116,20,0,TextRenderer.defaultFont);
			g.setClip(0,0,width,height);

		}
		else if(state.equals("HOF"))
		{
			midlet.gameCanvas.drawOverlayBox(g);
			g.setColor(184,113,33);
			g.fillRoundRect(8,13,112,12,5,5);
			g.setColor(62,13,8);
			g.drawRoundRect(8,13,112,12,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"Global Scorecard",width/2,15,20,0,TextRenderer.defaultFont);
			m=width/2;
			for(int k=0;k<scorecardLines.length;k++)
			{
				TextRenderer.drawText(g,scorecardLines[k],m,35+k*13,20,0,TextRenderer.defaultFont);
			}
			g.setClip(0,0,width,height);
			g.setColor(184,113,33);
			g.fillRoundRect(95,115,30,10,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"Back",110,116,20,0,TextRenderer.defaultFont);
			g.setClip(0,0,width,height);
			// The left Continue label and the right Back label match the -6 and -7 soft keys
			// handled in keyPressed.
			g.setColor(184,113,33);
			g.fillRoundRect(2,115,60,10,5,5);
			g.setColor(0,0,0);
			TextRenderer.drawText(g,"Continue",30,116,20,0,TextRenderer.defaultFont);
			g.setClip(0,0,width,height);
		}
	}
	/**
	 * A key acts only in the states it checks and does nothing elsewhere. Fire or 5 confirms, 2 or
	 * -1 moves up, 8 or -2 moves down, and 4, 6, -3 and -4 are ignored.
	 */
	public void keyPressed(int keyCode)
	{
		switch(keyCode)
		{
			// -5 is the Nokia fire key.
			case KEY_NUM5:
			case -5:
					// Confirming during the intro skips to the menu; confirming during loading
					// does nothing.
					if(state.equals("intro"))
					{
						state="menu";
					}
	    			else if(state.equals("menu"))
					{
						// With gameOver 1 the totals and game are reset first; otherwise the
						// existing game resumes.
						if(selectedIndex==0)
						{
							gameStarted = true;
							// Setting played makes the menu relabel its first row on later visits.
							midlet.gameCanvas.played = 1;
							if(midlet.gameCanvas.gameOver==1)
							{
								midlet.gameCanvas.totalScore = 0;
								midlet.gameCanvas.bankedScore = 0;
								midlet.gameCanvas.resetGame();
				                midlet.gameCanvas.gameOver = 0;
								midlet.gameCanvas.gameStarted = 0;
							}
							midlet.display.setCurrent(midlet.gameCanvas);
						}
						else if(selectedIndex==1)
						{
							scrollOffset=0;
							state = "instruction";
						}
						else if(selectedIndex==2)
						{
							state = "topscore";
						}
						else if(selectedIndex==3)
						{
							state = "HOF";
						}
						else if(selectedIndex==4)
						{
							// The offset is cleared so the about text opens at its first line.
							scrollOffset=0;
							state = "about";
						}
						else if(selectedIndex==5)
						{
							exitApp();
						}
			        }
	    			else if(state.equals("submenu"))
					{
						if(selectedIndex==0)
						{
							// Continue shows the paused game again without resetting anything.
							midlet.display.setCurrent(midlet.gameCanvas);
						}
						else if (selectedIndex==1)
						{
							// The higher of the saved level and the current one is stored
							// before level is reset to 1, so reached progress survives a new
							// game.
							if(SaveData.level < midlet.gameCanvas.level)
							{
								SaveData.level = midlet.gameCanvas.level;
							}
							System.out.println("level : "+ gameStarted+" RMS varlevel : " + SaveData.level);
                            SaveData.saveLevel();
		                    // The totals, level and started and over flags are cleared, and
		                    // resetGame runs, before the game canvas is shown.
		                    midlet.gameCanvas.totalScore = 0;
		                    midlet.gameCanvas.bankedScore = 0;
			               	midlet.gameCanvas.level=1;
				            midlet.gameCanvas.resetGame();
				            midlet.gameCanvas.gameStarted = 0;
				            midlet.gameCanvas.gameOver = 0;
							midlet.display.setCurrent(midlet.gameCanvas);
                        }
						else if (selectedIndex==2)
						{
							state = "menu";
							// Leaving the pause list puts the cursor on the main menu's top row.
							selectedIndex=0;
						}
						else if(selectedIndex==3)
						{
							exitApp();
						}
					}

					break;
			case -6:
					if(keyCode==-6)
					{
						if(state.equals("HOF"))
						{
							midlet.scorecardForm = new GlobalScorecardForm(midlet);
                            midlet.display.setCurrent(midlet.scorecardForm);
						}
						else if(state.equals("wannacompete"))
						{
							// A new form is built on each press, so its fields start empty every
							// time.
							midlet.scoreSubmitForm = new ScoreSubmitForm(midlet);
                            midlet.display.setCurrent(midlet.scoreSubmitForm);
						}
					}
					break;
			case -7:
					if(keyCode==-7)
					{
						// The right soft key returns to the menu from any state and keeps the
						// current selection. It is the Back or No label on the screens that draw
						// one.
						state = "menu";
					}
					break;

			case KEY_NUM2:
			case -1:

			         if(state.equals("menu"))
					 {
					 	selectedIndex--;
						if(selectedIndex < 0)
						{
							selectedIndex = menuItems.length - 1;
						}
					 }
					 else if(state.equals("submenu"))
					 {
					 	selectedIndex--;
						if(selectedIndex < 0)
						{
							selectedIndex = submenuItems.length - 1;
						}
					 }
					 else if(state.equals("about"))
					 {
					 	scrollDirection = 3;
					 }
					 break;

		    case KEY_NUM4:
			case -3:
					 break;
		    case KEY_NUM8:
			case -2:

					 if(state.equals("menu"))
					 {
					 	selectedIndex++;
						if(selectedIndex > menuItems.length - 1)
						{
							selectedIndex = 0;
						}
					 }
					 else if(state.equals("submenu"))
					 {
					 	selectedIndex++;
						if(selectedIndex > submenuItems.length - 1)
						{
							selectedIndex = 0;
						}
					 }
					 else if(state.equals("about"))
					 {
					 	scrollDirection = 4;
					 }
					 break;
	        case KEY_NUM6:
			case -4:
					 break;



		}
	}
	public void keyReleased(int keyCode)
	{
		// Any key release stops the about-screen scrolling, so the text moves only while up or
		// down is held.
		scrollDirection = 0;
	}
	/**
	 * Stores the higher of the saved and current level, writes it, and then asks the platform to
	 * end the MIDlet.
	 */
	void exitApp()
	{
		if(SaveData.level < midlet.gameCanvas.level)
		{
			SaveData.level = midlet.gameCanvas.level;
		}
		SaveData.saveLevel();
		midlet.notifyDestroyed();
	}
}
