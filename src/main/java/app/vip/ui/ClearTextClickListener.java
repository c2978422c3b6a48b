/*
 * Clears the BindPage email field on click and leaves every other field of the form as it was.
 */
package app.vip.ui;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final /* synthetic */ BindPage form;

    ClearTextClickListener(BindPage form) {
        this.form = form;
    }

    public void onClick(View v) {
        this.form.emailField.setText("");
    }
}
