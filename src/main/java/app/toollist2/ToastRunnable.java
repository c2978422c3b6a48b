/*
 * Shows the exception's toString text as a long toast on the owner's activity; it must run on a
 * thread with a Looper, which Toast requires.
 */
package app.toollist2;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    private final ToolListHttpClient owner;
    private final Exception exception;

    ToastRunnable(ToolListHttpClient owner, Exception exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, exception.toString(), Toast.LENGTH_LONG).show();
    }

}
