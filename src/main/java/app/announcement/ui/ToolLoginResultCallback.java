/*
 * Handles the pre-login modal response for the banner fragment. It first removes any progress
 * indicator. For statuses 1 and -103 it stores the message in the static defaultText and shows the
 * single or list view by banner mode. For -1 and -2 it shows the status text as a long toast, and
 * it ignores other statuses.
 */
package app.announcement.ui;

import android.widget.Toast;
import app.toollist2.ToolListHttpClient;

class ToolLoginResultCallback implements ToolListHttpClient.PreLoginModalCallback{
    final ToollistBannerFragment owner;

    ToolLoginResultCallback(ToollistBannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int statusCode, String status, String message,int callbackCode) {
        // The bar and its container are removed together and the field is nulled, so a later
        // response skips this block.
        if (owner.progressBar != null) {
            owner.rootLayout.removeView(owner.progressBar);
            owner.rootLayout.removeView(owner.progressContainer);
            owner.progressBar = null;
        }
        switch (statusCode) {
            case 1:
                // Status 1 sets refreshInterval to 1 and -103 sets it to 0; otherwise the two
                // cases take the same path.
                owner.refreshInterval = 1;
                ToollistBannerFragment.defaultText = message;
                // Mode 2 shows the single view and modes 1, 3 and 4 the list; any other mode, such
                // as 0, shows neither.
                if (owner.bannerMode == 2)
                    owner.showSingleView();
                if (owner.bannerMode == 1 || owner.bannerMode == 3
                        || owner.bannerMode == 4) {
                    owner.showListView();
                }
                break;
            case -103:
                owner.refreshInterval = 0;
                ToollistBannerFragment.defaultText = message;
                if (owner.bannerMode == 2)
                    owner.showSingleView();
                if (owner.bannerMode == 1 || owner.bannerMode == 3
                        || owner.bannerMode == 4) {
                    owner.showListView();
                }
                break;
            case -2:
                Toast.makeText(owner.activity, status, Toast.LENGTH_LONG)
                        .show();
                break;
            case -1:
                Toast.makeText(owner.activity, status, Toast.LENGTH_LONG)
                        .show();
                break;
            default:
                break;
        }
    }
}
