/*
 * Requests a password-reset verification code for the caller's bean, keeps the bean in a field,
 * and posts it on the default EventBus once the request answers. isSuccess is taken from the
 * success callback's boolean, or set to false on error.
 */
package com.dramerio.model.impl;

import com.dramerio.common.Utils;
import com.dramerio.entity.GetResetPwdCodeBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IGetResetPwdCodeModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class GetResetPwdCodeModel extends BaseModel implements IGetResetPwdCodeModel, ResponseExecuter{

	private GetResetPwdCodeBean getResetPwdCodeBean;
	
	@Override
	public void getResetPwdCode(GetResetPwdCodeBean pwdBean) {
		getResetPwdCodeBean = pwdBean;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.requestId = "getResetPwd";
		requestInfo.executer = this;
		requestInfo.getResetPwdCodeBean = pwdBean;
		RequestUtils.request(requestInfo, this,
				new ResponseHandler(requestInfo));
	}

	/**
	 * eventBus start
	 */
	@Override
	public void onBeforeRequest(String requestId) {

	}

	@Override
	public boolean onResponseSuccess(boolean baseMessage, String requestId) {
		// baseMessage is logged and reported as the status.
		Utils.printLog("hb", "获取 找回密码验证码是否成功：" + baseMessage);
		setGetResetPwdCodeStatus(baseMessage);
		return false;
	}

	@Override
	public boolean onResponseError(Throwable error, String errorMsg,
			String requestId) {
	 	 // Only a fixed text is logged here; neither errorMsg nor the Throwable is written out.
	 	 Utils.printLog("hb", "获取找回密码验证码失败！");
		setGetResetPwdCodeStatus(false);
		return false;
	}
	
	/**
	 * Posts even when no bean is stored; in that case isSuccess is left alone and null is posted.
	 */
	private void setGetResetPwdCodeStatus(boolean isSuccess){
		if(getResetPwdCodeBean != null){
			getResetPwdCodeBean.isSuccess = isSuccess;
		}
		EventBus.getDefault().post(getResetPwdCodeBean);
	}
	
	@Override
	public boolean onFinishRequest(String requestId) {
		return false;
	}

	/**
	 * eventBus end
	 */
}
