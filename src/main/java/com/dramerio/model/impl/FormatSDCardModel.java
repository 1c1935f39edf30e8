/*
 * Asks for the SD card to be formatted using the caller's bean. When the request succeeds or
 * fails, that bean is posted on the default EventBus with isSuccess set to match. OnRecvOEMData
 * also posts the same bean, so listeners may receive it more than once.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.FormatSDCardBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IFormatSDCardModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class FormatSDCardModel extends BaseModel implements IFormatSDCardModel,
		ResponseExecuter {

	private FormatSDCardBean formatSDCardBean;

	@Override
	public void FormatSDCard(FormatSDCardBean FormatSDCard) {
		formatSDCardBean = FormatSDCard;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.requestId = "formatsdcard";
		requestInfo.formatSDCardBean = FormatSDCard;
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
	 * Reads the bean stored by FormatSDCard, so that call must come first.
	 */
	public void isSuccess(boolean issuccess){
        formatSDCardBean.isSuccess = issuccess;
		EventBus.getDefault().post(formatSDCardBean);
	}
	
	
	@Override
	public boolean onFinishRequest(String requestId) {
		return false;
	}

	/**
	 * EventBus end
	 */

	@Override
	public void OnRecvOEMData(byte[] oemData, int rl) {
		// Posts the stored bean as it stands: the OEM data and length are not read, and isSuccess
		// keeps whatever value it last had.
		EventBus.getDefault().post(formatSDCardBean);
  
	}
}
