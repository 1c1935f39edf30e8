/*
 * Callbacks for a RequestInfo's executer, each given the request id; ResponseHandler calls the
 * success and error callbacks.
 */
package com.dramerio.network;

public interface ResponseExecuter {
	boolean onResponseSuccess(boolean result,String requestId);
	boolean onResponseError(Throwable throwable,String responseInfo,String requestId);
	boolean onFinishRequest(String requestId);
	void onBeforeRequest(String requestId);
}
