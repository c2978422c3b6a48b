package app.login.dialog;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Every callback here is empty, so Facebook login results, cancels and errors are all ignored.
 */
class FacebookLoginCallback  implements FacebookCallback<LoginResult> {
    final FacebookLoginDialog owner;

    FacebookLoginCallback(FacebookLoginDialog owner) {
        this.owner = owner;
    }

	@Override
	public void onSuccess(LoginResult result) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
	}


}
