/*
 * Stand-in for the app's web service (the PHP endpoint at ApplicatinConfiguration.WebServiceUrl),
 * which can't be had here. A small HTTP server on 127.0.0.1: the `tag` parameter (GET or POST
 * form) picks the call, as the app sends them. Content comes from data.json beside this file;
 * users, likes and favorites live in memory. Pictures it names point at itself and are served as
 * small solid PNG placeholders. Run alone: see the README.
 */
package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class WebServiceStub {
	private final JsonObject data;
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	public final List<String[]> likes = new ArrayList<String[]>();
	public final List<String[]> favorites = new ArrayList<String[]>();
	private HttpServer server;
	private String base;

	public WebServiceStub(String dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** Starts on 127.0.0.1 (port 0 takes a free one) and returns the web service's address. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/index.php", this::service);
		server.createContext("/pic/", this::picture);
		server.start();
		return base + "/index.php";
	}

	public void stop() {
		server.stop(0);
	}

	/** The points last stored for a user with tag 13, or null for an unknown user. */
	public Integer points(int userId) {
		JsonObject user = user(userId);
		return user == null ? null : user.get("FUserPoint").getAsInt();
	}

	private JsonObject user(int userId) {
		for (JsonObject u : users.values())
			if (u.get("FUserID").getAsInt() == userId)
				return u;
		return null;
	}

	private void service(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		Object answer;
		switch (p.getOrDefault("tag", "")) {
		case "0": answer = register(p); break;
		case "1": answer = login(p); break;
		case "2": answer = list("Category", "Category", "FCategoryParentID", p.get("ParentID")); break;
		case "4": answer = list("Package", "Package", "FCategoryID", p.get("CategoryID")); break;
		case "5": answer = list("PackageItem", "PackageItem", "FPackageID", p.get("PackageID")); break;
		case "6": answer = news(); break;
		case "7": answer = list("PackageItem", "NewsItem", "FPackageID", p.get("PackageID")); break;
		case "8": answer = record(likes, "Like", p.get("UserID"), p.get("PackageItemID"), p.get("UserLikePoint")); break;
		case "9": answer = record(favorites, "Favorite", p.get("UserID"), p.get("PackageItemID")); break;
		case "13": answer = point(p); break;
		case "14": answer = withPictures(data.getAsJsonObject("Advs"), "FAdvPic"); break;
		default: answer = error("Unknown tag");
		}
		send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject register(Map<String, String> p) {
		String phone = p.get("FUserPhone");
		if (phone == null || users.containsKey(phone))
			return error("این شماره موبایل قبلا ثبت شده است.");
		JsonObject u = new JsonObject();
		u.addProperty("FUserID", users.size() + 1);
		u.addProperty("FUserPhone", phone);
		u.addProperty("FUserPass", p.get("FUserPass"));
		u.addProperty("FUserEmail", p.get("FUserEmail"));
		u.addProperty("FUserName", p.get("FUserName"));
		u.addProperty("FUserPoint", data.get("StartPoint").getAsInt());
		users.put(phone, u);
		return ok("ثبت نام با موفقیت انجام شد.", "User", u);
	}

	private JsonObject login(Map<String, String> p) {
		JsonObject u = users.get(p.get("FUserPhone"));
		if (u == null || !u.get("FUserPass").getAsString().equals(p.get("FUserPass")))
			return error("شماره موبایل یا رمز عبور اشتباه است.");
		return ok("خوش آمدید.", "User", u);
	}

	private JsonObject list(String table, String key, String field, String value) {
		JsonArray rows = new JsonArray();
		for (JsonElement row : data.getAsJsonArray(table))
			if (row.getAsJsonObject().get(field).getAsString().equals(value))
				rows.add(withPictures(row.getAsJsonObject(), "FCategoryPic", "FPackagePic"));
		return ok(null, key, rows);
	}

	/** The newest packages, highest ID first. */
	private JsonObject news() {
		List<JsonObject> packages = new ArrayList<JsonObject>();
		for (JsonElement row : data.getAsJsonArray("Package"))
			packages.add(row.getAsJsonObject());
		packages.sort((a, b) -> b.get("FPackageID").getAsInt() - a.get("FPackageID").getAsInt());
		JsonArray rows = new JsonArray();
		for (JsonObject row : packages.subList(0, Math.min(data.get("NewsCount").getAsInt(), packages.size())))
			rows.add(withPictures(row, "FPackagePic"));
		return ok(null, "News", rows);
	}

	private Map<String, Integer> record(List<String[]> records, String key, String... values) {
		boolean known = false;
		for (JsonElement item : data.getAsJsonArray("PackageItem"))
			known |= item.getAsJsonObject().get("FPackageItemID").getAsString().equals(values[1]);
		known &= values[0] != null && user(Integer.parseInt(values[0])) != null;
		if (known)
			records.add(values);
		Map<String, Integer> answer = new HashMap<String, Integer>();
		answer.put(key, known ? 1 : 0);
		return answer;
	}

	private boolean point(Map<String, String> p) {
		JsonObject u = user(Integer.parseInt(p.get("UserID")));
		if (u == null)
			return false;
		u.addProperty("FUserPoint", Integer.parseInt(p.get("Point")));
		return true;
	}

	private JsonObject withPictures(JsonObject row, String... fields) {
		JsonObject copy = row.deepCopy();
		for (String field : fields)
			if (copy.has(field))
				copy.addProperty(field, base + "/pic/" + copy.get(field).getAsString());
		return copy;
	}

	private static JsonObject ok(String msg, String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.addProperty("Error", 0);
		o.addProperty("Msg", msg);
		o.add(key, value);
		return o;
	}

	private static JsonObject error(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("Error", 1);
		o.addProperty("Msg", msg);
		return o;
	}

	/** A 48x48 PNG in one colour, taken from the picture's name. */
	private void picture(HttpExchange ex) throws IOException {
		int rgb = ex.getRequestURI().getPath().hashCode();
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream rows = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < 48; y++) {
				rows.write(0);
				for (int x = 0; x < 48; x++)
					rows.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(48).putInt(48).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		send(ex, 200, "image/png", png.toByteArray());
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		png.write(ByteBuffer.allocate(4).putInt(data.length).array());
		png.write(type.getBytes(StandardCharsets.US_ASCII));
		png.write(data);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return p;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		WebServiceStub stub = new WebServiceStub(args.length > 1 ? args[1] : "stubs/webservice/data.json");
		System.out.println("Web service stand-in at " + stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}
}
