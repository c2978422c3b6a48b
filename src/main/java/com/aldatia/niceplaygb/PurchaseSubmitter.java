/*
 * Ad id callback that copies the trade id, the purchase's order id, note and receipt, and the ad
 * id into a bundle. It then saves the bundle as JSON under the receipt URL through TradeStore.
 * VerifyReceiptTask removes this stored trade by trade id once the server accepts the receipt.
 */
package com.aldatia.niceplaygb;

import android.os.Bundle;

import app.iab.Purchase;

class PurchaseSubmitter implements AdIdHelper.Callback {
    final PurchaseFinishedListener owner;
    final Purchase purchase;

    PurchaseSubmitter(PurchaseFinishedListener owner, Purchase purchase) {
        this.owner = owner;
        this.purchase = purchase;
    }

    @Override
    public void onResult(String adId) {
        Bundle bundle = new Bundle();
        // The trade id is read from the billing activity when the ad id arrives, not when the
        // purchase finished.
        bundle.putString("tradeid", this.owner.billing.tradeId);
        bundle.putString("billingorder", this.purchase.getOrderId());
        bundle.putString("ordernote", this.purchase.getOrderNote());
        bundle.putString("receipt", this.purchase.getReceipt());
        bundle.putString("BillingType", "GOOGLE");
        bundle.putString("DBVersion", "3");
        bundle.putString("DeviceID", adId);
        try {
            TradeStore.saveTrade(this.owner.billing.getApplicationContext(), BillingApi.receiptUrl, TradeStore.bundleToJson(bundle));
        } catch (Exception e) {
            AldaTiaGBillingV3.startPurchaseTask("OnIabPurchaseFinishedListener", this.owner.billing.tradeId, "Exception", e.toString());
        }
    }
}
