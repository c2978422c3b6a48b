/*
 * When run, shows a long toast with the localized "copy_err" string on the fragment's activity.
 * Run it on the UI thread.
 */
package app.announcement.ui;

import android.widget.Toast;
import app.dialog.ResourceUtils;

class CopyErrorToast implements Runnable {

    final ToolListFragment2 fragment;

    CopyErrorToast(ToolListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.activity, ResourceUtils.getStringValue(fragment.activity, "copy_err"), Toast.LENGTH_LONG).show();
    }
}
