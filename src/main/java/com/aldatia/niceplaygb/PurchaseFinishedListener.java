/*
 * Handles the result of the purchase flow through two independent checks that both run on every
 * call. The first check runs on success with a trade id. It fetches the ad id in the background,
 * and PurchaseSubmitter then saves the purchase data to TradeStore. The second check decides the
 * outcome. A missing helper, a failed result or a failed authenticity check each finish with
 * RESULT_ERROR. Otherwise a matching SKU sets `busy` and is either verified directly or consumed
 * first, and that consumption reaches verifyReceipt through ConsumeFinishedListener.
 */
package com.aldatia.niceplaygb;

import android.os.Bundle;

import app.iab.IabHelper;
import app.iab.IabResult;
import app.iab.Purchase;
import app.login.dialog.EncryptedPrefs;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    final AldaTiaGBillingV3 billing;

    PurchaseFinishedListener(AldaTiaGBillingV3 billing2) {
        this.billing = billing2;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Logger.debug("Purchase finished: " + result + ", purchase: " + purchase);
        AldaTiaGBillingV3.startPurchaseTask("OnIabPurchaseFinishedListener", this.billing.tradeId, "Log", "PurchaseFinished start");
        // Success with a null trade id is only logged, and execution still continues into the
        // second check below.
        if (result.isSuccess() && this.billing.tradeId == null) {
            Logger.error("Trade id is null");
            AldaTiaGBillingV3.startPurchaseTask("verifyReceipt", this.billing.tradeId, "Log", "Trade id is null");
        } else if (result.isSuccess()) {
            // fetchAsync returns before the ad id is known, so PurchaseSubmitter may save the
            // trade after the rest of this method has finished.
            AdIdHelper helper = new AdIdHelper();
            helper.init(this.billing, new PurchaseSubmitter(this, purchase));
            helper.fetchAsync();
        }
        if (this.billing.iabHelper == null) {
            Logger.error("helper is null");
            this.billing.finishWithResult(AldaTiaGBillingV3.RESULT_ERROR, "helper is null");
            AldaTiaGBillingV3.startPurchaseTask("OnIabPurchaseFinishedListener", this.billing.tradeId, "Log", "helper is null");
        } else if (result.isFailure()) {
            new BillingHelper(this.billing).connect();
            Logger.error("Error purchasing: " + result);
            this.billing.finishWithResult(AldaTiaGBillingV3.RESULT_ERROR, "Error purchasing: " + result);
            AldaTiaGBillingV3.startPurchaseTask("OnIabPurchaseFinishedListener", this.billing.tradeId, "Log", "Error purchasing: " + result);
        } else if (!AldaTiaGBillingV3.runAndReport(purchase)) {
            Logger.error("Error purchasing. Authenticity verification failed.");
            this.billing.finishWithResult(AldaTiaGBillingV3.RESULT_ERROR, "Error purchasing. Authenticity verification failed.");
        } else {
            Logger.debug("Purchase successful.");
            String uid = EncryptedPrefs.getUid(this.billing, true);
            Bundle paymentResultBundle = new Bundle();
            paymentResultBundle.putString("UID", uid);
            paymentResultBundle.putString("9spaymentid", this.billing.tradeId);
            this.billing.billingPayment.trackEventWithBundle("EventBillingServerBack", paymentResultBundle);
            // Only the SKU this activity requested is consumed or verified; any other SKU is just
            // reported to the server log.
            if (purchase.getSku().equals(this.billing.itemId)) {
                Logger.debug("Purchase is gas. Starting gas consumption. purchase.getSku() = " + purchase.getSku());
                // Setting `busy` before consumeAsync makes ConsumeFinishedListener verify the
                // receipt instead of launching another purchase flow.
                this.billing.busy = true;
                try {
                    // Subscriptions are verified directly; other items are consumed first.
                    if (purchase.getItemType().equals("subs")) {
                        this.billing.verifyReceipt(purchase);
                    } else {
                        this.billing.iabHelper.consumeAsync(purchase, this.billing.consumeFinishedListener);
                    }
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            } else {
                AldaTiaGBillingV3.startPurchaseTask("OnIabPurchaseFinishedListener", this.billing.tradeId, "Log", "Purchase successful but !purchase.getSku().equals(mItemId)");
            }
        }
    }
}
