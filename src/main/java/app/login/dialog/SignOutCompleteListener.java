/*
 * Handles the completion of the sign-out task. Success logs and dispatches code 0 with a sign-out
 * message; failure only logs the task's exception and dispatches nothing. onDisconnected runs
 * afterwards in both cases.
 */
package app.login.dialog;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** 確認登出完成後的監聽器 */
class SignOutCompleteListener implements OnCompleteListener<Void> {

    final AldaTiaClient presenter;

    SignOutCompleteListener(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 登出完成後執行 下列函數
    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d("NPGameLog", "signOut(): success");
            presenter.dispatchLoginResult("AldaTiaLogin", 0, "登出成功", null);
        } else {
            Log.d("NPGameLog", task.getException().toString());
        }

        // 解除連線
        presenter.onDisconnected();
    }
}
