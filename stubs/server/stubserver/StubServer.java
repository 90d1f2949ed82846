// Stands in for the app's server (not the real one): API on 127.0.0.1:60060 and :60008, images and the about page on :80.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public final class StubServer {
	static final int[] PORTS = {60060, 60008, 80};
	private static final Store STORE = new Store();
	private static final Map<String, byte[]> THUMBS = new ConcurrentHashMap<>();

	private StubServer() {
	}

	/**
	 * Binds the three ports once per JVM and routes them to this class's state. The binding is
	 * found again through a JDK-typed holder, so another class loader (a second Robolectric
	 * sandbox) takes the ports over instead of failing to bind.
	 */
	public static void start() {
		synchronized (Logger.class) {
			Logger registry = Logger.getLogger("stubserver.ports");
			Handler slot = null;
			for (Handler h : registry.getHandlers()) if (h instanceof HttpHandler) slot = h;
			if (slot == null) {
				System.setProperty("java.awt.headless", "true");
				Slot s = new Slot(registry);
				try {
					for (int port : PORTS) {
						HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
						server.createContext("/", s);
						server.setExecutor(Executors.newCachedThreadPool(r -> {
							Thread t = new Thread(r, "stubserver-" + port);
							t.setDaemon(true);
							return t;
						}));
						server.start();
					}
				} catch (IOException e) {
					throw new IllegalStateException("stub server cannot bind", e);
				}
				registry.setUseParentHandlers(false);
				registry.addHandler(s);
				slot = s;
			}
			slot.setFilter(new Dispatch());
		}
		STORE.props = loadProps();
	}

	/** Empties every user, job, relation, session and image. */
	public static void reset() {
		STORE.clear();
		THUMBS.clear();
		STORE.props = loadProps();
	}

	public static void loadSeed(File seed) {
		try {
			STORE.loadSeed(JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read seed " + seed, e);
		}
	}

	/** A copy of the stored user with that account or id (server-only fields start with "_"), or null. */
	public static JSONObject user(String accountOrId) {
		synchronized (STORE) {
			for (JSONObject u : STORE.users.values())
				if (accountOrId.equals(u.getString("_account")) || accountOrId.equals(u.getString("id"))) return JSON.parseObject(Store.json(u));
			return null;
		}
	}

	public static List<JSONObject> jobs() {
		return copies(STORE.jobs.values());
	}

	public static List<JSONObject> applications() {
		return copies(STORE.applies);
	}

	public static List<JSONObject> invitations() {
		return copies(STORE.invites);
	}

	public static byte[] image(String key) {
		return STORE.image(key);
	}

	private static List<JSONObject> copies(Iterable<JSONObject> src) {
		synchronized (STORE) {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject o : src) out.add(JSON.parseObject(Store.json(o)));
			return out;
		}
	}

	/** Starts the server with stubs/seed.json loaded and keeps it running. */
	public static void main(String[] args) throws InterruptedException {
		start();
		File seed = new File(args.length > 0 ? args[0] : stubsDir() + "/seed.json");
		if (seed.isFile()) loadSeed(seed);
		System.out.println("stub server on 127.0.0.1 ports 60060, 60008, 80; " + STORE.users.size() + " users");
		Thread.currentThread().join();
	}

	static String stubsDir() {
		return System.getProperty("stubs.dir", "stubs");
	}

	private static java.util.Properties loadProps() {
		java.util.Properties p = new java.util.Properties();
		File f = new File(stubsDir(), "server.properties");
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		for (String k : System.getProperties().stringPropertyNames())
			if (k.startsWith("stubserver.")) p.setProperty(k.substring(11), System.getProperty(k));
		return p;
	}

	// ---------------------------------------------------------------- HTTP

	private static final class Slot extends Handler implements HttpHandler {
		final Logger keep;

		Slot(Logger keep) {
			this.keep = keep;
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			((HttpHandler) getFilter()).handle(ex);
		}

		@Override
		public void publish(LogRecord record) {
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	}

	private static final class Dispatch implements Filter, HttpHandler {
		@Override
		public boolean isLoggable(LogRecord record) {
			return true;
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				if (ex.getLocalAddress().getPort() == 80) serveImage(ex);
				else serveApi(ex);
			} catch (RuntimeException e) {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		}
	}

	private static void serveApi(HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		JSONObject q;
		Map<String, byte[]> files = new LinkedHashMap<>();
		if (type.toLowerCase().startsWith("multipart/")) q = multipart(body, type, files);
		else {
			String msg = form(new String(body, StandardCharsets.ISO_8859_1)).get("msg");
			q = msg == null ? new JSONObject() : JSON.parseObject(msg);
		}
		JSONObject r;
		try {
			r = STORE.handle(q, files);
		} catch (RuntimeException e) {
			r = new JSONObject();
			r.put("cmdCode", q.getString("cmdCode"));
			r.put("status", "error");
			r.put("msg", "请求数据有误");
		}
		send(ex, 200, "application/json;charset=UTF-8", Store.json(r).getBytes(StandardCharsets.UTF_8));
	}

	/** /upload/<key> is the original; <key>_120.jpg and <key>_200.jpg are thumbnails; /about.html is the about page. */
	private static void serveImage(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/about.html")) {
			send(ex, 200, "text/html;charset=UTF-8", Files.readAllBytes(new File(stubsDir(), "about.html").toPath()));
			return;
		}
		String name = path.startsWith("/upload/") ? path.substring(8) : "";
		int size = name.endsWith("_120.jpg") ? 120 : name.endsWith("_200.jpg") ? 200 : 0;
		String key = size > 0 ? name.substring(0, name.length() - 8) : name;
		byte[] data = STORE.image(key);
		if (data == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (size > 0) data = THUMBS.computeIfAbsent(name, n -> thumbnail(STORE.image(key), size));
		boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
		send(ex, 200, png ? "image/png" : "image/jpeg", "HEAD".equals(ex.getRequestMethod()) ? null : data);
	}

	/** Scaled to fit size x size (never enlarged), as JPEG; data that is no image is served as it is. */
	static byte[] thumbnail(byte[] data, int size) {
		try {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(data));
			if (src == null) return data;
			double f = Math.min(1.0, (double) size / Math.max(src.getWidth(), src.getHeight()));
			int w = Math.max(1, (int) Math.round(src.getWidth() * f)), h = Math.max(1, (int) Math.round(src.getHeight() * f));
			BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setColor(java.awt.Color.WHITE);
			g.fillRect(0, 0, w, h);
			g.drawImage(src, 0, 0, w, h, null);
			g.dispose();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(out, "jpg", b);
			return b.toByteArray();
		} catch (IOException e) {
			return data;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
		ex.sendResponseHeaders(code, data == null ? -1 : data.length);
		if (data != null) try (OutputStream o = ex.getResponseBody()) {
			o.write(data);
		}
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> m = new HashMap<>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	/** Text parts go into the returned object, file parts into files (by part name). */
	private static JSONObject multipart(byte[] body, String type, Map<String, byte[]> files) {
		JSONObject q = new JSONObject();
		String boundary = null;
		for (String p : type.split(";")) if (p.trim().startsWith("boundary=")) boundary = p.trim().substring(9).replace("\"", "");
		if (boundary == null) return q;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (head < 0 || next < 0) break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			String name = param(headers, "name"), filename = param(headers, "filename");
			if (name != null) {
				if (filename != null) files.put(name, content);
				else q.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
		return q;
	}

	private static String param(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int k = 0; k < b.length; k++) if (a[i + k] != b[k]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}
}
