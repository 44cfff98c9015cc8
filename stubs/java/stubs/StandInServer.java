// Stand-in for the servers the app can't reach here: the chart, charts-list, versions and notices
// servers, the tweet search and the image hosts. It is not any of those services: it answers from
// a data folder (stubs/data) on 127.0.0.1. The app's stand-in stringGetter library gives the
// server's own addresses; the JVM's http.proxyHost/http.proxyPort settings send the fixed hosts
// (tweet search, album art, thumbnails, profile images) here too, with the full address in the
// request line.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer implements HttpHandler {
	final File folder;
	final HttpServer server;

	/** Starts serving the folder on a free port of 127.0.0.1. */
	public StandInServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address the stand-in stringGetter library puts before /chart, /charts and so on. */
	public String base() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		Map<String, String> query = parseQuery(uri.getRawQuery());
		byte[] body;
		if (path.equals("/charts")) {
			body = read("charts.json");
		} else if (path.equals("/chart")) {
			body = read("chart/" + query.get("chart_id") + ".json");
		} else if (path.equals("/versions")) {
			body = read("versions.json");
		} else if (path.equals("/notices")) {
			body = read("notices.html");
		} else if (path.equals("/search.json")) {
			// Only q is read; other parameters, such as a page or a result count, are ignored, so
			// every match comes in one answer, unlike the tweet search, which pages its results.
			body = search(query.getOrDefault("q", ""));
		} else {
			body = read(path.substring(1));
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private byte[] read(String name) throws IOException {
		File file = new File(folder, name);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	/**
	 * The tweets of tweets.tsv (created_at, from_user, from_user_id, from_user_name, id,
	 * profile_image_url, text; one per line) whose text holds every word of the query, whatever
	 * the case; words are parted by spaces or '+'.
	 */
	private byte[] search(String q) throws IOException {
		String[] keys = { "created_at", "from_user", "from_user_id", "from_user_name", "id", "profile_image_url", "text" };
		String[] words = q.trim().toLowerCase().split("[+\\s]+");
		StringBuilder json = new StringBuilder("{\"results\":[");
		String separator = "";
		for (String line : Files.readAllLines(new File(folder, "tweets.tsv").toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			if (fields.length != keys.length || !holdsAll(fields[6].toLowerCase(), words)) {
				continue;
			}
			json.append(separator).append('{');
			for (int i = 0; i < keys.length; i++) {
				// Only these seven fields are written for each tweet, and every value as a string,
				// including from_user_id and id, which the tweet search gave as numbers.
				json.append(i == 0 ? "" : ",").append('"').append(keys[i]).append("\":\"")
						.append(fields[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
			}
			json.append('}');
			separator = ",";
		}
		return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static boolean holdsAll(String text, String[] words) {
		for (String word : words) {
			if (!text.contains(word)) {
				return false;
			}
		}
		return true;
	}
}
