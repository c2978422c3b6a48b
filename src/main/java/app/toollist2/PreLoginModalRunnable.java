/*
 * Sets the VIP client's busy flag, then sends a GET for the pre-login modal command with the
 * builder's current text as the argument.
 */
package app.toollist2;

import app.vip.VipHttpClient;

class PreLoginModalRunnable implements Runnable {
    private final ToolListHttpClient activity;
    private final StringBuilder message;

    PreLoginModalRunnable(ToolListHttpClient activity, StringBuilder message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // The flag is raised before the request starts, on whichever thread runs this.
        VipHttpClient.busy = true;
        activity.httpGet(ApiCommand.PreLoginModal, message.toString());
    }
}
