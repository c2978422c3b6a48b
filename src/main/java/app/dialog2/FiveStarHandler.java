/*
 * Receives the results that FiveStarManager.httpGet posts, on the Looper thread that created the
 * manager, and passes the request type code and response text to handleResult; exceptions are
 * printed and swallowed.
 */
package app.dialog2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class FiveStarHandler extends Handler {
    final FiveStarManager owner;

    FiveStarHandler(FiveStarManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        int type = message.getData().getInt("FiveStarType");
        String value = message.getData().getString("FiveStarValue");
        Log.i("NPFiveStarLog", "cmdstr = " + value);

        try {
            this.owner.handleResult(type, value);
            System.out.println("getDtaFromJSON--------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
