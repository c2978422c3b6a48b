/*
 * Chrome client for the banner page's web view that handles pop-up window requests and JavaScript
 * alerts.
 */
package app.announcement.ui;

import android.os.Message;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ChildWebChromeClient extends WebChromeClient {
    final ToollistBannerFragment owner;

    ChildWebChromeClient(ToollistBannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog,
                                  boolean userGesture, Message resultMsg) {
        // A new window request gets a fresh WebView added to the page's root layout. Handing it
        // back through the WebViewTransport in resultMsg and sending the message completes the
        // request, and returning true tells WebView the window was created.
        WebView webView = new WebView(this.owner.getActivity());
        this.owner.rootLayout.addView(webView);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(webView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        Log.d("ToollistBannerPage", message);

        // The alert appears as a cancelable native dialog and is confirmed at once, so the page's
        // script continues without waiting for the user.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(view.getContext());
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.show();
        result.confirm();
        return true;
    }
}
