/*
 * Receives the SDK callbacks for the client, turns each status code, play state, OEM reply and
 * history list into an entity bean, and posts it on the EventBus for subscribers. The constructor
 * registers the instance with ClientModel as the callback target and creates the query beans that
 * later callbacks fill and repost. The request models in this package extend it, so constructing
 * any of them performs this registration. Motion, sound, rotation and SD card replies reuse one
 * bean each, so every post carries the same object with overwritten fields. Play-state, status and
 * preset results are created fresh per callback.
 */
package com.dramerio.model.impl;

import android.text.TextUtils;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.machinecontrol.MachineControl;
import com.tallanor.client.model.machinecontrol.lg.JFacility;
import com.tallanor.client.model.machinecontrol.lg.LGControl;
import com.tallanor.client.sdk.AYClientSDKCallBack;
import com.dramerio.common.Utils;
import com.dramerio.entity.CloudBackPlayStatuBean;
import com.dramerio.entity.DeviceLanSearchBean;
import com.dramerio.entity.DeviceTurnHorizontalOrVerticalBean;
import com.dramerio.entity.FacilityBean;
import com.dramerio.entity.LanDeviceBean;
import com.dramerio.entity.LocationBean;
import com.dramerio.entity.MDTsensitivityBean;
import com.dramerio.entity.NvrBean;
import com.dramerio.entity.PlayLoadingBean;
import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.PrivacyPatternBean;
import com.dramerio.entity.SDCardInfoBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.entity.TFCardBackPlayBean;
import com.dramerio.entity.VOXsensitivityBean;
import com.dramerio.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseModel implements AYClientSDKCallBack {
	/**
	 * Number of preset slots shown for a device; the preset list built below always has exactly
	 * this many entries.
	 */
	private final int MAX_LEN = 8;
	private PlayVideoCallbackBean playVideoCallbackBean;
	MDTsensitivityBean queryMmDTsensitivityBean;
	VOXsensitivityBean queryVOXsensitivityBean;
	DeviceTurnHorizontalOrVerticalBean queryDeviceHorVBean;
	private SDCardInfoBean sdCardInfoBean;
	DeviceLanSearchBean deviceLanSearchBean;

	public BaseModel() {
		ClientModel.getInstance().SetSDKCallback(this);
		playVideoCallbackBean = new PlayVideoCallbackBean();
		queryMmDTsensitivityBean = new MDTsensitivityBean();
		queryVOXsensitivityBean = new VOXsensitivityBean();
		queryDeviceHorVBean = new DeviceTurnHorizontalOrVerticalBean();
		sdCardInfoBean = new SDCardInfoBean();
		deviceLanSearchBean=new DeviceLanSearchBean();
	}

	/**
	 * 状态码回调
	 */
	@Override
	public void OnStatusMsg(int statusCode, String msg) {
		Utils.printLog("hb","BaseModel==statusCode===OnStatusMsg()"+statusCode);
		handleTokenInvalid(statusCode);
	}
	
	/**
	 * Posts the raw code in a StatusBean for both OnStatusMsg and a forced-offline play state,
	 * leaving subscribers to decide what each code means.
	 */
	private void handleTokenInvalid(int statusCode){
		StatusBean statusBean = new StatusBean();
		statusBean.errorCode = statusCode;
		EventBus.getDefault().post(statusBean);
	}


	/**
	 * 播放码流回调，回调这里判断当前是否有视频参数
	 */
	@Override
	public void OnPlaystateChange(String device_id, int idx, int rate, int state, String msg) {
		// Network statistics and key-frame states each produce a new bean for the channel. Only
		// the statistics state carries a download speed, taken from msg in upper case: "35kb/s"
		// becomes "35KB/S", and an empty or null msg gives an empty string.
		if (state == MessageNum.AY_NET_STAT || state == MessageNum.AY_SESSION_RECV_KEY_FRAME) {
			playVideoCallbackBean = new PlayVideoCallbackBean();
			playVideoCallbackBean.channelIndex = idx;
			playVideoCallbackBean.deviceSN = device_id;
			if (state == MessageNum.AY_SESSION_RECV_KEY_FRAME) {
				playVideoCallbackBean.isReceKeyFrame = true;   // 接收到关键帧
			} else {
				playVideoCallbackBean.isReceKeyFrame = false;   //  未收到关键帧
				playVideoCallbackBean.downloadSpeed = !TextUtils.isEmpty(msg) ? msg.toUpperCase() : "";
			}
			EventBus.getDefault().post(playVideoCallbackBean);
		} else if (state == MessageNum.AY_SESSION_HAS_TFCARD_YES) {
			TFCardBackPlayBean tfCardBackPlayBean = new TFCardBackPlayBean();
			tfCardBackPlayBean.isSupportTFCardBackPlay = true;
			EventBus.getDefault().post(tfCardBackPlayBean);
		} else if (state == MessageNum.AY_SESSION_HAS_TFCARD_NO) {
			TFCardBackPlayBean tfCardBackPlayBean = new TFCardBackPlayBean();
			tfCardBackPlayBean.isSupportTFCardBackPlay = false;
			EventBus.getDefault().post(tfCardBackPlayBean);
		}

		// Checked separately from the chain above; each privacy, login and loading-end state posts
		// a new bean, and a forced-offline state is reported through handleTokenInvalid.
		if (state == MessageNum.AY_SESSION_PRIVATE_MODE_OPEN) {
			PrivacyPatternBean patternBean = new PrivacyPatternBean();
			patternBean.isPrivacyPattern = true;
			patternBean.isOpen = true;
			EventBus.getDefault().post(patternBean);
		} else if (state == MessageNum.AY_SESSION_PRIVATE_MODE_CLOSE) {
			PrivacyPatternBean patternBean = new PrivacyPatternBean();
			patternBean.isPrivacyPattern = true;
			patternBean.isOpen = false;
			EventBus.getDefault().post(patternBean);
		} else if (state == MessageNum.AY_ERROR_FORCE_OFFLINE) {
			Utils.printLog("dd", "视频播放被顶号");
			handleTokenInvalid(MessageNum.AY_ERROR_FORCE_OFFLINE);
		}

		else if(state==MessageNum.AY_SESSION_LOGIN_DEVICE_SUCCESS){
			Utils.printLog("hbb", "局域网播放设备。。。局域网。。");
			LanDeviceBean lanDeviceBean=new LanDeviceBean();
			lanDeviceBean.isLanDevice=true;
			EventBus.getDefault().post(lanDeviceBean);
		}else if(state==MessageNum.AY_SESSION_LOGIN_SUCCESS){
			Utils.printLog("hbb", "局域网播放设备。。。流。。。");
			LanDeviceBean lanDeviceBean=new LanDeviceBean();
			lanDeviceBean.isLanDevice=false;
			EventBus.getDefault().post(lanDeviceBean);
		}
		else if(state==MessageNum.AY_PLAYER_LOADING_START){

		}else if(state==MessageNum.AY_PLAYER_LOADING_END){
			PlayLoadingBean playLoadingBean=new PlayLoadingBean();
			playLoadingBean.isLoadingEnd=true;
			EventBus.getDefault().post(playLoadingBean);
		}
	}

	/**
	 * 查询回放时间列表回调
	 */
	@Override
	public void OnNvrHistoryList(String deviceId, int idx, int rate, int startTime, int[] startTimeArr, int[] endTimeArr) {
		Utils.printLog("hb-2","查询回放时间列表，回调返回--OnNvrHistoryList");
		// The arrays are stored by reference and isSuccess is always true; idx, rate and startTime
		// are not used.
		NvrBean nvrBean = new NvrBean();
		nvrBean.isSuccess = true;
		nvrBean.startTimeArr = startTimeArr;
		nvrBean.endTimeArr = endTimeArr;
		EventBus.getDefault().post(nvrBean);
	}

	/**
	 * 当发送的 自定义控制命令时候 此处接收回调
	 */
	@Override
	public void OnRecvOEMData(byte[] jsondata, int dataLen) {
		Utils.printLog("hb", "回调...OnRecvOEMData");
		// Parsing must succeed before getControl is read; a failed parse or a null control code
		// posts nothing.
		if (MachineControl.getInstance().ParseMachineControl(jsondata, dataLen)) {
			String code = MachineControl.getInstance().getControl();
			Utils.printLog("hb", "OnRecvOEMData  code=" + code);
			if (code != null) {
				// The control code picks which parsed reply to read from LGControl or
				// MachineControl; "20052" is only logged and unknown codes are ignored.
				if ("20001".equals(code)) {
					// 移动侦测参数查询、修改参数返回消息
					queryMmDTsensitivityBean.jMDT = LGControl.getInstance().getMDT();
					queryMmDTsensitivityBean.isSuccess = true;
					queryMmDTsensitivityBean.isQuerySuccess = true;
					EventBus.getDefault().post(queryMmDTsensitivityBean);
				} else if ("20011".equals(code)) {
					// 声音侦测参数查询，修改返回json
					queryVOXsensitivityBean.jVOX = LGControl.getInstance().getVOX();
					queryVOXsensitivityBean.isQuerySuccess = true;
					queryVOXsensitivityBean.isSuccess = true;
					EventBus.getDefault().post(queryVOXsensitivityBean);
				} else if ("60001".equals(code)) {
					// 查询设备当前是横屏还是竖屏状态

					String mTurnH = MachineControl.getInstance().getRotate().getTurnHorizontal();
					String mTrunV = MachineControl.getInstance().getRotate().getTurnVertical();
					queryDeviceHorVBean.mTrunV = mTrunV;
					queryDeviceHorVBean.mTurnH = mTurnH;
					EventBus.getDefault().post(queryDeviceHorVBean);
				}
				else if ("20041".equals(code)) {
					// 设备sd 存储卡信息 回调
					sdCardInfoBean.free_v = LGControl.getInstance().getSDCard().getFreeValue();
					sdCardInfoBean.control = LGControl.getInstance().getSDCard().getControl();
					sdCardInfoBean.switch_record = LGControl.getInstance().getSDCard().getSwitchRecord();
					sdCardInfoBean.total_v = LGControl.getInstance().getSDCard().getTotalValue();
					sdCardInfoBean.value = LGControl.getInstance().getSDCard().getValue();
					sdCardInfoBean.isSuccess = true;
					EventBus.getDefault().post(sdCardInfoBean);
				}
				else if ("20051".equals(code)) {
					// 查询预置位list
					List<JFacility.JFacilityInfo> list = LGControl.getInstance().getFacility().getListValue();
					Utils.printLog("hb","查询预置位返回..");
					LocationBean locBean = new LocationBean();
					locBean.isSuccess = false;
					int len = list.size(); //设备当前已经设置的预置位个数
					Utils.printLog("hb","当前设备有预置位"+len+" 个");
					List<LocationBean> mList = new ArrayList<LocationBean>();
					// First fills all slots with empty placeholders numbered 0 to 7, so slots the
					// device has not set still appear in the list.
					for (int k = 0; k < MAX_LEN; k++) {
						LocationBean locations = new LocationBean();
						locations.position = k;
						mList.add(locations);
					}
					boolean isError = false;
					int lastIndex = 0;
					try {
						for (int j = 0; j < len; j++) {
							Utils.printLog("hb","j="+j);
							JFacility.JFacilityInfo info = list.get(j);
							LocationBean bean = new LocationBean();
							Utils.printLog("hb", "设备返回索引："+info.getInfoIndex());
							// The device index decides the slot: indices "0" and "3" replace
							// placeholders 0 and 3 and leave the other six empty. A non-numeric
							// index, or one outside 0 to 7 when set into the list, throws and
							// sends the failure bean instead of the list.
							bean.index = Integer.parseInt(info.getInfoIndex());
							// The thumbnail is looked up in the capture folder under the current
							// device serial joined with the index, so serial "ABC" with index 3
							// looks for ABC3.jpg. Without that file the bean gets the default
							// drawable reference instead.
							String imgPath = Utils.getCaptureVideoPathV2() + File.separator + ClientModel.getClientModel().mCurDevice.getDeviceSN() + bean.index + ".jpg";
							bean.x = info.getX();
							bean.y = info.getY();
							bean.z = info.getZ();
							bean.isHasPosition = true;
							bean.isAddLocation = true;
							File file = new File(imgPath);
							if (!file.exists()) {
								bean.resImage = "drawable://2130837579";// 预置位默认图片
								Utils.printLog("hb","预置位默认图片");
							} else {
								bean.imgUrl = imgPath;
							}
							bean.position = bean.index;
							mList.set(Integer.parseInt(info.getInfoIndex()), bean);
							lastIndex = j;  //最后一个预置位的索引
						}
						Utils.printLog("hb"," lastIndex+1="+(lastIndex+1)+" (MAX_LEN-len)+lastIndex+1="+((MAX_LEN-len)+lastIndex+1));

						// The list is posted only when every entry parsed, so a partial list is
						// never sent.
						FacilityBean facilityBean = new FacilityBean();
						facilityBean.list = mList;
						EventBus.getDefault().post(facilityBean);
					}catch (Exception e){
						e.printStackTrace();
						isError = true;
					}finally {
						// 解析失败时发送查询失败的结果
						if(isError){
							EventBus.getDefault().post(locBean);
						}
					}
				}else if ("20052".equals(code)) {
					Utils.printLog("hb", "预置位删除成功，发送查询命令");
				}
			}
		}
	}

	@Override
	public void OnApiState(int status, String msg) {
		Utils.printLog("hb-3", "SDK抛出异常 status=" + status + " msg=" + msg);
		// Only status 6003 posts a bean, with isStartPlay set; every other status is only logged.
		if (6003 == status) {
			CloudBackPlayStatuBean cloudBackPlayStatuBean = new CloudBackPlayStatuBean();
			cloudBackPlayStatuBean.isStartPlay = true;
			EventBus.getDefault().post(cloudBackPlayStatuBean);
		}
	}
}
