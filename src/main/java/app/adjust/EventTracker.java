package app.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

/**
 * Sends the SDK's and the game's tracking events, with their parameters and revenue, to the
 * attribution service (Adjust). configure() keeps the app token from the application; init()
 * asks the platform for the mode (Adjust/GetMode through AdjustClient) and starts Adjust with it.
 */
public class EventTracker {
    static final String TAG = "NPEventLog";

    /** Set on every activity creation; the next mode reply (re)starts Adjust and clears it. */
    public static boolean configPending = false;

    static Context appContext;
    static String appToken = "";
    static String extraParam = "";
    static boolean lifecycleRegistered = false;
    static AdjustIdListener idListener;
    /** Events given before the mode reply started Adjust (which drops them until then), sent once it starts. */
    static final List<AdjustEvent> heldEvents = new ArrayList<AdjustEvent>();
    /**
     * Set once, by the mode reply, under the heldEvents lock; send() reads it under the same lock,
     * so no event can be held after the list has been drained.
     */
    static boolean started = false;

    private final Context context;

    public interface AdjustIdListener {
        void onAdjustIdReceived(String adjustId);
    }

    public EventTracker(Context context) {
        this.context = context;
    }

    /**
     * Called from Application.onCreate with the platform's key (the Adjust app token) and the
     * extra parameter that goes with it.
     */
    public static void configure(Context context, String key, String extra) {
        // The application context is kept so this static field never holds on to an activity.
        appContext = context.getApplicationContext();
        // A null key or extra is stored as an empty string, so later reads such as
        // extraParam.length() don't throw.
        appToken = key == null ? "" : key;
        extraParam = extra == null ? "" : extra;
        // Registered only once however often configure runs (init may call it again), so each
        // resume and pause reaches Adjust once.
        if (!lifecycleRegistered && appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new SessionCallbacks());
            lifecycleRegistered = true;
        }
    }

    /**
     * Fetches the attribution mode for the game; the reply starts Adjust, in the live
     * environment for mode 1 and the test environment otherwise.
     */
    public static void init(Application application, String appId, String appKey) {
        // Without an earlier configure, the app token and extra are the stored defaults.
        if (appContext == null) {
            configure(application, appToken, extraParam);
        }
        AdjustClient client = new AdjustClient(application);
        client.setModeListener(new AdjustClient.ModeCallback() {
            @Override
            public void onMode(int code, String message, int mode) {
                Log.i(TAG, "Adjust mode code = " + code + " , mode = " + mode);
                // Replies while nothing is pending are only logged; clearing the flag first keeps
                // a second reply from starting Adjust again.
                if (!configPending) {
                    return;
                }
                configPending = false;
                // Only mode 1 selects production; every other value, including a failed reply's,
                // selects sandbox.
                String environment = mode == 1 ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX;
                AdjustConfig config = new AdjustConfig(appContext, appToken, environment);
                if (extraParam.length() > 0) {
                    Adjust.addSessionCallbackParameter("extraParam", extraParam);
                }
                Adjust.onCreate(config);
                // An activity may have resumed before Adjust was created, so the session is
                // resumed here instead of at the next resume.
                Adjust.onResume();
                // Setting started and draining under one lock makes concurrent send() calls wait,
                // so they go out after the held events.
                synchronized (heldEvents) {
                    started = true;
                    for (AdjustEvent held : heldEvents) {
                        Adjust.trackEvent(held);
                    }
                    heldEvents.clear();
                }
            }
        });
        client.fetchAdjustMode(appId, appKey, application);
    }

    /** Hands the device's Adjust id (null before Adjust knows it) to the id listener. */
    public static void refreshAdjustId() {
        String adid = Adjust.getAdid();
        Log.i(TAG, "Adjust id = " + adid);
        if (idListener != null) {
            idListener.onAdjustIdReceived(adid);
        }
    }

    public void setIdListener(AdjustIdListener listener) {
        idListener = listener;
    }

    /**
     * trackEvent, trackSimpleEvent, trackEventParams, trackEventWithBundle and logEvent all go
     * through send() without revenue.
     */
    public void trackEvent(String eventName) {
        send(eventName, null, null);
    }

    public void trackSimpleEvent(String eventName) {
        send(eventName, null, null);
    }

    public void trackEventParams(String eventName, Bundle params) {
        send(eventName, params, null);
    }

    public void trackEventWithBundle(String eventName, Bundle params) {
        send(eventName, params, null);
    }

    public void logEvent(String eventName, Bundle params) {
        send(eventName, params, null);
    }

    /** Revenue in whole units of the bundle's "Currency". */
    public void trackRevenue(String eventName, int amount, Bundle params) {
        send(eventName, params, amount);
    }

    private void send(String eventName, Bundle params, Integer revenue) {
        AdjustEvent event = new AdjustEvent(eventName);
        if (params != null) {
            // Each value goes out as String.valueOf; a null value becomes "null", and "Currency"
            // is sent as a parameter too.
            for (String key : params.keySet()) {
                event.addCallbackParameter(key, String.valueOf(params.get(key)));
            }
        }
        if (revenue != null) {
            // A whole amount becomes a double, 5 to 5.0; with no bundle the currency is null.
            event.setRevenue(revenue.doubleValue(), params != null ? params.getString("Currency") : null);
        }
        Log.i(TAG, "event " + eventName + (params != null ? " " + params : "") + (revenue != null ? " revenue " + revenue : ""));
        synchronized (heldEvents) {
            if (!started) {
                heldEvents.add(event);
                return;
            }
        }
        Adjust.trackEvent(event);
    }

    /** Session start and end for Adjust follow the app's activities. */
    static class SessionCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
