/*
 * Positive-button handler of the banner browser dialog: it tracks the click, opens the URL with an
 * external viewer and dismisses the dialog.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import app.toollist2.ConfirmDialog;

class OpenUrlDialogListener implements ConfirmDialog.PositiveListener {
    final ToollistBannerFragment page;
    final String url;
    final ConfirmDialog dialog;

    OpenUrlDialogListener(ToollistBannerFragment page, String url, ConfirmDialog dialog) {
        this.page = page;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The banner mode goes to the tracker as a decimal string, together with the fixed type
        // "2" and the URL.
        String type = Integer.toString(page.bannerMode);
        page.trackToollistClick("2", url, type);
        String targetUrl = url;
        if (!targetUrl.contains("http")) {
            targetUrl = "http://" + targetUrl;
        }
        ToollistBannerFragment.shouldShowBanner = true;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
        page.startActivity(intent);
        this.dialog.dismiss();
    }
}
