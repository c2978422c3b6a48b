/*
 * Shows an exception's text in a long toast (duration 1) on the client's activity. sendRequest
 * posts it through runOnUiThread.
 */
package app.toollist2;

import android.widget.Toast;

class ErrorToast implements Runnable {
    final LoginClient client;
    final Exception error;

    ErrorToast(LoginClient client, Exception e) {
        this.client = client;
        this.error = e;
    }

    @Override
    public void run() {
        Toast.makeText(client.activity, this.error.toString(), 1).show();
    }
}
