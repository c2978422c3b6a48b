/*
 * Handler that reads a result code from each message's data bundle and turns it into a call on the
 * owning client. Code 1 passes the tool type and response text to handleResponse. Codes 2 and 3
 * report failures through dispatchCallback with -1001 and -1000. Any other code reports -100099
 * with tool type -1.
 */
package app.toollist2;

import android.os.Handler;
import android.os.Message;

import app.dialog.DebugLog;

class ToolListMessageHandler extends Handler {
    private final ToolListHttpClient activity;

    ToolListMessageHandler(ToolListHttpClient activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message with no "Code" entry reads as 0 and takes the default branch.
        switch (msg.getData().getInt("Code")) {
            case 1: {
                int toolType = msg.getData().getInt("ToolType");
                String cmdstr = msg.getData().getString("ToolValue");
                DebugLog.info("ToollistLog", "cmdstr = " + cmdstr);
                // Exceptions from handleResponse are printed and not rethrown, so they never reach
                // the Looper.
                try {
                    activity.handleResponse(toolType, cmdstr);
                    System.out.println("getDtaFromJSON--------");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2:
                // Status failures carry the "ToolStatusCode" string, while case 3 carries
                // "ToolException"; a missing key passes null.
                activity.dispatchCallback(-1001,
                        msg.getData().getInt("ToolType"), msg.getData().getString("ToolStatusCode"));
                break;
            case 3:
                activity.dispatchCallback(-1000,
                        msg.getData().getInt("ToolType"), msg.getData().getString("ToolException"));
                break;
            default:
                activity.dispatchCallback(-100099, -1, "error");
        }
    }

}
