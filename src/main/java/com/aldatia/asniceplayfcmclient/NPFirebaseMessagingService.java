/*
 * Receives Firebase Cloud Messaging callbacks. Incoming messages are only logged. Each new
 * registration token is stored, passed to TokenNotifier's listener and then sent to AppsFlyer as
 * the uninstall-tracking token.
 */
package com.aldatia.asniceplayfcmclient;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NPFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Latest token received by onNewToken; it stays empty until the first token arrives.
     */
    public static String token="";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Data-only messages carry no notification part, so for them only the sender is logged.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("NEW_TOKEN",s);
        token=s;
        Log.i("TOKEN = ", NPFirebaseMessagingService.token);

        // Errors from the notifier are logged and swallowed, so the AppsFlyer update below still
        // runs.
        try {
        TokenNotifier.notifyToken(token);
        } catch (Exception e) {
            Log.i("MyFirebaseMsgService", e.toString());
        }
        // 將 Token 也 Update 進 AppsFlyer Server
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
    }
}
