package com.tallanor.client.model;

import android.view.SurfaceView;

import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.sdk.AYClientSDKModel;
import com.tallanor.client.sdk.base.web.JAYWebCfg;

/************************************************************************
 * 							NETPLAY 网络视频播放接口
 * 
 * 	作用:	简单快速播放视频
 * 
 * 	功能列表:
 * 			1.init()						-------------------------- 1.初始化SDK
 * 			2.livePlay()					------------------------- 2.播放直播视频
 * 			3.quitPlay()					-------------------------- 3.退出直播视频
 * 
 * 	使用前:
 * 			每次使用NetPlayModel之前 要调用init 初始化SDK
 * 		如果SDK没有成功初始化 后面将无法使用NetPlayModel
*************************************************************************/
public class NetPlayModel {

	/*********************************************************************
	 * 						变        量
	*********************************************************************/
	private String					TAG 			= "__NetPlayModel";
	/**
	 * Passed to initSDK on every init call.
	 */
	private String					mStrOemKey		= "YOUR_OEM_KEY";
	/**
	 * Set only by a successful init and never cleared; livePlay and quitPlay return false while it
	 * is false.
	 */
	private boolean					mIinit			= false;
	//单例
	private static final NetPlayModel mNetPlayModel = new NetPlayModel();

	/**********************************************************************
	 * 							 公有函数
	 *********************************************************************/
	private NetPlayModel()
	{
	}
	
	/**
	 * 初始化SDK
	 * @return
	 */
	public boolean init(String language)
	{
		// A fresh default web config on each call, so init can simply be called again after a
		// failure.
		JAYWebCfg webcfg = new JAYWebCfg();
		if (!ClientModel.getClientModel().initSDK(webcfg, mStrOemKey,language)) {
			ILog.w(TAG, "init() fail");
			ILog.w(TAG, "init() fail");
			return false;
		}
		ILog.i(TAG, "init() success");
		mIinit = true;
		return true;
	}
	
	/**
	 * 播放视频直播源
	 * @param    user 用户名   
	 * @param formula_token 授权口令令牌
	 * @param deviceId  设备id
	 * @param channel 视频通道
	 * @param rate 码率
	 * @param surfaceView
	 * @return
	 */
	public boolean livePlay(String user,String formula_token,String deviceId,int channel,int rate,SurfaceView surfaceView)
	{
		// Without init this only logs and falls through to the final return false.
		if (!mIinit) {
			ILog.w(TAG, "livePlay() not init");
		}
		else if(AYClientSDKModel.getInstance().Login(user, "")){
			if (PlayShow.getInstance().livePlay(deviceId, channel, rate, surfaceView, formula_token)) {
				ILog.i(TAG, "livePlay() success");
				return true;
			}
			else {
				ILog.i(TAG, "livePlay() livePlay fail");
			}
		}else {
			ILog.i(TAG, "livePlay() login fail");
		}
		ILog.w(TAG, "livePlay fail");
		return false;
	}

	/**
	 * 退出视频直播源
	 * @param strUuid
	 * @param channel
	 * @param rate
	 * @param surfaceView
	 * @return
	 */
	public boolean quitPlay(String strUuid,int channel,int rate,SurfaceView surfaceView)
	{
		// quitPlay needs init but, unlike livePlay, no login.
		if (!mIinit) {
			ILog.w(TAG, "quitPlay() not init");
		}
		else {
			if (PlayShow.getInstance().quitPlay(strUuid, channel, rate, surfaceView)) {
				ILog.i(TAG, "quitPlay() success");
				return true;
			}
			else {
				ILog.i(TAG, "quitPlay() quitPlay fail");
			}
		}
		ILog.w(TAG, "quitPlay fail");
		return false;
	}
 	
	/**
	 * 取得单例
	 * @return 单例
	 */
	public static NetPlayModel getInstance()
	{
		// Created eagerly with the class; the constructor is private, so this is the only
		// instance.
		return mNetPlayModel;
	}
}
