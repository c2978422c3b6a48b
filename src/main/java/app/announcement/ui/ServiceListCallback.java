/*
 * Receives the result of the bind page that ServiceOpenClickListener adds to the fragment. Code 0
 * removes that page and unlocks the question list. Code 899 continues the flow of the entry last
 * tapped, found through selectedIndex. Other codes change nothing.
 */
package app.announcement.ui;

import app.toollist2.ApiCommand;
import app.vip.ProgressDialogs;
import app.vip.ui.BindPage;

class ServiceListCallback implements BindPage.Callback {

    final ServiceOpenClickListener listener;

    ServiceListCallback(ServiceOpenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String message) {
        if (code == 0) {
            listener.fragment.rootLayout.removeView(listener.fragment.emptyView);
            listener.fragment.questionListLayout.setChildClickable(true);
        } else if (code == 899) {
            // Bodies are compared with equals here, so the case must match exactly, unlike in
            // ServiceItemClickListener.
            if (listener.fragment.toolList.get(listener.fragment.selectedIndex).getBody().equals("CSQuery")) {
                // The bind page is removed only while it is still attached, and layer 3 opens
                // after that.
                if (listener.fragment.emptyView.getParent() == listener.fragment.rootLayout) {
                    listener.fragment.rootLayout.removeView(listener.fragment.emptyView);
                }
                listener.fragment.createLayer(3);
            } else if (listener.fragment.toolList.get(listener.fragment.selectedIndex).getBody().equals("BananaCS")) {
                // The same blocking progress dialog as in the click listener;
                // CustomerServiceCallback dismisses it when the CSQuestionType reply arrives.
                listener.fragment.languageHelper = null;
                listener.fragment.languageHelper = ProgressDialogs.create(listener.fragment.activity);
                listener.fragment.languageHelper.setCancelable(false);
                listener.fragment.languageHelper.show();

                listener.fragment.requestPage(ApiCommand.CSQuestionType, -1);
            }
        }
    }
}
