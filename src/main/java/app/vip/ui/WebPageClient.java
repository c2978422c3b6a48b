package app.vip.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of WebPageView's WebView: links open in the same view, and when a page has loaded the
 * loading spinner (if one is shown) is hidden and the WebView made visible.
 */
class WebPageClient extends WebViewClient {
    final WebPageView page;

    WebPageClient(WebPageView page) {
        this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in this same view keeps navigation inside the WebView; returning true
        // stops the WebView from also loading it itself.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // No spinner is shown when loadingBar is null, so there is nothing to hide.
        if (page.loadingBar != null) {
            page.loadingBar.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }
}
