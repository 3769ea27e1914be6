// Stand-in for the garden's web server (portal.example, wcm.botanic.example, wcm.botanic-app.example): answers from data/.
package gardenserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists are data/&lt;catid&gt;.json; a=show pages fill data/page.html from the item whose url ends in "&id=N";
 * /uploadfile/X serves data/img/X; catid 152 serves data/152.apk, whose MD5 replaces "{md5}".
 * Dates: "{M0}" in the data is this month (yyyy-MM), "{M1}" next month, "{M-1}" the previous one.
 * State lives in the system properties so every Robolectric sandbox's copy of this class shares it.
 */
public final class GardenServer {
	private static final File DATA = new File("stubs/gardenserver/data");
	@SuppressWarnings("unchecked")
	private static final Map<String, Object> S = (Map<String, Object>) System.getProperties()
			.computeIfAbsent("gardenserver.state", k -> new ConcurrentHashMap<String, Object>());
	@SuppressWarnings("unchecked")
	private static <T> T state(String key, T empty) {
		return (T) S.computeIfAbsent(key, k -> empty);
	}
	private static final Map<String, String> ANSWERS = state("answers", new ConcurrentHashMap<String, String>());
	private static final Map<String, Integer> STATUS = state("status", new ConcurrentHashMap<String, Integer>());
	private static final Map<String, Integer> COUNTS = state("counts", new ConcurrentHashMap<String, Integer>());
	private static final List<Map<String, String>> BOOKINGS = state("bookings", new CopyOnWriteArrayList<Map<String, String>>());

	private GardenServer() {
	}

	public static synchronized void start() {
		S.computeIfAbsent("server", k -> {
			try {
				final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				server.createContext("/", GardenServer::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "gardenserver");
					t.setDaemon(true);
					return t;
				}));
				Thread t = new Thread(server::start); // the dispatcher thread inherits daemon from here
				t.setDaemon(true);
				t.start();
				t.join();
				return server;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	public static void reset() {
		ANSWERS.clear();
		STATUS.clear();
		COUNTS.clear();
		BOOKINGS.clear();
	}

	public static void setAnswer(String catid, String body) {
		ANSWERS.put(catid, body);
	}

	public static void setStatus(String catid, int code) {
		STATUS.put(catid, code);
	}

	/** Requests for that catid (images: their file name, e.g. "ticket.png") since reset. */
	public static int requests(String catid) {
		return COUNTS.getOrDefault(catid, 0);
	}

	public static List<Map<String, String>> bookings() {
		return new ArrayList<Map<String, String>>(BOOKINGS);
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			String catid = path.startsWith("/uploadfile/") ? path.substring(12) : q.get("catid");
			COUNTS.merge(String.valueOf(catid), 1, Integer::sum);
			File html = new File(DATA, catid + ".html");
			if (STATUS.containsKey(catid)) {
				send(ex, STATUS.get(catid), "text/plain", new byte[0]);
			} else if (ANSWERS.containsKey(catid)) {
				send(ex, 200, null, ANSWERS.get(catid).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/uploadfile/")) {
				File f = new File(DATA, "img/" + catid);
				send(ex, f.isFile() ? 200 : 404, "image/png", f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
			} else if ("api".equals(q.get("m")) && "add".equals(q.get("a"))) {
				book(ex, params(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)));
			} else if ("show".equals(q.get("a"))) {
				page(ex, catid, q.get("id"));
			} else if ("152".equals(catid)) {
				send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(DATA, "152.apk").toPath()));
			} else if (new File(DATA, catid + ".json").isFile()) {
				send(ex, 200, null, list(catid, q).getBytes(StandardCharsets.UTF_8));
			} else if (html.isFile()) {
				send(ex, 200, "text/html; charset=UTF-8", Files.readAllBytes(html.toPath()));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	/** The data file, filtered by "time" (stime prefix) and "last" (ids above it) when the request has them. */
	private static String list(String catid, Map<String, String> q) throws Exception {
		String text = data(catid + ".json");
		if (!q.containsKey("time") && !q.containsKey("last")) {
			return text;
		}
		JSONArray all = new JSONObject(text).getJSONArray("list"), kept = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.optString("stime").startsWith(q.getOrDefault("time", ""))
					&& o.optInt("id", Integer.MAX_VALUE) > Integer.parseInt(q.getOrDefault("last", "-1"))) {
				kept.put(o);
			}
		}
		return new JSONObject().put("list", kept).toString();
	}

	private static void page(HttpExchange ex, String catid, String id) throws Exception {
		JSONArray items = new JSONObject(data(catid + ".json")).getJSONArray("list");
		for (int i = 0; i < items.length(); i++) {
			JSONObject o = items.getJSONObject(i);
			if (o.optString("next", o.optString("url")).endsWith("&id=" + id)) {
				String text = o.optString("summary", o.optString("description", o.optString("msg_desc")));
				String html = data("page.html").replace("{title}", o.optString("title")).replace("{text}", text);
				send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		send(ex, 404, "text/plain", new byte[0]);
	}

	private static void book(HttpExchange ex, Map<String, String> f) throws Exception {
		JSONObject answers = new JSONObject(data("175.json"));
		boolean ok = !f.getOrDefault("ticketstype", "").isEmpty() && f.getOrDefault("phone", "").matches("1\\d{10}")
				&& f.getOrDefault("price", "").matches("\\d+(\\.\\d+)?") && f.getOrDefault("num", "").matches("[1-9]|10")
				&& !f.getOrDefault("tdate", "").isEmpty();
		if (ok) {
			BOOKINGS.add(f);
		}
		String body = answers.getJSONObject(ok ? "success" : "fail").toString().replace("{no}", String.valueOf(BOOKINGS.size()));
		send(ex, 200, null, body.getBytes(StandardCharsets.UTF_8));
	}

	/** A data file's text with "{M<n>}" shifted to months from now and "{md5}" the APK's MD5. */
	private static String data(String name) throws Exception {
		String text = new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\\{M(-?\\d+)\\}").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, Integer.parseInt(m.group(1)));
			m.appendReplacement(sb, String.format("%tY-%<tm", c));
		}
		m.appendTail(sb);
		if (sb.indexOf("{md5}") < 0) {
			return sb.toString();
		}
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(DATA, "152.apk").toPath()))) {
			md5.append(String.format("%02x", b));
		}
		return sb.toString().replace("{md5}", md5);
	}

	private static Map<String, String> params(String raw) throws Exception {
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/json; charset=UTF-8" : type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
