/*
 * Starts and stops live playback of NVR channels, each shown on its own SurfaceView. livePlay
 * registers this model as the surface callback for online channels and sends a play request. The
 * player is then activated in surfaceCreated and deactivated in surfaceDestroyed by matching the
 * holder against nvrList. quitPlay stops the player through PlayShow and unregisters the callback.
 * nvrList is replaced on every livePlay or quitPlay call, so surface events only act on channels
 * in the most recent list.
 */
package com.dramerio.model.impl;

import android.view.SurfaceHolder;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.PlayShow;
import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.common.Utils;
import com.dramerio.entity.NvrFourChannelPlayBean;
import com.dramerio.model.INvrFourChannelRealTimePlayModel;
import com.dramerio.network.NvrFourChannelResponseExcuter;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class NvrFourChannelRealTimePlayModel extends BaseModel implements INvrFourChannelRealTimePlayModel,
        NvrFourChannelResponseExcuter, SurfaceHolder.Callback {

    /**
     * Created once with this model as executer and reused, so each play request overwrites its
     * requestId and list.
     */
    private RequestInfo requestInfo;
    /**
     * Channels whose surface events are honoured; set by both livePlay and quitPlay overloads and
     * read by changePlayState.
     */
    private List<NvrFourChannelPlayBean> nvrList;

    public NvrFourChannelRealTimePlayModel() {
        requestInfo = new RequestInfo();
        requestInfo.executer = this;
    }

    @Override
    public void livePlay(List<NvrFourChannelPlayBean> list) {
        // A null or empty list returns before nvrList changes, so the previous list keeps
        // receiving surface events.
        if (list == null || list.size() == 0) return;
        nvrList = list;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            NvrFourChannelPlayBean nvrFourChannelPlayBean = list.get(i);
            Utils.printLog("hb", "设备：" + nvrFourChannelPlayBean.deviceSn + "  在线状态：" + nvrFourChannelPlayBean.isOnLine);
            // Offline channels get no surface callback, though they are still sent in the request
            // list.
            if (nvrFourChannelPlayBean.isOnLine) {
                nvrFourChannelPlayBean.surfaceView.getHolder().addCallback(this);
            }
        }
        requestInfo.requestId = "nvrfourchannelplay";
        requestInfo.list = list;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void livePlay(NvrFourChannelPlayBean nvrFourChannelPlayBean) {
        if (nvrFourChannelPlayBean == null) return;
        // 单通道在线状态为false时不进行播放
        if (nvrFourChannelPlayBean.isOnLine) {
            // Wrapping the single bean replaces nvrList, so a channel still registered from an
            // earlier list call no longer matches in changePlayState.
            List<NvrFourChannelPlayBean> list = new ArrayList<NvrFourChannelPlayBean>();
            list.add(nvrFourChannelPlayBean);
            nvrList = list;
            nvrFourChannelPlayBean.surfaceView.getHolder().addCallback(this);
            requestInfo.requestId = "nvrfourchannelplay";
            requestInfo.list = list;
            RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
        }
    }

    @Override
    public void quitPlay(List<NvrFourChannelPlayBean> list) {
        if (list == null || list.size() == 0) return;
        Utils.printLog("hb", "call quitPlay");
        nvrList = list;
        int len = list.size();
        PlayShow playShow = PlayShow.getInstance();
        for (int i = 0; i < len; i++) {
            NvrFourChannelPlayBean nvrFourChannelPlayBean = list.get(i);
            // Only online channels are stopped, matching livePlay, which registered callbacks only
            // for them.
            if (nvrFourChannelPlayBean.isOnLine) {
                boolean isSuccess = playShow.quitPlay(nvrFourChannelPlayBean.deviceSn,
                        nvrFourChannelPlayBean.channelIndex, nvrFourChannelPlayBean.rate, nvrFourChannelPlayBean.surfaceView);
                // The callback is removed after PlayShow.quitPlay, so a later surface destroy for
                // this view does not reach disActivePlayer.
                nvrFourChannelPlayBean.surfaceView.getHolder().removeCallback(this);
                Utils.printLog("hb", "nvr通道退出状态：" + isSuccess);
            }
        }
    }

    @Override
    public void quitPlay(NvrFourChannelPlayBean nvrFourChannelPlayBean) {
        if (nvrFourChannelPlayBean == null) return;
        // 单通道的在线状态为false时不进行退出操作
        if (nvrFourChannelPlayBean.isOnLine) {
            PlayShow playShow = PlayShow.getInstance();
            List<NvrFourChannelPlayBean> list = new ArrayList<NvrFourChannelPlayBean>();
            list.add(nvrFourChannelPlayBean);
            nvrList = list;
            boolean isSuccess = playShow.quitPlay(nvrFourChannelPlayBean.deviceSn, nvrFourChannelPlayBean.channelIndex, nvrFourChannelPlayBean.rate,
                    nvrFourChannelPlayBean.surfaceView);
            nvrFourChannelPlayBean.surfaceView.getHolder().removeCallback(this);
            Utils.printLog("hb", "nvr通道" + nvrFourChannelPlayBean.channelIndex + "退出状态：" + isSuccess);
        }
    }

    /**
     * Reads the shared ClientModel device on each call, so the result follows whatever device is
     * current at that moment.
     */
    public JDeviceBasic getCurrentDevice() {
        // 获取当前设备
        return ClientModel.getClientModel().mCurDevice;
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean needMock, String requestId) {
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, String requestId) {
        return false;
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Utils.printLog("hb", "surfaceCreated");
        changePlayState(true, holder);
    }

    /**
     * Both surface callbacks end here. The holder is compared with each channel's SurfaceView
     * holder, and a matching online channel is activated on create or deactivated on destroy. For
     * example, if the second of four channels has its surface created, only that channel's player
     * is activated.
     */
    private void changePlayState(boolean isCreate, SurfaceHolder holder) {
        Utils.printLog("hb", "nvr4路实时播放SurfaceView状态发送改变, call changePlayState");
        if (nvrList == null || nvrList.size() == 0) {
            Utils.printLog("hb", "nvrList ==null or nvrList.size==0");
            return;
        }
        int len = nvrList.size();
        for (int i = 0; i < len; i++) {
            NvrFourChannelPlayBean nvrFourChannelPlayBean = nvrList.get(i);
            // Every channel is checked instead of stopping at the first match, so channels sharing
            // a holder would all change state together.
            if (nvrFourChannelPlayBean.surfaceView.getHolder().equals(holder)) {
                if (isCreate) {
                    // SurfaceView创建成功，开始播放
                    if (nvrFourChannelPlayBean.isOnLine) {
                        boolean isSuccess = PlayShow.getInstance().activePlayer(nvrFourChannelPlayBean.deviceSn,
                                nvrFourChannelPlayBean.channelIndex, nvrFourChannelPlayBean.rate, nvrFourChannelPlayBean.surfaceView);
                        Utils.printLog("hb", "activePlayer状态: " + isSuccess);
                    }
                } else {
                    if (nvrFourChannelPlayBean.isOnLine) {
                        // SurfaceView销毁
                        boolean isSuccess = PlayShow.getInstance().disActivePlayer(nvrFourChannelPlayBean.deviceSn,
                                nvrFourChannelPlayBean.channelIndex, nvrFourChannelPlayBean.rate);
                        Utils.printLog("hb", "disActivePlayer: " + isSuccess);
                    }
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Utils.printLog("hb", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Utils.printLog("hb", "surfaceDestroyed");
        changePlayState(false, holder);
    }

    /**
     * Unregisters without quitting the player, so a later surface destroy for this view no longer
     * deactivates it.
     */
    @Override
    public void removeSurfaceCallBack(NvrFourChannelPlayBean nvrFourChannelPlayBean) {
        if (nvrFourChannelPlayBean != null) {
            nvrFourChannelPlayBean.surfaceView.getHolder().removeCallback(this);
        }
    }
}
