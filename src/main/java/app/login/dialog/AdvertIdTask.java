/*
 * Looks up the Google advertising id on a background thread. On the UI thread it then stores the
 * result in HttpAuthClient's static cachedValue and posts it to the client's deviceIdHandler,
 * where AdvertIdHandler reads it. No failure reaches the caller as an exception. If the client
 * reports advertising unavailable, the result is "None_googleclass"; a null info or a caught
 * exception gives "None_advertising".
 */
package app.login.dialog;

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

    final HttpAuthClient loginManager;
    final Activity activity;

    AdvertIdTask(HttpAuthClient loginManager, Activity activity) {
        this.loginManager = loginManager;
        this.activity = activity;
    }

    // 新執行緒進行廣告識別碼的取得
    @Override
    protected String doInBackground(Void... params) {

        // 檢查有沒有 Google 廣告識別碼
        if(!loginManager.isAdvertisingAvailable()) {
            // The Play services call is skipped entirely, and this placeholder still goes through
            // onPostExecute as if it were an id.
            return "None_googleclass";
        }

        String advertId;

        // 取得 Google 廣告識別碼
        try {
            Log.i("NPhttpLog", "getAdvertisingIdInfo");
            // This call blocks, which is why it sits in doInBackground; calling it on the main
            // thread throws the IllegalStateException caught below.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);

            // 如果廣告識別碼沒有被取得
            if (adInfo == null) {
                Log.i("NPhttpLog", "advertisingId = None_advertising");
                return "None_advertising";
            }

            return adInfo.getId();

        } catch (IOException e) {
            // Each catch only chooses a log text; every failure returns the same placeholder after
            // the log line.
            advertId = "signaling connection to Google Play Services failed.";
            Log.i("NPhttpLog", e.toString());
        } catch (GooglePlayServicesNotAvailableException e) {
            advertId = "indicating that Google Play is not installed on this device.";
            Log.i("NPhttpLog", e.toString());
        } catch (GooglePlayServicesRepairableException e) {
            advertId = "\tindicating that there was a recoverable error connecting to Google Play Services.";
            Log.i("NPhttpLog", e.toString());
        } catch (IllegalStateException e) {
            advertId = "indicating this method was called on the main thread.";
            Log.i("NPhttpLog", e.toString());
        } catch (Exception e) {
            advertId = e.toString();
        }
        Log.i("NPhttpLog", advertId);
        return "None_advertising";
    }

    // result = doInBackground() 回傳值
    // 執行在 UI 執行緒    將取得的識別碼紀錄並送到處理器
    @Override
    protected void onPostExecute(final String advertId) {

        // 紀錄廣告識別碼
        HttpAuthClient.cachedValue = advertId;
        Log.i("NPhttpLog", "AuthHttpClient.deviceID = advertId");

        // The id travels in a Bundle under the "advertId" key, which AdvertIdHandler reads back.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("advertId", advertId);
        msg.setData(data);

        loginManager.deviceIdHandler.sendMessage(msg);
    }
}
