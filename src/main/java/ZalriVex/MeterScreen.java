/*
 * Runs a menu-driven meter game on a fixed 320x480 canvas as a state machine keyed on the shared
 * static GameState.state: 0 intro, 1 menu, 2 meter, 3 and 4 image pages, 5 and 6 a full-screen ad
 * that shows a skip or an exit button. The constructor loads bundled images and four audio
 * players, then fetches a remote ad before returning, and swallows every failure so anything that
 * fails to load stays null. run repaints every 30 ms, and paint both draws the current state and
 * advances its animation, so all timing is counted in paints. Key presses and menu taps change the
 * state, and other pointer events go to the PointerHandler, which holds the needle fields (phase,
 * needleSpeed, tick counters) that paint updates.
 */
package ZalriVex;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class MeterScreen extends Canvas implements Runnable {
	
	/**
	 * Stays null if construction fails before it is assigned, and paint then draws only a black
	 * screen.
	 */
	PointerHandler controller = null;
	int width;

	int height;
	/**
	 * Counts meter paints; 100 starts the needle, above 360 the needle may stop, and
	 * resetHeartbeat sets it to 720.
	 */
	int frame;
    /**
     * X positions of three heartbeat strips that scroll right as a chain, one strip width apart.
     */
    int heartXs[];
    /**
     * Chooses the stop zone: above 1 stops the needle on the far positive side, below -1 on the
     * far negative side, otherwise near zero; the number keys set it to -2, 0 or 2.
     */
    float tilt;
    
    Image bg;
    Image heartbeat;
    Image crop;
    Image dot;
    
    Image analysingicon;
    Image speakicon;
    
	Image magnifier;
	Image helpBg;
	Image bgg;
	Image aboutHelp;
    
	MIDlet midlet;
	
	private String cacheBuster;
	private String zoneId = "100";
	private String secondAdUrl;
	private String firstAdUrl;
    
	Image[] menuTexts;
	Image[] microphone;
	Image[] musicicon;
	Image[] needle;

	/**
	 * Highlighted menu row from 1 to 4; onTouch also uses 0 for no row and 5 for the corner icon.
	 */
	int menuIndex;
	
	/**
	 * Four players: indexes 0 to 2 are the verdict sounds and index 3 is the loop played while the
	 * needle moves.
	 */
	public Player sounds[];
    public boolean paused;
	
		/**
		 * Remote banner; when null, the ad screen shows defaultAdImage and openAdLink opens the
		 * fallback page.
		 */
		Image adImage;
		Image defaultAdImage;
		private String adUrl;
		
	Image buyIcon;
	Image skipIcon;
	Image exitIcon;

	int fullWidth;
	int fullHeight;
	
	
	public MeterScreen(MIDlet owner){
		
		heartXs = new int[3];
		tilt = 0;

		midlet = owner;
		
		// Width and height are fixed below instead of read from the canvas, so every layout and
		// hit test assumes a 320x480 screen.
		setFullScreenMode(true);
		width = 320;
		fullWidth = width;
		
		height = 480;
		fullHeight = height;
		menuIndex=1;
		
		
		try{
		     // The handler is created before the images load, so paint can run as soon as this is
		     // set.
		     this.controller = new PointerHandler(this);
		     loadImages();
		     
		     try
		     {
		        // A failure while creating any player leaves the later slots null, and the try
		        // blocks in the sound methods absorb the resulting errors.
		        this.sounds = new Player[4];
		        this.sounds[0] = Manager.createPlayer(super.getClass().getResourceAsStream("/false.wav"), "audio/x-wav");
		        this.sounds[1] = Manager.createPlayer(super.getClass().getResourceAsStream("/notsure.wav"), "audio/x-wav");
		        this.sounds[2] = Manager.createPlayer(super.getClass().getResourceAsStream("/true.wav"), "audio/x-wav");

		        this.sounds[3] = Manager.createPlayer(super.getClass().getResourceAsStream("/nos2.wav"), "audio/x-wav");
		     }
		     catch (Exception e) { 
		    	 
		     }		   
		// Runs the network request on the constructing thread, so construction waits until the ad
		// request returns or fails.
		loadAd();
		}
		catch (Exception e){			}
	}

	
	private void loadImages()
{
	
	// Starts the intro state before any image is loaded.
	GameState.state = 0;
	

		try
	{
	
		// loadImage returns null on failure, so a missing file leaves its field null, while the
		// direct Image.createImage calls further down throw and end this block.
		this.bg = loadImage("meter.jpg");
		this.heartbeat = loadImage("heartbeat.png");
		
		this.crop = loadImage("crop.png");
		this.dot = loadImage("dot.png");
		this.speakicon = loadImage("speak.png");
		this.analysingicon = loadImage("analysing.png");
		
		
		
		this.microphone = new Image[2];
		this.microphone[0] = loadImage("mic0.png");
		this.microphone[1] = loadImage("mic1.png");
		this.menuTexts = new Image[5];
		this.menuTexts[0] = loadImage("playtext.png");
		this.menuTexts[1] = loadImage("helptext.png");
		this.menuTexts[2] = loadImage("abouttext.png");
		this.menuTexts[3] = loadImage("moretext.png");
		this.menuTexts[4] = loadImage("exiticon.png");
		

		
		
		this.magnifier = loadImage("magnifier.png");
		this.helpBg = loadImage("helpbg.jpg");
		this.bgg = loadImage("bg.jpg");
		this.aboutHelp = loadImage("abouthelp.png");
		this.wave = loadImage("mano.png");
		this.homeIcon = loadImage("home.png");
		
		
	
	
		// Sixty needle frames named 0.png to 59.png; frame 30 is the upright pose used on the
		// menu.
		this.needle = new Image[60];
		for (int i = 0; i < this.needle.length; i++)
		this.needle[i] = loadImage(i + ".png");
	    this.musicicon = new Image[5];
	    for (int i = 0; i < this.musicicon.length; i++)
	      this.musicicon[i] = loadImage("music" + i + ".png");
		
	    
	    
	    buyIcon= Image.createImage("/download.png");
		skipIcon= Image.createImage("/skip.png");
		exitIcon= Image.createImage("/exitadd.png");
		defaultAdImage = Image.createImage("/add0.jpg");
		
		

	}
	
	catch (Exception e){
		System.out.println("__hhhh______"+e);
	}
}

	
	private void resetHeartbeat()
	{
		// With width 320 the first strip starts at -640 and the others follow further left, so all
		// three begin off screen.
		this.heartXs[0] = (-2 * this.width);
		this.heartXs[1] = (this.heartXs[0] - this.heartbeat.getWidth());
		this.heartXs[2] = (this.heartXs[1] - this.heartbeat.getWidth());
		// 720 is above both the 100 start and the 360 stop thresholds, so the needle stays still
		// and no music icon shows until FIRE sets frame back to 0.
		this.frame = 720;
	}

	
	/**
	 * On the menu, press and release go to onTouch for hit testing; in all other states they go to
	 * the handler as event 0 or 2.
	 */
	public final void pointerPressed(int x, int y) {
		if (GameState.state == 1) {
			onTouch(0, x, y);
			return;
		}
		this.controller.handleEvent(0, x, y);
	}

	
	
	protected final void pointerDragged(int x, int y) {

		// Drags always go to the handler, including on the menu.
		this.controller.handleEvent(1, x, y);
	}

	
	
	public final void pointerReleased(int x, int y) {
		
		if (GameState.state == 1) {
			onTouch(2, x, y);
			return;
		}
		this.controller.handleEvent(2, x, y);
	}

	
	
	protected final void keyReleased(int keyCode) {
		

	}

	
	
	protected final void keyPressed(int keyCode) {
		int key = getGameAction(keyCode);
		
	
		switch (GameState.state)
		{
		case 1:
			// UP and DOWN wrap between rows 1 and 4; FIRE acts on the highlighted row.
			switch (key)
			{
		
			
			  case UP:
			        if (menuIndex != 1){
			          menuIndex-=1;
			        	break;}
			      if (menuIndex == 1){
			          menuIndex = 4;
			          
			  break;}	      
			  
			      case DOWN:
			        if (menuIndex != 4) {
			          menuIndex+=1;
			              break;} 
			       if (menuIndex == 4){
			          menuIndex = 1;
			   break;}
			  
			  case FIRE:
								
				switch (menuIndex){
			  
			  	case 1:
					resetHeartbeat();
					GameState.state = 2;
					break;

				case 2:
					GameState.state = 3;
					
					break;
				case 3:
					GameState.state = 4;
										
					break;
				case 4:
					openStore();
					
					break;
			  }

			}
			// Key code -7 on the menu switches to the ad screen in its exit form (state 6).
			if (keyCode == -7)
		    	GameState.state = 6;  
			
			break;
		
		case 2:
			PointerHandler controller = this.controller;
			PointerHandler controller1 = controller;

			switch (key) {
			case FIRE:
				// FIRE restarts a measurement: frame 0 replays the music intro, and the needle
				// starts again when frame reaches 100.
				controller1.canvas.frame = 0;
				controller1.canvas.tilt = 0.0f;
				controller1.phase = 0;
				break;
			}
			
			// The number keys pick the zone by column: 1, 4, 7 the negative side, 2, 5, 8 the
			// centre, 3, 6, 9 the positive side.
			switch (keyCode) {
			case KEY_NUM1:
			case KEY_NUM4:
			case KEY_NUM7:
				controller1.canvas.tilt=-2;
				break;

			case KEY_NUM2:
			case KEY_NUM5:
			case KEY_NUM8:
				controller1.canvas.tilt = 0.0f;

				break;
			case KEY_NUM3:
			case KEY_NUM6:
			case KEY_NUM9:
				controller1.canvas.tilt = 2.0f;
				break;
			}

		
		
		  // Leaving the meter clears the needle motion and tick counter, so the next start begins
		  // from rest.
		  if (keyCode == -7)
		  {
			GameState.state = 1;
			controller1.playTicks = 0;
			controller1.needleSpeed = 0;
			controller1.phase = 0;
			          
			controller1.canvas.stopSound(1);
			controller1.canvas.stopSound(2);
			controller1.canvas.stopSound(3);
			controller1.canvas.stopSound(4);
		  }
		        	
			
			break;
		
		case 3:
		case 4:
			switch (key)
			{
				case FIRE:
				GameState.state = 1;	  
				menuIndex=1;
				
				break;
			}
			
			 if (keyCode == -7){
				 GameState.state = 1;	  
				
				menuIndex=1;
			
			 }
			return;

		case 5:
		case 6:
		    // Key code -6 opens the ad link in both ad states.
		    if(keyCode == -6)
		    	openAdLink();
		    if (keyCode == -7){
		    	
		    // Checks state 5 before state 6, so a skip turns into the menu and never reaches the
		    // exit call.
		    if(GameState.state == 5)	
			GameState.state = 1;
		  if(GameState.state == 6)  
		  this.midlet.notifyDestroyed();
		  }
		    break;

		default:
			break;
	}
		
	}
	
	
	
	
	
public final void paint(Graphics g)
{
	

  g.setColor(0, 0, 0);
  g.fillRect(0, 0, getWidth(), getHeight());
  PointerHandler controllerRef = this.controller;
   	
  // Nothing below can be drawn without the handler, so the screen stays black.
  if (controllerRef == null)
    return;

    Graphics g2 = g;
    PointerHandler controller2 = controllerRef;
    
    	switch (GameState.state){
    		
    case 0:    	
            	 
    	    	 // The intro lasts 51 paints, then moves to the skippable ad (state 5).
    	    	 if(controller2.introTicks > 50){
            		 GameState.state = 5;
            	 }
    	    	 
            	  
	          // Anchor 3 combines HCENTER and VCENTER, so positions given by toPixelX and toPixelY
	          // are image centres throughout.
	          g2.drawImage(controller2.canvas.wave, 
	        		  controller2.toPixelX(0.0F), 
	        		  controller2.toPixelY(0.0F), 3);
	  
	          controller2.introTicks++;
	          break; 
	          
	          
	case 1:
	  Graphics g1 = g2;
	  PointerHandler controller1 = controller2;
	  g1.drawImage(controller1.canvas.bg, controller1.toPixelX(0.0F), 
			  controller1.toPixelY(0.0F), 3);
	          
	  g1.drawImage(controller1.canvas.needle[30], 
			  controller1.toPixelX(0.0F), 
			  controller1.toPixelY(0.5F), 3);
	        	 
	        
 g1.drawImage(controller1.canvas.dot, 
		 controller1.toPixelX(0.0F), 
		 controller1.toPixelY(0.33F), 3);
	
	
	
	
 // The magnifier is drawn a little below each row label's offset and is hidden when menuIndex is 0
 // or 5.
 switch (controller1.canvas.menuIndex){
	 
	 case 1:
 g1.drawImage(controller1.canvas.magnifier, 
		 controller1.toPixelX(0.0F), 
		 controller1.toPixelY(-0.28F), 3);      
               break;
     case 2:   
g1.drawImage(controller1.canvas.magnifier, 
		controller1.toPixelX(0.0F), 
		controller1.toPixelY(-0.48F), 3);      
              break;
     case 3:
g1.drawImage(controller1.canvas.magnifier, 
		controller1.toPixelX(0.0F), 
		controller1.toPixelY(-0.66F), 3);      
   	          break;
    
     case 4:
g1.drawImage(controller1.canvas.magnifier, 
		controller1.toPixelX(0.0F), 
		controller1.toPixelY(-0.88F), 3);      
     	         break;
    
    default:
 break;
	 
 }
    
    
           
	 
	 g1.drawImage(controller1.canvas.menuTexts[0], 
			 controller1.toPixelX(0.0F), 
			 controller1.toPixelY(-0.25F), 3);
	 g1.drawImage(controller1.canvas.menuTexts[1], 
			 controller1.toPixelX(0.0F), 
			 controller1.toPixelY(-0.45F), 3);
	 g1.drawImage(controller1.canvas.menuTexts[2], 
			 controller1.toPixelX(0.0F), 
			 controller1.toPixelY(-0.63F), 3);
	 g1.drawImage(controller1.canvas.menuTexts[3], 
			 controller1.toPixelX(0.0F), 
			 controller1.toPixelY(-0.85F), 3);
	 // Anchor 0 means top-left, so subtracting the icon size puts it flush with the bottom-right
	 // corner.
	 g1.drawImage(controller1.canvas.menuTexts[4], 
			 controller1.canvas.width - controller1.canvas.menuTexts[4].getWidth(), 
			 controller1.canvas.height- controller1.canvas.menuTexts[4].getHeight(), 0);
    
	          
	 
	 break;

	 case 2:
	Graphics g4 = g2;
	PointerHandler controller3 = controller2;
	// While paused the meter is still drawn but frozen, because every counter and position update
	// is inside this block.
	if (!controller3.canvas.paused)
{
    
	controller2.playTicks+=1;
	 
	// The music icon advances one frame every 4 paints.
	if (controller2.playTicks % 4 == 0)
 controller2.musicFrame+=1;
 	
	controller2.phase+=controller2.needleSpeed;

	 // The needle bounces between about -59 and 59: after passing 56 its speed becomes -3, and
	 // after passing -56 it becomes 3.
	 if (controller2.phase > 56)
 {
 
	 controller2.needleSpeed = -3;
 }
	 if (controller2.phase < -56)
 {
 
	 controller2.needleSpeed = 3;
 }

 // After the warm-up, stop the needle in the zone chosen by the tilt and play its verdict sound
 if (controller2.canvas.frame > 360)
 {
  // Each zone only stops a moving needle, so the verdict sound plays once per run.
  if (controller2.canvas.tilt > 1.0F)
  {
   if ((controller2.phase > 45) && 
     (controller2.needleSpeed != 0))
   {
	   
    controller2.needleSpeed = 0;
    controller2.canvas.playSound(0);
    controller2.canvas.stopLoop();
   }
  }
  else if (controller2.canvas.tilt < -1.0F)
  {
	  
   if ((controller2.phase < -45) &&
    (controller2.needleSpeed != 0))
   {
    controller2.needleSpeed = 0;
    controller2.canvas.playSound(2);
    controller2.canvas.stopLoop();
   }
  }
  else if ((controller2.phase < 4) && (controller2.phase > -4) &&
   (controller2.needleSpeed != 0))
  {
   controller2.needleSpeed = 0;
   // Snaps a centre stop to exactly 0 so frame 30, the upright pose, is drawn.
   controller2.phase = 0;
   controller2.canvas.playSound(1);
   controller2.canvas.stopLoop();
  }
 }
 // The needle starts slowly at speed 1 and only reaches speed 3 after its first bounce.
 if (controller2.canvas.frame == 100) {
  controller2.needleSpeed = 1;
 }

 // Called on every paint while the needle moves; a Player that is already started keeps playing.
 if (controller2.needleSpeed != 0)
 controller2.canvas.playLoop();
 else {
  controller2.canvas.stopLoop();
 }

 controller2.canvas.frame+=1;
 for (int i = 0; i < controller2.canvas.heartXs.length; i++)
 {
  
  // Each strip moves 10 px per paint; once past 1.1 times the width (352 px), it is moved to sit
  // one strip width to the left of the strip before it in the cycle, so the three keep scrolling
  // in a loop.
  controller2.canvas.heartXs[i]+=10;
  
  if (controller2.canvas.heartXs[i] > 1.1 * controller2.canvas.width)
  {
	  
  
   if (i == 0)
   {
    controller2.canvas.heartXs[i] = (controller2.canvas.heartXs[(controller2.canvas.heartXs.length - 1)] - controller2.canvas.heartbeat.getWidth());
   
   }
   else
   {
    controller2.canvas.heartXs[i] = (controller2.canvas.heartXs[(i - 1)] - controller2.canvas.heartbeat.getWidth());
  
   }

  }

 }

}

	 g4.setColor(0, 0, 0);
	 g4.fillRect(0, 0, controller2.canvas.getWidth(), controller2.canvas.getHeight());

	 g4.drawImage(controller3.canvas.bg, controller3.toPixelX(0.0F), controller3.toPixelY(0.0F), 3);
	
	 // Maps phase to a frame: phase 1 gives (58/2)%30 = 29, phase 56 gives 1; phase 0 gives 30 and
	 // phase -56 gives 30+28 = 58, so positive phases use frames 0-29 and the rest use 30-59.
	 if (controller3.phase > 0)
	    g4.drawImage(controller3.canvas.needle[(Math.abs((59 - controller3.phase) / 2 % 30))], controller3.canvas.width / 2, controller3.toPixelY(0.5F), 3);
	
	 else
	    g4.drawImage(controller3.canvas.needle[(30 + Math.abs(controller3.phase / 2 % 30))], controller3.canvas.width / 2, controller3.toPixelY(0.5F), 3);
	
	
	 g4.drawImage(controller3.canvas.dot, controller3.toPixelX(0.0F), controller3.toPixelY(0.33F), 3);
	
	

	// For the first 100 frames after FIRE only the music animation shows; after that the icons
	// show whether the needle is moving.
	if (controller3.canvas.frame < 100)
	 g4.drawImage(controller3.canvas.musicicon[(controller3.musicFrame % controller3.canvas.musicicon.length)], controller3.toPixelX(0.0F), controller3.toPixelY(-0.6F), 3);
	
	else if (controller3.needleSpeed != 0)
	{
	 for (int i = 0; i < controller3.canvas.heartXs.length; i++)
	   g4.drawImage(controller3.canvas.heartbeat, controller3.canvas.heartXs[i], controller3.toPixelY(-0.06F), 3);
	 
	  g4.drawImage(controller3.canvas.microphone[1], controller3.toPixelX(0.0F), controller3.toPixelY(-0.48F), 3);
	        	 
	   g4.drawImage(controller3.canvas.analysingicon, controller3.toPixelX(0.0F), controller3.toPixelY(-0.88F), 3);
	 
	}
	else
	{
	  g4.drawImage(controller3.canvas.microphone[0], controller3.toPixelX(0.0F), controller3.toPixelY(-0.48F), 3);
	 
	   g4.drawImage(controller3.canvas.speakicon, controller3.toPixelX(0.0F), controller3.toPixelY(-0.89F), 3);
	}
	
	// Drawn over the strips at the same height, so it frames the scrolling heartbeat.
	g4.drawImage(controller3.canvas.crop, controller3.toPixelX(0.0F), controller3.toPixelY(-0.06F), 3);
	
  g4.drawImage(controller3.canvas.homeIcon, controller3.canvas.width - controller3.canvas.homeIcon.getWidth(), controller3.canvas.height-  controller3.canvas.homeIcon.getHeight(), 0);
	
  break;

		case 3:
		 Graphics g5 = g2;
		  PointerHandler controller4 = controller2;
		   g5.setColor(0, 0, 0);
		   g5.fillRect(0, 0, controller2.width, controller2.height);
		   	 
		   g5.drawImage(controller4.canvas.bgg, 
				   controller4.toPixelX(0.0F),
				   controller4.toPixelY(0.0F), 3);
		   
		   g5.drawImage(controller4.canvas.helpBg, 
				   controller4.toPixelX(0.0F), 
				   controller4.toPixelY(0.0F), 3);
		   
		   g5.drawImage(controller4.canvas.homeIcon, 
				   controller4.toPixelX(0.85F), 
				   controller4.toPixelY(-0.85F), 3);
		   
	      
            break;
		
		case 4:
			
			  Graphics g55 = g2;
			  PointerHandler controller5 = controller2;
			   
			   	 
			   g55.drawImage(controller5.canvas.bgg, 
					   controller5.toPixelX(0.0F),
					   controller5.toPixelY(0.0F), 3);
			   
			   g55.drawImage(controller5.canvas.aboutHelp, 
					   controller5.toPixelX(0.0F), 
					   controller5.toPixelY(0.0F), 3);
			   
			   g55.drawImage(controller5.canvas.homeIcon, 
					   controller5.toPixelX(0.85F), 
					   controller5.toPixelY(-0.85F), 3);
			   
		      
	            break;
	  
		case 5:
		case 6:
			MeterScreen adplace=controller2.canvas;

			 Graphics gad = g2;   

		    gad.setColor(0, 0, 0);
		    gad.fillRect(0, 0, adplace.width, adplace.height);
		   	
		    // Either ad image is drawn centred, with the buy icon at the bottom-left.
		    if(adplace.adImage!=null)
		    drawCentered(gad, adplace.adImage, adplace.width/2, adplace.height/2);
		    else 
			drawCentered(gad, adplace.defaultAdImage, adplace.width/2, adplace.height/2);
	
		    
		    drawTopLeft(gad, adplace.buyIcon, 0, adplace.height-adplace.buyIcon.getHeight());
		    
		    // The skip and exit icons are both placed using the skip icon's size, so the two must
		    // match in size to line up.
		    if(GameState.state == 5)
		    drawTopLeft(gad, adplace.skipIcon, adplace.width - adplace.skipIcon.getWidth(), adplace.height-adplace.skipIcon.getHeight());
		    else
			drawTopLeft(gad, adplace.exitIcon, adplace.width - adplace.skipIcon.getWidth(), adplace.height-adplace.skipIcon.getHeight());
		    
		    break;

            default:
            	break;
        	}
}

public final void run()
  {
    // Loops until the application ends; interrupts are ignored and the 30 ms sleep sets the paint
    // rate.
    while (true)
    {
      try
      {
        Thread.sleep(30L);
        repaint();
      }
      catch (InterruptedException e)
      {
      }
    }
  }
  private static Image loadImage(String name)
  {
    try
    {
      // Resources are looked up from the root of the application's resources.
      return Image.createImage("/" + name);
    }
    catch (Exception e) {

    }
    return null;
  }
  public final void playSound(int index)
  {
    try
    {
    	
// Outside the meter state this stops all four players instead of starting one.
if (GameState.state == 2)
      {
        this.sounds[index].start();
        return;
        
      }
      this.sounds[0].stop();
      this.sounds[1].stop();
      this.sounds[2].stop();
      this.sounds[3].stop();
      return;
    }
    catch (Exception e) {
  }
  }
  public final void playLoop() {
    try {
    	
    	// Plays the loop only in the meter state, with a loop count of -1 so it repeats without
    	// end; elsewhere it stops every player.
    	if (GameState.state == 2)
    	{
        this.sounds[3].start();
        this.sounds[3].setLoopCount(-1);
        return;

      }
        this.sounds[0].stop();
        this.sounds[1].stop();
        this.sounds[2].stop();
        this.sounds[3].stop();
        return;
    }
    catch (Exception e) {
    }
  }
  public final void stopLoop() {
    try {
      this.sounds[3].stop();
      return;
    }
    catch (Exception e) {

    }
  }
  public final void stopSound(int index) {
    try {
      // Any error, such as a null player or an index outside the array, is ignored.
      this.sounds[index].stop();
      return;
    }
    catch (Exception e) {

    }
  }

  
  private void openStore() {
    try
    {
    
      // Asks the platform to open the fixed store page; the MIDlet stays running.
      this.midlet.platformRequest(
        "http://store.ovi.com/publisher/Sample%20Studio/");
        
    } catch (Exception e) {
    	e.printStackTrace();
    }
  }
  
  
  
  
  // The argument is ignored; the result is always the horizontal centre
  private int centerX(float x){
	 return (int) (1.0f * width / 2.0f);
  }
 
  
  private int centerY(float y){
	 // Maps an offset from -1 to 1 to a pixel row from the bottom to the top: with height 480,
	 // -0.25 gives 1.25*240 = 300 and -0.85 gives 444.
	 return (int) ((1.0f - y) * height / 2.0f); 
  }
  
  
  private boolean onTouch(int eventType, int x, int y) {
      // Clears the highlight first, so a touch that misses every row leaves nothing highlighted.
      menuIndex = 0;
      

      // Uses the same vertical offsets as the labels drawn in paint, and all four rows use the
      // size of the first label; if a touch matches more than one test, the later one wins.
      if(PointerHandler.isNearHit(centerX(0f), centerY(-0.25f), this.menuTexts[0].getWidth() / 2,this.menuTexts[0].getHeight() / 2, x, y, 4f))
      menuIndex = 1;            

      if(PointerHandler.isNearHit(centerX(0f), centerY(-0.45f), this.menuTexts[0].getWidth() / 2,this.menuTexts[0].getHeight() / 2, x, y, 4f))
           menuIndex = 2;
      
      if(PointerHandler.isNearHit(centerX(0f), centerY(-0.63f), this.menuTexts[0].getWidth() / 2,this.menuTexts[0].getHeight() / 2, x, y, 4f))
           menuIndex = 3;
      
      if(PointerHandler.isNearHit(centerX(0f), centerY(-0.85f), this.menuTexts[0].getWidth() / 2,this.menuTexts[0].getHeight() / 2, x, y, 4f))
           menuIndex = 4;
      
      if (PointerHandler.inRect(x, y, width - menuTexts[4].getWidth(), height- menuTexts[4].getHeight(), menuTexts[4].getWidth(), menuTexts[4].getHeight()))
    menuIndex = 5;
      
      // Only a release acts on the choice, so a press only highlights a row and sliding off a row
      // before releasing cancels it.
      if (eventType == 2) {
        
        switch(menuIndex) {
          case 1: 
			resetHeartbeat();
	        GameState.state = 2;
                        
          break;
          case 2: 
        	  GameState.state = 3;
         
        	  break;
          case 3:
        	  GameState.state = 4;
         break;
          case 4:
        	  openStore();
             
          break;
          case 5:
        	  GameState.state = 6;
              
            default: 
            break;
        }
        // Clearing it after acting means a later FIRE key press does nothing until UP or DOWN
        // picks a row again.
        menuIndex = 0;
      }

      return true;
  } 
  
static void drawCentered(Graphics g, Image image, int x, int y) {
	    g.drawImage(image,  x, y, Graphics.VCENTER | Graphics.HCENTER); }

static void drawTopLeft(Graphics g, Image image, int x, int y) {
	    g.drawImage(image, x, y, 0); }
  
  
  public final void openAdLink(){
	    
	        try
	        {
	        // The remote link is used only when the remote image loaded; otherwise a fixed
	        // fallback page opens.
	        if(adImage!=null)
	        midlet.platformRequest(firstAdUrl);
	        else
	        midlet.platformRequest("http://store.ovi.com/content/273111");
	            	        	
	        }
	        catch(Exception e){ }
	    }
  
  
  // Fetches the ad page and loads the second ad link found in it as the banner image
  private void loadAd(){
	      
	      // The current time in hexadecimal, cut to its last six digits, makes each request URL
	      // differ; an 11-digit value keeps only its final 6.
	      cacheBuster  = Long.toString(System.currentTimeMillis(), 16);
	      if (cacheBuster.length() > 6) {
	      cacheBuster  = cacheBuster.substring(cacheBuster.length() - 6); }
	      
	      adUrl = "http://aditute.com/openx-server/www/delivery/afr.php?zoneid="+zoneId+"&n=" + cacheBuster;
	      
	      
	      try {
	    	  
	      String response = fetchText(adUrl);
	      // Pieces between single quotes are scanned in order; the first one starting with the ad
	      // server prefix becomes the click link and the second becomes the image URL.
	      String[] arry = split(response, "'");
	   
	      int im=0;
	      for(int i=0; i<arry.length; i++){
	    	 if(arry[i].startsWith("http://www.aditute.com/openx-server/www/")){ 
	    		 if(im==0)
	    		 firstAdUrl=arry[i];
	    		 if(im==1)
	    		 secondAdUrl=arry[i];
	    		 im+=1; }
	        }
	      // Any exception, including too few matches, is caught below and leaves adImage null.
	      adImage = loadRemoteImage(secondAdUrl);
	     
	      
	      }catch(Exception e){ 
	      	System.out.println("image fully load    errro     --- " + e);
	      	 }

	  }
	    
	  /**
	   * Returns one entry per separator, holding the text after it up to the next one; text before
	   * the first separator is dropped. For example "a'b'c" gives {"b", "c"}.
	   */
	  private static String[] split( String original, String separator)
	    {
	        int count=0;
	        String str=original;
	        int currentIndex=0;

	        // The first pass only counts occurrences so the array can be sized.
	        while ( (currentIndex=str.indexOf( separator))!=-1)
	        {
	            str=str.substring( currentIndex+separator.length());
	            count++;
	        }

	        String[] results=new String[count];

	        currentIndex=0;
	        count=0;
	        str=original;

	        while((currentIndex=str.indexOf(separator))!=-1)
	        {
	            // Searching from currentIndex+1 steps past the separator just found, which matches
	            // the separator length only when it is one character.
	            int nextIndex=str.indexOf( separator,currentIndex+1);
	            if (nextIndex!=-1)
	            {
	                results[count++]=
	                str.substring(currentIndex+separator.length(),nextIndex);
	                str=str.substring(nextIndex);
	            }
	            else
	            {
	                results[count++]=str.substring(currentIndex+separator.length());
	                str=str.substring(currentIndex+1);
	            }
	        }

	        return results;
	    }
		
	    /**
	     * Reads the whole body in 1 KB chunks, then decodes it as one image; read and decode
	     * errors are passed to the caller.
	     */
	    private static Image loadRemoteImage(String urlPath) throws IOException {
	      HttpConnection hc = null;
	      DataInputStream dis = null;
	    
	      try {
	    	  
	        hc = (HttpConnection) Connector.open(urlPath);
	        dis = new DataInputStream(hc.openInputStream());
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int n;
	        while ((n = dis.read(buffer)) != -1) {
	          bos.write(buffer, 0, n);
	        }
	        byte[] data = bos.toByteArray();
	    
	        return Image.createImage(data, 0, data.length);
	      }
	      
	      finally
	      {
	        if (hc != null) {
	          hc.close();
	        }
	        if (dis != null){
	          dis.close();
	        }
	    }
	  }
	  /**
	   * Turns each byte into one char, so it handles single-byte text only; any response code
	   * other than 200 becomes an IOException.
	   */
	  private static String fetchText(String url) throws IOException
	  {
	      StringBuffer sb = new StringBuffer();
	      HttpConnection hc = (HttpConnection) Connector.open(url);
	      InputStream io = hc.openInputStream();
	      long length = hc.getLength();
	      int ch;
	      int code = hc.getResponseCode();

	      if (code == HttpConnection.HTTP_OK) {
	        // With a known length it reads exactly that many bytes and skips end-of-stream
	        // results; with no length it reads until the stream ends.
	        if (length != -1) {
	          for (int i = 0; i < length; i++) {
	            ch = io.read();
	            if (ch != -1) {
	              sb.append((char) ch);
	            }
	          }
	        } else {
	          while ((ch = io.read()) != -1)
	          {      
	            io.available();
	            sb.append((char) ch);
	          }
	          
	        }
	        
	        io.close();
	        hc.close();
	        return sb.toString();
	      } else {
	        throw new IOException("HTTP response code: " + code);
	      }
	}
	  
	Image wave;
	Image homeIcon;
	
}
