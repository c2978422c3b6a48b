/*
 * Shows the "bind_dialog_prompt3" string resource as a long toast on the client's activity. Being
 * a Runnable, it can be posted to the UI thread.
 */
package app.login.dialog;

import android.widget.Toast;

import app.dialog.ResourceUtils;

/** 顯示綁定提示訊息的 Runnable */
class BindPromptToastRunnable implements Runnable {

    final AldaTiaClient presenter;

    BindPromptToastRunnable(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 以 Toast 顯示綁定提示字串
    @Override
    public void run() {
        Toast.makeText(presenter.activity, ResourceUtils.getStringValue(presenter.activity, "bind_dialog_prompt3"), Toast.LENGTH_LONG).show();
    }
}
