/*
 * Drives one MeterScreen through every test by setting GameState.state and menuIndex directly,
 * then sending keys and pointer events. The four sound players are wrapped in recording proxies so
 * tests can check what was started or stopped; "start 3" marks the needle swinging, and the others
 * are verdict sounds. State carries over from test to test, so the order matters.
 */
package ZalriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// One test a job, on the MIDlet as the phone starts it; numbered because the intro comes first and the exit ends the MIDlet.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeterScreenTest {

	static MeterScreen screen;
	static final List<String> played = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void startPhone() {
		screen = Phone.start();
		// Each player becomes a dynamic proxy that logs "method index", e.g. "start 2", and then
		// forwards the call to the real player.
		for (int i = 0; i < 4; i++) {
			final Player real = screen.sounds[i];
			final int index = i;
			assertNotNull("sound " + i + " opens", real);
			screen.sounds[i] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] { Player.class },
					(proxy, method, args) -> {
						played.add(method.getName() + " " + index);
						return method.invoke(real, args);
					});
		}
	}

	/**
	 * Keys go through getKeyCode, so the tests don't depend on the device's keymap.
	 */
	static void key(int gameAction) {
		screen.keyPressed(screen.getKeyCode(gameAction));
	}

	static void tap(int x, int y) {
		screen.pointerPressed(x, y);
		screen.pointerReleased(x, y);
	}

	/**
	 * Most tests start here: state 1 with the first item selected. t3 shows that the items run
	 * from 1 to 4.
	 */
	static void atMenu() {
		GameState.state = 1;
		screen.menuIndex = 1;
	}

	@Test
	public void t1IntroGivesWayToTheAdScreen() {
		Phone.waitFor(() -> GameState.state == 5);
		// More than 50 intro ticks shows that the intro ran for a while before it moved on.
		assertTrue(screen.controller.introTicks > 50);
	}

	@Test
	public void t2AdScreenOpensTheFallbackLinkAndSkipsToTheMenu() {
		GameState.state = 5;
		// With no image, both the -6 key and a release at (160, 200) open the fallback link, so
		// the wait expects that link twice.
		assertNull(screen.adImage);
		screen.keyPressed(-6);
		screen.pointerReleased(160, 200);
		Phone.waitFor(() -> Collections.frequency(Phone.urls, "http://store.ovi.com/content/273111") == 2);
		screen.pointerReleased(300, 460);
		assertEquals(1, GameState.state);
		GameState.state = 5;
		screen.keyPressed(-7);
		assertEquals(1, GameState.state);
	}

	@Test
	public void t3MenuMovesWrapsAndOpensEachItem() {
		atMenu();
		// UP from item 1 wraps to 4 and DOWN from 4 wraps to 1. A second DOWN selects 2, and FIRE
		// then leads to state 3.
		key(Canvas.UP);
		assertEquals(4, screen.menuIndex);
		key(Canvas.DOWN);
		assertEquals(1, screen.menuIndex);
		key(Canvas.DOWN);
		key(Canvas.FIRE);
		assertEquals(3, GameState.state);

		atMenu();
		// A press only selects the item under the pointer (y 391 gives item 3); the release opens
		// it.
		screen.pointerPressed(160, 391);
		assertEquals(3, screen.menuIndex);
		screen.pointerReleased(160, 391);
		assertEquals(4, GameState.state);
		atMenu();
		tap(160, 300);
		assertEquals(2, GameState.state);
		atMenu();
		tap(296, 456);
		assertEquals(6, GameState.state);
		atMenu();
		screen.keyPressed(-7);
		assertEquals(6, GameState.state);
	}

	// Starts a round, speaks and chooses, waits for the needle to stop; returns the verdict sounds started
	static List<String> round(Runnable speakAndChoose) {
		atMenu();
		key(Canvas.FIRE);
		assertEquals(2, GameState.state);
		// Clearing first makes only this round's calls count.
		played.clear();
		speakAndChoose.run();
		// A frame count past 360 with a needle speed of 0 means the round has settled.
		Phone.waitFor(() -> screen.frame > 360 && screen.controller.needleSpeed == 0);
		assertTrue("needle swung", played.contains("start 3"));
		List<String> verdicts = new ArrayList<String>();
		// Iterating over a snapshot avoids walking the list while other threads may still append
		// to it.
		for (String call : played.toArray(new String[0]))
			if (call.startsWith("start") && !call.equals("start 3"))
				verdicts.add(call);
		return verdicts;
	}

	@Test
	public void t4RoundStopsOnTheHiddenChoiceAndPlaysItsVerdict() {
		// Each lambda's second action picks the choice. A tap at (80, 100) gives verdict 2 with
		// phase below -45, key 3 gives verdict 0 with phase above 45, and key 2 gives verdict 1
		// with phase 0.
		assertEquals(Arrays.asList("start 2"), round(() -> {
			tap(160, 440);
			tap(80, 100);
		}));
		assertTrue(screen.controller.phase < -45);
		assertEquals(Arrays.asList("start 0"), round(() -> {
			key(Canvas.FIRE);
			screen.keyPressed(Canvas.KEY_NUM3);
		}));
		assertTrue(screen.controller.phase > 45);
		assertEquals(Arrays.asList("start 1"), round(() -> {
			key(Canvas.FIRE);
			screen.keyPressed(Canvas.KEY_NUM2);
		}));
		assertEquals(0, screen.controller.phase);

		// In state 2 a press, not a release, at (300, 460) returns to the menu.
		screen.pointerPressed(300, 460);
		assertEquals(1, GameState.state);
		GameState.state = 2;
		screen.keyPressed(-7);
		assertEquals(1, GameState.state);
	}

	@Test
	public void t5HelpAndAboutGoBackToTheMenu() {
		GameState.state = 3;
		key(Canvas.FIRE);
		assertEquals(1, GameState.state);
		GameState.state = 4;
		screen.keyPressed(-7);
		assertEquals(1, GameState.state);
		GameState.state = 3;
		screen.pointerReleased(296, 444);
		assertEquals(1, GameState.state);
	}

	@Test
	public void t6MoreGamesHandsTheStorePageToThePhone() {
		atMenu();
		screen.menuIndex = 4;
		key(Canvas.FIRE);
		Phone.waitFor(() -> Phone.urls.contains("http://store.ovi.com/publisher/Sample%20Studio/"));
	}

	@Test
	public void t7PauseStopsTheRoundAndResumeRestartsIt() throws Exception {
		atMenu();
		key(Canvas.FIRE);
		// The second FIRE acts inside the round the first one started, so a round is running when
		// the pause comes.
		key(Canvas.FIRE);
		played.clear();
		// The pause must stop all four players. After 100 ms for any frame already in progress,
		// the frame count must not move for a further 200 ms.
		Phone.midlet.pauseApp();
		assertTrue(screen.paused);
		assertTrue(played.containsAll(Arrays.asList("stop 0", "stop 1", "stop 2", "stop 3")));
		Thread.sleep(100);
		int frame = screen.frame;
		Thread.sleep(200);
		assertEquals(frame, screen.frame);

		Phone.midlet.startApp();
		assertFalse(screen.paused);
		Phone.waitFor(() -> screen.frame > frame);

		played.clear();
		Phone.midlet.destroyApp(true);
		// After destroyApp, only players 0 to 2 are checked for a stop.
		assertTrue(played.containsAll(Arrays.asList("stop 0", "stop 1", "stop 2")));
	}

	@Test
	public void t8ExitAdEndsTheMidlet() {
		// This runs last, because ending the MIDlet leaves no screen for any test after it.
		GameState.state = 6;
		screen.pointerReleased(300, 460);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
	}
}
