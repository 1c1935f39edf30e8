// Stands in for the cameras behind the native SDK: each one listed in stubs/data/cameras.txt, with
// the state its machine-control commands (rotate, reboot, reset, MDT/VOX, SD card, presets) act on.
package dramerio.host.sdk;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.linkcard.zerolink.IoTManagerNative;

public class Camera {
	public final String serial;
	public final boolean nvr;
	public final int channels;
	/** On a network and reachable. */
	public volatile boolean online;
	/** The Wi-Fi it has joined; null while it waits in setup mode. */
	public volatile String wifi;
	/** major.minor.build, the build being (year - 2000) << 8 | month: 2.3.4612 was built in April 2018. */
	public String firmware = "2.3.4612";
	/** Fixed address set in AP mode, or null for DHCP. */
	public String ip;

	public String turnH = "0", turnV = "0";
	public int pan, tilt, zoom = 1;
	public String mdtValue = "20", mdtSwitch = "0", voxValue = "20", voxSwitch = "0";
	/** 20 card fine, 30 no card, 5 damaged. */
	public int sdState = 20;
	public int sdTotalMb = 15360;
	/** "0" off, "1" record, "2" record and detect. */
	public String switchRecord = "1";
	/** Recordings on the card (or the NVR's disks) span recordFrom..recordTo (0: still recording). */
	public long recordFrom, recordTo;
	public final TreeMap<Integer, int[]> presets = new TreeMap<Integer, int[]>();
	public String osdText;
	/** How often the camera was restarted by a reboot command. */
	public volatile int reboots;
	public long spokenBytes;

	Camera(String serial, boolean nvr, int channels, boolean online) {
		this.serial = serial;
		this.nvr = nvr;
		this.channels = channels;
		this.online = online;
		this.wifi = online ? "LAN" : null;
		this.recordFrom = Cloud.now() - 2 * 24 * 3600;
	}

	private static final Map<String, Camera> cameras = new LinkedHashMap<String, Camera>();

