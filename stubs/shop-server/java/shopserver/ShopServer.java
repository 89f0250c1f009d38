// Replacement for the shop's PHP server (not part of the app): it runs beside the app, in tests and the start command.
package shopserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers the app's form posts to /shop/app_logic/*.php from in-memory state (users, SMS codes, login keys, carts,
 * addresses, orders) and the catalogue file, and serves the catalogue's images under /shop/, /app/ and /images/.
 */
public class ShopServer {
	private static final String API = "/shop/app_logic/";
	private static final int PAGE_SIZE = 6;
	private static final int ORDER_PAGE_SIZE = 10;
	/** A new order awaits payment; the app also knows 2 Paid, 6 Delivered, 7 Closed. */
	private static final int NEW_ORDER_STATUS = 1;
	private static final String NEW_ORDER_STATUS_NAME = "Awaiting payment";
	private static final List<String> LOGIN_FILES = Arrays.asList("yh_logout.php", "yh_change_psw.php", "yh_cart.php",
			"yh_user_addr.php", "yh_order.php");

	private static class User {
		String password;
		final List<Map<String, Object>> cart = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> addresses = new ArrayList<Map<String, Object>>();
		/** Oldest first. */
		final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	}

	private final int port;
	private final File imageDir;
	private final List<Map<String, Object>> categories;
	private final List<Map<String, Object>> provinces;
	private final Map<Long, Map<String, Object>> products = new HashMap<Long, Map<String, Object>>();
	/** Region id to its province, city and region. */
	private final Map<Long, List<Map<String, Object>>> regions = new HashMap<Long, List<Map<String, Object>>>();

	/** Users by phone number. */
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, User> sessions = new HashMap<String, User>();
	/** The unused code of each phone. */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** The last code made for each phone. */
	private final Map<String, String> sentCodes = new HashMap<String, String>();
	private final Random random = new Random();
	private long nextCartId = 1;
	private long nextAddressId = 1;
	private long nextOrderId = 1;
	private HttpServer server;

	@SuppressWarnings("unchecked")
	public ShopServer(int port, File dataFile) {
		this.port = port;
		imageDir = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
		Map<String, Object> data;
		try {
			data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile.toPath()), UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		categories = list(data, "categories");
		for (Map<String, Object> c : categories) {
			for (Map<String, Object> p : list(c, "products")) {
				products.put(id(p, "product_id"), p);
			}
		}
		provinces = list(data, "provinces");
		for (Map<String, Object> province : provinces) {
			for (Map<String, Object> city : list(province, "cities")) {
				for (Map<String, Object> region : list(city, "regions")) {
					regions.put(id(region, "id"), Arrays.asList(province, city, region));
				}
			}
		}
	}

