/*
 * Loads a page of messages from an HTTP endpoint with OkHttp and announces the result on the
 * default EventBus. loadNewMessage copies the login token into a fresh LoadMiddleBean, stores it
 * and calls doPost, which sends the form asynchronously. The callbacks work on the bean captured
 * when the post was sent. isSuccess copies that bean into a LoadMotionBean or a LoadMessageBean,
 * chosen by the isMotion flag given to the constructor, and posts it.
 */
package com.dramerio.model.impl;

import android.content.Context;
import android.util.Log;

import com.tallanor.client.model.ClientModel;
import com.dramerio.common.UIHelper;
import com.dramerio.entity.LoadMessageBean;
import com.dramerio.entity.LoadMiddleBean;
import com.dramerio.entity.LoadMotionBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.httprequest.HttpUtil;
import com.dramerio.jpush.UrlConstant;
import com.dramerio.model.ILoadMessageModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class LoadMessageModel extends BaseModel implements ILoadMessageModel {

	/**
	 * The bean for the latest request. loadNewMessage replaces it with a new bean for each request,
	 * so overlapping requests keep their own objects.
	 */
	private LoadMiddleBean loadMiddleBean;
	private boolean isMotion = false;
	Context context;

	public LoadMessageModel(boolean ismotion, Context context) {
		isMotion = ismotion;
		// Keeps the application context instead of the one passed in, so the model does not hold a
		// shorter-lived context; context must not be null.
		this.context = context.getApplicationContext();
		loadMiddleBean = new LoadMiddleBean();
		// The token is read once here and carried into every bean that loadNewMessage creates.
		loadMiddleBean.token = ClientModel.getClientModel().getLoginToken();
	}
    
	public void doPost(){
		// Captured so the callbacks report on the bean this post was built from, even if
		// loadNewMessage replaces the field before the response arrives.
		final LoadMiddleBean bean = loadMiddleBean;
		// Besides the bean's fields, the form sends the value of UIHelper.getApp_oem_key and a
		// lang of "en" or "chs", depending on UIHelper.isEnglish.
		RequestBody formBody = new FormBody.Builder()
						   .add("load", loadMiddleBean.load)
						   .add("id", loadMiddleBean.id)
						   .add("limit", loadMiddleBean.limit)
						   .add("token", loadMiddleBean.token)
						   .add("msg_type", loadMiddleBean.msg_type)
						   .add("account_token", UIHelper.getApp_oem_key(context))
						   .add("lang", UIHelper.isEnglish(context)?"en":"chs")
						   .build();
	   Request request = new Request.Builder().url(UrlConstant.getUrlList())
		 				           .post(formBody)
						           .build();
     // enqueue returns at once and OkHttp runs the callbacks later on a background thread, so the
     // EventBus posts made here come from that thread.
     Call call =	HttpUtil.okHttpClient.newCall(request);
	call.enqueue(new Callback() {   
				@Override
				public void onFailure(Call call, IOException e) {
					Log.i("hb","请求失败");
					isSuccess(false, bean);
				}

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					// A null response or body posts nothing, so listeners get no event for that
					// request.
					if (response != null && response.body() != null) {
						// The body is read once and saved on the bean, so the posted event carries
						// the raw text.
						bean.returnstr = response.body().string();
						int code = response.code();
						// An HTTP 200 whose JSON code is 401 or 120073 counts as a failure; any
						// other code counts as success. A 200 body with no "code" key posts
						// nothing; one that fails to parse counts as a failure.
						if (code == 200) {
							try {
								JSONObject mObject = new JSONObject(bean.returnstr);
								if (mObject.has("code")) {
									int theCode = mObject.getInt("code");
									bean.errorcode = theCode;
									if (theCode == 401 || theCode == 120073) {
										isSuccess(false, bean);
									}else{
										isSuccess(true, bean);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								isSuccess(false, bean);
							}
						}else{
							// A non-200 status becomes the error code; for example, a 500 response
							// posts isSuccess false with errorcode 500.
							bean.errorcode = code;
							isSuccess(false, bean);
						}
					}
				}

			});
					
	}
	
	@Override
	public void loadNewMessage(String load, String id, String limit,
			String msg_type) {
		LoadMiddleBean bean = new LoadMiddleBean();
		bean.token = loadMiddleBean.token;
		bean.load = load;
		bean.id = id;
		bean.limit = limit;
		bean.msg_type = msg_type;
		loadMiddleBean = bean;
		doPost();
	}

	
	
	
	
	/**
	 * Reports on the bean currently in the field, which belongs to the latest request and not
	 * necessarily to the one that finished.
	 */
	public void isSuccess(boolean isuccess) {
		isSuccess(isuccess, loadMiddleBean);
	}

	/**
	 * The parameter shadows the field. Every field is copied into a new event object, so listeners
	 * never receive the LoadMiddleBean itself.
	 */
	private void isSuccess(boolean isuccess, LoadMiddleBean loadMiddleBean) {
		if (isMotion) {
			LoadMotionBean loadMotionBean = new LoadMotionBean();
			loadMotionBean.load = loadMiddleBean.load;
			loadMotionBean.id = loadMiddleBean.id;
			loadMotionBean.limit = loadMiddleBean.limit;
			loadMotionBean.token = loadMiddleBean.token;
			loadMotionBean.errorstr = loadMiddleBean.errorstr;
			loadMotionBean.errorcode = loadMiddleBean.errorcode;
			loadMotionBean.returnstr = loadMiddleBean.returnstr;
			loadMotionBean.msg_type = loadMiddleBean.msg_type;
			loadMotionBean.isSuccess = isuccess;
			EventBus.getDefault().post(loadMotionBean);
		} else {
			LoadMessageBean loadMessageBean = new LoadMessageBean();
			loadMessageBean.load = loadMiddleBean.load;
			loadMessageBean.id = loadMiddleBean.id;
			loadMessageBean.limit = loadMiddleBean.limit;
			loadMessageBean.token = loadMiddleBean.token;
			loadMessageBean.errorstr = loadMiddleBean.errorstr;
			loadMessageBean.errorcode = loadMiddleBean.errorcode;
			loadMessageBean.returnstr = loadMiddleBean.returnstr;
			loadMessageBean.msg_type = loadMiddleBean.msg_type;
			loadMessageBean.isSuccess = isuccess;
			EventBus.getDefault().post(loadMessageBean);
		}
	}
}
