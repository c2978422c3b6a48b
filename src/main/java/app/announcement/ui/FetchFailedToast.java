/*
 * Runnable that ResponseHandler posts to the UI thread to show a short toast of a fixed failure
 * message with the status code in parentheses.
 */
package app.announcement.ui;

import android.widget.Toast;

class FetchFailedToast implements Runnable {
    final ResponseHandler handler;
    final int code;

    FetchFailedToast(ResponseHandler handler, int code) {
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void run() {
        Toast.makeText(handler.fragment.activity, "獲取失敗(" + this.code + ")", Toast.LENGTH_SHORT).show();
    }
}
