/*
 * Routes the result of each open-id query, binding or switch request back into the owning client,
 * choosing by result code and by which request type produced it. Code 1 saves the login result,
 * code 3 goes on to bind or to switch, and code 2 handles an id that already carries a game uid.
 * Any other code counts as a failure and opens an error dialog. Dialog and toast work is posted to
 * the activity's UI thread through small Runnable classes, and most paths clear the client's
 * bindAccountPending flag.
 */
package app.login.dialog;

import android.util.Log;

import org.json.JSONObject;

class BindingResultListener implements HttpAuthClient.OpenIdListener {
    BindingResultListener(AldaTiaClient client) {
        this.owner = client;
    }

    @Override
    public void onResult(int resultCode, String message, String payload, int requestType) {
        Log.i("NPGameLog", "setBindingHttpListener");
        Log.i("NPGameLog", "Code : " + resultCode);
        if (resultCode == 1) {
            if (requestType == RequestType.BindingOpenID.getCode()) {
                this.owner.activity.runOnUiThread(new SwitchBindRunnable(this));
            } else if (requestType == RequestType.SwitchOpenID.getCode()) {
                this.owner.isSwitching = false;
                this.owner.bindSwitchDialog.dismiss();
            } else {
                // Other request types return here, so saveLoginResult runs only for binding and
                // switch results.
                return;
            }
            this.owner.saveLoginResult(payload, requestType);
        } else if (resultCode == 3) {
            Log.i("NPGameLog", "可綁(沒有uid)");
            if (requestType == RequestType.QueryOpenID.getCode()) {
                this.owner.bindAccount();
                // The pending flag is cleared only after bindAccount has been called.
                this.owner.bindAccountPending = false;
            } else if (requestType == RequestType.QuerySwitchOpenID.getCode()) {
                // With code 3 a switch query goes straight to the switch request, and this path
                // leaves bindAccountPending unchanged.
                this.owner.sendRequest(RequestType.SwitchOpenID, this.owner.openIdAccount, "GooglePlay", "", "");
            }
        } else if (resultCode == 2) {
            if (requestType == RequestType.QueryOpenID.getCode()) {
                this.owner.activity.runOnUiThread(new SwitchBindDelayRunnable(this));
            } else if (requestType == RequestType.QuerySwitchOpenID.getCode()) {
                try {
                    JSONObject json = new JSONObject(payload);
                    String gameUid = json.getString("GameUID");
                    // Already bound to the current account: just close the dialog
                    if (EncryptedPrefs.getGameUid(this.owner.activity, true).compareTo(gameUid) == 0) {
                        this.owner.bindSwitchDialog.dismiss();
                        this.owner.isSwitching = false;
                        // Birth-gift year and month are cleared before the close is reported with
                        // -26, the same result the close buttons dispatch.
                        EncryptedPrefs.clearBirthGiftYear(this.owner.activity);
                        EncryptedPrefs.clearBirthGiftMonth(this.owner.activity);
                        this.owner.dispatchLoginResult("AldaTiaLogin", -26, "SwitchBindDialogClose", null);
                    } else {
                        // A game uid that differs from the stored one leads to a switch request.
                        this.owner.sendRequest(RequestType.SwitchOpenID, this.owner.openIdAccount, "GooglePlay", "", "");
                    }
                } catch (Exception ex) {
                    // Reached when the payload is not JSON or has no GameUID.
                    this.owner.activity.runOnUiThread(new UnexpectedErrorToast(this, ex));
                }
                // The early return skips the flag reset below, so bindAccountPending keeps its
                // value on this path.
                return;
            } else {
                // Code 2 for a request that is neither query type shows bind/switch dialog 4.
                this.owner.activity.runOnUiThread(new RetryRunnable(this));
            }
            this.owner.bindAccountPending = false;
        } else {
            Log.i("NPGameLog", "Code : " + resultCode);
            Log.i("NPGameLog", "查詢or綁定or切換失敗回傳 : " + message);
            // On failure the pending flag is cleared before any dialog is posted, and the result
            // code is passed on as the dialog index.
            this.owner.bindAccountPending = false;
            if (requestType == RequestType.QueryOpenID.getCode()) {
                this.owner.activity.runOnUiThread(new QueryFailRunnable(this, resultCode));
            }
            if (requestType == RequestType.BindingOpenID.getCode()) {
                this.owner.activity.runOnUiThread(new BindingFailRunnable(this, resultCode));
            }
            if (requestType == RequestType.SwitchOpenID.getCode()) {
                this.owner.activity.runOnUiThread(new SwitchFailRunnable(this, resultCode));
            }
        }
    }

    final AldaTiaClient owner;
}
