/*
 * Exposes the device lists held by the shared ClientModel and asks for them to be refreshed over
 * the network. Lookups and searches read ClientModel directly and return at once. Each refresh
 * method stores a new DeviceBean in the deviceBean field, marks one flag on it and sends a request
 * whose callbacks come back to this object. Whether the request succeeds or fails,
 * setResponseState fills the bean with the lists for the flagged kind of refresh and posts it on
 * the default EventBus, so listeners get the result asynchronously.
 */
package com.dramerio.model.impl;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IDeviceModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作设备列表
 */
public class DeviceModel extends BaseModel implements IDeviceModel,
		ResponseExecuter {
	
	/**
	 * Bean of the most recent refresh; every refresh call replaces it, and the callbacks fill and
	 * post whichever bean is here when they run.
	 */
	private DeviceBean deviceBean;

	/**
	 * 获取全部设备列表
	 */
	@Override
	public List<JDeviceBasic> getDeviceList() {
		return ClientModel.getClientModel().getMyDeviceList();
	}
	
	/**
	 * 获取全部分享设备列表
	 */
	@Override
	public List<JDeviceBasic> getShareDeviceList(){
	 	return ClientModel.getClientModel().getShareDeviceList();	
	}
	
	/**
	 * 根据名称从我的设备中查找
	 */
	@Override
	public List<JDeviceBasic> getSearchMyDeviceList(String deviceName) {
		List<JDeviceBasic> listSearch = new ArrayList<JDeviceBasic>();
		List<JDeviceBasic> listAll = ClientModel.getClientModel().getMyDeviceList();
		for(JDeviceBasic d : listAll){
			// Case-insensitive substring match that skips devices whose name is null; deviceName
			// must not be null, and an empty deviceName matches every named device. For example
			// "cam" keeps "Front Camera" but not "Door".
			if(d.getDeviceName() != null && d.getDeviceName().toLowerCase().contains(deviceName.toLowerCase())){
				listSearch.add(d);
			}
		}
		return listSearch;
	}
	
	/**
	 * 根据名称从与我分享设备中查找
	 */
	@Override
	public List<JDeviceBasic> getSearchMyShareDeviceList(String shareName){
		List<JDeviceBasic> listSearch = new ArrayList<JDeviceBasic>();
		List<JDeviceBasic> listAll = ClientModel.getClientModel().getShareDeviceList();
		for(JDeviceBasic d : listAll){
			// Same matching as the my-device search, applied to the shared list.
			if(d.getDeviceName() != null && d.getDeviceName().toLowerCase().contains(shareName.toLowerCase())){
				listSearch.add(d);
			}
		} 
		return listSearch;
	}
	
	/**
	 * 刷新我的设备列表
	 */
	@Override
	public void refreshMyDeviceList() {
		// All three refresh methods send the same request id, so the one true flag on the bean is
		// what setResponseState uses to choose which lists to copy.
		deviceBean = new DeviceBean();
		deviceBean.isRefreshMyDeviceSuccess = true;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.requestId = "refreshDeviceList";
		requestInfo.executer = this;
		requestInfo.deviceBean = deviceBean;
		RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
	}
	
	/**
	 * 刷新与我分享设备列表
	 */
	@Override
	public void refreshShareDeviceList(){
		deviceBean = new DeviceBean();
		deviceBean.isRefreshShareDeviceSuccess = true;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.requestId = "refreshDeviceList";
		requestInfo.executer = this;
		requestInfo.deviceBean = deviceBean;
		RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
	}

	/**
	 * 设置当前播放的设备（我的设备列表）位置
	 */
	@Override
	public void setCurrentPlayerVideoIndex(int deviceType, int videoIndex) {
		ClientModel.getClientModel().SetCurDevice(deviceType, videoIndex);
	}
	
	/**
	 * 设置播放设备
	 * @param videoSSNN
	 * @param  devtype
	 */
	@Override
	public void setCurrentPayerVideoSN(int devtype, String videoSSNN) {
       // The result of SetCurDevice is only logged and is not returned to the caller.
       boolean isOK = ClientModel.getClientModel().SetCurDevice(devtype, videoSSNN);
  Utils.printLog("hb", "设置当前设备状态：" + isOK + " 设备sn：" + videoSSNN + " 设备类型：" + devtype);
	}
	

	/**
	 * 刷新所有设备列表
	 */
	@Override
	public void refreshAllDeviceList(){
		deviceBean = new DeviceBean();
		deviceBean.isReFreshAllDevice = true;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.requestId = "refreshDeviceList";
		requestInfo.executer = this;
		requestInfo.deviceBean = deviceBean;
		RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
	}

	/**
	 * 动态获取设备播放的个数
	 */
	@Override
	public String getChannelMask() {
		// Reads ClientModel's mCurDevice field directly, so that field must be non-null when this
		// is called.
		return ClientModel.getClientModel().mCurDevice.getChannelMask();
	}
	
	/**
	 * eventbus start
	 */
	@Override
	public void onBeforeRequest(String requestId) {

	}

	@Override
	public boolean onResponseSuccess(boolean baseMessage, String requestId) {
		setResponseState(baseMessage);
		return false;
	}

	@Override
	public boolean onResponseError(Throwable error, String errorMsg,
			String requestId) {
		setResponseState(false);
		return false;
	}
	
	/**
	 * Runs for both success and error, and copies the lists from ClientModel whatever the outcome;
	 * the all-devices flag is checked first, then my devices, then shared devices. Nothing is
	 * posted if no refresh has set deviceBean.
	 */
	private void setResponseState(boolean issuccess){
		if(deviceBean != null){
			deviceBean.isSuccess = issuccess;
			if(deviceBean.isReFreshAllDevice){
				deviceBean.myDeviceList = ClientModel.getClientModel().getMyDeviceList();
				deviceBean.myShareDeviceList = ClientModel.getClientModel().getShareDeviceList();
			}else if(deviceBean.isRefreshMyDeviceSuccess){
				deviceBean.myDeviceList = ClientModel.getClientModel().getMyDeviceList();
			}else if(deviceBean.isRefreshShareDeviceSuccess){
				deviceBean.myShareDeviceList = ClientModel.getClientModel().getShareDeviceList();
			}
			EventBus.getDefault().post(deviceBean);
		}
	}
	
	@Override
	public boolean onFinishRequest(String requestId) {
		return false;
	}

	/**
	 * eventbus end
	 */
}
