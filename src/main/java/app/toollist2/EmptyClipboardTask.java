package app.toollist2;

import android.widget.Toast;

import app.dialog.ResourceUtils;

/**
 * Posted when the clipboard reads back empty after a copy: shows the "copy_err" text as a long
 * toast.
 */
class EmptyClipboardTask implements Runnable {
    final BirthdayGiftDialog dialog;

    EmptyClipboardTask(BirthdayGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Toast.makeText needs a Looper thread, so this must run where it is posted, such as the
        // UI thread.
        Toast.makeText(dialog.activity, ResourceUtils.getStringValue(dialog.activity, "copy_err"), Toast.LENGTH_LONG).show();
    }
}
