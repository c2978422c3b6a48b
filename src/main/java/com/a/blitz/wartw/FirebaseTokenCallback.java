/*
 * Listener registered in initNPPlayGameSDK for push token results; result 1 logs the token under
 * tag firebaseToken, and any other result is ignored.
 */
package com.a.blitz.wartw;

import android.util.Log;

import com.aldatia.asniceplayfcmclient.TokenNotifier;

class FirebaseTokenCallback implements TokenNotifier.TokenListener {
    final MyActivity activity;

    FirebaseTokenCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String firebaseToken) {
        if (result == 1) {
            Log.i("firebaseToken","Firebase token = "+firebaseToken);
        }
    }
}
