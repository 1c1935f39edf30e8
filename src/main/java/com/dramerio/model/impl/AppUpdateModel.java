/*
 * Asks an update service for the latest app version by building a GET query from the fields of an
 * AppUpdateBean and sending it asynchronously through the shared OkHttp client. The callback runs
 * on an OkHttp thread, fills the bean's result fields from the JSON reply and posts that same bean
 * on the EventBus with isSuccess set. Subscribers must therefore read results from the posted
 * event rather than from a return value.
 */
package com.dramerio.model.impl;

import com.dramerio.common.Utils;
import com.dramerio.entity.AppUpdateBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.httprequest.HttpUtil;
import com.dramerio.model.IAppUpdateModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AppUpdateModel extends BaseModel implements IAppUpdateModel {
	/**
	 * Shared between getUpdateInfo and the callback; a second call before the first reply arrives
	 * replaces the bean that the earlier callback will fill and post.
	 */
	AppUpdateBean appUpdateBean;

	@Override
	public void getUpdateInfo(AppUpdateBean appUpdateBean) {
		this.appUpdateBean = appUpdateBean;
		doGet();
	}

	private void doGet() {
		StringBuilder theUrl = new StringBuilder("https://client.update.api.vendor.example/app/upgrade?");
		// The bean values are appended as they are, with no URL encoding, so each must already be
		// valid in a query string; a null field is appended as the text "null".
		theUrl.append("av=" + appUpdateBean.av).append("&package_name=" + appUpdateBean.package_name)
				.append("&platform=" + appUpdateBean.platform).append("&version=" + appUpdateBean.version);
		Utils.printLog("lb", theUrl.toString());
		Request request = new Request.Builder().url(theUrl.toString()).get().build();
		Call call = HttpUtil.okHttpClient.newCall(request);

		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				isSuccess(false);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// When the body is null nothing is posted, so subscribers get no event for that
				// request.
				if (response != null && response.body() != null) {

					// Only status 200 is parsed; any other code closes the response and reports
					// failure. Keys missing from the JSON leave the matching bean fields at their
					// earlier values.
					if (response.code() == 200) {
						appUpdateBean.result = response.body().string();
						Utils.printLog("lb", appUpdateBean.result);
						// A JSON error is logged and failure is posted. Fields parsed
						// before the error keep their new values.
						try {
							if (appUpdateBean.result != null && !"".equals(appUpdateBean.result)) {

								JSONObject obj = new JSONObject(appUpdateBean.result);
								if (obj.has("code")) {
									appUpdateBean.resultCode = obj.getInt("code");
								}
								if (obj.has("msg")) {
									appUpdateBean.resultMsg = obj.getString("msg");
								}
								if (obj.has("data")) {
									JSONObject data = obj.getJSONObject("data");
									if (data.has("link")) {
										appUpdateBean.resultLink = data.getString("link");
									}
									if (data.has("version")) {
										appUpdateBean.resultVersion = data.getString("version");
									}
									if (data.has("create_time")) {

										appUpdateBean.resultCreate_time = data.getString("create_time");
									}
									if (data.has("strategy")) {
										appUpdateBean.resultStrategy = data.getString("strategy");
									}

									if (data.has("registered")) {
										appUpdateBean.resultRegistered = data.getBoolean("registered");
									}
									if (data.has("info")) {
										appUpdateBean.resultInfo = data.getString("info");

									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							isSuccess(false);
							return;
						}
						isSuccess(true);

					} else {
						response.close();
						isSuccess(false);
					}
				}
			}
		});
	}

	private void isSuccess(boolean isSuccess) {
		appUpdateBean.isSuccess = isSuccess;
		EventBus.getDefault().post(appUpdateBean);
	}
}
