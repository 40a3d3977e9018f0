/*
 * Stand-in for the promotion server at cp-data.example, which can't be had here. It answers the
 * POST at /widget_confirm_exit_data.php, whose form must carry version, app and market, with the
 * JSON file it is started with, and serves the files beside that file (the icons the JSON names).
 * It listens on port 80 of 127.0.0.1; stubs/hosts maps the host name there for a JVM started with
 * -Djdk.net.hosts.file=stubs/hosts.
 *
 * Start: java -cp target/classes example.cpdata.PromoServer path/to/data.json
 */
package example.cpdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PromoServer {

	public static void main(String[] args) throws IOException {
		start(new File(args[0]));
		System.out.println("Serving " + args[0] + " on http://127.0.0.1:80/");
	}

	public static HttpServer start(final File json) throws IOException {
		final File dir = json.getAbsoluteFile().getParentFile();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		server.createContext("/widget_confirm_exit_data.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				if (!"POST".equals(exchange.getRequestMethod())) {
					send(exchange, 405, new byte[0]);
				} else if (!form.containsKey("version") || !form.containsKey("app") || !form.containsKey("market")) {
					send(exchange, 400, "version, app and market are needed".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, Files.readAllBytes(json.toPath()));
				}
			}
		});
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
				if (file.isFile()) {
					send(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, new byte[0]);
				}
			}
		});
		server.start();
		return server;
	}

	private static Map<String, String> readForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
