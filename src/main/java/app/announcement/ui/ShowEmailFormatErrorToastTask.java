/*
 * Runnable that shows the email-format error text as a long toast. It reads the text from the
 * "ErrorForEmailForFormat" entry in formData.
 */
package app.announcement.ui;

import android.widget.Toast;

class ShowEmailFormatErrorToastTask implements Runnable {
    final FeedbackSubmitListener outer;

    ShowEmailFormatErrorToastTask(FeedbackSubmitListener feedbackSubmitListener) {
        this.outer = feedbackSubmitListener;
    }

    @Override
    public void run() {
        Toast.makeText(this.outer.activity.activity, this.outer.activity.formData.getString("ErrorForEmailForFormat"), Toast.LENGTH_LONG).show();
    }
}
