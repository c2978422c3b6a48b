/*
 * Background task that sends one debug log entry, made of tag, action, status and detail, through
 * BillingApi.sendDebugLog off the main thread. It always yields null, and the post-execute step
 * does nothing beyond the superclass call.
 */
package com.aldatia.niceplaygb;

import android.os.AsyncTask;

import org.json.JSONObject;

final class ServerLogTask extends AsyncTask<Void, Void, JSONObject> {
    final String action;
    final String detail;
    final String status;
    final String tag;

    ServerLogTask(String tag2, String action2, String status2, String detail2) {
        this.tag = tag2;
        this.action = action2;
        this.status = status2;
        this.detail = detail2;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        BillingApi.sendDebugLog(this.tag, this.action, this.status, this.detail);
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jObj) {
        super.onPostExecute(jObj);
    }
}
