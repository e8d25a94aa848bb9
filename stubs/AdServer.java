// Stand-in for the ad server (aditute.com's OpenX delivery) that MeterScreen.loadAd asks for its ad.
// Start: java stubs/AdServer.java [port], then point the emulator at it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>.
// It takes proxy-form requests: afr.php answers an OpenX-style page whose click link and banner stand in single quotes,
// and the banner's address answers with stubs/banner.png, a blank placeholder.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdServer {

	static final String BASE = "http://www.aditute.com/openx-server/www/";

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		byte[] banner = Files.readAllBytes(Paths.get("stubs", "banner.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/delivery/afr.php")) {
				String zone = zoneOf(exchange.getRequestURI().getQuery());
				String page = "<html><body><a href='" + BASE + "delivery/ck.php?zoneid=" + zone + "' target='_blank'>"
						+ "<img src='" + BASE + "images/banner_" + zone + ".png' border='0' alt=''/></a></body></html>";
				send(exchange, 200, "text/html", page.getBytes("ISO-8859-1"));
			} else if (path.startsWith("/openx-server/www/images/banner_")) {
				send(exchange, 200, "image/png", banner);
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes("ISO-8859-1"));
			}
		});
		server.start();
		System.out.println("ad server stand-in on 127.0.0.1:" + port);
	}

	static String zoneOf(String query) {
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith("zoneid="))
					return pair.substring(7);
		return "0";
	}

	static void send(HttpExchange exchange, int code, String type, byte[] body) throws java.io.IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
