package app.announcement.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the board's article page inside the same WebView instead of an outside browser
 * (the news screen's PageCallback does the same).
 */
public class BoardWebViewClient extends WebViewClient {
    final BoardFragment fragment;

    protected BoardWebViewClient(BoardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This overload is called only from Android N (API 24) on; older platforms call the String one
     * below.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true keeps the WebView from also loading the URL itself.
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
