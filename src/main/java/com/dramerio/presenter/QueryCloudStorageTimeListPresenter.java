/*
 * Drives a cloud-storage time-list query and its playback controls through one model instance. The
 * query packs the device serial, channel, time range and video view into a bean for the model.
 * Later seek, pause, resume and quit calls go to that same model.
 */
package com.dramerio.presenter;

import com.dramerio.entity.QueryCloudStorageParameterBean;
import com.dramerio.model.IQueryCloudStorageTimeListModel;
import com.dramerio.model.impl.QueryCloudStorageTimeListModel;
import com.dramerio.xview.MyVideoView;

public class QueryCloudStorageTimeListPresenter {

	private IQueryCloudStorageTimeListModel iQueryCloudStorageTimeListModel = new QueryCloudStorageTimeListModel();

	public void queryCloudStorageTimeList(String deviceSN, int channelid,
			String startTime, String endTime, MyVideoView surfaceView) {
		QueryCloudStorageParameterBean queryCloudStorageParameterBean = new QueryCloudStorageParameterBean();
		queryCloudStorageParameterBean.deviceSN = deviceSN;
		queryCloudStorageParameterBean.channel = channelid;
		queryCloudStorageParameterBean.startTime = startTime;
		queryCloudStorageParameterBean.endTime = endTime;
		queryCloudStorageParameterBean.surfaceView = surfaceView;
		iQueryCloudStorageTimeListModel
				.queryCloudStorageTimeList(queryCloudStorageParameterBean);
	}

	/**
	 * Builds a new bean instead of reusing the query's bean and leaves its surfaceView unset, so
	 * the model receives only the device, channel and new time range.
	 */
	public void seek(String deviceSN, int channelid, String startTime,
			String endTime) {
		QueryCloudStorageParameterBean queryCloudStorageParameterBean = new QueryCloudStorageParameterBean();
		queryCloudStorageParameterBean.deviceSN = deviceSN;
		queryCloudStorageParameterBean.channel = channelid;
		queryCloudStorageParameterBean.startTime = startTime;
		queryCloudStorageParameterBean.endTime = endTime;
		iQueryCloudStorageTimeListModel.seek(queryCloudStorageParameterBean);
	}

	/**
	 * Takes no arguments, so it acts on whatever state the model holds from earlier query calls.
	 */
	public void pause() {
		iQueryCloudStorageTimeListModel.pause();
	}

	public void resume() {
		iQueryCloudStorageTimeListModel.resume();
	}

	public void quit() {
		iQueryCloudStorageTimeListModel.quit();
	}

}
