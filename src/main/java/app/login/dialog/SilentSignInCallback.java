/*
 * Handles the result of Google silent sign-in. On success, it passes the signed-in account to
 * onGoogleConnected. On failure, it logs the exception and calls startGoogleSignIn instead, so
 * each attempt leads to exactly one of the two paths.
 */
package app.login.dialog;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * GooglePlay signInSilently: 成功/失敗
 */
class SilentSignInCallback implements OnCompleteListener<GoogleSignInAccount> {
    final AldaTiaClient owner;
    SilentSignInCallback(AldaTiaClient client) { owner = client; }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task) {
        if(task.isSuccessful()){
            Log.d("NPGameLog", "signInSilently(): success");
            owner.onGoogleConnected(task.getResult());
        }
        else{
            Log.d("NPGameLog", "signInSilently(): failure", task.getException());
            owner.startGoogleSignIn();
        }
    }
}
