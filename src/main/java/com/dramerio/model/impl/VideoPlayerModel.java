/*
 * Drives live and recorded video for the client's current device and reports results through the
 * event bus. Most commands set a request id on one shared RequestInfo and pass it to
 * RequestUtils.request; replies come back through onResponseSuccess or onResponseError into
 * setResponseState. setResponseState updates the shared videoBean and posts it, or posts a
 * location or zoom bean instead. playBack, quit, stopAction and the surface callbacks call
 * ClientModel directly and wait for it. play must run first with a surface view, because it stores
 * the holder that playBack, quit and surfaceCreated use.
 */
package com.dramerio.model.impl;

import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.tools.TimeModel;
import com.tallanor.client.sdk.JChannelFullInfo;
import com.tallanor.client.sdk.JDeviceBasic;
import com.tallanor.client.sdk.JRateSetting;
import com.tallanor.client.sdk.JShareThird;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.CloundInfoBean;
import com.dramerio.entity.LocationBean;
import com.dramerio.entity.PauseInfoBean;
import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.RateBean;
import com.dramerio.entity.ResolutionBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.entity.ZoomBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IVideoPlayerModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the executer for its own requests and as the callback for the video surface, so both
 * network replies and surface lifecycle events arrive here.
 */
public class VideoPlayerModel extends BaseModel implements IVideoPlayerModel, ResponseExecuter, SurfaceHolder.Callback {

    /**
     * Set only by play when it gets a surface view, and read by playBack, quit and surfaceCreated.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Replaced by getCloundModel; the clound_info reply only logs its iCycle.
     */
    private CloundInfoBean cloundInfoBean;
    /**
     * One bean is reused for every posted result, and it also carries the inputs for changeRate,
     * getShareUrl, queryNVRHistory and startRecord. A reply updates only its own flag, so flags
     * set by earlier replies stay on the same instance.
     */
    private VideoBean videoBean;
    /**
     * Reused by nearly every command. Each call overwrites requestId and sometimes videoBean, so
     * fields set by an earlier call, such as locationBean or captureName, are still there for
     * later requests.
     */
    private RequestInfo requestInfo;
    private LocationBean locationBean;
    private boolean bIsFirst = true;
    private PlayVideoCallbackBean playVideoCallbackBean;

    public VideoPlayerModel() {
        cloundInfoBean = new CloundInfoBean();
        requestInfo = new RequestInfo();
        locationBean = new LocationBean();
        // Routes every request sent with this RequestInfo back to this object's response methods.
        requestInfo.executer = this;
        videoBean = new VideoBean();
        playVideoCallbackBean = new PlayVideoCallbackBean();
    }