	static void load() {
		cameras.clear();
		try {
			InputStream in = Camera.class.getResourceAsStream("/cameras.txt");
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\s+");
				cameras.put(f[0], new Camera(f[0], "NVR".equalsIgnoreCase(f[1]), Integer.parseInt(f[2]), "yes".equalsIgnoreCase(f[3])));
			}
			r.close();
		} catch (Exception e) {
			throw new IllegalStateException("stubs/data/cameras.txt: " + e, e);
		}
	}

	/** The camera with this serial, or null. */
	public static Camera get(String serial) {
		Cloud.check();
		return serial == null ? null : cameras.get(serial);
	}

	public static List<Camera> all() {
		Cloud.check();
		return new ArrayList<Camera>(cameras.values());
	}

	/** Powers a camera on (back on its Wi-Fi) or off. */
	public static void setOnline(String serial, boolean online) {
		Camera cam = get(serial);
		cam.online = online && cam.wifi != null;
		if (!cam.online) {
			Net.dropSessions(serial);
		} else {
			Net.reportIfDiscovering(cam);
		}
	}

	/**
	 * A camera in setup mode within reach of the phone (the first one listed) takes these Wi-Fi
	 * settings, as sent by sound wave, smart Wi-Fi, a QR code or AP mode, and joins that network.
	 * Returns it, or null when no camera waits for settings or the SSID is empty.
	 */
	public static Camera configureWifi(String ssid, String password) {
		if (ssid == null || ssid.isEmpty()) {
			return null;
		}
		for (Camera cam : all()) {
			if (cam.wifi == null) {
				cam.wifi = ssid;
				cam.online = true;
				System.out.println("[stand-in camera] " + cam.serial + " joined Wi-Fi \"" + ssid + "\"");
				Net.reportIfDiscovering(cam);
				return cam;
			}
		}
		return null;
	}

	/** Cameras in setup mode also hear the smart Wi-Fi broadcast of the zerolink library's stand-in. */
	static void hearSmartWifi() {
		IoTManagerNative radio = IoTManagerNative.instance();
		if (radio.sending) {
			configureWifi(radio.ssid, radio.password);
		}
	}

	String channelMask() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < channels; i++) {
			sb.append(online ? '1' : '0');
		}
		return sb.toString();
	}

	boolean hasRecordings() {
		return nvr || sdState == 20;
	}

	/** Recorded spans within [start, end], one per half hour file. */
	List<long[]> recordings(long start, long end) {
		List<long[]> list = new ArrayList<long[]>();
		long from = Math.max(start, recordFrom);
		long to = Math.min(end, recordTo == 0 ? Cloud.now() : recordTo);
		if (!hasRecordings()) {
			return list;
		}
		for (long t = from; t < to; t = (t / 1800 + 1) * 1800) {
			list.add(new long[] { t, Math.min(to, (t / 1800 + 1) * 1800) });
		}
		return list;
	}

	int sdUsedMb() {
		if (sdState != 20) {
			return 0;
		}
		long hours = ((recordTo == 0 ? Cloud.now() : recordTo) - recordFrom) / 3600;
		return (int) Math.min(sdTotalMb, hours * 120);
	}

	/**
	 * One machine-control command (the JSON MachineControl and LGControl send). Returns the reply
	 * the camera sends back, or null when the command has none.
	 */
	JSONObject handle(JSONObject cmd) throws JSONException {
		String control = cmd.getString("control");
		JSONObject reply = new JSONObject();
		reply.put("oem_id", cmd.opt("oem_id"));
		reply.put("version", cmd.opt("version"));
		if ("50002".equals(control)) {
			turnH = flag(cmd.getString("turn_h"));
			turnV = flag(cmd.getString("turn_v"));
		}
		if ("50001".equals(control) || "50002".equals(control)) {
			reply.put("control", "60001");
			reply.put("turn_h", turnH);
			reply.put("turn_v", turnV);
		} else if ("50011".equals(control) || "50021".equals(control)) {
			if (!"1".equals(cmd.optString("switch"))) {
				throw new IllegalArgumentException("switch must be 1");
			}
			if ("50011".equals(control)) {
				reboots++;
				System.out.println("[stand-in camera] " + serial + " rebooting");
				Net.rebooted(serial);
			} else {
				Net.dropSessions(serial);
				System.out.println("[stand-in camera] " + serial + " factory reset: back in setup mode");
				turnH = turnV = "0";
				pan = tilt = 0;
				zoom = 1;
				mdtValue = voxValue = "20";
				mdtSwitch = voxSwitch = "0";
				switchRecord = "1";
				presets.clear();
				wifi = null;
				ip = null;
				online = false;
			}
			return null;
		} else if ("10001".equals(control) || "10002".equals(control)) {
			if ("10002".equals(control)) {
				mdtValue = level(cmd.optString("value", mdtValue));
				mdtSwitch = flag(cmd.optString("switch", mdtSwitch));
			}
			reply.put("control", "20001").put("value", mdtValue).put("switch", mdtSwitch);
		} else if ("10011".equals(control) || "10012".equals(control)) {
			if ("10012".equals(control)) {
				voxValue = level(cmd.optString("value", voxValue));
				voxSwitch = flag(cmd.optString("switch", voxSwitch));
			}
			reply.put("control", "20011").put("value", voxValue).put("switch", voxSwitch);
		} else if ("10041".equals(control) || "10042".equals(control)) {
			if ("10042".equals(control) && sdState == 20) {
				String operate = cmd.getString("operate");
				if ("1000".equals(operate)) {
					recordFrom = Cloud.now();
					recordTo = "0".equals(switchRecord) ? recordFrom : 0;
				} else if ("1001".equals(operate)) {
					String sw = cmd.getString("switch_record");
					if (!sw.matches("[012]")) {
						throw new IllegalArgumentException("switch_record " + sw);
					}
					if ("0".equals(sw) && recordTo == 0) {
						recordTo = Cloud.now();
					} else if (!"0".equals(sw) && recordTo != 0) {
						recordFrom = Cloud.now();
						recordTo = 0;
					}
					switchRecord = sw;
				} else {
					throw new IllegalArgumentException("operate " + operate);
				}
			}
			reply.put("control", "20041").put("value", String.valueOf(sdState)).put("switch_record", switchRecord);
			reply.put("total_v", sdState == 20 ? sdTotalMb + "M" : "").put("free_v", sdState == 20 ? (sdTotalMb - sdUsedMb()) + "M" : "");
		} else if ("10051".equals(control) || "10052".equals(control)) {
			String code = "20051";
			if ("10052".equals(control)) {
				String value = cmd.getString("value");
				int index = Integer.parseInt(cmd.getString("index"));
				if (index < 0 || index > 7) {
					throw new IllegalArgumentException("preset index " + index);
				}
				if ("1".equals(value)) {
					presets.put(index, new int[] { pan, tilt, zoom });
				} else if ("2".equals(value)) {
					presets.remove(index);
					code = "20052";
				} else if ("3".equals(value) && presets.containsKey(index)) {
					int[] p = presets.get(index);
					pan = p[0];
					tilt = p[1];
					zoom = p[2];
				} else {
					throw new IllegalArgumentException("preset " + value + " " + index);
				}
				reply.put("value", value).put("index", String.valueOf(index));
			}
			JSONArray list = new JSONArray();
			for (Map.Entry<Integer, int[]> e : presets.entrySet()) {
				list.put(new JSONObject().put("index", String.valueOf(e.getKey())).put("x", String.valueOf(e.getValue()[0]))
						.put("y", String.valueOf(e.getValue()[1])).put("z", String.valueOf(e.getValue()[2])));
			}
			reply.put("control", code).put("list", list);
		} else {
			throw new IllegalArgumentException("unknown control " + control);
		}
		return reply;
	}

	/** Pan, tilt and zoom from a PTZ command: directions 1 up, 2 down, 3 left, 4 right, 5 in, 6 out. */
	void move(int direction, int step) {
		step = Math.max(1, step);
		if (direction == 1) {
			tilt = Math.min(90, tilt + step);
		} else if (direction == 2) {
			tilt = Math.max(-90, tilt - step);
		} else if (direction == 3) {
			pan = Math.max(-180, pan - step);
		} else if (direction == 4) {
			pan = Math.min(180, pan + step);
		} else if (direction == 5) {
			zoom = Math.min(8, zoom + step);
		} else if (direction == 6) {
			zoom = Math.max(1, zoom - step);
		}
	}

	private static String flag(String v) {
		if (!"0".equals(v) && !"1".equals(v)) {
			throw new IllegalArgumentException("switch " + v);
		}
		return v;
	}

	private static String level(String v) {
		if (!"10".equals(v) && !"20".equals(v) && !"30".equals(v)) {
			throw new IllegalArgumentException("level " + v);
		}
		return v;
	}
}
