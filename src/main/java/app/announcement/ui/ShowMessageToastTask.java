/*
 * Runnable that shows a fixed message as a long toast. The message is captured at construction, so
 * later changes elsewhere do not affect it.
 */
package app.announcement.ui;

import android.widget.Toast;

class ShowMessageToastTask implements Runnable {
    final String message;
    final FeedbackSubmitListener outer;

    ShowMessageToastTask(FeedbackSubmitListener feedbackSubmitListener, String message) {
        this.outer = feedbackSubmitListener;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.outer.activity.activity, this.message, Toast.LENGTH_LONG).show();
    }
}
