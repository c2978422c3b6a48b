/*
 * Shows a fixed message as a long toast on the owner's activity; Toast needs a looper thread, so
 * this belongs on the UI thread.
 */
package app.login.dialog;

import android.widget.Toast;

class QaLoginFailToast implements Runnable{
    final AldaTiaClient owner;

    QaLoginFailToast(AldaTiaClient client) {
        owner = client;
    }
    @Override
    public void run() {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(owner.activity, "QALogin登入失敗", duration);
        toast.show();
    }
}
