/*
 * Stand-in for the school's servers, run in-process by the tests and the start class: the JSON API
 * (info.campus.example/DSApp/..., see SchoolApi), the chat service (chat-server.example:8081 and
 * api.example:8081 /api/service.ashx, see ChatService) and the media hosts (media.app.example,
 * media.example, both also on :8081, and the image paths of info.campus.example), which serve the
 * stored files: seeded images and videos, and whatever was uploaded (byte ranges honoured).
 *
 * One HTTP server (com.sun.net.httpserver) behind a free loopback port. The app keeps its URLs:
 * the JVM proxy setting (http.proxyHost/http.proxyPort, set by startForApp) brings every request
 * here with its full URL, and the server answers by host and path. Its data lives in memory,
 * seeded from stubs/server/seed.json; tests read and change it through list/find/user/service/file.
 */
package com.synovex.digitalschool.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

	/** The server startForApp started (one per class loader). */
	public static volatile StandInServer instance;

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final Set<String> MEDIA_HOSTS = Set.of("media.app.example", "media.app.example:8081",
			"media.example", "media.example:8081", "info.campus.example");
	private static final Set<String> CHAT_HOSTS = Set.of("chat-server.example:8081", "api.example:8081");

	/** Every request as "METHOD host path?query", oldest first. */
	public final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final SchoolApi api = new SchoolApi(this);
	private final ChatService chat = new ChatService(this);
	private JsonObject data;
	private int lastId;
	private HttpServer http;
	private ServerSocket front;
	private ExecutorService pool;

	public StandInServer() {
		reset();
	}

	/**
	 * Starts the server once (or finds it running), gives it fresh seed data and points the JVM's
	 * HTTP proxy at it. Tests call it before each test; the start class calls it once.
	 */
	public static synchronized StandInServer startForApp() throws IOException {
		if (instance == null) {
			StandInServer s = new StandInServer();
			s.start();
			instance = s;
		} else {
			instance.reset();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		return instance;
	}

	public void start() throws IOException {
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		pool.execute(() -> {
			while (!front.isClosed()) {
				try {
					Socket client = front.accept();
					pool.execute(() -> relay(client));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	/** The port the app's proxy setting points at. */
	public int port() {
		return front.getLocalPort();
	}

	public void stop() {
		try {
			front.close();
		} catch (IOException ignored) {
		}
		http.stop(0);
		pool.shutdownNow();
		if (instance == this) instance = null;
	}

	/**
	 * Hands one request on to the HTTP server. The app sends some URLs unencoded (Chinese names,
	 * spaces in the chat queries), which a real server takes but com.sun.net.httpserver refuses:
	 * the request target's non-ASCII bytes and spaces are %-encoded here, and Connection: close
	 * keeps it to one request per connection.
	 */
	private void relay(Socket client) {
		try (client; Socket back = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort())) {
			InputStream in = new BufferedInputStream(client.getInputStream());
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b, n = 0; n < 4 && (b = in.read()) >= 0; ) {
				head.write(b);
				n = (b == '\r' || b == '\n') ? n + 1 : 0;
			}
			String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
			int a = lines[0].indexOf(' '), z = lines[0].lastIndexOf(' ');
			if (a < 0 || z <= a) return;
			StringBuilder out = new StringBuilder(lines[0].substring(0, a + 1));
			for (byte x : lines[0].substring(a + 1, z).getBytes(StandardCharsets.ISO_8859_1)) {
				out.append(x < 0 || x == ' ' ? String.format("%%%02X", x & 0xff) : String.valueOf((char) x));
			}
			out.append(lines[0].substring(z)).append("\r\n");
			for (int i = 1; i < lines.length; i++) {
				if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) out.append(lines[i]).append("\r\n");
			}
			OutputStream toServer = back.getOutputStream();
			toServer.write(out.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
			pool.execute(() -> {
				try {
					in.transferTo(toServer);
				} catch (IOException ignored) {
					// the exchange is over
				}
			});
			back.getInputStream().transferTo(client.getOutputStream());
		} catch (IOException ignored) {
			// the client went away
		}
	}

	/** Drops all changes: data, uploads and the log go back to the seed. */
	public synchronized void reset() {
		data = JsonParser.parseString(readSeed()).getAsJsonObject();
		lastId = 1000;
		files.clear();
		log.clear();
		for (JsonElement p : data.getAsJsonArray("images")) files.put(p.getAsString(), png(p.getAsString().hashCode()));
		for (Map.Entry<String, JsonElement> v : data.getAsJsonObject("videos").entrySet()) {
			files.put(v.getKey(), fileBytes(v.getKey(), v.getValue().getAsInt()));
		}
	}

	// ---- data, for the handlers and for tests ----

	/** A live collection of the data (users, courses, campaigns, works, comments, collects, chats, chatMessages, ...). */
	public synchronized JsonArray list(String name) {
		return data.getAsJsonArray(name);
	}

	/** The live object of a collection whose field key has the given value, or null. */
	public synchronized JsonObject find(String name, String key, String value) {
		return all(name).filter(o -> value != null && value.equals(str(o, key))).findFirst().orElse(null);
	}

	public JsonObject user(String username) {
		return find("users", "username", username);
	}

	/** The chat service's state: online (false refuses SubmitService), msg, submsg, tel. */
	public synchronized JsonObject service() {
		return data.getAsJsonObject("service");
	}

	/** The stored bytes of a media path (seeded or uploaded), or null. */
	public byte[] file(String path) {
		return files.get(path);
	}

	public void putFile(String path, byte[] bytes) {
		files.put(path, bytes);
	}

	/** The agent writes a text into the user's newest open chat; returns the message id, or -1 without one. */
	public int agentSays(String userId, String text) {
		return chat.agentPost(chat.openChatOf(userId), 1, text);
	}

	/** The agent posts a message of a chat type (1 text, 2 image path, 4 voice path) into a chat; -1 if there is none. */
	public int agentSends(int chatId, int chatType, String contents) {
		return chat.agentPost(chatId, chatType, contents);
	}

	synchronized Stream<JsonObject> all(String name) {
		return new ArrayList<>(data.getAsJsonArray(name).asList()).stream().map(JsonElement::getAsJsonObject);
	}

	JsonObject data() {
		return data;
	}

	synchronized int nextId() {
		return ++lastId;
	}

	/** Stores an upload under dir and returns its path on the media hosts. */
	String store(String dir, String filename, byte[] bytes) {
		String name = filename == null ? "file" : filename.substring(filename.lastIndexOf('/') + 1);
		String path = dir + nextId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(path, bytes);
		return path;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
					: String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			if (host.endsWith(":80")) host = host.substring(0, host.length() - 3);
			String path = uri.getRawPath();
			log.add(ex.getRequestMethod() + " " + host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			if (host.equals("info.campus.example") && path.startsWith("/DSApp/")) {
				api.handle(ex, path.substring("/DSApp/".length()));
			} else if (CHAT_HOSTS.contains(host) && path.equalsIgnoreCase("/api/service.ashx")) {
				chat.handle(ex);
			} else if (MEDIA_HOSTS.contains(host)) {
				serveFile(ex, uri.getPath());
			} else {
				send(ex, 404, "text/plain", ("no such host or path: " + host + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] b = files.get(path);
		if (b == null) {
			send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		int from = 0, to = b.length - 1, code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=") && b.length > 0) {
			String[] r = range.substring(6).split(",")[0].split("-", -1);
			if (r[0].isBlank()) {
				from = Math.max(0, b.length - Integer.parseInt(r[1].trim()));
			} else {
				from = Integer.parseInt(r[0].trim());
				if (!r[1].isBlank()) to = Math.min(to, Integer.parseInt(r[1].trim()));
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(ex, code, contentType(path), Arrays.copyOfRange(b, from, to + 1));
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) return "image/png";
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
		if (p.endsWith(".mp4")) return "video/mp4";
		if (p.endsWith(".mp3") || p.endsWith(".amr")) return "audio/mpeg";
		return "application/octet-stream";
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) ex.getResponseBody().write(body);
	}

	static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
	}

	/** name=value pairs of a query or a form body, URL-decoded as UTF-8, in their order. */
	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null) return m;
		for (String p : s.split("&")) {
			if (p.isEmpty()) continue;
			int i = p.indexOf('=');
			m.put(decode(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : decode(p.substring(i + 1)));
		}
		return m;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s; // the chat screens send some values unencoded
		}
	}

	// ---- seed and generated media ----

	private static String readSeed() {
		try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
			if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			File f = new File(System.getProperty("user.dir"), "stubs/server/seed.json");
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server: cannot read stubs/server/seed.json", e);
		}
	}

	/** Deterministic bytes for a seeded video of the given size (the same for the same path). */
	private static byte[] fileBytes(String path, int size) {
		byte[] b = new byte[size];
		int h = path.hashCode();
		for (int i = 0; i < size; i++) b[i] = (byte) (h + i * 31 + (i >> 8));
		return b;
	}

	/** A 16x16 PNG of one colour. */
	private static byte[] png(int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < 16; y++) {
				raw.write(0);
				for (int x = 0; x < 16; x++) {
					raw.write(rgb >> 16);
					raw.write(rgb >> 8);
					raw.write(rgb);
				}
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(raw.toByteArray());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(out, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.write(new byte[] {(byte) (body.length >> 24), (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length});
		out.write(t);
		out.write(body);
		long c = crc.getValue();
		out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
	}
}
