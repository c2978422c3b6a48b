/*
 * Each click creates a fresh BillingHelper bound to the owning fragment's activity and immediately
 * starts its connection.
 */
package app.announcement.ui;

import android.view.View;
import com.aldatia.niceplaygb.BillingHelper;

class AldaTiaClickListener implements View.OnClickListener {
    final ToolListFragment2 owner;

    AldaTiaClickListener(ToolListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BillingHelper billingHelper = new BillingHelper(this.owner.activity);
        billingHelper.connect();
    }
}
