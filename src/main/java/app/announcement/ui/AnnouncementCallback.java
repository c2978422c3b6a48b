package app.announcement.ui;

import android.util.Log;

import app.toollist2.ApiCommand;
import app.toollist2.ToolListHttpClient;

/**
 * Sends announcement list results to the first or second board parser, by request type.
 */
class AnnouncementCallback implements ToolListHttpClient.AnnouncementCallback {

    final BoardFragment owner;

    AnnouncementCallback(BoardFragment boardFragment) {
        this.owner = boardFragment;
    }


    @Override
    public void onResult(int i, String str, String str2, int i2) {
        // Only result code 1 is parsed; other codes are logged, and other request types are
        // ignored.
        if (i != 1) {
            Log.d(this.owner.logTag, "callback code default");
        } else if (i2 == ApiCommand.GetAnnouncementListMainPage.getValue()) {
            this.owner.parseFirstBoard(str2, i2);
        } else if (i2 == ApiCommand.GetAnnouncementListSecondPage.getValue()) {
            this.owner.parseSecondBoard(str2, i2);
        }
    }
}
