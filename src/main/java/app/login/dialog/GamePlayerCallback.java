/*
 * Finishes a Google Play Games sign-in once the current player has been fetched. On success, it
 * saves the player's display name and id, reports result 10 with a bundle holding the name and
 * icon, and attaches game popups to the activity's decor view. It then picks one request based on
 * owner state: a switch flow when isSwitching is set, a bind query when bindAccountPending is set,
 * and otherwise a plain OpenIDLogin. On failure, it uploads the exception if there is one, marks
 * the client cancelled, signs out and starts silent sign-in again.
 */
package app.login.dialog;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * 現在のプレイヤー取得結果コールバック
 */
class GamePlayerCallback implements OnCompleteListener<Player> {
    final AldaTiaClient owner;
    GamePlayerCallback(AldaTiaClient client) { owner = client; }

    @Override
    public void onComplete(Task<Player> task) {
        if (task.isSuccessful()) {
            try {
                // openIdExtra must be set before the bundle is built, because the display-name
                // entry reads it back.
                owner.openIdExtra = task.getResult().getDisplayName();
                Bundle googlePlusInfo = new Bundle();
                googlePlusInfo.putString(app.login.dialog.PlayerDataKey.DISPLAYNAME.toString(), owner.openIdExtra);
                // A null icon URI becomes an empty string, so the ICONIMAGEURL key is always
                // present in the bundle.
                googlePlusInfo.putString(app.login.dialog.PlayerDataKey.ICONIMAGEURL.toString(), task.getResult().getIconImageUri() != null ? task.getResult().getIconImageUri().toString() : "");
                // Result 10 is sent before the player id is stored and before any server request,
                // so receivers see success even if the popup setup below throws.
                owner.dispatchLoginResult("AldaTiaLogin", 10, "Google Play Sign in Success", googlePlusInfo);
                String openId = task.getResult().getPlayerId(); // openId
                owner.openIdAccount = openId;
                // Popups are tied to the last signed-in Google account, which has to be available
                // at this point.
                GamesClient playersClient = Games.getGamesClient(owner.activity,
                        GoogleSignIn.getLastSignedInAccount(owner.activity));
                playersClient.setGravityForPopups(49);
                playersClient.setViewForPopups(owner.activity.getWindow().getDecorView());
            } catch (Exception e) {
                Log.d("NPGameLog", "getCurrentPlayer Exception " + e.toString());
                owner.activity.runOnUiThread(new LoginFailToast(this));
                return;
            }
            String sendLog;
            if (owner.isSwitching) {
                // A switch only branches on the saved provider when a non-empty auth position is
                // stored; otherwise the server is asked with QuerySwitchOpenID.
                if (EncryptedPrefs.getAuthPosition(owner.activity, false).compareTo("") != 0 && EncryptedPrefs.getAuthPosition(owner.activity, false).length() != 0) {
                    if (EncryptedPrefs.getAuthPosition(owner.activity, true).compareTo(app.login.dialog.PlayerDataKey.GOOGLE.toString()) == 0) {
                        // The player id is compared case-insensitively with the stored open id; a
                        // match means the same Google account was chosen again.
                        if (owner.openIdAccount.equalsIgnoreCase(EncryptedPrefs.getOpenId(owner.activity, true))) { // same google account
                            new StringBuilder().append("isSwitchAccount = true , ").append("switch same account no action").toString();
                            // For the same account, the bind-switch dialog is closed, isSwitching
                            // is cleared, and -26 is reported; the early return also skips the log
                            // upload below.
                            owner.bindSwitchDialog.dismiss();
                            owner.isSwitching = false;
                            owner.dispatchLoginResult("AldaTiaLogin", -26, "SwitchBindDialogClose", null);
                            return;
                        } else { // another google account
                            sendLog = new StringBuilder().append("isSwitchAccount = true , ").append(app.login.dialog.RequestType.SwitchOpenID.toString()).append("from another google").toString();
                            // A different Google account is sent as SwitchOpenID, with
                            // "GooglePlay" in the password slot.
                            owner.sendRequest(app.login.dialog.RequestType.SwitchOpenID, owner.openIdAccount, "GooglePlay", "", "");
                        }
                    } else if (EncryptedPrefs.getAuthPosition(owner.activity, true).compareTo(app.login.dialog.PlayerDataKey.ALDATIA.toString()) == 0) { // another guest account
                        sendLog = new StringBuilder().append("isSwitchAccount = true , ").append(app.login.dialog.RequestType.SwitchOpenID.toString()).append("from another guest").toString();
                        // A stored ALDATIA position also leads to SwitchOpenID, which moves from
                        // the guest account to this Google player.
                        owner.sendRequest(app.login.dialog.RequestType.SwitchOpenID, owner.openIdAccount, "GooglePlay", "", "");
                    } else {
                        sendLog = new StringBuilder().append("isSwitchAccount = true , ").append("local have AuthPosition but not both Google and AldaTia").toString();
                        // Any other stored provider clears isSwitching and sends no request; only
                        // the log below is uploaded.
                        owner.isSwitching = false;
                        Log.d("test", EncryptedPrefs.getAuthPosition(owner.activity, true));
                    }
                } else {
                    sendLog = new StringBuilder().append("isSwitchAccount = true , ").append(app.login.dialog.RequestType.QuerySwitchOpenID.toString()).toString();
                    owner.sendRequest(app.login.dialog.RequestType.QuerySwitchOpenID, owner.openIdAccount, "GooglePlay", "", "");
                }
                // The upload runs for every switch branch that did not return early, and sendLog
                // holds the text of the branch that was taken.
                ReceiptVerifier.sendLogAsync(owner.activity, "Auth", "onConnected", "UserAction", "Log", sendLog);
            } else if (owner.bindAccountPending) {
                // In the bind flow, the player id and "GooglePlay" are kept as bindAccount and
                // bindPassword before the QueryOpenID request is sent.
                sendLog = new StringBuilder().append("isBindAccount = true , ").append(app.login.dialog.RequestType.QueryOpenID.toString()).toString();
                owner.bindAccount = owner.openIdAccount;
                owner.bindPassword = "GooglePlay";
                owner.sendRequest(app.login.dialog.RequestType.QueryOpenID, owner.bindAccount, owner.bindPassword, "", "");
                // updateConfiguration is only called on API level 24 and above.
                if (Build.VERSION.SDK_INT >= 24) { app.dialog.ResourceUtils.updateConfiguration(owner.activity); }
                ReceiptVerifier.sendLogAsync(owner.activity, "Auth", "onConnected", "UserAction", "Log", sendLog);
            } else {
                // Without a pending switch or bind, the player id is used to log in directly.
                owner.sendRequest(app.login.dialog.RequestType.OpenIDLogin, owner.openIdAccount, "GooglePlay", "", "");
            }
        }
        else{
            Log.d("NPGameLog", "getCurrentPlayer error");
            if(task.getException() != null){
                app.dialog.LogUploader.sendAsync(owner.activity, "Google Auth", "onConnected", "", "Exception", task.getException().toString());
                Log.d("NPGameLog", "getCurrentPlayer Error Exception "+task.getException());
            }
            // isCancel is set before signing out, so code that reads it during the new silent
            // sign-in sees the failure.
            owner.isCancel = true;
            owner.signOut();
            owner.signInSilently();
        }
    }
}
