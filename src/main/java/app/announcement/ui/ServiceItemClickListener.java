/*
 * Handles a tap on one entry of the customer-service menu. The tapped view's tag is an index into
 * toolList, and that entry's body, compared without case, picks the action. Webview opens layer 3.
 * BananaCS and CSQuery first need a GooglePlay or FB history entry; then they show a blocking
 * progress dialog and send a request whose reply CustomerServiceCallback handles. Without such
 * history, the list is unlocked and a notice dialog is shown instead.
 */
package app.announcement.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import app.toollist2.ApiCommand;
import app.toollist2.ConfirmDialog;
import app.dialog.ResourceUtils;
import app.vip.ProgressDialogs;

class ServiceItemClickListener implements View.OnClickListener {
    final LinearLayout container;
    final ToolListFragment fragment;

    ServiceItemClickListener(ToolListFragment fragment, LinearLayout container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // Children stay locked until the flow ends. DialogConfirmListener, ServiceListCallback,
        // WebViewCloseClickListener and the no-history branches below unlock them again.
        fragment.questionListLayout.setChildClickable(false);
        // The tag must hold an Integer index into toolList. selectedIndex keeps it so that
        // ServiceListCallback can read the same entry later.
        int index = (int) v.getTag();
        fragment.selectedIndex = index;

        Log.d(fragment.TAG, "Type : " + fragment.toolList.get(index).getBody());

        // handle WEBVIEW props
        if (fragment.toolList.get(index).getBody().compareToIgnoreCase("Webview") == 0) {
            Log.d(fragment.TAG, "Language : " + fragment.getLocale(fragment.activity));
            Log.d(fragment.TAG, "Url : " + fragment.toolList.get(index).getFooter());
            fragment.pageTitle = fragment.toolList.get(index).getTitle();
            // The entry's title is stored in pageTitle before layer 3 opens.
            fragment.createLayer(3);
        } else if (fragment.toolList.get(index).getBody().compareToIgnoreCase("BananaCS") == 0) {
            // containsHistory must return exactly 1; either a GooglePlay or an FB entry is enough
            // to go on.
            if (fragment.containsHistory("GooglePlay") == 1 || fragment.containsHistory("FB") == 1) {
                fragment.pageTitle = fragment.toolList.get(index).getTitle();
                // The old dialog reference is dropped and a new non-cancelable one is shown.
                // CustomerServiceCallback dismisses it when the CSQuestionType reply arrives.
                fragment.languageHelper = null;
                fragment.languageHelper = ProgressDialogs.create(fragment.activity);
                fragment.languageHelper.setCancelable(false);
                fragment.languageHelper.show();

                fragment.requestPage(ApiCommand.CSQuestionType, -1);
            }else{
                // Clicks are unlocked before the notice appears so the list is usable once it
                // closes. The return below skips the container reset at the end.
                fragment.questionListLayout.setChildClickable(true);
                ConfirmDialog confirmDialog = new ConfirmDialog();
                Bundle args = new Bundle();
                args.putString("content", ResourceUtils.getStringValue(fragment.activity, "web_password_none2"));
                args.putString("canterbtn", ResourceUtils.getStringValue(fragment.activity, "to_browser_btn_1"));
                confirmDialog.setArguments(args);
                confirmDialog.setNeutralListener(new DialogNoopListener2(this));
                confirmDialog.show(fragment.activity.getFragmentManager(), "TAG");
                return;
            }
        } else if (fragment.toolList.get(index).getBody().compareToIgnoreCase("CSQuery") == 0) {
            if (fragment.containsHistory("GooglePlay") == 1 || fragment.containsHistory("FB") == 1) {
                Log.d(fragment.TAG, "Language : " + fragment.getLocale(fragment.activity));
                Log.d(fragment.TAG, "Url : " + fragment.toolList.get(index).getFooter());
                fragment.pageTitle = fragment.toolList.get(index).getTitle();
                fragment.languageHelper = null;
                fragment.languageHelper = ProgressDialogs.create(fragment.activity);
                fragment.languageHelper.setCancelable(false);
                fragment.languageHelper.show();

                // The CheckBinded reply decides the next step in CustomerServiceCallback: layer 3,
                // or the binding dialog.
                fragment.requestPage(ApiCommand.CheckBinded, -1);
            }else{
                // Same notice dialog as the BananaCS branch, but with its own neutral listener;
                // the return again skips the container reset.
                fragment.questionListLayout.setChildClickable(true);
                ConfirmDialog confirmDialog = new ConfirmDialog();
                Bundle args = new Bundle();
                args.putString("content", ResourceUtils.getStringValue(fragment.activity, "web_password_none2"));
                args.putString("canterbtn", ResourceUtils.getStringValue(fragment.activity, "to_browser_btn_1"));
                confirmDialog.setArguments(args);
                confirmDialog.setNeutralListener(new DialogNoopListener3(this));
                confirmDialog.show(fragment.activity.getFragmentManager(), "TAG");
                return;
            }
        }
        // Reached after Webview, after either request branch, and for any body that matches none
        // of the three names.
        container.setClickable(true);
    }
}
