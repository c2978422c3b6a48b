/*
 * Sets the auth client's static busy flag, then sends a GetToolListBookmark GET using the
 * builder's current text, which is read when the runnable runs.
 */
package app.login.dialog;

/** 工具列表書籤的 Runnable */
class ToolListBookmarkRunnable implements Runnable {

    final HttpAuthClient loginManager;
    final StringBuilder messageBuilder;

    ToolListBookmarkRunnable(HttpAuthClient loginManager, StringBuilder messageBuilder) {
        this.loginManager = loginManager;
        this.messageBuilder = messageBuilder;
    }

    @Override
    public void run() {
        HttpAuthClient.busy = true;
        loginManager.sendGet(RequestType.GetToolListBookmark, messageBuilder.toString());
    }
}
