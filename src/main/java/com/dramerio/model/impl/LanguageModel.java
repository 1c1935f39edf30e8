/*
 * Sends a language-setting request built from the caller's bean. When the request succeeds or
 * fails, the same bean's isSuccess is set and the bean is posted on the default EventBus.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.LanguageBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ILanguageModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class LanguageModel extends BaseModel implements ILanguageModel,
		ResponseExecuter {
	
	private LanguageBean languageBean;

	@Override
	public void setLanguage(LanguageBean languagebean) {
		languageBean = languagebean;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.requestId = "languagetype";
		requestInfo.languageBean = languagebean;
		requestInfo.executer = this;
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
		isSuccess(true);
		return false;
	}

	@Override
	public boolean onResponseError(Throwable error, String errorMsg,
			String requestId) {
		isSuccess(false);
		return false;
	}
    
	/**
	 * Uses the bean stored by setLanguage, so that call must run before any callback. A later
	 * setLanguage call replaces the bean, and any pending callbacks then report on the newer one.
	 */
	public void isSuccess(boolean issuccess){
		languageBean.isSuccess = issuccess;
		EventBus.getDefault().post(languageBean);
	}
	
	
	@Override
	public boolean onFinishRequest(String requestId) {
		return false;
	}

	/**
	 * EventBus end
	 */
}
