/*
 * When run, shows a fixed "scan qrcode err" long toast on the fragment's activity. Run it on the
 * UI thread.
 */
package app.announcement.ui;

import android.widget.Toast;

class ScanErrorToast implements Runnable {

    final ToolListFragment2 fragment;

    ScanErrorToast(ToolListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.activity, "scan qrcode err", Toast.LENGTH_LONG).show();
    }
}
