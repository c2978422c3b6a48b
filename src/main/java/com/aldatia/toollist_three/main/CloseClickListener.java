/*
 * Click handler that closes the tool list activity by calling finish on it.
 */
package com.aldatia.toollist_three.main;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final NPToolListActivity activity;

    CloseClickListener(NPToolListActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
