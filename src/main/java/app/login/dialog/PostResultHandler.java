/*
 * Runs on the thread that owns this Handler and sends the results of POST requests to
 * HttpAuthClient. A success passes "AuthValue" to dispatchResponse. An error reports -1001 with
 * the HTTP status text, an exception reports -1000 with the exception text, and any unknown result
 * type reports -100099 to loginListener.
 */
package app.login.dialog;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PostResultHandler extends Handler {
    final HttpAuthClient owner;
    PostResultHandler(HttpAuthClient client) { owner = client; }

    @Override
    public void handleMessage(Message message) {
        switch (HttpAuthClient.ResultType.fromCode(message.getData().getInt("Code"))) {
            case PostSuccess: {
                int code = message.getData().getInt("AuthType");
                String response = message.getData().getString("AuthValue");
                app.dialog.DebugLog.info("NPhttpLog", "cmdstr = " + response);
                try {
                    owner.dispatchResponse(code, response);
                } catch (Exception e) {
                    // Parse or dispatch failures are only logged, and no result is sent to
                    // loginListener.
                    Log.d("NPhttpLog", e.toString());
                }
                break;
            }
            case PostError:
                // The request type comes from "AuthType", so the listener can tell which POST
                // failed.
                owner.loginListener.onResult(-1001, message.getData().getString("AuthStatusCode"), "", message.getData().getInt("AuthType"));
                break;
            case PostException:
                owner.loginListener.onResult(-1000, message.getData().getString("AuthException"), "", message.getData().getInt("AuthType"));
                break;
            default:
                // An unknown result code has no request type, so -1 is reported instead.
                owner.loginListener.onResult(-100099, "error", "", -1);
                break;
        }
    }
}
