package app.login.dialog;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

/**
 * A successful Facebook login is passed to the dialog's listener as event 1 with the user's id
 * (fbID) and name (fbName); cancels and errors are ignored.
 */
class FacebookLoginCallback  implements FacebookCallback<LoginResult> {
    final FacebookLoginDialog owner;

    FacebookLoginCallback(FacebookLoginDialog owner) {
        this.owner = owner;
    }

	@Override
	public void onSuccess(LoginResult result) {
		Profile profile = Profile.getCurrentProfile();
		Bundle params = new Bundle();
		params.putString("fbID", result.getAccessToken().getUserId());
		params.putString("fbName", profile != null ? profile.getName() : "");
		owner.listener.onEvent(1, params);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
	}


}
