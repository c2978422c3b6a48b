package app.stub;

import android.app.Activity;

/**
 * Session of the live function, opened by AldaTiaClient after a login when the server's
 * LiveStatus is 1 and then paused, resumed and released with the main activity.
 */
public class StubController {
    private Activity activity;
    private boolean running;

    private StubController(Activity activity) {
        this.activity = activity;
        this.running = true;
    }

    public static StubController create(Activity activity) {
        return new StubController(activity);
    }

    public void stop() {
        running = false;
    }

    public void resume() {
        if (activity != null) {
            running = true;
        }
    }

    /** After release the session no longer holds the activity and cannot be resumed. */
    public void release() {
        running = false;
        activity = null;
    }

    public boolean isRunning() {
        return running;
    }
}
