// Stand-in for the Adjust attribution SDK: records what it is given (start, sessions, events with parameters and revenue) instead of sending it.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {

    /** One tracked event as the SDK was given it. */
    public static final class Recorded {
        public final String name;
        public final Map<String, String> parameters;
        public final Double revenue;
        public final String currency;
        /** Whether onCreate had run when the event came in (the real SDK drops it otherwise). */
        public final boolean started;

        Recorded(AdjustEvent event, boolean started) {
            this.name = event.eventToken;
            this.parameters = Collections.unmodifiableMap(new LinkedHashMap<String, String>(event.callbackParameters));
            this.revenue = event.revenue;
            this.currency = event.currency;
            this.started = started;
        }

        @Override
        public String toString() {
            return name + " " + parameters + (revenue != null ? " revenue " + revenue + " " + currency : "")
                    + (started ? "" : " (before start)");
        }
    }

    /** Every event given to trackEvent, in order. */
    public static final List<Recorded> recordedEvents = Collections.synchronizedList(new ArrayList<Recorded>());
    /** Session parameters given to addSessionCallbackParameter. */
    public static final Map<String, String> sessionParameters = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The config given to onCreate, null before. */
    public static volatile AdjustConfig config;
    public static volatile int resumed;
    public static volatile int paused;
    private static volatile String adid;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        // The attribution server gives each device an id after its first session.
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        Log.i("Adjust", "onCreate token=" + adjustConfig.appToken + " environment=" + adjustConfig.environment);
    }

    public static void onResume() {
        // This only counts calls; the real SDK tracks sessions on resume and pause.
        resumed++;
    }

    public static void onPause() {
        paused++;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionParameters.put(key, value);
    }

    public static void trackEvent(AdjustEvent event) {
        Recorded recorded = new Recorded(event, config != null);
        recordedEvents.add(recorded);
        Log.i("Adjust", "trackEvent " + recorded);
    }

    public static String getAdid() {
        return config != null ? adid : null;
    }
}
