/*
 * Handles a click on a question-type row. Unless the fragment reports a double click, it stores
 * that row's server and role ids, opens layer 5, then requests the service form for the role id;
 * CustomerServiceCallback sends the reply to parseFormData.
 */
package app.announcement.ui;

import android.view.View;
import app.toollist2.ApiCommand;

class ServiceLinkClickListener implements View.OnClickListener {
    final int index;

    final ToolListFragment fragment;

    ServiceLinkClickListener(ToolListFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isDoubleClick()) {
            // Column 0 of each questionTypes row is used as the server id and column 1 as the role
            // id.
            fragment.serverId = fragment.questionTypes[index][0];
            fragment.roleId = fragment.questionTypes[index][1];

            fragment.createLayer(5);
            fragment.requestPageWithParams(ApiCommand.GetCustomerServicesInfo, -1, "", fragment.roleId);

        }
    }
}
