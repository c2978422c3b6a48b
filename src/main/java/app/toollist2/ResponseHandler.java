/*
 * Turns the result messages posted by LoginClient.sendRequest into StatusCallback calls on this
 * handler's thread, switching on the bundle's "Code" entry.
 */
package app.toollist2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ResponseHandler extends Handler {
    final LoginClient client;

    ResponseHandler(LoginClient client) {
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1 passes the body to parseResponse, 2 maps to -1001 with the status text, and 3
        // maps to -1000. Any other value maps to -100099, including a bundle without Code, since
        // getInt then yields 0.
        switch (msg.getData().getInt("Code")) {
            case 1:
                String cmdstr = msg.getData().getString("ToolValue");
                Log.i("NPhttpLog", "cmdstr = " + cmdstr);
                try {
                    this.client.parseResponse(cmdstr);
                    System.out.println("getDtaFromJSON--------");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                this.client.callback.onStatus(-1001, msg.getData().getString("ToolStatusCode"), "");
                return;
            case 3:
                this.client.callback.onStatus(-1000, msg.getData().getString("ToolException"), "");
                return;
            default:
                this.client.callback.onStatus(-100099, "error", "");
                return;
        }
    }
}
