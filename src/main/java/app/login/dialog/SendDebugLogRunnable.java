/*
 * Posts the owner's debugParams to the static logUrl as a SendDebugLog request; debugParams must
 * be filled in before this runs.
 */
package app.login.dialog;

class SendDebugLogRunnable implements Runnable {
    final HttpAuthClient owner;
    SendDebugLogRunnable(HttpAuthClient client) { owner = client; }

    @Override
    public void run() {
        owner.sendPost(RequestType.SendDebugLog, HttpAuthClient.logUrl, owner.debugParams);
    }
}
