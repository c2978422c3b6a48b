/*
 * Gates debug and info logging. A message reaches Logcat when AldaTiaClient.sdkLogLevel equals 1,
 * or when the local switch set through setDebugEnabled is on.
 */
package app.dialog;

import android.util.Log;

import app.login.dialog.AldaTiaClient;

public class DebugLog {
    private static boolean debugEnabled = false;

    public static void debug(String TAG, String msg) {
        if(AldaTiaClient.sdkLogLevel == 1 || debugEnabled) {
            Log.d(TAG, msg);
        }

    }

    public static void setDebugEnabled(boolean debugEnabled) {
        DebugLog.debugEnabled = debugEnabled;
    }

    public static void info(String TAG, String msg) {
        if(AldaTiaClient.sdkLogLevel == 1 || debugEnabled) {
            Log.i(TAG, msg);
        }

    }
}
