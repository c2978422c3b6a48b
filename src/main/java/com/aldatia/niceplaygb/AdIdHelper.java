package com.aldatia.niceplaygb;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Looks up the advertising id off the main thread (the lookup refuses to run on it) and hands it to
 * the callback on the main thread; "None_advertising" when it can't be had.
 */
public class AdIdHelper {

    public interface Callback {
        void onResult(String adId);
    }

    private Context context;
    private Callback callback;

    public void init(Context context, Callback callback) {
        // The application context keeps the background task from holding an activity after its
        // screen closes.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void fetchAsync() {
        new FetchTask(this).execute();
    }

    static class FetchTask extends AsyncTask<Void, Void, String> {
        final AdIdHelper helper;

        FetchTask(AdIdHelper helper) {
            this.helper = helper;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(helper.context);
                // A missing info or id falls through to the fallback, the same as an exception.
                if (info != null && info.getId() != null) {
                    return info.getId();
                }
            } catch (Exception e) {
                Logger.debug("getAdvertisingIdInfo Exception : " + e.toString());
            }
            // The callback therefore always receives a non-null string.
            return "None_advertising";
        }

        @Override
        protected void onPostExecute(String adId) {
            Logger.debug("advertising id = " + adId);
            // onPostExecute runs on the main thread. Without init there is no callback, and the id
            // is only logged.
            if (helper.callback != null) {
                helper.callback.onResult(adId);
            }
        }
    }
}
