/*
 * Receives Weixin payment results. onCreate builds the IWXAPI from an app id and hands it the
 * launching intent. onNewIntent relies on that api already existing and passes each later intent
 * to it. onResp turns a pay response into a WeixinPayBean, posts it on the EventBus, then closes
 * the screen.
 */
package dramerio.tallanor.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.WeixinPayBean;
import com.dramerio.eventbus.EventBus;

public class WXPayEntryActivity extends AbstractBaseActivity implements IWXAPIEventHandler {
	   private static final String TAG = "lb";
    	public static final String tallanor_appid = "YOUR_WEIXIN_APP_ID";
	
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String APP_ID = tallanor_appid;
		
		try {
			// If loading the properties throws, APP_ID keeps the constant default; a missing key
			// also falls back to it.
			APP_ID= UIHelper.getApp_loadProperties(this).getProperty("weixin_appId", tallanor_appid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		  Utils.printLog(TAG,"appid:"+APP_ID );
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		// This activity is the handler, so results come back through onReq and onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() returning the newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	
	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
     protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResp(BaseResp resp) {
		Utils.printLog(TAG,
				"微信:onPayFinish, errCode =" + resp.errCode);
		// 5: pay response
		if (resp.getType() == 5) {
			WeixinPayBean wxBean = new WeixinPayBean();
			// errCode 0 means success and -2 a user cancel; any other code is a failure and shows
			// a toast.
			if (resp.errCode == 0) {
				wxBean.paySuccess = true;
			} else if (resp.errCode == -2) {
				wxBean.paySuccess = false;
				ToastUtil.shortToast(this, "取消支付");
			} else {
				wxBean.paySuccess = false;
				ToastUtil.shortToast(this, "支付失败");
				
			}
			EventBus.getDefault().post(wxBean);
			// Only pay responses close the screen; other response types leave it open.
			finish();
		}
	}
}
