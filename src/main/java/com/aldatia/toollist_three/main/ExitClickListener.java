/*
 * Click handler for an exit control, which finishes the tool list activity just as the close
 * handler does.
 */
package com.aldatia.toollist_three.main;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final NPToolListActivity activity;

    ExitClickListener(NPToolListActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
