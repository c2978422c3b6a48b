/*
 * Opens the login view for the GetWebAccountLogin command and sends a LoginPassward tracking
 * event. It matches PasswordLoginClickListener except for the event name it sends.
 */
package app.announcement.ui;

import android.view.View;
import app.dialog.FiveStarTracker;
import app.toollist2.ApiCommand;

class WebAccountLoginClickListener implements View.OnClickListener {
    final ToolListFragment2 owner;

    WebAccountLoginClickListener(ToolListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLogin(owner.activity, ApiCommand.GetWebAccountLogin);
        FiveStarTracker.trackFiveStar(owner.activity, "LoginPassward", "Member");
    }
}
