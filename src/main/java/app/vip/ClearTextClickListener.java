/*
 * Click handler that empties the owning survey dialog's nickname field.
 */
package app.vip;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    ClearTextClickListener(VipSurveyDialog owner){this.owner = owner;}
    final VipSurveyDialog owner;
    @Override
    public void onClick(View v) {
        owner.nicknameEdit.setText("");
    }
}
