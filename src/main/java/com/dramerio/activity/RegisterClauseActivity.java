/*
 * Shows the registration terms in a WebView loaded from the address UIHelper supplies, with a back
 * icon that finishes the activity.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dramerio.common.UIHelper;

import dramerio.tallanor.R;

public class RegisterClauseActivity extends AbstractBaseActivity {

    private ImageView tv_back;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_clause);
        tv_back = (ImageView) findViewById(R.id.img_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // webView is set by this point because setContentView above triggers onContentChanged,
        // which looks it up; moving either of them would leave this line with a null view.
        webView.loadUrl(UIHelper.getApp_register_caluse(getApplicationContext()));
        webView.setWebViewClient(new webViewClient());
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        webView = (WebView) findViewById(R.id.register_clause_web);
    }

    // Keeps link navigation inside this WebView
    private class webViewClient extends WebViewClient {
    }

}
