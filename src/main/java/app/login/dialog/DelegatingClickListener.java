package app.login.dialog;

import android.view.View;

/**
 * Forwards clicks to the dialog's click listener when one is set.
 */
class DelegatingClickListener implements View.OnClickListener {
    final TransferDialog2 target;
    DelegatingClickListener(TransferDialog2 target) { this.target = target; }

    @Override
    public void onClick(View v) {
        // Read at click time, so a listener set later still fires. With null, the click is
        // dropped.
        if ( target.clickListener != null) target.clickListener.onClick(v);
    }
}
