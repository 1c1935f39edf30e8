// Stands in for the native network half of libAYClient_SDK_Android (JAYNetSDK's native methods):
// play sessions on the stand-in cameras, their commands and replies (through the SDK callback),
// LAN discovery, screenshots and recordings. No picture is decoded or rendered.
package dramerio.host.sdk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.tallanor.client.sdk.AYClientSDKCallBack;
import com.tallanor.client.sdk.JAYSDKParam;
import com.tallanor.client.sdk.JCameraChannelInfo;
import com.tallanor.client.sdk.base.net.JAYNetSDK;

import dramerio.host.sdk.Cloud.Device;
import dramerio.host.sdk.Net.Session;

/**
 * Nothing here reaches a camera or the network: each control is checked against the in-memory
 * cameras of Camera, the devices of Cloud and the sessions of Net. The play states and replies a
 * camera would send are queued as callbacks on Net's own thread, so they arrive only after the
 * call has returned.
 */
@Implements(JAYNetSDK.class)
public class ShadowJAYNetSDK {

	@Implementation
	protected String GetVersion() {
		return ShadowJAYWebSDK.VERSION;
	}

	@Implementation
	protected void SetLanguage(String strLanguage) {
		Cloud.check();
		Cloud.language = strLanguage == null ? "en" : strLanguage;
	}

	@Implementation
	protected void SetCallBack(AYClientSDKCallBack callBack) {
		Net.callback = callBack;
	}

	@Implementation
	protected int GetLastErrorCode() {
		return Cloud.lastErrorCode();
	}

	@Implementation
	protected String GetLastErrorDesc() {
		return Cloud.lastErrorDesc();
	}

	@Implementation
	protected void SetOemKey(String strOEMKey) {
		ShadowJAYWebSDK.oemKey = strOEMKey;
	}

	@Implementation
	protected boolean SetLoginUser(String user) {
		synchronized (Cloud.class) {
			Cloud.check();
			if (ShadowJAYWebSDK.empty(user)) {
				return Cloud.fail(Cloud.BAD_PARAM, "user");
			}
			Net.loginUser = user;
			return Cloud.ok();
		}
	}

	/** JSysCmdParam.JSysCmd: 1 local path, 2 and 3 start and stop LAN discovery, 4 network changed. */
	@Implementation
	protected boolean sysCmd(int jCmdStr) {
		synchronized (Cloud.class) {
			Cloud.check();
			if (jCmdStr == 2) {
				Net.discovering = true;
				Camera.hearSmartWifi();
				for (Camera cam : Camera.all()) {
					Net.reportIfDiscovering(cam);
				}
			} else if (jCmdStr == 3) {
				Net.discovering = false;
			} else if (jCmdStr != 1 && jCmdStr != 4) {
				return Cloud.fail(Cloud.BAD_PARAM, "command " + jCmdStr);
			}
			return Cloud.ok();
		}
	}

	/** The control ids of JCommon.CameraChannelControl, acting on the camera of cci. */
	@Implementation
	protected boolean ControlCameraChannel(JCameraChannelInfo cci, int iControlID, JAYSDKParam p) {
		synchronized (Cloud.class) {
			Cloud.check();
			Cloud.ok();
			if (ShadowJAYWebSDK.empty(cci.getDeviceId())) {
				return iControlID == 7 ? apMode(p) : Cloud.fail(Cloud.BAD_PARAM, "no device");
			}
			String serial = cci.getDeviceId();
			int channel = cci.getChannelIdx();
			Camera cam = Camera.get(serial);
			Device d = Cloud.devices.get(serial);
			if (cam == null || d == null) {
				return Cloud.fail(Cloud.NO_DEVICE, serial);
			}
			if (channel < 1 || channel > cam.channels) {
				return Cloud.fail(Cloud.BAD_PARAM, "channel " + channel);
			}
			if (iControlID == 1 || iControlID == 0x2006) {
				if (!tokenValid(d, p.strPara1)) {
					return Cloud.fail(Cloud.NOT_ALLOWED, "token");
				}
				if (!cam.online) {
					return Cloud.fail(Cloud.OFFLINE);
				}
				if (iControlID == 1) {
					Net.open(serial, channel, cci.getUploadRate());
					return true;
				}
				return history(cam, channel, p.iPara1, p.iPara2);
			}
			Session s = Net.session(serial, channel);
			if (s == null) {
				return Cloud.fail(Cloud.NO_SESSION);
			}
			if (iControlID == 0x1000) {
				Net.close(s);
				return true;
			}
			if (!cam.online) {
				return Cloud.fail(Cloud.OFFLINE);
			}
			switch (iControlID) {
			case 2:
				s.playing = true;
				s.paused = false;
				s.playFrom = 0;
				s.rate = cci.getUploadRate();
				startStream(s, cam, d);
				return true;
			case 3:
				if (p.iPara3 == 1 && (p.iPara1 > Cloud.now() || cam.recordings(p.iPara1, p.iPara1 + 1).isEmpty())) {
					return Cloud.fail(Cloud.NO_RECORDING);
				}
				if (p.iPara3 == 0 && Cloud.cloudSlots(d, p.iPara1, p.iPara1 + 20).isEmpty()) {
					return Cloud.fail(Cloud.NO_RECORDING);
				}
				s.playing = true;
				s.paused = false;
				s.playFrom = p.iPara1;
				if (p.iPara3 == 0) {
					Net.apiState(6003, "cloud playback " + p.iPara1);
				}
				startStream(s, cam, d);
				return true;
			case 4:
				s.playing = false;
				return true;
			case 5:
				return ptz(cam, d, p.iPara1, p.iPara2);
			case 6:
				if (!permitted(d, d.sharedIntercom) || p.data_pata == null || p.iPara2 < 0 || p.iPara2 > p.data_pata.length) {
					return Cloud.lastErrorCode() != 0 ? false : Cloud.fail(Cloud.BAD_PARAM, "audio");
				}
				cam.spokenBytes += p.iPara2;
				return true;
			case 7:
				return machineControl(cam, d, p);
			case 8:
				cam.osdText = ShadowJAYWebSDK.dec(p.strPara1);
				return true;
			case 9:
				return history(cam, channel, p.iPara1, p.iPara2);
			case 0x2001:
			case 0x2002:
				s.active = iControlID == 0x2001;
				return true;
			case 0x2003:
			case 0x2004:
				s.paused = iControlID == 0x2003;
				return true;
			case 0x2005:
				return p.iPara1 >= 0 && p.iPara1 <= 100 ? true : Cloud.fail(Cloud.BAD_PARAM, "volume " + p.iPara1);
			default:
				return Cloud.fail(Cloud.BAD_PARAM, "control " + iControlID);
			}
		}
	}

