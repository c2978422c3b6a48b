/*
 * On click, opens VipPanel's btnUrlC through an ACTION_VIEW intent started from the panel's
 * activity, so a browser or another viewer handles it.
 */
package app.vip.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenPolicyClickListener implements View.OnClickListener {
    final /* synthetic */ VipPanel form;

    OpenPolicyClickListener(VipPanel form) {
        this.form = form;
    }

    public void onClick(View v) {
        this.form.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.form.btnUrlC)));
    }
}
