/*
 * Routes HTTP replies for ToolListFragment2 by result code, then by command id. On code 1,
 * member-list titles go to parseToolInfo and fast-login replies go to openUrlFromJson; success for
 * any other command is ignored.
 */
package app.announcement.ui;

import android.util.Log;
import app.toollist2.ApiCommand;
import app.toollist2.ToolListHttpClient;

class ContentCallback implements ToolListHttpClient.FastLoginCallback {

    final ToolListFragment2 fragment;

    ContentCallback(ToolListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, String message, String param, int commandId) {
        switch (code) {
            case 1:// handle success access
                if (commandId == ApiCommand.GetMemberListItemTitle.getValue()) {
                    fragment.parseToolInfo(param, commandId);
                } else if (commandId == ApiCommand.FastLogin.getValue()) {
                    fragment.openUrlFromJson(param, commandId);
                }
                break;
            default:
                // A toast must be shown from the UI thread, so any non-1 code is posted through
                // runOnUiThread together with the failing command and code.
                fragment.activity.runOnUiThread(new LoginErrorToast(this, commandId, code));
                Log.d("ContentValues", "callback code default");
                break;

        }
    }
}
