// Stands in for the native web and account half of libAYClient_SDK_Android (JAYWebSDK's native
// methods): each call is answered from the stand-in cloud's state (Cloud) and the cameras (Camera).
// String arguments arrive URL-encoded where ClientModel encodes them, as the native library passes
// them on to the cloud's HTTP API.
package dramerio.host.sdk;

import java.io.File;
import java.io.FileWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.tallanor.client.sdk.AYClientSDKCallBack;
import com.tallanor.client.sdk.JAYSDKParam;
import com.tallanor.client.sdk.JAlarmSetting;
import com.tallanor.client.sdk.JChannelFullInfo;
import com.tallanor.client.sdk.JCloudStorageInfo;
import com.tallanor.client.sdk.JDeviceBasic;
import com.tallanor.client.sdk.JMarketInfo;
import com.tallanor.client.sdk.JRateSetting;
import com.tallanor.client.sdk.JShareThird;
import com.tallanor.client.sdk.JUserInfo;
import com.tallanor.client.sdk.base.web.JAYWebCfg;
import com.tallanor.client.sdk.base.web.JAYWebSDK;

import dramerio.host.WebStandIn;
import dramerio.host.sdk.Cloud.Account;
import dramerio.host.sdk.Cloud.Device;

/**
 * No server is contacted. Accounts, codes, devices, shares and cloud recordings are kept in the
 * in-memory Cloud state, guarded by the Cloud class lock, and errors are recorded through
 * Cloud.fail so that GetLastErrorCode can return them. Verification codes and mails are printed to
 * standard output, while share links and playlists are built locally.
 */
@Implements(JAYWebSDK.class)
public class ShadowJAYWebSDK {
	static final String VERSION = "AYClient stand-in 1.0";
	static final String[] RATE_NAMES = { "HD", "SD" };
	static final int[] RATE_VALUES = { 1000, 500 };
	static String oemKey, companyDomain;
	static int phoneType, phoneVersion;

	// ------------------------------------------------------------------ 1 system

	@Implementation
	protected void SetLanguage(String strLanguage) {
		synchronized (Cloud.class) {
			Cloud.check();
			Cloud.language = strLanguage == null ? "en" : strLanguage;
		}
	}

	@Implementation
	protected void SetOemKey(String strOEMKey) {
		synchronized (Cloud.class) {
			oemKey = strOEMKey;
		}
	}

	@Implementation
	protected void SetCompanyMode(String strCompanyMode) {
		synchronized (Cloud.class) {
			companyDomain = strCompanyMode;
		}
	}

	@Implementation
	protected String GetVersion() {
		return VERSION;
	}

