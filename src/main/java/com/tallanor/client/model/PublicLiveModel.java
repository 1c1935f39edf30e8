/*
 * Singleton for playing a public live device. It logs in once with a company id, signs a request
 * and asks the SDK for the device's play info, keeping the results and the last error for later
 * reads. SetCompanyMode must set a non-empty id before the first getPlayInfo, and a successful
 * login is not repeated. Results are read through getDeviceBasic and getChannelFullInfo. Failures
 * are read through getLastErrorCode and getLastErrorDesc, which refreshLastError fills from the
 * SDK.
 */
package com.tallanor.client.model;

import android.util.Base64;

import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.model.tools.TimeModel;
import com.tallanor.client.sdk.AYClientSDKModel;
import com.tallanor.client.sdk.JChannelFullInfo;
import com.tallanor.client.sdk.JDeviceBasic;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/************************************************************************
 * 							PublicLiveModel 公开直播接口
 * 
 * 	作用:	简单快速播放公开直播的视频
 * 
 * 	功能列表:
 * 			1.SetCompanyMode()						------------------------------ 1.设置用户名
 * 			2.getPlayInfo()						------------------------- 2.获取播放信息
 *          3.refreshLastError()            -------------------------- 3.更新最后的错误信息
 *
 * 	使用说明:
 * 			每次使用PublicLiveModel之前 初始化SDK
 * 		如果SDK没有成功初始化 将无法使用PublicLiveModel
*************************************************************************/
public class PublicLiveModel {

	/*********************************************************************
	 * 						变        量
	*********************************************************************/
	// 常量
	private static final String			D_EXPIRES							= String.valueOf(2 * 60 * 60);
	// 常规变量
	private String						TAG									= "__PublicLive";
	/**
	 * Stays empty until SetCompanyMode is called; getPlayInfo will not log in while it is empty.
	 */
	private String						mCompanyId							= "";
	/**
	 * Set once login succeeds and never reset here, so a later SetCompanyMode does not cause a new
	 * login.
	 */
	private boolean						mIsSetUser							= false;
	private int							mLastErrorCode;
	private String						mLastErrorDesc;
	/**
	 * Both result holders are replaced with new objects on each getPlayInfo call that gets past
	 * signing, then filled by GetDevicePlayInfo.
	 */
	private JDeviceBasic				mDeviceBasic;
	private ArrayList<JChannelFullInfo> mChannelFullInfo;

	//单例
	private static final PublicLiveModel mPublicLiveModel = new PublicLiveModel();
	
	/**********************************************************************
	 * 							 公有函数
	 *********************************************************************/
	private PublicLiveModel() {}

	// 取得最后的错误码
	public int getLastErrorCode()
	{
		return mLastErrorCode;
	}
		
	//取得最后的错误描述
	public String getLastErrorDesc()
	{
		return mLastErrorDesc;
	}

	/**
	 * getDeviceBasic 的说明
	 * <p>
	 * 取得设备的基本信息 码率 码率对应的地址
	 * </p>
	 * @return
	 */
	public JDeviceBasic getDeviceBasic() {
		return mDeviceBasic;
	}

	public ArrayList<JChannelFullInfo> getChannelFullInfo() {
		return mChannelFullInfo;
	}
	
	/**
	 * refreshLastError 的说明
	 * <p>
	 * 更新最后的错误记录 在调用任何SDK的接口后
	 * 更新一次 会方便错误查找
	 * </p>
	 */
	public void refreshLastError() {
		refreshLastError(AYClientSDKModel.getInstance().GetLastErrorCode(),
				AYClientSDKModel.getInstance().GetLastErrorDesc());
	}

	/**
	 * refreshLastError 的说明
	 * <p>
	 * 更新最后的错误信息
	 * </p>
	 * @param errorcode 错误码
	 * @param errordesc 错误描述
	 */
	public void refreshLastError(int errorcode ,String errordesc) {
		// These resets are overwritten at once, so the stored values end up exactly equal to the
		// arguments.
		mLastErrorCode = 0;
		mLastErrorDesc = "";
		mLastErrorCode = errorcode;
		mLastErrorDesc = errordesc;
	}

	/**
	 * SetCompanyMode 的说明
	 * <p>
	 * 设置登陆用的公司ID
	 * </p>
	 * @param company_domain 账户名
	 */
	public void SetCompanyMode(String company_domain) {
		mCompanyId = company_domain;
	}

	/**
	 * getPlayInfo 的说明
	 * <p>
	 * 取得设备的播放的信息 包括设备的基本情况以及设备每个部分的播放状态
	 * </p>
	 * @param device_id 设备SN
	 * @param channel 需要获取的视频在的通道
	 * @param secret_id id
	 * @param secret_key key
	 * @return 是否成功取得PlayInfo
	 */
	public boolean getPlayInfo(String device_id,int channel,String secret_id,String secret_key) {
		if (!mIsSetUser) {
			if (mCompanyId.isEmpty()) {
				ILog.w(TAG, "Company id is empty");
				ILog.w(TAG, "[getPlayInfo] fail");
				this.refreshLastError();
				return false;
			}
			if(!AYClientSDKModel.getInstance().Login(mCompanyId, "")){
				ILog.w(TAG, "" + "[getPlayInfo] fail");
				refreshLastError();
				return false;
			}
			else {
				mIsSetUser = true;
				ILog.i(TAG, "SetUserLogin is success");
			}
		}
		String strutc = TimeModel.getUTC2String();
		// The hashed text is "GET", secret id, lifetime 7200 (2 * 60 * 60), UTC time and secret
		// key joined with no separators.
		String sha1src = "GET" + secret_id + D_EXPIRES + strutc + secret_key;
		String strhead;
		try {
			strhead = Encode.sha1(sha1src);
			// Carries in readable form the id, lifetime and time that went into the hash,
			// separated by '|', e.g. id|7200|time.
			String strtail = secret_id + "|" + D_EXPIRES + "|" + strutc;
			String base64head = Base64.encodeToString(strhead.getBytes(),
					Base64.NO_WRAP);
			String base64tail = Base64.encodeToString(strtail.getBytes(),
					Base64.NO_WRAP);
			// The sign has the form Base64(hash):Base64(tail) and is URL-encoded next, since
			// Base64 output may contain '+', '/' and '='.
			String sign = base64head + ":" + base64tail;
			sign = Encode.urlencode(sign);
			// New holders are created before the request, so after a failed request the getters
			// return these new objects rather than the previous call's.
			mDeviceBasic = new JDeviceBasic();
			mChannelFullInfo = new ArrayList<JChannelFullInfo>();
			if (AYClientSDKModel.getInstance().GetDevicePlayInfo(device_id,channel,sign, mDeviceBasic, mChannelFullInfo)) {
				ILog.i(TAG, "[getPlayInfo] success");
				return true;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			ILog.i(TAG, "NoSuchAlgorithmException");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			ILog.i(TAG, "UnsupportedEncodingException");
		}
		
	    // Reached when the SDK request fails or hashing throws. In the hashing case the previous
	    // result objects are kept, because they are replaced only after signing.
	    ILog.w(TAG, "[getPlayInfo] fail");
	    this.refreshLastError();
	    return false;
	}
	
	/**
	 * 取得 类实例单例
	 * @return
	 */
	public static PublicLiveModel getInstance() {
		return mPublicLiveModel;
	}

}
