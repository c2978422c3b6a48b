/*
 * Click handler that shows a progress dialog the user cannot cancel, then starts the
 * FianlCheckBinded request for the stored user id.
 */
package app.vip;

import android.view.View;

import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;

class FinalCheckClickListener implements View.OnClickListener {
    FinalCheckClickListener(VipSurveyDialog owner){this.owner = owner;}
    final VipSurveyDialog owner;
    @Override
    public void onClick(View v) {
        // The progress dialog is built on the first click and reused on later clicks.
        if( null == owner.httpCallback ){
            owner.httpCallback = ProgressDialogs.create(owner.activity);
        }
        owner.httpCallback.setCancelable(false);
        owner.httpCallback.show();
        // The last three arguments are passed empty.
        owner.httpClient.connect(owner.activity, ApiAction.FianlCheckBinded, EncryptedPrefs.getUid(owner.activity,true), HttpAuthClient.appId, "", "", "");
    }
}
