package app.vip;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Client of the survey's gold-VIP web page: links open in the same WebView, and once a page has
 * loaded the spinner is hidden and the (until then hidden) WebView shown.
 */
class WebLoadClient extends WebViewClient {
    final VipSurveyDialog dialog;
    final ProgressBar progressBar;
    final WebView webView;

    WebLoadClient(VipSurveyDialog dialog, ProgressBar progressBar, WebView webView) {
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link here and returning true keeps every link inside this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This runs for every page, including links followed inside the view, so the spinner comes
        // back each time.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
        // Nothing hides the WebView again; later loads only toggle the spinner.
        webView.setVisibility(View.VISIBLE);
    }
}
