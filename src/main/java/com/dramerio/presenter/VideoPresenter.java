/*
 * Fronts one video player model for a device view, turning each playback, audio, movement,
 * recording and query request into a single model call, usually after packing the arguments into a
 * fresh VideoBean. Several methods cast the interface field to VideoPlayerModel, so the field must
 * hold that concrete type or those calls throw ClassCastException. The presenter keeps no state
 * beyond the model.
 */
package com.dramerio.presenter;

import android.view.SurfaceView;

import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.common.Utils;
import com.dramerio.entity.CloundInfoBean;
import com.dramerio.entity.RateBean;
import com.dramerio.entity.ResolutionBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.model.IVideoPlayerModel;
import com.dramerio.model.impl.VideoPlayerModel;

import java.util.List;

public class VideoPresenter {

	private IVideoPlayerModel videoPlayerModel = new VideoPlayerModel();

	/**
	 * Each call builds a new VideoBean, so fields not set here keep the bean's defaults rather
	 * than values from earlier calls.
	 */
	public void play(SurfaceView surfaceView, int startIndex, int channelIndex) {
		VideoBean videoBean = new VideoBean();
		videoBean.startIndex = startIndex;
		videoBean.channelIndex = channelIndex;
		videoBean.surfaceView = surfaceView;
		videoPlayerModel.play(videoBean);

	}

	public void getCloundInfo() {
		CloundInfoBean cloundInfoBean = new CloundInfoBean();
		((VideoPlayerModel) videoPlayerModel).getCloundModel(cloundInfoBean);
	}

	public String getDefaultRateName() {
		// Returns an empty string instead of null when no model is set; the field is private and
		// is set only at its declaration here.
		if (videoPlayerModel != null) {
			return ((VideoPlayerModel) videoPlayerModel).getDefaultRateName();
		}
		return "";
	}

	public void getShareUrl(String msgType, int expire, String pwd) {
		videoPlayerModel.getShareUrl(msgType, expire, pwd);
	}

	public String getDeviceSN() {
		if (videoPlayerModel != null) {
			return ((VideoPlayerModel) videoPlayerModel).getDeviceSN();
		}
		return "";
	}

	public String getDeviceName() {
		if (videoPlayerModel != null) {
			return ((VideoPlayerModel) videoPlayerModel).getDeviceName();
		}
		return "";
	}

	public String getCurrentDeviceVersion() {
		if (videoPlayerModel != null) {
			return ((VideoPlayerModel) videoPlayerModel)
					.getCurrentDeviceVersion();
		}
		return "";
	}

	public void quit(boolean isPrintScreen, int channel) {
		videoPlayerModel.quit(isPrintScreen, channel);
	}

	public void pause() {
		videoPlayerModel.pause();
	}

	public void setCaputreVideoName() {
		videoPlayerModel.setCaputreVideoName();
	}

	public List<RateBean> getRateList() {
		return ((VideoPlayerModel) videoPlayerModel).getRateList();
	}

	/**
	 * The startIndex argument is not used, because the bean's startIndex is always set to 0; for
	 * example refresh(v, 5, 2) sends index 0 with channel 2.
	 */
	public void refresh(SurfaceView surfaceView, int startIndex, int channelIndex) {
		VideoBean videoBean = new VideoBean();
		videoBean.startIndex = 0;
		videoBean.channelIndex = channelIndex;
		videoBean.surfaceView = surfaceView;
		videoPlayerModel.refresh(videoBean);
	}

	public void changeRate(int rateGroup, SurfaceView surfaceView) {
		videoPlayerModel.changeRate(rateGroup, surfaceView);
	}

	/**
	 * Sets only the view and playback fields, so startIndex and channelIndex keep the bean
	 * defaults and no channel is passed with this request.
	 */
	public void playBackCurVideo(SurfaceView surfaceView, long backTime,
			int backType, boolean isOpenCloudBackPlay) {
		VideoBean videoBean = new VideoBean();
		videoBean.surfaceView = surfaceView;
		videoBean.backTime = backTime;
		videoBean.backType = backType;
		videoBean.isCloudBackPlay = isOpenCloudBackPlay;
		videoPlayerModel.playBack(videoBean);
	}

	public void openVoice() {
		videoPlayerModel.openVoice();
	}

