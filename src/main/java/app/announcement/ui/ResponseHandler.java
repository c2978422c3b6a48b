/*
 * Status callback for a LoginClient request from ToolListFragment2: status 1 passes the data to
 * parseLoginJson, and any other status resets the password view's text and posts a failure toast
 * to the UI thread.
 */
package app.announcement.ui;

import app.toollist2.LoginClient;

class ResponseHandler implements LoginClient.StatusCallback {
    final ToolListFragment2 fragment;

    ResponseHandler(ToolListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatus(int status, String message, String data) {
        if (status != 1) {
            this.fragment.getPasswordView.setText(this.fragment.getWebPasswordAgainText);
            this.fragment.activity.runOnUiThread(new FetchFailedToast(this, status));
        } else {
            this.fragment.parseLoginJson(data);
        }
    }
}
