/*
 * Runs once an ad id is available. It builds the receipt verification bundle from the activity's
 * current trade id and the purchase, records an analytics event, then posts the request through
 * the billing activity. A null trade id finishes the activity with RESULT_INVALID_TRADE before
 * anything is tracked or sent.
 */
package com.aldatia.niceplaygb;

import android.os.Bundle;

import app.iab.Purchase;
import app.login.dialog.EncryptedPrefs;

class ParseInfoSender implements AdIdHelper.Callback {
    final AldaTiaGBillingV3 billing;
    final Purchase purchase;

    ParseInfoSender(AldaTiaGBillingV3 billing2, Purchase purchase2) {
        this.billing = billing2;
        this.purchase = purchase2;
    }

    @Override
    public void onResult(String adId) {
        Bundle bundle = new Bundle();
        // Trade id is read at callback time, not captured at construction, so it reflects whatever
        // the activity holds now.
        if (this.billing.tradeId == null) {
            Logger.error("Trade id is null");
            AldaTiaGBillingV3.startPurchaseTask("verifyReceipt", this.billing.tradeId, "Log", "Trade id is null");
            this.billing.finishWithResult(AldaTiaGBillingV3.RESULT_INVALID_TRADE, "Trade id is null");
            return;
        }
        Logger.debug("Trade id is " + this.billing.tradeId);
        bundle.putString("tradeid", this.billing.tradeId);
        bundle.putString("billingorder", this.purchase.getOrderId());
        bundle.putString("ordernote", this.purchase.getOrderNote());
        bundle.putString("receipt", this.purchase.getReceipt());
        bundle.putString("BillingType", "GOOGLE");
        bundle.putString("DBVersion", "3");
        // DeviceID carries the ad id handed to this callback rather than a hardware identifier.
        bundle.putString("DeviceID", adId);
        String uid = EncryptedPrefs.getUid(this.billing, true);
        Bundle paymentInfoBundle = new Bundle();
        paymentInfoBundle.putString("UID", uid);
        paymentInfoBundle.putString("PaymentInfo", this.purchase.getOrderNote());
        this.billing.billingPayment.trackEventWithBundle("EventBillingSendParseInfo", paymentInfoBundle);
        // The verify request is posted only after the analytics event, so the event is recorded
        // even if the request later fails.
        this.billing.postVerifyRequest(bundle);
    }
}
