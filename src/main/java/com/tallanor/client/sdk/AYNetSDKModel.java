/*
 * A thinner facade that forwards to AYClientSDKModel and lets callers name a channel by device id,
 * channel index and rate instead of building a JCameraChannelInfo. Each channel method creates a
 * fresh channel object, sets those three fields and passes it on, so no channel state persists
 * between calls. The setup calls only forward to the client model, so SetCallBack here still
 * reaches both back ends there.
 */
package com.tallanor.client.sdk;

public class AYNetSDKModel {
    private static final AYNetSDKModel single = new AYNetSDKModel();

    //摄像头控制方式srCmd
    public static final int CameraChannel_Control_Start = 1;//启动摄像头通道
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
    public static final int CameraChannel_Control_DisActive = 0X2002;//非激活播放
    public static final int CameraChannel_Control_Pause = 0X2003; //暂停播放
    public static final int CameraChannel_Control_Resume = 0X2004; //恢复播放
    public static final int CameraChannel_Control_SetSoundVolume = 0X2005; //设置音量
    public static final int CameraChannel_Control_QueryOtherHistory = 0X2006;//获取历史视频记录列表(NVR之外的其他Device)

    /**
     * One-line forwards; the client model's singleton is fetched again on every call.
     */
    public String GetVersion(){return AYClientSDKModel.getInstance().GetVersion(); }
    public void SetOemKey(String oem_key) { AYClientSDKModel.getInstance().SetOemKey(oem_key); }
    public void SetLanguage(String lang){AYClientSDKModel.getInstance().SetLanguage(lang);}
    public String GetLastErrorDesc() { return AYClientSDKModel.getInstance().GetLastErrorDesc(); }
    public int	GetLastErrorCode() { return AYClientSDKModel.getInstance().GetLastErrorCode(); }
    public void SetCallBack( AYClientSDKCallBack cb ) { AYClientSDKModel.getInstance().SetCallBack(cb); }
    public boolean	SetLoginUser(String user) { return AYClientSDKModel.getInstance().SetLoginUser(user); }

    /**
     * This method is static, unlike the other channel methods, so it can be called without
     * getInstance. For example, control 2 with a device id and index 0 requests live play on that
     * channel.
     */
    public static boolean ControlCameraChannel(String device_id, int channel_index, int rate, int control, JAYSDKParam para) {
        JCameraChannelInfo cci = new JCameraChannelInfo();
        cci.setDeviceId(device_id);
        cci.setChannelIdx(channel_index);
        cci.setUploadRate(rate);
        return AYClientSDKModel.getInstance().ControlCameraChannel(cci, control, para);
    }

    /**
     * 截屏
     */
    public boolean GetScreenShot(String device_id, int channel_index, int rate, String filepath) {
        // Screenshot, record start and record stop differ only in the final call; the channel
        // object is built the same way each time.
        JCameraChannelInfo cci = new JCameraChannelInfo();
        cci.setDeviceId(device_id);
        cci.setChannelIdx(channel_index);
        cci.setUploadRate(rate);
        return AYClientSDKModel.getInstance().GetScreenShot(cci, filepath);
    }

    /**
     * 开始录屏
     */
    public boolean StartRecord(String device_id, int channel_index, int rate, String filepath) {
        JCameraChannelInfo cci = new JCameraChannelInfo();
        cci.setDeviceId(device_id);
        cci.setChannelIdx(channel_index);
        cci.setUploadRate(rate);
        return AYClientSDKModel.getInstance().StartRecord(cci, filepath);
    }

    /**
     * 停止录屏
     */
    public boolean StopRecord(String device_id, int channel_index, int rate) {
        // The rate is still set here because the channel object is built the same way as for
        // StartRecord.
        JCameraChannelInfo cci = new JCameraChannelInfo();
        cci.setDeviceId(device_id);
        cci.setChannelIdx(channel_index);
        cci.setUploadRate(rate);
        return AYClientSDKModel.getInstance().StopRecord(cci);
    }

    /**
     * Private; getInstance returns the instance built when the class loads.
     */
    private AYNetSDKModel() {
    }

    public static AYNetSDKModel getInstance() {
        return single;
    }
}
