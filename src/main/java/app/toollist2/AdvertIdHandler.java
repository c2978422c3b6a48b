/*
 * Hands the advertising ID from a message's "advertId" bundle entry to LoginClient.startLogin on
 * the handler's thread.
 */
package app.toollist2;

import android.os.Handler;
import android.os.Message;

class AdvertIdHandler extends Handler {
    final LoginClient client;

    AdvertIdHandler(LoginClient client) {
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.client.startLogin(msg.getData().getString("advertId"));
    }
}
