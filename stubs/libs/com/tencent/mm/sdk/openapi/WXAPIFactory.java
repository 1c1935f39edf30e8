// Stand-in for the old WeChat SDK's WXAPIFactory. No WeChat app is reached: a pay request is answered
// "cancelled" (unpaid) through the app's <package>.wxapi.WXPayEntryActivity, as WeChat would answer it.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** The API level this stand-in answers once an app id is registered (the first with pay). */
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;
    public static final String EXTRA_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    public static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    public static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            String registered = appId;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null && id.length() > 0;
            }

            @Override
            public int getWXAppSupportAPI() {
                return registered != null && registered.length() > 0 ? PAY_SUPPORTED_SDK_INT : 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only a PayReq is sent in this stub. The real SDK also hands other requests, such
                // as share messages, to the WeChat app.
                if (!(req instanceof PayReq) || getWXAppSupportAPI() == 0) {
                    return false;
                }
                PayReq pay = (PayReq) req;
                String pkg = context.getPackageName();
                Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL)
                        .putExtra(EXTRA_TRANSACTION, req.transaction)
                        .putExtra(EXTRA_PREPAY_ID, pay.prepayId)
                        .putExtra(EXTRA_EXT_DATA, pay.extData);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only pay responses (type 5) are recognised here. The real SDK's handleIntent
                // also dispatches other response types, and passes incoming requests to onReq.
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
