/*
 * Stand-in for the traffic server, which can't be had here: the JDK's HTTP server serving the files
 * of a folder (by default stubs/traffic: the route feed and the camera images) on this machine, on
 * the port of the app's traffic_feed_url. From the project's folder:
 * java stubs/server/traffic/TrafficServer.java [folder]
 */
package traffic;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class TrafficServer {

	public static final int PORT = 8765;

	public static HttpServer start(final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(new File(args.length > 0 ? args[0] : "stubs/traffic"));
		System.out.println("Traffic server stand-in on http://localhost:" + PORT + "/routes.json");
	}
}
