/*
 * Serializable record of one device channel: identity and timestamps, history and grant counters,
 * cloud start and end, online and alarm state, upload rate, and the detail-query result with
 * version and grant list. Every field is public, and most also have a plain getter and setter, so
 * a direct field write and a setter call change the same state. Serialization walks every
 * non-transient field, so upload_rate and grantlist, when non-null, must hold serializable objects
 * or writeObject throws NotSerializableException.
 */
package com.dramerio.entity;

import com.tallanor.client.sdk.JRateSetting;

import java.io.Serializable;
import java.util.List;

public class DeviceInfoBean implements Serializable {

	public String strDeviceAutoId;
	public String strCreateTime;
	public String strLastUpdateTime;
	public int iChannelId;
	public int iAllowHistoryVideo;
	public int iAllowWebShare;
	public int iWebShareRange;
	public int iChannelStatus;
	public String strChannelName;
	public int iUsedHistoryCount;
	public int iMaxHistoryCount;
	public int iMaxVideoCount;
	public String strCloudStartTime;
	public String strCloudEndTime;
	public int iCurGrantNum;
	public int iMaxGrantNum;
	public int iIsOnline;
	public int iCycle;
	/**
	 * Stored as a boolean, unlike the neighbouring i-prefixed ints; it has no getter or setter, so
	 * it is reached only through the field.
	 */
	public boolean iShareVideoMarket;
	/**
	 * Has a getter but no setter, so writers assign the field directly.
	 */
	public int alarmState;
	/**
	 * SDK rate setting; getUpload_rate hands back this same instance, not a copy, so changes
	 * through it alter the bean.
	 */
	public JRateSetting upload_rate;
	public int can_handoff_rate;
	/**
	 * These three ints have no accessors and are read and written only through the public fields.
	 */
	public int cloudControl;
	public int zooming;
	public int talkBack;

	/**
	 * Each accessor below returns or assigns its field with no checks, defaults or conversion.
	 */
	public JRateSetting getUpload_rate() {
		return upload_rate;
	}

	public int getAlarmState() {
		return alarmState;
	}

	public void setUpload_rate(JRateSetting upload_rate) {
		this.upload_rate = upload_rate;
	}

	public int getCan_handoff_rate() {
		return can_handoff_rate;
	}

	public void setCan_handoff_rate(int can_handoff_rate) {
		this.can_handoff_rate = can_handoff_rate;
	}

	public String getStrCloudStartTime() {
		return strCloudStartTime;
	}

	public void setStrCloudStartTime(String strCloudStartTime) {
		this.strCloudStartTime = strCloudStartTime;
	}

	public String getStrCloudEndTime() {
		return strCloudEndTime;
	}

	public void setStrCloudEndTime(String strCloudEndTime) {
		this.strCloudEndTime = strCloudEndTime;
	}

	/**
	 * 以下字段为获取设备详情的字段列表-------------------------
	 */
	public boolean isSuccess;
	/**
	 * Initialised to an empty string, so getErrormsg returns "" rather than null until a message
	 * is set; setErrormsg(null) still stores null.
	 */
	public String errormsg = "";
	/**
	 * No accessor; callers use the field directly.
	 */
	public int errorCode;
	public String version;
	/**
	 * Starts null, has no accessor, and whatever list is assigned is shared, not copied.
	 */
	public List<String> grantlist; // 当前已授权列表
	public int grantstate;// 当前设备授权状态

	public int getiChannelId() {
		return iChannelId;
	}

	public int getGrantstate() {
		return grantstate;
	}

	public void setiChannelId(int iChannelId) {
		this.iChannelId = iChannelId;
	}

	public void setGrantstate(int grantstate) {
		this.grantstate = grantstate;
	}

	public String getStrDeviceAutoId() {
		return strDeviceAutoId;
	}

	public void setStrDeviceAutoId(String strDeviceAutoId) {
		this.strDeviceAutoId = strDeviceAutoId;
	}

	public String getStrCreateTime() {
		return strCreateTime;
	}

	public void setStrCreateTime(String strCreateTime) {
		this.strCreateTime = strCreateTime;
	}

	public String getStrLastUpdateTime() {
		return strLastUpdateTime;
	}

	public void setStrLastUpdateTime(String strLastUpdateTime) {
		this.strLastUpdateTime = strLastUpdateTime;
	}

	public int getiCycle() {
		return iCycle;
	}

	public void setiCycle(int iCycle) {
		this.iCycle = iCycle;
	}

	public int getiAllowHistoryVideo() {
		return iAllowHistoryVideo;
	}

	public void setiAllowHistoryVideo(int iAllowHistoryVideo) {
		this.iAllowHistoryVideo = iAllowHistoryVideo;
	}

	public int getiAllowWebShare() {
		return iAllowWebShare;
	}

	public void setiAllowWebShare(int iAllowWebShare) {
		this.iAllowWebShare = iAllowWebShare;
	}

	public int getiWebShareRange() {
		return iWebShareRange;
	}

	public void setiWebShareRange(int iWebShareRange) {
		this.iWebShareRange = iWebShareRange;
	}

	public int getiChannelStatus() {
		return iChannelStatus;
	}

	public void setiChannelStatus(int iChannelStatus) {
		this.iChannelStatus = iChannelStatus;
	}

	public String getStrChannelName() {
		return strChannelName;
	}

	public void setStrChannelName(String strChannelName) {
		this.strChannelName = strChannelName;
	}

	public int getiUsedHistoryCount() {
		return iUsedHistoryCount;
	}

	public void setiUsedHistoryCount(int iUsedHistoryCount) {
		this.iUsedHistoryCount = iUsedHistoryCount;
	}

	public int getiMaxHistoryCount() {
		return iMaxHistoryCount;
	}

	public void setiMaxHistoryCount(int iMaxHistoryCount) {
		this.iMaxHistoryCount = iMaxHistoryCount;
	}

	public int getiMaxVideoCount() {
		return iMaxVideoCount;
	}

	public void setiMaxVideoCount(int iMaxVideoCount) {
		this.iMaxVideoCount = iMaxVideoCount;
	}

	public int getiMaxGrantNum() {
		return iMaxGrantNum;
	}

	public void setiMaxGrantNum(int iMaxGrantNum) {
		this.iMaxGrantNum = iMaxGrantNum;
	}

	public int getiCurGrantNum() {
		return iCurGrantNum;
	}

	public void setiCurGrantNum(int iCurGrantNum) {
		this.iCurGrantNum = iCurGrantNum;
	}

	public int getiIsOnline() {
		return iIsOnline;
	}

	public void setiIsOnline(int iIsOnline) {
		this.iIsOnline = iIsOnline;
	}

	/**
	 * The getter keeps the field's name isSuccess, and the matching setter is setIsSuccess.
	 */
	public boolean isSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
