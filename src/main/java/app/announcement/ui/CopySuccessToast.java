/*
 * When run, shows a long toast with the localized "copy_success" string on the fragment's
 * activity. Run it on the UI thread.
 */
package app.announcement.ui;

import android.widget.Toast;
import app.dialog.ResourceUtils;

class CopySuccessToast implements Runnable {

    final ToolListFragment2 fragment;

    CopySuccessToast(ToolListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.activity, ResourceUtils.getStringValue(fragment.activity, "copy_success"), Toast.LENGTH_LONG).show();
    }
}
