/*
 * Raises the shared HttpAuthClient.busy flag, then issues the VVIP discount-info GET through the
 * given client. The builder's text is read when run executes, not at construction.
 */
package app.toollist2;

import app.login.dialog.HttpAuthClient;

class DiscountInfoRunnable implements Runnable
{
    final ToolListHttpClient service;
    final StringBuilder builder;

    DiscountInfoRunnable(ToolListHttpClient service, StringBuilder builder)
    {
        this.service = service;
        this.builder = builder;
    }

    @Override
    public void run()
    {
        HttpAuthClient.busy = true;
        service.httpGet(ApiCommand.GameToolsVVIPNewDiscountInfo, builder.toString());
    }
}
