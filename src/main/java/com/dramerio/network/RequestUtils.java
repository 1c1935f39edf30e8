/*
 * Forwards every request to one static SocketClient shared by all callers.
 */
package com.dramerio.network;

/**
 * 发送指令
 */
public class RequestUtils {
	private static BaseClient client = new SocketClient();

	public static void request(RequestInfo request,Object param,ResponseHandler responseHandler) {
		client.request(request,param,responseHandler);
	}
}
