/*
 * On click, opens VipPanel's btnUrlA through an ACTION_VIEW intent started from the panel's
 * activity, and the system picks the handling app.
 */
package app.vip.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenAgreementClickListener implements View.OnClickListener {
    final /* synthetic */ VipPanel form;

    OpenAgreementClickListener(VipPanel form) {
        this.form = form;
    }

    public void onClick(View v) {
        Intent it = new Intent("android.intent.action.VIEW", Uri.parse(this.form.btnUrlA));
        this.form.activity.startActivity(it);
    }
}
