/*
 * Refreshes the client's transfer progress from its start and end times when message code 888
 * arrives; every message, 888 included, is then passed to the base Handler.
 */
package app.login.dialog;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler {
    final AldaTiaClient owner;

    PageHandler(AldaTiaClient owner) {
        this.owner = owner;
    }

    @Override
	public void handleMessage(Message message) {
        if(message.what == 888) {
            AldaTiaClient client = this.owner;
            client.updateTransferProgress(client.startTime, this.owner.endTime);
        }

        super.handleMessage(message);

    }

}