    /**
     * The clound_info reply returns early in setResponseState, so this query never posts an event.
     */
    public void getCloundModel(CloundInfoBean cloundModel) {
        this.cloundInfoBean = cloundModel;
        requestInfo.requestId = "clound_info";
        requestInfo.cloundInfoBean = cloundModel;
        Utils.printLog("hb-2", "发送查询云存储请求");
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    /**
     * Returns the name of the device's first rate, or an empty string when there is no current
     * device or no rates.
     */
    public String getDefaultRateName() {
        if (ClientModel.getClientModel().mCurDevice == null || ClientModel.getClientModel().mCurDevice.getRates() == null
                || ClientModel.getClientModel().mCurDevice.getRates().length < 1)
            return "";
        return ClientModel.getClientModel() == null ? "" : ClientModel.getClientModel().mCurDevice.getRates()[0].getRateName();
    }

    public String getDeviceSN() {
        JDeviceBasic curDevice = ClientModel.getClientModel().mCurDevice;
        return curDevice != null ? curDevice.getDeviceSN() : "";
    }

    /**
     * 获取当前设备版本号
     */
    public String getCurrentDeviceVersion() {
        JDeviceBasic curDevice = ClientModel.getClientModel().mCurDevice;
        return curDevice != null ? curDevice.getVersion() : "";
    }

    public String getDeviceName() {
        JDeviceBasic curDevice = ClientModel.getClientModel().mCurDevice;
        return curDevice != null ? curDevice.getDeviceName() : "";
    }

    /**
     * Registers the surface callback before the request is sent, so surfaceCreated can activate
     * the player once the surface exists. The playVideo reply sets videoBean.isPlay.
     */
    @Override
    public void play(VideoBean videoBean) {
        if (videoBean == null)
            return;

        if (videoBean.surfaceView != null) {
            mSurfaceHolder = videoBean.surfaceView.getHolder();
            mSurfaceHolder.addCallback(this);
            ClientModel.getClientModel().SetSurface(
                    videoBean.surfaceView == null ? null : videoBean.surfaceView);
        }
        requestInfo.requestId = "playVideo";
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    /**
     * Builds the path from the V2 capture directory, the serial number and the index. For example,
     * serial ABC with index 3 gives ABC3.jpg. The reply posts locationBean with isSuccess set. A
     * current device is required.
     */
    public void setLocationFileName(int index) {
        requestInfo.requestId = "setlocationfilename";
        JDeviceBasic curDevice = ClientModel.getClientModel().mCurDevice;
        StringBuilder fileName = new StringBuilder();
        fileName.append(Utils.getCaptureVideoPathV2() + File.separator);
        fileName.append(curDevice.getDeviceSN() + index + ".jpg");

        locationBean.imgUrl = fileName.toString();

        Utils.printLog("hb", "预置位文件名：" + fileName + " 预置位索引：" + index);
        locationBean.index = index;
        locationBean.imgUrl = fileName.toString();
        requestInfo.locationBean = locationBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    /**
     * Stores the rate group and surface in the shared videoBean, so the bean posted with the
     * change_rate reply still holds them.
     */
    @Override
    public void changeRate(int rateGroup, SurfaceView surfaceView) {
        requestInfo.requestId = "change_rate";
        videoBean.rateGroup = rateGroup;
        videoBean.surfaceView = surfaceView;
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    /**
     * Runs without a request or an event. It reuses the holder stored by play and seeks the client
     * directly.
     */
    @Override
    public void playBack(VideoBean videoBean) {
        if (videoBean == null)
            return;

        mSurfaceHolder.addCallback(this);
        ClientModel.getClientModel().SetSurface(videoBean.surfaceView == null ? null : videoBean.surfaceView);

        Utils.printLog("hb", "回放时间：" + videoBean.backTime + " 是否支持云回放 " + videoBean.isCloudBackPlay);

        // backTime is divided by 1000 to give whole seconds and then cast to int. For example,
        // 1700000000500 becomes 1700000000.
        boolean isSucess = ClientModel.getClientModel().SeekAndPlay((int) (videoBean.backTime / 1000L), videoBean.isCloudBackPlay);

        Utils.printLog("hb", "回放状态：" + isSucess);
    }


    /**
     * Sends open_voice. The posted videoBean only carries the requestId and the success flag.
     */
    @Override
    public void openVoice() {
        requestInfo.requestId = "open_voice";
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void closeVoice() {
        requestInfo.requestId = "close_voice";
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }


    /**
     * Returns null when there is no device or getRates is null, and an empty list when the array
     * is empty. getResolutionList returns null in that last case.
     */
    public List<RateBean> getRateList() {
        JDeviceBasic curDevice = ClientModel.getClientModel().mCurDevice;
        List<RateBean> list = null;

        if (curDevice == null)
            return null;
        JRateSetting rates[] = curDevice.getRates();

        if (rates != null) {
            list = new ArrayList<>();
            for (int i = 0, len = rates.length; i < len; i++) {
                RateBean rateBean = new RateBean();
                rateBean.name = rates[i].getRateName();
                rateBean.rateValue = rates[i].getRateValue();
                list.add(rateBean);
            }
        }
        return list;
    }

    /**
     * Takes the screenshot while the player is still running, then calls Quit, then removes the
     * surface callback. Nothing here goes through RequestUtils, so no quit event is posted from
     * this method.
     */
    @Override
    public void quit(boolean isPrintScreen, int channelIndex) {
        requestInfo.requestId = "quitvideoplayer";
        VideoBean videoBean = new VideoBean();
        videoBean.isPrintScreen = isPrintScreen;

        if (isPrintScreen) {
            JDeviceBasic curDevice = ClientModel.getClientModel().mCurDevice;
            StringBuilder fileName = new StringBuilder();
            // The screenshot is named from the serial alone. For example, serial ABC gives
            // ABC.jpg.
            fileName.append(Utils.getCaptureVideoPath() + File.separator);
            fileName.append(curDevice.getDeviceSN() + ".jpg");
            boolean isScreen = ClientModel.getClientModel().GetScreenShot(
                    fileName.toString());
            Utils.printLog("hb", "VideoPlayerModel 截屏状态：" + isScreen);

            // The path is passed to UIHelper.clearMemory only when GetScreenShot reports success.
            if (isScreen) {
                UIHelper.clearMemory(fileName.toString());
            }

            // 设备是NVR
            if (JDeviceBasic.DeviceTypeId.Device_NVR == curDevice.getDeviceTypeId()) {
                StringBuilder fileName2 = new StringBuilder();
                fileName2.append(Utils.getCaptureVideoPath() + File.separator);
                fileName2.append(curDevice.getDeviceSN() + channelIndex + ".jpg");
                isScreen = ClientModel.getClientModel().GetScreenShot(fileName2.toString());
                Utils.printLog("hb", "VideoPlayerModel 截屏状态：" + isScreen);
                if (isScreen) {
                    UIHelper.clearMemory(fileName2.toString());
                }
            }

        }

        // The result of Quit is only logged, and the callback is removed whatever that result is.
        boolean isQuit = ClientModel.getClientModel().Quit();

            if (null != mSurfaceHolder) {
                mSurfaceHolder.removeCallback(this);
            }
        Utils.printLog("hb", "VideoPlayerModel 退出状态：" + isQuit);
    }


    /**
     * The pauseplayer reply sets videoBean.isPause.
     */
    @Override
    public void pause() {
        requestInfo.requestId = "pauseplayer";
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    /**
     * A null bean returns without sending anything.
     */
    @Override
    public void refresh(VideoBean videoBean) {
        if (videoBean == null)
            return;

        requestInfo.requestId = "refreshvideo";
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    /**
     * The name is the capture path, then the device name, then Utils.getTimeString, then .jpg. The
     * capturescreen reply copies it into videoBean.fileName, so subscribers get the saved path.
     * With no current device, nothing is sent.
     */
    @Override
    public void setCaputreVideoName() {

        JDeviceBasic curDevice = ClientModel.getClientModel().mCurDevice;
        if (curDevice == null)
            return;

        requestInfo.requestId = "capturescreen";
        StringBuilder fileName = new StringBuilder();
        fileName.append(Utils.getCaptureVideoPath() + File.separator);
        fileName.append(curDevice.getDeviceName());
        fileName.append(Utils.getTimeString());
        requestInfo.captureName = fileName + ".jpg";
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    /**
     * Uses the caller's bean as the request payload; the shared videoBean is still what gets
     * posted.
     */
    @Override
    public void speak(VideoBean videoBean) {
        requestInfo.requestId = "speak";
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    /**
     * Any reply to a move request calls stopMove, so each move is followed by a stop about one
     * second later.
     */
    @Override
    public void moveUp(VideoBean videoBean) {
        requestInfo.requestId = "move_up";
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void moveDown(VideoBean videoBean) {
        requestInfo.requestId = "move_down";
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void moveLeft(VideoBean videoBean) {
        Utils.printLog("hb", "moveLeft");
        // setResponseState matches this exact id string, so the two must change together.
        requestInfo.requestId = "moeve_left";
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));


    }

    @Override
    public void moveRight(VideoBean videoBean) {
        Utils.printLog("hb", "moveRight");
        requestInfo.requestId = "move_right";
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));

    }

    /**
     * Replies to get_share_url attach ClientModel's JShareThird to the posted bean.
     */
    @Override
    public void getShareUrl(String appName, int day, String desc) {
        requestInfo.requestId = "get_share_url";
        videoBean.shareAppName = appName;
        videoBean.shareTime = day;
        videoBean.sharePassword = desc;
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean bSucess, String requestId) {
        // Failures take the same path with success set to false.
        setResponseState(bSucess, requestId);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, String requestId) {
        Utils.printLog("hb", "VideoPlayerModel--onResponseError");
        setResponseState(false, requestId);
        return false;
    }

    /**
     * Clears jShareThird first, so only a get_share_url reply posts a non-null value.
     */
    private void setResponseState(boolean bSuccess, String requestId) {
        videoBean.isSuccess = bSuccess;
        videoBean.requestId = requestId;
        videoBean.jShareThird = null;
        Utils.printLog("hb", "requestId=" + requestId);
        if (!TextUtils.isEmpty(requestId)) {

            // Each branch sets only its own flag. Other flags keep the values from earlier
            // replies.
            if (requestId.equals("quitvideoplayer")) {
                videoBean.isQuit = bSuccess ? true : false;
            }
            else if (requestId.equals("clound_info")) {
                // Returns before the post, so a cloud query produces only this log line.
                Utils.printLog("hb-2", "查询云存储返回..." +(cloundInfoBean!=null ? cloundInfoBean.iCycle : "-1"));
                return;
            } else if (requestId.equals("playVideo")) {
                videoBean.isPlay = bSuccess ? true : false;
            } else if (requestId.equals("pauseplayer")) {
                videoBean.isPause = bSuccess ? true : false;
            } else if (requestId.equals("change_rate")) {
                videoBean.isChangeRate = bSuccess ? true : false;
            } else if (requestId.equals("playback")) {
                videoBean.isPlayBack = bSuccess ? true : false;
            } else if (requestId.equals("capturescreen")) {
                videoBean.fileName = requestInfo.captureName;
            } else if (requestId.equals("get_share_url")) {
                videoBean.isShareUrl = bSuccess ? true : false;
                JShareThird jShareThird = ClientModel.getClientModel().getShareThird();
                videoBean.jShareThird = jShareThird;
            } else if (requestId.equals("move_up") || requestId.equals("move_down") || requestId.equals("moeve_left") || requestId.equals("move_right")) {
                // Schedules the delayed stop and then still falls through to post videoBean.
                stopMove();
            } else if (requestId.equals("setlocationfilename")) {
                Utils.printLog("hb","post预置位事件");
                locationBean.isSuccess = bSuccess;
                // Posts locationBean instead of videoBean; the shared videoBean is posted right
                // after as well.
                EventBus.getDefault().post(locationBean);
            } else if (requestId.equals("zoomout") || requestId.equals("zoomin")) {
                // Both zoom directions post the same ZoomBean with isZoom true and return, so
                // videoBean is not posted.
                ZoomBean zoomBean = new ZoomBean();
                zoomBean.isZoom = true;
                EventBus.getDefault().post(zoomBean);
                return;
            }
        }
        // Ids not matched above, such as stop_move or open_voice, still reach this line and post
        // the bean with only requestId and isSuccess changed.
        EventBus.getDefault().post(videoBean);
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }

    /**
     * Returns null when the rate array is null or empty. Otherwise it builds one ResolutionBean
     * per rate, in order.
     */
    public List<ResolutionBean> getResolutionList() {
        List<ResolutionBean> list = new ArrayList<>();
        if (ClientModel.getClientModel().mCurDevice.getRates() == null || ClientModel.getClientModel().mCurDevice.getRates().length == 0)
            return null;
        int len = ClientModel.getClientModel().mCurDevice.getRates().length;
        JRateSetting[] data = ClientModel.getClientModel().mCurDevice.getRates();
        for (int i = 0; i < len; i++) {
            ResolutionBean bean = new ResolutionBean();
            bean.rate_name = data[i].getRateName();
            bean.rate_value = data[i].getRateValue();
            list.add(bean);
        }
        return list;
    }


    /**
     * Token-invalid and access-replace codes post a StatusBean with isPlay true. Private mode
     * posts one without setting isPlay. Any other code is only logged.
     */
    @Override
    public void OnStatusMsg(int statusCode, String msg) {
        Utils.printLog("hb", "VideoPlayerModel--statusCode=" + statusCode);
        if (statusCode == MessageNum.AY_TOKEN_INVALID) {
            StatusBean statusBean = new StatusBean();
            statusBean.errorCode = MessageNum.AY_TOKEN_INVALID;
            statusBean.isPlay = true;
            EventBus.getDefault().post(statusBean);
        } else if (statusCode == MessageNum.AY_ACCESS_REPLACE) {
            StatusBean statusBean = new StatusBean();
            statusBean.errorCode = MessageNum.AY_ACCESS_REPLACE;
            statusBean.isPlay = true;
            EventBus.getDefault().post(statusBean);
        } else if (statusCode == MessageNum.AY_SESSION_PRIVATE_MODE_OPEN) {
            StatusBean statusBean = new StatusBean();
            statusBean.errorCode = MessageNum.AY_SESSION_PRIVATE_MODE_OPEN;
            EventBus.getDefault().post(statusBean);
        }
    }

    /**
     * 停止转动
     */
    @Override
    public void stopMove() {
        // The stop request gets its own RequestInfo, so later commands on the shared requestInfo
        // do not change what is sent a second later.
        final RequestInfo stopInfo = new RequestInfo();
        stopInfo.requestId = "stop_move";
        stopInfo.executer = this;
        // Copies the videoBean reference at scheduling time, not when the timer fires.
        stopInfo.videoBean = requestInfo.videoBean;
        // Each call creates its own Timer thread, and the request is sent from that thread.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Utils.printLog("hb", "stop..............");
                RequestUtils.request(stopInfo, VideoPlayerModel.this, new ResponseHandler(stopInfo));
                // Cancelling inside run stops the one-second period after the first run, so the
                // stop is sent once.
                timer.cancel();
            }
        };
        // The first run happens after 1000 ms, and the request is sent on the timer's thread.
        timer.schedule(task, 1000L, 1000L);
    }

    /**
     * Writes the UTC range into the shared videoBean, so the posted qurynvrhistory bean carries
     * startTimeUtc and endTimeUtc.
     */
    @Override
    public void queryNVRHistory(int startTimeUtc, int endTimeUtc, SurfaceView surfaceView) {
        if (videoBean == null) {
            videoBean = new VideoBean();
        }
        videoBean.startTimeUtc = startTimeUtc;
        videoBean.endTimeUtc = endTimeUtc;
        requestInfo.requestId = "qurynvrhistory";
        requestInfo.videoBean = videoBean;
        Utils.printLog("hb-1", "查询回放时间列表");
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void pausePlay() {


    }

    /**
     * Sends resumeplay; the reply posts videoBean with no dedicated flag.
     */
    @Override
    public void resumePlay() {
        requestInfo.requestId = "resumeplay";
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }


    @Override
    public void queryFacility() {
        // The queryfacility reply has no branch of its own and posts videoBean.
        requestInfo.requestId = "queryfacility";
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    /**
     * Returns without a request when the bean is null.
     */
    @Override
    public void setFacility(VideoBean videoBean) {
        if (videoBean == null)
            return;
        requestInfo.requestId = "setfacility";
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }


    @Override
    public void startRecord(String captureDir) {
        // The path stays in the shared videoBean after this call and goes out with later requests
        // that use it.
        videoBean.recordFilePath = captureDir;
        requestInfo.requestId = "startrecord";
        requestInfo.videoBean = videoBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }


    @Override
    public void stopRecord() {
        // Reuses whatever videoBean the shared requestInfo last held.
        requestInfo.requestId = "stoprecord";
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }


    @Override
    public void zoomIn() {
        // The zoomin reply posts a ZoomBean rather than videoBean.
        requestInfo.requestId = "zoomin";
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }


    /**
     * Calls the client directly and waits, with no request or event.
     */
    public void stopAction() {
        ClientModel.getClientModel().StopAction();
    }

    @Override
    public void zoomOut() {
        requestInfo.requestId = "zoomout";
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    public boolean isShareDevice() {
        JDeviceBasic curDevice = ClientModel.getClientModel().mCurDevice;
        // Compares the current device's owner with Device_Share.
        return curDevice.getDeviceOwner() == JDeviceBasic.DeviceOwner.Device_Share;

    }

    public boolean isShareNVRDevice() {

        return isShareDevice() && (ClientModel.getClientModel().mCurDevice.getDeviceTypeId() == JDeviceBasic.DeviceTypeId.Device_NVR);
    }

    public boolean isShareIPCDevice() {
        return isShareDevice() && (ClientModel.getClientModel().mCurDevice.getDeviceTypeId() == JDeviceBasic.DeviceTypeId.Device_IPC);
    }

    public boolean isNVRDevice() {
        // Returns true for every type id other than IPC, so it is always the opposite of
        // isIPCDevice.
        return ClientModel.getClientModel().mCurDevice.getDeviceTypeId() != JDeviceBasic.DeviceTypeId.Device_IPC;
    }

    public boolean isIPCDevice() {
        return ClientModel.getClientModel().mCurDevice.getDeviceTypeId() == JDeviceBasic.DeviceTypeId.Device_IPC;
    }


    /**
     * Reads the cloud window of the first channel, in seconds. It returns true when the window is
     * still open (end at or after now, and start before end), or when the end date falls on
     * today's date. For example, an end one hour ago today still returns true through the date
     * match. A null or empty list, or a non-numeric time, throws into the catch and gives false.
     */
    public boolean isOpenCloudStorage() {
        List<JChannelFullInfo> chList = ClientModel.getClientModel().getChannelFullInfo();
        if (chList != null) {
            Utils.printLog("hb", "云存储时间集合大小：" + chList.size());
        }
        Calendar cal = Calendar.getInstance();
        // Current time in whole seconds, as a string for TimeModel.formatYMDhms.
        String time1 = "" + (cal.getTime().getTime() / 1000);
        String currentTime = TimeModel.formatYMDhms(time1);
        try {
            long startTime = Long.parseLong(chList.get(0).getCloudStartTime());
            long endTime = Long.parseLong(chList.get(0).getCloudEndTime());
            String timeStr = TimeModel.formatYMDhms(endTime + "");
            String year;
            String month;
            String day;
            // Year, month and day are compared as the substrings at positions 0–4, 5–7 and 8–10 of
            // the two formatted strings.
            year = timeStr.substring(0, 4);
            month = timeStr.substring(5, 7);
            day = timeStr.substring(8, 10);
            Utils.printLog("hb-2", "云存储 year=" + year + " month=" + month + " day=" + day);


            String currentYear = currentTime.substring(0, 4);
            String currentMonth = currentTime.substring(5, 7);
            String currentDay = currentTime.substring(8, 10);

            Utils.printLog("hb-2", "当前时间 year=" + currentYear + " month=" + currentMonth + " day=" + currentDay);


            boolean isEndTime = false;
            // Both sides are in seconds, because milliseconds are divided by 1000.
            if (endTime >= (Calendar.getInstance().getTime().getTime() / 1000)) {
                isEndTime = true;
            }
            boolean isStartTime = false;
            if (startTime < endTime) {
                isStartTime = true;
            }

            Utils.printLog("hb-2", "判断是否支持云存储：" + "endTime=" + endTime + " startTime=" + startTime);
            if ((isEndTime && isStartTime) || (year.equals(currentYear) && month.equals(currentMonth) && day.equals(currentDay)))
                return true;
            else
                return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;


    }

    public JDeviceBasic getCurrentDevice() {
        return ClientModel.getClientModel().mCurDevice;
    }


    /**
     * Activates the player with the stored holder's surface, not with the holder argument.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        boolean isAcitve = ClientModel.getClientModel().ActivePlayer(
                mSurfaceHolder.getSurface());
        Utils.printLog("hb", "surfaceCreated....ActivePlayer=" + isAcitve);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only logs whether the client released the player.
        boolean isAcitve = ClientModel.getClientModel().DisActivePlayer();
        Utils.printLog("hb", "surfaceDestroyed....DisActivePlayer=" + isAcitve);
    }


    /**
     * Posts a PauseInfoBean carrying the given flag, without sending any request.
     */
    private void pause(boolean bIsPause) {
        PauseInfoBean pauseInfoBean = new PauseInfoBean();
        pauseInfoBean.isPause = bIsPause;
        EventBus.getDefault().post(pauseInfoBean);
    }
}
