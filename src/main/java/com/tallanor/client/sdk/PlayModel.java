/*
 * Keeps one shared player controller that turns each playback, seek, PTZ, audio, talk, text,
 * history, snapshot and recording request into a call on the AYClientSDKModel singleton for one
 * camera channel, identified by device id, channel index and rate. Most control methods first look
 * the device up in mCameraList, so startPlay must succeed for a device before they accept it.
 * startPlay fills that list, while quitPlay, stopPlay and resetPlayModel shrink or replace it.
 * Each request also overwrites mCameraChannelInfo, and guard failures are stored as the last error
 * for the caller to read afterwards.
 */
package com.tallanor.client.sdk;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tallanor.client.model.ModelError;
import com.tallanor.client.model.tools.ILog;

import java.io.File;
import java.util.ArrayList;

//播放操作模块
public class PlayModel{
    /**
     * Upper bound in bytes for speakCamera's datalen: 128*1024 = 131072, so a datalen of 131072
     * passes and 131073 is rejected before any SDK call.
     */
    private final static int Control_PTZ_MAX_DATALEN = 128*1024;
    private String TAG = "__PlayModel";
    /**
     * Channel of the most recent request. Control methods replace it before calling the SDK, even
     * when that call then fails, and removeStartCameraInfo(String,int,int) sets it back to null.
     */
    private JCameraChannelInfo mCameraChannelInfo;
    //最近一次的错误信息
    private int mLastErrorCode;
    /**
     * Written only by refreshLastError, which this class calls on guard failures: null arguments,
     * device not started, oversized talk data, or failed directory creation. A false return from
     * the SDK leaves the previous code and text in place.
     */
    private String mLastErrorDesc;
    //已经起播的设备列表
    private ArrayList<JCameraChannelInfo> mCameraList = new ArrayList<JCameraChannelInfo>();
    /**
     * Eager singleton created when the class loads, so the constructor's reset has already run
     * before any getInstance caller sees it.
     */
    private final static PlayModel mPlayModel = new PlayModel();

    private PlayModel() {
        // Replaces the list made by the field initializer with a fresh empty one, so the
        // started-device list begins empty.
        resetPlayModel();
    }

    public String getCurDeviceSN() {
        // Returns the literal "error" when no channel is current, for example right after a
        // successful quitPlay nulls mCameraChannelInfo. queryHistory compares against this value
        // to pick its branch.
        return mCameraChannelInfo == null ? "error" : mCameraChannelInfo.getDeviceId();
    }

    public int getLastErrorCode()
    {
        return mLastErrorCode;
    }

    public String getLastErrorDesc()
    {
        return mLastErrorDesc;
    }

    private void refreshLastError(int errorcode,String errordesc)
    {
        mLastErrorCode = errorcode;
        mLastErrorDesc = errordesc;
    }

