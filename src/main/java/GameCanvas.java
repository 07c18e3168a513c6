/*
 * Runs one full-screen game canvas. The title story, the level menu, the level descriptions, the
 * pause panel and the driving-and-shooting gameplay are all drawn from paint, which picks a mode
 * from paused, gameStarted, menuState and onTitle. In gameplay, each paint is one frame: it
 * advances counters, spawns and moves objects in three lanes, moves the player and the boss, tests
 * collisions with hitTest, and draws the HUD. keyPressed and keyReleased only change shared
 * fields, which the next paint reads. showNotify must load the road, building and snow images
 * before a gameplay frame is drawn, hideNotify drops them again, and finishGame ends a run by
 * switching the display to another screen.
 */
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas {

	/**
	 * Owner whose display is switched on exit and whose menu canvas supplies the scroll arrow
	 * images.
	 */
	ChicagowarsII_N40 midlet;
	/**
	 * Read once in the constructor; the scroll limits and the pause panel use them, while the
	 * lanes and the HUD use fixed coordinates.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * Toggled by the -7 key. While true, paint skips the gameplay branch, so every position and
	 * timer stands still.
	 */
	boolean paused = false;
	/**
	 * Near-miss flags set by the two edge tests against the roadblock. Each draws sparks, and is
	 * cleared, only on a frame when the car is changing lanes.
	 */
	boolean sideFlashA = false;
	boolean sideFlashB = false;
	boolean nailsHit = false;
	/**
	 * Set when the car touches a falling gun and kept true until the reload wait ends, so the same
	 * gun is never picked up twice.
	 */
	boolean rifleHit = false;
	/**
	 * Latched by the first bullet of a burst that overlaps its target; while set, that burst's
	 * bullets are neither drawn nor tested.
	 */
	boolean bulletsHit = false;
	boolean shotHit = false;
	boolean missed = false;
	/**
	 * Counts every paint in every mode; frameCounter % 8 hides the scroll arrows on one frame in
	 * eight, which makes them blink.
	 */
	int frameCounter = 0;
	/**
	 * bankedScore collects the scores of finished levels; totalScore is the value finishGame
	 * compares with the stored high scores.
	 */
	int totalScore = 0, bankedScore = 0;
	/**
	 * Starts at 140 and drops by 20 per bullet damage step or left-lane nail hit. It is set to 0
	 * when the car is destroyed, so a lost level scores only its bonus.
	 */
	int playerHealth;
	/**
	 * Rises by 10 for each damage step dealt to the boss.
	 */
	int bonus;
	int played = 0, gameOver = 0;
	/**
	 * Shared counter for several while loops; each loop sets it to 0 first, so no value carries
	 * from one loop to the next.
	 */
	int loopIndex;
	int buildingSet; // index used to build the building image names
	int bulletIndex;
	/**
	 * The next player damage step needs more than 10 × hitStep overlapping bullet frames, and the
	 * next boss step needs more than 9 × bossHitStep.
	 */
	int hitStep;
	int bossHitStep;
	/**
	 * Frame counters for the lane-change animation and for the two edge-bounce animations; each
	 * goes back to 0 when its animation ends.
	 */
	int carRunFrames;
	int leftBounceFrames;
	int rightBounceFrames;
	/**
	 * Counts gameplay frames only; it drives the five-frame timers and the one-pixel shake of the
	 * cars.
	 */
	int tick;
	/**
	 * The boss block in paint runs only while this is 0.
	 */
	int kills;
	/**
	 * Keeps the game-over score from being added more than once, since that branch repeats on
	 * every frame.
	 */
	int scoreAdded;
	Random random;
	// menu state
	int onTitle = 1;
	/**
	 * onTitle is 1 until the first fire press; after that, gameStarted 0 shows the level menu
	 * instead of the story.
	 */
	int scrollDirection = 0; // 0=none, 1/2=title text up/down, 3/4=level text up/down
	/**
	 * 0 while the title or the level menu shows; 1 once a level description or gameplay is
	 * reached.
	 */
	int gameStarted;
	int level; // current level, 1-3
	int menuState; // 0=none, 1-3=level description shown
	/**
	 * Vertical shift applied to the scrolling story text; scrolling moves it between 0 and a
	 * negative limit, and fire resets it to 0.
	 */
	int scrollOffset;
	// general flags
	int freezeFlag; // stop scrolling
	/**
	 * Set on game over, which lets a later fire restart the same level through resetGame.
	 */
	int levelLost;
	/**
	 * Set once the win text shows. Fire then moves on to the next level's description, and the
	 * back and pause keys are ignored.
	 */
	int canAdvance;
	/**
	 * 1 while right is held and 2 while left is held; a press in the other direction is ignored
	 * until a release clears it to 0.
	 */
	int steerKey;
	/**
	 * While 1, fire only clears onTitle and scrollOffset. paint sets it during the title, the
	 * explosions and the end screens.
	 */
	int overlayActive;
	// hud bars
	int healthBarX;
	int healthBarY;
	int scoreBarX;
	int scoreBarY;
	// road
	int roadX;
	int lampLeftX;
	int lampRightX;
	/**
	 * Six road tiles, 42 pixels apart. Each frame they move down 6, and a tile at 168 or lower
	 * jumps to -75.
	 */
	int[] roadSegmentY = {126, 84, 42, 0, -42, -84};
	/**
	 * Y positions of the left and right building strips; a strip below 128 jumps back to -368.
	 */
	int[] buildingLayerY = {42, -85, -192, -262, -368};
	/**
	 * X of each right-hand building image, paired by index with buildingImages.
	 */
	int[] buildingXs = {118, 118, 118, 120, 119};
	int[] buildingLayerY2 = {22, -48, -155, -282, -368};
	/**
	 * Four lamp rows, 45 pixels apart, that wrap from below 128 to -32.
	 */
	int[] lampY = {103, 58, 13, -32};
	// player car
	int carX;
	int carY;
	int carState; // 0=running, 1=going left, 2=going right, 5=exploding
	int edgeSparkFrame;
	// boss car
	int bossX;
	int bossY;
	/**
	 * Lane 1 to 3 of the boss, at x 31, 58 or 85. The roadblock, police, gun and traffic spawners
	 * reroll until they avoid it.
	 */
	int bossLane;
	/**
	 * 0 makes the next gameplay frame roll bossLane; resetGame clears it.
	 */
	int aimRolled;
	/**
	 * Rises once every 5 frames. The boss is drawn and shoots only after it passes 5, about 30
	 * frames into a level.
	 */
	int enemyCooldown;
	int bossBulletX;
	int bossBulletY;
	int sightHit;
	/**
	 * Frame counter of the boss's shot cycle: from 21 to 29 it aims, and above 30 it fires. It is
	 * set to 10 to aim again soon, or to -300 to hold fire during an explosion.
	 */
	int bossTimer;
	int bossGunX;
	int bossGunY;
	int bossDestroyed;
	int endTimer;
	int hitCount;
	/**
	 * Frames in which a revolver shot overlapped the boss, counted across the whole level.
	 */
	int bossHitCount;
	/**
	 * Damage steps the player has taken. Each step moves the player's bar 3 pixels left, and more
	 * than 12 destroys the car.
	 */
	int playerDamage;
	int bossDamage; // damage dealt to the boss
	/**
	 * Alternates between 0 and 1 on each hit frame to swap the two spark images; all hit effects
	 * share it.
	 */
	int flashFrame;
	/**
	 * 1 while fire is held with no gun picked up; it drives the revolver shot.
	 */
	int shootHeld;
	int shooterDrawX;
	int shooterDrawY;
	int shotStartX;
	int shotStartY;
	/**
	 * Revolver shot phase: 0 to 3 shows the shooter with the bullet at the car, 4 and up moves the
	 * bullet upward, and -1 means it has left the top.
	 */
	int shotState;
	// front traffic
	int frontX;
	int rivalY;
	/**
	 * Set when the front car (frontHit) or the police car (policeHit) hits the player; either one
	 * makes the explosion draw a burning car.
	 */
	int frontHit;
	int frontTimer;
	/**
	 * Lane 1 to 3 while rolling. It is set to 6 once the car starts moving; 6 matches no lane, so
	 * frontX keeps its last value.
	 */
	int frontLane;
	/**
	 * The value 6, set after the boss is destroyed, matches neither the spawner (0) nor the mover
	 * (1), so traffic stops.
	 */
	int frontState; // 0 no front traffic, 1 traffic exists
	/**
	 * Picks frontCarA (0) or frontCarB (1) and flips after each pass.
	 */
	int frontSide;
	/**
	 * Frame counter shared by the player and boss explosions; it selects the blast image and times
	 * the freeze.
	 */
	int explodeFrame;
	/**
	 * Set on the first boss-destroyed frame, so the forced lane change starts only once and
	 * steering stays blocked afterwards.
	 */
	int bossDying;
	// roadblock
	int blockX;
	int blockY;
	int blockTimer;
	int blockState;
	int blockLane;
	/**
	 * 0 lets the roadblock run, and 1 hands over to the police car. Each finished pass flips it,
	 * so the two alternate.
	 */
	int blockDone;
	// police car
	int policeX;
	int policeY;
	int policeState; // 0 no police, 1 police appears
	int policeLane;
	int policeHit;
	int policeTimer;
	// nails dropped by the level 3 truck
	int nailsX;
	int nailsY;
	int nailsTimer;
	int nailsSwerve;
	// gun pickup
	int spikeX;
	int spikeY;
	/**
	 * After a pickup this holds -1, which neither the spawner (0) nor the mover (1) acts on, until
	 * the reload wait sets it back to 0.
	 */
	int spikeState; // 0 no gun, 1 gun coming
	int spikeLane;
	int spikeTimer;
	int spikeLanded; // 1 = can shoot
	/**
	 * Drops once per frame in which a gun burst overlaps the boss. At 0 the gun is removed, and a
	 * new one spawns after a wait.
	 */
	int ammo;
	/**
	 * 1 while fire is held with a gun picked up.
	 */
	int shootFlag;
	// player gun burst
	int shotX;
	int[] bulletYs;
	/**
	 * Gun burst phase: 0 to 3 are aim frames, and from 4 the five bullets climb 8 pixels per
	 * frame.
	 */
	int bulletCount;
	int reloadCounter;
	int reloadTimer;
	// boss burst
	int bossShotX;
	int[] shotYs;
	/**
	 * Counts finished single boss shots. Above 6, the shot window becomes a five-bullet burst that
	 * runs until this reaches 19, after which it restarts from -9.
	 */
	int bossShotFrame;
	/**
	 * 1 while a burst is in flight, which keeps the single-shot branch off.
	 */
	int shotActive;
	int bulletHitFlag;
	// snow
	int snowX1;
	int snowX2;
	/**
	 * The two snow strips, at x 6 and 107, share two Y rows 126 apart that wrap from 126 to -120.
	 */
	int snowY1;
	int snowY2;
	/**
	 * Indexed by level - 1 in the menu and in the description headers.
	 */
	String[] menuTitles = {"Death Chase", "Northbrook Heist", "Final Vengeance"};
	// Images
	Image hudFrame;
	Image faceType1;
	Image faceType2;
	Image faceType3;
	Image faceType4;
	Image lifeBar;
	Image tommyGun;
	Image revolverImage;
	Image rifleImage;
	Image roadImage;
	Image lampFlash;
	Image lampImage;
	/**
	 * Loaded by showNotify and released by hideNotify, so they are null while the canvas is
	 * hidden.
	 */
	Image[] buildingFlipImages = new Image[5];
	Image[] buildingImages = new Image[5];
	Image playerCar;
	Image playerCarLeft;
	Image playerCarRight;
	Image playerBurn;
	Image sideSpark1;
	Image sideSpark2;
	Image spark1;
	Image spark2;
	Image bossCar;
	Image bossCarBurn;
	Image shooterImage2;
	Image bossCarRed;
	Image bossCarRedBurn;
	Image bossTruck;
	Image bossTruckBurn;
	Image shooterImage;
	Image frontCarA;
	Image frontCarB;
	Image frontCarBurn;
	Image blast1;
	Image blast2;
	Image blast3;
	Image blast4;
	Image roadBlock;
	Image policeCar;
	Image nailsImage;
	Image snowImage;
	Image snowImage2;
	Image lockImage;
	// Story text for each level
	public String[] introLines = {
	"A few years","of relative ","peace amongst","the Mafiosi,","ensured by the",
	"iron hand of","Sam Nitti was","shattered by ","the young and","upstart new",
	 "arrivals from","Sicily.With","scant respect","for the ways","of the Cosa","Nostra, these ",
	"newcomers proved","themselves to ","be more violent","and bloodthirsty","than any of ","their",
	"predecessors,","killing Sam","Nitti's daughter","to gain  ","dominance over","the entire ",
	"mafia operations","As underboss","to Sam Nitti,","you have been","instructed to","exact revenge.",
	"Sam Nitti's","revenge!!"};
	/**
	 * Level descriptions, scrolled at 14 pixels per line; menuState 1, 2 and 3 pick streetLines,
	 * heistLines and revengeLines.
	 */
	public String[] streetLines = {"The streets ","of Chicago are ","now a war zone.","Chase down the ",
	"Sicilian mob","and eliminate","them before","they gain a","stranglehold on","Nitti's operations."};
	public String[] heistLines = {" Rico Gamboni's","goons have ","pulled off","a heist at",
	"Sam Nitti's ","operations in","Northbrook and","are getting","away with","the loot.","Chase them down",
	"and recover","the money."};
	// Level 3 description lines
	public String[] revengeLines = {"The Omerta has ","been broken.You","have received","news that Rico",
	"himself was","responsible for","the hit on Sam "," Nitti's daughter.","Hunt him down","as he flees",
	"and exact your","final revenge."};
	// Level 1 and 2 end text lines
	public String[] successLines = {"You have","proven yourself",
	"once again.","No wonder","Sam Nitti holds ","you in such","high esteem."};
	// Level 3 end text lines
	public String[] peaceLines = {"Peace reigns","once again with",
	"the Mafiosi and","Sam Nitti","has exacted","his revenge."};
	/**
	 * Drawn on game over, 13 pixels apart.
	 */
	public String[] defeatLines = {"You have","been hit and",
	"your career","with the","Mafiosi has",
	"come to an","abrupt end."};

	/**
	 * Sets every field to its start value, mostly the same values as resetGame, and loads the
	 * images kept for the canvas's whole life. The road, building and snow images are loaded by
	 * showNotify instead.
	 */
	GameCanvas(ChicagowarsII_N40 m) {
		// constructor initializes all state
		midlet = m;
		screenWidth  = getWidth();
		screenHeight = getHeight();

		TextRenderer.init();
		kills = 0;
		playerHealth = 140;
		bonus = 0;
		scoreAdded = 0;
		tick = 0;
		gameStarted = 0;
		menuState = 0;
		level = 1;
		scrollOffset = 0;
		freezeFlag = 0;
		levelLost = 0;
		canAdvance = 0;
		loopIndex = 0;
		hitStep = 1;
		bossHitStep = 1;
		buildingSet = 0;
		steerKey = 0;
		overlayActive = 0;
		healthBarX = 17;
		healthBarY = 10;
		scoreBarX = 75;
		scoreBarY = 10;
		roadX = 0;
		lampLeftX = 5;
		lampRightX = 110;
		carX = 85;
		carY = 95;
		carState = 0;
		carRunFrames = 0;
		leftBounceFrames = 0;
		rightBounceFrames = 0;
		edgeSparkFrame = 1;
		rivalY = -50;
		bossY = -20;
		aimRolled = 0;
		enemyCooldown = 0;
		bossTimer = 0;
		hitCount = 0;
		sightHit = 0;
		bossHitCount = 0;
		playerDamage = 0;
		bossDamage = 0;
		flashFrame = 0;
		shootHeld = 0;
		shotState = 0;
		frontState = 0;
		frontSide = 0;
		frontTimer = 0;
		explodeFrame = 0;
		kills = 0;
		frontHit = 0;
		bossDestroyed = 0;
		endTimer = 0;
		bossDying = 0;
		blockY = -130;
		blockState = 0;
		blockTimer = 0;
		blockDone = 0;
		policeY = -130;
		policeTimer = 0;
		policeState = 0;
		policeHit = 0;
		nailsTimer = 0;
		nailsSwerve = 0;
		spikeState = 0;
		spikeY = -150;
		spikeTimer = 0;
		spikeLanded = 0;
		ammo = 10;
		shootFlag = 0;
		bulletCount = 0;
		reloadCounter = 0;
		reloadTimer = 0;
		bossShotFrame = 0;
		shotActive = 0;
		bulletHitFlag = 0;
		snowX1 = 6;
		snowX2 = 107;
		snowY1 = 0;
		snowY2 = -126;

		// All the loads share one try, so an exception skips every load after the one that failed,
		// and those fields stay null.
		try {
			random = new Random();
			bulletYs = new int[5];
			shotYs = new int[5];

			hudFrame       = Image.createImage("/unit.png");
			faceType1      = Image.createImage("/unitface1.png");
			faceType2      = Image.createImage("/unitface2.png");
			faceType3      = Image.createImage("/unitface3.png");
			faceType4      = Image.createImage("/unitface4.png");

			lifeBar        = Image.createImage("/lifebar.png");
			tommyGun      = Image.createImage("/tommygun1.png");
			revolverImage       = Image.createImage("/revolver.png");
			rifleImage          = Image.createImage("/rifel.png");

			// street lights
			lampFlash  = Image.createImage("/streetlight1_fl.png");
			lampImage  = Image.createImage("/streetlight1.png");
			// player car images
			playerCar      = Image.createImage("/usercar1.png");
			playerCarLeft  = Image.createImage("/usercar1c.png");
			Image.createImage("/usercar1d.png");
			playerCarRight = Image.createImage("/usercar1a.png");
			Image.createImage("/usercar1b.png");
			playerBurn       = Image.createImage("/userburn3.png");
			// side spark images
			sideSpark1  = Image.createImage("/sidespark1.png");
			sideSpark2  = Image.createImage("/sidespark2.png");
			// boss vehicle assets
			bossCar    = Image.createImage("/bosscar1.png");
			bossCarBurn = Image.createImage("/bosscarburn.png");
			bossCarRed      = Image.createImage("/bosscarred.png");
			bossCarRedBurn  = Image.createImage("/bosscarredburn.png");
			bossTruck   = Image.createImage("/bosstruck.png");
			bossTruckBurn = Image.createImage("/bosstruckburn.png");
			shooterImage  = Image.createImage("/shooter.png");
			shooterImage2 = Image.createImage("/shooter1.png");
			spark1      = Image.createImage("/spark1.png");
			spark2      = Image.createImage("/spark2.png");
			// front traffic assets
			frontCarA = Image.createImage("/frontcar_a1.png");
			frontCarB = Image.createImage("/frontcar_b1.png");
			frontCarBurn   = Image.createImage("/frontcar_b-burn.png");
			// explosion frames
			blast1 = Image.createImage("/blast1.png");
			blast2 = Image.createImage("/blast2.png");
			blast3 = Image.createImage("/blast3.png");
			blast4 = Image.createImage("/blast4.png");
			roadBlock = Image.createImage("/roadblock.png");
			policeCar    = Image.createImage("/policecar.png");
			nailsImage     = Image.createImage("/nails.png");
			lockImage = Image.createImage("/lock.png");

		} catch(Exception ex) {

			System.out.println("Exception : " +ex);
		}
	}

	/**
	 * Reloads the images freed by hideNotify. The first loop counts buildingSet up from 0, so
	 * buildingFlipImages gets bldg1_flp to bldg5_flp. The second loop counts it back down, so
	 * buildingImages gets bldg5 to bldg1 and buildingSet ends at 0 again, ready for the next call.
	 */
	public final void showNotify() {
		try {
			roadImage     = Image.createImage("/road.png");
			loopIndex = 0;
		    while(loopIndex<5){
		    	buildingSet++;
		    	buildingFlipImages[loopIndex] = Image.createImage("/bldg"+buildingSet+"_flp.png");
		    	loopIndex ++;
		    }
		    loopIndex = 0;
		    while(loopIndex<5){
		     	buildingImages[loopIndex] = Image.createImage("/bldg"+buildingSet+".png");
		     	buildingSet --;
		     	loopIndex ++;
		    }
		    snowImage     = Image.createImage("/snow.png");
			snowImage2    = Image.createImage("/snow1.png");
		} catch(Exception _ex) {
			System.out.println("Exception : " +_ex);
		}
	}

	/**
	 * paint draws these images without checking them, so showNotify has to run again before the
	 * next gameplay frame.
	 */
	public final void hideNotify() {
		// free images to reduce memory
		roadImage     = null;
		loopIndex = 0;
	    while(loopIndex<5){
	    	buildingFlipImages[loopIndex] = null;
	    	loopIndex ++;
	    }
	    loopIndex = 0;
	    while(loopIndex<5){
	     	buildingImages[loopIndex] = null;
	     	loopIndex ++;
	    }
	    snowImage     = null;
		snowImage2    = null;
	}

	/**
	 * Draws one frame and, in gameplay, also moves the world one step, so game speed follows how
	 * often paint runs. Title, menu, descriptions and pause go to the first branch; everything
	 * else goes to gameplay.
	 */
	public final void paint(Graphics g) {
		DirectUtils.getDirectGraphics(g);
		frameCounter++;

		// A description (menuState 1 to 3) keeps drawing even while paused. The pause panel shows
		// only when neither the title/menu case nor a description applies.
		if(paused || gameStarted != 1 || menuState != 0){
			if(!paused && gameStarted == 0){
				// ======== Title Screen ========
				if(onTitle == 1){
					int x = screenWidth/2;
					// This makes fire on the title do nothing but clear onTitle; the level menu
					// below sets overlayActive back to 0.
					overlayActive = 1;
					drawOverlayBox(g);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,  Font.STYLE_PLAIN,  Font.SIZE_SMALL));
					int i = 0;
					while(i < introLines.length){
						// Only lines whose position falls strictly between 15 and 95 are drawn,
						// which gives a fixed text window; each line is drawn 10 pixels lower than
						// the tested value.
						if(20+ i*15 + scrollOffset>15 && 20+i*15 + scrollOffset<95){
							TextRenderer.drawText(g, introLines[i], x, 20+i*15+scrollOffset+10, 20, 0, TextRenderer.defaultFont);
						}
						i++;
					}
					// handle scrolling on title text
					if(20+ introLines.length*15>screenHeight-20){
						if(scrollDirection == 1){
							if(scrollOffset<0){
								scrollOffset +=5;
							}
						}else if(scrollDirection == 2){
							if(20+ introLines.length*15+scrollOffset>screenHeight-20 ){
								scrollOffset -=5;
							}
						}
					}
					g.setClip(0, 0, screenWidth, screenHeight);
					if(20+introLines.length*15>screenHeight-20){
						// The up arrow shows once the text has scrolled away from the top, and the
						// down arrow while text remains below.
						if(scrollOffset < 0){
							if((frameCounter % 8) != 0)//arrow up
								g.drawImage(midlet.menuCanvas.arrowUpImage, screenWidth/2, 20, Graphics.HCENTER | Graphics.TOP);
						}
						if(20 + introLines.length*15+scrollOffset > screenHeight-20){
							if((frameCounter % 8) != 0)//arrow down
								g.drawImage(midlet.menuCanvas.arrowDownImage, screenWidth/2, 95+20, Graphics.HCENTER | Graphics.BOTTOM);
						}
					}
				}
				else{
					// level selection menu
					overlayActive = 0;
					g.setFont(Font.getFont(Font.FACE_SYSTEM,  Font.STYLE_PLAIN,  Font.SIZE_SMALL));
					g.setColor(0,0,0);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.setColor(182,159,112);
					g.fillRoundRect(3, 3, 123, 123, 20, 20);
					g.setColor(0,0,0);
					g.setColor(184,113,33);
					// The three bars sit at y 46, 61 and 76 (45 + i × 15 - 14 for i = 1 to 3). The
					// row equal to level gets a dark outline.
					int i=1;
					// draw menu background
					while(i<4){
						g.fillRect(15, 45+i*15-14, 110, 14);
						i++;
					}
					//draw menu text
					i = 1;
					while(i<4){
						if(i == level){// highlight selected item
							g.setColor(62,13,8);
							g.drawRect(15, 45+i*15-14, 110, 14-1);
							TextRenderer.drawText(g, menuTitles[i-1], 17, 45+i*15-14+4, 0 , 0 , TextRenderer.defaultFont);
							g.setClip(0, 0, screenWidth, screenHeight);
						}else{
							TextRenderer.drawText(g, menuTitles[i-1], 17, 45+i*15-14+4, 0 , 0 , TextRenderer.defaultFont);
							g.setClip(0, 0, screenWidth, screenHeight);
						}
						i++;
					}
					// lock the levels not yet reached
					if(SaveData.level ==1){
						// SaveData.level is the highest level unlocked: at 1, locks appear beside
						// rows 2 and 3; at 2, beside row 3 only; at 3 or more, no lock shows.
						g.drawImage(lockImage, 4,75-13, Graphics.LEFT | Graphics.TOP);
						g.drawImage(lockImage, 4,75-13+15, Graphics.LEFT | Graphics.TOP);
					}else if(SaveData.level ==2){
						g.drawImage(lockImage, 4,75, Graphics.LEFT | Graphics.TOP);
					}
				}
			}
			else if(menuState == 1 || menuState == 2 || menuState == 3){
				// Each description draws its title in a bar, then scrolls its lines inside a
				// window 30 to 80 pixels down, moving 2 pixels per frame while up or down is held.
				int x = screenWidth/2;
				// level descriptions
				drawOverlayBox(g);
				if(menuState == 1){
					g.setColor(62,13,8);
					g.drawRoundRect(15, 10, 95, 17, 10, 10);
					g.setColor(184,113,33);
					g.fillRoundRect(15+3,10+3, 95-5, 17-5, 5, 5);
					g.setColor(0,0,0);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,  Font.STYLE_PLAIN,  Font.SIZE_SMALL));
					g.drawString(menuTitles[0], screenWidth/2, 15, Graphics.TOP |  Graphics.HCENTER);
					int i = 0;
					while(i < streetLines.length){
						if(50+ i*14 +scrollOffset>30 && 50+ i*14 +scrollOffset< 80){
							TextRenderer.drawText(g, streetLines[i], x, 50+i*14 +scrollOffset+10, 20, 0, TextRenderer.defaultFont);
						}
						i++;
					}
					// streetLines has 10 lines, so 50 + 140 = 190. On a 128-pixel screen the limit
					// is 78, and down-scrolling stops at exactly -112.
					if(50+streetLines.length*14>screenHeight -50){
						if(scrollDirection == 3){
							if(scrollOffset<0){
								scrollOffset +=2;
							}
						}else if(scrollDirection == 4){
							if(50 + streetLines.length*14+scrollOffset > screenHeight-50){
								scrollOffset -=2;
							}
						}
					}
					g.setClip(0, 0, screenWidth, screenHeight);
					if(50+streetLines.length*14>screenHeight-50){
						if(scrollOffset < 0)
						{
							if ((frameCounter % 8) != 0)
								g.drawImage(midlet.menuCanvas.arrowUpImage, screenWidth/2, 20 + 15, Graphics.HCENTER | Graphics.TOP);
						}
						if(50 + streetLines.length*14+scrollOffset > screenHeight-50)
						{
							if ((frameCounter % 8) != 0)
								g.drawImage(midlet.menuCanvas.arrowDownImage, screenWidth/2, 95+15, Graphics.HCENTER | Graphics.BOTTOM);
						}
					}
				} else if(menuState == 2){
					g.setColor(62,13,8);
					g.drawRoundRect(5, 10, 115, 17, 10, 10);
					g.setColor(184,113,33);
					g.fillRoundRect(5+1,10+3, 115-1, 17-5, 5, 5);
					g.setColor(0,0,0);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,  Font.STYLE_PLAIN,  Font.SIZE_SMALL));
					g.drawString(menuTitles[1], screenWidth/2, 15, Graphics.TOP |  Graphics.HCENTER);
					int i = 0;
					while(i < heistLines.length){
						if(50+ i*14+scrollOffset>30 && 50+ i*14+scrollOffset< 80){
							TextRenderer.drawText(g, heistLines[i], x, 50+i*14 +scrollOffset+10, 20, 0, TextRenderer.defaultFont);
						}
						i ++;
					}
					// Same scrolling rule with heistLines: 13 lines need 232 pixels, so on a
					// 128-pixel screen it stops at -154.
					if(50+heistLines.length*14>screenHeight -50){
						if(scrollDirection == 3){
							if(scrollOffset<0){
								scrollOffset +=2;
							}
						}else if(scrollDirection == 4){
							if(50 + heistLines.length*14+scrollOffset > screenHeight-50){
								scrollOffset -=2;
							}
						}
					}
					g.setClip(0, 0, screenWidth, screenHeight);
					if(50+heistLines.length*14>screenHeight-50){
						if(scrollOffset < 0){
							if ((frameCounter % 8) != 0)
								g.drawImage(midlet.menuCanvas.arrowUpImage, screenWidth/2, 20 + 15, Graphics.HCENTER | Graphics.TOP);
						}
						if(50 + heistLines.length*14+scrollOffset > screenHeight-50){
							if ((frameCounter % 8) != 0)
								g.drawImage(midlet.menuCanvas.arrowDownImage, screenWidth/2, 95+15, Graphics.HCENTER | Graphics.BOTTOM);
						}
					}
				}else if(menuState == 3){
					g.setColor(62,13,8);
					g.drawRoundRect(5, 10, 115, 17, 10, 10);
					g.setColor(184,113,33);
					g.fillRoundRect(5+1,10+3, 115-1, 17-5, 5, 5);
					g.setColor(0,0,0);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,  Font.STYLE_PLAIN,  Font.SIZE_SMALL));
					g.drawString(menuTitles[2], screenWidth/2, 15, Graphics.TOP |  Graphics.HCENTER);
					int i =0;
					while(i < revengeLines.length){
						if(50+ i*14+scrollOffset>30 && 50+ i*14+scrollOffset< 80){
							TextRenderer.drawText(g, revengeLines[i], x, 50+i*14+scrollOffset+10, 20, 0, TextRenderer.defaultFont);
						}
						i ++;
					}

					if(50+revengeLines.length*14>screenHeight-50){
						if(scrollDirection == 3){
							if(scrollOffset<0){
								scrollOffset +=2;
							}
						}else if(scrollDirection == 4){
							if(50 + revengeLines.length*14+scrollOffset > screenHeight-50){
								scrollOffset -=2;
							}
						}
					}
					g.setClip(0, 0, screenWidth, screenHeight);
					if(50+revengeLines.length*14>screenHeight-50){
						if(scrollOffset < 0){
							if ((frameCounter % 8) != 0)
								g.drawImage(midlet.menuCanvas.arrowUpImage, screenWidth/2, 20 + 15, Graphics.HCENTER | Graphics.TOP);
						}
						if(50 + revengeLines.length*14+scrollOffset > screenHeight-50){
							if ((frameCounter % 8) != 0)
								g.drawImage(midlet.menuCanvas.arrowDownImage, screenWidth/2, 95+15, Graphics.HCENTER | Graphics.BOTTOM);
						}
					}
				}
			}
			else{
				// ======== Paused ========
				g.setFont(Font.getFont(Font.FACE_SYSTEM,  Font.STYLE_PLAIN,  Font.SIZE_SMALL));
				// Only two small panels are drawn here; nothing else is cleared or redrawn while
				// paused.
				g.setColor(184,113,33);//brown color
				g.fillRoundRect(40, (screenHeight/2)-15, screenWidth-80 , 10, 10, 10);
				g.setColor(0,0,0);//black color
				TextRenderer.drawText(g, "paused",  screenWidth/2, (screenHeight/2)-12, 20, 0, TextRenderer.defaultFont);
				g.setClip(0, 0, screenWidth, screenHeight);
				g.setColor(184,113,33);
				g.fillRoundRect(screenWidth - 70, screenHeight-20, 51, 10, 10, 10);
				g.setColor(0,0,0);
				TextRenderer.drawText(g, "continue",  screenWidth-45, screenHeight-18, 20, 0, TextRenderer.defaultFont);
				g.setClip(0, 0, screenWidth, screenHeight);
			}

		}else{
			// ======== Gameplay ========
			tick++;
			// These five timers count in units of 5 frames; blockTimer > 15, for example, means at
			// least 80 frames since it was last reset.
			if((tick%5) == 0){// slow-down timers
				frontTimer ++;
				enemyCooldown ++;
				blockTimer ++;
				policeTimer ++;
				spikeTimer ++;
			}
			if(aimRolled == 0){// pick the boss lane
				// nextInt() % 3 lies in -2 to 2, so Math.abs(...) + 1 gives lane 1, 2 or 3. The
				// lanes sit at x 31, 58 and 85, 27 pixels apart, which is exactly how far one lane
				// change moves the car.
				bossLane = Math.abs(random.nextInt()%3) +1;
				if(bossLane == 1){
					bossX = 31;
				}
				else if(bossLane == 2){
					bossX = 58;
				}
				else if(bossLane == 3){
					bossX = 85;
				}
				aimRolled = 1;
			}
			// roadblock lane random
			if((level == 2|level == 3) && blockState ==0){
				// Leaving blockState at 0 rerolls on the next frame until the lane differs from
				// the boss's. The single | evaluates both level tests and gives the same result as
				// ||.
				blockLane  = Math.abs(random.nextInt()%3) +1;
				if(blockLane == bossLane){// same lane as the boss, retry
					blockState  =0;
				}else{
					blockState  =1;
				}
			}
			// police spawner
			if((level == 2|level == 3) && policeState ==0){
				// Same reroll-until-different rule as the roadblock, using bossLane.
				policeLane  = Math.abs(random.nextInt()%3) +1;
				if(policeLane == bossLane){
					policeState  =0;
				}else{
					policeState  =1;
				}
			}
			// gun pickup spawner
			if( spikeState ==0){
				// In level 2 the gun also avoids the roadblock and police lanes; in levels 1 and 3
				// it avoids only the boss lane.
				spikeLane  = Math.abs(random.nextInt()%3) +1;

				if(spikeLane == bossLane) {
					spikeState  =0;
				}else if(level == 2 && (spikeLane == blockLane| spikeLane == policeLane)) {
					spikeState  =0;
				}else{
					spikeState  =1;
				}
			}
			// draw scrolling road
			loopIndex = 0;
			// Each tile is drawn before it moves; a tile at 168 or lower jumps to -75 instead of
			// moving on that frame.
			while(loopIndex < 6) {
				g.drawImage(roadImage, roadX, roadSegmentY[loopIndex], Graphics.LEFT | Graphics.TOP);
				if(roadSegmentY[loopIndex]>=168){
					roadSegmentY[loopIndex] =  -75;
				}
				else if(freezeFlag != 1){
					roadSegmentY[loopIndex] = roadSegmentY[loopIndex] +6;
				}
				loopIndex ++;
			}
			// snow animation for level 2 and level 3
			if(level == 2|level == 3){
				// Snow appears only in levels 2 and 3.
				g.drawImage(snowImage, snowX1, snowY1, Graphics.LEFT | Graphics.TOP);
				g.drawImage(snowImage, snowX1, snowY2, Graphics.LEFT | Graphics.TOP);
				g.drawImage(snowImage2,snowX2,snowY1,Graphics.LEFT | Graphics.TOP);
				g.drawImage(snowImage2,snowX2,snowY2,Graphics.LEFT | Graphics.TOP);
				if(snowY1>=126){
					snowY1 =  -120;
				}
				else if(freezeFlag != 1){
					snowY1 = snowY1 +6;
				}
				if(snowY2>=126){
					snowY2 =  -120;
				}
				else if(freezeFlag != 1){
					snowY2 = snowY2 +6;
				}
			}
			// Left strips are drawn at x 0 and right strips at buildingXs; all of them scroll 6
			// pixels per frame, like the road.
			for(int i=0; i<5; i++){
				if(buildingLayerY[i]>128){//buildings
					buildingLayerY[i] = -368;
				}
				else if(freezeFlag != 1){
					buildingLayerY[i] = buildingLayerY[i]+6;
				}
				g.drawImage(buildingFlipImages[i], 0, buildingLayerY[i], Graphics.LEFT | Graphics.TOP);
			}
			for(int i =0; i<5;i++) {
				if(buildingLayerY2[i]>128){
					buildingLayerY2[i] = -368;
				}
				else if(freezeFlag != 1){
					buildingLayerY2[i] = buildingLayerY2[i]+6;
				}
				g.drawImage(buildingImages[i], buildingXs[i], buildingLayerY2[i], Graphics.LEFT | Graphics.TOP);
			}
			loopIndex = 0;
			// Each lamp row draws the flashing lamp on the left and the plain lamp on the right at
			// the same height.
			while(loopIndex < 4) {
				if(lampY[loopIndex]>128){// street lamps
					lampY[loopIndex] = -32;
				}
				else if(freezeFlag != 1){
					lampY[loopIndex] = lampY[loopIndex] + 6;
				}
				g.drawImage(lampFlash, lampLeftX, lampY[loopIndex], Graphics.LEFT | Graphics.TOP);
				g.drawImage(lampImage, lampRightX, lampY[loopIndex], Graphics.LEFT | Graphics.TOP);
				loopIndex ++;
			}

			// In levels 2 and 3 the roadblock appears once blockTimer passes 15 and falls 6 pixels
			// per frame. Past 250 it resets and sets blockDone, so the police branch takes over.
			if((level == 2|level == 3) && blockState == 1 && blockDone == 0){
				if(blockLane == 1){
					blockX = 29;//position based on lane
				}else if(blockLane == 2){
					blockX = 54;
				}else if(blockLane == 3){
					blockX = 81;
				}
				if(blockTimer>15){
					if(blockY>250){
						blockY = -100;
						blockTimer=0;
						blockState  = 0;
						blockDone = 1;
					}
					else if(freezeFlag != 1){
						blockY = blockY+6;
					}
					g.drawImage(roadBlock, blockX, blockY, Graphics.LEFT | Graphics.TOP);
					// The two edge boxes only record near misses for sparks; only the central box
					// test destroys the car.
					if(!sideFlashA){
						sideFlashA = hitTest(g, blockX+1, blockY+15, carX+3, carY+6, 14, 8, 6, 15);
					}
					if(!sideFlashB){
						sideFlashB = hitTest(g, blockX+1, blockY, carX, carY, 12, 5, 6, 15);
					}
					if(hitTest(g, blockX+4, blockY+8, carX, carY+3, 10, 5, 8, 3)){
						carState =5;
					}
				}
			}else if((level == 2|level == 3) && policeState == 1 && blockDone == 1){
				// The police car waits until policeTimer passes 30 and falls 8 pixels per frame.
				// Past 250 it clears blockDone and blockTimer, handing back to the roadblock.
				if(policeLane == 1){
					policeX = 31;
				}else if(policeLane == 2){
					policeX = 58;
				}else if(policeLane == 3){
					policeX = 85;
				}

				if(policeTimer>30){
					if(policeY>250){
						policeY = -100;
						policeTimer=0;
						policeState  = 0;
						blockDone = 0;
						blockTimer = 0;
					}else if(freezeFlag != 1){
						policeY = policeY+8;
					}
					// The police car is drawn one pixel left on odd frames, and on every frame
					// while frozen, which makes it shake.
					if(tick%2 == 0 && freezeFlag != 1){// shaking animation
						g.drawImage(policeCar, policeX, policeY, Graphics.LEFT | Graphics.TOP);
					}else{
						g.drawImage(policeCar, policeX-1, policeY, Graphics.LEFT | Graphics.TOP);
					}
					// The car is the first box here, so the test checks points of a 5 × 10 box at
					// the police position against the car's 10 × 20 box.
					if(hitTest(g, carX, carY, policeX, policeY, 10, 20, 5, 10)){
						carState =5;
						policeHit =1;
					}
				}
			}
			if(spikeState == 1){
				if(spikeLane == 1){
					spikeX = 31;
				}else if(spikeLane == 2){
					spikeX = 58;
				}else if(spikeLane == 3){
					spikeX = 85;
				}

				// After more than 20 spikeTimer steps, the gun falls 8 pixels per frame from -150
				// and resets past 150 if nobody collects it.
				if(spikeTimer>20){
					if(spikeLanded == 0&&(level == 1|level == 2)){
						g.drawImage(tommyGun, spikeX, spikeY, Graphics.LEFT | Graphics.TOP);
					}else if( spikeLanded == 0 && level == 3){
						g.drawImage(rifleImage, spikeX, spikeY, Graphics.LEFT | Graphics.TOP);
					}
					if(spikeY>150){
						spikeY = -150;
						spikeTimer=0;
						spikeState  = 0;
					}else if(freezeFlag != 1){
						spikeY = spikeY+8;
					}
					// rifleHit stays true after a pickup, so this test is skipped until the reload
					// wait clears it.
					if(!rifleHit){
						rifleHit = hitTest(g, spikeX, spikeY, carX, carY, 16, 12, 13, 20);
						if(rifleHit){
							spikeLanded =1;
							spikeState  =-1;
						}
					}
				}
			}
			// reloadTimer counts frames, so a new gun can spawn 21 frames after the gun runs dry.
			// spikeLanded is cleared on every one of those frames, which also puts the revolver
			// back on the HUD.
			if(ammo == 0){// gun empty, wait before a new pickup
				reloadTimer++;
				spikeLanded =0;
				if(reloadTimer>20){
					spikeY = -150;
					reloadTimer=0;
					rifleHit =false;
					ammo = 10;
					spikeState  =0;
					spikeTimer=0;
				}
			}

			// A lane change is eight frames of 3 left and 2 up, one more frame of 3 left, then two
			// frames of 8 down. The net result is 27 left with no vertical change, for example
			// from x 85 to 58, or from 58 to 31.
			if(carState == 1 && carX >30){// moving left animation
				carRunFrames++;
				if(carRunFrames<9)	{
					carX = carX-3;
					carY = carY-2;
					g.drawImage(playerCarLeft, carX, carY, Graphics.LEFT | Graphics.TOP);
				}else if(carRunFrames<10){
					carX = carX-3;
					g.drawImage(playerCarLeft, carX, carY, Graphics.LEFT | Graphics.TOP);
				}
				else if(carRunFrames<11){
					carY = carY + 8;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
				}else if(carRunFrames<12){
					carY = carY + 8;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
					carRunFrames = 0;
					carState = 0;
				}
			}
			else if(carState == 1 && carX <=30){// bounce off the left edge
				// From lane x 31, a left press moves the car for one frame in the branch above, to
				// x 28, y 93. This branch then runs for ten frames, swinging out to x 18 and back,
				// and ends at x 31, y 95 with carState 0.
				leftBounceFrames++;
				if(leftBounceFrames<3)	{
					carX = carX-2;
					carY = carY-2;
					g.drawImage(playerCarLeft, carX, carY, Graphics.LEFT | Graphics.TOP);
				}else if(leftBounceFrames<5){
					carX = carX-3;
					carY = carY-2;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(sideSpark1, carX-10, carY, Graphics.LEFT | Graphics.TOP);
				}else if(carX == 22 && leftBounceFrames<7){
					// sparks along the side
					edgeSparkFrame++;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
					if (edgeSparkFrame<2){
						g.drawImage(sideSpark1, carX-10, carY, Graphics.LEFT | Graphics.TOP);
					}
					else if(edgeSparkFrame<3){
						g.drawImage(sideSpark2, carX-10, carY, Graphics.LEFT | Graphics.TOP);
					}
					else if(edgeSparkFrame<4){
						g.drawImage(sideSpark1, carX-10, carY+10, Graphics.LEFT| Graphics.TOP);
					}
					else if(edgeSparkFrame<5){
						g.drawImage(sideSpark2, carX-10, carY+10, Graphics.LEFT| Graphics.TOP);
					}
					else if(edgeSparkFrame<6){
						g.drawImage(sideSpark1, carX-10, carY+15, Graphics.LEFT| Graphics.TOP);
					}
					else if(edgeSparkFrame<7){
						g.drawImage(sideSpark2, carX-10, carY+15, Graphics.LEFT| Graphics.TOP);
					}
					else if(edgeSparkFrame<8){
						edgeSparkFrame = 0;
					}
				}else if(leftBounceFrames<9)	{
					carX = carX+2;
					carY = carY-2;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
				}
				else if(leftBounceFrames<10){
					carX = carX+2;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
				}
				else if(leftBounceFrames<11){
					carX = carX+3;
					carY = carY+18;
					leftBounceFrames =0;
					// landed
					carState = 0;
					carRunFrames = 0;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
				}
			}else if(carState == 2 && carX <86){//moving right animation
				// Mirror of the left lane change: net 27 to the right, from 31 to 58 or from 58 to
				// 85.
				carRunFrames++;
				if(carRunFrames<9)	{
					carX = carX+3;
					carY = carY-2;
					g.drawImage(playerCarRight, carX, carY, Graphics.LEFT | Graphics.TOP);
				}else if(carRunFrames<10){
					carX = carX+3;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
				}
				else if(carRunFrames<11){
					carY = carY + 8;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
				}else if(carRunFrames<12){
					carY = carY + 8;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
					carRunFrames = 0;
					carState = 0;
				}
			}else if(carState == 2 && carX>=86){// bounce off the right edge
				// From lane x 85, a right press mirrors the left bounce: x 88 after one frame, out
				// to 98 and back, ending at x 85, y 95.
				rightBounceFrames++;
				if(rightBounceFrames<3)	{
					carX = carX+2;
					carY = carY-2;
					g.drawImage(playerCarRight, carX, carY, Graphics.LEFT | Graphics.TOP);
				}else if(rightBounceFrames<5){
					carX = carX+3;
					carY = carY-2;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(sideSpark1, carX+2, carY, Graphics.LEFT | Graphics.TOP);
				}else if(carX == 94 && rightBounceFrames<7){
					edgeSparkFrame++;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
					if (edgeSparkFrame<2){
						g.drawImage(sideSpark1, carX+2, carY, Graphics.LEFT | Graphics.TOP);
					}
					else if(edgeSparkFrame<3){
						g.drawImage(sideSpark2, carX+2, carY, Graphics.LEFT | Graphics.TOP);
					}
					else if(edgeSparkFrame<4){
						g.drawImage(sideSpark1, carX+2, carY+10, Graphics.LEFT| Graphics.TOP);
					}
					else if(edgeSparkFrame<5){
						g.drawImage(sideSpark2, carX+2, carY+10, Graphics.LEFT| Graphics.TOP);
					}
					else if(edgeSparkFrame<6){
						g.drawImage(sideSpark1, carX+2, carY+15, Graphics.LEFT| Graphics.TOP);
					}
					else if(edgeSparkFrame<7){
						g.drawImage(sideSpark2, carX+2, carY+15, Graphics.LEFT| Graphics.TOP);
					}
					else if(edgeSparkFrame<8){
						edgeSparkFrame = 0;
					}
				}else if(rightBounceFrames<9)	{
					carX = carX-2;
					carY = carY-2;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
				}
				else if(rightBounceFrames<10){
					carX = carX-2;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
				}
				else if(rightBounceFrames<11){
					carX = carX-3;
					carY = carY+18;
					rightBounceFrames =0;
					// landed
					carState = 0;
					carRunFrames = 0;
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
				}
			}
			// Roadblock near-miss sparks appear only while the car is changing lanes; until then
			// both flags stay set, which also skips their edge tests.
			if(sideFlashA && carState ==1){
				g.drawImage(sideSpark2, carX+6, carY, Graphics.LEFT | Graphics.TOP);
				g.drawImage(sideSpark2, carX+6, carY+15, Graphics.LEFT | Graphics.TOP);
				g.drawImage(sideSpark2, carX+6, carY+8, Graphics.LEFT | Graphics.TOP);
				sideFlashA  =false;
			}
			else if(sideFlashA && carState ==2){
				g.drawImage(sideSpark2, carX, carY, Graphics.LEFT | Graphics.TOP);
				g.drawImage(sideSpark2, carX, carY+15, Graphics.LEFT | Graphics.TOP);
				g.drawImage(sideSpark2, carX, carY+8, Graphics.LEFT | Graphics.TOP);
				sideFlashA  =false;
			}
			if(sideFlashB){
				if(carState ==1){
					g.drawImage(sideSpark2, carX, carY+15, Graphics.LEFT | Graphics.TOP);
					sideFlashB =  false;
				}
				else if(carState ==2){
					g.drawImage(sideSpark2, carX+6, carY+8, Graphics.LEFT | Graphics.TOP);
					sideFlashB  =false;
				}
			}

			// A rolled lane is rejected while it matches the boss lane, the active roadblock or
			// police lane, or the gun lane; frontState stays 0 and the roll is repeated next
			// frame.
			if(frontState == 0){//incoming traffic
				frontLane = Math.abs(random.nextInt()%3) +1;
				if(frontLane == bossLane){// no traffic in the boss lane
					frontState = 0;
				}else if((level == 2|level == 3) && blockDone == 0 && frontLane ==blockLane){// no traffic in the roadblock lane
					frontState = 0;
				}else if((level == 2|level == 3) && blockDone == 1 && frontLane ==policeLane){// no traffic in the police lane
					frontState = 0;
				}else if(frontLane ==spikeLane){
					frontState = 0;
				}else{
					frontState  =1;
				}
			}
			else if(frontTimer>4 && frontState ==1){
				// Traffic waits until frontTimer passes 4, then falls 8 pixels per frame from -50.
				// Past 400 it resets, the timer restarts, and frontSide flips to the other car
				// image.
				if(frontLane == 1){
					frontX = 31; //position based on lane
				}else if(frontLane == 2){
					frontX = 58;
				}
				else if(frontLane==3){
					frontX=85;
				}
				if(frontSide == 0){
					if((tick % 4) == 0 && freezeFlag != 1){
						g.drawImage(frontCarA, frontX, rivalY, Graphics.LEFT | Graphics.TOP);
					}else{
						g.drawImage(frontCarA, frontX-1, rivalY, Graphics.LEFT | Graphics.TOP);
					}
				}else{
					if((tick % 4) == 0 && freezeFlag != 1){
						g.drawImage(frontCarB, frontX, rivalY, Graphics.LEFT | Graphics.TOP);
					}else{
						g.drawImage(frontCarB, frontX-1, rivalY, Graphics.LEFT | Graphics.TOP);
					}
				}
				// Collision is tested before the move, against the position drawn this frame.
				if(hitTest(g, frontX, rivalY, carX, carY, 12, 15, 6, 13)){
					carState =5;
					frontHit =1;
				}
				if(freezeFlag != 1){
					if(rivalY>400){
						rivalY = -50;
						frontState  =0;// done
						frontTimer = 0;
						if(frontSide ==0){
							frontSide = 1;
						}else{
							frontSide = 0;
						}
					}
					else{
						rivalY = rivalY+8;
						frontLane = 6;
					}
				}
			}
			// The boss is drawn and fires only inside this block, which needs enemyCooldown above
			// 5 and kills at 0.
			if(enemyCooldown>5 && kills == 0){//boss shooting
				// With bossY settled at 16, shotYs is filled with 46, 42, 38, 34 and 30.
				if(bossTimer>20 && bossTimer<30){// aim
					bossGunX = bossX -2;
					bossGunY = bossY+5;
					bossBulletX = bossGunX +3;
					bossBulletY = bossGunY +10;
					bossShotX = bossX;
					bulletIndex = 0;
					while(bulletIndex < 5){
						shotYs[bulletIndex] = bossY + 30 - 4 * bulletIndex;
						bulletIndex++;
					}
					if(level ==3 ){
						nailsX = bossX;
						nailsY = bossY+10;
					}
					g.drawImage(shooterImage2, bossGunX, bossGunY, Graphics.LEFT | Graphics.TOP);
					g.setColor(255, 255, 0);
					g.fillRect(bossBulletX, bossBulletY, 2, 2);
					g.setColor(0, 0, 0);
				}
				// The burst runs while bossShotFrame goes from 7 to 19, 13 frames, which comes
				// after seven finished single shots. At 19 it resets to -10, the increment below
				// makes that -9, and 16 more single shots pass before the next burst.
				if(bossShotFrame>6 && bossTimer>30){// burst
					shotActive = 1;
					g.setColor(255, 255, 0);
					if(!shotHit) g.fillRect(bossShotX, shotYs[0], 2, 2);
					g.setColor(0, 0, 0);

					bulletIndex = 0;
					while(bulletIndex < 5){
						g.setColor(255, 255, 0);
						if(!shotHit) g.fillRect(bossShotX, shotYs[bulletIndex], 2, 2);
						g.setColor(0, 0, 0);
						if(!shotHit){
							shotHit = hitTest(g, carX, carY, bossShotX, shotYs[bulletIndex], 20, 20, 2, 2);
						}
						// When any bullet passes the bottom, bossTimer drops to 10. That pauses
						// the burst until the aim window resets the bullet rows and bossTimer
						// passes 30 again.
						if(shotYs[bulletIndex] > screenHeight)  {
							bossTimer = 10;
							shotHit = false;
						}
						else{
							shotYs[bulletIndex] += 8;
						}
						bulletIndex++;
					}

					// A burst that hit costs one playerDamage step, counted once when the burst
					// ends.
					if(shotHit){
						bulletHitFlag = 1;
						if(flashFrame == 0){
							g.drawImage(spark1, carX-3, carY-10, Graphics.LEFT | Graphics.TOP);
						}  else  if(flashFrame == 1){
							g.drawImage(spark2, carX+2, carY-10, Graphics.LEFT | Graphics.TOP);
						}
						if(flashFrame == 1){
							flashFrame = 0;
						}else{
							flashFrame = 1;
						}
					}
					if(bossShotFrame ==19){// burst finished
						if(bulletHitFlag ==1){
							playerDamage++;
							bulletHitFlag  =0;
							shotHit = false;
						}
						shotActive =0;
						bossShotFrame=-10;
					}
					bossShotFrame++;
				}else if(shotActive ==0 && bossTimer>30){// single shot
					if(sightHit == 0)
					{
						g.setColor(255, 255, 0);
						g.fillRect(bossBulletX, bossBulletY, 2, 2);
						g.setColor(0, 0, 0);
					}

					// A single shot finishes only when it is past 130 while the boss shares the
					// car's lane; otherwise it keeps falling, and the missed flag below restarts
					// the aim once the car returns to that lane.
					if(bossBulletY>130 && bossX==carX){
						bossTimer=10;
						sightHit = 0;
						bossShotFrame++;
					}else{
						bossBulletY = bossBulletY +8;
					}
				}
				else if(level ==3 && nailsTimer>150 ){// nails
					// The nail branch is reached only when neither shot branch runs, which in
					// practice means while bossTimer is 30 or less. Nails fall once nailsTimer,
					// counted every level-3 frame, passes 150, and they are drawn only while the
					// car sits in a lane with nailsSwerve at 0.
					if(carState != 2 && carX< 86 && carState != 1 && carX>30 && nailsSwerve == 0){
						g.drawImage(nailsImage, nailsX, nailsY, Graphics.LEFT | Graphics.TOP);
					}
					if(nailsY>150 && bossX==carX){
						nailsTimer=0;
						nailsY = bossY+5;
					}else if(freezeFlag != 1){
						nailsY = nailsY+8;
					}
				}
				bossTimer++;
				if(level ==3 ){
					nailsTimer++;
				}
				// The boss drives in from y -20 at 4 pixels per frame and stops at 16 after nine
				// frames.
				if(bossY<15){
					bossY+=4;
				}

				// The boss is drawn at bossX on every fourth unfrozen frame and one pixel left
				// otherwise, which gives the same shake as the player car.
				if((tick % 4) == 0 && freezeFlag != 1){
					if(level==1){
						g.drawImage(bossCar, bossX, bossY, Graphics.LEFT | Graphics.TOP);
					}
					else if(level==2){
						g.drawImage(bossCarRed, bossX, bossY, Graphics.LEFT | Graphics.TOP);
					}
					else if(level==3){
						g.drawImage(bossTruck, bossX, bossY, Graphics.LEFT | Graphics.TOP);
					}
				}else if(level==1){
					g.drawImage(bossCar, bossX-1, bossY, Graphics.LEFT | Graphics.TOP);
				}
				else if(level==2){
					g.drawImage(bossCarRed, bossX-1, bossY, Graphics.LEFT | Graphics.TOP);
				}
				else if(level==3){
					g.drawImage(bossTruck, bossX-1, bossY, Graphics.LEFT | Graphics.TOP);
				}

				// nailsHit stays set until the nail handler below moves the car off its lane.
				if(!nailsHit){
					nailsHit = hitTest(g, carX, carY+20, nailsX, nailsY, 15, 10, 7, 3);
				}
				// hitCount counts overlapping frames, not shots. Because hitStep rises each
				// time, damage comes at cumulative counts 11, 21, 31 and so on. Each such step
				// also costs 20 playerHealth.
				if(hitTest(g, carX, carY, bossBulletX, bossBulletY, 10, 20, 2, 2)){
					hitCount ++;
					if(hitCount > 10*hitStep){
						playerDamage++;
						hitStep++;
						playerHealth -= 20;
					}
					if(flashFrame == 0){
						g.drawImage(spark1, carX-3, carY-10, Graphics.LEFT | Graphics.TOP);
					}  else  if(flashFrame == 1){
						g.drawImage(spark2, carX-3, carY-10, Graphics.LEFT | Graphics.TOP);
					}
					if(flashFrame == 1){
						flashFrame = 0;
					}else{
						flashFrame = 1;
					}
					sightHit = 1;
				}
				else if(bossX != carX){
					// missed is set on any frame where the boss is out of the car's lane and its
					// bullet is not touching the car.
					missed=true;
				}
			}
			// enemyCooldown 6 keeps the boss block open, and bossTimer 0 restarts the aim count,
			// so the boss aims again 21 frames later.
			if(missed&& carX==bossX){// back in the boss lane, aim again
				enemyCooldown=6;
				bossTimer=0;
				missed=false;
			}
			if(nailsHit){// ran over the nails
				nailsSwerve = 1;

				// A nail hit in lane 58 or 85 steers left, and in lane 31 steers right. The
				// left-lane case also costs 20 health. While the car is between lanes neither
				// branch matches, and nailsSwerve stays 1, blocking steering until the car is on
				// a lane.
				if(carX==58|carX==85){
					carState = 1;
					nailsSwerve = 0;
					nailsHit = false;
					playerDamage++;
				}else if(carX ==31){// left lane
					carState  =2;
					nailsSwerve = 0;
					playerHealth = playerHealth -20;
					nailsHit = false;
					playerDamage++;
				}
				nailsTimer=0;
			}
			// For four frames (shotState 0 to 3), the shooter shows and the bullet stays at the
			// car; from 4 it climbs 9 pixels per frame. A hit resets shotState to 0 and leaving
			// the top sets -1, so holding fire starts a new shot.
			if(shootHeld == 1 | shotState >0){// revolver shot
				if(shotState <4)
				{
					shooterDrawX = carX-3;
					shooterDrawY = carY+5;
					shotStartX = carX;
					shotStartY = carY;
					g.drawImage(shooterImage, shooterDrawX, shooterDrawY, Graphics.LEFT | Graphics.TOP);
					g.setColor(255, 255, 0);
					g.fillRect(shotStartX, shotStartY, 2, 2);
					g.setColor(0, 0, 0);
					shotState  =shotState +1;
				}

				if(shotState  >= 4){
					g.setColor(255, 255, 0);
					g.fillRect(shotStartX, shotStartY, 2, 2);
					g.setColor(0, 0, 0);
					shotState  =shotState +1;
					// The boss box is 10 × 20 at bossX, bossY, and the 2 × 2 bullet is the second
					// box.
					if(hitTest(g, bossX, bossY, shotStartX, shotStartY, 10, 20, 2, 2)){
						bossHitCount++;
						// The boss takes a damage step at cumulative hit frames 10, 19, 28 and so
						// on, where 9 × bossHitStep must be exceeded. Each step adds 10 bonus.
						if(bossHitCount > 9*bossHitStep){
							bossDamage++;
							bossHitStep++;
							bonus = bonus + 10;
						}
						if(level ==3){
							if(flashFrame == 0){
								g.drawImage(spark1, bossX-3, bossY+30, Graphics.LEFT | Graphics.TOP);
							}else if(flashFrame == 1){
								g.drawImage(spark2, bossX-3, bossY+30, Graphics.LEFT | Graphics.TOP);
							}
						}else{
							if(flashFrame == 0){
								g.drawImage(spark1, bossX-3, bossY+18, Graphics.LEFT | Graphics.TOP);
							}else if(flashFrame == 1){
								g.drawImage(spark2, bossX-3, bossY+18, Graphics.LEFT | Graphics.TOP);
							}
						}
						if(flashFrame == 1){
							flashFrame = 0;
						}else{
							flashFrame = 1;
						}
						shotState  =0;
					}
					// From carY 95, the bullet passes the top after about a dozen frames of 9
					// pixels each.
					if(shotStartY<0){
						shotState =-1;
					}else{
						shotStartY = shotStartY -9;
					}
				}
			}

			// gun burst
			if(spikeLanded ==1 &&(shootFlag ==1|| bulletCount >0)){
				// During the first four frames, the five bullets are reset to a column from carY -
				// 20 down to carY; with carY 95 that is 75, 80, 85, 90 and 95, and only the top
				// bullet is drawn.
				if(bulletCount <4){
					shooterDrawX = carX-3;
					shooterDrawY = carY+5;
					shotX = carX;
					bulletIndex = 0;
					while(bulletIndex < 5){
						bulletYs[bulletIndex] = carY - 20 + 5 * bulletIndex;
						bulletIndex++;
					}
					g.drawImage(shooterImage, shooterDrawX, shooterDrawY, Graphics.LEFT | Graphics.TOP);
					g.setColor(255, 255, 0);
					g.fillRect(shotX, bulletYs[0], 2, 2);
					g.setColor(0, 0, 0);

					bulletCount++;
				}
				else if(bulletCount >= 4){
					bulletCount++;
					bulletIndex = 0;
					while(bulletIndex < 5)
					{
						g.setColor(255, 255, 0);
						if(!bulletsHit) g.fillRect(shotX, bulletYs[bulletIndex], 2, 2);
						g.setColor(0, 0, 0);
						if(!bulletsHit){
							bulletsHit = hitTest(g, bossX, bossY, shotX, bulletYs[bulletIndex], 19, 20, 2, 3);
						}

						// The whole burst ends when any bullet passes the top. bulletsHit is
						// cleared with it so the next burst can hit again.
						if(bulletYs[bulletIndex] < 0)  {
							bulletCount = 0;
							bulletsHit = false;
						}
						else{
							bulletYs[bulletIndex] -= 8;
						}
						bulletIndex++;
					}
					if(bulletsHit){
						if(level ==3){
							if(flashFrame == 0){
								g.drawImage(spark1, bossX-3, bossY+30, Graphics.LEFT | Graphics.TOP);
							}else if(flashFrame == 1){
								g.drawImage(spark2, bossX+2, bossY+30, Graphics.LEFT | Graphics.TOP);
							}
						}else{
							if(flashFrame == 0){
								g.drawImage(spark1, bossX-3, bossY+25, Graphics.LEFT | Graphics.TOP);
							}else if(flashFrame == 1){
								g.drawImage(spark2, bossX+2, bossY+25, Graphics.LEFT | Graphics.TOP);
							}
						}
						if(flashFrame == 1){
							flashFrame = 0;
						}else{
							flashFrame = 1;
						}
					}

					// ammo falls and reloadCounter rises once per frame of overlap with the boss.
					// When reloadCounter passes 9 × bossHitStep, the boss takes a step and the gun
					// is spent at once; ammo 0 starts the reload wait above. bossHitStep returns to
					// 1 here, and the revolver threshold uses the same bossHitStep.
					if(bulletsHit){
						ammo --;
						reloadCounter ++;
						// With bossHitStep 1, both limits meet on the tenth overlapping frame:
						// ammo reaches 0 as reloadCounter reaches 10. With a larger bossHitStep,
						// ammo reaches 0 first, the reload branch takes the gun away on the next
						// frame with no damage step, and reloadCounter carries its count into the
						// next gun.
						if(reloadCounter>9*bossHitStep){
							bossDamage++;
							bossHitStep++;
							bonus = bonus + 10;
							spikeLanded =0;
							ammo =0;
							reloadCounter=0;
							bossHitStep=1;
							bulletCount=0;
							spikeLanded=0;
							shootFlag=0;
							bulletsHit =false;
						}
					}
				}
			}

			// A car in state 0 is drawn here, after the shots. States 1 and 2 were drawn by the
			// animations above, and state 5 is drawn by the explosion below.
			if(carState == 0){
				if((tick % 4) == 0 && freezeFlag != 1){
					g.drawImage(playerCar, carX, carY, Graphics.LEFT | Graphics.TOP);
				}else{
					g.drawImage(playerCar, carX-1, carY, Graphics.LEFT | Graphics.TOP);
				}
			}

			g.drawImage(hudFrame, 0, 0, Graphics.LEFT | Graphics.TOP);
			// The HUD shows the gun in hand: the tommy gun in levels 1 and 2, the rifle in level
			// 3, and the revolver when no gun is held.
			if((level ==1|level ==2) && spikeLanded == 1){
				g.drawImage(tommyGun, 50, 1, Graphics.LEFT | Graphics.TOP);
			}
			else if( level == 3 && spikeLanded == 1){
				g.drawImage(rifleImage, 50, 1, Graphics.LEFT | Graphics.TOP);
			}else{
				g.drawImage(revolverImage, 60, 1, Graphics.LEFT | Graphics.TOP);
			}

			// The boss bar moves 4 pixels right per bossDamage step; the tenth step, at 40 pixels,
			// marks the boss destroyed.
			g.drawImage(lifeBar, scoreBarX+4*bossDamage, scoreBarY, Graphics.LEFT | Graphics.TOP);
			if(bossDamage>9){
				bossDestroyed =1;
			}

			// The player bar moves 3 pixels left per step; the thirteenth step, at 39 pixels,
			// destroys the car.
			g.drawImage(lifeBar, healthBarX-3*playerDamage, healthBarY, Graphics.LEFT | Graphics.TOP);
			if(playerDamage>12){
				carState =5;
			}

			g.drawImage(faceType1, 0, 0, Graphics.LEFT | Graphics.TOP);
			if(level ==1){
				g.drawImage(faceType2, 113, 0, Graphics.LEFT | Graphics.TOP);
			}
			else if(level ==2){
				g.drawImage(faceType3, 113, 0, Graphics.LEFT | Graphics.TOP);
			}
			else if(level ==3){
				g.drawImage(faceType4, 113, 0, Graphics.LEFT | Graphics.TOP);
			}
			// Runs on every frame after destruction. The blast image changes at explodeFrame 2, 4
			// and 6 and disappears after 9, the car sinks 3 pixels per frame, and bossTimer -300
			// keeps the boss from firing.
			if(carState == 5){// player destroyed
				overlayActive = 1;
				playerHealth = 0;
				g.drawImage(playerBurn, carX, carY, Graphics.LEFT | Graphics.TOP);
				if(frontHit ==1| policeHit ==1){
					g.drawImage(frontCarBurn, frontX,rivalY, Graphics.LEFT | Graphics.TOP);
				}
				if(explodeFrame<2){
					g.drawImage(blast1, carX-10, carY-15, Graphics.LEFT | Graphics.TOP);
				}else if(explodeFrame<4){
					g.drawImage(blast2, carX-10, carY-15, Graphics.LEFT | Graphics.TOP);
				}else if(explodeFrame<6){
					g.drawImage(blast3, carX-10, carY-15, Graphics.LEFT | Graphics.TOP);
				}else if(explodeFrame<10){
					g.drawImage(blast4, carX-10, carY-15, Graphics.LEFT | Graphics.TOP);
				}
				if(frontHit ==1 && freezeFlag != 1){
					rivalY += 3;
				}else if(policeHit ==1 && freezeFlag != 1){
					policeY += 3;
				}

				carY +=3;
				bossTimer = -300;
				explodeFrame++;

				if(rivalY>130){
					frontState = 0;
				}
				// explodeFrame reaches 60 first and freezes scrolling, but the car keeps sinking.
				// From carY 95, the game-over text appears at 302 after 69 frames, and finishGame
				// runs at 503 after 136 frames.
				if(explodeFrame%60 == 0){
					freezeFlag = 1;
				}
				if(freezeFlag == 1 && carY>300){
					// game over
					drawOverlayBox(g);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,  Font.STYLE_PLAIN,  Font.SIZE_SMALL));
					for(int i=0; i<defeatLines.length;i++){
						TextRenderer.drawText(g, defeatLines[i], screenWidth/2, 15+i*13, 20, 0, TextRenderer.defaultFont);
					}
					levelLost = 1;
					// playerHealth was set to 0 above, so level 1 scores just the bonus (a bonus
					// of 30 gives 30), while levels 2 and 3 add the bonus to bankedScore.
					if(scoreAdded == 0){
						if(level ==1){
							totalScore = playerHealth + bonus;
						}
						else if(level ==2|level ==3){
							bankedScore = bankedScore + playerHealth + bonus;
							totalScore = bankedScore;
						}
						// Losing in level 2 or 3 still raises SaveData.level when it is lower,
						// then saves it.
						if(level ==2|level ==3){
							if(SaveData.level < midlet.gameCanvas.level)
							{
								SaveData.level = midlet.gameCanvas.level;
							}
							SaveData.saveLevel();
						}
						scoreAdded =1;
					}
					g.setClip(0, 0, screenWidth, screenHeight);
					TextRenderer.drawText(g, "    Score " +  totalScore, screenWidth/2-20, 108, 20, 0, TextRenderer.defaultFont);
					g.setClip(0, 0, screenWidth, screenHeight);
				}
				// overlayActive goes back to 0 after finishGame has switched screens.
				if(freezeFlag == 1 && carY>500){
					finishGame();
					overlayActive = 0;
				}
			}
			// Runs on every frame after the boss's tenth damage step. On the first frame bossDying
			// is 0, so the car is sent one lane over, left from 58 or 85 and right from 31. The
			// boss falls 10 pixels per frame, and the freeze starts past 250, about 24 frames
			// after leaving y 16.
			if(bossDestroyed == 1){// boss dead
				overlayActive = 1;
				if(level ==1){
					g.drawImage(bossCarBurn, bossX, bossY, Graphics.LEFT | Graphics.TOP);
				}else if(level==2){
					g.drawImage(bossCarRedBurn, bossX, bossY, Graphics.LEFT | Graphics.TOP);
				}
				else if (level ==3){
					g.drawImage(bossTruckBurn, bossX, bossY, Graphics.LEFT | Graphics.TOP);
				}
				if(explodeFrame<2){
					g.drawImage(blast1, bossX-15, bossY-30, Graphics.LEFT | Graphics.TOP);
				}
				else if(explodeFrame<4){
					g.drawImage(blast2, bossX-15, bossY-30, Graphics.LEFT | Graphics.TOP);
				}else if(explodeFrame<6){
					g.drawImage(blast3, bossX-15, bossY-30, Graphics.LEFT | Graphics.TOP);
				}else if(explodeFrame<10){
					g.drawImage(blast4, bossX-15, bossY-30, Graphics.LEFT | Graphics.TOP);
				}
				bossY +=10;
				nailsY +=14;
				bossTimer = -300;
				explodeFrame++;

				if(bossDying ==0 &&(carX==58|carX==85)){
					carState  =1;// move
				}else if(bossDying ==0 && carX ==31){//left lane
					carState  =2;// move
				}
				// This keeps traffic from spawning or moving for the rest of the level.
				frontState = 6;
				bossDying = 1;
				if(bossY>250){
					freezeFlag = 1;
				}

				if(freezeFlag == 1 ){
					endTimer++;
				}
				// The win text appears 61 frames after the freeze. overlayActive is set at the top
				// of this block and cleared here on each frame, so fire is accepted between paints
				// and, with canAdvance at 1, moves on to the next level.
				if(endTimer>60){
					drawOverlayBox(g);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,  Font.STYLE_PLAIN,  Font.SIZE_SMALL));
					if(level==1|level ==2){
						for(int i=0; i<successLines.length;i++){
							TextRenderer.drawText(g, successLines[i], screenWidth/2, 20+i*13, 20, 0, TextRenderer.defaultFont);
						}
					}else if(level==3){
						for(int i=0; i<peaceLines.length;i++){
							TextRenderer.drawText(g, peaceLines[i], screenWidth/2, 20+i*13, 20, 0, TextRenderer.defaultFont);
						}
					}
					canAdvance =1;
					overlayActive =0;
					bossDestroyed =1;
					playerDamage = 0;
				}
				// In level 3 the run ends on the first frame of this block: the score and
				// SaveData.level are stored and finishGame is called before any end text is drawn.
				if(level ==3){// game end
					totalScore = bankedScore + playerHealth + bonus;
					if(SaveData.level < midlet.gameCanvas.level)
					{
						SaveData.level = midlet.gameCanvas.level;
					}
					SaveData.saveLevel();
					finishGame();
					return;
				}
			}
		}
	}

	// true when a corner or the centre of the second box lies inside the first box
	public final boolean hitTest(Graphics g, int x1, int y1, int x2, int y2, int w1, int h1, int w2, int h2) {
	// Box 1 is (x1, y1, w1, h1) and box 2 is (x2, y2, w2, h2). All comparisons are strict, and
	// only points of box 2 are tested, so the order of the boxes matters. Example: a car at (85,
	// 95), 10 × 20, and a 2 × 2 bullet at (86, 100): 85 < 86 < 95 and 95 < 100 < 115, so the
	// top-left corner hits.
	boolean hit;
	if ((x2 > x1 && x2 < x1+w1)
	&& (y2 > y1 && y2 < y1+h1)) {
		hit = true;
	} else if ((x2+w2 > x1 && x2+w2 < x1+w1)
	&& (y2 > y1 && y2 < y1+h1)) {
		hit = true;
	} else if ((x2+w2 > x1 && x2+w2 < x1+w1)
	&& (y2+h2 > y1 && y2+h2 < y1+h1)) {
		hit = true;
	} else if((x2> x1 && x2<x1+w1)
	&& (y2+h2> y1 && y2+h2<y1+h1)) {
		hit = true;
	} else if((x2+w2/2> x1 && x2+w2/2<x1+w1)
	&& (y2+h2/2> y1 && y2+h2/2<y1+h1)) {
		hit = true;
	} else {
		hit = false;
	}
        return hit;
	}

	/**
	 * Clears the screen to black and draws the tan panel at 10, 10, 108 × 108, leaving the colour
	 * black for the text the caller draws next.
	 */
	public final void drawOverlayBox(Graphics g) {
	g.setColor(0, 0, 0);
	g.fillRect(0, 0, screenWidth, screenHeight);
	g.setColor(182,159,112);
	g.fillRoundRect(10, 10, 108, 108, 20, 20);
	g.setColor(0,0,0);
	}

	public final void resetGame() {
		// Restores per-run state and clears aimRolled so the boss lane is rolled again. level,
		// the menu state, bankedScore, totalScore and the building positions are left as they are.
		sideFlashA = false;
		sideFlashB = false;
		nailsHit    = false;
		rifleHit   = false;
		bulletsHit = false;
		shotHit    = false;
		missed     = false;
		kills      = 0;
		playerHealth     = 140;
		bonus      = 0;
		scoreAdded = 0;
		loopIndex      = 0;
		hitStep = 1;
		bossHitStep = 1;
		// buildingSet 0 is the starting value that showNotify's counting loops expect.
		buildingSet  = 0;
		freezeFlag = 0;
		levelLost = 0;
		canAdvance    = 0;
		steerKey = 0;
		overlayActive = 0;
		tick = 0;
		healthBarX = 17;
		healthBarY = 10;
		scoreBarX = 75;
		scoreBarY = 10;
		roadX = 0;
		loopIndex = 0;
		// 126 - 42 × i gives 126, 84, 42, 0, -42 and -84, the same as the field's start values.
		while(loopIndex < 6) {// reset road tiles to staggered positions
			roadSegmentY[loopIndex] = 126 - 42 * loopIndex;
			loopIndex ++;
		}
		// lamp poles reset
		lampY[0] = 103;
		lampY[1] = 58;
		lampY[2] = 13;
		lampY[3] = -32;
		lampLeftX     = 5;
		lampRightX    = 110;
		carX   = 85;
		carY   = 95;
		carState = 0;
		carRunFrames = 0;
		leftBounceFrames = 0;
		rightBounceFrames = 0;
		edgeSparkFrame= 1;
		rivalY = -50;
		bossY=-20;
		enemyCooldown = 0;
		bossTimer = 0;
		hitCount = 0;
		sightHit = 0;
		playerDamage = 0;
		bossDamage = 0;
		bossHitCount =0;
		flashFrame = 0;
		shootHeld = 0;
		shotState  =0;
		frontState  =0;
		frontSide = 0;
		frontTimer = 0;
		explodeFrame = 0;
		kills = 0;
		aimRolled = 0;
		frontHit = 0;
		bossDestroyed =0;
		endTimer = 0;
		bossDying = 0;
		blockY=-130;
		blockState  =0;
		blockTimer=0;
		blockDone =0;
		policeY=-130;
		policeTimer=0;
		policeState  =0;
		policeHit =0;
		nailsTimer = 0;
		nailsSwerve = 0;
		spikeState  =0;
		spikeY=-150;
		spikeTimer=0;
		spikeLanded =0;
		ammo =10;
		shootFlag =0;
		bulletCount =0;
		reloadCounter=0;
		reloadTimer =0;
		bossShotFrame = 0;
		shotActive =0;
		bulletHitFlag =0;
		snowX1 = 6;
		snowX2 = 107;
		snowY1 = 0;
		snowY2 = -126;
	}

	/**
	 * Sets gameOver, calls SaveData.loadScores, and compares totalScore with SaveData.scores[0] to
	 * [4]. Beating any one of the five opens TopScoreForm; otherwise the menu canvas is shown with
	 * its state set to "wannacompete".
	 */
	public final void finishGame() {
	// high-score check
	gameOver =1;
	SaveData.loadScores(SaveData.names, SaveData.scores);
	if (totalScore > SaveData.scores[0] || totalScore > SaveData.scores[1] || totalScore > SaveData.scores[2] || totalScore > SaveData.scores[3] || totalScore > SaveData.scores[4]) {
			midlet.topScoreForm = new TopScoreForm(midlet);
			midlet.display.setCurrent(midlet.topScoreForm);
	} else {
			midlet.menuCanvas.state = "wannacompete";
			midlet.display.setCurrent(midlet.menuCanvas);
	}
	}

	/**
	 * Releasing a key only clears the held flags that keyPressed set; paint reads them on the next
	 * frame.
	 */
	public final void keyReleased(int keyCode) {
		// Negative codes are the device's direction, select and soft keys; the keypad digits are
		// handled the same way.
		switch(keyCode) {
        case -5:
        case KEY_NUM5:
			shootHeld=0;
			shootFlag =0;
            break;
        case -4:
        case KEY_NUM6:
			steerKey =0;
            return;
        case -1:
        case KEY_NUM2:
            scrollDirection =0;
            // falls through
        case -2:
        case KEY_NUM8:
            scrollDirection =0;
            // falls through
        case -3:
        case KEY_NUM4:
			steerKey =0;
            return;
        default:
            break;
		}
	}

	/**
	 * Keys only change fields, and paint acts on them. Fire's meaning depends on the mode, checked
	 * in the order below.
	 */
	public final void keyPressed(int keyCode) {

		switch(keyCode) {
        case -5:
        case KEY_NUM5:
			// onTitle is cleared before the overlay check. On the title screen, where paint keeps
			// overlayActive at 1, fire therefore only moves on to the level menu; the menu's paint
			// clears overlayActive, so the next fire opens the highlighted level's description.
			onTitle =0;//not title
			scrollOffset =0;// a description opened by fire starts at its top
			if(overlayActive  ==0){
			// With a gun picked up, fire starts the burst; without one, it fires the revolver.
			// Both need gameplay (gameStarted set and no description shown) and no freeze.
			if(spikeLanded ==1 && gameStarted != 0 && menuState == 0 && freezeFlag != 1){
			shootFlag =1;// gun burst
			}else if( gameStarted != 0 && menuState == 0 && freezeFlag != 1){
			shootHeld=1;
			}
			else if(canAdvance ==1 && level==1){//level1 done
			// After a win, the finished level's score is banked here and the next level's
			// description opens; the following fire then starts that level.
			bankedScore = bankedScore +playerHealth +bonus ;// score add
			level = 2;//level2
			menuState = 2;
			gameStarted = 1;
			canAdvance = 0;
			}
			else if(canAdvance ==1 && level==2){//level2 done
			bankedScore = bankedScore + playerHealth + bonus ;// score add
			menuState = 3;//level3
			gameStarted = 1;
			canAdvance = 0;
			level=3;
			}else if(levelLost ==1){//restart
			menuState =0;
			gameStarted = 1;
			resetGame();
			}else if(menuState == 1){// start level 1
			// Level 1 starts without calling resetGame, unlike levels 2 and 3.
			level = 1;
			menuState = 0;
			}
			else if(menuState == 2){// start level 2
			level = 2;
			menuState = 0;
			resetGame();
			}else if(menuState == 3){// start level 3
			level = 3;
			menuState = 0;
			resetGame();
			}else if(onTitle ==0){
			if(level ==1){// level 1
			menuState=1;
			gameStarted =1;
			}else if(level ==2){// level 2
			menuState=2;
			gameStarted =1;
			}else if(level ==3){// level 3
			menuState=3;
			gameStarted =1;
			}}
			}
            break;
        case -4:// DpadRight key
        case KEY_NUM6://for keypad
			// steerKey lets the first held direction win: right is ignored while left is held, and
			// left while right is held.
			if(steerKey !=2){
            steerKey = 1;
		// A move is refused during the opposite move, an explosion, the boss's fall or a nail
		// swerve. Pressing the same direction mid-move just sets carState to the same value again.
		if(carState != 1 && carState != 5 && bossDying !=1 && nailsSwerve != 1){
            carState =2;// right
			}
			}
            break;
        case -3:// DpadLeft key
        case KEY_NUM4://for keypad
			if(steerKey !=1){
            steerKey = 2;
		if(carState != 2 && carState != 5 && bossDying !=1 && nailsSwerve != 1){
            carState =1;// left
			}
		}
            break;
        case -2:// DpadDown key
        case KEY_NUM8://for keypad
		// On the title, down scrolls the story. In the level menu it changes the highlighted
		// level. In a description it scrolls the text.
		if(gameStarted ==0 && onTitle ==1){
			scrollDirection =2;
		}
			else if(gameStarted ==0){
            // In the level menu, level cycles through 1..SaveData.level and wraps at both ends.
            level++;
            if(level >SaveData.level){
                level = 1;
			}
			}
            if((menuState == 1 | menuState == 2 | menuState == 3) && onTitle ==0){
                scrollDirection =4;// scroll
            }
            break;
        case -1:// DpadUp key
        case KEY_NUM2://for keypad
			if(gameStarted ==0 && onTitle ==1){
				scrollDirection =1;
			}else if(gameStarted ==0){
            // For example, with SaveData.level at 2, pressing up on level 1 wraps to 2.
            level--;
            if(level <1){
                level = SaveData.level;
            }}
            if((menuState == 1 | menuState == 2 | menuState == 3) && onTitle ==0){
                scrollDirection =3;// scroll
            }
            break;
        // -6 returns to the menu canvas's submenu, but not while the win text is waiting for fire.
        case -6:
			if(canAdvance ==0){
            midlet.menuCanvas.selectedIndex=0;// back to menu
            midlet.menuCanvas.state="submenu";
            midlet.display.setCurrent(midlet.menuCanvas);
			}
			break;
        case -7:
			// Pause is also ignored while canAdvance is 1.
			if(canAdvance ==0){
			if(paused){
				paused=false;
			}
			else if(!paused){
				paused=true;
			}}
            break;
        default:
            break;
		}
	}
}
