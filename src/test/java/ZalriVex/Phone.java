/*
 * Launches the MIDlet in a headless 320×480 device and returns its current screen. Links handed to
 * the phone arrive as messages, and the text after the first ": " is kept. waitFor polls every 10
 * ms and fails after 30 seconds.
 */
package ZalriVex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// Starts ZalriVex in MicroEmulator's headless phone, once per test JVM, and records the URLs it hands to the phone.
final class Phone {

	static final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
	static ZalriVex midlet;

	static MeterScreen start() {
		// The listener is registered before the launch, so messages sent during startup are also
		// recorded.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				urls.add(text.substring(text.indexOf(": ") + 2));
			}
		});
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "320", "480", "ZalriVex.ZalriVex" });
		// The MIDlet can be current before it has set a screen, so both conditions are needed.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof ZalriVex
				&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
		midlet = (ZalriVex) MIDletBridge.getCurrentMIDlet();
		return (MeterScreen) Display.getDisplay(midlet).getCurrent();
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				Assert.fail("timed out");
			try {
				// An interrupt is ignored, and polling goes on until the deadline.
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}
}
