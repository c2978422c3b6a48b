/*
 * Sets the auth client's static busy flag, then sends a GetToolListState GET using the builder's
 * current text, which is read when the runnable runs.
 */
package app.login.dialog;

/** 工具列表狀態的 Runnable */
class ToolListStateRunnable implements Runnable {

    final HttpAuthClient loginManager;
    final StringBuilder messageBuilder;

    ToolListStateRunnable(HttpAuthClient loginManager, StringBuilder messageBuilder) {
        this.loginManager = loginManager;
        this.messageBuilder = messageBuilder;
    }

    @Override
    public void run() {
        HttpAuthClient.busy = true;
        loginManager.sendGet(RequestType.GetToolListState, messageBuilder.toString());
    }
}
