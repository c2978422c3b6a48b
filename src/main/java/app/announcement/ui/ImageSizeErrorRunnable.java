/*
 * Shows the ErrorForImageSize text from formData as a toast; the literal 1 is Toast.LENGTH_LONG.
 */
package app.announcement.ui;

import android.widget.Toast;

/**
 * 內部類, 實作Runnable Interface
 */
class ImageSizeErrorRunnable implements Runnable {
	final ToolListFragment activity;

	ImageSizeErrorRunnable(ToolListFragment activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity.activity, activity.formData.getString("ErrorForImageSize"), 1).show();
	}
}
