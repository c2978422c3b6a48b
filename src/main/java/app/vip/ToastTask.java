/*
 * Runnable that shows the exception's text in a long toast, using the owner's activity as context.
 */
package app.vip;

import android.widget.Toast;

class ToastTask implements Runnable {
    ToastTask(VipHttpClient owner, Exception exception){ this.owner = owner; this.exception = exception;}
    final VipHttpClient owner;
    final Exception exception;
    @Override
    public void run() {
        Toast.makeText(owner.activity, this.exception.toString(), Toast.LENGTH_LONG).show();
    }
}
