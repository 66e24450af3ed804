// Stand-in for the video and game sites the app scrapes: serves stubs/sites/www/<host>/<path>
// on 127.0.0.1:80 (the hosts file in stubs/sites sends the sites' names there).
package sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SiteServer {
	// Maven runs the tests in the project root.
	private static final File WWW = new File("stubs/sites/www");
	private static HttpServer server;
	private static boolean running;

	public static synchronized void start() {
		if (running)
			return;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			// another copy already serves the sites
			running = true;
			return;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
				String path = ex.getRequestURI().getPath();
				if (path.endsWith("/"))
					path += "index.html";
				File f = new File(new File(WWW, host), path);
				byte[] body;
				if (f.isFile()) {
					body = Files.readAllBytes(f.toPath());
					// Any file not ending in .png or .jpg is sent as text/html, whatever its real
					// kind, so scripts, stylesheets or JSON from these folders reach the app
					// labelled as HTML.
					String type = "text/html";
					if (path.endsWith(".png"))
						type = "image/png";
					else if (path.endsWith(".jpg"))
						type = "image/jpeg";
					ex.getResponseHeaders().set("Content-Type", type);
					ex.sendResponseHeaders(200, body.length);
				} else {
					body = "404 not found".getBytes("UTF-8");
					ex.sendResponseHeaders(404, body.length);
				}
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		running = true;
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
		running = false;
	}
}
