/*
 * Handler that turns the "Code" in each message's bundle into a call on the owning client. Code 1
 * hands the tool type and "ToolValue" text to handleResponse. Codes 2 and 3 report -1001 and -1000
 * through dispatchCallback. Anything else reports -100099 with tool type -1. Every branch reads
 * its text from the "ToolValue" key.
 */
package app.toollist2;

import android.os.Handler;
import android.os.Message;

import app.dialog.DebugLog;

class ToolValueMessageHandler extends Handler {
    private final ToolListHttpClient activity;

    ToolValueMessageHandler(ToolListHttpClient activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A missing "Code" entry reads as 0 and falls through to the default branch.
        switch (msg.getData().getInt("Code")) {
            case 1: {
                int toolType = msg.getData().getInt("ToolType");
                String cmdstr = msg.getData().getString("ToolValue");
                DebugLog.info("ToollistLog", "cmdstr = " + cmdstr);
                // A failure inside handleResponse is only printed, and no dispatchCallback follows
                // for that message.
                try {
                    activity.handleResponse(toolType, cmdstr);
                    System.out.println("getDtaFromJSON--------");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2:
                activity.dispatchCallback(-1001,
                        msg.getData().getInt("ToolType"), msg.getData().getString("ToolValue"));
                break;
            case 3:
                activity.dispatchCallback(-1000,
                        msg.getData().getInt("ToolType"), msg.getData().getString("ToolValue"));
                break;
            default:
                activity.dispatchCallback(-100099, -1, "error");
        }
    }

}
