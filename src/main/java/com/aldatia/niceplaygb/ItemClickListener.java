/*
 * Click handler that ends the billing activity, passing finishWithResult the result code and
 * message that were fixed when the listener was built.
 */
package com.aldatia.niceplaygb;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AldaTiaGBillingV3 billing;
    final int code;
    final String message;

    ItemClickListener(AldaTiaGBillingV3 billing2, int resultCode, String theMessage) {
        this.billing = billing2;
        this.code = resultCode;
        this.message = theMessage;
    }

    @Override
    public void onClick(View v) {
        this.billing.finishWithResult(this.code, this.message);
    }
}