	@Implementation
	protected boolean GetScreenShot(JCameraChannelInfo cci, String strFileName) {
		synchronized (Cloud.class) {
			Session s = playing(cci);
			if (s == null) {
				return false;
			}
			try {
				// The screenshot is a fixed drawn picture, not a captured video frame: a grey-blue
				// field with one lighter box that moves 40 pixels right for each channel, so
				// channel 3 puts its box at x 100.
				BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(new Color(0x30, 0x40, 0x50));
				g.fillRect(0, 0, 640, 360);
				g.setColor(new Color(0x80, 0x90, 0xA0));
				g.fillRect(20 + 40 * (s.channel - 1), 20, 120, 80);
				g.dispose();
				String format = strFileName.toLowerCase().endsWith(".png") ? "png" : "jpg";
				if (!ImageIO.write(image, format, new File(strFileName))) {
					return Cloud.fail(Cloud.FILE_ERROR, strFileName);
				}
			} catch (Exception e) {
				return Cloud.fail(Cloud.FILE_ERROR, e.toString());
			}
			return true;
		}
	}

	@Implementation
	protected boolean StartRecord(JCameraChannelInfo cci, String strFileName) {
		synchronized (Cloud.class) {
			Session s = playing(cci);
			if (s == null) {
				return false;
			}
			File file = new File(strFileName);
			file.getParentFile().mkdirs();
			s.recordFile = strFileName;
			s.recordStart = System.currentTimeMillis();
			return true;
		}
	}

	@Implementation
	protected boolean StopRecord(JCameraChannelInfo cci) {
		synchronized (Cloud.class) {
			Session s = Net.session(cci.getDeviceId(), cci.getChannelIdx());
			if (s == null || s.recordFile == null) {
				return Cloud.fail(Cloud.NO_SESSION);
			}
			String file = s.recordFile;
			s.recordFile = null;
			return writeClip(file, s.serial + " channel " + s.channel + " rate " + s.rate + ", "
					+ (System.currentTimeMillis() - s.recordStart) + " ms from " + new java.util.Date(s.recordStart));
		}
	}

	/** A clip file: an MP4 file type box, a note of what was recorded and an empty media box. */
	static boolean writeClip(String file, String what) {
		try {
			byte[] note = what.getBytes("UTF-8");
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			// The clip holds no video. A 20-byte file type box comes first, then a free box
			// carrying the text note (its size is 8 plus the note's byte count), then an empty
			// 8-byte media data box, so the file has MP4 structure but no frames.
			out.writeInt(20);
			out.writeBytes("ftypisom");
			out.writeInt(512);
			out.writeBytes("isom");
			out.writeInt(8 + note.length);
			out.writeBytes("free");
			out.write(note);
			out.writeInt(8);
			out.writeBytes("mdat");
			out.close();
			return true;
		} catch (Exception e) {
			return Cloud.fail(Cloud.FILE_ERROR, e.toString());
		}
	}

	// ------------------------------------------------------------------ helpers

