/*
 * Wraps the AYClientSDKModel singleton in one shared object that keeps the signed-in user's device
 * lists, the selected device and its playback state, and turns UI requests into SDK calls. Most
 * methods URL-encode their text arguments as UTF-8, call the SDK, and then copy the SDK's last
 * error into mLastErrorCode and mLastErrorDesc, so a caller can read why a call returned false.
 * The expected order is initSDK and SetSDKCallback first. Then Login or thirdOauth fills the
 * device lists, and SetCurDevice picks a device. After that, LiveAndPlay, SeekAndPlay and the
 * other playback calls build mCameraChannelInfo, which the later player controls reuse. Cloud
 * recordings are fetched with queryCloudHistory and then turned into time ranges by getHistory.
 */
package com.tallanor.client.model;

import android.content.Context;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.model.tools.TimeModel;
import com.tallanor.client.model.tools.Transform;
import com.tallanor.client.sdk.AYClientSDKCallBack;
import com.tallanor.client.sdk.AYClientSDKModel;
import com.tallanor.client.sdk.JAYSDKParam;
import com.tallanor.client.sdk.JAlarmSetting;
import com.tallanor.client.sdk.JCameraChannelInfo;
import com.tallanor.client.sdk.JChannelFullInfo;
import com.tallanor.client.sdk.JCloudStorageInfo;
import com.tallanor.client.sdk.JDeviceBasic;
import com.tallanor.client.sdk.JHistory;
import com.tallanor.client.sdk.JMarketInfo;
import com.tallanor.client.sdk.JShareThird;
import com.tallanor.client.sdk.JUserInfo;
import com.tallanor.client.sdk.base.web.JAYWebCfg;
import com.tallanor.client.sdk.base.web.JAYWebSDK;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 程序核心逻辑,实现SDK的service
 * 
 */
public class ClientModel {
	private String TAG = "__ClientModel";

	/**
	 * Server selectors. Only ServerTest is tested, in getTestURL; any other value there picks the
	 * default request URL.
	 */
	static public final int ServerOnline = 0;
	static public final int ServerDevelop = 1; // 开发服务器
	static public final int ServerTest = 2;

	@Deprecated
	private Context mContext;
	/**
	 * Surface the player draws into. SetSurface takes it from mSurfaceView, ChanageRate can
	 * replace it, and getJAYSDKParam hands it to the SDK each time a channel is started.
	 */
	private Surface mSurface;
	private SurfaceView mSurfaceView;
	private AYClientSDKCallBack mCallback;
	private String mSDKVersion;
	
	public JUserInfo mUserInfo;
	/**
	 * Filled by QueryDeviceList and AddDevice. refreshDeviceList swaps in fresh empty lists rather
	 * than clearing these ones. SetCurDevice assigns an element of these lists to mCurDevice, so
	 * the selected device is normally the same object as a list entry.
	 */
	private ArrayList<JDeviceBasic> mMyDeviceList;
	private ArrayList<JDeviceBasic> mShareDeviceList;
	/**
	 * Created only by QueryVideoSquareDeviceList, so it stays null until that call has run.
	 */
	private ArrayList<JDeviceBasic> mVideoSquareDeviceList;
	/**
	 * Replaced on every GetAlarmSettings call; RemoveAlarmSetting(int) indexes into whatever list
	 * is current.
	 */
	private ArrayList<JAlarmSetting> mAlarmSetting;
	public ArrayList<String> mGrantUsers;
	private ArrayList<JChannelFullInfo> mChannelFullInfo;
	private JShareThird mShareThird;
	private JCloudStorageInfo mCloudStorageInfo;
	/**
	 * Created and filled by queryCloudHistory and read by getHistory, so getHistory depends on a
	 * prior queryCloudHistory call.
	 */
	private ArrayList<JCloudStorageInfo> mCloudStorageInfoList;

	public JMarketInfo mMarketInfo;
	/**
	 * Device that every device-level call works on. It starts as a blank JDeviceBasic and is reset
	 * to a blank one at the start of each SetCurDevice call.
	 */
	public JDeviceBasic mCurDevice;
	/**
	 * Holds the outcome of the last call that refreshed it. Many methods refresh it after success
	 * as well as after failure, so it reflects the SDK's most recent state rather than only
	 * failures.
	 */
	public int mLastErrorCode;
	public String mLastErrorDesc;

	/**
	 * Set once Start or StartSquare has sent the start command, which lets MachineCtrl and
	 * QueryNVRHistory skip starting the player again. StopPlay, Quit, SetSoundVolume and
	 * SetCurDevice clear it.
	 */
	private boolean mIsStart;
	private int mChannelNum = 1; // 接口: StartPlayer从1开始
	/**
	 * Written by setCameraChannelInfo on each start, or seeded with the first rate by MachineCtrl
	 * while still 0. EnablePublic, DisablePublic and ShareThirdPlatform send whatever value it
	 * holds at that moment.
	 */
	private int mChannelRate; // 当前选中通道对应码率
	public JCameraChannelInfo mCameraChannelInfo; // 封装一些关键参数
	/**
	 * While true, Start never reuses a running playback and SeekAndPlay starts the player before
	 * seeking. SetCurDevice, LiveAndPlay, Quit and device-side seeks set it back to true.
	 */
	private boolean mIsFirstSeek;
	/**
	 * Last URL produced by getM3u8FileURL or getTestURL; the constructor sets it to an empty
	 * string.
	 */
	private String mM3u8Url;

	/**
	 * 128 * 1024 = 131072 bytes, the largest datalen that Speak accepts.
	 */
	public static final int Control_PTZ_MAX_DATALEN = 128 * 1024;

	/**
	 * True on the live paths and false after SeekAndPlay. While it is true, Start always takes the
	 * full start path.
	 */
	private boolean mIsLivePlay;
	private boolean mIsKindergarten; // 是否是幼儿园模式，true 幼儿园模式；false 个人模式

	/**
	 * Created eagerly when the class loads; getInstance and getClientModel both return this same
	 * object.
	 */
	private static final ClientModel mClientModel = new ClientModel();

	public boolean initSDK(JAYWebCfg aywebcfg) {
		if (!AYClientSDKModel.getInstance().Init(aywebcfg)) {
			ILog.w(TAG, "Init() fail");
			ILog.w(TAG, "init() fail");
			return false;
		}
		ILog.w(TAG, "Init() success");
		return true;
	}

	/**
	 * Only a failed SDK init makes this return false. A failed phone-type lookup is just logged,
	 * and the OEM key and language are still applied before it returns true.
	 */
	public boolean initSDK(JAYWebCfg aywebcfg, String oemkey, String lang) {
		if (!initSDK(aywebcfg)) {
			ILog.w(TAG, "init cfg fail");
			ILog.w(TAG, "Init fail");
			return false;
		}
		if (!setPhoneType()) {
			ILog.w(TAG, "set phone type fail");
		}
		SetOemKey(oemkey);
		SetLanguage(lang);
		ILog.w(TAG, "Init success");
		return true;
	}
	
	public String GetJarVersion() {
		return AYClientSDKModel.getInstance().GetJarVersion();
	}

	public AYClientSDKCallBack getCallback() {
		return mCallback;
	}

	/**
	 * These getters return read-only views of the live lists. Entries the SDK adds later to the
	 * same list show through the view, but a method that assigns a new list to the field leaves an
	 * earlier view reading the old list.
	 */
	public List<JDeviceBasic> getMyDeviceList() {
		return Collections.unmodifiableList(mMyDeviceList);
	}

	public List<JDeviceBasic> getShareDeviceList() {
		return Collections.unmodifiableList(mShareDeviceList);
	}

	public List<JDeviceBasic> getVideoSquareDeviceList() {
		return Collections.unmodifiableList(mVideoSquareDeviceList);
	}

	public List<JAlarmSetting> getAlarmSettingList() {
		return Collections.unmodifiableList(mAlarmSetting);
	}

	public List<JChannelFullInfo> getChannelFullInfo() {
		return Collections.unmodifiableList(mChannelFullInfo);
	}

	public List<String> getGrantUsers() {
		return Collections.unmodifiableList(mGrantUsers);
	}

	public JShareThird getShareThird() {
		return mShareThird;
	}

	public JCloudStorageInfo getCloudStorageInfo() {
		return mCloudStorageInfo;
	}

	public boolean getKindergarten() {
		return mIsKindergarten;
	}

	/**
	 * 选中的设备对象是否有效。
	 * 
	 * @return true 当前选中设备有效；false 当前选中设备无效。
	 */
	private boolean checkCurDevice() {
		// The missing device is reported both through the callback and through the last-error
		// fields. mCallback is dereferenced here, so SetSDKCallback must have run before any
		// caller reaches this check.
		if (mCurDevice == null) {
			mCallback.OnApiState(ModelError.iCurDeviceNullPoint, ModelError.strCurDeviceNullPoint);
			refreshLastError(ModelError.iCurDeviceNullPoint, ModelError.strCurDeviceNullPoint);
			return false;
		}
		return true;
	}

	/**
	 * 对选中的设备及其码率对象的有效性进行检查。
	 *
	 * @return true 当前选中的设备和码率都有效；false
	 *         当前选中的设备和码率，其中有一个无效。
	 */
	private boolean checkCurDeviceRate() {
		// The rates check runs only after checkCurDevice succeeds, so with no device selected it
		// is the device error that gets reported.
		if (checkCurDevice() && mCurDevice.getRates() == null) {
			mCallback.OnApiState(ModelError.iCurDeviceRatesNullPoint, ModelError.strCurDeviceRatesNullPoint);
			refreshLastError(ModelError.iCurDeviceRatesNullPoint, ModelError.strCurDeviceRatesNullPoint);
			return false;
		}
		return true;
	}

	/**
	 * 程序运行时，传入Context。
	 *
	 * @param c
	 *            Android程序的Context。
	 */
	@Deprecated
	public void SetContext(Context c) {
		mContext = c;
	}

	private void refreshDeviceList() {
		// Assigns new empty lists rather than clearing the old ones, so views taken earlier from
		// getMyDeviceList or getShareDeviceList keep their old contents.
		mMyDeviceList = new ArrayList<JDeviceBasic>();
		mShareDeviceList = new ArrayList<JDeviceBasic>();
	}

	/**
	 * 刷新最后的错误代码及信息。
	 */
	public void refreshLastError() {
		// Pulls the SDK's own last code and description into the local fields.
		refreshLastError(AYClientSDKModel.getInstance().GetLastErrorCode(), AYClientSDKModel.getInstance()
				.GetLastErrorDesc());
	}

	/**
	 * 刷新最后的错误代码及信息。
	 * 
	 * @param errorcode
	 *            错误代码。
	 * @param errordesc
	 *            错误描述信息。
	 */
	public void refreshLastError(int errorcode, String errordesc) {
		mLastErrorCode = 0;
		mLastErrorDesc = "";

		mLastErrorCode = errorcode;
		mLastErrorDesc = errordesc;
	}