    /**
     * Records a channel as started and makes it current. The list is not checked for duplicates,
     * so starting the same channel twice stores it twice.
     */
    private void addStartCameraInfo(String deviceid,int channel_index,int rate)
    {
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid,channel_index,rate);
        mCameraList.add(mCameraChannelInfo);
    }

    /**
     * Same as the overload above, but stores the caller's object itself instead of building a new
     * one.
     */
    private void addStartCameraInfo(JCameraChannelInfo cci)
    {
        mCameraChannelInfo = cci;
        mCameraList.add(cci);
    }

    /**
     * Builds a fresh channel object and removes the first list entry equal to it, so the match
     * rests on JCameraChannelInfo's equals. Only one copy goes per call, so a channel started
     * twice still counts as started after one removal. Afterwards no channel is current.
     */
    private void removeStartCameraInfo(String deviceid,int channel_index,int rate)
    {
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid,channel_index,rate);
        mCameraList.remove(mCameraChannelInfo);
        mCameraChannelInfo = null;
    }

    private void removeStartCameraInfo(JCameraChannelInfo cci)
    {
        mCameraList.remove(cci);
    }

    //在已启动的设备列表中搜寻设备
    private boolean queryCameraStartState(String device)
    {
        boolean enable = false;
        // Matches on device id alone, so any started channel of that device counts, whatever
        // channel index or rate the caller passes. An empty list gives false, and a null device
        // throws NullPointerException at equals.
        for (JCameraChannelInfo cci:mCameraList){
            if (device.equals(cci.getDeviceId())){
                enable = true;
                break;
            }
        }
        return enable;
    }

    //创建播放器并接受播放控制
    public boolean startPlay(SurfaceView play_surface, String deviceid, int channel_index, int rate, String token)
    {
        // The surface, token and device id are all used below (getHolder, strPara1, channel key);
        // channel_index and rate are not range-checked here.
        if (play_surface == null || token == null || deviceid == null){
            refreshLastError(ModelError.iParameIsNull,ModelError.strParameIsNull);
            ILog.i(TAG,"startPlay parame is error");
            return false;
        }
        // The current channel is set before the SDK call, so after a failed start getCurDeviceSN
        // still reports this device even though it was never added to the list.
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid,channel_index,rate);
        ILog.i(TAG,"startPlay begin" + mCameraChannelInfo.print());
        JAYSDKParam asp = new JAYSDKParam();
        asp.strPara1 = token;
        // The SDK receives the Surface behind this SurfaceView's holder in sf, with the token in
        // strPara1.
        SurfaceHolder sh = play_surface.getHolder();
        asp.sf = sh.getSurface();
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Start, asp))
        {
            ILog.i(TAG,"startPlay success");
            // Only a successful start registers the device, and that registration is what the
            // started checks in the other methods look for.
            addStartCameraInfo(deviceid, channel_index, rate);
            return true;
        }
        // A false from the SDK does not update mLastErrorCode, so the caller may read an older
        // error.
        return false;
    }

    //在已经建立了播放器的情况下，切换到实时播放
    public boolean liveAndPlay(String deviceid, int channel_index, int rate)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"liveAndPlay please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }

        // Unlike startPlay, no surface or token is passed: the SDK gets an empty JAYSDKParam for
        // the LiveAndPlay command.
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid,channel_index,rate);
        ILog.i(TAG,"LiveAndPlay begin" + mCameraChannelInfo.print());
        JAYSDKParam asp = new JAYSDKParam();
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_LiveAndPlay, asp))
        {
            ILog.i(TAG,"liveAndPlay success");
            return true;
        }
        return false;
    }

    //自动控制的跳转，seekflag = 1
    //isCloudSeek = 1表示云存储跳
    public boolean seekAndPlayAuto(String deviceid, int channel_index, int rate, String token,int seek_UTCtime,int isCloudSeek)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"SeekAndPlayAuto please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        // The channel is keyed with rate 0 rather than the rate argument.
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, 0);
        ILog.i(TAG,"seekAndPlayAuto begin" + mCameraChannelInfo.print());
        JAYSDKParam asp = new JAYSDKParam();
        // iPara1 holds the seek time, iPara2 the AUTO_SEEK mode and iPara3 the cloud flag.
        // seekAndPlayDrag fills the same slots and differs only in passing DRAG_SEEK.
        asp.iPara1 = seek_UTCtime;
        asp.iPara2 = JAYSDKParam.SeekAndPlay.AUTO_SEEK;
        asp.iPara3 = isCloudSeek;
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_SeekAndPlay, asp))
        {
            ILog.i(TAG,"seekAndPlayAuto success");
            enable = true;
        }
        return enable;
    }

    //拖动控制的跳转，seekflag = 2
    //isCloudSeek = 1表示云存储跳
    public boolean seekAndPlayDrag(String deviceid, int channel_index, int rate, int seek_UTCtime,int isCloudSeek)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"SeekAndPlayDrag please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        // Same rate-0 key as seekAndPlayAuto.
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, 0);
        ILog.i(TAG,"seekAndPlayDrag begin" + mCameraChannelInfo.print());
        JAYSDKParam asp = new JAYSDKParam();
        asp.iPara1 = seek_UTCtime;
        asp.iPara2 = JAYSDKParam.SeekAndPlay.DRAG_SEEK;
        asp.iPara3 = isCloudSeek;
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_SeekAndPlay, asp))
        {
            ILog.i(TAG,"SeekAndPlayDrag success");
            enable = true;
        }
        return enable;
    }

    //停止播放
    private boolean stopPlay(String deviceid, int channel_index, int rate,SurfaceView surfaceView)
    {
        // Same flow as quitPlay but sends CameraChannel_Control_StopPlay. On success the device
        // leaves the started list and no channel is current.
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"stopPlay begin" + mCameraChannelInfo.print());
        JAYSDKParam asp = new JAYSDKParam();
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_StopPlay, asp))
        {
            ILog.i(TAG,"stopPlay success");
            removeStartCameraInfo(deviceid,channel_index,rate);
            surfaceView.setVisibility(SurfaceView.GONE);
            surfaceView.setVisibility(SurfaceView.VISIBLE);
            enable = true;
        }
        return enable;
    }

    //销毁停止播放
    public boolean quitPlay(String deviceid, int channel_index, int rate,SurfaceView surfaceView)
    {
        // No started check here: quitting a device that was never started still goes to the SDK,
        // and a success then finds no entry to remove. surfaceView is dereferenced only after the
        // SDK call has succeeded.
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"quitPlay begin" + mCameraChannelInfo.print());
        JAYSDKParam asp = new JAYSDKParam();
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Quit, asp))
        {
            ILog.i(TAG,"quitPlay success");
            // Removal also clears mCameraChannelInfo, so getCurDeviceSN returns "error" until the
            // next request sets a channel.
            removeStartCameraInfo(deviceid,channel_index,rate);
            surfaceView.setVisibility(SurfaceView.GONE);
            surfaceView.setVisibility(SurfaceView.VISIBLE);
            enable = true;
        }
        return enable;
    }

    //云台控制
    private boolean PTZControl(JCameraChannelInfo cci, int ptz, int step)
    {
        boolean enable = false;
        // The guard uses cci's device id and runs before any SDK call, so an unstarted device
        // records iNotStart and nothing is sent.
        if (queryCameraStartState(cci.getDeviceId()) != true)
        {
            ILog.i(TAG,"PTZControl please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        ILog.i(TAG,"PTZControl begin" + cci.print());
        JAYSDKParam asp = new JAYSDKParam();
        // iPara1 selects the PTZ action code and iPara2 its step. The stop and audio wrappers pass
        // step 0.
        asp.iPara1 = ptz;
        asp.iPara2 = step;
        // Each wrapper below stores its channel in mCameraChannelInfo and passes that same object
        // as cci, so the field sent here is the channel that was checked.
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_PTZ, asp))
        {
            ILog.i(TAG,"PTZControl success");
            enable = true;
        }
        return enable;
    }

    /**
     * Each direction, zoom, stop and audio wrapper differs only in its Control_PTZ code. The
     * started check happens inside PTZControl, after the current channel has already been
     * replaced.
     */
    public boolean moveUpCamera(String deviceid, int channel_index, int rate,int step)
    {
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"moveUpCamera begin" + mCameraChannelInfo.print());
        if (PTZControl(mCameraChannelInfo,JAYSDKParam.Control_PTZ.MOVE_UP,step))
        {
            ILog.i(TAG,"moveUpCamera success");
            enable = true;
        }
        return enable;
    }

    public boolean moveDownCamera(String deviceid, int channel_index, int rate,int step)
    {
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"moveDownCamera begin" + mCameraChannelInfo.print());
        if (PTZControl(mCameraChannelInfo,JAYSDKParam.Control_PTZ.MOVE_DOWN,step))
        {
            ILog.i(TAG,"moveDownCamera success");
            enable = true;
        }
        return enable;
    }

    public boolean moveLeftCamera(String deviceid, int channel_index, int rate,int step)
    {
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"moveLeftCamera begin" + mCameraChannelInfo.print());
        if (PTZControl(mCameraChannelInfo,JAYSDKParam.Control_PTZ.MOVE_LEFT,step))
        {
            ILog.i(TAG,"moveLeftCamera success");
            enable = true;
        }
        return enable;
    }

    public boolean moveRightCamera(String deviceid, int channel_index, int rate,int step)
    {
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"moveRightCamera begin" + mCameraChannelInfo.print());
        if (PTZControl(mCameraChannelInfo,JAYSDKParam.Control_PTZ.MOVE_RIGHT,step))
        {
            ILog.i(TAG,"moveRightCamera success");
            enable = true;
        }
        return enable;
    }

    public boolean stopActionCamera(String deviceid, int channel_index, int rate)
    {
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"stopActionCamera begin" + mCameraChannelInfo.print());
        // STOP carries no movement amount, so the step is fixed at 0.
        if (PTZControl(mCameraChannelInfo,JAYSDKParam.Control_PTZ.STOP,0))
        {
            ILog.i(TAG,"stopActionCamera success");
            enable = true;
        }
        return enable;
    }

    public boolean zoomInCamera(String deviceid, int channel_index, int rate,int step)
    {
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"zoomInCamera begin" + mCameraChannelInfo.print());
        if (PTZControl(mCameraChannelInfo,JAYSDKParam.Control_PTZ.ZOOM_IN,step))
        {
            ILog.i(TAG,"zoomInCamera success");
            enable = true;
        }
        return enable;
    }

    public boolean zoomOutCamera(String deviceid, int channel_index, int rate,int step)
    {
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"zoomOutCamera begin" + mCameraChannelInfo.print());
        if (PTZControl(mCameraChannelInfo,JAYSDKParam.Control_PTZ.ZOOM_OUT,step))
        {
            ILog.i(TAG,"zoomOutCamera success");
            enable = true;
        }
        return enable;
    }

    public boolean openAudioCamera(String deviceid, int channel_index, int rate)
    {
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"openAudioCamera begin" + mCameraChannelInfo.print());
        // Audio on and off travel as PTZ action codes rather than as separate SDK commands, again
        // with step 0.
        if (PTZControl(mCameraChannelInfo,JAYSDKParam.Control_PTZ.OPEN_AUDIO,0))
        {
            ILog.i(TAG,"openAudioCamera success");
            enable = true;
        }
        return enable;
    }

    public boolean closeAudioCamera(String deviceid, int channel_index, int rate)
    {
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"closeAudioCamera begin" + mCameraChannelInfo.print());
        if (PTZControl(mCameraChannelInfo,JAYSDKParam.Control_PTZ.CLOSE_AUDIO,0))
        {
            ILog.i(TAG,"closeAudioCamera success");
            enable = true;
        }
        return enable;
    }

    //语音数据最大不能超过128k
    public boolean speakCamera(String deviceid, int channel_index, int rate,byte[] audiodata,int datalen)
    {
        // The limit is checked against datalen, not audiodata.length. It runs before the started
        // check, so an oversized request reports iSpeakDataLarge even for a device that was never
        // started.
        if (datalen > Control_PTZ_MAX_DATALEN)
        {
            ILog.i(TAG,"speakCamera speak data to long");
            refreshLastError(ModelError.iSpeakDataLarge,ModelError.strSpeakDataLarge);
            return false;
        }
        boolean enable = false;
        if (queryCameraStartState(deviceid) != true)
        {
            ILog.i(TAG,"speakCamera please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"speakCamera begin" + mCameraChannelInfo.print());
        JAYSDKParam asp = new JAYSDKParam();
        // The byte array goes in data_pata and its length in iPara2; iPara1 stays at its default.
        asp.data_pata = audiodata;
        asp.iPara2 = datalen;
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Speak, asp))
        {
            ILog.i(TAG,"speakCamera success");
            enable = true;
        }
        return enable;
    }

    public boolean machineCtrlCamera(String deviceid, int channel_index, int rate,byte[] data,int datalen)
    {
        boolean enable = false;
        // Same payload layout as speakCamera, but with no size limit and the Machine_ctrl command.
        if (!queryCameraStartState(deviceid))
        {
            ILog.i(TAG,"machineCtrlCamera please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"machineCtrlCamera begin" + mCameraChannelInfo.print());
        JAYSDKParam asp = new JAYSDKParam();
        asp.data_pata = data;
        asp.iPara2 = datalen;
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Machine_ctrl, asp))
        {
            ILog.i(TAG,"machineCtrlCamera success");
            enable = true;
        }
        return enable;
    }

    public boolean textSendCamera(String deviceid, int channel_index, int rate,String textdata)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"textSendCamera please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"textSendCamera begin" + mCameraChannelInfo.print());
        JAYSDKParam asp = new JAYSDKParam();
        // The text travels in strPara1, the slot startPlay uses for the token.
        asp.strPara1 = textdata;
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Text, asp))
        {
            ILog.i(TAG,"textSendCamera success");
            enable = true;
        }
        return enable;
    }

    //查询历史记录，非当前设备时带token查询
    public boolean queryHistory(String deviceid, int channel_index,int starttime_utc,int endtime_utc,String token)
    {
        boolean enable = false;
        // History queries always key the channel with rate 1, whatever rate the device was started
        // with.
        int rate=1;
        // The device of the latest request takes the first branch. Any other device takes the
        // token branch, and so does every device once quitPlay has cleared the current channel. A
        // null deviceid throws here.
        if(deviceid.equals(getCurDeviceSN())){
            //先要搜寻该相机是否已经有起播过
            //没有起播过的相机不能使用这个接口
            if (queryCameraStartState(deviceid) != true) {
                ILog.i(TAG,"queryHistory please start player first");
                refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
                return enable;
            }
            // Time range only: iPara1 start, iPara2 end, and no token.
            mCameraChannelInfo = new JCameraChannelInfo();
            mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
            ILog.i(TAG,"queryHistory begin" + mCameraChannelInfo.print());
            JAYSDKParam asp = new JAYSDKParam();
            asp.iPara1 = starttime_utc;
            asp.iPara2 = endtime_utc;
            if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_QueryNVRHistory, asp))
            {
                ILog.i(TAG,"queryHistory success");
            }
        }
        else
        {
            // Short-circuit evaluation means startPlay is attempted only when the device is not
            // already in the started list, and the query is sent only if one of the two holds.
            if (queryCameraStartState(deviceid) || startPlay(null, deviceid, channel_index, rate, token)){
                mCameraChannelInfo = new JCameraChannelInfo();
                mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
                ILog.i(TAG,"else queryHistory begin" + mCameraChannelInfo.print());
                JAYSDKParam asp = new JAYSDKParam();
                asp.iPara1 = starttime_utc;
                asp.iPara2 = endtime_utc;
                // Unlike the current-device branch, the token is sent along with the time range.
                asp.strPara1 = token;
                if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_QueryNVRHistory, asp)) {
                    ILog.i(TAG, "queryOtherHistory success.");
                    enable = true;
                }
            }
            else {
                ILog.i(TAG, "queryOtherHistory fail");
            }
        }

        return enable;
    }

    //激活播放器画面
    public boolean activePlayer(String deviceid, int channel_index, int rate, SurfaceView play_surface)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"activePlayer please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"activePlayer begin" + mCameraChannelInfo.print());
        JAYSDKParam asp = new JAYSDKParam();
        // play_surface is not null-checked, so a null surface throws at getHolder. The new surface
        // goes in sf, the same slot startPlay fills.
        SurfaceHolder sh = play_surface.getHolder();
        asp.sf = sh.getSurface();
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Active, asp))
        {
            ILog.i(TAG,"activePlayer success");
            enable = true;
        }
        return enable;
    }

    //停用播放器画面
    public boolean disActivePlayer(String deviceid, int channel_index, int rate)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"disActivePlayer please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"disActivePlayer begin" + mCameraChannelInfo.print());
        JAYSDKParam asp =  new JAYSDKParam();
        // activePlayer hands the SDK a surface; this call sends an empty parameter block.
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_DisActive, asp))
        {
            ILog.i(TAG,"disActivePlayer success");
            enable = true;
        }
        return enable;
    }

    //暂停实时和回放的播放
    public boolean pausePlayer(String deviceid, int channel_index, int rate)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"pausePlayer please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"pausePlayer begin" + mCameraChannelInfo.print());
        JAYSDKParam asp =  new JAYSDKParam();
        // Pause and resume send no parameters; the channel key alone tells the SDK which player to
        // act on.
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Pause, asp))
        {
            ILog.i(TAG,"pausePlayer success");
            enable = true;
        }
        return enable;
    }

    //恢复实时和回放的播放
    public boolean resumePlayer(String deviceid, int channel_index, int rate)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"resumePlayer please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"resumePlayer begin" + mCameraChannelInfo.print());
        JAYSDKParam asp =  new JAYSDKParam();
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_Resume, asp))
        {
            ILog.i(TAG,"resumePlayer success");
            enable = true;
        }
        return enable;
    }

    //设置播放音量
    public boolean setSoundVolumePlayer(String deviceid, int channel_index, int rate,int volume)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"setSoundVolumePlayer please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"setSoundVolumePlayer begin" + mCameraChannelInfo.print());
        JAYSDKParam asp =  new JAYSDKParam();
        // The volume goes in iPara1 unchecked, so its valid range is whatever the SDK accepts.
        asp.iPara1 = volume;
        if (AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, AYClientSDKModel.CameraChannel_Control_SetSoundVolume, asp))
        {
            ILog.i(TAG,"setSoundVolumePlayer success");
            enable = true;
        }
        return enable;
    }

    private boolean checkFilePath(String filepath)
    {
        boolean enable = true;
        // Takes everything before the last slash as the directory, e.g. "/sdcard/shots/a.jpg"
        // gives "/sdcard/shots". A path with no slash makes lastIndexOf return -1, and substring
        // then throws StringIndexOutOfBoundsException.
        File folderPath=new File(filepath.substring(0, filepath.lastIndexOf("/"))); //取得文件夹的路径（实际上就是字符串的截取）
        if(!folderPath.exists())//判断该文件夹是否存在
        {
            // mkdirs also creates missing parent folders. Only a failed creation records
            // iFilePathError; an existing directory passes with no write-permission check.
            enable = folderPath.mkdirs();//如果目标文件夹中不存在，就建立它
            if (!enable){
                refreshLastError(ModelError.iFilePathError,ModelError.strFilePathError);
            }
        }
        return enable;
    }

    //截屏功能，将画面保存到指定文件
    public boolean getScreenShotPlayer(String deviceid, int channel_index, int rate,String filepath)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"getScreenShotPlayer please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        //检测文件路径是否正确存在，不存在需要创建。否则报错返回
        if (!checkFilePath(filepath))
        {
            ILog.i(TAG,"getScreenShotPlayer file path error, please check the path_url and permissions");
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"getScreenShotPlayer begin" + mCameraChannelInfo.print());
        // Snapshot and recording use dedicated SDK methods rather than ControlCameraChannel, and
        // take the file path directly.
        if (AYClientSDKModel.getInstance().GetScreenShot(mCameraChannelInfo,filepath))
        {
            ILog.i(TAG,"getScreenShotPlayer success");
            enable = true;
        }
        return enable;
    }

    //开始录像功能，将录像数据保存到指定文件
    public boolean startRecordPlayer(String deviceid, int channel_index, int rate,String filepath)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"startRecordPlayer please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        //检测文件路径是否正确存在，不存在需要创建。否则报错返回
        if (!checkFilePath(filepath))
        {
            ILog.i(TAG,"startRecordPlayer file path error, please check the path_url and permissions");
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"startRecordPlayer begin" + mCameraChannelInfo.print());
        // Recording data goes to filepath until stopRecordPlayer is called for the same device.
        if (AYClientSDKModel.getInstance().StartRecord(mCameraChannelInfo, filepath))
        {
            ILog.i(TAG,"startRecordPlayer success");
            enable = true;
        }
        return enable;
    }

    //停止录像功能
    public boolean stopRecordPlayer(String deviceid, int channel_index, int rate)
    {
        //先要搜寻该相机是否已经有起播过
        //没有起播过的相机不能使用这个接口
        if (queryCameraStartState(deviceid) != true) {
            ILog.i(TAG,"stopRecordPlayer please start player first");
            refreshLastError(ModelError.iNotStart,ModelError.strNotStart);
            return false;
        }
        boolean enable = false;
        mCameraChannelInfo = new JCameraChannelInfo();
        mCameraChannelInfo.setCameraChannelInfo(deviceid, channel_index, rate);
        ILog.i(TAG,"stopRecordPlayer begin" + mCameraChannelInfo.print());
        // Stopping needs no path; the SDK gets only the channel.
        if (AYClientSDKModel.getInstance().StopRecord(mCameraChannelInfo))
        {
            ILog.i(TAG,"stopRecordPlayer success");
            enable = true;
        }
        return enable;
    }

    //重置
    public void resetPlayModel() {
        // Only the list is replaced. mCameraChannelInfo and the last error stay as they were, so
        // getCurDeviceSN can still name a device that no longer counts as started.
        mCameraList = new ArrayList<JCameraChannelInfo>();
    }

    public static PlayModel getInstance() {
        return mPlayModel;
    }


}
