/*
 * Handles the callback that fires when consuming an in-app purchase finishes, and picks the next
 * step from state on the shared billing activity. A disposed helper ends with a log only, and a
 * failed consumption finishes the activity with RESULT_ERROR. A successful one goes one of two
 * ways, decided by `busy`. When `busy` is false it launches a new purchase flow for `itemId`. When
 * `busy` is true it sends the purchase to receipt verification. PurchaseFinishedListener sets
 * `busy` to true before it calls consumeAsync, so a consumption it started leads to verification.
 */
package com.aldatia.niceplaygb;

import app.iab.IabHelper;
import app.iab.IabResult;
import app.iab.Purchase;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
    final AldaTiaGBillingV3 billing;

    ConsumeFinishedListener(AldaTiaGBillingV3 billing2) {
        this.billing = billing2;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        Logger.debug("Consumption finished. Purchase: " + purchase + ", result: " + result);
        AldaTiaGBillingV3.startPurchaseTask("OnConsumeFinishedListener", this.billing.tradeId, "Log", "ConsumeFinished start");
        // A null helper stops the flow here with logging only, and no finish result is delivered
        // from this branch.
        if (this.billing.iabHelper == null) {
            Logger.error("if we were disposed of in the meantime, quit.");
            AldaTiaGBillingV3.startPurchaseTask("OnConsumeFinishedListener", this.billing.tradeId, "Log", "mHelper == null");
        } else if (result.isSuccess()) {
            Logger.debug("Consumption successful. Provisioning.");
            // `busy` false means this consumption was not started by PurchaseFinishedListener, so
            // the requested item is bought afresh.
            if (!this.billing.busy) {
                if (this.billing.progressDialog != null) {
                    this.billing.progressDialog.dismiss();
                }
                // The trade id travels as the purchase flow's extra string, and a null id is sent
                // as an empty string.
                String args = this.billing.tradeId == null ? "" : this.billing.tradeId;
                try {
                    this.billing.iabHelper.launchPurchaseFlow(this.billing, this.billing.itemId, this.billing.requestCodeBase, this.billing.purchaseFinishedListener, args);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    AldaTiaGBillingV3.startPurchaseTask("OnConsumeFinishedListener", this.billing.tradeId, "Exception", e.toString());
                    e.printStackTrace();
                }
            } else {
                this.billing.verifyReceipt(purchase);
            }
        } else {
            AldaTiaGBillingV3.startPurchaseTask("OnConsumeFinishedListener", this.billing.tradeId, "Log", "Error while consuming: " + result);
            Logger.error("Error while consuming: " + result);
            this.billing.finishWithResult(AldaTiaGBillingV3.RESULT_ERROR, "Error while consuming: " + result);
        }
        Logger.debug("End consumption flow.");
    }
}
