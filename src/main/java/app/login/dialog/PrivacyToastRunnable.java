/*
 * Shows the "np_provicy_dialog_toast2" string resource as a short toast. It reaches the activity
 * through the owning ChoiceResultListener's presenter.
 */
package app.login.dialog;

import android.widget.Toast;

import app.dialog.ResourceUtils;

// 以 Toast 顯示隱私權提示字串
class PrivacyToastRunnable implements Runnable {

    final ChoiceResultListener owner;

    PrivacyToastRunnable(ChoiceResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.presenter.activity, ResourceUtils.getStringValue(owner.presenter.activity, "np_provicy_dialog_toast2"), Toast.LENGTH_SHORT).show();
    }
}
