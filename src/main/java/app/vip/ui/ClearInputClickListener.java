/*
 * Empties the nickname field when its clear button is tapped; nothing else on the page changes.
 */
package app.vip.ui;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final BindPage page;

    ClearInputClickListener(BindPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.nicknameField.setText("");
    }
}
