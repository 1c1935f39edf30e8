/*
 * Singleton Java face of the native web and account API. A static initializer loads
 * AYClient_SDK_Android and builds the instance that getInstance returns. The native methods are
 * grouped into system setup, user account, shared-device alarm, device, and cloud storage calls.
 * Init takes a JAYWebCfg whose flags are set through setFlag. Most calls return a boolean, and
 * error details are read afterwards through GetLastErrorCode and GetLastErrorDesc.
 */
package com.tallanor.client.sdk.base.web;

import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.sdk.AYClientSDKCallBack;
import com.tallanor.client.sdk.JAYSDKParam;
import com.tallanor.client.sdk.JAlarmSetting;
import com.tallanor.client.sdk.JChannelFullInfo;
import com.tallanor.client.sdk.JCloudStorageInfo;
import com.tallanor.client.sdk.JDeviceBasic;
import com.tallanor.client.sdk.JMarketInfo;
import com.tallanor.client.sdk.JShareThird;
import com.tallanor.client.sdk.JUserInfo;

import java.util.ArrayList;

public class JAYWebSDK {

	public static String TAG = "__JAYWebSDK";

    private static final JAYWebSDK single;

    static {
        // A load failure is logged and not rethrown. The instance is still created, and any native
        // call afterwards throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("AYClient_SDK_Android");
        } catch (UnsatisfiedLinkError ulink) {
            ILog.i(TAG, "Can not load library");
            ulink.printStackTrace();
        }
        single = new JAYWebSDK();
    }

    //静态工厂方法
    public static JAYWebSDK getInstance() {
        return single;
    }
    /**
     * The private constructor leaves getInstance as the only way to obtain the object.
     */
    private JAYWebSDK() {

    }



//--------------------------------1 system-------------------------	



	public native void SetLanguage(String strLanguage);
	/**
	 * SetOemKey and SetCompanyMode take plain strings that are handed to the native layer as
	 * given.
	 */
	public native void SetOemKey(String strOEMKey);
	public native void SetCompanyMode(String strCompanyMode);
	public native String GetVersion();

	public native void SetCallBack(AYClientSDKCallBack callBack);

	public native String GetJarVersion();

	/**
	 * Read this after a boolean call returns false; GetLastErrorDesc gives the matching text.
	 */
	public native int GetLastErrorCode();

	public native String GetLastErrorDesc();

	/**
	 * The config's flags should be set with setFlag before this call; a new JAYWebCfg carries
	 * EN_FLAG_NONE.
	 */
	public native boolean Init(JAYWebCfg jConfig);

	
	
//------------------------------- 2. User -----------------------	

	public native boolean  Register(String strUserName, String strPassword, String strRegCode);

	/**
	 * The kind of code requested is chosen by the int type argument.
	 */
	public native boolean  RequestRegCode(String strUserName, int type);

	public native boolean  RetrieveAccount(String strUserName, String strSmsCode, String strNewPassword);

	public native boolean  Login(String strUserName, String strPassword);

	public native boolean  Logout();

	public native boolean  ThirdOauth(String strType, String strCode, String strAppId, String strPassword);

	/**
	 * The login token is returned as raw bytes, not as a String.
	 */
	public native byte[]  GetLoginToken();

	public native boolean  GetUserInfo(JUserInfo jUserInfo);

	public native boolean  UserConfig(int configType, JAYSDKParam jInParam);

	public native void  SetPhoneInfo(int iPhoneType, int iExpireTime);

	public native int   QueryPhoneType(String strPhoneNum);

	/**
	 * The caller supplies the list object passed to the native call.
	 */
	public native boolean  GetPushMessage(ArrayList<String> strMsgList);

	public native boolean  CheckDeviceOnline(String strDeviceId);
	
	
//------------------------------- 3. shared device --------------------------	
	public native boolean  GetGrantUsers(JDeviceBasic jDeviceBasic, ArrayList<String>  strUserName);

	/**
	 * Alarm settings for a device are exchanged as a list of JAlarmSetting, while the add and
	 * remove calls below take one JAlarmSetting at a time.
	 */
	public native boolean  GetAlarmSettings(JDeviceBasic jDeviceBasic, ArrayList<JAlarmSetting> alarmList);

	public native boolean  AddAlarmSetting(JDeviceBasic jDeviceBasic, JAlarmSetting alarmInfo);

	public native boolean  RemoveAlarmSetting(JDeviceBasic jDeviceBasic, JAlarmSetting alarmInfo);
	
	
	
//------------------------------- 4 device --------------------------	

	public native boolean  QueryVideoSquareDeviceList(int iPageIndex, int iPageSize, int iCatetoryId, int iAreaId, ArrayList<JDeviceBasic>  deviceList);

	/**
	 * Paging is expressed as a page index and page size, the same pair used by the square device
	 * list query.
	 */
	public native boolean  QueryVideoSquareDeviceDetailInfo(int iPageIndex, int iPageSize, JDeviceBasic  deviceInfo);

	/**
	 * Two separate lists are passed: one for the user's own devices and one for shared devices.
	 */
	public native boolean  QueryDeviceList(ArrayList<JDeviceBasic>  deviceList, ArrayList<JDeviceBasic>  shareList);

	public native boolean  QueryDeviceDetailInfo(JDeviceBasic jDeviceBasic, ArrayList<JChannelFullInfo>  jChannelList);

	public native boolean  GetDevicePlayInfo(String strDeviceId, int iChannelId, String strPassword, JDeviceBasic jDeviceBasic, ArrayList<JChannelFullInfo> ChannelList);

	public native boolean  AddDevice(String strDeviceId, String strDevicePassword, JDeviceBasic jDeviceBasic);

	public native boolean  RemoveDevice(JDeviceBasic jDeviceBasic);

	public native boolean  QueryDeviceMarketInfo(JDeviceBasic jDeviceBasic, JMarketInfo marketInfo);

	public native boolean  DeviceConfig(JDeviceBasic jDeviceBasic,  int iConfigType,  JAYSDKParam  jInParam);

	public native boolean  ShareThirdPlatform(String strThirdObject, JDeviceBasic jDeviceBasic,  int iChannelId,  int iChannelPassword,  int iTimeOut, String strDevicePassword, JShareThird  shareInfo);


//------------------------------- 5 cloud --------------------------		
	public native boolean  CloudStorage(JDeviceBasic jDeviceBasic, JCloudStorageInfo jcloudStorageInfo);

	/**
	 * The time range is given as start and end strings, and results go into a caller-supplied list
	 * of JCloudStorageInfo.
	 */
	public native boolean  QueryCloudHistory(String strDeviceId, int iChannelId, String strStartTime, String strEndTime, String strDevicePassword,  ArrayList<JCloudStorageInfo> cloudStorageInfoList);

	/**
	 * The URL parameter is a byte array supplied by the caller rather than a returned String;
	 * GetTestURL below takes the same pair of root path and byte array.
	 */
	public native boolean  GetM3u8FileURL(String strDevicePassword, int iChannelId, int iRemoteChannelId, int iFileId, String strRootPath, byte[] strURL);

	public native boolean  GetTestURL(String strRootPath, byte[] strURL);
}
