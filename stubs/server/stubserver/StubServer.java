/*
 * Stand-in for the servers that the app calls and that can't be had here: app-server.example
 * (announcement, update check, donation codes), posts.example (posts), app-backend.example (the
 * account), wenan-api.example (texts) and q1.qlogo.cn (QQ avatars). One JDK HttpServer on 127.0.0.1
 * takes the http:// requests, which the app sends to it through the JVM's http.proxyHost and
 * http.proxyPort, so every request names its host in the absolute URL. The https:// ones go through
 * the https proxy, a tunnel port that joins each CONNECT to an HttpsServer with the same routes;
 * keytool makes its key and certificate for the five hosts once a run, and from start() on the JVM's
 * https requests trust that certificate alone. It reads its data from plain files in a folder
 * (stubs/data is the default one), keeps what is posted and changed in memory while it runs, and
 * computes each answer from that data and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {
	
	private static final String WRONG_USER = "账号或密码错误";
	private static final String[] USER_COLUMNS = {"user", "password", "name", "QQ", "signature", "level", "integral"};
	private static final String[] POST_COLUMNS = {"category", "nickname", "QQ", "time", "文案内容", "img1"};
	
	private final Path data;
	private static SSLContext tls;
	
	private final HttpServer server;
	private final HttpsServer secure;
	private final ServerSocket tunnel;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	private final List<Map<String, String>> posts = new ArrayList<>();
	private final Map<String, String> lastSign = new HashMap<>();
	private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
	
	public StubServer(Path data) throws IOException {
		this.data = data;
		for (String[] row : rows("users.tsv")) {
			Map<String, String> user = record(USER_COLUMNS, row);
			users.put(user.get("user"), user);
		}
		for (String[] row : rows("posts.tsv")) {
			Map<String, String> post = record(POST_COLUMNS, row);
			Map<String, String> content = new LinkedHashMap<>();
			content.put("文案内容", post.remove("文案内容"));
			content.put("img1", post.remove("img1"));
			post.put("content", gson.toJson(content));
			posts.add(post);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secure.createContext("/", this::handle);
		tunnel = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
	}
	
	/** Starts the server and points the JVM's http and https requests at it. */
	public StubServer start() {
		server.start();
		secure.start();
		Thread accept = new Thread(this::tunnel);
		accept.setDaemon(true);
		accept.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		return this;
	}
	
	public void stop() {
		server.stop(0);
		secure.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/** The absolute URLs requested so far, in order. */
	public List<String> seen() {
		return new ArrayList<>(seen);
	}
	
	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		String path = uri.getPath();
		seen.add((exchange instanceof HttpsExchange ? "https://" : "http://") + host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
		Map<String, String> params = form(uri.getRawQuery());
		params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String answer;
		switch (host + path) {
			case "app-server.example/api/gg.php":
				answer = read("gonggao.txt").trim();
				answer = answer.isEmpty() ? "暂无公告" : answer;
				break;
			case "app-server.example/api/gx.php":
				Properties version = new Properties();
				try (Reader reader = Files.newBufferedReader(data.resolve("gengxin.properties"))) {
					version.load(reader);
				}
				answer = gson.toJson(version);
				break;
			case "posts.example/api/list_post.php":
				answer = listPosts(params.getOrDefault("category", ""));
				break;
			case "posts.example/api/add_post.php":
				answer = addPost(params);
				break;
			case "app-backend.example/api/get.php":
			case "app-backend.example/api/sign.php":
			case "app-backend.example/api/set.php":
			case "app-backend.example/api/password.php":
				answer = account(path, params);
				break;
			default:
				Path texts = data.resolve("wenan").resolve(path.substring(path.lastIndexOf('/') + 1) + ".txt");
				if (host.equals("wenan-api.example") && path.matches("/wenan/[a-z]+") && Files.isRegularFile(texts)) {
					List<String> lines = new ArrayList<>(Files.readAllLines(texts));
					lines.removeIf(String::isBlank);
					answer = lines.get(random.nextInt(lines.size()));
				}
				else if (exchange.getRequestMethod().equals("GET") && !host.equals("wenan-api.example")) {
					send(exchange, 200, "image/png", image(host + path));
					return;
				}
				else {
					send(exchange, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
					return;
				}
		}
		send(exchange, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}
	
	/** Answers each CONNECT that reaches the tunnel port and joins the connection to the TLS server, byte for byte. */
	private void tunnel() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				for (int last = 0; last != 0x0d0a0d0a; ) {
					int next = in.read();
					if (next < 0) {
						throw new IOException("closed before the end of the CONNECT request");
					}
					last = last << 8 | next;
				}
				Socket target = new Socket("127.0.0.1", secure.getAddress().getPort());
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				relay(in, target.getOutputStream(), target);
				relay(target.getInputStream(), client.getOutputStream(), client);
			} catch (IOException e) {
				// stop() closed the port, or a client went away.
			}
		}
	}
	
	/** Copies from one side to the other until either ends, then closes the receiving side. */
	private static void relay(InputStream from, OutputStream to, Socket receiver) {
		Thread thread = new Thread(() -> {
			try (Socket closed = receiver) {
				from.transferTo(to);
			} catch (IOException e) {
				// The other side closed first.
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
	
	/** The key and certificate of the five hosts, which keytool makes once a run. */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			Path store = Files.createTempDirectory("stubtls").resolve("stub.p12");
			char[] password = "stubserver".toCharArray();
			Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
					"-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", new String(password), "-alias", "stub",
					"-keyalg", "RSA", "-validity", "2", "-dname", "CN=stubserver",
					"-ext", "SAN=dns:app-server.example,dns:posts.example,dns:app-backend.example,dns:wenan-api.example,dns:q1.qlogo.cn")
					.redirectErrorStream(true).start();
			String printed = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			try {
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool failed: " + printed);
				}
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = Files.newInputStream(store)) {
					keys.load(in, password);
				}
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagers.init(keys, password);
				TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagers.init(keys);
				tls = SSLContext.getInstance("TLS");
				tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			} catch (GeneralSecurityException | InterruptedException e) {
				throw new IOException(e);
			}
		}
		return tls;
	}
	
	private String listPosts(String category) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> post : posts) {
			if (post.get("category").equals(category)) {
				found.add(0, post);
			}
		}
		if (found.isEmpty()) {
			return "暂无帖子";
		}
		// Newest first; of two posts with the same time, the one added later comes first.
		found.sort(Comparator.comparing((Map<String, String> post) -> post.get("time")).reversed());
		List<String> objects = new ArrayList<>();
		for (Map<String, String> post : found) {
			Map<String, String> object = new LinkedHashMap<>(post);
			object.remove("category");
			objects.add(gson.toJson(object));
		}
		return String.join("<fgf-post></fgf-post>", objects);
	}
	
	private String addPost(Map<String, String> params) {
		Map<String, String> user = login(params);
		if (user == null) {
			return WRONG_USER;
		}
		Map<String, String> post = new LinkedHashMap<>();
		post.put("category", params.getOrDefault("category", ""));
		post.put("nickname", user.get("name"));
		post.put("QQ", user.get("QQ"));
		post.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		post.put("content", params.getOrDefault("content", ""));
		posts.add(post);
		return "发布成功";
	}
	
	private String account(String path, Map<String, String> params) {
		Map<String, String> user = login(params);
		if (user == null) {
			return WRONG_USER;
		}
		switch (path) {
			case "/api/sign.php":
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				if (today.equals(lastSign.get(user.get("user")))) {
					return "今天已经签到过了";
				}
				lastSign.put(user.get("user"), today);
				user.put("integral", String.valueOf(Long.parseLong(user.get("integral")) + 10));
				return "签到成功，积分+10";
			case "/api/set.php":
				for (String key : new String[] {"name", "QQ", "signature"}) {
					user.put(key, params.getOrDefault(key, ""));
				}
				return "修改成功";
			case "/api/password.php":
				user.put("password", params.getOrDefault("newpassword", ""));
				return "修改成功";
			default:
				Map<String, String> shown = new LinkedHashMap<>(user);
				shown.remove("password");
				return gson.toJson(shown);
		}
	}
	
	private Map<String, String> login(Map<String, String> params) {
		Map<String, String> user = users.get(params.getOrDefault("user", ""));
		return user != null && user.get("password").equals(params.get("password")) ? user : null;
	}
	
	private byte[] image(String seed) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int color = new Color(Color.HSBtoRGB((seed.hashCode() & 0xff) / 255f, 0.5f, 0.9f)).getRGB();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, color);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
	
	private String read(String name) throws IOException {
		Path file = data.resolve(name);
		return Files.isRegularFile(file) ? Files.readString(file) : "";
	}
	
	private List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : read(name).split("\n")) {
			if (!line.isBlank()) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}
	
	private static Map<String, String> record(String[] columns, String[] row) {
		Map<String, String> record = new LinkedHashMap<>();
		for (int i = 0; i < columns.length; i++) {
			record.put(columns[i], i < row.length ? row[i] : "");
		}
		return record;
	}
	
	private static Map<String, String> form(String encoded) {
		Map<String, String> params = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}
	
	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
