package dramerio.wision.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * This exact name under wxapi is where WeChat sends its callbacks.
 */
public class WXEntryActivity extends WXCallbackActivity{
	private void onComplete() {
	}
}
