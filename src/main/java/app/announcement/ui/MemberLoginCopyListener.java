/*
 * Copies the current text of the fragment's password field to the clipboard under the label
 * MemberLoginCopy, even when that text is empty.
 */
package app.announcement.ui;

import android.view.View;

class MemberLoginCopyListener implements View.OnClickListener {
    final ToolListFragment2 owner;

    MemberLoginCopyListener(ToolListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.copyToClipboard("MemberLoginCopy",owner.passwordText.getText().toString());
    }
}