	public void closeVoice() {
		videoPlayerModel.closeVoice();
	}

	/**
	 * No check here ties audioLen to audiodata.length; both go to the model as given.
	 */
	public void speak(byte[] audiodata, int audioLen) {
		VideoBean videoBean = new VideoBean();
		videoBean.audiodata = audiodata;
		videoBean.audioLen = audioLen;
		videoPlayerModel.speak(videoBean);
	}

	/**
	 * The four move methods differ only in which model method receives the bean, and step passes
	 * unchecked, including zero or negative values.
	 */
	public void moveUp(int step) {
		VideoBean videoBean = new VideoBean();
		videoBean.step = step;
		videoPlayerModel.moveUp(videoBean);
	}

	public void moveDown(int step) {
		VideoBean videoBean = new VideoBean();
		videoBean.step = step;
		videoPlayerModel.moveDown(videoBean);
	}

	public void moveLeft(int step) {
		VideoBean videoBean = new VideoBean();
		videoBean.step = step;
		videoPlayerModel.moveLeft(videoBean);
	}

	public void moveRight(int step) {
		VideoBean videoBean = new VideoBean();
		videoBean.step = step;
		videoPlayerModel.moveRight(videoBean);
	}

	/**
	 * This and the device-type queries below cast to VideoPlayerModel and return its answer
	 * unchanged.
	 */
	public boolean isShareDevice() {
		return ((VideoPlayerModel) videoPlayerModel).isShareDevice();
	}

	public boolean isShareNVRDevice() {
		return ((VideoPlayerModel) videoPlayerModel).isShareNVRDevice();
	}

	public boolean isShareIPCDevice() {
		return ((VideoPlayerModel) videoPlayerModel).isShareIPCDevice();
	}

	public boolean isNVRDevice() {
		return ((VideoPlayerModel) videoPlayerModel).isNVRDevice();
	}

	public boolean isIPCDevice() {
		return ((VideoPlayerModel) videoPlayerModel).isIPCDevice();
	}

	public void stopMove() {
		videoPlayerModel.stopMove();
	}

	public void queryNVRHistory(int startTime, int endTime, SurfaceView surfaceView) {
		// Logs the requested range before forwarding the int times to the model unchanged.
		Utils.printLog("hb", "回放开始时间："+startTime+" 结束时间："+endTime);
		videoPlayerModel.queryNVRHistory(startTime, endTime, surfaceView);
	}

	public void setLocationFileName(int messageType) {
		((VideoPlayerModel) videoPlayerModel).setLocationFileName(messageType);
		
	}

	public boolean isOpenCloudStorage() {
		return ((VideoPlayerModel) videoPlayerModel).isOpenCloudStorage();
	}

	public JDeviceBasic getCurrentDevice() {
		
		return ((VideoPlayerModel) videoPlayerModel).getCurrentDevice();
	}

	/**
	 * Logs first, then asks the model to query presets; nothing is returned here.
	 */
	public void queryFacility ()
	{
		Utils.printLog("hb", "查询设备预置位");
		videoPlayerModel.queryFacility();
	}
	/**
	 * All five values stay strings and are copied into a fresh bean without parsing, so any format
	 * checks are left to the model.
	 */
	public void setFacility (String value,String index,String x,String y,String z)
	{
		VideoBean videoBean = new VideoBean();
		videoBean.value = value;
		videoBean.index = index;
		videoBean.x = x;
		videoBean.y = y;
		videoBean.z = z;
		videoPlayerModel.setFacility(videoBean);
	}

	public List<ResolutionBean> getResolutionList() {
		
		return ((VideoPlayerModel) videoPlayerModel).getResolutionList();
	}
	
	public void resumePlay() {
		videoPlayerModel.resumePlay();
	}

	public void startRecord(String absolutePath) {
		videoPlayerModel.startRecord(absolutePath);
	
	}

	public void stopRecord() {
		videoPlayerModel.stopRecord();
	
	}

	public void zoomIn() {
		videoPlayerModel.zoomIn();
	
	}

	/**
	 * Goes through the concrete class cast, unlike stopMove and the zoom calls, which use the
	 * interface.
	 */
	public void stopAction() {
		((VideoPlayerModel) videoPlayerModel).stopAction();
		
	}

	public void zoomOut() {
		videoPlayerModel.zoomOut();
	
	}
}
