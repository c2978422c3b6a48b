/*
 * Shows a long toast with the np_login_fail_toast string. The callback's owner field supplies the
 * activity used for both the context and the resource lookup.
 */
package app.login.dialog;

import android.widget.Toast;

import app.dialog.ResourceUtils;

class LoginFailToast implements Runnable {
    LoginFailToast(GamePlayerCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.owner.activity, ResourceUtils.getStringValue(this.owner.owner.activity, "np_login_fail_toast"), Toast.LENGTH_LONG).show();
    }

    final GamePlayerCallback owner;
}
