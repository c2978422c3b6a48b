/*
 * Sets the auth client's static busy flag, then sends a GetHelmetInfo GET using the builder's text
 * as it stands when run, not when the runnable was constructed.
 */
package app.login.dialog;

/** 取得頭盔資訊的 Runnable */
class HelmetInfoRunnable implements Runnable {

    final HttpAuthClient loginManager;
    final StringBuilder messageBuilder;

    HelmetInfoRunnable(HttpAuthClient loginManager, StringBuilder messageBuilder) {
        this.loginManager = loginManager;
        this.messageBuilder = messageBuilder;
    }

    @Override
    public void run() {
        HttpAuthClient.busy = true;
        loginManager.sendGet(RequestType.GetHelmetInfo, messageBuilder.toString());
    }
}
