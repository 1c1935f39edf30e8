/*
 * Queries cloud-stored recording periods for a device channel and drives the native cloud playback
 * player. queryCloudStorageTimeList saves its parameters and sends a request. On response,
 * responseInfo reads history records for the saved start and end times from ClientModel and keeps
 * records on the same day as the query start. It posts the filtered list and parallel start and
 * end arrays on the event bus. seek, pause, resume and quit go straight to the native player
 * singleton without a request.
 */
package com.dramerio.model.impl;

import android.text.TextUtils;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.tools.TimeModel;
import com.tallanor.client.sdk.JHistory;
import com.tallanor.client.sdk.DramerioNativePlayerNew;
import com.dramerio.common.Utils;
import com.dramerio.entity.CloudPlayBackTimeBean;
import com.dramerio.entity.PlayBackTime;
import com.dramerio.entity.QueryCloudStorageParameterBean;
import com.dramerio.entity.QueryCloudStorageTimeResultBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IQueryCloudStorageTimeListModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class QueryCloudStorageTimeListModel extends BaseModel implements
        IQueryCloudStorageTimeListModel, ResponseExecuter {

    /**
     * Holds the most recent query or seek parameters; responseInfo reads startTime and endTime
     * from here, so a seek made before the response arrives changes the range used to fetch
     * history.
     */
    private QueryCloudStorageParameterBean queryCloudStorageParameterBean;
    /**
     * Reused for every query, so each call overwrites its requestId and parameter bean.
     */
    private RequestInfo requestInfo;

    public QueryCloudStorageTimeListModel() {
        requestInfo = new RequestInfo();
        requestInfo.executer = this;
    }

    @Override
    public void queryCloudStorageTimeList(
            QueryCloudStorageParameterBean queryCloudStorageParameterBean) {
        // A null bean returns before anything is stored or sent, and no result is posted.
        if (queryCloudStorageParameterBean == null)
            return;
        this.queryCloudStorageParameterBean = queryCloudStorageParameterBean;
        Utils.printLog("hb-3", "初始化云回放播放器");
        requestInfo.requestId = "querycloudstoragetimelist";
        requestInfo.queryCloudStorageParameterBean = queryCloudStorageParameterBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void seek(
            QueryCloudStorageParameterBean queryCloudStorageParameterBean) {

        if (queryCloudStorageParameterBean != null) {
            this.queryCloudStorageParameterBean = queryCloudStorageParameterBean;
            DramerioNativePlayerNew.getInstance().seek(queryCloudStorageParameterBean.deviceSN,
                    queryCloudStorageParameterBean.channel, queryCloudStorageParameterBean.startTime,
                    queryCloudStorageParameterBean.endTime);
        }
    }

    /**
     * DramerioNativePlayerNew is a single shared instance, so these calls act on whatever playback it
     * holds, not only this model's.
     */
    @Override
    public void pause() {
        DramerioNativePlayerNew.getInstance().pause();
    }

    @Override
    public void resume() {
        DramerioNativePlayerNew.getInstance().resume();
    }

    @Override
    public void quit() {
        DramerioNativePlayerNew.getInstance().quit();
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean needMock, String requestId) {
        responseInfo(needMock, requestId);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content,
                                   String requestId) {
        responseInfo(false, requestId);
        return false;
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }

    /**
     * Returns an empty string for empty input, otherwise the characters at index 8 and 9 of the
     * formatted time, which are compared with getBackPlayTimeDay output.
     */
    private String getStartTimeDay(String startTime) {
        String day = "";
        if (TextUtils.isEmpty(startTime))
            return day;
        day = TimeModel.formatYMDhms(startTime).substring(8, 10);
        Utils.printLog("hb-3", "开始查询时间day=" + day);
        return day;
    }

    private String getBackPlayTimeDay(int time) {
        String day = "";
        // A time of 0 or less yields an empty day, so such a record is kept only if the query
        // start also yields an empty day.
        if (time <= 0)
            return day;
        day = TimeModel.formatYMDhms(time).substring(8, 10);
        Utils.printLog("hb-3", "返回回放时间 day=" + day);
        return day;
    }

    private void responseInfo(boolean isSuccess, String requestId) {
        if (!TextUtils.isEmpty(requestId)) {
            if (requestId.equals("querycloudstoragetimelist")) {
                QueryCloudStorageTimeResultBean queryCloudStorageTimeResultBean = new QueryCloudStorageTimeResultBean();
                if (isSuccess) {
                    // History is fetched for the saved range, not from anything passed to the
                    // response callback.
                    List<JHistory> list = ClientModel.getInstance()
                            .getHistory(queryCloudStorageParameterBean.startTime,
                                    queryCloudStorageParameterBean.endTime);
                        // With no history, no CloudPlayBackTimeBean is posted and the result bean
                        // is still posted with isSuccess true but without a list assigned.
                        if (list != null && list.size() > 0) {
                            Utils.printLog("hb-3", "ClientModel.getInstance().getHistory 返回数据："
                            +list.size()+" 条 开始时间："+ queryCloudStorageParameterBean.startTime+"结束时间："
                            + queryCloudStorageParameterBean.endTime);
                        List<PlayBackTime> playBackTimeList = new ArrayList<PlayBackTime>();
                        // Both arrays keep the full history length, and index i follows the
                        // history list, so records rejected by the filter leave 0 at their
                        // positions; with three records where only the second passes, startTimeArr
                        // is [0, s, 0].
                        int[] startTimeArr = new int[list.size()];
                        int[] endTimeArr = new int[list.size()];
                        // A record is kept only if its start day equals the query start's day and
                        // its own start and end fall on the same day, so a recording that crosses
                        // midnight is dropped.
                        for (int i = 0; i < list.size(); i++) {
                            // 只保留与查询开始时间同一天、且起止时间在同一天的数据
                            if (getStartTimeDay(queryCloudStorageParameterBean.startTime).equals
                                    (getBackPlayTimeDay(list.get(i).getStartTime())) &&
                                    getBackPlayTimeDay(list.get(i).getStartTime()).
                                            equals(getBackPlayTimeDay(list.get(i).getEndTime()))) {
                                PlayBackTime playBackTime = new PlayBackTime();
                                playBackTime.startTime = list.get(i).getStartTime();
                                playBackTime.endTime = list.get(i).getEndTime();
                                Utils.printLog("hb-3", "小时:分钟:秒" + Utils.getHourAndMinute
                                        (playBackTime.startTime));
                                // The getHourAndMinute text is split on colons; for 13:45:10 this
                                // gives hour 13 and minute 45.
                                playBackTime.hour = getHour(Utils.getHourAndMinute(playBackTime.startTime));
                                playBackTime.minute = getMinute(Utils.getHourAndMinute(playBackTime.startTime));
                                playBackTimeList.add(playBackTime);
                                Utils.printLog("hb-3", "服务器返回开始时间： " +
                                        playBackTime.startTime + " 结束时间：" + playBackTime.endTime);
                                Utils.printLog("hb-3", "startTime hour " + playBackTime.hour +
                                        " startTime minute：" + playBackTime.minute);
                                startTimeArr[i] = playBackTime.startTime;
                                endTimeArr[i] = playBackTime.endTime;
                            }
                        }
                        queryCloudStorageTimeResultBean.list = playBackTimeList;
                        CloudPlayBackTimeBean cloudPlayBackTimeBean = new CloudPlayBackTimeBean();
                        cloudPlayBackTimeBean.startTimeArr = startTimeArr;
                        cloudPlayBackTimeBean.endTimeArr = endTimeArr;
                        cloudPlayBackTimeBean.isSuccess = true;
                        EventBus.getDefault().post(cloudPlayBackTimeBean);
                    }
                }
                // The result bean is posted on both success and error; on error its list is never
                // assigned.
                queryCloudStorageTimeResultBean.isSuccess = isSuccess;
                EventBus.getDefault().post(queryCloudStorageTimeResultBean);
            }
        }
    }

    /**
     * Returns 0 for empty text; otherwise parses the part before the first colon.
     */
    private int getHour(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] strArr = str.split(":");
            if (strArr != null && strArr.length > 0) {
                return Integer.parseInt(strArr[0]);
            }
        }
        return 0;
    }

    /**
     * Parses the part after the first colon, so non-empty text needs at least one colon; returns 0
     * for empty text.
     */
    private int getMinute(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] strArr = str.split(":");
            if (strArr != null && strArr.length > 0) {
                return Integer.parseInt(strArr[1]);
            }
        }
        return 0;
    }
}
