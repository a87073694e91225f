// Local stand-in for the YouTube Data API's search (not Google's service): it answers
// /youtube/v3/search from the video list in videos.txt and serves their thumbnails, on 127.0.0.1.
package youtubeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Usage: java stubs/youtube-server/YoutubeServer.java <port> [folder with videos.txt and thumbnails/] */
public class YoutubeServer {
	final HttpServer server;
	final Path folder;
	final List<String[]> videos = new ArrayList<>();   // id, title, thumbnail file

	public YoutubeServer(int port, Path folder) throws IOException {
		this.folder = folder;
		for (String line : Files.readAllLines(folder.resolve("videos.txt"), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) videos.add(line.split("\t"));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/youtube/v3/search", this::search);
		server.createContext("/thumbnails/", this::thumbnail);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// Every word of q must be in the title; pages of maxResults, the next page's token is its offset
	// (left out on the last page, as the service does).
	void search(HttpExchange exchange) throws IOException {
		// Neither key nor part is read here, so requests without them succeed, unlike the service,
		// which requires part and an API key or OAuth token.
		Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
		String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		List<String[]> found = new ArrayList<>();
		for (String[] video : videos) {
			boolean all = true;
			for (String word : words) all &= video[1].toLowerCase(Locale.ROOT).contains(word);
			if (all) found.add(video);
		}
		// maxResults is not bounded here, while the service accepts only 0 to 50.
		int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
		int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
		int to = Math.min(found.size(), from + max);
		String base = "http://127.0.0.1:" + getPort() + "/thumbnails/";
		StringBuilder items = new StringBuilder();
		for (int i = from; i < to; i++) {
			String[] video = found.get(i);
			if (items.length() > 0) items.append(',');
			// Each item gets only a high thumbnail, where the service also lists default and
			// medium sizes.
			items.append("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"").append(video[0])
					.append("\"},\"snippet\":{\"title\":\"").append(video[1].replace("\"", "\\\""))
					.append("\",\"thumbnails\":{\"high\":{\"url\":\"").append(base).append(video[2]).append("\"}}}}");
		}
		String body = "{\"kind\":\"youtube#searchListResponse\"," + (to < found.size() ? "\"nextPageToken\":\"" + to + "\"," : "")
				+ "\"pageInfo\":{\"totalResults\":" + found.size() + ",\"resultsPerPage\":" + max + "},\"items\":[" + items + "]}";
		send(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	void thumbnail(HttpExchange exchange) throws IOException {
		Path file = folder.resolve("thumbnails").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
		if (Files.isRegularFile(file)) send(exchange, 200, "image/png", Files.readAllBytes(file));
		else send(exchange, 404, "text/plain", new byte[0]);
	}

	static Map<String, String> parameters(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw == null) return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		YoutubeServer server = new YoutubeServer(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/youtube-server"));
		System.out.println("YouTube search stand-in on http://127.0.0.1:" + server.getPort());
	}
}
