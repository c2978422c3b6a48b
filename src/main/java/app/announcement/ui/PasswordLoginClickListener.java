/*
 * Opens the login view for the GetWebAccountLogin command in the fragment's activity, then sends a
 * LoginPassword tracking event with Member as its second label through FiveStarTracker.
 */
package app.announcement.ui;

import android.view.View;
import app.dialog.FiveStarTracker;
import app.toollist2.ApiCommand;

class PasswordLoginClickListener implements View.OnClickListener {
    final ToolListFragment2 owner;

    PasswordLoginClickListener(ToolListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLogin(owner.activity,ApiCommand.GetWebAccountLogin);
        FiveStarTracker.trackFiveStar(owner.activity, "LoginPassword", "Member");
    }
}
