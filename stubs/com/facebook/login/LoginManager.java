// Stand-in for the Facebook SDK's LoginManager: its login screen answers with the account a run or test
// set by setLoginAnswer (with the user's profile name), otherwise the user cancels (not signed in); logOut
// clears the signed-in account and profile.
package com.facebook.login;

import android.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private static AccessToken loginAnswer;
    private static String loginName;

    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The account the Facebook login screen gives on the next login; null makes the user cancel. */
    public static void setLoginAnswer(AccessToken account) {
        setLoginAnswer(account, "");
    }

    /** The account and the user's name (his public profile) the login screen gives on the next login. */
    public static void setLoginAnswer(AccessToken account, String name) {
        loginAnswer = account;
        loginName = name;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerLoginCallback(callback);
    }

    /**
     * This answers at once and ignores the fragment and the permissions; the SDK opens a login
     * screen and answers through CallbackManager.onActivityResult.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        FacebookCallback<LoginResult> callback = callbackManager == null ? null : callbackManager.getLoginCallback();
        if (loginAnswer == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        AccessToken.setCurrentAccessToken(loginAnswer);
        Profile.setCurrentProfile(new Profile(loginAnswer.getUserId(), loginName));
        if (callback != null) {
            callback.onSuccess(new LoginResult(loginAnswer));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
