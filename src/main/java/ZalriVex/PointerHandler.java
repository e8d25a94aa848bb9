/*
 * Turns pointer events into game-state changes, branching first on the shared GameState.state and
 * then on the event type. In state 2 touches steer the canvas tilt, the home icon returns to state
 * 1 and the speak icon resets frame, tilt and phase; states 3 to 6 react only to event type 2. Hit
 * tests use edge-exclusive rectangles or a slop margin around a point mapped from the -1..1 range.
 */
package ZalriVex;

public final class PointerHandler {

	MeterScreen canvas;
	int phase, needleSpeed = 0;
	int playTicks, musicFrame, introTicks = 0;
	int width = 320, height = 480;

	PointerHandler(MeterScreen speakCanvas) {
		canvas = speakCanvas;
	}

	public final boolean handleEvent(int eventType, int pointerX, int pointerY) {
		switch (GameState.state) {
		case 2:
			int x1 = pointerX;
			int y1 = pointerY;
			int type = eventType;
			PointerHandler h1 = this;
			{
				if (GameState.state == 2) {
					// The left half sets tilt to -2 and the right half to 2; inRect excludes
					// edges, so with width 320 a touch at x=160 leaves tilt unchanged.
					if (inRect(x1, y1, 0, 0, h1.width / 2, h1.height)) {
						h1.canvas.tilt = -2F;

					} else if (inRect(x1, y1, h1.width / 2, 0, h1.width / 2, h1.height)) {
						h1.canvas.tilt = 2F;

					}
				}
			}
			switch (type) {
			case (0):
				if (inRect(x1, y1, h1.canvas.width
						- h1.canvas.homeIcon.getWidth(), h1.canvas.height
						- h1.canvas.homeIcon.getHeight(), h1.canvas.homeIcon
						.getWidth() << 1, h1.canvas.homeIcon.getHeight() << 1)) {
					GameState.state = 1;
					h1.playTicks = 0;
					h1.needleSpeed = 0;
					h1.phase = 0;
					h1.canvas.stopSound(1);
					h1.canvas.stopSound(2);
					h1.canvas.stopSound(3);
					h1.canvas.stopSound(4);
				}
				break;
			case (2):
				if (isNearHit(h1.toPixelX(0), h1.toPixelY(-0.8F),
						h1.canvas.speakicon.getWidth(),
						h1.canvas.speakicon.getHeight(), x1, y1, 4F))
				{
					h1.canvas.frame = 0;
					h1.canvas.tilt = 0;
					h1.phase = 0;

				}

				break;
			}
			;
			break;
		case (3):
		case (4):
			if (eventType == 2) {

				// On a 320 by 480 canvas the target centre (0.85, -0.85) maps to pixel (296, 444),
				// near the bottom-right corner.
				if (isNearHit(toPixelX(0.85F),
						toPixelY(-0.85F), canvas.speakicon.getWidth() / 2,
						canvas.speakicon.getHeight() / 2, pointerX, pointerY, 4F))
					GameState.state = 1;
			}
			break;
		case (5):
		case (6):
			if (eventType == 2) {
				int x = pointerX;
				int y = pointerY;
				MeterScreen g = canvas;
				if (inRect(x, y, 0, g.fullHeight - g.buyIcon.getHeight(),
						g.buyIcon.getWidth(),
						g.buyIcon.getHeight()))
					g.openAdLink();
				if (inRect(x, y, g.fullWidth - g.skipIcon.getWidth(),
						g.fullHeight - g.skipIcon.getHeight(),
						g.skipIcon.getWidth(), g.skipIcon.getHeight())) {
					if (GameState.state == 5)
						GameState.state = 1;
					if (GameState.state == 6){
						g.midlet.notifyDestroyed();
					}

				} else if (inRect(x, y, 0, 0, g.fullWidth, g.fullHeight))
					g.openAdLink();
			}
		}
		;


		return true;
	}

	static boolean isNearHit(float x1, float y1, float w1, float h1, float x2,
			float y2, float slop) {

		// The reach on each side is the full w1 or h1 plus slop, not half of it.
		if (Math.abs(x2 - x1) <= w1 + slop
				&& Math.abs(y2 - y1) <= h1 + slop)
			return true;
		else
			return false;
	}

	public static boolean inRect(int cx, int cy, int x, int y, int w, int h) {
		if (cx > x && cx < x + w && (cy > y && cy < y + h)) {
			return true;
		}

		return false;
	}

	final int toPixelX(float vx) {
		return (int) ((vx + 1) * (canvas.width) / 2.0f);
	}

	final int toPixelY(float vy) {
		// Y is flipped, so 1 maps to the top row and -1 to the canvas height.
		return (int) ((1 - vy) * (canvas.height) / 2.0f);
	}
}
