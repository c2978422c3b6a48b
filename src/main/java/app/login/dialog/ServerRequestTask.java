/*
 * Runs ReceiptVerifier.sendLog with an activity and five strings on a background thread, keeping
 * that call off the UI thread. The five values are fixed at construction. The task produces no
 * result, and its post-execute step only runs the default behaviour.
 */
package app.login.dialog;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONObject;

final class ServerRequestTask extends AsyncTask<Void, Void, JSONObject> {
    final Activity activity;
    final String firstArg;
    final String secondArg;
    final String thirdArg;
    final String fourthArg;
    final String fifthArg;

    ServerRequestTask(Activity activity, String firstArg, String secondArg, String thirdArg, String fourthArg, String fifthArg) {
        super();
        this.activity = activity;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        ReceiptVerifier.sendLog(activity, firstArg, secondArg, thirdArg, fourthArg, fifthArg);
        // No result is built, so onPostExecute always receives null.
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObj) {
        super.onPostExecute(jsonObj);
    }
}
