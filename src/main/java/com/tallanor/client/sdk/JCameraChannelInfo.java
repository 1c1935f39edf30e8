/*
 * Holds one channel entry: a device id string plus a channel index and an upload rate, both 0
 * until set. The setters change values one at a time, setCameraChannelInfo changes all three
 * together, and print renders them as a parenthesised triple.
 */
package com.tallanor.client.sdk;

public class JCameraChannelInfo {
    private String device_id;
    private int channel_idx = 0;
    private int upload_rate = 0;

    public JCameraChannelInfo() {
    }

    public String getDeviceId() {
        return device_id;
    }

    public int getChannelIdx() {
        return channel_idx;
    }

    public int getUploadRate() {
        return upload_rate;
    }

    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }

    public void setChannelIdx(int channel_idx) {
        this.channel_idx = channel_idx;
    }

    public void setUploadRate(int upload_rate) {
        this.upload_rate = upload_rate;
    }
    
    public void setCameraChannelInfo(String device_id  ,int channel_idx, int upload_rate){
    	this.device_id = device_id;
    	this.channel_idx = channel_idx;
    	this.upload_rate = upload_rate;
    }

    /**
     * A fresh object prints (null,0,0), since the device id has no default and string
     * concatenation writes null as text.
     */
    public String print() {
        return "(" + device_id + "," + channel_idx + "," + upload_rate + ")";
    }
}
