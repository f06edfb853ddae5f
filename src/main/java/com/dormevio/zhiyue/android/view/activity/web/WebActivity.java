/*
 * Shows a web page in a WebView built in code, with the title and URL from the "title" and "url"
 * extras that WebViewLauncher puts in.
 */
package com.dormevio.zhiyue.android.view.activity.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The web screen: the page title as the screen's title, the page below.
 */
public class WebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        // The page loads after the view is set as content, and its title is the extra, not the
        // page's own title.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
