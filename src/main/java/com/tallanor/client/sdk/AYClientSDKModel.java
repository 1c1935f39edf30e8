/*
 * A single shared facade over two back ends. Account, device, alarm, sharing and cloud-history
 * calls pass straight to the web SDK, while channel control, screenshots, recording, system
 * commands and the login user go to the net SDK. Most methods add nothing beyond the delegation
 * and return the back end's result unchanged. Login and third-party sign-in touch both sides in
 * order: they authenticate with the web SDK first and then name the user to the net SDK.
 * SetCallBack must reach both sides, and the error code and text come from the web SDK alone.
 */
package com.tallanor.client.sdk;

import com.tallanor.client.sdk.base.net.JAYNetSDK;
import com.tallanor.client.sdk.base.web.JAYWebCfg;
import com.tallanor.client.sdk.base.web.JAYWebSDK;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AYClientSDKModel {
	public static String TAG = "__AYClientSDKModel";
	/**
	 * Created eagerly when the class loads; the private constructor makes getInstance the only way
	 * to reach it.
	 */
	private static final AYClientSDKModel single = new AYClientSDKModel();
	/**
	 * Values for the config argument of UserConfig.
	 */
	public static final int UserConfig_Set_Nick_Name = 1;
	public static final int UserConfig_Change_Password = 2;
	public static final int UserConfig_Get_Nick_Name = 3;

	/**
	 * Values for the mode argument of RequestRegCode.
	 */
	public static final int RequestRegCode_Mode_Register = 1;
	public static final int RequestRegCode_Mode_ChangeWord = 2;

	/**
	 * Values for the config argument of DeviceConfig. After the two naming codes they come in
	 * pairs: the odd value switches a feature on and the next even value switches it off, for
	 * example 7 and 8 for cloud storage.
	 */
	public static final int DeviceChannelConfig_Set_Device_Name = 1;
	public static final int DeviceChannelConfig_Set_Channel_Name = 2;
	public static final int DeviceChannelConfig_Enable_Grant = 3;
	public static final int DeviceChannelConfig_Disable_Grant = 4;
	public static final int DeviceChannelConfig_Set_Public = 5;
	public static final int DeviceChannelConfig_Close_Public = 6;
	public static final int DeviceChannelConfig_Enable_CloudStorage = 7;
	public static final int DeviceChannelConfig_Disable_CloudStorage = 8;
	public static final int DeviceChannelConfig_Enable_Alarm = 9;
	public static final int DeviceChannelConfig_Disable_Alarm = 10;
	public static final int DeviceChannelConfig_Enable_PrivateModel = 11;
	public static final int DeviceChannelConfig_Disable_PrivateModel = 12;
	public static final int DeviceChannelConfig_Enable_SharedControllerSwitch = 13;
	public static final int DeviceChannelConfig_Disable_SharedControllerSwitch = 14;
	public static final int DeviceChannelConfig_Enable_SharedPantiltSwitch = 15;
	public static final int DeviceChannelConfig_Disable_SharedPantiltSwitch = 16;
	public static final int DeviceChannelConfig_Enable_SharedIntercomSwitch = 17;
	public static final int DeviceChannelConfig_Disable_SharedIntercomSwitch = 18;
	public static final int DeviceChannelConfig_Enable_SharedZoomSwitch = 19;
	public static final int DeviceChannelConfig_Disable_SharedZoomSwitch = 20;

	
	//摄像头控制方式srCmd
	public static final int CameraChannel_Control_Start = 1;//启动摄像头通道
	/**
	 * Values for the control argument of ControlCameraChannel, where 1 to 9 and 0x1000 form one
	 * set. AYNetSDKModel repeats the same numbers, so a change here has to be made there too.
	 */
	public static final int CameraChannel_Control_LiveAndPlay = 2;//播放实况
	public static final int CameraChannel_Control_SeekAndPlay = 3;//实况播放到指定进度
	public static final int CameraChannel_Control_StopPlay = 4;//停止播放
	public static final int CameraChannel_Control_PTZ = 5;//云台控制
	public static final int CameraChannel_Control_Speak = 6;//语音对讲
	public static final int CameraChannel_Control_Machine_ctrl = 7;//通用控制
	public static final int CameraChannel_Control_Text = 8;//文字控制
	public static final int CameraChannel_Control_QueryNVRHistory = 9;//查询NVR历史记录
	public static final int CameraChannel_Control_Quit = 0x1000;//关闭摄像头通道
	//摄像头控制方式nCmd
	public static final int CameraChannel_Control_Active = 0x2001;//激活播放
	/**
	 * This second set goes in the same control argument but starts at 0x2001, above 0x1000, so it
	 * never overlaps the first set.
	 */
	public static final int CameraChannel_Control_DisActive = 0X2002;//非激活播放
	public static final int CameraChannel_Control_Pause = 0X2003; //暂停播放
	public static final int CameraChannel_Control_Resume = 0X2004; //恢复播放
	public static final int CameraChannel_Control_SetSoundVolume = 0X2005; //设置音量
	public static final int CameraChannel_Control_QueryOtherHistory = 0X2006;//获取历史视频记录列表(NVR之外的其他Device)


	/**
	 * Initialises only the web SDK; nothing here starts the net SDK.
	 */
	public boolean Init(JAYWebCfg web_cfg) {
		return JAYWebSDK.getInstance().Init(web_cfg);
	}

	public String GetVersion() {
		return JAYWebSDK.getInstance().GetVersion();
	}

	public String GetJarVersion(){ return JAYWebSDK.getInstance().GetJarVersion(); }

	public void SetOemKey(String oem_key) {
		JAYWebSDK.getInstance().SetOemKey(oem_key);
	}

	public void SetLanguage(String lang){
		JAYWebSDK.getInstance().SetLanguage(lang);
	}

	public int QueryPhoneType(String phone_model){
		return JAYWebSDK.getInstance().QueryPhoneType(phone_model);
	}

	public void SetPhoneInfo(int type, int phone_ver){
		JAYWebSDK.getInstance().SetPhoneInfo(type, phone_ver);
	}

	/**
	 * Both error getters ask the web SDK only, never the net SDK.
	 */
	public String GetLastErrorDesc() {
		return JAYWebSDK.getInstance().GetLastErrorDesc();
	}

	public int GetLastErrorCode() {
		return JAYWebSDK.getInstance().GetLastErrorCode();
	}

	/**
	 * Hands the same callback to both back ends; skipping either one would leave that side's
	 * events without a listener.
	 */
	public void SetCallBack( AYClientSDKCallBack cb ) {
		JAYWebSDK.getInstance().SetCallBack(cb);
		JAYNetSDK.getInstance().SetCallBack(cb);
	}

	public void SetCompanyMode(String company_domain) {
		JAYWebSDK.getInstance().SetCompanyMode(company_domain);
	}

	/**
	 * The net SDK learns the user name only after the web login succeeds. If that second step
	 * fails the result is false, yet the web login is not undone.
	 */
	public boolean Login(String user_name, String password) {
		boolean bResult =  JAYWebSDK.getInstance().Login(user_name, password);
		if( bResult ){
			bResult = 	SetLoginUser(user_name);
		}
		return bResult;
	}

	public byte[] getLoginToken() {
		return JAYWebSDK.getInstance().GetLoginToken();
	}

	/**
	 * This is public, so a caller can name the net SDK user directly; Login and thirdOauth call it
	 * for them.
	 */
	public boolean SetLoginUser(String user) {
		return JAYNetSDK.getInstance().SetLoginUser(user);
	}

	public boolean Logout() {
		return JAYWebSDK.getInstance().Logout();
	}

	public boolean RequestRegCode(String user_name, int mode) {
		return JAYWebSDK.getInstance().RequestRegCode(user_name, mode);
	}

	public boolean Register(String user_name, String password, String reg_code) {
		return JAYWebSDK.getInstance().Register(user_name, password, reg_code);
	}

	public boolean RetrieveAccount(String user_name, String password, String reg_code) {
		return JAYWebSDK.getInstance().RetrieveAccount(user_name, password, reg_code);
	}

	public boolean AddDevice(String device_sn, String device_name, JDeviceBasic device_base_info) {
		return JAYWebSDK.getInstance().AddDevice(device_sn, device_name, device_base_info);
	}

	public boolean RemoveDevice(JDeviceBasic sDeviceBasicInfo) {
		return JAYWebSDK.getInstance().RemoveDevice(sDeviceBasicInfo);
	}

	public boolean QueryDeviceList(ArrayList<JDeviceBasic> my_device_list, ArrayList<JDeviceBasic> shared_device_list){
		return JAYWebSDK.getInstance().QueryDeviceList( my_device_list, shared_device_list);
	}

	public boolean QueryDeviceDetailInfo(JDeviceBasic sDeviceBasicInfo, ArrayList<JChannelFullInfo> channel_infos) {
		return JAYWebSDK.getInstance().QueryDeviceDetailInfo(sDeviceBasicInfo, channel_infos);
	}

	public boolean GetGrantUsers(JDeviceBasic sDeviceBasicInfo, ArrayList<String> users) {
		return JAYWebSDK.getInstance().GetGrantUsers(sDeviceBasicInfo, users);
	}

	public boolean GetPushMessage(ArrayList<String> msgs) {
		return JAYWebSDK.getInstance().GetPushMessage(msgs);
	}

	public boolean QueryVideoSquareDeviceList(int group, int type, int page_idx, int page_size, ArrayList<JDeviceBasic> device_lists) {
		return JAYWebSDK.getInstance().QueryVideoSquareDeviceList(group, type, page_idx, page_size, device_lists);

	}

	public boolean QueryVideoSquareDeviceDetailInfo(int group, int type, JDeviceBasic sDeviceBasicInfo){
		return JAYWebSDK.getInstance().QueryVideoSquareDeviceDetailInfo(group, type, sDeviceBasicInfo);
	}

	public boolean CheckDeviceOnline(String device_sn){
		return JAYWebSDK.getInstance().CheckDeviceOnline(device_sn);
	}

	public boolean UserConfig(int config, JAYSDKParam para) {
		return JAYWebSDK.getInstance().UserConfig(config, para);
	}

	public boolean GetUserInfo(JUserInfo para) {
		return JAYWebSDK.getInstance().GetUserInfo(para);
	}

	public boolean DeviceConfig(JDeviceBasic sDeviceBasicInfo, int config, JAYSDKParam para) {
		return JAYWebSDK.getInstance().DeviceConfig(sDeviceBasicInfo, config, para);
	}

	/**
	 * Goes to the net SDK; both AYNetSDKModel and the AP-mode setup below end up here.
	 */
	public boolean ControlCameraChannel(JCameraChannelInfo channel, int control, JAYSDKParam para) {
		return JAYNetSDK.getInstance().ControlCameraChannel(channel, control, para);
	}

	/**
	 * 截屏
	 */
	public boolean GetScreenShot(JCameraChannelInfo channel, String filepath) {
		return JAYNetSDK.getInstance().GetScreenShot(channel, filepath);
	}

	/**
	 * 开始录屏
	 */
	public boolean StartRecord(JCameraChannelInfo channel, String filepath) {
		return JAYNetSDK.getInstance().StartRecord(channel, filepath);
	}

	/**
	 * 停止录屏
	 */
	public boolean StopRecord(JCameraChannelInfo channel) {
		return JAYNetSDK.getInstance().StopRecord(channel);
	}

	/**
	 * Alarm settings are read, added and removed through the web SDK, with one JAlarmSetting per
	 * call for the add and the remove.
	 */
	public boolean GetAlarmSettings( JDeviceBasic sDeviceBasicInfo, ArrayList<JAlarmSetting> settings ) {
		return JAYWebSDK.getInstance().GetAlarmSettings(sDeviceBasicInfo, settings);
	}

	public boolean AddAlarmSetting(JDeviceBasic sDeviceBasicInfo, JAlarmSetting setting) {
		return JAYWebSDK.getInstance().AddAlarmSetting(sDeviceBasicInfo, setting);
	}

	public boolean RemoveAlarmSetting(JDeviceBasic sDeviceBasicInfo, JAlarmSetting setting) {
		return JAYWebSDK.getInstance().RemoveAlarmSetting(sDeviceBasicInfo, setting);
	}

	/**
	 * AP mode: the phone is on the camera's own hotspot, so the camera is reached directly and has
	 * no serial number here yet. The Wi-Fi it is to join (and a fixed address, or none for DHCP)
	 * goes to it as a machine-control JSON on a channel without a device id.
	 */
	public boolean ConfigDeviceNetInfo_APMode(String ssid, String password, String ip, String ip_mask, String gateway, String dns1, String dns2) {
		JSONObject json = new JSONObject();
		try {
			// The oem_id, version and control values are fixed and are sent as they stand with
			// every request.
			json.put("oem_id", 100);
			json.put("version", "1.0.0.1");
			json.put("control", "50031");
			// A null value leaves its key out.
			json.put("ssid", ssid);
			json.put("password", password);
			json.put("ip", ip);
			json.put("mask", ip_mask);
			json.put("gateway", gateway);
			json.put("dns1", dns1);
			json.put("dns2", dns2);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		JAYSDKParam para = new JAYSDKParam();
		// getBytes uses the platform default charset, and iPara2 takes the byte count rather than
		// the string length. An SSID with non-ASCII characters therefore makes the count larger
		// than the number of characters.
		para.data_pata = json.toString().getBytes();
		para.iPara2 = para.data_pata.length;
		// The channel object is new and keeps its defaults, which is how the net SDK is reached
		// with no device id. The result is whatever the net SDK returns.
		return ControlCameraChannel(new JCameraChannelInfo(), CameraChannel_Control_Machine_ctrl, para);
	}

	public boolean ShareThirdPlatform(String client_id, JDeviceBasic sDeviceBasicInfo, int channel_id, int rate, int expire, String password, JShareThird sharethrid){
		return JAYWebSDK.getInstance().ShareThirdPlatform(client_id, sDeviceBasicInfo, channel_id, rate, expire, password, sharethrid);
	}

	/**
	 * Follows the same two-step pattern as Login, but the net SDK is given apptoken as the user
	 * name rather than openid.
	 */
	public boolean thirdOauth(String appid, String openid, String apptoken,String thirdparty){
		boolean bResult =  JAYWebSDK.getInstance().ThirdOauth(appid, openid, apptoken, thirdparty);
		if( bResult ){
			bResult = 	SetLoginUser(apptoken);
		}
		return bResult;
	}

	public boolean CloudStorage(JDeviceBasic sDeviceBasicInfo , JCloudStorageInfo cloudstorageinfo){
		return JAYWebSDK.getInstance().CloudStorage(sDeviceBasicInfo, cloudstorageinfo);
	}

	public boolean GetDevicePlayInfo(String device_id, int channel, String Sign, JDeviceBasic sDeviceBasicInfo, ArrayList<JChannelFullInfo> channel_infos) {
		return JAYWebSDK.getInstance().GetDevicePlayInfo(device_id, channel, Sign, sDeviceBasicInfo, channel_infos);
	}

	/**
	 * The command number goes to the net SDK untouched; nothing here checks its range.
	 */
	public boolean sysCmd(int cmd) { return JAYNetSDK.getInstance().sysCmd(cmd); }
	/**
	 * Start and end times are passed as strings here, whereas getM3u8FileURL takes them as ints.
	 */
	public boolean queryCloudVideoHistory(String deviceid, int channel, String startTime, String endTime,
										  String Sign, ArrayList<JCloudStorageInfo> cloudinfo){
		return JAYWebSDK.getInstance().QueryCloudHistory(deviceid, channel, startTime, endTime, Sign, cloudinfo);
	}

	/**
	 * Like queryCloudVideoHistory this is a web SDK call, but it takes int times. Callers holding
	 * string times from a JCloudStorageInfo can convert them with TimeModel.getUTC.
	 */
	public boolean getM3u8FileURL(String deviceid, int channel, int startTime, int endTime, String Sign, byte[] url){
		return JAYWebSDK.getInstance().GetM3u8FileURL(deviceid, channel, startTime, endTime, Sign, url);
	}

	/**
	 * Private, so the eager instance above stays the only one.
	 */
	private AYClientSDKModel() {
	}

	public static AYClientSDKModel getInstance() {
		return single;
	}
}