	/**
	 * 设置播放用的Surface。
	 * 
	 * @param sv
	 *            播放用的Surface。
	 */
	private void SetPlaySurface(Surface sv) {
		mSurface = sv;
	}

	/**
	 * 设置播放通道SurfaceView，用于设置view不可见。
	 * 
	 * @param v
	 *            播放通道SurfaceView。
	 */
	public void SetSurface(SurfaceView v) {
		mSurfaceView = v;
		// A null view clears the play surface as well. Otherwise the Surface the view's holder
		// holds at this moment is stored for later starts.
		if (v == null) {
			SetPlaySurface(null);
		} else {
			SetPlaySurface(mSurfaceView.getHolder().getSurface());
		}
	}

	/**
	 * 所用的SDK的版本号。
	 * 
	 * @return SDK版本号。
	 */
	public String GetVersion() {
		mSDKVersion = AYClientSDKModel.getInstance().GetVersion();

		return mSDKVersion;
	}

	/**
	 * 设置OEM的key值。
	 * 
	 * @param oemkey
	 *            OEM的key值。
	 */
	public void SetOemKey(String oemkey) {
		AYClientSDKModel.getInstance().SetOemKey(oemkey);
	}

	/**
	 * 查询手机型号对应的掩码。
	 * 
	 * @return 掩码。
	 */
	public int queryPhoneType() {
		// Spaces in the model name become underscores before the lookup, so a model reported as
		// "Model X 2" is queried as "Model_X_2". A negative result means the lookup failed.
		String phone_model = android.os.Build.MODEL.replace(' ', '_');
		ILog.i(TAG, "Phone Model:" + phone_model);
		int phone_type = AYClientSDKModel.getInstance().QueryPhoneType(phone_model);
		if (phone_type >= 0) {
			ILog.i(TAG, "getPhoneType success, phone_type=" + phone_type);
		} else {
			ILog.i(TAG, "getPhoneType faild, phone_type=" + phone_type);
		}
		return phone_type;
	}

	/**
	 * 取手机版本及HD码率下传的掩码，设置手机的硬件编解码黑名单标志。
	 * 
	 * @param type
	 *            手机类型的掩码。
	 */
	public void setBlackList(int type) {
		ILog.i(TAG, "Phone Version:" + android.os.Build.VERSION.RELEASE);
		int phone_ver = 0;
		// The release string is split on dots, for example "4.4.2" gives three parts.
		String tmplist[] = android.os.Build.VERSION.RELEASE.split("\\.");
		if (tmplist != null) {
			// Packs up to four parts into 4-bit fields, using only the first character of each
			// part. The switch falls through, so the first part lands in bits 12-15, the second in
			// 8-11, the third in 4-7 and the fourth in 0-3. For "4.4.2" that is (4<<12) + (4<<8) +
			// (2<<4) = 16384 + 1024 + 32 = 17440; for "9" it is 9<<12 = 36864. A string with more
			// than four parts gives 0.
			switch (tmplist.length) {
			case 4:
				phone_ver += tmplist[3].getBytes()[0] - '0';
			case 3:
				phone_ver += (tmplist[2].getBytes()[0] - '0') << 4;
			case 2:
				phone_ver += (tmplist[1].getBytes()[0] - '0') << 8;
			case 1:
				phone_ver += (tmplist[0].getBytes()[0] - '0') << 12;
				break;
			default:
				phone_ver = 0;
				break;
			}
		}
		// The SDK receives both the phone-type mask and the packed version value.
		AYClientSDKModel.getInstance().SetPhoneInfo(type, phone_ver);
	}

	/**
	 * 设置/配置手机型号掩码,同时将此掩码信息告知SDK。
	 * 
	 * @return true 设备配置成功；false 设备配置失败。
	 */
	public boolean setPhoneType() {
		// When the lookup fails, mask 0 is still sent so the SDK gets the version value. The false
		// return only signals that this fallback was used.
		int phone_type = queryPhoneType();
		if (phone_type >= 0) {
			ILog.i(TAG, "Set black list:" + phone_type);
			ClientModel.getInstance().setBlackList(phone_type);
			return true;
		} else {
			ILog.w(TAG, "Set black list:0(default)");
			ClientModel.getInstance().setBlackList(0);
			return false;
		}
	}

	/**
	 * 设置SDK默认显示的语言。
	 * 
	 * @param language
	 */
	public void SetLanguage(String language) {
		ILog.i(TAG, "ClientModel-->SetLanguage(" + language + ")");
		AYClientSDKModel.getInstance().SetLanguage(language);
	}

	/**
	 * 配置通信用公司域名，区分公司和个人用户，公司用户需要配置公司域名。
	 * 
	 * @param company_domain
	 *            公司域名。
	 */
	public void SetCompanyMode(String company_domain) {
		// PublicLiveModel and the SDK are both told about the domain before the local mode flag
		// changes.
		PublicLiveModel.getInstance().SetCompanyMode(company_domain);
		AYClientSDKModel.getInstance().SetCompanyMode(company_domain);

		// A null or empty domain selects personal mode (mIsKindergarten false); any other text
		// selects company mode.
		if (company_domain == null || company_domain.isEmpty()) {
			mIsKindergarten = false;
			ILog.i(TAG, "Tallanor Changer to Personal");
		} else {
			mIsKindergarten = true;
			ILog.i(TAG, "Tallanor Changer to Company");
		}
	}

	/**
	 * 配置回调对象callback，此callback是SDK的所有动作的返回结果。
	 *
	 * @param callback
	 *            回调对象callback的实现体。
	 */
	public void SetSDKCallback(AYClientSDKCallBack callback) {
		// The same callback object is kept for checkCurDevice's error reports and is also
		// registered with the SDK.
		mCallback = callback;
		AYClientSDKModel.getInstance().SetCallBack(callback);
	}

