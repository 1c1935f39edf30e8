/*
 * Turns a RequestInfo into one call on the shared RequestAPI instance, choosing the call by its
 * requestId string. Instances implement Runnable, so the dispatch can be handed to a thread or
 * executor. run passes the stored RequestInfo to sendRequest, which compares requestId against a
 * fixed chain of literals and forwards the payload field that the matching branch names. The
 * constructor hands the response handler to RequestAPI when the object is built, before run, so
 * the handler is set on the shared instance rather than kept here.
 */
package com.dramerio.network;

import android.text.TextUtils;

import com.dramerio.common.Utils;

/**
 * Each run call dispatches the stored request once; calling run again repeats the same dispatch
 * with the same object.
 */
public class AsyncRequest  implements Runnable{
	/**
	 * Read only by run. It stays null when the no-argument constructor is used, and then
	 * sendRequest returns at its null check.
	 */
	private RequestInfo requestInfo;

	/**
	 * Besides storing the request, this immediately passes responseHandler to setResponseHandler
	 * on the RequestAPI singleton. The handler is therefore handed over even if run is never
	 * called or runs later on another thread.
	 */
	public AsyncRequest(RequestInfo requestInfo, ResponseHandler responseHandler) {
		this.requestInfo = requestInfo;
		RequestAPI.getDefault().setResponseHandler(responseHandler);
	}

	/**
	 * Leaves requestInfo null, so run on this instance returns without logging or calling
	 * RequestAPI.
	 */
	public AsyncRequest() {
	}

	@Override
	public void run() {
		// Any Exception thrown by the dispatched call is caught inside sendRequest and does not
		// reach the thread or executor running this.
		sendRequest(this.requestInfo);
	}

