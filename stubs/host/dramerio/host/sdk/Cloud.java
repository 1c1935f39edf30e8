// Stands in for the vendor's cloud behind the native SDK: accounts and the codes it sends, the
// signed-in account, the devices each account added (grants, settings, alarm periods, cloud
// storage, the video square, share links) and the error of the last call; sign-ins are
// handed on to the web services' stand-in (WebStandIn). State lives in memory
// and starts afresh with each test (each new Robolectric application). The static methods marked
// "hook" are for the tests and the other stand-ins.
package dramerio.host.sdk;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.RuntimeEnvironment;

import dramerio.host.WebStandIn;

public class Cloud {
	public static final int NOT_LOGGED_IN = 201, NOT_INITIALISED = 10002;
	public static final int WRONG_PASSWORD = 100001, NO_ACCOUNT = 100002, ACCOUNT_EXISTS = 100003, BAD_CODE = 100004,
			BAD_NAME = 100005, BAD_PASSWORD = 100006, BAD_THIRD_PARTY = 100007;
	public static final int NO_DEVICE = 200001, ADDED_ALREADY = 200002, BOUND_ELSEWHERE = 200003, GRANT_FULL = 200004,
			OFFLINE = 200005, NOT_ALLOWED = 200006, BAD_PARAM = 200007, NO_CLOUD_PLAN = 200008, NOT_PUBLIC = 200009,
			NO_ALARM_SETTING = 200010, ALARM_SETTINGS_FULL = 200011, NO_SESSION = 200014, FILE_ERROR = 200016,
			NO_RECORDING = 200018, NO_CAMERA_IN_REACH = 200019, UNSUPPORTED = 200020;
	private static final Map<Integer, String[]> TEXT = new HashMap<Integer, String[]>();
	static {
		text(0, "Success", "成功");
		text(NOT_LOGGED_IN, "Please sign in first", "请先登录");
		text(NOT_INITIALISED, "The SDK is not initialised, please restart the app", "SDK未初始化，请重启应用");
		text(WRONG_PASSWORD, "Wrong password", "密码错误");
		text(NO_ACCOUNT, "This account does not exist", "账号不存在");
		text(ACCOUNT_EXISTS, "This account is already registered", "账号已注册");
		text(BAD_CODE, "Wrong or expired verification code", "验证码错误或已过期");
		text(BAD_NAME, "Give a mobile number or an e-mail address", "请输入手机号或邮箱");
		text(BAD_PASSWORD, "The password needs 6 to 16 characters", "密码需为6到16位");
		text(BAD_THIRD_PARTY, "The third-party sign-in was refused", "第三方登录失败");
		text(NO_DEVICE, "No such device", "设备不存在");
		text(ADDED_ALREADY, "You have added this device already", "您已添加过该设备");
		text(BOUND_ELSEWHERE, "This device belongs to another account", "设备已被其他账号绑定");
		text(GRANT_FULL, "This device is shared with as many users as it can be", "设备分享人数已满");
		text(OFFLINE, "The device is offline", "设备不在线");
		text(NOT_ALLOWED, "Not allowed for this device", "无此设备的权限");
		text(BAD_PARAM, "Invalid parameter", "参数错误");
		text(NO_CLOUD_PLAN, "No cloud storage plan for this device", "设备未开通云存储");
		text(NOT_PUBLIC, "The device is not in the video square", "设备未分享到广场");
		text(NO_ALARM_SETTING, "No such alarm period", "报警时段不存在");
		text(ALARM_SETTINGS_FULL, "At most 5 alarm periods", "最多5个报警时段");
		text(NO_SESSION, "The player is not started", "播放器未启动");
		text(FILE_ERROR, "Cannot write the file", "文件写入失败");
		text(NO_RECORDING, "No recording in this time", "该时段无录像");
		text(NO_CAMERA_IN_REACH, "No camera waiting for Wi-Fi settings", "未找到等待配网的设备");
		text(UNSUPPORTED, "The device does not support this command", "设备不支持此命令");
	}

	static class Account {
		String name, password, nick, id;
		long registered;
	}

	static class Device {
		final String serial, autoId;
		String owner, name;
		long added;
		final Map<String, String> alias = new HashMap<String, String>();
		final Map<Integer, String> channelNames = new HashMap<Integer, String>();
		boolean grant;
		int maxGrant = 5;
		final List<String> shared = new ArrayList<String>();
		boolean sharedController, sharedPantilt, sharedIntercom, sharedZoom;
		boolean alarm, privacy;
		int publicChannel, publicRate, views;
		long publicSince;
		long planStart, planEnd;
		int cycleDays = 7, cloudRate;
		/** Spans [from, to) in which cloud storage was on; to is Long.MAX_VALUE while it is on. */
		final List<long[]> cloudSpans = new ArrayList<long[]>();
		/** Alarm periods: set id, channel, start, end (seconds after midnight), interval. */
		final List<String[]> alarmSettings = new ArrayList<String[]>();

		Device(String serial, String autoId) {
			this.serial = serial;
			this.autoId = autoId;
		}

		boolean cloudOn() {
			return !cloudSpans.isEmpty() && cloudSpans.get(cloudSpans.size() - 1)[1] == Long.MAX_VALUE;
		}
	}

