/*
 * Abstract client whose default request does nothing; RequestUtils holds a SocketClient through
 * this type.
 */
package com.dramerio.network;

public abstract class BaseClient {
	public ResponseHandler responseHandler;
	public  void request(final RequestInfo request,Object object,ResponseHandler responseHandler){

	}
}
