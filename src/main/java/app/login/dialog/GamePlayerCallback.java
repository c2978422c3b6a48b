package app.login.dialog;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.h_2;

/**
 * 現在のプレイヤー取得結果コールバック
 */
class GamePlayerCallback implements c.b.b.b.h.c_2<h_2> {
    final AldaTiaClient owner;
    GamePlayerCallback(AldaTiaClient client) { owner = client; }

    @Override
    public void a(c.b.b.b.h.h<h_2> task) {
        if (task.e()) {
            try {
                // Any exception while reading the player or showing popups triggers a failure
                // toast and returns before any auth request is sent.
                owner.displayName = task.b().getDisplayName();
                Bundle googlePlusInfo = new Bundle();
                googlePlusInfo.putString(app.login.dialog.UserInfoField.DISPLAYNAME.toString(), owner.displayName);
                googlePlusInfo.putString(app.login.dialog.UserInfoField.ICONIMAGEURL.toString(), task.b().q().toString());
                // Code 10 reports Google sign-in success with name and icon URL, before the server
                // login is done.
                app.login.dialog.AldaTiaClient.dispatchLoginResult(owner, "AldaTiaLogin", 10, "Google Play Sign in Success", googlePlusInfo);
                String openId = task.b().y(); // openId
                owner.openId = openId;
                com.google.android.gms.games.c_2 playersClient = com.google.android.gms.games.b_2.a(owner.activity,
                        com.google.android.gms.auth.api.signin.a_2.a(owner.activity));
                // Sets the games popup gravity and anchor view for this activity.
                playersClient.a(49);
                playersClient.a(owner.activity.getWindow().getDecorView());
            } catch (Exception e) {
                Log.d("NPGameLog", "getCurrentPlayer Exception " + e.toString());
                owner.activity.runOnUiThread(new LoginFailToast(this));
                return;
            }
            String sendLog;
            // Order matters: a pending switch is checked before a pending bind, and a normal
            // OpenIDLogin runs only when neither is set.
            if (owner.switchAccountPending) {
                // Non-empty local position: the stored provider decides whether this is a
                // Google-to-Google or guest-to-Google switch.
                if (AldaTiaClientBase.getOpenID_Position(owner.activity, false).compareTo("") != 0 && AldaTiaClientBase.getOpenID_Position(owner.activity, false).length() != 0) {
                    if (AldaTiaClientBase.getOpenID_Position(owner.activity, true).compareTo(app.login.dialog.UserInfoField.GOOGLE.toString()) == 0) {
                        // The same Google account closes the dialog with -26 and sends no request.
                        // The comparison ignores case.
                        if (owner.openId.equalsIgnoreCase(AldaTiaClientBase.getOpenID(owner.activity, true))) { // same google account
                            // This string is built but never used.
                            new StringBuilder().append("isSwitchAccount = true , ").append("switch same account no action").toString();
                            owner.bindSwitchDialog.dismiss();
                            owner.switchAccountPending = false;
                            app.login.dialog.AldaTiaClient.dispatchLoginResult(owner, "AldaTiaLogin", -26, "SwitchBindDialogClose", null);
                            return;
                        } else { // another google account
                            sendLog = new StringBuilder().append("isSwitchAccount = true , ").append(app.login.dialog.RequestType.SwitchOpenID.toString()).append("from another google").toString();
                            owner.sendAuthRequest(app.login.dialog.RequestType.SwitchOpenID, owner.openId, "GooglePlay", "", "");
                        }
                    } else if (AldaTiaClientBase.getOpenID_Position(owner.activity, true).compareTo(app.login.dialog.UserInfoField.ALDATIA.toString()) == 0) { // another guest account
                        sendLog = new StringBuilder().append("isSwitchAccount = true , ").append(app.login.dialog.RequestType.SwitchOpenID.toString()).append("from another guest").toString();
                        owner.sendAuthRequest(app.login.dialog.RequestType.SwitchOpenID, owner.openId, "GooglePlay", "", "");
                    } else {
                        sendLog = new StringBuilder().append("isSwitchAccount = true , ").append("local have AuthPosition but not both Google and AldaTia").toString();
                        owner.switchAccountPending = false;
                        Log.d("test", AldaTiaClientBase.getOpenID_Position(owner.activity, true));
                    }
                } else {
                    // With no local position, the server is asked whether the switch is possible.
                    sendLog = new StringBuilder().append("isSwitchAccount = true , ").append(app.login.dialog.RequestType.QuerySwitchOpenID.toString()).toString();
                    owner.sendAuthRequest(app.login.dialog.RequestType.QuerySwitchOpenID, owner.openId, "GooglePlay", "", "");
                }
                ReceiptVerifier.sendLogAsync(owner.activity, "Auth", "onConnected", "UserAction", "Log", sendLog);
            } else if (owner.bindAccountPending) {
                sendLog = new StringBuilder().append("isBindAccount = true , ").append(app.login.dialog.RequestType.QueryOpenID.toString()).toString();
                // The OpenID and channel are kept so later bind steps reuse them.
                owner.bindOpenId = owner.openId;
                owner.bindChannel = "GooglePlay";
                owner.sendAuthRequest(app.login.dialog.RequestType.QueryOpenID, owner.bindOpenId, owner.bindChannel, "", "");
                // Runs only on API 24 and above.
                if (Build.VERSION.SDK_INT >= 24) { app.toollist2.ResourceUtil.update(owner.activity); }
                ReceiptVerifier.sendLogAsync(owner.activity, "Auth", "onConnected", "UserAction", "Log", sendLog);
            } else {
                owner.sendAuthRequest(app.login.dialog.RequestType.OpenIDLogin, owner.openId, "GooglePlay", "", "");
            }
        }
        else{
            Log.d("NPGameLog", "getCurrentPlayer error");
            if(task.a() != null){
                app.dialog.LogUploader.sendAsync(owner.activity, "Google Auth", "onConnected", "", "Exception", task.a().toString());
                Log.d("NPGameLog", "getCurrentPlayer Error Exception "+task.a());
            }
            // On player-fetch failure the flow signs out and retries silent sign-in, which may
            // fall back to interactive sign-in.
            owner.signInFailed = true;
            owner.signOut2();
            owner.signInSilently2();
        }
    }
}
