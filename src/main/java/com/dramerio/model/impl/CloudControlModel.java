/*
 * Switches a shared-camera feature on or off through RequestUtils. One executer serves both
 * operations: each call saves its own bean in a separate field and tags its RequestInfo with a
 * distinct request ID. The success and error callbacks then use that ID to decide which bean to
 * flag and post on EventBus.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.DisableCloudControlBean;
import com.dramerio.entity.EnableCloudControlBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ICloudControlModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class CloudControlModel extends BaseModel implements ICloudControlModel, ResponseExecuter {

	/**
	 * Only OpenCloudControl sets this field; it is read back by EnableisSuccess.
	 */
	private EnableCloudControlBean enableCloudControlBean ;
	/**
	 * Only CloseCloudControl sets this field; it is read back by DisableisSuccess.
	 */
	private DisableCloudControlBean disableCloudControlBean;

	@Override
	public void OpenCloudControl(EnableCloudControlBean mcloudControlBean) {
		enableCloudControlBean = mcloudControlBean;
		RequestInfo requestInfo = new RequestInfo();
		// This ID is what onResponseSuccess and onResponseError match to route the result to the
		// enable bean.
		requestInfo.requestId = "opensharecamera";
		requestInfo.enableCloudControlBean = mcloudControlBean;
		requestInfo.executer = this;
		RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
	}

	@Override
	public void CloseCloudControl(DisableCloudControlBean bean) {
		disableCloudControlBean = bean;
		RequestInfo requestInfo = new RequestInfo();
		// This ID routes the result to the disable bean, so it must match the strings checked in
		// the callbacks.
		requestInfo.requestId = "closesharecamera";
		requestInfo.disableCloudControlBean = bean;
		requestInfo.executer = this;
		RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
	}

	@Override
	public void onBeforeRequest(String requestId) {

	}

	@Override
	public boolean onResponseSuccess(boolean showLoading, String requestId) {
		// A null request ID, or one matching neither operation, posts nothing.
		if (null != requestId) {
			if (requestId.equals("opensharecamera")) {
				EnableisSuccess(true);
			} else if (requestId.equals("closesharecamera")) {
				DisableisSuccess(true);
			}
		}
		return false;
	}

	@Override
	public boolean onResponseError(Throwable t, String strMsg, String requestId) {
		if (null != requestId) {
			if (requestId.equals("opensharecamera")) {
				EnableisSuccess(false);
			} else if (requestId.equals("closesharecamera")) {
				DisableisSuccess(false);
			}
		}
		return false;
	}

	/**
	 * Reads the field without a null check, so OpenCloudControl must have run first.
	 */
	public void EnableisSuccess(boolean isSuccess) {
		enableCloudControlBean.isSuccess = isSuccess;
		EventBus.getDefault().post(enableCloudControlBean);
	}

	/**
	 * Reads the field without a null check, so CloseCloudControl must have run first.
	 */
	public void DisableisSuccess(boolean isSuccess){
		disableCloudControlBean.isSuccess = isSuccess;
		EventBus.getDefault().post(disableCloudControlBean);
	}

	@Override
	public boolean onFinishRequest(String requestId) {
		return false;
	}
}