	@Implementation
	protected String GetJarVersion() {
		return VERSION;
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
	protected boolean Init(JAYWebCfg jConfig) {
		synchronized (Cloud.class) {
			Cloud.check();
			Cloud.initialised = true;
			return Cloud.ok();
		}
	}

	// ------------------------------------------------------------------ 2 user

	@Implementation
	protected boolean RequestRegCode(String strUserName, int type) {
		synchronized (Cloud.class) {
			String name = dec(strUserName);
			if (!ready() || !validName(name)) {
				return false;
			}
			if (type != 1 && type != 2) {
				return Cloud.fail(Cloud.BAD_PARAM, "mode " + type);
			}
			boolean exists = Cloud.accounts.containsKey(name);
			if (type == 1 && exists) {
				return Cloud.fail(Cloud.ACCOUNT_EXISTS);
			}
			if (type == 2 && !exists) {
				return Cloud.fail(Cloud.NO_ACCOUNT);
			}
			String code = Cloud.newCode();
			Cloud.codes.put(type + ":" + name, new String[] { code, String.valueOf(Cloud.now() + 600) });
			Cloud.lastCodes.put(name, code);
			// The verification code is printed to standard output instead of being sent by SMS or
			// e-mail. It is stored under mode and name with an expiry of now plus 600 seconds, and
			// takeCode removes it on its first successful use.
			System.out.println("[stand-in cloud] " + (isEmail(name) ? "E-mail" : "SMS") + " to " + name + ": your verification code is "
					+ code + (type == 1 ? " (registration)" : " (password reset)") + ", valid for 10 minutes");
			return Cloud.ok();
		}
	}

	/** A phone number needs the code sent to it; an e-mail address is registered at once. */
	@Implementation
	protected boolean Register(String strUserName, String strPassword, String strRegCode) {
		synchronized (Cloud.class) {
			String name = dec(strUserName);
			String password = dec(strPassword);
			if (!ready() || !validName(name) || !validPassword(password)) {
				return false;
			}
			if (Cloud.accounts.containsKey(name)) {
				return Cloud.fail(Cloud.ACCOUNT_EXISTS);
			}
			if (!isEmail(name) && !takeCode(1, name, dec(strRegCode))) {
				return false;
			}
			Account a = new Account();
			a.name = name;
			a.password = password;
			a.nick = name;
			a.id = String.valueOf(10000 + ++Cloud.counter);
			a.registered = Cloud.now();
			Cloud.accounts.put(name, a);
			if (isEmail(name)) {
				System.out.println("[stand-in cloud] E-mail to " + name + ": your account is registered");
			}
			return Cloud.ok();
		}
	}

	/** Arguments as AYClientSDKModel passes them: user, new password, code. */
	@Implementation
	protected boolean RetrieveAccount(String strUserName, String strSmsCode, String strNewPassword) {
		synchronized (Cloud.class) {
			String name = dec(strUserName);
			String password = dec(strSmsCode);
			if (!ready()) {
				return false;
			}
			Account a = Cloud.accounts.get(name);
			if (a == null) {
				return Cloud.fail(Cloud.NO_ACCOUNT);
			}
			if (!validPassword(password) || !takeCode(2, name, dec(strNewPassword))) {
				return false;
			}
			a.password = password;
			return Cloud.ok();
		}
	}

	@Implementation
	protected boolean Login(String strUserName, String strPassword) {
		synchronized (Cloud.class) {
			if (!ready()) {
				return false;
			}
			Account a = Cloud.accounts.get(dec(strUserName));
			if (a == null) {
				return Cloud.fail(Cloud.NO_ACCOUNT);
			}
			if (a.password == null || !a.password.equals(dec(strPassword))) {
				return Cloud.fail(Cloud.WRONG_PASSWORD);
			}
			return signIn(a);
		}
	}

	@Implementation
	protected boolean Logout() {
		synchronized (Cloud.class) {
			if (user() == null) {
				return false;
			}
			Cloud.loginTokens.remove(Cloud.loginToken);
			WebStandIn.signOut(Cloud.loginToken);
			Cloud.session = null;
			Cloud.loginToken = null;
			return Cloud.ok();
		}
	}

	/** Arguments as AYClientSDKModel.thirdOauth passes them: app id, open id, token, platform. */
	@Implementation
	protected boolean ThirdOauth(String strType, String strCode, String strAppId, String strPassword) {
		synchronized (Cloud.class) {
			String openId = dec(strCode);
			String platform = dec(strPassword);
			if (!ready()) {
				return false;
			}
			if (empty(openId) || empty(dec(strAppId)) || empty(platform)) {
				return Cloud.fail(Cloud.BAD_THIRD_PARTY);
			}
			String name = platform + ":" + openId;
			Account a = Cloud.accounts.get(name);
			if (a == null) {
				a = new Account();
				a.name = name;
				a.nick = platform + " " + openId.substring(Math.max(0, openId.length() - 6));
				a.id = String.valueOf(10000 + ++Cloud.counter);
				a.registered = Cloud.now();
				Cloud.accounts.put(name, a);
			}
			return signIn(a);
		}
	}

	@Implementation
	protected byte[] GetLoginToken() {
		synchronized (Cloud.class) {
			return user() == null ? null : Cloud.loginToken.getBytes();
		}
	}

	@Implementation
	protected boolean GetUserInfo(JUserInfo jUserInfo) {
		synchronized (Cloud.class) {
			Account a = user();
			if (a == null) {
				return false;
			}
			Cloud.set(jUserInfo, "strUserId", a.id);
			Cloud.set(jUserInfo, "strNickName", a.nick);
			Cloud.set(jUserInfo, "strRealName", "");
			Cloud.set(jUserInfo, "strEmail", isEmail(a.name) ? a.name : "");
			Cloud.set(jUserInfo, "strMobile", isPhone(a.name) ? a.name : "");
			// strSourceIp is always the loopback address rather than the address the client
			// connected from.
			Cloud.set(jUserInfo, "strSourceIp", "127.0.0.1");
			Cloud.set(jUserInfo, "strRegisterTime", String.valueOf(a.registered));
			Cloud.set(jUserInfo, "strLastUpdateTime", String.valueOf(Cloud.now()));
			Cloud.set(jUserInfo, "strLoginToken", Cloud.loginToken);
			Cloud.set(jUserInfo, "strHead", "");
			return Cloud.ok();
		}
	}

	@Implementation
	protected boolean UserConfig(int configType, JAYSDKParam jInParam) {
		synchronized (Cloud.class) {
			Account a = user();
			if (a == null) {
				return false;
			}
			if (configType == 1) {
				String nick = dec(jInParam.strPara1);
				if (empty(nick) || nick.length() > 32) {
					return Cloud.fail(Cloud.BAD_PARAM, "nickname");
				}
				a.nick = nick;
			} else if (configType == 2) {
				if (a.password == null || !a.password.equals(dec(jInParam.strPara1))) {
					return Cloud.fail(Cloud.WRONG_PASSWORD);
				}
				if (!validPassword(dec(jInParam.strPara2))) {
					return false;
				}
				a.password = dec(jInParam.strPara2);
			} else if (configType == 3) {
				jInParam.strPara1 = a.nick;
			} else {
				return Cloud.fail(Cloud.BAD_PARAM, "config " + configType);
			}
			return Cloud.ok();
		}
	}

	@Implementation
	protected void SetPhoneInfo(int iPhoneType, int iExpireTime) {
		synchronized (Cloud.class) {
			phoneType = iPhoneType;
			phoneVersion = iExpireTime;
		}
	}

	/** The hardware-decoder blacklist mask of a phone model: no model is on the list here. */
	@Implementation
	protected int QueryPhoneType(String strPhoneNum) {
		synchronized (Cloud.class) {
			Cloud.check();
			Cloud.ok();
			return 0;
		}
	}

	@Implementation
	protected boolean CheckDeviceOnline(String strDeviceId) {
		synchronized (Cloud.class) {
			if (!ready()) {
				return false;
			}
			Camera.hearSmartWifi();
			Camera cam = Camera.get(dec(strDeviceId));
			if (cam == null) {
				return Cloud.fail(Cloud.NO_DEVICE);
			}
			return cam.online ? Cloud.ok() : Cloud.fail(Cloud.OFFLINE);
		}
	}

	// ------------------------------------------------------------------ 3 shared device, alarms

	@Implementation
	protected boolean GetGrantUsers(JDeviceBasic jDeviceBasic, ArrayList<String> strUserName) {
		synchronized (Cloud.class) {
			Device d = access(jDeviceBasic, false);
			if (d == null) {
				return false;
			}
			strUserName.addAll(d.shared);
			return Cloud.ok();
		}
	}

	@Implementation
	protected boolean GetAlarmSettings(JDeviceBasic jDeviceBasic, ArrayList<JAlarmSetting> alarmList) {
		synchronized (Cloud.class) {
			Device d = access(jDeviceBasic, false);
			if (d == null) {
				return false;
			}
			for (String[] s : d.alarmSettings) {
				JAlarmSetting as = new JAlarmSetting();
				Cloud.set(as, "strSetId", s[0]);
				Cloud.set(as, "strDeviceAutoId", d.autoId);
				Cloud.set(as, "iChannelId", Integer.parseInt(s[1]));
				Cloud.set(as, "strStartTime", s[2]);
				Cloud.set(as, "strEndTime", s[3]);
				Cloud.set(as, "iInterval", Integer.parseInt(s[4]));
				alarmList.add(as);
			}
			return Cloud.ok();
		}
	}

	@Implementation
	protected boolean AddAlarmSetting(JDeviceBasic jDeviceBasic, JAlarmSetting alarmInfo) {
		synchronized (Cloud.class) {
			Device d = access(jDeviceBasic, true);
			if (d == null) {
				return false;
			}
			int start, end;
			try {
				start = Integer.parseInt(alarmInfo.getStartTime());
				end = Integer.parseInt(alarmInfo.getEndTime());
			} catch (NumberFormatException e) {
				return Cloud.fail(Cloud.BAD_PARAM, "time");
			}
			if (start < 0 || end > 86400 || start >= end || alarmInfo.getInterval() < 0
					|| alarmInfo.getChannelId() < 1 || alarmInfo.getChannelId() > Camera.get(d.serial).channels) {
				return Cloud.fail(Cloud.BAD_PARAM, "period");
			}
			if (d.alarmSettings.size() >= 5) {
				return Cloud.fail(Cloud.ALARM_SETTINGS_FULL);
			}
			d.alarmSettings.add(new String[] { "AS" + ++Cloud.counter, String.valueOf(alarmInfo.getChannelId()), String.valueOf(start),
					String.valueOf(end), String.valueOf(alarmInfo.getInterval()) });
			return Cloud.ok();
		}
	}

	@Implementation
	protected boolean RemoveAlarmSetting(JDeviceBasic jDeviceBasic, JAlarmSetting alarmInfo) {
		synchronized (Cloud.class) {
			Device d = access(jDeviceBasic, true);
			if (d == null) {
				return false;
			}
			for (String[] s : d.alarmSettings) {
				if (s[0].equals(alarmInfo.getSetId())) {
					d.alarmSettings.remove(s);
					return Cloud.ok();
				}
			}
			return Cloud.fail(Cloud.NO_ALARM_SETTING);
		}
	}

	// ------------------------------------------------------------------ 4 device

	/** Arguments as AYClientSDKModel passes them: group, type (0 all, 2 NVR, 3 IPC), page, size. */
	@Implementation
	protected boolean QueryVideoSquareDeviceList(int iPageIndex, int iPageSize, int iCatetoryId, int iAreaId,
			ArrayList<JDeviceBasic> deviceList) {
		synchronized (Cloud.class) {
			int type = iPageSize, page = iCatetoryId, size = iAreaId;
			if (!ready()) {
				return false;
			}
			if (page < 0 || size <= 0) {
				return Cloud.fail(Cloud.BAD_PARAM, "page");
			}
			List<Device> square = new ArrayList<Device>();
			for (Device d : Cloud.devices.values()) {
				if (d.publicChannel > 0 && (type == 0 || typeId(Camera.get(d.serial)) == type)) {
					square.add(d);
				}
			}
			Collections.sort(square, new Comparator<Device>() {
				@Override
				public int compare(Device a, Device b) {
					return Long.compare(b.publicSince, a.publicSince);
				}
			});
			for (int i = page * size; i < square.size() && i < (page + 1) * size; i++) {
				JDeviceBasic b = new JDeviceBasic();
				fill(b, square.get(i), 2, null);
				deviceList.add(b);
			}
			return Cloud.ok();
		}
	}

	@Implementation
	protected boolean QueryVideoSquareDeviceDetailInfo(int iPageIndex, int iPageSize, JDeviceBasic deviceInfo) {
		synchronized (Cloud.class) {
			if (!ready()) {
				return false;
			}
			Device d = find(deviceInfo);
			if (d == null) {
				return false;
			}
			if (d.publicChannel == 0) {
				return Cloud.fail(Cloud.NOT_PUBLIC);
			}
			d.views++;
			fill(deviceInfo, d, 2, squareToken(d));
			return Cloud.ok();
		}
	}

	@Implementation
	protected boolean QueryDeviceList(ArrayList<JDeviceBasic> deviceList, ArrayList<JDeviceBasic> shareList) {
		synchronized (Cloud.class) {
			Account a = user();
			if (a == null) {
				return false;
			}
			for (Device d : Cloud.devices.values()) {
				if (a.name.equals(d.owner) || d.shared.contains(a.name)) {
					JDeviceBasic b = new JDeviceBasic();
					boolean mine = a.name.equals(d.owner);
					fill(b, d, mine ? 0 : 1, token(d));
					(mine ? deviceList : shareList).add(b);
				}
			}
			return Cloud.ok();
		}
	}

	@Implementation
	protected boolean QueryDeviceDetailInfo(JDeviceBasic jDeviceBasic, ArrayList<JChannelFullInfo> jChannelList) {
		synchronized (Cloud.class) {
			Device d = access(jDeviceBasic, false);
			if (d == null) {
				return false;
			}
			fill(jDeviceBasic, d, Cloud.session.name.equals(d.owner) ? 0 : 1, token(d));
			channels(d, jChannelList, 0);
			return Cloud.ok();
		}
	}

	/** Play information for the public live page: a device in the square, or one of the user's. */
	@Implementation
	protected boolean GetDevicePlayInfo(String strDeviceId, int iChannelId, String strPassword, JDeviceBasic jDeviceBasic,
			ArrayList<JChannelFullInfo> ChannelList) {
		synchronized (Cloud.class) {
			if (!ready()) {
				return false;
			}
			Device d = device(dec(strDeviceId));
			if (d == null) {
				return Cloud.fail(Cloud.NO_DEVICE);
			}
			if (empty(strPassword)) {
				return Cloud.fail(Cloud.BAD_PARAM, "sign");
			}
			if (d.publicChannel > 0) {
				fill(jDeviceBasic, d, 2, squareToken(d));
			} else if (Cloud.session != null && sees(Cloud.session, d)) {
				fill(jDeviceBasic, d, Cloud.session.name.equals(d.owner) ? 0 : 1, token(d));
			} else {
				return Cloud.fail(Cloud.NOT_PUBLIC);
			}
			return channels(d, ChannelList, iChannelId) ? Cloud.ok() : Cloud.fail(Cloud.BAD_PARAM, "channel " + iChannelId);
		}
	}

	/**
	 * Binds a camera to the account; a camera bound elsewhere is added as shared when its owner
	 * has turned the grant on and a place is left.
	 */
	@Implementation
	protected boolean AddDevice(String strDeviceId, String strDevicePassword, JDeviceBasic jDeviceBasic) {
		synchronized (Cloud.class) {
			Account a = user();
			if (a == null) {
				return false;
			}
			String serial = dec(strDeviceId);
			Camera cam = Camera.get(serial);
			if (cam == null) {
				return Cloud.fail(Cloud.NO_DEVICE, serial);
			}
			Device d = Cloud.devices.get(serial);
			if (d != null && sees(a, d)) {
				return Cloud.fail(Cloud.ADDED_ALREADY);
			}
			if (d == null) {
				d = new Device(serial, String.valueOf(900000 + ++Cloud.counter));
				d.owner = a.name;
				String name = dec(strDevicePassword);
				d.name = empty(name) ? (cam.nvr ? "NVR " : "Camera ") + serial.substring(Math.max(0, serial.length() - 4)) : name;
				d.added = Cloud.now();
				Cloud.devices.put(serial, d);
			} else if (!d.grant) {
				return Cloud.fail(Cloud.BOUND_ELSEWHERE);
			} else if (d.shared.size() >= d.maxGrant) {
				return Cloud.fail(Cloud.GRANT_FULL);
			} else {
				d.shared.add(a.name);
			}
			fill(jDeviceBasic, d, a.name.equals(d.owner) ? 0 : 1, token(d));
			return Cloud.ok();
		}
	}

	/** The owner unbinds the device (its shares and settings go with it); a shared user leaves it. */
	@Implementation
	protected boolean RemoveDevice(JDeviceBasic jDeviceBasic) {
		synchronized (Cloud.class) {
			Device d = access(jDeviceBasic, false);
			if (d == null) {
				return false;
			}
			if (Cloud.session.name.equals(d.owner)) {
				Cloud.devices.remove(d.serial);
				Net.dropSessions(d.serial);
			} else {
				d.shared.remove(Cloud.session.name);
			}
			return Cloud.ok();
		}
	}

	@Implementation
	protected boolean QueryDeviceMarketInfo(JDeviceBasic jDeviceBasic, JMarketInfo marketInfo) {
		synchronized (Cloud.class) {
			Device d = access(jDeviceBasic, false);
			if (d == null) {
				return false;
			}
			if (d.publicChannel == 0) {
				return Cloud.fail(Cloud.NOT_PUBLIC);
			}
			Cloud.set(marketInfo, "strMarketId", "M" + d.autoId);
			Cloud.set(marketInfo, "strDeviceAutoId", d.autoId);
			Cloud.set(marketInfo, "strVideoStatus", Camera.get(d.serial).online ? "1" : "0");
			Cloud.set(marketInfo, "strChannelId", String.valueOf(d.publicChannel));
			Cloud.set(marketInfo, "strDescription", d.name);
			Cloud.set(marketInfo, "strMarketGroupId", "1");
			Cloud.set(marketInfo, "strShareFrom", Cloud.accounts.get(d.owner).nick);
			return Cloud.ok();
		}
	}

	/** The config types of JCommon.DeviceConfig; all but renaming are the owner's. */
	@Implementation
	protected boolean DeviceConfig(JDeviceBasic jDeviceBasic, int iConfigType, JAYSDKParam jInParam) {
		synchronized (Cloud.class) {
			Device d = access(jDeviceBasic, iConfigType > 1);
			if (d == null) {
				return false;
			}
			Camera cam = Camera.get(d.serial);
			boolean on = iConfigType % 2 == 1;
			switch (iConfigType) {
			case 1:
				String name = dec(jInParam.strPara1);
				if (empty(name)) {
					return Cloud.fail(Cloud.BAD_PARAM, "name");
				}
				if (Cloud.session.name.equals(d.owner)) {
					d.name = name;
				} else {
					d.alias.put(Cloud.session.name, name);
				}
				break;
			case 2:
				if (jInParam.iPara1 < 1 || jInParam.iPara1 > cam.channels || empty(dec(jInParam.strPara2))) {
					return Cloud.fail(Cloud.BAD_PARAM, "channel name");
				}
				d.channelNames.put(jInParam.iPara1, dec(jInParam.strPara2));
				break;
			case 3:
			case 4:
				d.grant = on;
				if (!on) {
					d.shared.clear();
				}
				break;
			case 5:
				if (jInParam.iPara1 < 1 || jInParam.iPara1 > cam.channels) {
					return Cloud.fail(Cloud.BAD_PARAM, "channel " + jInParam.iPara1);
				}
				if (d.privacy) {
					return Cloud.fail(Cloud.NOT_ALLOWED, "private mode is on");
				}
				d.publicChannel = jInParam.iPara1;
				d.publicRate = jInParam.iPara2 > 0 ? jInParam.iPara2 : RATE_VALUES[0];
				d.publicSince = Cloud.now();
				break;
			case 6:
				d.publicChannel = 0;
				break;
			case 7:
				if (d.planEnd <= Cloud.now()) {
					return Cloud.fail(Cloud.NO_CLOUD_PLAN);
				}
				d.cloudRate = jInParam.iPara2;
				if (!d.cloudOn()) {
					d.cloudSpans.add(new long[] { Cloud.now(), Long.MAX_VALUE });
				}
				break;
			case 8:
				if (d.cloudOn()) {
					d.cloudSpans.get(d.cloudSpans.size() - 1)[1] = Cloud.now();
				}
				break;
			case 9:
			case 10:
				d.alarm = on;
				break;
			case 11:
			case 12:
				if (d.privacy != on) {
					d.privacy = on;
					Net.privacy(d.serial, on);
				}
				break;
			case 13:
			case 14:
				d.sharedController = on;
				break;
			case 15:
			case 16:
				d.sharedPantilt = on;
				break;
			case 17:
			case 18:
				d.sharedIntercom = on;
				break;
			case 19:
			case 20:
				d.sharedZoom = on;
				break;
			default:
				return Cloud.fail(Cloud.BAD_PARAM, "config " + iConfigType);
			}
			return Cloud.ok();
		}
	}

	/** A live link to a channel, valid for iTimeOut seconds. */
	@Implementation
	protected boolean ShareThirdPlatform(String strThirdObject, JDeviceBasic jDeviceBasic, int iChannelId,
			int iChannelPassword, int iTimeOut, String strDevicePassword, JShareThird shareInfo) {
		synchronized (Cloud.class) {
			Device d = access(jDeviceBasic, false);
			if (d == null) {
				return false;
			}
			if (iTimeOut <= 0 || iChannelId < 1 || iChannelId > Camera.get(d.serial).channels) {
				return Cloud.fail(Cloud.BAD_PARAM, "share");
			}
			// The link is built locally from a new token. The shareLinks entry records only the
			// device serial and the expiry time, which is now plus iTimeOut seconds.
			String url = "http://live.share.example/s/" + Cloud.newToken().substring(0, 12) + "?ch=" + iChannelId + "&rate=" + iChannelPassword;
			Cloud.shareLinks.put(url, new String[] { d.serial, String.valueOf(Cloud.now() + iTimeOut) });
			String note = dec(strDevicePassword);
			Cloud.set(shareInfo, "strTitle", d.name);
			Cloud.set(shareInfo, "strCenter", "Live from " + d.name + (empty(note) ? "" : ": " + note) + " (" + (iTimeOut / 3600) + " h)");
			Cloud.set(shareInfo, "strUrl", url);
			return Cloud.ok();
		}
	}

	// ------------------------------------------------------------------ 5 cloud

	@Implementation
	protected boolean CloudStorage(JDeviceBasic jDeviceBasic, JCloudStorageInfo info) {
		synchronized (Cloud.class) {
			Device d = access(jDeviceBasic, false);
			if (d == null) {
				return false;
			}
			Cloud.set(info, "strStartTime", String.valueOf(d.planStart));
			Cloud.set(info, "strEndTime", String.valueOf(d.planEnd));
			Cloud.set(info, "iChannelId", 1);
			Cloud.set(info, "iCycle", d.cycleDays * 86400);
			Cloud.set(info, "iIsCloud", d.cloudOn() ? 1 : 0);
			Cloud.set(info, "iUploadRate", d.cloudRate);
			Cloud.set(info, "iUploadCount", Cloud.cloudSlots(d, 0, Long.MAX_VALUE).size());
			Cloud.set(info, "strDeviceAutoId", d.autoId);
			Cloud.set(info, "strQueryInfo", "");
			return Cloud.ok();
		}
	}

	/**
	 * The stored video in [start, end] as one record per hour: each bit of strQueryInfo marks a
	 * stored 20-second slot from the record's start (see Transform.Bytes2BitsString).
	 */
	@Implementation
	protected boolean QueryCloudHistory(String strDeviceId, int iChannelId, String strStartTime, String strEndTime,
			String strDevicePassword, ArrayList<JCloudStorageInfo> list) {
		synchronized (Cloud.class) {
			Device d = cloudDevice(strDeviceId, strDevicePassword);
			if (d == null) {
				return false;
			}
			long start, end;
			try {
				start = Long.parseLong(strStartTime);
				end = Long.parseLong(strEndTime);
			} catch (NumberFormatException e) {
				return Cloud.fail(Cloud.BAD_PARAM, "time");
			}
			TreeMap<Long, Boolean> slots = Cloud.cloudSlots(d, start, end);
			for (long hour = start / 3600 * 3600; hour < end && !slots.isEmpty(); hour += 3600) {
				Map<Long, Boolean> inHour = slots.subMap(hour, hour + 3600);
				if (inHour.isEmpty()) {
					continue;
				}
				char[] bytes = new char[23];
				for (long t : inHour.keySet()) {
					int i = (int) (t - hour) / 20;
					bytes[i / 8] |= 0x80 >> (i % 8);
				}
				JCloudStorageInfo info = new JCloudStorageInfo();
				Cloud.set(info, "strStartTime", String.valueOf(hour));
				Cloud.set(info, "strEndTime", String.valueOf(hour + 3600));
				Cloud.set(info, "iChannelId", iChannelId);
				Cloud.set(info, "iCycle", d.cycleDays * 86400);
				Cloud.set(info, "iIsCloud", d.cloudOn() ? 1 : 0);
				Cloud.set(info, "iUploadRate", d.cloudRate);
				Cloud.set(info, "iUploadCount", inHour.size());
				Cloud.set(info, "strDeviceAutoId", d.autoId);
				Cloud.set(info, "strQueryInfo", new String(bytes));
				list.add(info);
			}
			return Cloud.ok();
		}
	}

	/**
	 * Arguments as AYClientSDKModel passes them: device, channel, start, end (seconds), sign, and the
	 * buffer the URL goes into. The URL is a file: playlist on this machine listing the stored slots.
	 */
	@Implementation
	protected boolean GetM3u8FileURL(String strDevicePassword, int iChannelId, int iRemoteChannelId, int iFileId,
			String strRootPath, byte[] strURL) {
		synchronized (Cloud.class) {
			Device d = cloudDevice(strDevicePassword, strRootPath);
			if (d == null) {
				return false;
			}
			TreeMap<Long, Boolean> slots = Cloud.cloudSlots(d, iRemoteChannelId, iFileId);
			if (slots.isEmpty()) {
				return Cloud.fail(Cloud.NO_RECORDING);
			}
			StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:20\n");
			for (long t : slots.keySet()) {
				m3u8.append("#EXTINF:20.0,\n").append(d.autoId).append('_').append(iChannelId).append('_').append(t).append(".ts\n");
			}
			m3u8.append("#EXT-X-ENDLIST\n");
			try {
				// This method writes only the playlist, into the system temp folder; the segment
				// names it lists are not files it creates.
				File dir = new File(System.getProperty("java.io.tmpdir"), "stand-in-cloud");
				dir.mkdirs();
				File file = new File(dir, d.autoId + "_" + iChannelId + "_" + iRemoteChannelId + "_" + iFileId + ".m3u8");
				FileWriter w = new FileWriter(file);
				w.write(m3u8.toString());
				w.close();
				byte[] url = file.toURI().toString().getBytes("UTF-8");
				if (url.length >= strURL.length) {
					return Cloud.fail(Cloud.FILE_ERROR, "URL too long");
				}
				System.arraycopy(url, 0, strURL, 0, url.length);
			} catch (Exception e) {
				return Cloud.fail(Cloud.FILE_ERROR, e.toString());
			}
			return Cloud.ok();
		}
	}

	// ------------------------------------------------------------------ helpers

	static String dec(String s) {
		try {
			return s == null ? null : URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static boolean isEmail(String s) {
		return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	static boolean isPhone(String s) {
		return s != null && s.matches("\\+?[0-9]{5,15}");
	}

	private static boolean validName(String name) {
		return isEmail(name) || isPhone(name) || Cloud.fail(Cloud.BAD_NAME);
	}

	private static boolean validPassword(String password) {
		return (password != null && password.length() >= 6 && password.length() <= 16) || Cloud.fail(Cloud.BAD_PASSWORD);
	}

	private static boolean takeCode(int mode, String name, String code) {
		String[] issued = Cloud.codes.get(mode + ":" + name);
		if (issued == null || !issued[0].equals(code) || Long.parseLong(issued[1]) < Cloud.now()) {
			return Cloud.fail(Cloud.BAD_CODE);
		}
		Cloud.codes.remove(mode + ":" + name);
		return true;
	}

	static boolean ready() {
		Cloud.check();
		return Cloud.initialised ? Cloud.ok() : Cloud.fail(Cloud.NOT_INITIALISED);
	}

	private static boolean signIn(Account a) {
		Cloud.session = a;
		Cloud.loginToken = Cloud.newToken();
		Cloud.loginTokens.put(Cloud.loginToken, a.name);
		WebStandIn.signIn(Cloud.loginToken, a.name);
		return Cloud.ok();
	}

	/** The signed-in account, or null with the error set. */
	static Account user() {
		if (!ready()) {
			return null;
		}
		if (Cloud.session == null) {
			Cloud.fail(Cloud.NOT_LOGGED_IN);
		}
		return Cloud.session;
	}

	static Device device(String serialOrAutoId) {
		if (serialOrAutoId == null) {
			return null;
		}
		for (Device d : Cloud.devices.values()) {
			if (serialOrAutoId.equals(d.serial) || serialOrAutoId.equals(d.autoId)) {
				return d;
			}
		}
		return null;
	}

	private static Device find(JDeviceBasic b) {
		Device d = device(b.getDeviceSN() != null ? b.getDeviceSN() : b.getDeviceAutoId());
		if (d == null) {
			Cloud.fail(Cloud.NO_DEVICE);
		}
		return d;
	}

	static boolean sees(Account a, Device d) {
		return a.name.equals(d.owner) || d.shared.contains(a.name);
	}

	/** The device of b when the signed-in account sees it (owns it, if ownerOnly). */
	static Device access(JDeviceBasic b, boolean ownerOnly) {
		Account a = user();
		Device d = a == null ? null : find(b);
		if (d == null) {
			return null;
		}
		if (ownerOnly ? !a.name.equals(d.owner) : !sees(a, d)) {
			Cloud.fail(sees(a, d) ? Cloud.NOT_ALLOWED : Cloud.NO_DEVICE);
			return null;
		}
		return d;
	}

	private static Device cloudDevice(String id, String sign) {
		Device d = user() == null ? null : device(dec(id));
		if (d == null || !sees(Cloud.session, d)) {
			Cloud.fail(Cloud.session == null ? Cloud.NOT_LOGGED_IN : Cloud.NO_DEVICE);
			return null;
		}
		if (empty(sign)) {
			Cloud.fail(Cloud.BAD_PARAM, "sign");
			return null;
		}
		return d;
	}

	/** The play token the signed-in account gets for a device. */
	static String token(Device d) {
		return UUID.nameUUIDFromBytes((Cloud.loginToken + d.serial).getBytes()).toString().replace("-", "");
	}

	static String squareToken(Device d) {
		return UUID.nameUUIDFromBytes(("square" + d.serial + d.publicSince).getBytes()).toString().replace("-", "");
	}

	static int typeId(Camera cam) {
		return cam.nvr ? 2 : 3;
	}

	/** Fills b as the native library does, through its private fields. */
	static void fill(JDeviceBasic b, Device d, int owner, String token) {
		Camera cam = Camera.get(d.serial);
		String name = Cloud.session != null && d.alias.containsKey(Cloud.session.name) ? d.alias.get(Cloud.session.name) : d.name;
		Cloud.set(b, "iChannelNum", cam.channels);
		Cloud.set(b, "iDeviceTypeId", typeId(cam));
		Cloud.set(b, "iDeviceParaFlag", 0);
		Cloud.set(b, "iDeviceStatus", cam.online ? 1 : 0);
		Cloud.set(b, "strDeviceAutoId", d.autoId);
		Cloud.set(b, "strFirstAccessTime", String.valueOf(d.added));
		Cloud.set(b, "strToken", token);
		Cloud.set(b, "device_name", name);
		Cloud.set(b, "area_info", "");
		Cloud.set(b, "strAddTime", String.valueOf(d.added));
		Cloud.set(b, "strUploadRate", String.valueOf(owner == 2 ? d.publicRate : RATE_VALUES[0]));
		Cloud.set(b, "strDeviceSN", d.serial);
		Cloud.set(b, "strLastUpdateTime", String.valueOf(Cloud.now()));
		Cloud.set(b, "strVersion", cam.firmware);
		Cloud.set(b, "channel_mask", cam.channelMask());
		Cloud.set(b, "iDeviceOwner", owner);
		// factory_name is one fixed name for every device, and model_name is built from the camera
		// type and channel count rather than read from the camera.
		Cloud.set(b, "factory_name", "Tallanor");
		Cloud.set(b, "model_name", cam.nvr ? "NVR-" + cam.channels : "IPC");
		Cloud.set(b, "desc_info", "");
		Cloud.set(b, "iGrantState", d.grant ? 1 : 0);
		Cloud.set(b, "iAlarmState", d.alarm ? 1 : 0);
		Cloud.set(b, "iScreenDirectionState", 0);
		// What the camera can do (the player offers pan, tilt, presets and zoom by these): the
		// IPC cameras here pan, tilt and zoom.
		Cloud.set(b, "iHorizontalRotationState", cam.nvr ? 0 : 1);
		Cloud.set(b, "iVerticalRotationState", cam.nvr ? 0 : 1);
		Cloud.set(b, "iZoomState", cam.nvr ? 0 : 1);
		Cloud.set(b, "iLiveSwitch", d.privacy ? 1 : 0);
		Cloud.set(b, "iSharedControllerSwitch", d.sharedController ? 1 : 0);
		Cloud.set(b, "iSharedPantiltSwitch", d.sharedPantilt ? 1 : 0);
		Cloud.set(b, "iSharedIntercomSwitch", d.sharedIntercom ? 1 : 0);
		Cloud.set(b, "iCanPosition", owner == 0 || d.sharedPantilt ? 1 : 0);
		Cloud.set(b, "iSharedZoomSwitch", d.sharedZoom ? 1 : 0);
		Cloud.set(b, "iViewCount", d.views);
		JRateSetting[] rates = new JRateSetting[owner == 2 ? 1 : RATE_VALUES.length];
		for (int i = 0; i < rates.length; i++) {
			rates[i] = new JRateSetting();
			Cloud.set(rates[i], "strRateName", owner == 2 ? (d.publicRate >= RATE_VALUES[0] ? "HD" : "SD") : RATE_NAMES[i]);
			Cloud.set(rates[i], "iRateValue", owner == 2 ? d.publicRate : RATE_VALUES[i]);
		}
		Cloud.set(b, "rate_count", rates.length);
		Cloud.set(b, "rates", rates);
		// No preview picture is offered: the preview URL is always empty.
		Cloud.set(b, "prev_photo_url", "");
	}

	/** The channels of d (only channel `only`, when it is not 0). */
	static boolean channels(Device d, List<JChannelFullInfo> list, int only) {
		Camera cam = Camera.get(d.serial);
		for (int i = 1; i <= cam.channels; i++) {
			if (only != 0 && only != i) {
				continue;
			}
			JChannelFullInfo c = new JChannelFullInfo();
			Cloud.set(c, "iChannelId", i);
			Cloud.set(c, "strChannelName", d.channelNames.containsKey(i) ? d.channelNames.get(i) : cam.nvr ? "Channel " + i : d.name);
			Cloud.set(c, "iMaxGrantNum", d.maxGrant);
			Cloud.set(c, "strCloudStartTime", String.valueOf(d.planStart));
			Cloud.set(c, "strCloudEndTime", String.valueOf(d.planEnd));
			list.add(c);
		}
		return !list.isEmpty();
	}
}