	/**
	 * Compares requestId with case-sensitive String.equals against each literal in turn and calls
	 * the first matching RequestAPI method with the one RequestInfo field that branch reads. An id
	 * with no branch falls through and nothing is sent. For example, requestId "logout" reads only
	 * logoutbean and ignores every other field. Ids such as "pauseplayer", "stop_move" and
	 * "zoomin" take no payload at all.
	 */
	private void sendRequest(RequestInfo requestInfo) {
		// A null request, or a null or zero-length requestId, ends the call before logging, so no
		// RequestAPI method runs.
		if(requestInfo == null ||TextUtils.isEmpty(requestInfo.requestId)){
			return;
		}
		// Logged before matching, so ids that match no branch still appear in the log under tag
		// "hb-2".
		Utils.printLog("hb-2", "request Id="+requestInfo.requestId);
		// The try wraps the whole chain. An exception from a RequestAPI call, or a
		// NullPointerException from a null payload field dereferenced in branches such as
		// "setlocationfilename" or "startrecord", is caught below instead of propagating.
		try {
			if (requestInfo.requestId.equals("login")) {
				RequestAPI.getDefault().login(requestInfo.userBeanObj);
			} else if(requestInfo.requestId.equals("getRegisterAuthCode")){
				RequestAPI.getDefault().getRegisterCode(requestInfo.getRegisterAuthCodeBean);
			} else if(requestInfo.requestId.equals("register")){
				// "register" and "registerByEmail" both read registerBean; only the id decides
				// which RequestAPI method gets it.
				RequestAPI.getDefault().register(requestInfo.registerBean);
			}else if(requestInfo.requestId.equals("registerByEmail")){
				RequestAPI.getDefault().registerByEmail(requestInfo.registerBean);
			}else if(requestInfo.requestId.equals("modifyPwd")){
				RequestAPI.getDefault().modeifyPwd(requestInfo.pwdBean);
			}else if(requestInfo.requestId.equals("getResetPwd")){
				RequestAPI.getDefault().getResetPwdCode(requestInfo.getResetPwdCodeBean);
			}else if(requestInfo.requestId.equals("refreshDeviceList")){
				RequestAPI.getDefault().refreshMyDeviceList(requestInfo.deviceBean);
			}else if(requestInfo.requestId.equals("playVideo")){
				// videoBean is read by many ids, including playVideo, quitvideoplayer,
				// refreshvideo, change_rate, playback, speak, the move ids, get_share_url,
				// qurynvrhistory and setfacility. The same field therefore carries different
				// requests depending on requestId.
				RequestAPI.getDefault().play(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("resetPwd")){
				RequestAPI.getDefault().resetPwd(requestInfo.resetPwdBean);
			}else if(requestInfo.requestId.equals("resetPwdByEmail")){
				// Shares resetPwdBean with "resetPwd"; only the RequestAPI method differs.
				RequestAPI.getDefault().resetPwdByEmail(requestInfo.resetPwdBean);
			}else if(requestInfo.requestId.equals("changenickname")){
				RequestAPI.getDefault().resetNickname(requestInfo.nickBean);
			}else if(requestInfo.requestId.equals("quitvideoplayer")){
				RequestAPI.getDefault().quitVideoPlayer(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("pauseplayer")){
				RequestAPI.getDefault().pause();
			}else if(requestInfo.requestId.equals("refreshvideo")){
				RequestAPI.getDefault().refresh(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("device_add_id")){
				RequestAPI.getDefault().deviceAdd(requestInfo.deviceAddBean);
			}else if(requestInfo.requestId.equals("languagetype")){
				RequestAPI.getDefault().setLanguage(requestInfo.languageBean);
			}else if(requestInfo.requestId.equals("capturescreen")){
				RequestAPI.getDefault().captureScreen(requestInfo.captureName);
			}else if(requestInfo.requestId.equals("logout")){
				RequestAPI.getDefault().Logout(requestInfo.logoutbean);
			}else if(requestInfo.requestId.equals("device_online")){
				RequestAPI.getDefault().CheckDeviceOnline(requestInfo.deviceOnlineBean);
			}else if(requestInfo.requestId.equals("device_add_online")){
				RequestAPI.getDefault().CheckDeviceAddOnline(requestInfo.deviceAddOnlineBean);
			}else if(requestInfo.requestId.equals("device_detail_info")){
				RequestAPI.getDefault().getDeviceInfo(requestInfo.deviceInfoBean);
			}else if(requestInfo.requestId.equals("remove_device")){
				RequestAPI.getDefault().removeDevice(requestInfo.removeDeviceBean);
			}else if(requestInfo.requestId.equals("change_rate")){
				RequestAPI.getDefault().changeRate(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("playback")){
				RequestAPI.getDefault().playBackCurVideo(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("addAlarmSetting")){
				// The three alarm-setting ids (add, delete, list) all read alarmSettingBean.
				RequestAPI.getDefault().addAlarmSeting(requestInfo.alarmSettingBean);
			}else if(requestInfo.requestId.equals("delAlarmSetting")){
				RequestAPI.getDefault().delAlarmSeting(requestInfo.alarmSettingBean);
			}else if(requestInfo.requestId.equals("getAlarmList")){
				RequestAPI.getDefault().getAlarmList(requestInfo.alarmSettingBean);
			}else if(requestInfo.requestId.equals("open_voice")){
				RequestAPI.getDefault().openVoice();
			}else if(requestInfo.requestId.equals("close_voice")){
				RequestAPI.getDefault().closeVoice();
			}else if(requestInfo.requestId.equals("speak")){
				RequestAPI.getDefault().speak(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("open_grant")){
				RequestAPI.getDefault().openGrant(requestInfo.enableGrantBean);
			}else if(requestInfo.requestId.equals("close_grant")){
				RequestAPI.getDefault().closeGrant(requestInfo.closeGrantBean);
			}else if(requestInfo.requestId.equals("query_square_list")){
				RequestAPI.getDefault().QueryVideoSquareDeviceList(requestInfo.squareBean);
			}else if(requestInfo.requestId.equals("move_up")){
				RequestAPI.getDefault().moveUp(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("move_down")){
				RequestAPI.getDefault().moveDown(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("moeve_left")){
				RequestAPI.getDefault().moveLeft(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("move_right")){
				RequestAPI.getDefault().moveRight(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("setdevicename")){
				RequestAPI.getDefault().setDeviceName(requestInfo.sdnamebean);
			}else if(requestInfo.requestId.equals("get_share_url")){
				RequestAPI.getDefault().getShareUrl(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("stop_move")){
				RequestAPI.getDefault().stopMove();
			}else if(requestInfo.requestId.equals("enable_clound")){
				RequestAPI.getDefault().EnableClound(requestInfo.enableCloundBean);
			}else if(requestInfo.requestId.equals("close_clound")){
				RequestAPI.getDefault().CloseClound(requestInfo.closeCloundBean);
			}else if(requestInfo.requestId.equals("clound_info")){
				RequestAPI.getDefault().getCloundInfo(requestInfo.cloundInfoBean);
			}else if(requestInfo.requestId.equals("qurynvrhistory")){
				RequestAPI.getDefault().queryNVRHistory(requestInfo.videoBean);
			}else if(requestInfo.requestId.equals("sdcardinfo")){
				RequestAPI.getDefault().sdCardInfo(requestInfo.sdCardInfoBean);
			}else if(requestInfo.requestId.equals("setlocationfilename")){
				// Calls the same captureScreen method as "capturescreen", but takes the name from
				// locationBean.imgUrl instead of captureName. locationBean must be non-null, or
				// the dereference throws into the catch below.
				RequestAPI.getDefault().captureScreen(requestInfo.locationBean.imgUrl);
			}else if(requestInfo.requestId.equals("formatsdcard")){
				RequestAPI.getDefault().formatSDCard(requestInfo.formatSDCardBean);
			}
			else if(requestInfo.requestId.equals("QueryMDTSensitivity")){
				// The query and set ids for MDT share mDTsensitivityBean, and the two VOX ids
				// share voXsensitivityBean.
				RequestAPI.getDefault().queryMDTSensitivity(requestInfo.mDTsensitivityBean);
			}else if(requestInfo.requestId.equals("QueryVOXSensitivity")){
				RequestAPI.getDefault().queryVOXSensitivity(requestInfo.voXsensitivityBean);
			}else if(requestInfo.requestId.equals("setMDTSensitivity")){
				RequestAPI.getDefault().setMDTSensitivity(requestInfo.mDTsensitivityBean);
			}else if(requestInfo.requestId.equals("setVOXSensitivity")){
				RequestAPI.getDefault().setVOXSensitivity(requestInfo.voXsensitivityBean);
			}else if(requestInfo.requestId.equals("setfacility")){
				RequestAPI.getDefault().setFacility(requestInfo.videoBean);
			} else if(requestInfo.requestId.equals("disableAlarm")){
				RequestAPI.getDefault().disableAlarm(requestInfo.deviceSwitchStateBean);
			}else if(requestInfo.requestId.equals("enableAlarm")){
				RequestAPI.getDefault().enableAlarm(requestInfo.deviceSwitchStateBean);
			}else if(requestInfo.requestId.equals("queryfacility")){
				RequestAPI.getDefault().queryFacility();
			}else if(requestInfo.requestId.equals("setDeviceCzOrSpfz")){
				RequestAPI.getDefault().setDeviceCzOrSpRotate(requestInfo.spOrCzSetRotateStateBean);
			}else if(requestInfo.requestId.equals("resumeplay")){
				RequestAPI.getDefault().resumePlay();
			} else if(requestInfo.requestId.equals("queryDeviceRotateState")){
				RequestAPI.getDefault().queryDeviceRotateState(requestInfo.queryRotateBean);
			}else if(requestInfo.requestId.equals("startrecord")){
				// Passes only videoBean.recordFilePath, not the whole bean, so videoBean must be
				// set. "stoprecord" takes no payload.
				RequestAPI.getDefault().startRecord(requestInfo.videoBean.recordFilePath);
			}else if(requestInfo.requestId.equals("stoprecord")){
				RequestAPI.getDefault().stopRecord();
			}else if(requestInfo.requestId.equals("zoomin")){
				RequestAPI.getDefault().zoomIn();
			}else if(requestInfo.requestId.equals("zoomout")){
				RequestAPI.getDefault().zoomOut();
			}else if(requestInfo.requestId.equals("apConnectSetting")){
				RequestAPI.getDefault().apConnectSetting(requestInfo.apConnectBean);
			}else if(requestInfo.requestId.equals("closedeviceclosedevice")){
				// Opening and closing the device both read cameraOpenSwitchBean.
				RequestAPI.getDefault().closedevice(requestInfo.cameraOpenSwitchBean);
			}else if(requestInfo.requestId.equals("opendeviceopendevice")){
				RequestAPI.getDefault().opendevice(requestInfo.cameraOpenSwitchBean);
			}else if(requestInfo.requestId.equals("devicesetReboot")){
				RequestAPI.getDefault().setReboot(requestInfo.cameraRebootBean);
			}else if(requestInfo.requestId.equals("devicesetReset")){
				RequestAPI.getDefault().setReset(requestInfo.cameraResetBean);
			}else if(requestInfo.requestId.equals("nvrfourchannelplay")){
				// Both four-channel branches pass the whole list field rather than one bean; the
				// list is forwarded without any size or null check here.
				RequestAPI.getDefault().nvrFourChannelPlay(requestInfo.list);
			}else if(requestInfo.requestId.equals("nvrfourchannelplayquit")){
				RequestAPI.getDefault().nvrFourChannelPlayQuit(requestInfo.list);
			}else if(requestInfo.requestId.equals("getsharetalkback")){
				// no request is sent for this id
			}else if(requestInfo.requestId.equals("getcameracontrol")){
				// no request is sent for this id
			}else if(requestInfo.requestId.equals("opensharecamera")){
				RequestAPI.getDefault().openCloudControl(requestInfo.enableCloudControlBean);
			}else if(requestInfo.requestId.equals("closesharecamera")){
				RequestAPI.getDefault().closeCloudControl(requestInfo.disableCloudControlBean);
			}else if(requestInfo.requestId.equals("opensharetalk")){
				RequestAPI.getDefault().openShareTalkback(requestInfo.openShareTalkbackBean);
			}else if(requestInfo.requestId.equals("closesharetalk")){
				RequestAPI.getDefault().closeShareTalkback(requestInfo.closeShareTalkbackBean);
			}else if(requestInfo.requestId.equals("thirdpartylogin")){
				RequestAPI.getDefault().thirdpartyLogin(requestInfo.thirdpartybean);
			}else if(requestInfo.requestId.equals("startDiscoveryDevice")){
				RequestAPI.getDefault().startDiscoveryDevice();
			}else if(requestInfo.requestId.equals("stopDiscoveryDevice")){
				RequestAPI.getDefault().stopDiscoveryDevice();
			}else if(requestInfo.requestId.equals("querycloudstoragetimelist")){
				// The time-list query and the seek both read queryCloudStorageParameterBean.
				RequestAPI.getDefault().queryCloudStorageTimeList(requestInfo.queryCloudStorageParameterBean);
			}else if(requestInfo.requestId.equals("cloudstorageseek")){
				RequestAPI.getDefault().seekByCloudStorage(requestInfo.queryCloudStorageParameterBean);
			} else if(requestInfo.requestId.equals("getsharecameraauthority")){
				// no request is sent for this id
			}else if(requestInfo.requestId.equals("opensharezooming")){
				RequestAPI.getDefault().openSharedCameraZooming(requestInfo.enableShareZoomBean);
			}else if(requestInfo.requestId.equals("closesharezooming")){
				RequestAPI.getDefault().closeSharedCameraZooming(requestInfo.disableShareZoomBean);
			}else if(requestInfo.requestId.equals("GetUserInfoBean")){
				// Two ids reach GetUserInfoBean: this one and "PAY_USER_INFO" further down.
				// Neither branch reads a payload field, so payUserBean is not passed even when
				// set.
				RequestAPI.getDefault().GetUserInfoBean();
			}else if(requestInfo.requestId.equals("openShareDeviceToSquareDeviceSet")){
				RequestAPI.getDefault().openShareDeviceToSquareDeviceSet(requestInfo.deviceSetFragmentShareToSquareBean);
			}else if(requestInfo.requestId.equals("closeShareDeviceToSquareDeviceSet")){
				RequestAPI.getDefault().closeShareDeviceToSquareDeviceSet(requestInfo.deviceSetFragmentShareToSquareBean);
			}
			else if(requestInfo.requestId.equals("openShareDeviceToSquareFragment")){
				RequestAPI.getDefault().openShareDeviceToSquareMessageFragment(requestInfo.messageFragmentShareToSquareBean);
			}
			else if(requestInfo.requestId.equals("closeShareDeviceToSquareFragment")){
				RequestAPI.getDefault().closeShareDeviceToSquareMessageFragment(requestInfo.messageFragmentShareToSquareBean);
			}
			else if(requestInfo.requestId.equals("RefreshMyOnlineDeviceSuccess")){
				// Takes no argument; refreshMyOnlineDeviceBean is not passed by this branch.
				RequestAPI.getDefault().getAllMyOnlineDeviceList();
			}
			else if(requestInfo.requestId.equals("PAY_USER_INFO")){
				RequestAPI.getDefault().GetUserInfoBean();
			}
			else if(requestInfo.requestId.equals("getCloundDeviceInfo")){
				// Takes no argument; cloundDeviceInfoBean is not passed by this branch.
				RequestAPI.getDefault().getCloundDeviceInfo();
			}

		} catch (Exception e) {
			// The catch only prints the trace; it does not notify the ResponseHandler or the
			// executer.
			e.printStackTrace();
		}
	}

}
