/*
 * Keeps link navigation inside the WebView. Both overloads, the request form on API 24 and up and
 * the string form before that, pass the URL to handleUrl, load it into the same view and then call
 * containsHistory. They return true so the WebView does not load the URL a second time itself.
 */
package app.announcement.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 內部類
 */
class LinkInterceptClient extends WebViewClient {
	final ToolListFragment activity;

	LinkInterceptClient(ToolListFragment activity) {
		this.activity = activity;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.N)
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		activity.handleUrl(request.getUrl().toString());
		view.loadUrl(request.getUrl().toString());
		activity.containsHistory(request.getUrl().toString());
		return true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.handleUrl(url);
		view.loadUrl(url);
		activity.containsHistory(url);
		return true;
	}
}
