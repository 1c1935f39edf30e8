/*
 * Shows the terms-of-service page in a WebView, loading the Chinese or English address depending
 * on LocalHelper.isZh. The webView field is bound in onContentChanged, which setContentView
 * triggers, so it is already set when onCreate loads the page.
 */
package dramerio.tallanor.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dramerio.tallanor.R;
import dramerio.helper.LocalHelper;

/**
 * @类名描述：   用户服务条款
*/
public class RegisterClauseActivity extends BaseActivity {
	
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_clause);
		
		if(LocalHelper.isZh(RegisterClauseActivity.this)){
			webView.loadUrl("http://common.service.example/clause/");
		}else{
			webView.loadUrl("http://common.service.example/clause_en/");
		}
		
		webView.setWebViewClient(new webViewClient());
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		webView = (WebView) findViewById(R.id.register_clause_web);
	}

	// 在当前 WebView 内打开页面
	private class webViewClient extends WebViewClient {
	}
}
