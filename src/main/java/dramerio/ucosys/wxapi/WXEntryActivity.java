package dramerio.ucosys.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WeChat locates callbacks by this exact package-plus-wxapi class name.
 */
public class WXEntryActivity extends WXCallbackActivity{
	private void onComplete() {
	}
}
