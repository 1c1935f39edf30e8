package com.dramerio.httprequest;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client the models share, so their calls share its connection pool and threads.
 * Callbacks run on OkHttp's threads, not the main thread.
 */
public class HttpUtil {

	public static final OkHttpClient okHttpClient = new OkHttpClient();
}
