/*
 * Requests a device registration verification code for the caller's bean and reports the outcome
 * through the default EventBus. The bean waits in a field until a callback fires. The success
 * callback passes on the boolean it receives, while the error callback logs the error message and
 * forces false; both then post the bean.
 */
package com.dramerio.model.impl;

import com.dramerio.common.Utils;
import com.dramerio.entity.GetRegisterAuthCodeBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IGetRegisterAuthCodeModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

/**
 * 获取设备注册验证码
 */
public class GetRegisterAuthCodeModel extends BaseModel implements
		IGetRegisterAuthCodeModel, ResponseExecuter {

	private GetRegisterAuthCodeBean getRegisterAuthCodeBean;
	
	@Override
	public void getRegisterCode(GetRegisterAuthCodeBean authCodeBean) {
		getRegisterAuthCodeBean = authCodeBean;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.requestId = "getRegisterAuthCode";
		requestInfo.executer = this;
		requestInfo.getRegisterAuthCodeBean = authCodeBean;
		RequestUtils.request(requestInfo, this,
				new ResponseHandler(requestInfo));
	}

	/**
	 * EventBus start
	 */
	@Override
	public void onBeforeRequest(String requestId) {

	}

	@Override
	public boolean onResponseSuccess(boolean baseMessage, String requestId) {
		// baseMessage is logged, and the status below follows baseMessage.
		Utils.printLog("hb", "获取 注册验证码是否成功：" + baseMessage);
		setRetisterStatus(baseMessage);
		return false;
	}

	@Override
	public boolean onResponseError(Throwable error, String errorMsg,
			String requestId) {
		// Only errorMsg goes into the log; the Throwable is not read.
		Utils.printLog("hb", "获取注册验证码失败！" + errorMsg);
		setRetisterStatus(false);
		return false;
	}
	
	/**
	 * isSuccess is set only when a bean is stored, but the post always runs, so a callback that
	 * arrives before getRegisterCode has been called posts null.
	 */
	private void setRetisterStatus(boolean issuccess){
		if(getRegisterAuthCodeBean != null){
			getRegisterAuthCodeBean.isSuccess = issuccess;
		}
		EventBus.getDefault().post(getRegisterAuthCodeBean);
	}

	@Override
	public boolean onFinishRequest(String requestId) {
		return false;
	}

	/**
	 * EventBus end
	 */
}
