/*
 * Stand-in for the app's own server, which can't be had here. A small in-process HTTP server on
 * 127.0.0.1 that answers the app's calls (form POSTs to <base>/<method>, uploads to
 * <base>/upload/<method>, files from <base>/file/<id>) in the ApiBaseReturn envelope. Its state is
 * held in memory, seeded from standin/seed.json and the seed-<area>.json files beside it; Routes holds
 * the table of calls.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

	static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();

	/** All state: collections of JSON objects named as in seed.json. */
	public final JsonObject db;
	/** Session id (cookie SID) to the logged-in broker. */
	final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
	/** Uploaded files by id. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final HttpServer http;

	private StandInServer(HttpServer http) throws IOException {
		this.http = http;
		db = read("seed");
		// 各业务的种子数据：同名的集合接在后面
		for (String part : SEED_PARTS) {
			JsonObject more = read("seed-" + part);
			for (Map.Entry<String, JsonElement> t : more.entrySet())
				if (t.getValue().isJsonArray())
					table(t.getKey()).addAll(t.getValue().getAsJsonArray());
				else
					db.add(t.getKey(), t.getValue());
		}
		for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("Files").entrySet())
			files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
	}

	/** The seed files beside seed.json, one per area that has its own data. */
	static final String[] SEED_PARTS = { "account", "attendance", "company", "chat", "follow", "points", "houses", "demands", "finance", "home" };

	private static JsonObject read(String name) throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name + ".json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Starts a new server with fresh state on a free port of 127.0.0.1. */
	public static StandInServer start() throws IOException {
		return start(0);
	}

	public static StandInServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final StandInServer server = new StandInServer(http);
		http.createContext("/", ex -> server.handle(ex));
		http.start();
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("file/")) {
				byte[] data = files.get(path.substring(5));
				send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
				return;
			}
			Call call = new Call(this, ex);
			String method = path.startsWith("upload/") ? path.substring(7) : path;
			Routes.Route route = Routes.TABLE.get(method);
			Reply reply;
			if (route == null) {
				send(ex, 404, new byte[0], "text/plain");
				return;
			} else if (call.broker == null && !Routes.OPEN.contains(method)) {
				reply = Reply.fail(2, "请先登录");
			} else {
				synchronized (this) {
					reply = route.handle(call);
				}
			}
			JsonObject env = new JsonObject();
			env.addProperty("StatusCode", reply.status);
			env.addProperty("Title", reply.title);
			env.addProperty("Content", reply.content);
			env.addProperty("Extend", reply.extend == null ? null
					: reply.extend instanceof String ? (String) reply.extend : GSON.toJson(reply.extend));
			for (String t : new String[] { "DictUpdateTime", "AreaUpdateTime", "AddressConfigUpdateTime" })
				env.add(t, db.getAsJsonObject("UpdateTimes").get(t));
			if (call.newSession != null)
				ex.getResponseHeaders().add("Set-Cookie", "SID=" + call.newSession + "; Path=/");
			send(ex, 200, GSON.toJson(env).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A collection of the state, created empty when first used. */
	public JsonArray table(String name) {
		if (!db.has(name))
			db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	/** The first object of a collection whose field equals value, or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonElement e : table(table)) {
			JsonElement f = e.getAsJsonObject().get(field);
			if (f != null && !f.isJsonNull() && f.getAsString().equals(value))
				return e.getAsJsonObject();
		}
		return null;
	}

	static String newId() {
		return UUID.randomUUID().toString();
	}

	/** One call: its form fields, its uploaded files and its session. */
	public static class Call {
		public final Map<String, List<String>> form = new LinkedHashMap<String, List<String>>();
		public final List<byte[]> uploads = new ArrayList<byte[]>();
		public final StandInServer server;
		public JsonObject broker;
		String newSession;

		Call(StandInServer server, HttpExchange ex) throws IOException {
			this.server = server;
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null)
				for (String c : cookie.split(";\\s*"))
					if (c.startsWith("SID="))
						broker = server.sessions.get(c.substring(4));
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
			else
				parseForm(new String(body, StandardCharsets.UTF_8));
		}

		/** The last value sent under key, or "" when none was. */
		public String get(String key) {
			List<String> v = form.get(key);
			return v == null || v.isEmpty() ? "" : v.get(v.size() - 1);
		}

		public List<String> all(String key) {
			List<String> v = form.get(key);
			return v == null ? new ArrayList<String>() : v;
		}

		public int getInt(String key, int def) {
			try {
				return Integer.parseInt(get(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** Opens a session for the broker; its cookie goes with the reply. */
		public void login(JsonObject broker) {
			this.broker = broker;
			newSession = newId();
			server.sessions.put(newSession, broker);
		}

		private void add(String k, String v) {
			List<String> l = form.get(k);
			if (l == null)
				form.put(k, l = new ArrayList<String>());
			l.add(v);
		}

		private void parseForm(String body) {
			for (String pair : body.split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				add(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + boundary)) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0)
					continue;
				String headers = part.substring(0, head);
				String value = part.substring(head + 4, part.length() - 2);
				int n = headers.indexOf("name=\"") + 6;
				String name = headers.substring(n, headers.indexOf('"', n));
				if (headers.contains("filename="))
					uploads.add(value.getBytes(StandardCharsets.ISO_8859_1));
				else
					add(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	/** A reply: status, message and the Extend object (written as JSON). */
	public static class Reply {
		final int status;
		final String title;
		final String content;
		final Object extend;

		Reply(int status, String title, String content, Object extend) {
			this.status = status;
			this.title = title;
			this.content = content;
			this.extend = extend;
		}

		public static Reply ok(Object extend) {
			return new Reply(1, null, null, extend);
		}

		public static Reply ok(String title, Object extend) {
			return new Reply(1, title, title, extend);
		}

		public static Reply fail(String title) {
			return fail(0, title);
		}

		static Reply fail(int status, String title) {
			return new Reply(status, title, title, null);
		}
	}
}