	/** Binds 127.0.0.1 at the port given (0 = a free port) and starts answering. */
	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext(API, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleApi(exchange);
			}
		});
		HttpHandler images = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleImage(exchange);
			}
		};
		for (String prefix : new String[] { "/shop/", "/app/", "/images/" }) {
			server.createContext(prefix, images);
		}
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last SMS code made for phone, or null. */
	public synchronized String smsCode(String phone) {
		return sentCodes.get(phone);
	}

	/** Arguments: [port] [data file]; defaults 8080 and stubs/shop-server/data/catalog.json. */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/shop-server/data/catalog.json");
		ShopServer s = new ShopServer(port, data);
		s.start();
		System.out.println("Shop server listening on 127.0.0.1:" + s.getPort());
	}

	private void handleImage(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
		File f = new File(imageDir, name);
		if (name.isEmpty() || name.contains("/") || name.contains("\\") || !f.isFile()) {
			send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
		} else {
			send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
		}
	}

	private void handleApi(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		readForm(ex.getRequestURI().getRawQuery(), p);
		readForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
		String file = ex.getRequestURI().getPath().substring(API.length());
		Map<String, Object> answer;
		synchronized (this) {
			try {
				answer = answer(file, p);
			} catch (NumberFormatException e) {
				answer = reply(-1, "Bad request");
			}
		}
		int status = 200;
		if (answer == null) {
			status = 404;
			answer = reply(-1, "Unknown request");
		}
		send(ex, status, "application/json; charset=utf-8", Json.write(answer).getBytes(UTF_8));
	}

	private static void readForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The answer to one request, or null for an unknown endpoint or acttype. */
	private Map<String, Object> answer(String file, Map<String, String> p) {
		switch (file) {
		case "yh_get_ver_code.php":
			return sendCode(str(p, "phone"), str(p, "type"));
		case "yh_register.php":
			return register(str(p, "user_id"), str(p, "user_psw"), str(p, "ver_code"));
		case "yh_login.php": {
			User u = users.get(str(p, "user_id"));
			if (u == null || !u.password.equals(str(p, "user_psw"))) {
				return reply(-1, "Wrong phone or password");
			}
			return reply(0, "Login succeeded", "data", List.of(obj("guid", newLoginKey(u))));
		}
		case "yh_reset_psw.php": {
			User u = users.get(str(p, "phone_num"));
			if (u == null) {
				return reply(-1, "Phone not registered");
			}
			if (!useCode(str(p, "phone_num"), str(p, "ver_code"))) {
				return reply(-1, "Wrong verification code");
			}
			u.password = str(p, "new_psw");
			return reply(0, "Password reset");
		}
		case "yh_get_category_products_list.php":
			return productPage(num(p, "category_id"), (int) num(p, "page_id"));
		case "yh_get_products_details.php":
			return productDetail(num(p, "product_id"));
		case "yh_get_city_list.php":
			return reply(0, "", "status", 0, "provinces", provinces);
		}
		if (!LOGIN_FILES.contains(file)) {
			return null;
		}
		String key = str(p, "login_key");
		User u = sessions.get(key);
		if (u == null) {
			return file.equals("yh_logout.php") ? reply(-1, "Not logged in") : reply(-2, "Please log in");
		}
		String act = str(p, "acttype");
		switch (file) {
		case "yh_logout.php":
			sessions.remove(key);
			return reply(0, "Logged out");
		case "yh_change_psw.php":
			if (!u.password.equals(str(p, "old_psw"))) {
				return reply(-1, "Wrong old password");
			}
			u.password = str(p, "new_psw");
			return reply(0, "Password changed");
		case "yh_cart.php":
			return cart(u, act, p);
		case "yh_user_addr.php":
			return address(u, act, p);
		default:
			return order(u, act, p);
		}
	}

	private Map<String, Object> sendCode(String phone, String type) {
		if (phone.isEmpty()) {
			return reply(-1, "Phone number required");
		}
		if (type.equals("1") && users.containsKey(phone)) {
			return reply(-1, "Phone already registered");
		}
		if (type.equals("2") && !users.containsKey(phone)) {
			return reply(-1, "Phone not registered");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		sentCodes.put(phone, code);
		System.out.println("SMS code for " + phone + ": " + code);
		return reply(0, "Code sent");
	}

	/** True if code is the phone's unused code, which is then used up. */
	private boolean useCode(String phone, String code) {
		if (!code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	private Map<String, Object> register(String phone, String password, String code) {
		if (users.containsKey(phone)) {
			return reply(-1, "Phone already registered");
		}
		if (!useCode(phone, code)) {
			return reply(-1, "Wrong verification code");
		}
		User u = new User();
		u.password = password;
		users.put(phone, u);
		return reply(0, "Registered", "data", List.of(obj("guid", newLoginKey(u))));
	}

	private String newLoginKey(User u) {
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, u);
		return key;
	}

	private Map<String, Object> productPage(long categoryId, int page) {
		Map<String, Object> category = find(categories, "id", categoryId);
		if (category == null) {
			return reply(-1, "Unknown category");
		}
		List<Map<String, Object>> all = list(category, "products");
		// The app loads the next page while total_page > page_id, so total_page is the index of the last page
		// (pages - 1): the app stops once it has loaded page_id == total_page.
		int lastPage = Math.max(0, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE - 1);
		List<Object> items = new ArrayList<Object>();
		for (int k = page * PAGE_SIZE; k >= 0 && k < all.size() && k < (page + 1) * PAGE_SIZE; k++) {
			Map<String, Object> pr = all.get(k);
			items.add(obj("product_id", pr.get("product_id"), "product_name", pr.get("product_name"), "product_img",
					pr.get("product_img")));
		}
		return reply(0, "", "data", List.of(obj("page_id", page, "total_page", lastPage, "product_list", items)));
	}

	private Map<String, Object> productDetail(long productId) {
		Map<String, Object> product = products.get(productId);
		if (product == null) {
			return reply(-1, "Unknown product");
		}
		List<Object> styles = new ArrayList<Object>();
		for (Map<String, Object> st : list(product, "styles")) {
			List<Object> prices = new ArrayList<Object>();
			double lowest = 0;
			for (Map<String, Object> price : list(st, "price_list")) {
				List<Object> images = new ArrayList<Object>();
				for (Object name : (List<?>) price.get("images")) {
					images.add(obj("img_3d", name));
				}
				String key = productId + "|" + st.get("style_id") + "|" + join(idSet((List<?>) price.get("fabric_ids")))
						+ "|" + join(idSet((List<?>) price.get("property_ids")));
				double amount = ((Number) price.get("price")).doubleValue();
				lowest = prices.isEmpty() ? amount : Math.min(lowest, amount);
				prices.add(obj("md5_key", md5(key), "price_id", price.get("price_id"), "price", amount, "img_list", images));
			}
			styles.add(obj("style_id", st.get("style_id"), "style_name", st.get("style_name"), "style_price", lowest,
					"fabric_list", groups(st, "fabric"), "property_list", groups(st, "property"), "price_list", prices));
		}
		return reply(0, "", "data", List.of(obj("product_id", product.get("product_id"), "product_name",
				product.get("product_name"), "product_img", product.get("product_img"), "style_list", styles)));
	}

	/** A style's fabric or property groups (kind "fabric" or "property") with their details, in the app's shape. */
	private static List<Object> groups(Map<String, Object> style, String kind) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : list(style, kind + "_list")) {
			out.add(obj(kind + "_id", g.get(kind + "_id"), kind + "_name", g.get(kind + "_name"),
					kind + "_details_list", details(List.of(g), kind, null)));
		}
		return out;
	}

	/** The details of the groups whose ids are in ids (all when ids is null), each with its group's id and name. */
	private static List<Object> details(List<Map<String, Object>> groups, String kind, Set<Long> ids) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : groups) {
			for (Map<String, Object> d : list(g, "details")) {
				if (ids == null || ids.contains(id(d, "id"))) {
					out.add(obj(kind + "_id", g.get(kind + "_id"), kind + "_name", g.get(kind + "_name"),
							kind + "_details_id", d.get("id"), kind + "_details_name", d.get("name")));
				}
			}
		}
		return out;
	}

	private Map<String, Object> cart(User u, String act, Map<String, String> p) {
		switch (act) {
		case "count":
			return reply(0, "", "data", List.of(obj("count", u.cart.size())));
		case "search":
			return reply(0, "", "data", u.cart);
		case "add": {
			Map<String, Object> product = products.get(num(p, "product_id"));
			Map<String, Object> st = product == null ? null : find(list(product, "styles"), "style_id", num(p, "style_id"));
			Map<String, Object> price = st == null ? null : find(list(st, "price_list"), "price_id", num(p, "price_id"));
			long buyNum = num(p, "buy_num");
			if (price == null || buyNum <= 0) {
				return reply(-1, "Unknown product, style or price");
			}
			Set<Long> fabricIds = idSet(str(p, "fabric_list"));
			Set<Long> propertyIds = idSet(str(p, "property_list"));
			List<Object> fabrics = details(list(st, "fabric_list"), "fabric", fabricIds);
			List<Object> properties = details(list(st, "property_list"), "property", propertyIds);
			if (fabrics.size() != fabricIds.size() || properties.size() != propertyIds.size()) {
				return reply(-1, "Unknown option");
			}
			List<?> images = (List<?>) price.get("images");
			u.cart.add(obj("cart_id", nextCartId++, "product_id", product.get("product_id"), "style_id",
					st.get("style_id"), "price_id", price.get("price_id"), "buy_num", buyNum, "buy_img",
					images.isEmpty() ? "" : images.get(0), "product_name", product.get("product_name"), "product_img",
					product.get("product_img"), "style_name", st.get("style_name"), "style_price",
					((Number) price.get("price")).doubleValue(), "fabric_list", fabrics, "property_list", properties));
			return reply(0, "Added to cart");
		}
		case "del": {
			Map<String, Object> row = find(u.cart, "cart_id", num(p, "cart_id"));
			if (row == null) {
				return reply(-1, "Unknown cart item");
			}
			u.cart.remove(row);
			return reply(0, "Deleted");
		}
		case "change": {
			Map<String, Object> row = find(u.cart, "cart_id", num(p, "cart_id"));
			long buyNum = num(p, "buy_num");
			if (row == null || buyNum <= 0) {
				return reply(-1, "Unknown cart item or quantity");
			}
			row.put("buy_num", buyNum);
			return reply(0, "Quantity changed");
		}
		default:
			return null;
		}
	}

	private Map<String, Object> address(User u, String act, Map<String, String> p) {
		switch (act) {
		case "search":
			return reply(0, "", "data", u.addresses);
		case "default": {
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> a : u.addresses) {
				if (id(a, "is_default") == 1) {
					found.add(a);
				}
			}
			return reply(0, "", "data", found);
		}
		case "add":
		case "change": {
			List<Map<String, Object>> place = regions.get(num(p, "region_id"));
			if (place == null) {
				return reply(-1, "Unknown region");
			}
			Map<String, Object> a;
			if (act.equals("change")) {
				a = find(u.addresses, "user_addr_id", num(p, "user_addr_id"));
				if (a == null) {
					return reply(-1, "Unknown address");
				}
			} else {
				a = obj("user_addr_id", nextAddressId++);
				u.addresses.add(a);
			}
			boolean isDefault = str(p, "default_addr").equals("1");
			if (isDefault) {
				for (Map<String, Object> other : u.addresses) {
					other.put("is_default", 0);
				}
			}
			a.put("is_default", isDefault ? 1 : 0);
			a.put("province_id", place.get(0).get("id"));
			a.put("city_id", place.get(1).get("id"));
			a.put("region_id", place.get(2).get("id"));
			a.put("province_name", place.get(0).get("name"));
			a.put("city_name", place.get(1).get("name"));
			a.put("region_name", place.get(2).get("name"));
			a.put("user_name", str(p, "user_name"));
			a.put("user_phone", str(p, "user_phone"));
			a.put("user_addr", str(p, "user_addr"));
			a.put("zip_code", "");
			return reply(0, "Address saved");
		}
		default:
			return null;
		}
	}

	private Map<String, Object> order(User u, String act, Map<String, String> p) {
		switch (act) {
		case "cart_add": {
			long createTime = num(p, "client_param");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (long cartId : idSet(str(p, "cart_id_list"))) {
				Map<String, Object> row = find(u.cart, "cart_id", cartId);
				if (row == null) {
					return reply(-1, "Unknown cart item");
				}
				rows.add(row);
			}
			if (rows.isEmpty()) {
				return reply(-1, "No items to order");
			}
			if (find(u.addresses, "user_addr_id", num(p, "addr_id")) == null) {
				return reply(-1, "Unknown address");
			}
			List<Object> items = new ArrayList<Object>();
			for (Map<String, Object> row : rows) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(row);
				item.put("buy_price", row.get("style_price"));
				items.add(item);
			}
			u.cart.removeAll(rows);
			u.orders.add(obj("order_id", nextOrderId++, "create_time", createTime, "status_id", NEW_ORDER_STATUS,
					"status_name", NEW_ORDER_STATUS_NAME, "pay_id", num(p, "pay_id"), "product_list", items));
			return reply(0, "Order submitted");
		}
		case "search": {
			// Newest first, the page after the cursor (orders with a lower id; 0 = from the newest).
			long cursor = num(p, "last_order_id");
			List<Object> page = new ArrayList<Object>();
			for (int k = u.orders.size() - 1; k >= 0 && page.size() < ORDER_PAGE_SIZE; k--) {
				if (cursor == 0 || id(u.orders.get(k), "order_id") < cursor) {
					page.add(u.orders.get(k));
				}
			}
			return reply(0, "", "data", List.of(obj("last_order_id", cursor, "order_list", page)));
		}
		default:
			return null;
		}
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k < keysAndValues.length; k += 2) {
			m.put((String) keysAndValues[k], keysAndValues[k + 1]);
		}
		return m;
	}

	private static Map<String, Object> reply(int ret, String msg, Object... keysAndValues) {
		Map<String, Object> m = obj("ret", ret, "msg", msg);
		m.putAll(obj(keysAndValues));
		return m;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		return (List<Map<String, Object>>) m.get(key);
	}

	private static long id(Map<String, Object> m, String key) {
		return ((Number) m.get(key)).longValue();
	}

	private static Map<String, Object> find(List<Map<String, Object>> l, String key, long id) {
		for (Map<String, Object> m : l) {
			if (id(m, key) == id) {
				return m;
			}
		}
		return null;
	}

	private static String str(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	private static long num(Map<String, String> p, String key) {
		return Long.parseLong(str(p, key).trim());
	}

	/** The ids of a comma-joined list such as "3,7" ("" = none), sorted, without duplicates. */
	private static TreeSet<Long> idSet(String ids) {
		TreeSet<Long> set = new TreeSet<Long>();
		for (String s : ids.split(",")) {
			if (!s.trim().isEmpty()) {
				set.add(Long.parseLong(s.trim()));
			}
		}
		return set;
	}

	private static TreeSet<Long> idSet(List<?> ids) {
		TreeSet<Long> set = new TreeSet<Long>();
		for (Object id : ids) {
			set.add(((Number) id).longValue());
		}
		return set;
	}

	private static String join(Set<Long> ids) {
		StringBuilder b = new StringBuilder();
		for (Long id : ids) {
			b.append(b.length() > 0 ? "," : "").append(id);
		}
		return b.toString();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