	private static Session playing(JCameraChannelInfo cci) {
		Cloud.check();
		Session s = Net.session(cci.getDeviceId(), cci.getChannelIdx());
		if (s == null || !s.playing) {
			Cloud.fail(Cloud.NO_SESSION);
			return null;
		}
		Cloud.ok();
		return s;
	}

	/** The play token of the signed-in account for d, or of the square when d is public. */
	private static boolean tokenValid(Device d, String token) {
		if (token == null) {
			return false;
		}
		boolean mine = Cloud.session != null && ShadowJAYWebSDK.sees(Cloud.session, d) && token.equals(ShadowJAYWebSDK.token(d));
		return mine || (d.publicChannel > 0 && token.equals(ShadowJAYWebSDK.squareToken(d)));
	}

	/** Owners may do anything; a shared user only what the owner shares. */
	private static boolean permitted(Device d, boolean shared) {
		return (Cloud.session != null && (Cloud.session.name.equals(d.owner) || shared)) || Cloud.fail(Cloud.NOT_ALLOWED);
	}

	/** The stream starts: session, key frame, loading done, card, speed, and private mode if on. */
	private static void startStream(Session s, Camera cam, Device d) {
		Net.playState(s, 121, "session start");
		Net.playState(s, 124, "login success");
		if (d.privacy) {
			Net.playState(s, 313, "");
			Net.status(313, s.serial);
			return;
		}
		Net.playState(s, 126, "key frame");
		Net.playState(s, 502, "loading end");
		Net.playState(s, cam.hasRecordings() ? 311 : 312, "");
		// The speed state carries a fixed figure rather than a measured one: the rate divided by 8
		// with KB/s appended, so a rate of 1000 reports 125KB/s.
		Net.playState(s, 302, (s.rate > 0 ? s.rate : ShadowJAYWebSDK.RATE_VALUES[0]) / 8 + "KB/s");
	}

	/** Control_PTZ: 1-4 move, 5-6 zoom, 7 stop, 8-9 audio, 10 reset, 11 reboot. */
	private static boolean ptz(Camera cam, Device d, int action, int step) {
		if (action >= 1 && action <= 4 || action == 7) {
			if (!permitted(d, d.sharedPantilt)) {
				return false;
			}
			cam.move(action, step);
		} else if (action == 5 || action == 6) {
			if (!permitted(d, d.sharedZoom)) {
				return false;
			}
			cam.move(action, step);
		} else if (action == 10 || action == 11) {
			if (!permitted(d, false)) {
				return false;
			}
			Net.rebooted(cam.serial);
		} else if (action != 8 && action != 9) {
			return Cloud.fail(Cloud.BAD_PARAM, "ptz " + action);
		}
		return true;
	}

	private static final java.util.List<String> QUERIES = java.util.Arrays.asList("50001", "10001", "10011", "10041", "10051");

	/** Only the owner changes the camera; others may query it. */
	private static boolean machineControl(Camera cam, Device d, JAYSDKParam p) {
		try {
			JSONObject cmd = new JSONObject(new String(p.data_pata, 0, p.iPara2, "UTF-8"));
			if (!QUERIES.contains(cmd.optString("control")) && !permitted(d, false)) {
				return false;
			}
			JSONObject reply = cam.handle(cmd);
			if (reply != null) {
				Net.oem(reply.toString().getBytes("UTF-8"));
			}
			return true;
		} catch (Exception e) {
			return Cloud.fail(Cloud.UNSUPPORTED, e.getMessage());
		}
	}

	/** AP mode: the camera whose hotspot the phone is on takes the Wi-Fi settings and joins. */
	private static boolean apMode(JAYSDKParam p) {
		try {
			JSONObject json = new JSONObject(new String(p.data_pata, 0, p.iPara2, "UTF-8"));
			if (!"50031".equals(json.getString("control"))) {
				return Cloud.fail(Cloud.BAD_PARAM, "no device");
			}
			Camera cam = Camera.configureWifi(json.optString("ssid", null), json.optString("password", ""));
			if (cam == null) {
				return Cloud.fail(Cloud.NO_CAMERA_IN_REACH);
			}
			cam.ip = json.optString("ip", null);
			return true;
		} catch (Exception e) {
			return Cloud.fail(Cloud.BAD_PARAM, e.toString());
		}
	}

	/** The recordings on the camera's card (or NVR disks) in [start, end], by OnNvrHistoryList. */
	private static boolean history(Camera cam, int channel, int start, int end) {
		if (end < start) {
			return Cloud.fail(Cloud.BAD_PARAM, "time");
		}
		List<long[]> spans = cam.recordings(start, end);
		int[] starts = new int[spans.size()];
		int[] ends = new int[spans.size()];
		for (int i = 0; i < starts.length; i++) {
			starts[i] = (int) spans.get(i)[0];
			ends[i] = (int) spans.get(i)[1];
		}
		Net.history(cam.serial, channel, starts, ends);
		return true;
	}
}
