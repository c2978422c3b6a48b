/*
 * Sends one analytics event per call. It takes the game uid from EncryptedPrefs and the app id
 * from HttpAuthClient, adds the caller's item and type, and hands the bundle to a new EventTracker
 * under the name EventFiveStarTrackMember.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;

import app.adjust.EventTracker;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;

public class FiveStarTracker {
    public static void trackFiveStar(Activity activity, String item, String type) {
        EventTracker eventTracker = new EventTracker(activity);
        Bundle logBundle = new Bundle();
        String gameuid = EncryptedPrefs.getGameUid(activity, true);
        String npappid = HttpAuthClient.appId;
        logBundle.putString("gameuid", gameuid);
        logBundle.putString("NPAPPID", npappid);
        logBundle.putString("Item", item);
        logBundle.putString("Type", type);
        eventTracker.trackEventWithBundle("EventFiveStarTrackMember", logBundle);
    }
}
