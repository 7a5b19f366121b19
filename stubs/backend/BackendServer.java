/*
 * Stand-in for the app's backend and for AMap's cloud table (servers that can't be had here): one
 * small HTTP server on the JDK's com.sun.net.httpserver, with its state in memory, loaded at start
 * from seed.json beside this file. The app reaches it through the JVM's http.proxyHost and
 * http.proxyPort, so it sees absolute URIs and dispatches on the path and the mod parameter.
 * Alone: java -cp <classes and gson> backend.BackendServer [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
	private static final String[] USER_FIELDS = { "hp", "head_photo", "tn", "true_name", "sex", "sex", "addr", "addr",
			"cc", "city_code", "dc", "district_code", "sa", "service_area", "ca", "construct_ability", "tnu",
			"team_num", "ja", "job_age" };
	private static final String[] BASE_KEYS = { "phone", "nick_name", "true_name", "head_photo" };
	private static final String[] INT_FIELDS = { "sex", "construct_ability", "team_num", "job_age" };

	/** the whole state: users, orders, items, reservations, comments, photos, suggestions, amap */
	public final JsonObject db;
	private final HttpServer server;
	private final Map<String, String> regCodes = new HashMap<String, String>();
	private final Map<String, String> resetCodes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1;

	private BackendServer(int port) throws IOException {
		InputStream seed = BackendServer.class.getResourceAsStream("seed.json");
		db = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
		db.add("suggestions", new JsonArray());
		db.add("amap", new JsonArray());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on that port, or on a free one for 0. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in on 127.0.0.1:" + backend.port()
				+ "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.port());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith(".png")) {
				InputStream image = BackendServer.class.getResourceAsStream("img/" + path.substring(path.lastIndexOf('/') + 1));
				if (image == null) {
					send(exchange, 404, "image/png", new byte[0]);
				} else {
					send(exchange, 200, "image/png", image.readAllBytes());
				}
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), p);
			parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			JsonObject answer;
			synchronized (this) {
				answer = path.startsWith("/datamanage/data/") ? amap(path.substring(17), p) : dispatch(p);
			}
			send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static JsonObject ok(JsonArray data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 1);
		answer.addProperty("msg", "成功");
		answer.add("data", data);
		return answer;
	}

	private static JsonObject ok(JsonObject entry) {
		JsonArray data = new JsonArray();
		data.add(entry);
		return ok(data);
	}

	private static JsonObject fail(String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 0);
		answer.addProperty("msg", msg);
		answer.add("data", new JsonArray());
		return answer;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private JsonObject find(String array, String key, String value) {
		for (JsonElement e : db.getAsJsonArray(array)) {
			if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject user(String phone) {
		return find("users", "phone", phone);
	}

	/** A user's entry as the app's UserInfoEntry reads it, without the password. */
	private JsonObject userInfo(JsonObject user) {
		JsonObject info = user.deepCopy();
		info.remove("password");
		return info;
	}

	/** One page of a list; page counts from 1. */
	private static JsonArray page(JsonArray all, Map<String, String> p) {
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
		int limit = Math.max(1, Integer.parseInt(p.getOrDefault("limit", "20")));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
			out.add(all.get(i));
		}
		return out;
	}

	private String newCode(Map<String, String> codes, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[backend] verification code for " + phone + ": " + code);
		return code;
	}

	private JsonObject dispatch(Map<String, String> p) {
		String mod = p.getOrDefault("mod", "");
		String pho = p.get("pho");
		switch (mod) {
		case "login": {
			JsonObject user = user(pho);
			if (user == null) {
				return fail("该账号不存在");
			}
			if (!str(user, "password").equals(p.get("upsw"))) {
				return fail("密码错误");
			}
			return ok(userInfo(user));
		}
		case "sg":
			if (user(pho) != null) {
				return fail("该手机号已注册");
			}
			newCode(regCodes, pho);
			return ok(new JsonArray());
		case "sf":
			if (user(pho) == null) {
				return fail("该手机号未注册");
			}
			newCode(resetCodes, pho);
			return ok(new JsonArray());
		case "reg": {
			if (user(pho) != null) {
				return fail("该手机号已注册");
			}
			if (p.get("sc") == null || !p.get("sc").equals(regCodes.get(pho))) {
				return fail("验证码错误");
			}
			regCodes.remove(pho);
			JsonObject user = new JsonObject();
			user.addProperty("phone", pho);
			user.addProperty("password", p.get("upsw"));
			user.addProperty("user_code", "F" + (5000 + nextId++));
			user.addProperty("role", "foreman");
			user.addProperty("is_rz", 0);
			user.addProperty("is_zb", 0);
			db.getAsJsonArray("users").add(user);
			JsonObject id = new JsonObject();
			id.addProperty("id", str(user, "user_code"));
			return ok(id);
		}
		case "fp": {
			JsonObject user = user(pho);
			if (user == null || p.get("sc") == null || !p.get("sc").equals(resetCodes.get(pho))) {
				return fail("验证码错误");
			}
			resetCodes.remove(pho);
			user.addProperty("password", p.get("upsw"));
			return ok(new JsonArray());
		}
		case "af": {
			JsonObject user = user(pho);
			if (user == null) {
				return fail("该账号不存在");
			}
			user.addProperty("id_card", p.get("ic"));
			user.addProperty("id_card_pros", p.get("icp"));
			user.addProperty("is_rz", 2);
			return ok(new JsonArray());
		}
		case "ubibps": {
			JsonArray out = new JsonArray();
			for (String id : p.getOrDefault("ids", "").split(",")) {
				JsonObject user = user(id.trim());
				if (user != null) {
					JsonObject base = new JsonObject();
					for (String key : BASE_KEYS) {
						base.addProperty(key, str(user, key));
					}
					out.add(base);
				}
			}
			return ok(out);
		}
		default:
			break;
		}
		String account = "fac".equals(mod) || "cfl".equals(mod) ? p.get("fpho") : pho;
		JsonObject user = user(account);
		if (user == null) {
			return fail("该账号不存在");
		}
		switch (mod) {
		case "cfi":
			return changeInfo(user, p);
		case "ubi":
			return ok(userInfo(user));
		case "fmal":
			return ok(page(withCustomer("reservations", account), p));
		case "foo":
		case "ffo": {
			JsonArray out = new JsonArray();
			for (JsonElement e : db.getAsJsonArray("orders")) {
				JsonObject order = e.getAsJsonObject();
				if (account.equals(str(order, "foreman")) && order.get("finished").getAsBoolean() == "ffo".equals(mod)) {
					out.add(orderInfo(order));
				}
			}
			return ok(page(out, p));
		}
		case "oibs":
			return order(user, p);
		case "fuoimg": {
			JsonObject order = find("orders", "order_id", p.get("oid"));
			if (order == null || !account.equals(str(order, "foreman"))) {
				return fail("您不是该订单的工长");
			}
			JsonObject scene = order.getAsJsonObject("scene");
			if (!scene.has(p.get("ostep"))) {
				scene.add(p.get("ostep"), new JsonObject());
			}
			JsonObject pic = new JsonObject();
			pic.addProperty("pic_url_scene", p.get("imgu"));
			pic.addProperty("pic_url_scene_date", now());
			scene.getAsJsonObject(p.get("ostep")).add(p.get("osspid"), pic);
			return ok(new JsonArray());
		}
		case "fac": {
			JsonObject order = find("orders", "order_id", p.get("oid"));
			if (order == null || !account.equals(str(order, "foreman")) || !str(order, "customer").equals(pho)) {
				return fail("您不是该订单的工长");
			}
			JsonObject stage = stage(order, p.get("ostep"));
			if (num(stage, "check_state") != 0) {
				return fail("该阶段已申请验收");
			}
			stage.addProperty("check_state", 1);
			stage.addProperty("check_apply_date", now());
			return ok(new JsonArray());
		}
		case "cfl":
			return ok(page(withCustomer("comments", account), p));
		case "fphotol": {
			JsonArray out = new JsonArray();
			for (JsonElement e : db.getAsJsonArray("photos")) {
				if (account.equals(str(e.getAsJsonObject(), "phone"))) {
					out.add(e);
				}
			}
			return ok(page(out, p));
		}
		case "fphotos": {
			JsonObject photo = new JsonObject();
			photo.addProperty("phone", account);
			photo.addProperty("pic_url", p.get("purl"));
			JsonArray photos = new JsonArray();
			photos.add(photo);
			photos.addAll(db.getAsJsonArray("photos"));
			db.add("photos", photos);
			return ok(photo);
		}
		case "uf": {
			JsonObject suggestion = new JsonObject();
			suggestion.addProperty("phone", account);
			suggestion.addProperty("content", p.get("con"));
			db.getAsJsonArray("suggestions").add(suggestion);
			return ok(new JsonArray());
		}
		default:
			return fail("未知的请求：" + mod);
		}
	}

	/** The foreman's rows of that list, each with its customer's phone, names and photo. */
	private JsonArray withCustomer(String array, String foreman) {
		JsonArray out = new JsonArray();
		for (JsonElement e : db.getAsJsonArray(array)) {
			JsonObject row = e.getAsJsonObject();
			if (foreman.equals(str(row, "foreman"))) {
				JsonObject entry = row.deepCopy();
				JsonObject customer = user(str(row, "customer"));
				for (String key : BASE_KEYS) {
					entry.addProperty(key, customer == null ? "" : str(customer, key));
				}
				out.add(entry);
			}
		}
		return out;
	}

	private JsonObject changeInfo(JsonObject user, Map<String, String> p) {
		for (int i = 0; i < USER_FIELDS.length; i += 2) {
			String value = p.get(USER_FIELDS[i]);
			if (value == null) {
				continue;
			}
			String field = USER_FIELDS[i + 1];
			if (java.util.Arrays.asList(INT_FIELDS).contains(field)) {
				try {
					user.addProperty(field, Integer.parseInt(value.trim()));
				} catch (NumberFormatException e) {
					return fail("请输入数字");
				}
			} else {
				user.addProperty(field, value);
			}
		}
		return ok(new JsonArray());
	}

	private JsonObject stage(JsonObject order, String step) {
		JsonObject stages = order.getAsJsonObject("stages");
		if (!stages.has(step)) {
			stages.add(step, new JsonObject());
		}
		return stages.getAsJsonObject(step);
	}

	/** OrderForEntry keys; steps has bit i-1 set for each accepted stage i. */
	private JsonObject orderInfo(JsonObject order) {
		JsonObject info = new JsonObject();
		for (String key : new String[] { "order_id", "create_date", "house_area", "addr_detail", "bedroom_num",
				"sittingroom_num", "bathroom_num", "kitchen_num", "balcony_num" }) {
			info.add(key, order.get(key));
		}
		int steps = 0;
		for (int i = 1; i <= 5; i++) {
			JsonObject stage = order.getAsJsonObject("stages").getAsJsonObject(String.valueOf(i));
			if (stage != null && num(stage, "check_state") == 2) {
				steps |= 1 << (i - 1);
			}
		}
		info.addProperty("steps", steps);
		JsonObject customer = user(str(order, "customer"));
		info.addProperty("head_photo", str(customer, "head_photo"));
		info.addProperty("true_name", str(customer, "true_name"));
		return info;
	}

	private JsonObject order(JsonObject user, Map<String, String> p) {
		JsonObject order = find("orders", "order_id", p.get("oid"));
		String phone = str(user, "phone");
		if (order == null || (!phone.equals(str(order, "foreman")) && !phone.equals(str(order, "customer")))) {
			return fail("订单不存在");
		}
		String step = p.getOrDefault("step", "1");
		JsonObject customer = user(str(order, "customer"));
		JsonObject stage = order.getAsJsonObject("stages").getAsJsonObject(step);
		if (stage == null) {
			stage = new JsonObject();
		}
		JsonObject apply = new JsonObject();
		apply.addProperty("check_state", num(stage, "check_state"));
		apply.addProperty("check_apply_date", str(stage, "check_apply_date"));
		apply.addProperty("user_comment_date", str(stage, "user_comment_date"));
		JsonObject comment = new JsonObject();
		comment.addProperty("user_comment", str(stage, "user_comment"));
		comment.addProperty("user_comment_date", str(stage, "user_comment_date"));
		comment.addProperty("user_comment_star_num", num(stage, "user_comment_star_num"));
		comment.addProperty("head_photo", str(customer, "head_photo"));
		comment.addProperty("true_name", str(customer, "true_name"));
		JsonArray data = new JsonArray();
		JsonArray items = db.getAsJsonObject("items").getAsJsonArray(step);
		JsonObject scene = order.getAsJsonObject("scene").getAsJsonObject(step);
		if (items != null) {
			for (JsonElement e : items) {
				JsonObject item = e.getAsJsonObject().deepCopy();
				for (JsonElement pic : item.getAsJsonArray("data")) {
					JsonObject picture = pic.getAsJsonObject();
					JsonObject taken = scene == null ? null : scene.getAsJsonObject(str(picture, "id"));
					picture.addProperty("pic_url_scene", taken == null ? "" : str(taken, "pic_url_scene"));
					picture.addProperty("pic_url_scene_date", taken == null ? "" : str(taken, "pic_url_scene_date"));
				}
				data.add(item);
			}
		}
		JsonObject entry = new JsonObject();
		entry.add("customer_info", userInfo(customer));
		entry.add("foreman_info", userInfo(user(str(order, "foreman"))));
		entry.add("order_info", orderInfo(order));
		entry.add("check_apply_info", apply);
		entry.add("check_comment_info", comment);
		entry.add("data", data);
		return ok(entry);
	}

	/** AMap's cloud table, in AMap's own answer form. */
	private JsonObject amap(String action, Map<String, String> p) {
		JsonObject answer = new JsonObject();
		// Any key that is not empty passes here, unlike AMap's cloud table service, which rejects
		// a key it has not issued with INVALID_USER_KEY.
		if (p.get("key") == null || p.get("key").isEmpty()) {
			answer.addProperty("status", 0);
			answer.addProperty("info", "INVALID_USER_KEY");
			return answer;
		}
		JsonArray table = db.getAsJsonArray("amap");
		if ("list".equals(action)) {
			String filter = p.getOrDefault("filter", "");
			// Only a filter of the form user_id:value is read; any other filter is ignored and
			// every record of the table is listed, whereas AMap's filter can join several
			// conditions with +.
			String userId = filter.startsWith("user_id:") ? filter.substring(8) : null;
			JsonArray datas = new JsonArray();
			for (JsonElement e : table) {
				JsonObject record = e.getAsJsonObject();
				if (str(record, "tableid").equals(p.get("tableid")) && (userId == null || userId.equals(str(record, "user_id")))) {
					datas.add(record);
				}
			}
			answer.addProperty("status", 1);
			answer.addProperty("count", datas.size());
			answer.add("datas", datas);
			return answer;
		}
		JsonObject data = new Gson().fromJson(p.getOrDefault("data", "{}"), JsonObject.class);
		if ("create".equals(action)) {
			data.addProperty("_id", String.valueOf(nextId++));
			data.addProperty("tableid", p.get("tableid"));
			table.add(data);
			answer.addProperty("status", 1);
			answer.addProperty("_id", str(data, "_id"));
			return answer;
		}
		JsonObject record = find("amap", "_id", str(data, "_id"));
		if ("update".equals(action) && record != null) {
			for (Map.Entry<String, JsonElement> field : data.entrySet()) {
				record.add(field.getKey(), field.getValue());
			}
			answer.addProperty("status", 1);
		} else {
			answer.addProperty("status", 0);
			answer.addProperty("info", "NOT_FOUND");
		}
		return answer;
	}
}
