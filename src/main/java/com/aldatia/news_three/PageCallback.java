package com.aldatia.news_three;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links opened from a banner's page inside the news WebView instead of an outside browser.
 */
class PageCallback extends WebViewClient {
    final NPNewsActivity activity;

    PageCallback(NPNewsActivity owner) {
        this.activity = owner;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.loadUrl(request.getUrl().toString());
        return true;
    }

    /**
     * Older-platform overload; it does the same as the request-based one above.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
