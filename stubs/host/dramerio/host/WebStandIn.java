// Stands in for the vendor's web services (messages and push bind, app update, chat room, shop and
// terms pages): one HTTP(S) server on the loopback that the JVM's proxy properties point the
// app's host names at.
package dramerio.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The server keeps its own state: signed-in tokens, the messages cameras raise, read flags, push
 * bindings, the app version on offer, chat-room users and rooms, shop orders. Call {@link #start()}
 * before the app's first web call; it is idempotent.
 */
public final class WebStandIn {

	/** Code the callers read as "not signed in". */
	public static final int NOT_SIGNED_IN = 401;
	/** Code the callers read as "signed in elsewhere": the token was replaced by a newer sign-in. */
	public static final int SIGNED_IN_ELSEWHERE = 120073;

	private static final String[] TLS_HOSTS = {"client.update.api.vendor.example", "im.api.vendor.example", "m.shop.example"};
	private static final String PASS = "stand-in";
	private static final String OWNER = "dramerio.host.web.owner";

	private static HttpServer http;
	private static HttpsServer https;
	private static ServerSocket proxy;

	private static final Map<String, String> sessions = new HashMap<>();
	private static final Map<String, String> replacedSessions = new HashMap<>();
	private static final List<Message> messages = new ArrayList<>();
	private static final Map<String, String> bindings = new HashMap<>();
	private static final Map<String, Boolean> bindingsEnglish = new HashMap<>();
	private static final Map<String, ChatUser> chatUsers = new LinkedHashMap<>();
	private static final Map<String, String> chatRooms = new LinkedHashMap<>();
	private static final Map<String, Order> orders = new LinkedHashMap<>();
	private static String offeredVersion;
	private static String offeredInfo;
	private static String offeredStrategy;
	private static String offeredTime;
	private static int lastId;

	private WebStandIn() {
	}

	private static class Message {
		int id;
		String account, title, type, time;
		boolean read;
	}

	private static class ChatUser {
		String id, account, name, head, imToken;
	}

	private static class Order {
		String id, account, deviceAutoId, deviceName, plan;
		boolean paid;
	}

	// ---------------------------------------------------------------- API for stand-ins and tests

	/**
	 * Starts the server once per JVM and points the proxy and trust-store properties at it, so
	 * OkHttp and HttpURLConnection reach it for every host name. Robolectric loads a copy of this
	 * class per sandbox (and the test-run listener has its own): the first copy to start owns the
	 * server and its state, and the others hand each call below on to it.
	 */
	public static void start() {
		synchronized (System.getProperties()) {
			if (owner() != null) {
				return;
			}
			try {
				File dir = certificateDir();
				http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(serverContext(dir)));
				proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
				startServers();
				String host = InetAddress.getLoopbackAddress().getHostAddress();
				String port = String.valueOf(proxy.getLocalPort());
				System.setProperty("http.proxyHost", host);
				System.setProperty("http.proxyPort", port);
				System.setProperty("https.proxyHost", host);
				System.setProperty("https.proxyPort", port);
				// An OkHttp client takes its trust manager when it is built (the proxy it reads per
				// call), so the trust store must be set before the app's HttpUtil is first used.
				File trust = new File(dir, "trust.p12");
				System.setProperty("javax.net.ssl.trustStore", trust.getPath());
				System.setProperty("javax.net.ssl.trustStorePassword", PASS);
				System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(load(trust));
				SSLContext client = SSLContext.getInstance("TLS");
				client.init(null, tmf.getTrustManagers(), null);
				SSLContext.setDefault(client);
				HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
				System.getProperties().put(OWNER, WebStandIn.class);
			} catch (Exception e) {
				throw new IllegalStateException("web stand-in did not start", e);
			}
		}
	}

	private static Class<?> owner() {
		return (Class<?>) System.getProperties().get(OWNER);
	}

	/** Starts the server if need be; true when this copy of the class owns it. */
	private static boolean own() {
		start();
		return owner() == WebStandIn.class;
	}

	/** Calls the same public method of the owning copy (arguments and results are JDK types). */
	private static Object handOn(String method, Object... args) {
		try {
			for (Method m : owner().getMethods()) {
				if (m.getName().equals(method) && m.getParameterCount() == args.length) {
					return m.invoke(null, args);
				}
			}
			throw new NoSuchMethodException(method);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the stand-in when a test run starts, before any test or sandbox builds an HTTP
	 * client (surefire's "listener" property names it).
	 */
	public static class Starter extends RunListener {
		@Override
		public void testRunStarted(Description description) {
			start();
		}
	}

	/** Forgets all state (sessions, messages, bindings, chat, orders, the version on offer). */
	public static synchronized void reset() {
		if (!own()) {
			handOn("reset");
			return;
		}
		sessions.clear();
		replacedSessions.clear();
		messages.clear();
		bindings.clear();
		bindingsEnglish.clear();
		chatUsers.clear();
		chatRooms.clear();
		orders.clear();
		offeredVersion = null;
	}

	/** A login of the cloud issued this token to the account; an older token of it is replaced. */
	public static synchronized void signIn(String token, String account) {
		if (!own()) {
			handOn("signIn", token, account);
			return;
		}
		for (Iterator<Map.Entry<String, String>> it = sessions.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			if (e.getValue().equals(account)) {
				replacedSessions.put(e.getKey(), account);
				it.remove();
			}
		}
		sessions.put(token, account);
	}

	/** The token was logged out: calls with it answer 401. */
	public static synchronized void signOut(String token) {
		if (!own()) {
			handOn("signOut", token);
			return;
		}
		sessions.remove(token);
		replacedSessions.remove(token);
	}

	/**
	 * A camera of the account raised a message (24 motion, 11 sound, 3 online, 4 offline, 101
	 * shared, 103 share removed, 104 reported lost). The title is the camera's name. Returns the
	 * message id.
	 */
	public static synchronized String raiseAlarm(String account, String deviceSn, String deviceName, String type) {
		if (!own()) {
			return (String) handOn("raiseAlarm", account, deviceSn, deviceName, type);
		}
		Message m = new Message();
		m.id = ++lastId;
		m.account = account;
		m.title = deviceName != null ? deviceName : deviceSn;
		m.type = type;
		m.time = now();
		messages.add(m);
		push(m);
		return String.valueOf(m.id);
	}

	/** The push service: each phone bound to the account gets the message, through the JPush stand-in's delivery. */
	@SuppressWarnings("unchecked")
	private static void push(Message m) {
		Object delivery = System.getProperties().get("cn.jpush.android.api.delivery");
		for (Map.Entry<String, String> b : bindings.entrySet()) {
			if (b.getValue().equals(m.account) && delivery instanceof java.util.function.BiConsumer) {
				((java.util.function.BiConsumer<String, String[]>) delivery).accept(b.getKey(), new String[] {m.title, content(m.type, Boolean.TRUE.equals(bindingsEnglish.get(b.getKey())))});
			}
		}
	}

	public static String raiseAlarm(String account, String deviceSn, String type) {
		return raiseAlarm(account, deviceSn, deviceSn, type);
	}

	/** Messages the account still has on the server. */
	public static synchronized int messageCount(String account) {
		if (!own()) {
			return (Integer) handOn("messageCount", account);
		}
		return mine(account, null).size();
	}

	/** The account a push registration id is bound to, or null. */
	public static synchronized String boundAccount(String registrationId) {
		if (!own()) {
			return (String) handOn("boundAccount", registrationId);
		}
		return bindings.get(registrationId);
	}

	/**
	 * The app version the upgrade service offers (null: none), with its release notes and its
	 * strategy ("0" the user may update later, "1" the update is forced).
	 */
	public static synchronized void setOfferedVersion(String version, String info, String strategy) {
		if (!own()) {
			handOn("setOfferedVersion", version, info, strategy);
			return;
		}
		offeredVersion = version;
		offeredInfo = info;
		offeredStrategy = strategy;
		offeredTime = now();
	}

	/** The chat-room user id a chat token was issued to, or null (for the chat SDK stand-in). */
	public static synchronized String chatUserOfToken(String imToken) {
		if (!own()) {
			return (String) handOn("chatUserOfToken", imToken);
		}
		for (ChatUser u : chatUsers.values()) {
			if (u.imToken.equals(imToken)) {
				return u.id;
			}
		}
		return null;
	}

	/** The name a chat room was created with, or null. */
	public static synchronized String chatRoomName(String roomId) {
		if (!own()) {
			return (String) handOn("chatRoomName", roomId);
		}
		return chatRooms.get(roomId);
	}

	/** The payment notice of a shop order: its pages show it paid from now on. */
	public static synchronized void orderPaid(String orderId) {
		if (!own()) {
			handOn("orderPaid", orderId);
			return;
		}
		Order o = orders.get(orderId);
		if (o != null) {
			o.paid = true;
		}
	}

	// ---------------------------------------------------------------- answers

	private static final class Reply {
		final int status;
		final String type;
		final String body;
		byte[] bytes;

		Reply(int status, String type, String body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static Reply json(JSONObject o) {
		return new Reply(200, "application/json; charset=utf-8", o.toString());
	}

	private static Reply answer(int code, String message, Object data) throws JSONException {
		JSONObject o = new JSONObject().put("code", code).put("message", message).put("msg", message);
		if (data != null) {
			o.put("data", data);
		}
		return json(o);
	}

	private static Reply page(String title, String body) {
		return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
				+ html(title) + "</title></head><body><h1>" + html(title) + "</h1>" + body + "</body></html>");
	}

	private static synchronized Reply route(String host, String path, Map<String, String> p) throws JSONException {
		boolean en = "en".equals(p.get("lang"));
		if ("common.service.example".equals(host) && path.startsWith("/clause")) {
			return terms(path.startsWith("/clause_en"));
		}
		if ("client.update.api.vendor.example".equals(host)) {
			if (path.equals("/app/upgrade")) {
				return upgrade(p.get("version"), en);
			}
			if (path.equals("/app/download") && offeredVersion != null) {
				return new Reply(200, "application/vnd.android.package-archive", "package " + offeredVersion);
			}
		}
		if (host.equals("msg.api.example") && path.equals("/message/picture")) {
			return picture(p.get("msg_id"));
		}
		if (!host.equals("msg.api.example") && !host.equals("im.api.vendor.example") && !host.equals("m.shop.example")) {
			return new Reply(404, "text/plain", "no such host");
		}
		String account = sessions.get(p.get("token"));
		if (account == null) {
			int code = replacedSessions.containsKey(p.get("token")) ? SIGNED_IN_ELSEWHERE : NOT_SIGNED_IN;
			if (host.equals("m.shop.example")) {
				return page(en ? "Please sign in again" : "请重新登录", "");
			}
			return answer(code, en ? "Please sign in again" : "请重新登录", null);
		}
		if (host.equals("msg.api.example")) {
			return messageService(path, p, account, en);
		}
		if (host.equals("im.api.vendor.example")) {
			return chatService(path, p, account);
		}
		return shop(path, p, account, en);
	}

	private static Reply upgrade(String version, boolean en) throws JSONException {
		if (offeredVersion == null || compareVersions(offeredVersion, version) <= 0) {
			return answer(1, en ? "This is the latest version" : "已是最新版本", null);
		}
		JSONObject data = new JSONObject().put("version", offeredVersion)
				.put("link", "http://client.update.api.vendor.example/app/download?version=" + offeredVersion)
				.put("info", offeredInfo == null ? "" : offeredInfo).put("create_time", offeredTime)
				.put("strategy", offeredStrategy).put("registered", true);
		return answer(0, "ok", data);
	}

	private static Reply messageService(String path, Map<String, String> p, String account, boolean en) throws JSONException {
		if (path.equals("/common/bind") || path.equals("/common2/bind")) {
			String id = p.get("register_id");
			if (id == null || id.isEmpty()) {
				return answer(1, "register_id missing", null);
			}
			bindings.put(id, account);
			bindingsEnglish.put(id, en);
			int unread = 0;
			for (Message m : mine(account, null)) {
				unread += m.read ? 0 : 1;
			}
			return answer(0, "ok", new JSONObject().put("unread_msg_count", unread));
		}
		if (path.equals("/message2/list")) {
			return answer(0, "ok", list(account, p, en));
		}
		if (path.equals("/message2/delete")) {
			List<String> ids = Arrays.asList(String.valueOf(p.get("msg_id")).split(","));
			int deleted = 0;
			for (Iterator<Message> it = messages.iterator(); it.hasNext();) {
				Message m = it.next();
				if (m.account.equals(account) && (ids.contains(String.valueOf(m.id)) || ids.contains("j" + m.id))) {
					it.remove();
					deleted++;
				}
			}
			return answer(0, "ok", String.valueOf(deleted));
		}
		Message m = find(account, p.get("msg_id"));
		if (m == null) {
			return answer(1, en ? "No such message" : "消息不存在", "");
		}
		if (path.equals("/message/updateReadStatus")) {
			m.read = true;
			return answer(0, "ok", "1");
		}
		if (path.equals("/message/detail")) {
			return answer(0, "ok", item(m, en).put("if_push", bindings.containsValue(account) ? "1" : "0")
					.put("status", m.read ? "1" : "0"));
		}
		return new Reply(404, "text/plain", "no such service");
	}

	/** "up" from no id: the newest; "up" from an id: the newer ones; "down": the older ones. */
	private static JSONArray list(String account, Map<String, String> p, boolean en) throws JSONException {
		String types = p.get("msg_type");
		List<Message> mine = mine(account, types == null || types.isEmpty() ? null : Arrays.asList(types.split(",")));
		int from = parse(p.get("id"), 0);
		boolean older = "down".equals(p.get("load")) && from > 0;
		int limit = parse(p.get("limit"), 20);
		JSONArray data = new JSONArray();
		for (int i = mine.size() - 1; i >= 0 && data.length() < limit; i--) {
			Message m = mine.get(i);
			if (from == 0 || (older ? m.id < from : m.id > from)) {
				data.put(item(m, en));
			}
		}
		return data;
	}

	private static JSONObject item(Message m, boolean en) throws JSONException {
		return new JSONObject().put("id", String.valueOf(m.id)).put("j_msg_id", "j" + m.id)
				.put("msg_title", m.title).put("msg_type", m.type).put("send_time", m.time)
				.put("msg_content", content(m.type, en)).put("msg_url", "")
				.put("msg_p_url", m.type.equals("24") || m.type.equals("11") ? "http://msg.api.example/message/picture?msg_id=" + m.id : "")
				.put("send_target", m.account);
	}

	/** The snapshot the camera took with an alarm: a small plain image (no picture is rendered). */
	private static Reply picture(String id) {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new java.awt.Color(0x30, 0x60 + parse(id, 0) * 40 % 160, 0x90));
		g.fillRect(0, 0, 160, 90);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", png);
		} catch (IOException e) {
			return new Reply(500, "text/plain", String.valueOf(e));
		}
		Reply r = new Reply(200, "image/png", "");
		r.bytes = png.toByteArray();
		return r;
	}

	private static String content(String type, boolean en) {
		String[][] texts = {{"24", "Motion detected", "检测到移动"}, {"11", "Sound detected", "检测到声音"},
				{"3", "The camera is online", "设备已上线"}, {"4", "The camera went offline", "设备异常离线"},
				{"101", "A camera was shared with you", "有设备分享给您"}, {"103", "A share was cancelled", "设备分享已取消"},
				{"104", "The camera was reported lost", "设备已挂失"}};
		for (String[] t : texts) {
			if (t[0].equals(type)) {
				return en ? t[1] : t[2];
			}
		}
		return en ? "Camera message" : "设备消息";
	}

	private static List<Message> mine(String account, List<String> types) {
		List<Message> out = new ArrayList<>();
		for (Message m : messages) {
			if (m.account.equals(account) && (types == null || types.contains(m.type))) {
				out.add(m);
			}
		}
		return out;
	}

	private static Message find(String account, String id) {
		for (Message m : mine(account, null)) {
			if (String.valueOf(m.id).equals(id) || ("j" + m.id).equals(id)) {
				return m;
			}
		}
		return null;
	}

	private static boolean chatDown;

	/** hook: the chat-room service is out of order (it answers 503) or back. */
	public static synchronized void setChatServiceDown(boolean down) {
		if (!own()) {
			handOn("setChatServiceDown", down);
			return;
		}
		chatDown = down;
	}

	private static Reply chatService(String path, Map<String, String> p, String account) throws JSONException {
		if (chatDown) {
			return new Reply(503, "text/plain", "service unavailable");
		}
		if (path.equals("/user/token")) {
			String name = p.get("user_name");
			if (name == null || name.isEmpty()) {
				return answer(1, "user_name missing", null);
			}
			ChatUser u = chatUsers.get(account);
			if (u == null) {
				u = new ChatUser();
				u.id = String.valueOf(10001 + chatUsers.size());
				u.account = account;
				// The chat SDK reads the user id from the token (its part before the dot).
				u.imToken = u.id + "." + UUID.randomUUID();
				chatUsers.put(account, u);
			}
			u.name = name;
			u.head = p.get("user_head");
			return answer(0, "ok", u.imToken);
		}
		if (path.equals("/common/info")) {
			for (ChatUser u : chatUsers.values()) {
				if (u.id.equals(p.get("user_id"))) {
					return answer(0, "ok", new JSONObject().put("user_id", u.id).put("user_name", u.name).put("user_head", u.head));
				}
			}
			return answer(1, "no such user", null);
		}
		if (path.equals("/room/create")) {
			String room = p.get("room_id");
			if (room == null || room.isEmpty()) {
				return answer(1, "room_id missing", null);
			}
			if (!chatRooms.containsKey(room)) {
				chatRooms.put(room, p.get("room_name"));
			}
			return answer(0, "ok", room);
		}
		return new Reply(404, "text/plain", "no such service");
	}

	private static final String[][] PLANS = {{"month", "30 days of cloud recording", "云存储 30 天", "9.90"},
			{"year", "365 days of cloud recording", "云存储 365 天", "99.00"}};

	/** The shop: home lists the plans; an order button creates an order and hands it to adrObj.orderPay. */
	private static Reply shop(String path, Map<String, String> p, String account, boolean en) throws JSONException {
		if (path.equals("/app-page/order-create")) {
			String[] plan = null;
			for (String[] pl : PLANS) {
				plan = pl[0].equals(p.get("plan")) ? pl : plan;
			}
			if (plan == null) {
				return answer(1, "no such plan", null);
			}
			Order o = new Order();
			o.id = "O" + (++lastId);
			o.account = account;
			o.deviceAutoId = p.get("device_auto_id");
			o.deviceName = p.get("device_name");
			o.plan = plan[0];
			orders.put(o.id, o);
			String payinfo = "2".equals(p.get("pay_type"))
					? new JSONObject().put("appid", "stand-in").put("partnerid", "stand-in").put("prepayid", "wx" + o.id)
							.put("noncestr", UUID.randomUUID().toString().replace("-", "")).put("package", "Sign=WXPay")
							.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", "stand-in").toString()
					: "out_trade_no=\"" + o.id + "\"&subject=\"" + plan[en ? 1 : 2] + "\"&total_fee=\"" + plan[3] + "\"";
			return answer(0, "ok", new JSONObject().put("orderid", o.id).put("payinfo", payinfo));
		}
		String query = "?lang=" + (en ? "en" : "chs") + "&token=" + p.get("token") + "&device_auto_id=" + p.get("device_auto_id");
		if (path.equals("/app-page/home.html")) {
			StringBuilder b = new StringBuilder("<p>" + html(p.get("device_name")) + "</p>");
			for (String[] plan : PLANS) {
				b.append("<p>").append(html(plan[en ? 1 : 2])).append(" ").append(plan[3])
						.append(" <button id=\"alipay-").append(plan[0]).append("\" onclick=\"order('").append(plan[0])
						.append("','1')\">Alipay</button> <button id=\"wechat-").append(plan[0]).append("\" onclick=\"order('")
						.append(plan[0]).append("','2')\">WeChat</button></p>");
			}
			b.append("<p><a href=\"order.html").append(query).append("\">").append(en ? "My orders" : "我的订单").append("</a></p>")
					.append("<script>function order(plan,type){var x=new XMLHttpRequest();")
					.append("x.open('GET','order-create'+location.search+'&plan='+plan+'&pay_type='+type,false);x.send();")
					.append("var o=JSON.parse(x.responseText).data;adrObj.orderPay(o.payinfo,type,o.orderid);}</script>");
			return page(en ? "Cloud storage" : "云存储", b.toString());
		}
		if (path.equals("/app-page/order.html") || path.equals("/app-page/pay-success.html")) {
			boolean one = path.endsWith("pay-success.html");
			StringBuilder b = new StringBuilder("<ul>");
			for (Order o : orders.values()) {
				if (o.account.equals(account) && (!one || o.id.equals(p.get("assign_id")))) {
					b.append("<li>").append(o.id).append(" ").append(html(o.deviceName)).append(" ").append(o.plan).append(" ")
							.append(o.paid ? (en ? "paid" : "已支付") : (en ? "unpaid" : "未支付")).append("</li>");
				}
			}
			return page(one ? (en ? "Order" : "订单") : (en ? "My orders" : "我的订单"), b.append("</ul>").toString());
		}
		return new Reply(404, "text/plain", "no such page");
	}

	private static Reply terms(boolean en) {
		return page(en ? "Terms of service" : "服务条款", en
				? "<p>By registering you agree to use the cameras and the cloud service lawfully and to keep your password secret.</p>"
				: "<p>注册即表示您同意合法使用摄像机与云服务，并妥善保管您的密码。</p>");
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private static void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			}
			Map<String, String> params = new HashMap<>();
			decode(uri.getRawQuery(), params);
			decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			Reply r;
			try {
				r = route(host.toLowerCase(), uri.getPath().replaceAll("/+", "/"), params);
			} catch (JSONException e) {
				r = new Reply(500, "text/plain", String.valueOf(e));
			}
			byte[] body = r.bytes != null ? r.bytes : r.body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.status, body.length);
			ex.getResponseBody().write(body);
		} finally {
			ex.close();
		}
	}

	private static void decode(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * The proxy port: a CONNECT (https) is tunnelled to the TLS server, anything else (an http
	 * request with an absolute URI) is relayed to the plain server.
	 */
	private static void startServers() throws InterruptedException {
		final ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "web-stand-in");
			t.setDaemon(true);
			return t;
		});
		http.createContext("/", WebStandIn::handle);
		https.createContext("/", WebStandIn::handle);
		http.setExecutor(pool);
		https.setExecutor(pool);
		// The servers' dispatcher threads inherit daemon status from the thread that starts them.
		Thread starter = new Thread(() -> {
			http.start();
			https.start();
		});
		starter.setDaemon(true);
		starter.start();
		starter.join();
		final int httpPort = http.getAddress().getPort();
		final int httpsPort = https.getAddress().getPort();
		pool.execute(() -> {
			while (true) {
				try {
					final Socket client = proxy.accept();
					pool.execute(() -> tunnel(client, httpPort, httpsPort, pool));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	private static void tunnel(Socket client, int httpPort, int httpsPort, ExecutorService pool) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int c;
			int last = 0;
			while (last != 0x0d0a0d0a && (c = in.read()) != -1) {
				head.write(c);
				last = last << 8 | c;
			}
			boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
			Socket server = new Socket(InetAddress.getLoopbackAddress(), connect ? httpsPort : httpPort);
			if (connect) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			} else {
				server.getOutputStream().write(head.toByteArray());
			}
			pool.execute(() -> pipe(server, client));
			pipe(client, server);
		} catch (IOException e) {
			close(client);
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// the other side closed
		}
		close(from);
		close(to);
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	// ---------------------------------------------------------------- certificate

	/** A key pair for the https host names, made by keytool for this run, and a trust store of it. */
	private static File certificateDir() throws Exception {
		File dir = Files.createTempDirectory("web-stand-in").toFile();
		File keys = new File(dir, "server.p12");
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "web", "-keyalg", "EC", "-groupname", "secp256r1",
				"-validity", "30", "-dname", "CN=web stand-in", "-ext", "SAN=dns:" + String.join(",dns:", TLS_HOSTS),
				"-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS)
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + out);
		}
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("web", load(keys).getCertificate("web"));
		try (FileOutputStream o = new FileOutputStream(new File(dir, "trust.p12"))) {
			trust.store(o, PASS.toCharArray());
		}
		for (File f : new File[] {dir, keys, new File(dir, "trust.p12")}) {
			f.deleteOnExit();
		}
		return dir;
	}

	private static SSLContext serverContext(File dir) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load(new File(dir, "server.p12")), PASS.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		// Robolectric puts Conscrypt first among the security providers; the JDK's TLS then fails
		// to set up its named groups if it first does so after that. An engine made now sets them up.
		context.createSSLEngine();
		return context;
	}

	private static KeyStore load(File file) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(file)) {
			ks.load(in, PASS.toCharArray());
		}
		return ks;
	}

	// ---------------------------------------------------------------- small helpers

	private static int compareVersions(String a, String b) {
		String[] x = String.valueOf(a).split("\\.");
		String[] y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = parse(i < x.length ? x[i] : "0", 0) - parse(i < y.length ? y[i] : "0", 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