	/**
	 * 根据用户名及密码获取登录令牌，成功后，用户登录过程结束。
	 *
	 * @param user
	 *            用户名。
	 * @param password
	 *            用户密码。
	 * @return true 登录成功；false 登录失败。
	 */
	public boolean Login(String user, String password) {
		String luser = "";
		String lpassword = "";
		// The device lists are reset before anything else, so a failed login leaves them empty
		// rather than holding the previous account's devices.
		refreshDeviceList();

		try {
			luser = URLEncoder.encode(user, "utf-8");
			lpassword = URLEncoder.encode(password, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}
		// Login succeeds only when both the SDK login and the device-list query that follows it
		// succeed; either failure copies the SDK's error.
		if (!AYClientSDKModel.getInstance().Login(luser, lpassword) || !QueryDeviceList()) {
			refreshLastError();
			return false;
		}

		return true;
	}

	/**
	 * 获取登录的token。
	 * 
	 * @return 返回登录的token。
	 */
	public String getLoginToken() {
		// A token of zero or one character is replaced by the text "token lose", so this method
		// does not return an empty string.
		String token = Transform.Bytes2String(AYClientSDKModel.getInstance().getLoginToken());

		if (token.length() <= 1) {
			token = "token lose";
		}
		return token;
	}

	/**
	 * 根据用户当前令牌注销当前用户。
	 *
	 * @return true 注销成功；false 注销失败。
	 */
	public boolean Logout() {
		// The lists are cleared in place only after the SDK logout succeeds, so a failed logout
		// leaves them as they were.
		if (!AYClientSDKModel.getInstance().Logout()) {
			refreshLastError();
			return false;
		}

		mMyDeviceList.clear();
		mShareDeviceList.clear();
		return true;
	}

	/**
	 * 根据注册手机号获取激活验证码或根据用户登录名获取密码修改的验证码。
	 *
	 * @param user
	 *            用户手机号或登录名。
	 * @param regmode
	 *            用户获取验证码方式。
	 * @return true 激活验证码或密码修改的验证码已发出；false 去验证码出错。
	 */
	private boolean GetRegCode(String user, int regmode) {
		// Only the register and change-password modes reach the SDK. Any other mode records a mode
		// error and returns false without sending a request.
		String cuser = "";
		boolean bReturn = false;
		try {
			cuser = URLEncoder.encode(user, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}
		switch (regmode) {
		case AYClientSDKModel.RequestRegCode_Mode_Register:
			bReturn = AYClientSDKModel.getInstance().RequestRegCode(cuser, AYClientSDKModel.RequestRegCode_Mode_Register);
			break;
		case AYClientSDKModel.RequestRegCode_Mode_ChangeWord:
			bReturn = AYClientSDKModel.getInstance().RequestRegCode(cuser, AYClientSDKModel.RequestRegCode_Mode_ChangeWord);
			break;
		default:
			refreshLastError(ModelError.iRequestRegCode_Mode, ModelError.strRequestRegCode_Mode);
			return bReturn;
		}

		refreshLastError();
		return bReturn;
	}

	/**
	 * 根据用户注册手机号码获取注册验证码。
	 *
	 * @param user
	 *            用户注册手机号。
	 * @return true 注册验证门已发送；false 获取验证码出错。
	 */
	public boolean GetRegistRegCode(String user) {
		// Same request as GetRegCode in register mode, with the mode fixed here.
		String cuser = "";
		try {
			cuser = URLEncoder.encode(user, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		boolean bReturn = AYClientSDKModel.getInstance().RequestRegCode(cuser, AYClientSDKModel.RequestRegCode_Mode_Register);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 获取修改密码验证码。
	 *
	 * @param user
	 *            用户名。
	 * @return true 更改密码的验证码已发送；false 获取验证码出错。
	 */
	public boolean GetChangeWordRegCode(String user) {
		String cuser = "";
		try {
			cuser = URLEncoder.encode(user, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		boolean bReturn = AYClientSDKModel.getInstance().RequestRegCode(cuser, AYClientSDKModel.RequestRegCode_Mode_ChangeWord);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 根据提供的用户名及密码进行用户注册。
	 *
	 * @param user
	 *            用户注册的手机号码。
	 * @param password
	 *            用户注册的密码。
	 * @param regcode
	 *            用户注册的验证码。
	 * @return true 注册成功，注册用户可以登录；false 注册失败。
	 */
	public boolean Register(String user, String password, String regcode) {
		// If any of the three values fails to encode, the method records the URL-encode error and
		// makes no SDK call.
		String cuser = "";
		String cpassword = "";
		String cregcode = "";
		try {
			cuser = URLEncoder.encode(user, "utf-8");
			cpassword = URLEncoder.encode(password, "utf-8");
			cregcode = URLEncoder.encode(regcode, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		boolean bReturn = AYClientSDKModel.getInstance().Register(cuser, cpassword, cregcode);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 根据用户名及密码进行邮箱注册
	 * 
	 * @param user
	 *            用户登录名。
	 * @param password
	 *            用户登录密码。
	 * @return true 注册成功；false 注册失败。
	 */
	public boolean RegisterEmail(String user, String password) {
		// Uses the same SDK Register call as phone registration, but supplies a fixed code literal
		// in place of a user-entered verification code.
		String cuser = "";
		String cpassword = "";

		try {
			cuser = URLEncoder.encode(user, "utf-8");
			cpassword = URLEncoder.encode(password, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		boolean bReturn = AYClientSDKModel.getInstance().Register(cuser, cpassword, "123456");

		refreshLastError();
		return bReturn;
	}

	/**
	 * 根据用户名、重设密码和验证码进行密码修改。
	 *
	 * @param user
	 *            用户名。
	 * @param password
	 *            重设密码。
	 * @param regcode
	 *            密码重置验证码。
	 * @return true 密码修改成功；false 密码修改失败。
	 */
	public boolean RetrieveAccount(String user, String password, String regcode) {
		String cuser = "";
		String cpassword = "";
		String cregcode = "";
		try {
			cuser = URLEncoder.encode(user, "utf-8");
			cpassword = URLEncoder.encode(password, "utf-8");
			cregcode = URLEncoder.encode(regcode, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		boolean bReturn = AYClientSDKModel.getInstance().RetrieveAccount(cuser, cpassword, cregcode);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 修改用户邮箱密码
	 * 
	 * @param user
	 *            用户名。
	 * @param password
	 *            重设密码。
	 * @param regcode
	 *            密码重置验证码。
	 * @return true 密码修改成功；false 密码修改失败。
	 */
	public boolean RetrieveAccountEmail(String user, String password, String regcode) {
		// Sends the same SDK request as RetrieveAccount; only the account kind it is meant for
		// differs.
		String cuser = "";
		String cpassword = "";
		String cregcode = "";
		try {
			cuser = URLEncoder.encode(user, "utf-8");
			cpassword = URLEncoder.encode(password, "utf-8");
			cregcode = URLEncoder.encode(regcode, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		boolean bReturn = AYClientSDKModel.getInstance().RetrieveAccount(cuser, cpassword, cregcode);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 添加用户可访问设备。
	 *
	 * @param devicesn
	 *            设备序列号。
	 * @param devicename
	 *            设备名字。
	 * @return true 设备添加成功；false 设备添加失败。
	 */
	public boolean AddDevice(String devicesn, String devicename) {
		// The SDK fills device_base_info. A null name is sent as an empty string.
		String tmpsn = "";
		String tmpname = "";
		JDeviceBasic device_base_info = new JDeviceBasic();
		if (devicename == null) {
			devicename = "";
		}

		try {
			tmpsn = URLEncoder.encode(devicesn, "utf-8");
			tmpname = URLEncoder.encode(devicename, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}
		boolean bReturn = AYClientSDKModel.getInstance().AddDevice(tmpsn, tmpname, device_base_info);

		// The locally stored name is the original, unencoded text, not the URL-encoded form that
		// was sent.
		device_base_info.setDeviceName(devicename);
		if (bReturn) {
			// A new device joins the my-list or the share-list according to the owner the SDK
			// reported for it.
			if (device_base_info.getDeviceOwner() == JDeviceBasic.DeviceOwner.Device_My) {// 自己的设备
				mMyDeviceList.add(device_base_info);
			} else { // 分享的设备
				mShareDeviceList.add(device_base_info);
			}
		}

		refreshLastError();
		return bReturn;
	}

	/**
	 * 删除用户可访问设备。
	 *
	 * @return true 设备删除成功；false 设备删除失败。
	 */
	public boolean RemoveDevice() {
		boolean bReturn = AYClientSDKModel.getInstance().RemoveDevice(mCurDevice);
		if (!checkCurDevice()) {
			return false;
		}

		// On success the device is removed from the list that matches its owner, using the list's
		// equals-based removal, so the entry SetCurDevice picked is the one dropped.
		if (bReturn && mCurDevice.getDeviceOwner() == JDeviceBasic.DeviceOwner.Device_My) {
			mMyDeviceList.remove(mCurDevice);
		} else if (bReturn) {
			mShareDeviceList.remove(mCurDevice);
		}
		refreshLastError();
		return bReturn;
	}

	/**
	 * 获取用户可访问设备列表。
	 *
	 * @return true 查询设备列表成功；false 查询设备列表失败。
	 */
	public boolean QueryDeviceList() {
		// Fresh lists are handed to the SDK to fill, so earlier entries are gone even when the
		// query fails.
		refreshDeviceList();
		boolean bReturn = AYClientSDKModel.getInstance().QueryDeviceList(mMyDeviceList, mShareDeviceList);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 获取具体的设备通道的详细信息。
	 *
	 * @return true 查询设备详细信息成功；false 查询设备详细信息失败。
	 */
	public boolean QueryDeviceDetailInfo() {
		// A new list is passed on every call. Start relies on this query to give mCurDevice the
		// token and live switch it checks afterwards.
		mChannelFullInfo = new ArrayList<JChannelFullInfo>();
		boolean bReturn = AYClientSDKModel.getInstance().QueryDeviceDetailInfo(mCurDevice, mChannelFullInfo);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 查询设备详细信息后返回设备的token。
	 */
	public String queryDeviceToken(JDeviceBasic device) {
		// Fills a throwaway channel list so mChannelFullInfo is left untouched. It returns null
		// when the query fails, and otherwise whatever token the device object holds after the
		// query.
		ArrayList<JChannelFullInfo> channelFullInfo = new ArrayList<JChannelFullInfo>();
		String token;

		if (!AYClientSDKModel.getInstance().QueryDeviceDetailInfo(device, channelFullInfo)) {
			ILog.w(TAG, "query device detail info fail");
			return null;
		}

		token = device.getToken();
		return token;
	}

	public String getDeviceToken(JDeviceBasic device) {
		return device.getToken();
	}

	/**
	 * 获取设备共享信息。
	 *
	 * @return true 查询设备共享信息成功；false 查询设备共享信息失败。
	 */
	public boolean GetGrantUsers() {
		// Replaced on each call, so a failed query leaves an empty list rather than the previous
		// grant users.
		mGrantUsers = new ArrayList<String>();
		boolean bReturn = AYClientSDKModel.getInstance().GetGrantUsers(mCurDevice, mGrantUsers);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 获取视频广场设备列表。
	 *
	 * @param group
	 *            设备分组。
	 * @param type
	 *            设备类型。
	 * @param pageindex
	 *            查询不同页的数据。
	 * @param pagesize
	 *            每一页设备的数量。
	 * @return true 查询到设备列表；false 未查询到设备列表。
	 */
	public boolean QueryVideoSquareDeviceList(int group, int type, int pageindex, int pagesize) {
		// A new list is created on every call, so paging replaces the previous page rather than
		// appending to it.
		mVideoSquareDeviceList = new ArrayList<JDeviceBasic>();
		boolean bReturn = AYClientSDKModel.getInstance().QueryVideoSquareDeviceList(group, type, pageindex, pagesize,
				mVideoSquareDeviceList);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 获取当前视频广场设备的详细信息。
	 *
	 * @param group
	 *            设备分组。
	 * @param type
	 *            设备类型。
	 * @return true 查询到设备详细信息；false 未查询到设备详细信息。
	 */
	public boolean QueryVideoSquareDeviceDetailInfo(int group, int type) {
		// The SDK fills mCurDevice in place. StartSquare calls this with group 1 and type 0.
		boolean bReturn = AYClientSDKModel.getInstance().QueryVideoSquareDeviceDetailInfo(group, type, mCurDevice);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 获取摄像机市场价格信息。
	 *
	 * @return true 查询成功；false 查询失败。
	 */
	public boolean QueryDeviceMarketInfo(JDeviceBasic b) {
		// Uses JAYWebSDK rather than AYClientSDKModel, but the error copied afterwards still comes
		// from AYClientSDKModel.
		mMarketInfo = new JMarketInfo();
		boolean bReturn = JAYWebSDK.getInstance().QueryDeviceMarketInfo(b, mMarketInfo);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 设备当前是否在线。
	 *
	 * @return true 设备在线；false 设备离线。
	 */
	public boolean CheckDeviceOnline() {
		// Delegates with the serial number of the selected device.
		return CheckDeviceOnline(mCurDevice.getDeviceSN());
	}

	/**
	 * 设备当前是否在线。
	 * 
	 * @param devicesn
	 *            设备序列号。
	 * @return true 设备在线；false 设备离线。
	 */
	public boolean CheckDeviceOnline(String devicesn) {
		boolean bReturn = AYClientSDKModel.getInstance().CheckDeviceOnline(devicesn);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 设置用户的昵称。
	 *
	 * @param newnickname
	 *            用户新昵称。
	 * @return true 昵称修改成功；false 昵称修改失败。
	 */
	public boolean SetNickName(String newnickname) {
		String nicknameUTF = "";
		try {
			nicknameUTF = URLEncoder.encode(newnickname, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		// The encoded nickname travels in strPara1 of the user-config request.
		JAYSDKParam jsp = new JAYSDKParam();
		jsp.strPara1 = nicknameUTF;
		boolean bReturn = AYClientSDKModel.getInstance().UserConfig(AYClientSDKModel.UserConfig_Set_Nick_Name, jsp);

		refreshLastError();
		return bReturn;

	}

	/**
	 * 用户密码更改。
	 *
	 * @param oldpassword
	 *            用户当前密码。
	 * @param newpassword
	 *            用户新密码。
	 * @return true 密码修改成功；false 密码修改失败。
	 */
	public boolean ChangePassword(String oldpassword, String newpassword) {
		String oldpasswordUTF = "";
		String newpasswordUTF = "";
		try {
			oldpasswordUTF = URLEncoder.encode(oldpassword, "utf-8");
			newpasswordUTF = URLEncoder.encode(newpassword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}
		// The old password goes in strPara1 and the new one in strPara2.
		JAYSDKParam jsp = new JAYSDKParam();
		jsp.strPara1 = oldpasswordUTF;
		jsp.strPara2 = newpasswordUTF;
		boolean bReturn = AYClientSDKModel.getInstance().UserConfig(AYClientSDKModel.UserConfig_Change_Password, jsp);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 获取用户信息。
	 *
	 * @return true 查询用户信息成功；false 查询用户信息失败。
	 */
	public boolean GetUserInfo() {
		mUserInfo = new JUserInfo();
		boolean bReturn = AYClientSDKModel.getInstance().GetUserInfo(mUserInfo);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 设置设备的名称。
	 * 
	 * @param newname
	 *            需要修改的设备名称字符串。
	 * @return true 修改成功；false 修改失败。
	 */
	public boolean SetDeviceName(String newname) {
		// On success the unencoded name is written to mCurDevice and to the list entry with the
		// same serial number, and the method returns true without refreshing the last-error
		// fields. On failure the SDK error is recorded.
		String nameUTF = "";
		try {
			nameUTF = URLEncoder.encode(newname, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		JAYSDKParam jsp = new JAYSDKParam();
		jsp.strPara1 = nameUTF;
		boolean bReturn = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, AYClientSDKModel.DeviceChannelConfig_Set_Device_Name, jsp);

		if (bReturn) {
			mCurDevice.setDeviceName(newname);
			if (mCurDevice.getDeviceOwner() == JDeviceBasic.DeviceOwner.Device_My) {// 自己的设备
				// Matching is by serial number, so the copy in the list is renamed even when it is
				// not the same object as mCurDevice.
				for (int i = 0; i < mMyDeviceList.size(); i++) {
					if (mMyDeviceList.get(i).getDeviceSN().equals(mCurDevice.getDeviceSN())) {
						mMyDeviceList.get(i).setDeviceName(newname);
						break;
					}
				}
			} else if (mCurDevice.getDeviceOwner() == JDeviceBasic.DeviceOwner.Device_Share) { // 分享的设备
				for (int i = 0; i < mShareDeviceList.size(); i++) {
					if (mShareDeviceList.get(i).getDeviceSN().equals(mCurDevice.getDeviceSN())) {
						mShareDeviceList.get(i).setDeviceName(newname);
						break;
					}
				}
			}

			return true;
		} else {
			refreshLastError();
		}

		return false;
	}

	/**
	 * 设置通道的名称。
	 * 
	 * @param channelid
	 *            通道编号。
	 * @param newchannelname
	 *            新的通道名称。
	 * @return true 通道名称更新成功；false 通道名称更新失败。
	 */
	public boolean SetChannelName(int channelid, String newchannelname) {
		String channelnameUTF = "";
		try {
			channelnameUTF = URLEncoder.encode(newchannelname, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		// The channel id travels in iPara1 and the encoded name in strPara2.
		JAYSDKParam jsp = new JAYSDKParam();
		jsp.iPara1 = channelid;
		jsp.strPara2 = channelnameUTF;
		boolean bReturn = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, AYClientSDKModel.DeviceChannelConfig_Set_Channel_Name, jsp);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 设置/配置信息。
	 * 
	 * @param configtype
	 *            待配置的类型。
	 * @param para1
	 *            参数1。
	 * @param para2
	 *            参数2。
	 * @return true 配置成功；false 配置失败。
	 */
	private boolean deviceUpdate(int configtype, int para1, int para2) {
		// Shared by the enable and disable helpers that follow it. configtype selects the SDK
		// action, and para1 and para2 become iPara1 and iPara2. The last error is refreshed only
		// on failure.
		boolean ret = false;

		JAYSDKParam jsp = new JAYSDKParam();
		jsp.iPara1 = para1;
		jsp.iPara2 = para2;
		if (AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, configtype, jsp)) {
			ILog.i(TAG, "deviceUpdate success, " + configtype);
			ret = true;
		} else {
			refreshLastError();
		}
		return ret;
	}

	/**
	 * 设置某一通道为共享通道。
	 * 
	 * @param channelnumindex
	 *            设置的通道序列号 Number serial。
	 * @return true 设置成功；false 设置失败。
	 */
	public boolean EnableGrant(int channelnumindex) {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Enable_Grant, channelnumindex, 0);
	}

	/**
	 * 设置某一通道为取消共享通道。
	 * 
	 * @param channelnumindex
	 *            设置的通道序列号Number serial。
	 * @return true 设置成功；false 设置失败。
	 */
	public boolean DisableGrant(int channelnumindex) {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Disable_Grant, channelnumindex, 0);
	}

	/**
	 * 开启指定通道的广场分享。
	 * 
	 * @param channelnumindex
	 *            设置的通道序列号Number serial。
	 * @return true 开启成功；false 开启失败。
	 */
	public boolean EnablePublic(int channelnumindex) {
		// The second parameter is mChannelRate from the last channel start, so the rate sent
		// depends on what was played before.
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Set_Public, channelnumindex, mChannelRate);
	}

	/**
	 * 关闭广场分享。
	 * 
	 * @param channelnumindex
	 *            设置的通道序列号Number serial。
	 * @return true 关闭成功；false 关闭失败。
	 */
	public boolean DisablePublic(int channelnumindex) {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Close_Public, channelnumindex, mChannelRate);
	}

	/**
	 * 开启指定通道的云存储。
	 * 
	 * @param channelnumindex
	 *            设置的通道序列号Number serial。
	 * @param storagemodel
	 *            云存储的存储码率。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean EnableCloudStorage(int channelnumindex, int storagemodel) {
		// The storage rate is passed as the second parameter, after the channel index.
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Enable_CloudStorage, channelnumindex, storagemodel);
	}

	/**
	 * 关闭指定通道的云存储。
	 * 
	 * @param channelnumindex
	 *            设置的通道序列号Number serial。
	 * @return true 关闭成功；false 关闭失败。
	 */
	public boolean DisableCloudStorage(int channelnumindex) {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Disable_CloudStorage, channelnumindex, 0);
	}

	/**
	 * 开启指定通道的报警功能。
	 * 
	 * @param channelnumindex
	 *            设置的通道序列号Number serial。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean EnableAlarm(int channelnumindex) {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Enable_Alarm, channelnumindex, 0);
	}

	/**
	 * 关闭指定通道的报警功能。
	 * 
	 * @param channelnumindex
	 *            通道序列号Number serial。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean DisableAlarm(int channelnumindex) {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Disable_Alarm, channelnumindex, 0);
	}

	/**
	 * 开启指定通道的私密模式。
	 * 
	 * @param channelnumindex
	 *            通道序列号 Number serial。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean EnablePrivateModel(int channelnumindex) {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Enable_PrivateModel, channelnumindex, 0);
	}

	/**
	 * 关闭指定通道的私密模式。
	 * 
	 * @param channelnumindex
	 *            通道序列号 Number serial。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean DisablePrivateModel(int channelnumindex) {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Disable_PrivateModel, channelnumindex, 0);
	}

	/**
	 * 开启共享设备控制开关。
	 *
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean EnableSharedControllerSwitch() {
		// These device-wide switches send 0 for both parameters because they do not name a
		// channel.
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Enable_SharedControllerSwitch, 0, 0);
	}

	/**
	 * 关闭共享设备控制开关。
	 *
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean DisableSharedControllerSwitch() {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Disable_SharedControllerSwitch, 0, 0);
	}

	/**
	 * 开启共享录像设备Pantilt控制器开关-录像权限。
	 *
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean EnableSharedPantiltSwitch() {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Enable_SharedPantiltSwitch, 0, 0);
	}

	/**
	 * 关闭共享录像设备Pantilt控制器开关-录像权限。
	 *
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean DisableSharedPantiltSwitch() {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Disable_SharedPantiltSwitch, 0, 0);
	}

	/**
	 * 开启共享录像设备对讲开关。
	 *
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean EnableSharedIntercomSwitch() {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Enable_SharedIntercomSwitch, 0, 0);
	}

	/**
	 * 关闭共享录像设备对讲开关。
	 *
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean DisableSharedIntercomSwitch() {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Disable_SharedIntercomSwitch, 0, 0);
	}

	/**
	 * 开启共享录像设备缩放开关。
	 *
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean EnableSharedZoomSwitch() {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Enable_SharedZoomSwitch, 0, 0);
	}

	/**
	 * 关闭共享录像设备缩放开关。
	 *
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean DisableSharedZoomSwitch() {
		return deviceUpdate(AYClientSDKModel.DeviceChannelConfig_Disable_SharedZoomSwitch, 0, 0);
	}

	/**
	 * 获取云存储信息。
	 *
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean GetCloudStorageInfo() {
		// Replaced on each call; the SDK fills the new object for the selected device.
		mCloudStorageInfo = new JCloudStorageInfo();
		boolean bReturn = AYClientSDKModel.getInstance().CloudStorage(mCurDevice, mCloudStorageInfo);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 根据设备的索引选择设备，并将该设备指定为当前操作的设备。
	 *
	 * @param ownertype
	 *            已分配和被分配的控制设备。
	 * @param devicenumindex
	 *            设备索引。
	 * @return true 设备选定成功，可以对此设备进行操作；false 设备未选定成功，或设备不可用。
	 */
	public boolean SetCurDevice(int ownertype, int devicenumindex) {
		// Playback state is reset before anything is validated. mCurDevice becomes a blank device,
		// so a failed selection leaves no previous device selected, and the reset of mIsFirstSeek
		// and mIsStart forces the next play or seek through a full Start.
		mCurDevice = new JDeviceBasic();
		mChannelFullInfo = new ArrayList<JChannelFullInfo>();
		mIsFirstSeek = true;
		mIsStart = false;

		// The selected device is the list element itself, so later changes made through mCurDevice
		// also change that list entry. For example, with three devices in the my-list, indexes 0
		// to 2 are accepted and 3 records the size error.
		if (ownertype == JDeviceBasic.DeviceOwner.Device_My) {
			if (mMyDeviceList.isEmpty() || devicenumindex >= mMyDeviceList.size()) {
				refreshLastError(ModelError.iMyDeviceList_Size, ModelError.strMyDeviceList_Size);
				return false;
			}

			mCurDevice = mMyDeviceList.get(devicenumindex);
		} else if (ownertype == JDeviceBasic.DeviceOwner.Device_Share) {
			if (mShareDeviceList.isEmpty() || devicenumindex >= mShareDeviceList.size()) {
				refreshLastError(ModelError.iShareDeviceList_Size, ModelError.strShareDeviceList_Size);
				return false;
			}
			mCurDevice = mShareDeviceList.get(devicenumindex);
		} else if (ownertype == JDeviceBasic.DeviceOwner.Device_Square) {
			if (mVideoSquareDeviceList.isEmpty() || devicenumindex >= mVideoSquareDeviceList.size()) {
				refreshLastError(ModelError.iVideoSquareDeviceList_Size, ModelError.strVideoSquareDeviceList_Size);
				return false;
			}
			mCurDevice = mVideoSquareDeviceList.get(devicenumindex);
		} else {
			refreshLastError(ModelError.iDeviceOwnerUndefine, ModelError.strDeviceOwnerUndefine);
			return false;
		}

		// After a successful selection the SDK's current error state is copied.
		refreshLastError();
		return true;
	}

	/**
	 * 根据设备序列号选择设备，并将该设备指定为当前操作的设备 。
	 *
	 * @param ownertype
	 *            已分配和被分配的控制设备。
	 * @param devicesn
	 *            设备序列号。
	 * @return true 设备选定成功，可以对此设备进行操作；false 设备未选定成功，或设备不可用。
	 */
	public boolean SetCurDevice(int ownertype, String devicesn) {
		// Finds the first entry whose serial number equals devicesn in the list chosen by
		// ownertype, then delegates to the index form, which repeats the reset and the bounds
		// check. For example, a serial found at position 2 of the my-list leads to
		// SetCurDevice(Device_My, 2).
		mCurDevice = new JDeviceBasic();
		mIsFirstSeek = true;
		mIsStart = false;
		int devicenum = -1;

		switch (ownertype) {
		case JDeviceBasic.DeviceOwner.Device_My:
			for (int i = 0; i < mMyDeviceList.size(); i++) {
				if (devicesn.equals(mMyDeviceList.get(i).getDeviceSN())) {
					devicenum = i;
					break;
				}
			}
			if (devicenum < 0) {
				refreshLastError(ModelError.iDeviceSNNoFound, ModelError.strDeviceSNNoFound);
				return false;
			}
			break;
		case JDeviceBasic.DeviceOwner.Device_Share:
			for (int i = 0; i < mShareDeviceList.size(); i++) {
				if (devicesn.equals(mShareDeviceList.get(i).getDeviceSN())) {
					devicenum = i;
					break;
				}
			}
			if (devicenum < 0) {
				refreshLastError(ModelError.iDeviceSNNoFound, ModelError.strDeviceSNNoFound);
				return false;
			}
			break;
		case JDeviceBasic.DeviceOwner.Device_Square:
			for (int i = 0; i < mVideoSquareDeviceList.size(); i++) {
				if (devicesn.equals(mVideoSquareDeviceList.get(i).getDeviceSN())) {
					devicenum = i;
					break;
				}
			}
			if (devicenum < 0) {
				refreshLastError(ModelError.iDeviceSNNoFound, ModelError.strDeviceSNNoFound);
				return false;
			}
			break;
		default:
			refreshLastError(ModelError.iDeviceOwnerUndefine, ModelError.strDeviceOwnerUndefine);
			return false;
		}

		return SetCurDevice(ownertype, devicenum);
	}

	/**
	 * 获取当前选择设备的码率值。
	 * 
	 * @return 该设备所有码率的等级列表。
	 */
	public List<String> GetRateList() {
		// Names are listed in rate-array order, so a position in this list is the Order value
		// ChanageRate expects. The list comes back empty when the rate check fails.
		List<String> ratelist = new ArrayList<String>();

		if (checkCurDeviceRate()) {
			for (int i = 0; i < mCurDevice.getRates().length; i++) {
				ratelist.add(mCurDevice.getRates()[i].getRateName());
			}
		}

		return ratelist;
	}

	/**
	 * 启动指定通道播放器。
	 * 
	 * @param ReqRate
	 *            请求播放器码率值。
	 * @return true 启动播放器成功；false 启动播放器失败。
	 */
	private boolean Start(int ReqRate) {
		boolean bReturn = false;

		// When the device already has a token and neither a first seek nor live play is pending,
		// the running playback is reused and no new start command is sent.
		if (checkCurDevice()) {
			if (mCurDevice.getToken() != null && !mCurDevice.getToken().isEmpty() && false == mIsFirstSeek
					&& false == mIsLivePlay) { // 回放已启动时无需重新启动
				ILog.i(TAG, "Start true, and not a new start");
				return true;
			}

			// Fresh detail info supplies the token and live switch that the checks below read.
			if (!QueryDeviceDetailInfo()) {
				refreshLastError();
				return false;
			}

			/* 私密模式打开时无法开始播放 */
			if (mCurDevice.getLiveSwitch() == 1) {
				// Private mode ends the start with false without writing the last-error fields.
				ILog.i(TAG, "private model open, quit play");
				return false;
			}

			if (mCurDevice == null) {
				refreshLastError(ModelError.iDeviceNull, ModelError.strDeviceNull);
				return false;
			}

			if (mCurDevice.getToken() == null || mCurDevice.getToken().isEmpty()) {
				refreshLastError(ModelError.iDeviceTokenNull, ModelError.strDeviceTokenNull);
				return false;
			}

			/* 一个设备要有唯一播放控制对象 */
			setCameraChannelInfo(ReqRate); // 只设置码率参数，其他都在mCurDevice中
			// The channel info is rebuilt on each start from mCurDevice, mChannelNum and the
			// requested rate. The start command carries the device token and mSurface through
			// getJAYSDKParam.
			bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Start, getJAYSDKParam());
			ILog.i(TAG, "Start true");
			// mIsStart is set whatever the SDK returned for the start command.
			mIsStart = true;
			refreshLastError();
		}
		return bReturn;
	}

	/**
	 * 启动广场设备播放器。
	 * 
	 * @return true 启动播放器成功；false 启动播放器失败。
	 */
	private boolean StartSquare() {
		// Square devices skip Start's reuse shortcut and private-mode check, and always play the
		// first rate in the device's rate array.
		boolean bReturn = false;
		if (QueryVideoSquareDeviceDetailInfo(1, 0)) {
			if (mCurDevice == null) {
				refreshLastError(ModelError.iDeviceNull, ModelError.strDeviceNull);
				return false;
			}

			if (mCurDevice.getToken() == null || mCurDevice.getToken().isEmpty()) {
				refreshLastError(ModelError.iDeviceTokenNull, ModelError.strDeviceTokenNull);
				return false;
			}

			setCameraChannelInfo(mCurDevice.getRates()[0].getRateValue());
			bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Start, getJAYSDKParam());
			mIsStart = true;
			refreshLastError();
		} else {
			refreshLastError();
		}
		return bReturn;
	}

	/**
	 * 播放器播放具体通道的实时视频画面（含音频）。
	 * 
	 * @return true 启动以及播放摄像机视频成功；false 启动以及播放摄像机视频失败。
	 */
	public boolean LiveAndPlay() {
		boolean bReturn = false;

		// Setting mIsFirstSeek and mIsLivePlay before starting makes Start do a full start rather
		// than reuse a running playback.
		mIsFirstSeek = true;
		mIsLivePlay = true;
		if (checkCurDevice()) {
			// In both branches the live command is sent only after the start succeeded, and it
			// reuses the mCameraChannelInfo that start just built.
			if (mCurDevice.getDeviceOwner() == JDeviceBasic.DeviceOwner.Device_Square) { // 广场视频
				bReturn = StartSquare();
				if (bReturn) {
					JAYSDKParam asp = new JAYSDKParam();
					bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_LiveAndPlay, asp);
				}
			} else {
				// Non-square devices play the first entry of their rate array, so that array must
				// be present.
				bReturn = Start(mCurDevice.getRates()[0].getRateValue()); // 默认用第一个码率
				if (bReturn) {
					JAYSDKParam asp = new JAYSDKParam();
					bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_LiveAndPlay, asp);
				}
			}

			refreshLastError();
		}
		return bReturn;
	}

	/**
	 * 播放器播放具体通道的实时视频画面（含音频）。
	 * 
	 * @param channelnum
	 *            实时播放的指定通道。
	 * @return true 启动以及播放摄像机视频成功；false 启动以及播放摄像机视频失败。
	 */
	public boolean LiveAndPlay(int channelnum) {
		SetChannelNum(channelnum);
		return LiveAndPlay();
	}

	/**
	 * 设置SurfaceView对应的通道号。
	 * 
	 * @param channelnum
	 *            需要设置的通道号。
	 */
	public void SetChannelNum(int channelnum) {
		// Takes effect at the next start, when setCameraChannelInfo copies the value into
		// mCameraChannelInfo.
		mChannelNum = channelnum;
	}

	/**
	 * Same flow as LiveAndPlay but with the requested rate. Square devices ignore ReqRate and use
	 * their first rate.
	 */
	private boolean LiveAndPlay_ChangeRate(int ReqRate) {
		mIsLivePlay = true;
		mIsFirstSeek = true;
		boolean bReturn = false;
		if (!checkCurDevice()) {
			return false;
		} else {
			if (mCurDevice.getDeviceOwner() == JDeviceBasic.DeviceOwner.Device_Square) { // 广场视频
				bReturn = StartSquare();
				if (bReturn) {
					JAYSDKParam asp = new JAYSDKParam();
					bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_LiveAndPlay, asp);
				}
			} else {
				bReturn = Start(ReqRate);
				if (bReturn) {
					JAYSDKParam asp = new JAYSDKParam();
					bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_LiveAndPlay, asp);
				}
			}

			refreshLastError();
		}
		return bReturn;
	}

	/**
	 * 实时画面码率改变之后的重新播放。
	 * 
	 * @param channelnum
	 *            通道编号。
	 * @param ReqRate
	 *            更改后的指定的码率。
	 * @return true 播放成功，否则返回false。
	 */
	public boolean LiveAndPlay_ChangeRate(int channelnum, int ReqRate) {
		SetChannelNum(channelnum);
		return LiveAndPlay_ChangeRate(ReqRate);
	}

	private boolean SeekAndPlay(int utc, int isDeviceSeek) {
		// Clearing mIsLivePlay lets a later Start reuse this playback once mIsFirstSeek is false.
		mIsLivePlay = false;
		boolean bReturn = false;
		if (!checkCurDevice()) {
			return false;
		} else {
			ILog.i(TAG, "isDeviceSeek:" + isDeviceSeek);
			/* 第一次seek或非类型3的设备，先启动播放器 */
			if (mIsFirstSeek || mCurDevice.getDeviceTypeId() != JDeviceBasic.DeviceTypeId.Device_IPC) {
				// The player is started before seeking on a first seek, or for any device type
				// other than Device_IPC.
				ILog.i(TAG, "mIsFirstSeek:" + mIsFirstSeek + ",devicetype:" + mCurDevice.getDeviceTypeId());
				// Rate 0 is requested, so after this start both mChannelRate and the channel info
				// carry 0.
				bReturn = Start(0); // 此处不指定码率
				if (!bReturn) {
					refreshLastError();
					return false;
				}
			}

			// The seek request carries the UTC time in iPara1, the drag-seek mode in iPara2 and
			// the device-seek flag in iPara3.
			JAYSDKParam asp = new JAYSDKParam();
			asp.iPara1 = utc;
			if (mIsFirstSeek) {
				mIsFirstSeek = false;
				asp.iPara2 = JAYSDKParam.SeekAndPlay.DRAG_SEEK;
			} else {
				asp.iPara2 = JAYSDKParam.SeekAndPlay.DRAG_SEEK;
			}
			asp.iPara3 = isDeviceSeek;

			// A device-side seek sets mIsFirstSeek back to true, so the next seek starts the
			// player again.
			if (isDeviceSeek == 1) {
				mIsFirstSeek = true;
			}

			bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_SeekAndPlay, asp);
			refreshLastError();
		}
		return bReturn;
	}

	/**
	 * 播放器跳转至指定时间，时间为UTC时间戳。
	 * 
	 * @param utc
	 *            UTC时间戳。
	 * @return true 时间跳转成功；false 时间跳转失败。
	 */
	public boolean SeekAndPlay(int utc) {
		// A bare timestamp is treated as a seek into camera recordings (device-seek flag 1).
		return SeekAndPlay(utc, 1);
	}

	/**
	 * 播放器跳转至指定时间，时间为UTC时间戳。
	 * 
	 * @param utc
	 *            UTC时间戳。
	 * @param isCloudSeek
	 *            true 云录像，false 摄像机录像。
	 * @return true 时间跳转成功；false时间跳转失败。
	 */
	public boolean SeekAndPlay(int utc, boolean isCloudSeek) {
		// Both branches set mIsFirstSeek before delegating, so each call starts the player first.
		// Cloud seeks pass 0 as the device-seek flag and camera seeks pass 1.
		mIsFirstSeek = true;
		if (isCloudSeek) {
			return SeekAndPlay(utc, 0);
		} else { // 摄像机录像
			mIsFirstSeek = true;
			return SeekAndPlay(utc, 1);
		}
	}

	/**
	 * 播放器跳转至指定时间，时间以yyyy-mm-dd hh:mm:ss的格式。
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月（注意实际月份值为月份-1）
	 * @param date
	 *            日
	 * @param hourOfDay
	 *            时
	 * @param minute
	 *            分
	 * @param second
	 *            秒
	 * @return true 时间跳转成功；false 时间跳转失败。
	 */
	public boolean SeekAndPlay(int year, int month, int date, int hourOfDay, int minute, int second) {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so month 3 selects March here. The result is seconds
		// since the epoch in the default time zone, cast to int. Any milliseconds left over from
		// getInstance are dropped by the division by 1000.
		c.set(year, month - 1, date, hourOfDay, minute, second);
		return SeekAndPlay((int) (c.getTime().getTime() / 1000));
	}

	/**
	 * 停止播放器播放。
	 * 
	 * @return true 停止成功；false 停止失败。
	 */
	public boolean StopPlay() {
		JAYSDKParam asp = new JAYSDKParam();
		// Stops the channel described by the last-built mCameraChannelInfo, whether or not it is
		// still playing.
		boolean bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_StopPlay, asp);

		mIsStart = false;
		refreshLastError();

		// Hides and then shows again the view registered with SetSurface; this is skipped when
		// none is registered.
		if (mSurfaceView != null) {
			mSurfaceView.setVisibility(View.GONE);
			mSurfaceView.setVisibility(View.VISIBLE);
		}
		return bReturn;
	}

	/**
	 * 具体图像的移动。
	 *
	 * @param direction
	 *            图像的移动方向。
	 * @param step
	 *            移动的步长。
	 * @return true 移动成功；false 移动失败。
	 */
	private boolean Move(int direction, int step) {
		// The direction goes in iPara1 and the step in iPara2 of a PTZ command; ZoomIn and ZoomOut
		// use this path too, with their argument as the step.
		JAYSDKParam asp = new JAYSDKParam();
		asp.iPara1 = direction;
		asp.iPara2 = step;

		boolean bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_PTZ, asp);
		refreshLastError();
		return bReturn;
	}

	/**
	 * 为摄像机添加控制操作命令。
	 *
	 * @param camera_action
	 *            摄像机的控制命令。
	 * @return true 请求成功；false 请求失败。
	 */
	private boolean PTZControl(int camera_action) {
		// Same PTZ command as Move, but only iPara1 is set, with the action code.
		JAYSDKParam asp = new JAYSDKParam();
		asp.iPara1 = camera_action;

		boolean bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_PTZ, asp);
		refreshLastError();
		return bReturn;
	}

	/**
	 * 具体图像垂直向上的移动。
	 *
	 * @param step
	 *            移动的步长。
	 * @return true 移动成功；false 移动失败。
	 */
	public boolean MoveUp(int step) {
		return Move(JAYSDKParam.Control_PTZ.MOVE_UP, step);
	}

	/**
	 * 具体图像垂直向下的移动。
	 *
	 * @param step
	 *            移动的步长。
	 * @return true 移动成功；false 移动失败。
	 */
	public boolean MoveDown(int step) {
		return Move(JAYSDKParam.Control_PTZ.MOVE_DOWN, step);
	}

	/**
	 * 具体图像水平向左的移动。
	 *
	 * @param step
	 *            移动的步长。
	 * @return true 移动成功；false 移动失败。
	 */
	public boolean MoveLeft(int step) {
		return Move(JAYSDKParam.Control_PTZ.MOVE_LEFT, step);
	}

	/**
	 * 具体图像水平向右的移动。
	 *
	 * @param step
	 *            移动的步长。
	 * @return true 移动成功；false 移动失败。
	 */
	public boolean MoveRight(int step) {
		return Move(JAYSDKParam.Control_PTZ.MOVE_RIGHT, step);
	}

	/**
	 * 停止当前摄像机正在进行的具体动作。
	 *
	 * @return true 具体动作停止成功 ；false 具体动作停止失败。
	 */
	public boolean StopAction() {
		return PTZControl(JAYSDKParam.Control_PTZ.STOP);
	}

	/**
	 * 图像放大。
	 * 
	 * @param NextPage
	 *            缩放的步长。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean ZoomIn(int NextPage) {
		return Move(JAYSDKParam.Control_PTZ.ZOOM_IN, NextPage);
	}

	/**
	 * 图像缩小。
	 * 
	 * @param NextPage
	 *            缩放的步长。
	 * 
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean ZoomOut(int NextPage) {
		return Move(JAYSDKParam.Control_PTZ.ZOOM_OUT, NextPage);
	}

	/**
	 * 摄像机扬声器打开。
	 * 
	 * @return true 摄像机扬声器打开成功；false 摄像机扬声器打开失败。
	 */
	public boolean OpenAudio() {
		return PTZControl(JAYSDKParam.Control_PTZ.OPEN_AUDIO);
	}

	/**
	 * 摄像机扬声器关闭。
	 * 
	 * @return true 摄像机扬声器关闭成功；false摄像机扬声器关闭失败。
	 */
	public boolean CloseAudio() {
		return PTZControl(JAYSDKParam.Control_PTZ.CLOSE_AUDIO);
	}

	/**
	 * 重置摄像机。
	 * 
	 * @return true 操作成功；false 操作失败。
	 */
	private boolean ResetCamera() {
		return PTZControl(JAYSDKParam.Control_PTZ.RESET);
	}

	/**
	 * 重启摄像机。
	 * 
	 * @return true 操作成功；false 操作失败。
	 */
	private boolean RebootCamera() {
		return PTZControl(JAYSDKParam.Control_PTZ.REBOOT);
	}

	/**
	 * 发送数据给对端摄像机。
	 * 
	 * @param audiodata
	 *            发送给摄像机的音频数据。
	 * @param datalen
	 *            发送数据的长度。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean Speak(byte audiodata[], int datalen) {
		// A datalen above 131072 is rejected before any SDK call. Otherwise the buffer goes in
		// data_pata and its length in iPara2.
		boolean bReturn = false;
		JAYSDKParam asp = new JAYSDKParam();
		asp.data_pata = audiodata;
		if (datalen > Control_PTZ_MAX_DATALEN) {
			refreshLastError(ModelError.iSpeakDataLarge, ModelError.strSpeakDataLarge);
			return false;
		}
		asp.iPara2 = datalen;

		bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Speak, asp);
		refreshLastError();
		return bReturn;
	}

	/**
	 * 向待传送的数据添加掩码值和控制参数。
	 *
	 * @param data
	 *            下传对方摄像机的数据阵列。
	 * @param datalen
	 *            设定的数据的大小。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean MachineCtrl(byte data[], int datalen) {
		boolean bReturn = false;
		// Requires a selected device with a rate array. A zero mChannelRate is seeded with the
		// first rate.
		if (!checkCurDeviceRate()) {
			return false;
		}

		if (mChannelRate == 0) {
			mChannelRate = mCurDevice.getRates()[0].getRateValue();
		}

		// When the player is already running the data is sent at once. Otherwise the player is
		// started at the first rate, and the data follows only if that start succeeded.
		if (mIsStart) {
			JAYSDKParam asp = new JAYSDKParam();
			asp.data_pata = data;
			asp.iPara2 = datalen;

			bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Machine_ctrl, asp);
		} else {
			bReturn = Start(mCurDevice.getRates()[0].getRateValue());
			if (bReturn) {
				JAYSDKParam asp = new JAYSDKParam();
				asp.data_pata = data;
				asp.iPara2 = datalen;

				bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Machine_ctrl, asp);
			}
		}

		refreshLastError();
		return bReturn;
	}

	/**
	 * 文本消息传递，发送前进行URL编码。
	 *
	 * @param textdata
	 *            需要传输的文本消息。
	 * @return true 文本消息传递成功；false 文本消息传递失败。
	 */
	public boolean Text(String textdata) {
		// The URL-encoded text travels in strPara1 of the text command.
		String textdataUTF = "";
		try {
			textdataUTF = URLEncoder.encode(textdata, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		JAYSDKParam asp = new JAYSDKParam();
		asp.strPara1 = textdataUTF;
		boolean bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Text, asp);
		refreshLastError();
		return bReturn;
	}

	/**
	 * 获取当前设备的NVR历史记录。
	 * 
	 * @param starttime_utc
	 *            查询的历史记录开始时间按utc格式。
	 * @param endtime_utc
	 *            查询的历史记录结束时间按utc格式。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean QueryNVRHistory(int starttime_utc, int endtime_utc) {
		boolean bReturn = false;
		// Same pattern as MachineCtrl. The device check runs only when the player is not already
		// started, because only that branch starts it.
		if (mIsStart) {
			JAYSDKParam asp = new JAYSDKParam();
			asp.iPara1 = starttime_utc;
			asp.iPara2 = endtime_utc;

			bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_QueryNVRHistory, asp);
		} else {
			if (!checkCurDevice()) {
				return false;
			}

			bReturn = Start(mCurDevice.getRates()[0].getRateValue());
			if (bReturn) {
				JAYSDKParam asp = new JAYSDKParam();
				asp.iPara1 = starttime_utc;
				asp.iPara2 = endtime_utc;

				bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_QueryNVRHistory, asp);
			}
		}

		refreshLastError();
		return bReturn;
	}

	/**
	 * 
	 * 获取指定设备的录像历史记录。
	 * 
	 * @param device_id
	 *            设备id
	 * @param channel_id
	 *            通道id
	 * @param token
	 *            设备token
	 * @param starttime_utc
	 *            查询的历史记录开始时间按utc格式。
	 * @param endtime_utc
	 *            查询的历史记录结束时间按utc格式。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean QueryHistory(String device_id, int channel_id, String token, int starttime_utc, int endtime_utc) {
		boolean bReturn = false;

		// A null or empty device id is rejected with the device-null error before anything is
		// sent.
		if (null == device_id || device_id.isEmpty()) {
			refreshLastError(ModelError.iDeviceNull, ModelError.strDeviceNull);
			return false;
		}

		/* 查询的不是当前选中的设备 */
		if (checkCurDevice() && !mCurDevice.getDeviceSN().equals(device_id)) {
			// A device other than the selected one gets its own channel info, with upload rate 1
			// and the caller's token in strPara1, so mCameraChannelInfo and the running playback
			// are left alone.
			JCameraChannelInfo otherCameraChannelInfo = new JCameraChannelInfo();
			otherCameraChannelInfo.setDeviceId(device_id);
			otherCameraChannelInfo.setChannelIdx(channel_id);
			otherCameraChannelInfo.setUploadRate(1);
			JAYSDKParam asp = new JAYSDKParam();
			asp.iPara1 = starttime_utc;
			asp.iPara2 = endtime_utc;
			asp.strPara1 = token;
			bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(otherCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_QueryOtherHistory, asp);
			if (bReturn) {
				ILog.i(TAG, "QueryOtherHistory success.");
				return true;
			} else {
				return false;
			}
		} else {
			// The selected device, or the case where no device is selected, goes through
			// QueryNVRHistory, which may start the player first.
			bReturn = QueryNVRHistory(starttime_utc, endtime_utc);
			if (bReturn) {
				bReturn = true;
			} else {
				bReturn = false;
			}
		}
		return bReturn;
	}

	/**
	 * 退出播放器。
	 * 
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean Quit() {
		ILog.i(TAG, "Quit player start");

		JAYSDKParam asp = new JAYSDKParam();
		// Quitting also sets mIsFirstSeek back to true below, so the next seek or live call
		// performs a full start.
		boolean bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Quit, asp);

		mIsStart = false;
		mIsFirstSeek = true;

		refreshLastError();

		if (mSurfaceView != null) {
			mSurfaceView.setVisibility(View.GONE);
			mSurfaceView.setVisibility(View.VISIBLE);
		}
		return bReturn;
	}

	/**
	 * 
	 * 激活播放器并绑定播放窗口。
	 * 
	 * @param SurView
	 *            传入的绑定窗口。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean ActivePlayer(Surface SurView) {
		// Binds the given surface through sf for this command only; mSurface is not changed, so
		// later starts still use the stored surface.
		JAYSDKParam asp = new JAYSDKParam();
		asp.sf = SurView;

		boolean bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Active, asp);
		refreshLastError();
		return bReturn;
	}

	/**
	 * 
	 * 取消激活播放器。
	 * 
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean DisActivePlayer() {
		JAYSDKParam asp = new JAYSDKParam();

		boolean bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_DisActive, asp);
		refreshLastError();
		return bReturn;
	}

	/**
	 * 
	 * 暂停播放器动作。
	 * 
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean PausePlay() {
		JAYSDKParam asp = new JAYSDKParam();

		// Pause and resume act on the channel from the last start and do not change mIsStart.
		boolean bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Pause, asp);
		refreshLastError();
		return bReturn;
	}

	/**
	 * 
	 * 暂停以后用来恢复播放动作。
	 * 
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean ResumePlay() {
		JAYSDKParam asp = new JAYSDKParam();

		boolean bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Resume, asp);
		refreshLastError();
		return bReturn;
	}

	/**
	 * 根据提供的音量值进行动作。
	 * 
	 * @param value
	 *            音量值。
	 * @return true 音量设置成功；false 音量设置失败。
	 */
	public boolean SetSoundVolume(int value) {
		JAYSDKParam asp = new JAYSDKParam();
		asp.iPara1 = value;

		boolean bReturn = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_SetSoundVolume, asp);
		// Clearing mIsStart makes the next MachineCtrl or QueryNVRHistory start the player again.
		mIsStart = false;
		refreshLastError();
		return bReturn;
	}

	/**
	 * 获取当前播放器正在播放视频的截图。
	 * 
	 * @param path
	 *            截图路径。
	 * @return true 截图成功；false 截图操作失败。
	 */
	public boolean GetScreenShot(String path) {
		// The folder is the part of the path before its last slash: "/sdcard/shots/a.jpg" gives
		// "/sdcard/shots". The folder is created when missing, and a failed creation records a
		// path error.
		File folder = new File(path.substring(0, path.lastIndexOf("/")));
		if (!folder.exists() && !folder.mkdirs()) {
			refreshLastError(ModelError.iFilePathError, ModelError.strFilePathError);
			return false;
		}
		boolean ret = AYClientSDKModel.getInstance().GetScreenShot(mCameraChannelInfo, path);
		refreshLastError();
		return ret;
	}

	/**
	 * 播放器开启本地视频录制。
	 * 
	 * @param path
	 *            录像的存储路径。
	 * @return true 操作成功；false 操作失败。
	 */
	public boolean StartRecord(String path) {
		// Recording uses the channel info from the last start, so a channel should be playing.
		boolean bReturn = AYClientSDKModel.getInstance().StartRecord(mCameraChannelInfo, path);
		refreshLastError();
		return bReturn;
	}

	/**
	 * 播放器停止本地视频录制。
	 * 
	 * @return true 操作成功；false操作失败。
	 */
	public boolean StopRecord() {
		boolean bReturn = AYClientSDKModel.getInstance().StopRecord(mCameraChannelInfo);
		refreshLastError();
		return bReturn;
	}

	/**
	 * 更改当前选中的码率。
	 * 
	 * @param Order
	 *            码率。
	 * @param playerview
	 *            播放控件。
	 * @return true 码率更改成功；false 码率更改失败。
	 */
	public boolean ChanageRate(int Order, Surface playerview) {
		boolean bReturn = false;
		// The new surface is stored before the checks, so it is kept even when the order is
		// rejected, and Start then hands it to the SDK.
		SetPlaySurface(playerview); // 因为playerview有可能与刚开始不一样
		if (!checkCurDeviceRate()) {
			return false;
		}

		// Order is a position in the rate array, as listed by GetRateList. With three rates, 0 to
		// 2 are accepted and 3 records the out-of-range error.
		if (Order >= mCurDevice.getRates().length) {
			refreshLastError(ModelError.iChanageRateOverRange, ModelError.strChanageRateOverRange);
			return false;
		}

		bReturn = LiveAndPlay_ChangeRate(mCurDevice.getRates()[Order].getRateValue());

		return bReturn;
	}

	/**
	 * 获取设备所有通道报警信息。
	 * 
	 * @return true 查询报警信息成功；false 查询报警信息失败。
	 */
	public boolean GetAlarmSettings() {
		// A new list replaces the old one on each call, so indexes from an earlier list no longer
		// apply.
		mAlarmSetting = new ArrayList<JAlarmSetting>();
		boolean bReturn = AYClientSDKModel.getInstance().GetAlarmSettings(mCurDevice, mAlarmSetting);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 新增某个通道的报警信息。
	 * 
	 * @param as
	 *            待添加的报警信息。
	 * @return true 成功添加报警任务；false 未添加成功报警任务。
	 */
	public boolean AddAlarmSetting(JAlarmSetting as) {
		// After a successful add the alarm list is reloaded, and the return value reflects that
		// reload.
		boolean bReturn = AYClientSDKModel.getInstance().AddAlarmSetting(mCurDevice, as);

		refreshLastError();
		if (!bReturn) {
			return false;
		} else {
			bReturn = GetAlarmSettings();
			refreshLastError();
		}

		return bReturn;

	}

	/**
	 * 新增某个通道的报警信息。
	 * 
	 * @param starttime
	 *            "HHMM"。
	 * @param endtime
	 *            "HHMM"。
	 * @param channelid
	 *            待配置通道。
	 * @return true 成功添加报警任务；false 未添加成功报警任务。
	 */
	@Deprecated
	public boolean AddAlarmSetting(String starttime, String endtime, int channelid) {
		// Builds the setting from "HHMM" strings and the selected device's auto id, then uses the
		// object form.
		JAlarmSetting as = new JAlarmSetting();
		as.setStartTime(starttime);
		as.setEndTime(endtime);
		as.setChannelId(channelid);
		as.setDeviceAutoId(mCurDevice.getDeviceAutoId());

		return AddAlarmSetting(as);
	}

	/**
	 * 删除某个通道的指定报警信息。
	 * 
	 * @param as
	 *            待删除的报警信息通道。
	 * @return true 成功删除报警任务；false 未删除成功报警任务。
	 */
	private boolean RemoveAlarmSetting(JAlarmSetting as) {
		// After a successful removal the alarm list is reloaded, which replaces mAlarmSetting.
		boolean bReturn = AYClientSDKModel.getInstance().RemoveAlarmSetting(mCurDevice, as);

		refreshLastError();
		if (!bReturn) {
			return false;
		} else {
			bReturn = GetAlarmSettings();
			refreshLastError();
		}
		return bReturn;
	}

	/**
	 * 删除某个通道的指定报警信息。
	 *
	 * @param alarm_setid
	 *            待删除的报警信息ID。
	 * @param channelid
	 *            待配置通道。
	 * @return true 成功删除报警任务；false 未删除成功报警任务。
	 */
	public boolean RemoveAlarmSetting(String alarm_setid, int channelid) {
		// Only the device auto id, channel and set id are filled; the other fields of the setting
		// stay at their defaults.
		JAlarmSetting as = new JAlarmSetting();
		as.setDeviceAutoId(mCurDevice.getDeviceAutoId());
		as.setChannelId(channelid);
		as.setSetId(alarm_setid);

		return RemoveAlarmSetting(as);
	}

	/**
	 * 删除某个通道的指定报警信息。
	 * 
	 * @param position
	 *            待删除的报警信息任务列表中的索引。
	 * @return true 成功删除报警任务；false 未删除成功报警任务。
	 */
	public boolean RemoveAlarmSetting(int position) {
		// Removal reloads mAlarmSetting, so the positions of the remaining entries can change;
		// read the list again before removing another entry by index.
		if (mAlarmSetting != null && mAlarmSetting.size() > position) {
			return RemoveAlarmSetting(mAlarmSetting.get(position)); // 会影响mAlarmSetting
		} else {
			refreshLastError(ModelError.iAlarmSize, ModelError.strAlarmSize);
			return false;
		}
	}

	/**
	 * 本用户共享当前设备到第三方平台。
	 * 
	 * @param clientid
	 *            账号，业务唯一标识，由业务分配。
	 * @param expire
	 *            共享的时间限制。
	 * @param password
	 *            密码。
	 * @return true 设备共享成功；false 设备共享失败。
	 */
	public boolean ShareThirdPlatform(String clientid, int expire, String password) {
		// Shares the selected device at the current channel number and rate. Only the password is
		// URL-encoded; clientid is passed as given. The SDK's result is stored in mShareThird.
		String passwordUTF = "";
		try {
			passwordUTF = URLEncoder.encode(password, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		mShareThird = new JShareThird();
		boolean bReturn = AYClientSDKModel.getInstance().ShareThirdPlatform(clientid, mCurDevice, mChannelNum,
				mChannelRate, expire, passwordUTF, mShareThird);

		refreshLastError();
		return bReturn;
	}

	/**
	 * 第三方用户登录，成功后查询设备列表。
	 * 
	 * @param appid
	 *            AppID。
	 * @param open_id
	 *            第三方的openid。
	 * @param token
	 *            第三方token。
	 * @param thirdparty
	 *            第三方平台标识。
	 * @return true 成功登录；false 未能登录成功。
	 */
	public boolean thirdOauth(String appid, String open_id, String token, String thirdparty) {
		// As in Login, the device lists are reset first, and success needs both the oauth call and
		// the device query to succeed.
		refreshDeviceList();
		String appidUTF = "";
		String open_idUTF = "";
		String tokenUTF = "";
		String thirdpartyUTF = "";
		try {
			appidUTF = URLEncoder.encode(appid, "utf-8");
			open_idUTF = URLEncoder.encode(open_id, "utf-8");
			tokenUTF = URLEncoder.encode(token, "utf-8");
			thirdpartyUTF = URLEncoder.encode(thirdparty, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			refreshLastError(ModelError.iURLEncodeFail, ModelError.strURLEncodeFail);
			return false;
		}

		if (!AYClientSDKModel.getInstance().thirdOauth(appidUTF, open_idUTF, tokenUTF, thirdpartyUTF)
				|| !QueryDeviceList()) {
			refreshLastError();
			return false;
		}

		return true;
	}

	/**
	 * OEM方式来登录，token由appid、密钥、open_id和第三方标识拼接后取MD5得到。
	 * 
	 * @param appid
	 *            OEM Id。
	 * @param open_id
	 *            第三方用户Id。
	 * @param token
	 *            OEM密钥。
	 * @param thirdparty
	 *            第三方平台标识。
	 * 
	 * @return true 登录成功；false 登录失败。
	 */
	public boolean thirdOauthOEM(String appid, String open_id, String token, String thirdparty) {
		// open_id must be non-null and at most 64 characters. A rejection is only logged and
		// leaves the last-error fields untouched.
		if (open_id == null || open_id.length() > 64) {
			ILog.i(TAG, "thirdOauthOEM-->open_id invalid");
			return false;
		}

		// The strings are joined in the order appid, key, open_id, thirdparty and hashed with
		// Encode.md5; for example, "a", "k", "o" and "t" hash "akot". Hashing exceptions are
		// printed and the login still proceeds.
		String strToken = appid + token + open_id + thirdparty;
		try {
			strToken = Encode.md5(strToken);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return thirdOauth(appid, open_id, strToken, thirdparty);
	}

	/**
	 * 返回数据需要的参数信息。
	 */
	private JAYSDKParam getJAYSDKParam() {
		// Start parameters: the device token in strPara1 and the stored surface in sf. Start and
		// StartSquare both use this form.
		JAYSDKParam asp = new JAYSDKParam();
		asp.strPara1 = mCurDevice.getToken();
		asp.sf = mSurface;

		return asp;
	}

	/**
	 * 
	 * 指定当前播放的参数。
	 * 
	 * @param playerview
	 *            播放用的Surface。
	 * @return 播放参数。
	 */
	private JAYSDKParam getJAYSDKParam(Surface playerview) {
		// Same as the no-argument form but with an explicit surface instead of mSurface.
		JAYSDKParam asp = new JAYSDKParam();
		asp.strPara1 = mCurDevice.getToken();
		asp.sf = playerview;

		return asp;
	}

	private void setCameraChannelInfo(int ratevalue) {
		// A new channel-info object is built each time rather than editing the old one. Setting
		// mChannelRate here is what EnablePublic, DisablePublic and ShareThirdPlatform later read.
		mChannelRate = ratevalue;

		mCameraChannelInfo = new JCameraChannelInfo();
		mCameraChannelInfo.setDeviceId(mCurDevice.getDeviceSN());
		mCameraChannelInfo.setChannelIdx(mChannelNum);
		mCameraChannelInfo.setUploadRate(mChannelRate);

		ILog.i(TAG, "SN=" + mCurDevice.getDeviceSN() + ",ChannelIdx=" + mChannelNum + ",UploadRate=" + ratevalue);
	}

	public boolean startDiscoveryDevice() {
		// Sends its fixed command code to sysCmd and logs the outcome; the return mirrors the
		// SDK's result. The two methods that follow work the same way with their own codes.
		if (AYClientSDKModel.getInstance().sysCmd(2)) {
			ILog.i(TAG, "startDiscoveryDevice success");
			return true;
		} else {
			ILog.w(TAG, "startDiscoveryDevice fail");
			return false;
		}
	}

	public boolean stopDiscoveryDevice() {
		if (AYClientSDKModel.getInstance().sysCmd(3)) {
			ILog.i(TAG, "stopDiscoveryDevice success");
			return true;
		} else {
			ILog.w(TAG, "stopDiscoveryDevice fail");
			return false;
		}
	}

	public boolean setNetworkChanged() {
		if (AYClientSDKModel.getInstance().sysCmd(4)) {
			ILog.i(TAG, "setNetworkChange success");
			return true;
		} else {
			ILog.w(TAG, "setNetworkChange fail");
			return false;
		}
	}

	public boolean queryCloudHistory(String sn, int channel_id, String start_time, String end_time) {
		IDramerioSign sign = new DramerioSign();
		String str_sign;
		// A new result list is created on every call, and getHistory reads this list afterwards.
		mCloudStorageInfoList = new ArrayList<JCloudStorageInfo>();

		/* 当前选中设备的SN需替换为设备自动编号 */
		String serial_number = "";
		// When sn is the selected device's serial number, its auto id is sent instead, and the
		// signature is computed over the id that is actually sent.
		if (sn.equals(mCurDevice.getDeviceSN())) {
			serial_number = mCurDevice.getDeviceAutoId();
		} else {
			serial_number = sn;
		}

		str_sign = sign.queryCloudHistory(serial_number, channel_id, start_time, end_time);

		String str_signUTF = "";
		try {
			str_signUTF = URLEncoder.encode(str_sign, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			ILog.w(TAG, "queryCloudHistory fail");
			return false;
		}
		// The SDK fills mCloudStorageInfoList; only the outcome is logged, and the last-error
		// fields are not refreshed.
		if (AYClientSDKModel.getInstance().queryCloudVideoHistory(serial_number, channel_id, start_time, end_time,
				str_signUTF, mCloudStorageInfoList)) {
			ILog.i(TAG, "queryCloudHistory success, str_sign=" + str_sign);
			return true;
		} else {
			ILog.w(TAG, "queryCloudHistory fail");
			return false;
		}
	}

	public ArrayList<JHistory> getHistory(String start_time, String end_time) {
		// Each result bitmap is expanded into one 20-unit time slot per set bit, counted from the
		// entry's start time. Adjacent slots are then merged into continuous ranges.
		ArrayList<JHistory> jHistories = new ArrayList<JHistory>();
		TimeModel.getUTC(start_time);
		TimeModel.getUTC(end_time);

		int i = 0;
		for (JCloudStorageInfo csi : mCloudStorageInfoList) {
			String tmp = Transform.Bytes2BitsString(csi.getQueryResult());
			// The character at position i marks the window from start + i*20 to start + i*20 + 20.
			// With start value S, bits "0110" give [S+20, S+40] and [S+40, S+60].
			for (i = 0; i < tmp.length(); i++) {
				if (tmp.substring(i, i + 1).equals("1")) {
					JHistory jHistory = new JHistory();
					jHistory.setStartTime(TimeModel.getUTC(csi.getStartTime()) + i * 20);
					jHistory.setEndTime(TimeModel.getUTC(csi.getStartTime()) + i * 20 + 20);
					jHistories.add(jHistory);
				}
			}
		}

		/** 合并首尾相接的时间段，得到连续的历史记录 **/
		int len = jHistories.size();
		// Each range whose end equals the next range's start absorbs that range. The i-- makes the
		// same index be checked again, so a chain of touching ranges collapses into one; the two
		// ranges above become [S+20, S+60]. Only neighbours in list order are compared.
		for (i = 0; i < len; i++) {
			if (i + 1 < len) {
				if (jHistories.get(i).getEndTime() == jHistories.get(i + 1).getStartTime()) {
					jHistories.get(i).setEndTime(jHistories.get(i + 1).getEndTime());
					jHistories.remove(i + 1);
					len--;
					i--;
				}
			}
		}

		// Debug output of each merged range, as raw values and as formatted dates.
		ILog.d(TAG, "combined");
		for (JHistory history : jHistories) {
			ILog.d(TAG, "start=" + history.getStartTime() + ",end=" + history.getEndTime() + ",start="
					+ TimeModel.formatYMDhms(history.getStartTime()) + ",end="
					+ TimeModel.formatYMDhms(history.getEndTime()));
		}
		return jHistories;
	}

	public boolean getM3u8FileURL(String deviceId, int channelId, String startTime, String endTime) {
		IDramerioSign sign = new DramerioSign();
		String str_sign;
		// A 1024-byte zeroed buffer receives the URL. The times are converted with
		// TimeModel.getUTC, and the signature is built from deviceId as given, without the auto-id
		// substitution used by queryCloudHistory.
		byte[] bsUrl = new byte[1024];
		int len = 0;
		Arrays.fill(bsUrl, (byte) 0);

		str_sign = sign.queryCloudHistory(deviceId, channelId, startTime, endTime);
		String str_signUTF = "";
		try {
			str_signUTF = URLEncoder.encode(str_sign, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			ILog.w(TAG, "getM3u8FileURL fail");
			return false;
		}
		if (AYClientSDKModel.getInstance().getM3u8FileURL(deviceId, channelId,
				TimeModel.getUTC(startTime), TimeModel.getUTC(endTime), str_signUTF, bsUrl)) {
			// The URL length is the position of the last non-zero byte plus one: an 80-byte URL
			// followed by zeros gives len 80, and an all-zero buffer gives an empty string.
			for (int i = 1023; i >= 0; i--) {
				if (bsUrl[i] != 0) {
					len = i + 1;
					break;
				}
			}
			mM3u8Url = Transform.Bytes2String(bsUrl).substring(0, len);

			ILog.i(TAG, "getM3u8FileURL success," + mM3u8Url);
			return true;
		} else {
			ILog.w(TAG, "getM3u8FileURL fail");
			return false;
		}

	}

	public boolean getTestURL(String did, int serverSource) {
		byte[] bsUrl = new byte[1024];
		int len = 0;
		Arrays.fill(bsUrl, (byte) 0);
		// One of two fixed request URLs is used, with the second chosen when serverSource is
		// ServerTest. did is inserted without URL encoding. The reply is trimmed as in
		// getM3u8FileURL and stored in mM3u8Url.
		String strUrl = "http://192.168.18.184:9010/req_live?device_id=" + did + "&rate=700&is_shared=1&user_name=1000&duration=3600";
		if (serverSource == ServerTest) {
			strUrl = "http://192.168.2.184:9010/req_live?device_id=" + did + "&rate=700&is_shared=1&user_name=1000&duration=3600";
		}
		if (JAYWebSDK.getInstance().GetTestURL(strUrl, bsUrl)) {
			for (int i = 1023; i >= 0; i--) {
				if (bsUrl[i] != 0) {
					len = i + 1;
					break;
				}
			}
			mM3u8Url = Transform.Bytes2String(bsUrl).substring(0, len);

			ILog.i(TAG, "getTestURL success," + mM3u8Url);
			return true;
		} else {
			ILog.w(TAG, "getTestURL fail");
			return false;
		}
	}

	public String getM3u8Url() {
		return mM3u8Url;
	}

	public static ClientModel getClientModel() {
		// Returns the same shared instance as getInstance.
		return mClientModel;
	}

	public static ClientModel getInstance() {
		return mClientModel;
	}

	public ClientModel() {
		// Public, so separate instances can exist besides the shared one. Each starts with empty
		// my-, share- and alarm lists, a blank device and channel info, channel 1, and the
		// first-seek and live flags set.
		refreshDeviceList();

		mAlarmSetting = new ArrayList<JAlarmSetting>();

		mCameraChannelInfo = new JCameraChannelInfo();
		mCurDevice = new JDeviceBasic();
		mM3u8Url = "";

		mChannelNum = 1;
		mIsFirstSeek = true;
		mIsLivePlay = true;
		mIsKindergarten = false; // 默认个人模式
	}
}
