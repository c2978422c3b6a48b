/*
 * Passes a new token, with result code 1, to a single registered TokenListener on the caller's
 * thread. The listener sits in a static field, so the last setListener call on any instance is the
 * one used. getInstance lazily creates one shared instance.
 */
package com.aldatia.asniceplayfcmclient;

import android.util.Log;

import java.util.HashMap;

public class TokenNotifier {
    private static TokenNotifier instance;
    private static HashMap<String, String> entries = new HashMap<>();
    private static String lastToken="";
    public static TokenNotifier getInstance() {
        Log.i("NPFirebaseClinet","getInstance()");
        if (instance == null) {
            instance = new TokenNotifier();
        }
        return instance;
    }

    private static TokenListener listener;

    public static void notifyToken(String token) {
        listener.onResult(1,token);
    }

    public interface TokenListener {
        void onResult(int resultCode, String resultMessage);
    }

    public void setListener(TokenListener l) {
        this.listener = l;
    }

}
