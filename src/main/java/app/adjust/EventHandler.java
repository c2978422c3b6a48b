/*
 * Receives httpGet's result Messages on the Looper thread that created the client and, by their
 * Code, hands the text to AdjustClient.parseResponse, which reaches the mode listener.
 */
package app.adjust;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class EventHandler extends Handler {
    final AdjustClient owner;

    EventHandler(AdjustClient owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // Code 1 marks an HTTP 200 body and 2 or 3 a failure; a missing key reads as 0 and falls
        // to the default branch.
        int code = message.getData().getInt("Code");
        String eventValue;
        switch(code) {
            case 1:
                eventValue = message.getData().getString("EventValue");
                if (!AdjustClient.quiet) {
                    Log.i(this.owner.logTag, "Cmdstr = " + eventValue);
                    Log.d(this.owner.logTag, "code = " + code);
                }

                try {
                    this.owner.parseResponse(code, eventValue);
                    // Set after the first handled response, so from then on every client skips the
                    // logging guarded by quiet.
                    AdjustClient.quiet = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Code 2 carries the non-200 text "Get Error : <status>" and code 3 the exception text,
            // not JSON, so parsing either lands in the DataParseError path and reaches the mode
            // listener.
            case 2:
            case 3:
                eventValue = message.getData().getString("EventValue");
                if (!AdjustClient.quiet) {
                    Log.i(this.owner.logTag, "errorCmdstr = " + eventValue);
                }

                try {
                    this.owner.parseResponse(code, eventValue);
                    AdjustClient.quiet = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Unknown codes are only logged, and no listener is notified.
            default:
                Log.d(this.owner.logTag, "code = " + code);
        }

    }
}
