package app.stub;

import android.app.Activity;

/**
 * Session of the live function, opened by AldaTiaClient after a login when the server's
 * LiveStatus is 1 and then paused, resumed and released with the main activity.
 */
public class StubController {
    private Activity activity;

    /**
     * Instances come only from create.
     */
    private StubController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The session holds the activity from here until release.
     */
    public static StubController create(Activity activity) {
        return new StubController(activity);
    }

    public void stop() {
    }

    public void resume() {
    }

    /** After release the session no longer holds the activity. */
    public void release() {
        // Later calls to stop or resume do not touch the activity.
        activity = null;
    }
}
