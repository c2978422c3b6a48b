/*
 * Routes announcement-list replies from the HTTP client back into the owning BoardFragment. The
 * request type returned with each reply decides which parse method receives the JSON.
 */
package app.announcement.ui;

import android.util.Log;

import app.toollist2.ApiCommand;
import app.toollist2.ToolListHttpClient;

class AnnouncementCallback implements ToolListHttpClient.AnnouncementCallback {

    final BoardFragment owner;

    AnnouncementCallback(BoardFragment boardFragment) {
        this.owner = boardFragment;
    }


    @Override
    public void onResult(int code, String message, String json, int type) {
        // Only code 1 counts as success. Any other code is just logged and the JSON is dropped. A
        // code-1 reply whose type matches neither page is silently ignored.
        if (code != 1) {
            Log.d(this.owner.logTag, "callback code default");
        } else if (type == ApiCommand.GetAnnouncementListMainPage.getValue()) {
            this.owner.parseFirstBoard(json, type);
        } else if (type == ApiCommand.GetAnnouncementListSecondPage.getValue()) {
            this.owner.parseSecondBoard(json, type);
        }
    }
}
