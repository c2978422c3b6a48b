/*
 * Receives Facebook login events and acts only on type 1. When the event has parameters, it stores
 * the Facebook id and name on the presenter, looks up facebook_app_id, and sends a
 * QueryFBConnection request. When there are no parameters, it logs out of Facebook.
 */
package app.login.dialog;

import android.os.Bundle;
import android.util.Log;

/**
 * Facebook ログインイベントリスナー
 */
class FacebookEventListener implements FacebookLoginDialog.LoginEventListener {
    final DialogShowRunnable owner;

    FacebookEventListener(DialogShowRunnable ds) { owner = ds; }

    @Override
    public void onEvent(int logType, Bundle params) {
        switch (logType) {
            // Types -1, 0 and every value other than 1 are ignored.
            case -1:
            case 0:
                break;
            case 1:
                if (params != null) {
                    owner.presenter.facebookAccount = params.getString("fbID");
                    // The "fbName" value is stored in the field facebookToken, and that field is
                    // not sent in the request below.
                    owner.presenter.facebookToken = params.getString("fbName");
                    Log.i("NPGameLogFB", "fbUID = " + owner.presenter.facebookAccount + "fbName = " + owner.presenter.facebookToken);
                    try {
                        owner.presenter.facebookAppId = app.dialog.ResourceUtils.getStringValue(owner.presenter.activity, "facebook_app_id");
                    } catch (Exception e) {
                        Log.i("NPGameLogFB", "FB not fine facebook_app_id");
                        Log.i("NPGameLogFB", "FBException = " + e.toString());
                    }
                    // Only the app id and the account id fill the last two arguments; all the
                    // other slots are empty strings.
                    owner.presenter.sendRequest(RequestType.QueryFBConnection, "", "", "", "", "", "", "", "", owner.presenter.facebookAppId, owner.presenter.facebookAccount);
                } else {
                    owner.presenter.logOutFacebook();
                }
                break;
            default:
                break;
        }
    }
}
