/*
 * Static wrappers around FirebaseMessaging topic subscription. The returned Task is ignored, so
 * the log line is written before the subscription completes.
 */
package com.aldatia.asniceplayfcmclient;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

public class TopicSubscriber {
    public static void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        Log.i("NPFirebaseTopic","subscribeToTopic Topic = "+topic);
    }

    public static void unsubscribeFromTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        Log.i("NPFirebaseTopic","unsubscribeFromTopic Topic = "+topic);
    }
}
