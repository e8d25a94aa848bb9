package ZalriVex;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

// The ad job with the ad server's stand-in (stubs/AdServer.java) serving, and the phone's HTTP sent to it as a proxy.
public class AdServerTest {

	@Test
	public void adScreenShowsTheServedBannerAndOpensItsLink() throws Exception {
		// Port 0 lets the system pick a free port. The probe socket closes before the server binds
		// that port.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/AdServer.java", "" + port).inheritIO().start();
		try {
			Phone.waitFor(() -> {
				try (Socket s = new Socket("127.0.0.1", port)) {
					return true;
				} catch (Exception e) {
					return false;
				}
			});
			// Set before Phone.start so that the phone's HTTP to the ad host goes to the local
			// server, which takes proxy-form requests.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + port);
			MeterScreen screen = Phone.start();
			Phone.waitFor(() -> GameState.state == 5);
			assertNotNull(screen.adImage);
			screen.pointerReleased(160, 200);
			Phone.waitFor(() -> Phone.urls.contains("http://www.aditute.com/openx-server/www/delivery/ck.php?zoneid=100"));
		} finally {
			server.destroy();
		}
	}
}
