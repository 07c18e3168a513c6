/*
 * Drives the game's menu front end as a state machine keyed by the string in state, on a Nokia
 * full-screen canvas. paint draws the screen that state names, and keyPressed moves between
 * states, menu rows and the game. The first paint in the loading state starts a thread running
 * run(), which loads the remaining images while the progress bar grows. The intro then loops until
 * fire leads to the menu. The menu and submenu share selectedIndex and hand control to the
 * midlet's game canvas, reading and writing its started, gameOver, score, level and soundEnabled
 * fields. Both exit paths save the highest level reached through SaveData before showing the end
 * screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenuCanvas
        extends FullCanvas
        implements Runnable
{
    /**
     * Owning midlet; gives access to the display, the game canvas, the intro sound player and the
     * other screens.
     */
    ChicagowarsII_N240_320 midlet;
    /**
     * Logical layout size; every screen after loading draws inside this area once paint has
     * shifted the origin.
     */
    int screenWidth, screenHeight;
    /**
     * Names the current screen: loading, intro, menu, submenu, instruction, topscore,
     * wannacompete, about or HOF, each matched by a branch in paint.
     */
    String state = "loading" ;
    /**
     * Highlighted row, shared by the seven-row menu and the four-row submenu; keyPressed wraps it
     * at both ends.
     */
    int selectedIndex = 0;
    /**
     * Width in pixels of the loading bar; it keeps counting in the intro, where its parity jitters
     * the blinking image.
     */
    int loadProgress = 0;
    /**
     * Vertical shift of the about text in steps of 5; 0 shows the top and negative values scroll
     * further down.
     */
    int scrollOffset;
    /**
     * Set by keyPressed while a key is held: 3 scrolls the about text up and 4 scrolls it down;
     * keyReleased sets 0 to stop.
     */
    int scrollDirection = 0;
    /**
     * Counts paints; the about arrows are skipped whenever it is a multiple of 8, so they blink.
     */
    int frameCounter = 0;
    /**
     * Cycles through 1 to 4 in the intro; the blink overlay is skipped on the paint that resets
     * it.
     */
    int introBlinkCounter = 0;
    Image arrowUpImage, arrowDownImage;
    Image introImage, introBlinkImage;
    Image menuBackgroundImage;
    Image logoImage;
    Image[] menuIcons = new Image[7];
    Image[] submenuIcons = new Image[4];
    Image soundOffIcon;
    Image playAgainIcon;
    /**
     * 1 when sound is on, 0 when off; it mirrors the text of menuItems[2] and decides which sound
     * icon the menu shows.
     */
    int soundOn = 1 ;
    boolean gameStarted = false ;




	/**
	 * Intro frame counter that runs through 1 to 16: steps below 6 add the blink overlay, and
	 * later steps show only the plain intro image.
	 */
	int introStep ;

    /**
     * Fixes the layout to 176x208, resets GameCanvas and loads the menu icons. The logo is loaded
     * here because the first loading paint draws it before run() has finished. All loads share one
     * try, so a failure skips the remaining loads and leaves those images null.
     */
    GameMenuCanvas(ChicagowarsII_N240_320 m)
    {
        this.midlet = m;
        screenWidth  = 176 ;
        screenHeight = 208 ;
        GameCanvas.reset();
		introStep = 0 ;


        try
        {
            //Loading start
            menuIcons[0] = Image.createImage("/startgame.png");
            menuIcons[1] = Image.createImage("/instruction.png");
            menuIcons[2] = Image.createImage("/sound-on.png");
            menuIcons[3] = Image.createImage("/top-score.png");
            menuIcons[4] = Image.createImage("/scorecard.png");
            menuIcons[5] = Image.createImage("/about.png");
            menuIcons[6] = Image.createImage("/exit.png");
            // Drawn over row 2 of the menu while sound is off.
            soundOffIcon = Image.createImage("/sound-off.png");
            submenuIcons[0] = Image.createImage("/continue.png");
            submenuIcons[1] = Image.createImage("/new-game.png");
            submenuIcons[2] = Image.createImage("/menu1.png");
            submenuIcons[3] = Image.createImage("/exit.png");
            // Replaces the first menu icon once a started game has ended.
            playAgainIcon = Image.createImage("/play-again.png");
			logoImage = Image.createImage("/fuguLogo.gif");
		    //loading end
        }

        catch(Exception e)
        {
             System.out.println("Exception caught " + e);
        }

    }

    /**
     * The menu paints icons, not these labels. Entry 0 is renamed once a game has started, and
     * entry 2 holds the sound toggle text that keyPressed reads. Field initializers run before the
     * constructor body, so these exist regardless of where they sit in the class.
     */
    String[] menuItems =
    {
        "Start Game",
        "Instructions",
        "Sound(on)",
        "Top Score",
        "Global Scorecard",
        "About AcmeGames",
        "Exit"
    };
    /**
     * Only its length is used here: it bounds selectedIndex in the submenu.
     */
    String[] submenuItems =
    {
        "Continue",
        "New Game",
        "Menu",
        "Exit"
    };

    /**
     * Twelve lines for the about screen, scrolled through scrollOffset.
     */
    public String aboutLines[] =
    {
        "Did you know",
        "that Fugu is",
        "a fatal delicacy?",
        "Now experience",
        "the same heart",
        "pounding but",
        "yet deliciously ",
        "prepared menu",
        "of games @",
        "www.acmegames.example.",
        "What r u waiting",
        "for? Get Hooked!"
    };

     /**
      * Drawn 14 pixels apart from y 60 on the instruction screen.
      */
     public String instructionLines[] =
     {
        "Left-Right",
        "to change",
        "road lans.",
        "Fire/5",
        "to shoot.",
        "Collect machine",
        "guns on the way",
        "to improve your",
        "firepower."
     };
     /**
      * Text for the HOF screen.
      */
     public String scorecardLines[] =
     {
        "Retrieval of",
        "Global Scorecard",
        "will depend on ",
        "carrier networks",
        "and handset",
        "compatibility"
     };

     /**
      * Text for the wannacompete screen, whose fire key opens the compete screen.
      */
     public String competeLines[] =
     {
        "Submit your",
        "score to compete",
        "with gamers all",
        "round the globe",
        "This feature ",
        "will depend on ",
        "carrier networks",
        "and handset",
        "compatibility."
     };

    /**
     * Runs on the thread started by the first loading paint and loads the images the later screens
     * need while the bar animates. As in the constructor, a failure skips the loads after it and
     * leaves those images null.
     */
    public void run()
    {
        try
        {
            arrowUpImage = Image.createImage("/arrup.png");
            arrowDownImage = Image.createImage("/arrdown.png");
            introImage = Image.createImage("/intro.png");
            introBlinkImage = Image.createImage("/intro1.png");
            menuBackgroundImage = Image.createImage("/menu.png");
		    logoImage = Image.createImage("/fuguLogo.gif");

            System.out.println("images loaded");
        }
        catch (Exception e)
        {
            System.out.println("Exception caught " + e);
        }
    }
    int paintTicks = 1;
    /**
     * Draws the screen named by state. Each call also advances the loading bar, the intro
     * animation and the about scroll by one step, so their speed follows how often the canvas is
     * repainted.
     */
    public final void paint(Graphics g)
    {
        frameCounter++;
        paintTicks++;
        // Every screen after loading clears the whole 240x320 display and centres the 176x208
        // layout: (240-176)/2 = 32 and (320-208)/2 = 56. The clip keeps drawing inside that box,
        // while the loading screen uses raw display coordinates.
        if (state != "loading") {
            g.setColor(0, 0, 10);
            g.fillRect(0, 0, 240, 320);
            g.translate(32, 56);
            g.setClip(0, 0, 176, 208);

        }

        if (state.equals("loading"))
        {
            // Only the first paint sees 0 here, because the bar grows below, so the loader thread
            // starts once.
            if (0 == loadProgress)
            {
                Thread t = new Thread(this);
                t.start();
            }
            // The logo comes from the constructor, since run() may still be loading the rest.
            g.drawImage(logoImage, 30, 45, Graphics.TOP | Graphics.LEFT );

            g.setColor(0, 0, 0);
            // The bar frame is 105 pixels wide and the red fill grows by 5 per paint, so after 21
            // paints loadProgress reaches 105 and the intro begins.
            g.fillRect(60, 220, 105, 8);

             g.setColor(255, 0, 0);
             g.fillRect(60, 220, loadProgress, 8);
             loadProgress+=5;

             if (loadProgress >= 105)
             {
                 state = "intro";
             }
        }
        else
        if (state.equals("intro"))
        {
			// Starts the intro sound on every intro paint while sound is enabled; player errors
			// are only printed.
			if( midlet.gameCanvas.soundEnabled ){
			  try{
				    midlet.introPlayer.start();
				}
				catch(Exception e){
					System.out.println("exception caught");
				 }
			}
            // Keeps counting up from 105; its parity moves the blink image between x 52 and x 51.
            loadProgress++;
            g.drawImage(introImage, 0, 0, 20);
			if( introStep < 6 ){
			  // While the counter is 0 to 3, the overlay is drawn and the counter rises. At 4 it
			  // is reset to 0 and raised to 1 without drawing, so the overlay shows on 4 of every
			  // 5 of these paints.
			  if( introBlinkCounter < 4  ){
			   	 if( loadProgress % 2 == 0 ){
				   g.drawImage(introBlinkImage, 52, 84, 20);
			     }
				 else{
				   g.drawImage(introBlinkImage, 51, 84, 20);
				 }
			  }
			 else if( introBlinkCounter == 4 ){
			   introBlinkCounter = 0 ;
			 }
			   introBlinkCounter++ ;
			}
		    else if( introStep < 16 ) {
			  g.drawImage(introImage, 0, 0, 20);
		    }
			else if( introStep == 16 ){
			  introStep = 0 ;
			}
			introStep++ ;
        }
        else
        if (state.equals("submenu"))
        {

           int i = 0,j=0,k=0;

           g.drawImage(menuBackgroundImage, 0, 0, 20);

           // Rows are 20 pixels apart from y 49 and centred by anchor 17 (TOP|HCENTER); the cursor
           // sits at x 12, 5 pixels below the top of the selected row.
           for (i = 0; i < submenuIcons.length; i++)
           {
               if (i == selectedIndex)
               {
                    g.drawImage(submenuIcons[i], screenWidth/2, 50+(i*20)-1, 17);
					g.drawImage(midlet.gameCanvas.cursorImage,12 ,50+(i*20)-1+5,20);
			   }
               else
               g.drawImage(submenuIcons[i], screenWidth/2, 50+(i*20)-1, 17);

           }
        }

        else
        if (state.equals("menu"))
        {
		   // Stops the intro sound on every menu paint; fire in the intro leads here.
		   try {                 midlet.introPlayer.stop();           } catch( Exception e ){    System.out.println("Exception in Playing Intro Sound " + e);  }

           int i = 0,j=0,k=0;


           g.drawImage(menuBackgroundImage, 0, 0, 20);
           // The header and cursor images belong to the game canvas.
           g.drawImage( midlet.gameCanvas.headerImage , 10, 5 , 20 );

           g.setColor(0, 0, 0);

           g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

           // Icon i is centred at x 91 with its top at y 54+20i, so row 2 lands at y 94 and row 0
           // at y 54, which the code below overdraws.
           for (i = 0; i < menuIcons.length; i++)
           {
               if (i == selectedIndex)
               {
                    g.drawImage(menuIcons[i], screenWidth/2 + 3, 55+(i*20)-1, 17);
					g.drawImage(midlet.gameCanvas.cursorImage,15,55+(i*20)-1+5,20);
               }
               else
               g.drawImage(menuIcons[i], screenWidth/2 + 3, 55+(i*20)-1, 17);
           }
           // Overdraws row 2 with the icon that matches soundOn.
           if( soundOn == 0 )
           g.drawImage(soundOffIcon, screenWidth/2 +3, 94, 17);
           else
           g.drawImage(menuIcons[2], screenWidth/2+3, 94, 17);

           // Once a game has started, row 0 shows Continue while the game is still running and
           // Play Again after game over. keyPressed chooses the action from gameOver, not from
           // this label.
           if( midlet.gameCanvas.started ==1 && midlet.gameCanvas.gameOver == 0 )
           {
               menuItems[0] = "Continue";
               g.drawImage(submenuIcons[0], screenWidth/2+3, 54, 17);
           }
           else if( midlet.gameCanvas.started ==1 && midlet.gameCanvas.gameOver == 1 )
           {
               menuItems[0] = "Play Again";
               g.drawImage(playAgainIcon, screenWidth/2+3, 54, 17);
           }

        }
        else if (state.equals("instruction"))
        {
            int i = 0, j = 0, k = 0;
            int centreX = screenWidth/2 ;

                                g.drawImage(menuBackgroundImage, 0, 0, 20);
                                //title box
                                g.setColor(62,13,8);
                                // Title box: a dark rounded outline with a lighter fill inset by 2
                                // pixels; the other titled screens repeat the same pattern.
                                g.drawRoundRect(46,34,82,18,10,10);
                                g.setColor(184,113,33);
                                g.fillRoundRect(48,36,79,14,10,10);
                                g.setColor(0,0,0);
                                GameCanvas.drawText(g, "Instruction",(centreX), 40, 20, 0, GameCanvas.defaultFont);

            for(i=0; i<instructionLines.length; i++)
               GameCanvas.drawText(g, instructionLines[i], centreX, 60 +(i*14), 20, 0, GameCanvas.defaultFont);

              //for back command

                                        g.setClip(0,0,screenWidth, screenHeight);
                                        //"Back"
                                        g.setColor(62,13,8);
                                        // Back box in the lower right; the -7 key returns to the
                                        // menu from any state.
                                        g.drawRoundRect(screenWidth-58,screenHeight-24,35,13,10,10);
                                        g.setColor(184,113,33);
                                        g.fillRoundRect(screenWidth-57,screenHeight-22,33,10,10,10);
                                        g.setColor(0,0,0);
                                        GameCanvas.drawText(g, "Back",screenWidth-40, screenHeight-20, 20, 0, GameCanvas.defaultFont);
                                        g.setClip(0,0,screenWidth, screenHeight);


        }
        else
        if (state.equals("topscore"))
        {

            int i = 0, j = 0, k = 0;
            int offset = 0;


                                 g.drawImage(menuBackgroundImage, 0, 0, 20);
                                                                 //title box
                                                                 g.setColor(62,13,8);
                                                                 g.drawRoundRect(46,34,82,18,10,10);
                                                                 g.setColor(184,113,33);
                                                                 g.fillRoundRect(48,36,79,14,10,10);
                                                                 g.setColor(0,0,0);
                                                                 GameCanvas.drawText(g, "Top Score",(screenWidth/2-2), 40, 20, 0, GameCanvas.defaultFont);

                                  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                                // Reloads the saved names and scores on every paint of this
                                // screen.
                                SaveData.loadScores(SaveData.names,SaveData.scores);



                                        g.setClip(0,0,screenWidth,screenHeight);
                                // Each entry takes a 20-pixel row from y 70, with the name at x 45
                                // and the score at x 110. The inner loop draws 7 dashes between
                                // them: j steps by 1 and offset by 2, so x = j + 4*offset gives
                                // 45, 54, 63 and so on up to 99, spaced 9 pixels apart.
                                for(i = 0; i < SaveData.scores.length-1; i++)
                                {
                                    g.drawString("" + SaveData.names[i], 45, (i*20)+70, 20);
                                    for(j=45; j < 52; j++)
                                    {
                                        g.drawString("-", j + (4*offset), i*20+74, 20);
                                        offset+=2;
                                    }
                                    offset = 0;
                                    g.drawString(""+SaveData.scores[i],110,i*20+70,20);
                                }
                                //for back command
                                        //"Back"
                                        g.setColor(62,13,8);
                                        g.drawRoundRect(screenWidth-58,screenHeight-24,35,13,10,10);
                                        g.setColor(184,113,33);
                                        g.fillRoundRect(screenWidth-57,screenHeight-22,33,10,10,10);
                                        g.setColor(0,0,0);
                                        GameCanvas.drawText(g, "Back",screenWidth-40, screenHeight-20, 20, 0, GameCanvas.defaultFont);
                                        g.setClip(0,0,screenWidth, screenHeight);

        }
        else
        if( state.equals("wannacompete") ) {
            int i = 0, j = 0, k = 0;
            int centreX = screenWidth/2 ;

                                g.drawImage(menuBackgroundImage, 0, 0, 20);
                                //text printing
                                           int i1 = 0,k1=0;

                                        // Lines are 15 pixels apart from y 45 and centred on the
                                        // layout width; the yes and No boxes follow at the bottom.
                                        for(i1=0; i1 < competeLines.length; i1++)
                                      	{
                               	            GameCanvas.drawText(g, competeLines[i1], (centreX), 45 +(i1*15), 20, 0, GameCanvas.defaultFont);
                                        }

                                     		 g.setClip(0,0,screenWidth, screenHeight);

                                           //"No"
                                    		g.setColor(62,13,8);
                                    		g.drawRoundRect(screenWidth-48,screenHeight-24,25,13,10,10);
                        	    			g.setColor(184,113,33);
                        	    			g.fillRoundRect(screenWidth-46,screenHeight-22,21,10,10,10);
                                    		g.setColor(0,0,0);
                                    	    GameCanvas.drawText(g, "No", screenWidth-35,  screenHeight-20, 20, 0, GameCanvas.defaultFont);
                                   		    g.setClip(0,0,screenWidth, screenHeight);

                                            	g.setColor(62,13,8);
                                    		g.drawRoundRect(29,screenHeight-24,34,13,10,10);
                        	    			g.setColor(184,113,33);
                        	    			g.fillRoundRect(30,screenHeight-22,30,10,10,10);
                                    		g.setColor(0,0,0);
                                    	    GameCanvas.drawText(g, "yes", 43,  screenHeight-20, 20, 0, GameCanvas.defaultFont);
                                   		    g.setClip(0,0,screenWidth, screenHeight);
        }
        else
        if( state.equals("about") ) {
            int i = 0, j = 0, k = 0;
            int centreX = screenWidth/2 ;
                                g.setColor(255,255,255);
                                g.fillRect(0,0, screenWidth, screenHeight);
                                g.drawImage(menuBackgroundImage, 0, 0, 20);
                                //title box
                                g.setColor(62,13,8);
                                g.drawRoundRect(30,51,117,16,10,10);
                                g.setColor(184,113,33);
                                g.fillRoundRect(32,53,115,12,10,10);
                                g.setColor(0,0,0);
                                GameCanvas.drawText(g, "About AcmeGames",centreX, 55, 20, 0, GameCanvas.defaultFont);

                 for(i=0; i<aboutLines.length; i++)
                  {
			           // A line's base y is 85 + 15i + scrollOffset. The line is drawn only while
			           // that value lies strictly between 80 and 160, and then 10 pixels lower, so
			           // the visible band sits under the title box.
			           if(((85+(i*15)+scrollOffset) > 80) && (85+(i*15)+scrollOffset) < 160)
				           GameCanvas.drawText(g, aboutLines[i], centreX, 85 +(i*15) + scrollOffset + 10, 20, 0, GameCanvas.defaultFont);
                  }


              		// The text needs 85 + 12*15 = 265 pixels against a limit of 208 - 85 = 123, so
              		// scrolling is active. Up (3) adds 5 until the offset is back to 0. Down (4)
              		// subtracts 5 while 265 + offset exceeds 123, stopping at -145.
              		if((85+(aboutLines.length*15)) > (screenHeight-85))
                  {
					if( scrollDirection == 3)
					{
								if(scrollOffset < 0)
								{
									scrollOffset+=5;
								}
					}
				        else
					if( scrollDirection == 4)
					{
						if(85+(aboutLines.length*15)+scrollOffset > (screenHeight-85))
							scrollOffset-=5;

					}
				  }
				  g.setClip(0,0,screenWidth, screenHeight);
				  if((85+(aboutLines.length*15)) > (screenHeight-85))
	              {
                                        if(scrollOffset < 0)
                                         {
                                          // Each arrow shows only when there is more text in its
                                          // direction, and is skipped on every 8th frame so it
                                          // blinks.
                                          boolean z = !(frameCounter % 8 == 0);
                                          if(z)
                                            g.drawImage(arrowUpImage, screenWidth/2, 85-10 ,17);
                                          }

                                        // Anchor 33 is BOTTOM|HCENTER, so the down arrow's bottom
                                        // edge sits at y 123 + 60 = 183.
                                        if (85 + (aboutLines.length * 15) + scrollOffset > screenHeight - 85)
                                        {
                                            boolean aa = !(frameCounter % 8 == 0);
                                            if (aa)
                                                g.drawImage(arrowDownImage, screenWidth / 2, (screenHeight - 85) + 60, 33);

                                        }
				  }

				 //"Back"
	    			g.setColor(62,13,8);
	    			g.drawRoundRect(screenWidth-58,screenHeight-24,35,13,10,10);
        			g.setColor(184,113,33);
        			g.fillRoundRect(screenWidth-57,screenHeight-22,33,10,10,10);
	    			g.setColor(0,0,0);
			       GameCanvas.drawText(g, "Back",screenWidth-40, screenHeight-20, 20, 0, GameCanvas.defaultFont);
                 g.setClip(0,0,screenWidth, screenHeight);

        }
        else

        if( state.equals("HOF") ) {
             int i = 0, j = 0, k = 0;
             int offset = 0;

                                 g.drawImage(menuBackgroundImage, 0, 0, 20);
                                  // title box

                                                                  g.setColor(62,13,8);
                                                                  g.drawRoundRect(30,55,119,18,10,10);
                                                                  g.setColor(184,113,33);
                                                                  g.fillRoundRect(32,57,117,14,10,10);
                                                                  g.setColor(0,0,0);

                                                    GameCanvas.drawText(g, " Global Scorecard",(screenWidth/2), 60, 20, 0, GameCanvas.defaultFont);



                                             for(i=0; i<scorecardLines.length; i++)
                                                 GameCanvas.drawText(g, scorecardLines[i], (screenWidth/2), 85 +(i*15), 20, 0, GameCanvas.defaultFont);

                                          	  //"Back"

                    			        g.setClip(0,0,screenWidth, screenHeight);

                             		    g.setColor(62,13,8);
                                    	g.drawRoundRect(screenWidth-58,screenHeight-24,35,13,10,10);
                                    	g.setColor(184,113,33);
                                    	g.fillRoundRect(screenWidth-57,screenHeight-22,33,10,10,10);
                                    	g.setColor(0,0,0);
                                        GameCanvas.drawText(g, "Back",screenWidth-40, screenHeight-20, 20, 0, GameCanvas.defaultFont);
                                        g.setClip(0,0,screenWidth, screenHeight);

                              g.setClip(0,0,screenWidth, screenHeight);

                          		 	// Continue box in the lower left; in this state the -6 key
                          		 	// opens the global scorecard form.
                          		 	g.setColor(62,13,8);
                                    		g.drawRoundRect(30,screenHeight-24,60,13,10,10);
                        	    		g.setColor(184,113,33);
                        	    		g.fillRoundRect(32,screenHeight-22,56,10,10,10);
                                    		g.setColor(0,0,0);
                                    	GameCanvas.drawText(g, "Continue", 60,  screenHeight-20, 20, 0, GameCanvas.defaultFont);
                                    		g.setClip(0,0,screenWidth, screenHeight);
        }
    }

	/**
	 * Maps key codes to actions for the current state. The negative codes are the direction and
	 * soft keys named in the case labels, and the number keys 2, 8, 5, 6 and 4 share their cases.
	 */
	public final void keyPressed(int keyCode)
	{

	   switch( keyCode)
       {
			case -1: // up
            case KEY_NUM2:
			if(state.equals("menu"))
			{
			  // Wraps around: with 7 items, moving up from 0 selects 6.
			  selectedIndex--;
			  if(selectedIndex < 0)
				 selectedIndex = menuItems.length - 1;
			}
		   else
               if(state.equals("submenu"))
			{
			  selectedIndex--;
			  if(selectedIndex < 0)
				 selectedIndex = submenuItems.length - 1;
			}
			else if(state.equals("instruction"))
             {
                 scrollDirection = 1;
             }
             else if (state.equals("about"))
             {
                 // Stays set until keyReleased; each about paint then scrolls by 5 pixels.
                 scrollDirection = 3;
             }
			break;

            case -2: // down
            case KEY_NUM8:
			if(state.equals("menu"))
			{
				// Wraps around: moving down from the last row returns to 0.
				selectedIndex++;
				if(selectedIndex > (menuItems.length - 1))
					selectedIndex = 0;
			}
			else
               if(state.equals("submenu"))
			{
			  selectedIndex++;
			  if(selectedIndex > submenuItems.length - 1)
				 selectedIndex = 0;
			}
			 else if(state.equals("instruction"))
             {
                 scrollDirection = 2;
             }
             else if (state.equals("about"))
             {
                 scrollDirection = 4;
             }
			break;

            case -4: // right

            case KEY_NUM6:

				break;

			case -3: // left

			case KEY_NUM4:
			break;

            case -5: // fire
            case KEY_NUM5:
			if(state.equals("intro"))
			{
				// Fire leaves the intro at any step; the next menu paint stops the intro sound.
				state = "menu";
			}
			else if(state.equals("menu"))
			{

			    // Start Game
				if( selectedIndex == 0 )
				{
                     // Marks a game as started so the menu shows Continue or Play Again on return.
                     // After a game over, the score, timer, phase and game state are reset first;
                     // otherwise the game resumes where it stopped.
                     gameStarted = true ;
				     midlet.gameCanvas.started = 1 ;

				     if(midlet.gameCanvas.gameOver == 1)
                     {
                     midlet.gameCanvas.score=0;
		             midlet.gameCanvas.timer=0;
		             midlet.gameCanvas.reset();
                     midlet.gameCanvas.gameOver = 0;
                     midlet.gameCanvas.phase = 0;
                      }
				    midlet.display.setCurrent(midlet.gameCanvas);
                }
				// instruction
				else if(selectedIndex == 1)
				{
				   scrollOffset = 0;
                   state = "instruction";
                 }
				// sound on/off "Sound(on)",
				else if(selectedIndex == 2)
				{
                     // The label text holds the current setting. soundEnabled on the game canvas
                     // also gates the intro sound, and soundOn picks the menu icon.
                     if( menuItems[selectedIndex].equals("Sound(on)") )
				     {
                         menuItems[selectedIndex] = "Sound(off)";
                         midlet.gameCanvas.soundEnabled = false;
                         soundOn = 0;
				     }
				     else if( menuItems[selectedIndex].equals("Sound(off)") )
                     {
				         menuItems[selectedIndex] = "Sound(on)";
                         midlet.gameCanvas.soundEnabled = true;
                          soundOn = 1 ;
                     }
				}
				// top score
				else if(selectedIndex == 3)
				{
                     state = "topscore";
				}
				// Global Scorecard  "Global Scorecard"

				else if(selectedIndex == 4)
				{

					state = "HOF";

				}
				// about
				else if(selectedIndex == 5)
				{
                    state = "about";
				}
				// Exit
				else if(selectedIndex == 6)
				{

                    // Saves progress and shows the end screen.
                    showEndScreen();
		        }
            }
		   else if( state.equals("submenu") )
		   {
            //Continue Game
				if( selectedIndex == 0 )
				{
                    midlet.display.setCurrent( midlet.gameCanvas );
				}
				// New Game
				else if( selectedIndex == 1 )
				{
                    // Keeps the highest level reached and saves it before the game canvas is set
                    // back to level 1.
                    if( SaveData.level < midlet.gameCanvas.level )
                    {
                        SaveData.level = midlet.gameCanvas.level;
					}
                    System.out.println("level : " + gameStarted + " RMS varlevel : " + SaveData.level );
                    SaveData.saveLevel();
                    midlet.gameCanvas.score=0;
			        midlet.gameCanvas.timer=0;
                    midlet.gameCanvas.level = 1;
                    midlet.gameCanvas.reset();
                    midlet.gameCanvas.phase =0;
                    midlet.gameCanvas.gameOver = 0;
                    midlet.display.setCurrent(midlet.gameCanvas);

                }
				// Main Menu
				else if( selectedIndex == 2 )
				{
                  // The index resets so the menu opens on its first row rather than at the submenu
                  // position.
                  state = "menu";
				  selectedIndex = 0;
				}
				else if( selectedIndex == 3 )
				{
	                 showEndScreen();
				}

			}
			break;
			case -6: //ok
				if(state.equals("HOF"))
				{
				   // A new form is built each time, and its constructor starts the network fetch.
				   midlet.scorecardForm = new GlobalScorecardForm( midlet );
		           midlet.display.setCurrent( midlet.scorecardForm );
		           //show high score
				}
				else if( state.equals("wannacompete") ) {

                     midlet.competeScreen = new CompeteScreen( midlet );
                     midlet.display.setCurrent( midlet.competeScreen );
				}
			break;
			// cancel command
			case -7:
					// Cancel returns to the menu from any state.
					state = "menu";
			break;

		}


	}
	/**
	 * Any key release stops the about scrolling.
	 */
	public final void keyReleased(int keycode)
	{
	   scrollDirection = 0;
    }

	 /**
	  * Stores the higher of the saved level and the current level, persists it, then calls
	  * showAtEnd on a new VSERV_BCI_CLASS_000.
	  */
	 final void showEndScreen(){
		 if( SaveData.level < midlet.gameCanvas.level ){
            SaveData.level = midlet.gameCanvas.level;
		 }
         SaveData.saveLevel();
         VSERV_BCI_CLASS_000 as = new VSERV_BCI_CLASS_000( midlet );
         as.showAtEnd();

	}

}
