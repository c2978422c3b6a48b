/*
 * Sets the shared auth-client busy flag, then issues a GET for the VVIP main-title command with
 * the builder's text as the request argument.
 */
package app.toollist2;

import app.login.dialog.HttpAuthClient;

class GameToolsVVIPTitleRunnable implements Runnable {

    private final ToolListHttpClient activity;
    private final StringBuilder message;

    GameToolsVVIPTitleRunnable(ToolListHttpClient activity, StringBuilder message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        HttpAuthClient.busy = true;
        // The builder is read when run executes, so anything appended before then is included.
        activity.httpGet(ApiCommand.GameToolsVVIPMainTitle, message.toString());
    }

}
