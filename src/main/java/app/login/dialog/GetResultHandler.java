/*
 * Runs on the thread that owns this Handler and handles the results of GET requests made by
 * HttpAuthClient. Messages carry "Code", "AuthType" and "AuthValue" in their data bundle. A
 * success passes the body to dispatchResponse. Errors and exceptions are reported with code 2000
 * only for the helmet or tool-list request types. Every other result type, and errors for other
 * request types, are dropped.
 */
package app.login.dialog;

import android.os.Handler;
import android.os.Message;

class GetResultHandler extends Handler {
    final HttpAuthClient owner;
    GetResultHandler(HttpAuthClient client) { owner = client; }

    @Override
    public void handleMessage(Message message) {
        // ResultType.fromCode maps the integer "Code" entry to a case; a message without that
        // entry reads as 0.
        switch (HttpAuthClient.ResultType.fromCode(message.getData().getInt("Code"))) {
            case GetSuccess: {
                int authType = message.getData().getInt("AuthType");
                String response = message.getData().getString("AuthValue");
                app.dialog.DebugLog.info("NPhttpLog", "helmetCmdstr = " + response);
                try {
                    // Exceptions from dispatchResponse are printed and swallowed, so a bad
                    // response never reaches a listener here.
                    owner.dispatchResponse(authType, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case GetError: {
                int authType = message.getData().getInt("AuthType");
                // GetHelmetInfo (code 11) goes to helmetListener; for example, an error with
                // AuthValue "timeout" reports 2000 with the message "System Error timeout".
                if (authType == RequestType.GetHelmetInfo.getCode()) {
                    owner.helmetListener.onResult(2000, "System Error " + message.getData().getString("AuthValue"), message.getData().getString("AuthValue"), authType);
                } else if (authType == RequestType.GetToolListState.getCode() || authType == RequestType.GetToolListBookmark.getCode()) {
                    owner.toolListStateListener.onResult(2000, "System Error " + message.getData().getString("AuthValue"), message.getData().getString("AuthValue"), authType);
                }
                break;
            }
            case GetException: {
                int authType = message.getData().getInt("AuthType");
                if (authType == RequestType.GetHelmetInfo.getCode()) {
                    // An exception uses the fixed message "System Exception" and passes AuthValue
                    // unchanged as the third argument.
                    owner.helmetListener.onResult(2000, "System Exception", message.getData().getString("AuthValue"), authType);
                } else if (authType == RequestType.GetToolListState.getCode() || authType == RequestType.GetToolListBookmark.getCode()) {
                    owner.toolListStateListener.onResult(2000, "System Exception", message.getData().getString("AuthValue"), authType);
                }
                break;
            }
            default:
                break;
        }
    }
}
