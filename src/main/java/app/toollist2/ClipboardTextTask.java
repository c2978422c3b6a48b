package app.toollist2;

import android.widget.Toast;

import app.dialog.ResourceUtils;

/**
 * Posted when the copied text is on the clipboard: shows the "copy_success" text as a long toast.
 */
class ClipboardTextTask implements Runnable {
    final BirthdayGiftDialog dialog;

    ClipboardTextTask(BirthdayGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Toast.makeText needs a thread with a Looper, such as the UI thread, so this runs where
        // it is posted.
        Toast.makeText(dialog.activity, ResourceUtils.getStringValue(dialog.activity, "copy_success"), Toast.LENGTH_LONG).show();
    }
}
