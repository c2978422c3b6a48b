/*
 * Runnable that shows a long toast with a customer-service callback's result code, using the
 * activity of that callback's fragment.
 */
package app.announcement.ui;

import android.widget.Toast;

class ShowCallbackCodeToastTask implements Runnable {

    final CustomerServiceCallback outer;
    final int code;

    ShowCallbackCodeToastTask(CustomerServiceCallback customerServiceCallback, int code) {
        this.outer = customerServiceCallback;
        this.code = code;
    }

    @Override
    public void run() {
        // For example, code 5 shows "callback code 5".
        Toast.makeText(this.outer.fragment.activity, "callback code " + this.code, Toast.LENGTH_LONG).show();
    }
}
