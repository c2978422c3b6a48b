/*
 * Runs one LogUploader.buildAndSend call off the main thread, using the six values captured at
 * construction. The result passed on is always null, because buildAndSend returns no reply.
 */
package app.dialog;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONObject;

final class PostLogTask extends AsyncTask<Void, Void, JSONObject> {
    final Activity activity;
    final String features;
    final String functionName;
    final String key1;
    final String status;
    final String message;

    PostLogTask(Activity activity, String features, String functionName, String key1, String status, String message) {
        this.activity = activity;
        this.features = features;
        this.functionName = functionName;
        this.key1 = key1;
        this.status = status;
        this.message = message;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        // The activity is held until this call ends, because buildAndSend reads the game uid
        // through it.
        LogUploader.buildAndSend(activity, features, functionName, key1, status, message);
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
    }
}
