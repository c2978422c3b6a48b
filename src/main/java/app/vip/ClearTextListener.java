/*
 * Empties the host dialog's e-mail field when clicked and leaves all other survey state as it is.
 */
package app.vip;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final VipSurveyDialog host;

    ClearTextListener(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.emailEdit.setText("");
    }
}
