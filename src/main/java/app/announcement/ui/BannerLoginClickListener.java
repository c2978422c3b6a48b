/*
 * Shows the one-click login dialog from the banner page. If neither a GooglePlay nor an FB entry
 * is saved, it shows a single-button notice. Otherwise it shows a two-button dialog whose confirm
 * button starts the fast-login request through FastLoginConfirmListener2.
 */
package app.announcement.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.toollist2.ConfirmDialog;
import app.dialog.ResourceUtils;

class BannerLoginClickListener implements View.OnClickListener {
    final ToollistBannerFragment owner;

    BannerLoginClickListener(ToollistBannerFragment toollistBannerFragment) {
        this.owner = toollistBannerFragment;
    }

    @Override
    public void onClick(View view) {
        Log.i("ToollistBannerPage", "one click login in banner");
        ConfirmDialog confirmDialog;
        // The two-button path is taken when either provider reports 1. Only when both return
        // something other than 1 does the notice appear.
        if (this.owner.isItemSaved("GooglePlay") != 1 && this.owner.isItemSaved("FB") != 1) {
            ConfirmDialog confirmDialog2 = new ConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", ResourceUtils.getStringValue(this.owner.activity, "web_password_none2"));
            bundle.putString("canterbtn", ResourceUtils.getStringValue(this.owner.activity, "to_browser_btn_1"));
            confirmDialog2.setArguments(bundle);
            // The neutral listener has an empty body, so the button triggers no extra action.
            confirmDialog2.setNeutralListener(new LoginDialogNoneListener2(this));
            confirmDialog = confirmDialog2;
        } else {
            ConfirmDialog confirmDialog3 = new ConfirmDialog();
            Bundle bundle2 = new Bundle();
            bundle2.putString("content", ResourceUtils.getStringValue(this.owner.activity, "to_browser_dialog_content"));
            bundle2.putString("leftbtn", ResourceUtils.getStringValue(this.owner.activity, "to_browser_btn_1"));
            bundle2.putString("rightbtn", ResourceUtils.getStringValue(this.owner.activity, "to_browser_btn_2"));
            confirmDialog3.setArguments(bundle2);
            // Not cancelable, so the user must pick one of the two buttons to leave the dialog.
            confirmDialog3.setCancelable(false);
            confirmDialog3.setNegativeListener(new DismissDialogListener22(this, confirmDialog3));
            confirmDialog3.setPositiveListener(new FastLoginConfirmListener2(this, confirmDialog3));
            confirmDialog = confirmDialog3;
        }
        // Both branches end here, so exactly one dialog is shown per click, under the same tag.
        confirmDialog.show(this.owner.activity.getFragmentManager(), "TAG");
    }
}
