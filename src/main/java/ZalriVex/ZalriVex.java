/*
 * Entry point that, on first start, builds the MeterScreen, shows it and runs it on its own
 * thread, and on later starts only resumes a game that is in state 2. pauseApp pauses that game,
 * and both pause and destroy stop sounds.
 */
package ZalriVex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ZalriVex extends MIDlet {

	private MeterScreen mSpeakCanvas;
	public boolean gamestart;
    
	@Override
	public void startApp() {
		try {
			// gamestart keeps a second startApp call from creating another canvas and thread.
			if (!gamestart) {
				mSpeakCanvas = new MeterScreen(this);
				Display display = Display.getDisplay(this);
				display.setCurrent(mSpeakCanvas);
				Thread t = new Thread(mSpeakCanvas);
				t.start();
				gamestart = true;
			} else {
				// resume a running game
				if (GameState.state == 2) {
					mSpeakCanvas.paused = false;
					mSpeakCanvas.controller.playTicks = 0;
					mSpeakCanvas.controller.needleSpeed = 0;
					mSpeakCanvas.controller.phase = 0;
					mSpeakCanvas.stopSound(0);
					mSpeakCanvas.stopSound(1);
					mSpeakCanvas.stopSound(2);
				}
			}
		} catch (Exception e) {
		}
	}


	@Override
	protected void pauseApp() {
		try{
			mSpeakCanvas.stopSound(0);
			mSpeakCanvas.stopSound(1);
			mSpeakCanvas.stopSound(2);
			mSpeakCanvas.stopSound(3);
			if (GameState.state == 2) {
				mSpeakCanvas.paused = true;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void destroyApp(boolean arg0) {
		mSpeakCanvas.stopSound(0);
		mSpeakCanvas.stopSound(1);
		mSpeakCanvas.stopSound(2);
	}
	

}
