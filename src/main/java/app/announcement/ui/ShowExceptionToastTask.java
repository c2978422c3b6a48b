/*
 * Runnable that shows a caught exception's toString() as a long toast, using the activity that the
 * feedback submit listener reaches.
 */
package app.announcement.ui;

import android.widget.Toast;

class ShowExceptionToastTask implements Runnable {
    final Exception exception;
    final FeedbackSubmitListener outer;

    ShowExceptionToastTask(FeedbackSubmitListener feedbackSubmitListener, Exception exc) {
        this.outer = feedbackSubmitListener;
        this.exception = exc;
    }

    @Override
    public void run() {
        // Text is prefixed with "Exception = ".
        Toast.makeText(this.outer.activity.activity, "Exception = " + this.exception.toString(), Toast.LENGTH_LONG).show();
    }
}
