package com.fenlatro.ymcourier.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

/**
 * Shows the web page of the "url" extra under the title of the "title" extra.
 */
public class H5Activity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        initView();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText(getIntent().getStringExtra("title"));
        mUiActionBar.setLeftDoFinish(mContext);

        mWebView = findViewById(R.id.web_view);
        // Links on the page open in this WebView, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