	static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** "mode:address" to {code, expiry}. */
	static final Map<String, String[]> codes = new HashMap<String, String[]>();
	static final Map<String, String> lastCodes = new HashMap<String, String>();
	static final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	static final Map<String, String> loginTokens = new HashMap<String, String>();
	static final Map<String, String[]> shareLinks = new HashMap<String, String[]>();
	static Account session;
	static String loginToken, language = "en";
	static boolean initialised;
	static int counter;
	static final SecureRandom random = new SecureRandom();
	private static Object app;

	/** Starts afresh for each new application, that is for each test. */
	static synchronized void check() {
		Object current = RuntimeEnvironment.getApplication();
		if (current != app) {
			app = current;
			accounts.clear();
			codes.clear();
			lastCodes.clear();
			devices.clear();
			loginTokens.clear();
			shareLinks.clear();
			session = null;
			loginToken = null;
			initialised = false;
			counter = 0;
			Camera.load();
			Net.reset();
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	// ------------------------------------------------------------------ errors

	private static final ThreadLocal<Object[]> lastError = new ThreadLocal<Object[]>() {
		@Override
		protected Object[] initialValue() {
			return new Object[] { 0, TEXT.get(0)[0] };
		}
	};

	private static void text(int code, String en, String chs) {
		TEXT.put(code, new String[] { en, chs });
	}

	static boolean ok() {
		lastError.set(new Object[] { 0, desc(0) });
		return true;
	}

	static boolean fail(int code) {
		lastError.set(new Object[] { code, desc(code) });
		return false;
	}

	static boolean fail(int code, String detail) {
		lastError.set(new Object[] { code, desc(code) + ": " + detail });
		return false;
	}

	private static String desc(int code) {
		return TEXT.get(code)[language.startsWith("ch") ? 1 : 0];
	}

	/** hook: the error code of the last call on this thread, 0 after a success. */
	public static int lastErrorCode() {
		return (Integer) lastError.get()[0];
	}

	public static String lastErrorDesc() {
		return (String) lastError.get()[1];
	}

	// ------------------------------------------------------------------ hooks

	/** hook: the last code the cloud sent (by SMS or e-mail) to this phone number or address. */
	public static synchronized String lastCode(String address) {
		check();
		return lastCodes.get(address);
	}

	/** hook: the serials an account owns or was granted, in the order added. */
	public static synchronized List<String> serialsOf(String account) {
		check();
		List<String> list = new ArrayList<String>();
		for (Device d : devices.values()) {
			if (account.equals(d.owner) || d.shared.contains(account)) {
				list.add(d.serial);
			}
		}
		return list;
	}

	/** hook: the account signs in on another phone; this one is told and signed out. */
	public static synchronized void signInElsewhere(String account) {
		check();
		String token = newToken();
		loginTokens.put(token, account);
		WebStandIn.signIn(token, account);
		if (session != null && session.name.equals(account)) {
			session = null;
			Net.status(120073, account);
		}
	}

	/**
	 * hook: a cloud storage plan for a bound device, as a purchase gives it: valid from start to end
	 * (seconds since the epoch), keeping cycleDays of video, storage on from start.
	 */
	public static synchronized void buyCloudPlan(String serial, long start, long end, int cycleDays) {
		check();
		Device d = devices.get(serial);
		d.planStart = start;
		d.planEnd = end;
		d.cycleDays = cycleDays;
		d.cloudSpans.clear();
		d.cloudSpans.add(new long[] { start, Long.MAX_VALUE });
	}

	/** hook: the rate a device's cloud storage records at. */
	public static synchronized int cloudRate(String serial) {
		check();
		return devices.get(serial).cloudRate;
	}

	/** hook: the serial a share link plays while it is valid, or null. */
	public static synchronized String sharedSerial(String url) {
		check();
		String[] link = shareLinks.get(url);
		return link != null && Long.parseLong(link[1]) > now() ? link[0] : null;
	}

	// ------------------------------------------------------------------ helpers for the shadows

	/** Sets a private field, as the native library fills the SDK's objects. */
	static void set(Object target, String field, Object value) {
		try {
			Field f = target.getClass().getDeclaredField(field);
			f.setAccessible(true);
			f.set(target, value);
		} catch (Exception e) {
			throw new IllegalStateException(target.getClass().getName() + "." + field, e);
		}
	}

	static Object get(Object target, String field) {
		try {
			Field f = target.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return f.get(target);
		} catch (Exception e) {
			throw new IllegalStateException(target.getClass().getName() + "." + field, e);
		}
	}

	static String newCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	static String newToken() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	/** Cloud-recorded 20-second slots of a channel within [start, end), as a sorted set. */
	static TreeMap<Long, Boolean> cloudSlots(Device d, long start, long end) {
		TreeMap<Long, Boolean> slots = new TreeMap<Long, Boolean>();
		long from = Math.max(Math.max(start, d.planStart), now() - d.cycleDays * 86400L);
		long to = Math.min(Math.min(end, d.planEnd), now());
		for (long[] span : d.cloudSpans) {
			for (long t = Math.max(from, span[0]) / 20 * 20; t < Math.min(to, span[1]); t += 20) {
				if (t >= from) {
					slots.put(t, true);
				}
			}
		}
		return slots;
	}
}
