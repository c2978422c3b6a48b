/*
 * Relays activity lifecycle events to the owning client. Create and destroy events keep the
 * owner's activity list in step. They run npOnCreate or onDestroy only when the activity passed in
 * is the main one. Pause, resume, start and stop are forwarded whenever getTopActivity reports the
 * main activity, whichever activity raised the event.
 */
package app.login.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.adjust.EventTracker;

class LifecycleCallbackHandler implements Application.ActivityLifecycleCallbacks {
    final AldaTiaClient owner;

    LifecycleCallbackHandler(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every created activity, main or not, sets the tracker's pending flag and the static
        // sdkEnabled flag before the owner is notified.
        EventTracker.configPending = true;
        AldaTiaClient.sdkEnabled = true;
        owner.onCreateActivity(activity);
        Log.i("NPGameLog", "onCreate");
        Log.i("NPGameLog", "ClassName : " + activity.getLocalClassName());
        Log.i("NPGameLog", "SDK_VERSION : npplaygamesdkV3_1.8.63.A4");
        // Registered before the main-activity check, so non-main activities are tracked too;
        // onActivityDestroyed removes them again.
        owner.registerActivity(activity);
        if (!owner.isMainActivity(activity)) {
            return;
        }
        owner.npOnCreate(activity, "", "", savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i("NPGameLog", "onDestroy");
        // Unregister only activities that are still in the owner's list.
        if (owner.activityList.contains(activity)) {
            owner.unregisterActivity(activity);
        }
        if (!owner.isMainActivity(activity)) {
            return;
        }
        owner.onDestroy(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.i("NPGameLog", "onPause");
        // Tests the top activity, not the one being paused, so the event is forwarded whenever the
        // main activity is on top.
        if (!owner.isMainActivity(owner.getTopActivity())) {
            return;
        }
        owner.onPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("NPGameLog", "onResume");
        if (!owner.isMainActivity(owner.getTopActivity())) {
            return;
        }
        owner.onResume(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.i("NPGameLog", "onActivitySaveInstanceState");
        // Nothing is saved here for either kind of activity.
        if (!owner.isMainActivity(activity)) {
            return;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("NPGameLog", "onStart");
        Log.i("NPGameLog", "Activity : " + activity);
        // Runs for every started activity before the main-activity test.
        owner.handleActivityStarted(activity);
        if (!owner.isMainActivity(owner.getTopActivity())) {
            return;
        }
        owner.npOnStart(activity, "", "", null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i("NPGameLog", "onStop");
        if (!owner.isMainActivity(owner.getTopActivity())) {
            return;
        }
        owner.onStop(activity);
    }

}
