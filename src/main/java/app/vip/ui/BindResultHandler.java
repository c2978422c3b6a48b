/*
 * Handles a pre-login modal result for a VipPanel: it dismisses the progress helper if showing,
 * then, only on code 1, stores state and payload, parses them and shows the gift view.
 */
package app.vip.ui;

import app.toollist2.ToolListHttpClient;

class BindResultHandler implements ToolListHttpClient.PreLoginModalCallback {
    final VipPanel page;

    BindResultHandler(VipPanel page) {
        this.page = page;
    }

    @Override
    public void onResult(int code, String message, String extra, int state) {
        if (page.helper != null && page.helper.isShowing()) {
            page.helper.dismiss();
        }
        if (code == 1) {
            page.state = state;
            page.jsonData = extra;
            page.parseGiftData(page.jsonData, page.state);
            page.showGiftView();
        }
    }
}
