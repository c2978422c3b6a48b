/*
 * Reads an AuthType index and AuthValue JSON from a Message and forwards them to
 * AdjustClient.dispatchCommand on the handler's thread.
 */
package app.adjust;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AuthHandler extends Handler {
    final AdjustClient owner;

    AuthHandler(AdjustClient owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        String authValue = message.getData().getString("AuthValue");
        int authType = message.getData().getInt("AuthType");
        System.out.println("HttpPostHandler get data----- " + authValue);

        try {
            // A missing AuthType reads as 0 and selects Login; an index outside the enum throws
            // and is only printed.
            this.owner.dispatchCommand(AdjustClient.RequestType.values()[authType], authValue);
            System.out.println("getDtaFromJSON--------");
            Log.i("1010", "1010");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
