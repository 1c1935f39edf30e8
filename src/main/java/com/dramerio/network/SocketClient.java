/*
 * Runs each request on a cached thread pool and, when a tag object is given, files a weak
 * reference to its Future under that tag. The map holds tags weakly, so a tag's list lasts only
 * while the tag is reachable elsewhere.
 */
package com.dramerio.network;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class SocketClient extends BaseClient {

	/**
	 * A cached pool starts threads as needed and reuses idle ones, so requests run in parallel
	 * rather than queueing.
	 */
	private ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors
			.newCachedThreadPool();

	private final Map<Object, List<WeakReference<Future<?>>>> requestMap = new WeakHashMap<Object, List<WeakReference<Future<?>>>>();

	@Override
	public void request(RequestInfo info, Object object,
			ResponseHandler responseHandler) {
		// submit returns at once; the request itself runs later on a pool thread.
		Future<?> request = threadPool.submit(new AsyncRequest(info,
				responseHandler));
		// With a null tag the request still runs but is not tracked.
		if (object != null) {
			List<WeakReference<Future<?>>> requestList = requestMap.get(object);

			// The first request for a tag creates its list; later ones append to it.
			if (requestList == null) {
				requestList = new LinkedList<WeakReference<Future<?>>>();
				requestMap.put(object, requestList);
			}

			requestList.add(new WeakReference<Future<?>>(request));
		}

	}

}
