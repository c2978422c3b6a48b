/*
 * Web view client that offers each navigation to the banner fragment's shouldOverrideUrl and, when
 * that declines, loads the URL into the same view itself.
 */
package app.announcement.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient {
    final ToollistBannerFragment owner;

    UrlOverrideWebViewClient(ToollistBannerFragment owner) {
        this.owner = owner;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view,
                                            WebResourceRequest request) {
        String url;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            url = request.getUrl().toString();
        } else {
            url = request.toString();
        }
        // Both paths return true, so WebView never navigates on its own; a declined URL is loaded
        // explicitly with loadUrl.
        if (this.owner.shouldOverrideUrl(url)) {
            return true;
        }
        view.loadUrl(url);
        return true;
    }

    /**
     * This string overload is the one called on API levels before the request-based method, and it
     * applies the same rule.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (this.owner.shouldOverrideUrl(url)) {
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
