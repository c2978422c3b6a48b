/*
 * Fetches the device advertising ID on a background thread and hands the result to the owning
 * LoginClient's advertHandler when the task finishes. doInBackground returns a marker string
 * instead of an ID whenever the ID cannot be read, so onPostExecute always has a value to deliver.
 * LoginClient.startLogin then stores that value as the DeviceID parameter.
 */
package app.toollist2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

class AdvertIdTask extends AsyncTask<Void, Void, String> {
    final LoginClient client;
    final Activity activity;
    AdvertIdTask(LoginClient client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The reflection probe runs first, so the Play services call below is reached only when
        // its class is present.
        if (!this.client.isAdvertisingAvailable()) {
            return "None_googleclass";
        }
        String advertId = "";
        Log.i("NPhttpLog", "getAdvertisingIdInfo");
        try {
            // This call is made here on the worker thread because it throws IllegalStateException
            // when called on the main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            if (adInfo == null) {
                advertId = "None_advertising";
                Log.i("NPhttpLog", "advertisingId = " + advertId);
            } else {
                advertId = adInfo.getId();
            }
            return advertId;
        } catch (IOException e1) {
            Log.i("NPhttpLog", e1.toString());
            advertId = "signaling connection to Google Play Services failed.";
        } catch (GooglePlayServicesRepairableException e2) {
            Log.i("NPhttpLog", e2.toString());
            advertId = "\tindicating that there was a recoverable error connecting to Google Play Services.";
        } catch (GooglePlayServicesNotAvailableException e3) {
            Log.i("NPhttpLog", e3.toString());
            advertId = "indicating that Google Play is not installed on this device.";
        } catch (IllegalStateException e4) {
            Log.i("NPhttpLog", e4.toString());
            advertId = "indicating this method was called on the main thread.";
        } catch (Exception e5) {
            advertId = e5.toString();
        }
        // Every exception path ends here: the descriptive text goes only to the log, and the
        // caller gets "None_advertising".
        Log.i("NPhttpLog", advertId);
        return "None_advertising";
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i("NPhttpLog", "AuthHttpClient.deviceID = advertId");
        // onPostExecute runs on the UI thread. The result, whether an ID or a marker, travels
        // under "advertId", the key AdvertIdHandler reads.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("advertId", result);
        msg.setData(b);
        this.client.advertHandler.sendMessage(msg);
    }
}
