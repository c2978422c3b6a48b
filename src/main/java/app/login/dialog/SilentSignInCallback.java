package app.login.dialog;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * GooglePlay signInSilently: 成功/失敗
 */
class SilentSignInCallback implements c.b.b.b.h.c_2<GoogleSignInAccount> {
    final AldaTiaClient owner;
    SilentSignInCallback(AldaTiaClient client) { owner = client; }

    @Override
    public void a(c.b.b.b.h.h<GoogleSignInAccount> task) {
        // On failure, falls back to the interactive sign-in so the user can still pick an account.
        if(task.e()){
            Log.d("NPGameLog", "signInSilently(): success");
            // The signed-in account is passed on to fetch the current player.
            owner.onGoogleConnected(task.b());
        }
        else{
            Log.d("NPGameLog", "signInSilently(): failure", task.a());
            owner.startGoogleSignIn();
        }
    }
}
