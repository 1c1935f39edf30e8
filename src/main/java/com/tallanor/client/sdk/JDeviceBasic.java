/*
 * Describes one device through counts, type, status and owner codes, identifiers, time and version
 * strings, sharing and view switches, rate settings and a preview photo address. Nearly every
 * member is a getter over a private field. Only the device name has a setter, so this class offers
 * no way to set the other values. getChannelMask is the one getter that computes a result: it
 * returns the stored mask or, when that is missing, one '0' per channel. Nested classes name the
 * codes for device type, offline status and owner.
 */
package com.tallanor.client.sdk;

import com.tallanor.client.model.ClientModel;

import java.util.ArrayList;
import java.util.List;

public class JDeviceBasic {
    /**
     * Sets how many zeros getChannelMask returns when channel_mask is absent.
     */
    private int iChannelNum;
    private int iDeviceTypeId;
    private int iDeviceParaFlag;
    private int iDeviceStatus;

    private String strDeviceAutoId;
    private String strFirstAccessTime;
    private String strToken;

    private String device_name;
    private String area_info;
    private String strAddTime;
    private String strUploadRate;
    private String strDeviceSN;
    private String strLastUpdateTime;
    private String strVersion;
    /**
     * Returned unchanged by getChannelMask unless it is null or shorter than two characters.
     */
    private String channel_mask;
    private int iDeviceOwner;

    // 设备分享用字段
    private String factory_name;// 厂商名字
    private String model_name;  // 型号名字
    private String desc_info;   // 设备扩张参数
    private int iGrantState;    // 授权状态
    private int iAlarmState;    // 报警状态
    private int iScreenDirectionState; // 屏幕方向状态
    private int iHorizontalRotationState; // 水平旋转状态
    private int iVerticalRotationState; // 垂直旋转状态
    private int iZoomState; // 局部放大缩小状态
    private int iLiveSwitch; // 总开关
    private int iSharedControllerSwitch; // 共享云台开关
    private int iSharedPantiltSwitch;   //云台共享
    private int iSharedIntercomSwitch; //对讲共享
    private int iCanPosition; //位置共享
    private int iSharedZoomSwitch; //局部缩放
    private int iViewCount;//当前浏览数

    /**
     * Stored separately from rates. Nothing in this class keeps it equal to rates.length, and
     * getRates can return null.
     */
    private int rate_count;
    private JRateSetting[] rates;
    private String prev_photo_url;

//------------------------------------------------------------
    public int getChannelNum() {
        return iChannelNum;
    }

    public int getDeviceTypeId() {
        return iDeviceTypeId;
    }

    public int getDeviceParaFlag() {
        return iDeviceParaFlag;
    }

    public int getDeviceStatus() {
        return iDeviceStatus;
    }

    public int getDeviceOwner() {
    	return iDeviceOwner;
    }
    
    public String getAddTime() {
        return strAddTime;
    }

    public String getUploadRate() {
        return strUploadRate;
    }

    public String getDeviceSN() {
        return strDeviceSN;
    }

    public String getLastUpdateTime() {
        return strLastUpdateTime;
    }

    public String getDeviceAutoId() {
        return strDeviceAutoId;
    }

    public String getVersion() {
        return strVersion;
    }

    public String getAreaInfo() {
        return area_info;
    }

    public String getDeviceName() {
        return device_name;
    }

    public void setDeviceName(String device_name) {
        this.device_name = device_name;
    }

    public String getFirstAccessTime() {
        return strFirstAccessTime;
    }

    public String getToken() {
        return strToken;
    }

    /**
     * The channel count is taken from this object's iChannelNum.
     */
    public String getChannelMask() {
        String channlestate = "";

        List<String> channels = new ArrayList<String>();

        for (int i = 0; i < iChannelNum; i++) {
            channels.add("channel " + (i + 1));
        }

        //如果设备信息里面没有返回状态，则都是未锁定
        channlestate = channel_mask;
        // A mask of length 0 or 1 counts as absent. With iChannelNum 4, both null and "1" give
        // "0000". "10" comes back unchanged even though it has fewer digits than there are
        // channels. An iChannelNum of 0 or less gives an empty string.
        if ((channlestate == null) || (channlestate.length() <= 1)) {
            channlestate = "";
            for (int i = 0; i < iChannelNum; i++) {
                channlestate += "0";
            }
        }

        return channlestate;
    }

//新发现和分享设备的字段
    public String getModelName() {
        return model_name;
    }

    public String getFactoryName() {
        return factory_name;
    }

    public String getDescInfo() {
        return desc_info;
    }

    public String getPrevPhotoUrl() {
    	return prev_photo_url;
    }

    public int getRateCount() {
    	return rate_count;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through the result also change
     * this object.
     */
    public JRateSetting[] getRates() {
    	return rates;
    }

    public int getGrantState() {
        return iGrantState;
    }

    public int getAlarmState() {
        return iAlarmState;
    }

    public int getScreenDirectionState() {
        return iScreenDirectionState;
    }

    public int getHorizontalRotationState() {
        return iHorizontalRotationState;
    }

    public int getVerticalRotationState() {
        return iVerticalRotationState;
    }
    
    public int getZoomState() {
        return iZoomState;
    }
    
    public int getLiveSwitch() {
        return iLiveSwitch;
    }
    
    public int getSharedControllerSwitch() {
        return iSharedControllerSwitch;
    }

    public int getSharedPantiltSwitch(){
        return iSharedPantiltSwitch;
    }

    public int getSharedIntercomSwitch() {
        return iSharedIntercomSwitch;
    }

    public int getCanPosition() {
        return iCanPosition;
    }

    public int getSharedZoomSwitch() {
    	return iSharedZoomSwitch;
    }
    
    public int getViewCount() {
    	return iViewCount;
    }
//-----------------------------------------------------------

    public class DeviceTypeId {
        /**
         * Type codes start at 1, so an iDeviceTypeId still at its default of 0 matches none of
         * them.
         */
        public static final int Device_DVR = 1;
        public static final int Device_NVR = 2;
        public static final int Device_IPC = 3;
    }
    
    /**
     * Only 0 is named here, and 0 is also the default of iDeviceStatus, so an object with no
     * status stored reads as offline.
     */
    public class DeviceStatus {
        public static final int Offline = 0;
    }

    /**
     * As with status, getDeviceOwner returns 0, the Device_My code, when no owner value has been
     * stored.
     */
    public class DeviceOwner {
    	public static final int Device_My = 0;
    	public static final int Device_Share = 1;//我的分享
        public static final int Device_Square = 2;//共享广场
    }
}
