/*
 * Weixin callback activity whose handling all comes from the social SDK base class.
 */
package dramerio.gsee.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
	private void onComplete() {
	}
}
