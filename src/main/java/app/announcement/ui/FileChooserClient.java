/*
 * When a page asks for a file, it stores the WebView's callback in the fragment and opens its
 * image picker; returning true tells the WebView the callback will be answered later.
 */
package app.announcement.ui;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 內部類
 */
class FileChooserClient extends WebChromeClient
{
	final ToolListFragment activity;
	
	FileChooserClient(ToolListFragment activity)
    {
	    this.activity = activity;
    }
	
	@Override
	public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
	{
		activity.fileUploadCallback = filePathCallback;
		activity.pickImage();
		return true;
	}
}
