/*
 * Runnable that shows the fragment's submitMessage as a long toast. The message is read when run()
 * executes, not when the task is created.
 */
package app.announcement.ui;

import android.widget.Toast;

class ShowSubmitMessageToastTask implements Runnable {
    final CustomerServiceCallback outer;

    ShowSubmitMessageToastTask(CustomerServiceCallback customerServiceCallback) {
        this.outer = customerServiceCallback;
    }

    @Override
    public void run() {
        Toast.makeText(this.outer.fragment.activity, this.outer.fragment.submitMessage, Toast.LENGTH_LONG).show();
    }
}
