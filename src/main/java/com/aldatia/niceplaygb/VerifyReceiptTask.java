/*
 * Posts the verification bundle to the receipt URL in the background, then reads the JSON Status
 * on the main thread. Status 1 or -410 removes the stored trade and finishes with RESULT_OK "ok".
 * Any other status finishes with RESULT_INVALID_TRADE. Both of these paths return early. A null
 * response or a parse exception dismisses the dialog, logs, and falls through to a final RESULT_OK
 * finish that keeps the stored trade.
 */
package com.aldatia.niceplaygb;

import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyReceiptTask extends AsyncTask<Void, Void, JSONObject> {
    final Bundle args;
    final AldaTiaGBillingV3 billing;

    VerifyReceiptTask(AldaTiaGBillingV3 billing2, Bundle theArgs) {
        this.billing = billing2;
        this.args = theArgs;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // A null result from sendRequest takes the else branch of onPostExecute.
        return BillingApi.sendRequest(this.billing, this.args, BillingApi.receiptUrl);
    }

    @Override
    protected void onPostExecute(JSONObject jObj) {
        String tradeId;
        super.onPostExecute(jObj);
        if (jObj != null) {
            Logger.debug("msg1:" + jObj.toString());
            try {
                // getInt throws when Status is missing or not numeric, which lands in the catch
                // below.
                int status = jObj.getInt("Status");
                if (this.billing.progressDialog != null) {
                    this.billing.progressDialog.dismiss();
                }
                // Statuses 1 and -410 both count as a verified receipt.
                if (status == 1 || status == -410) {
                    Logger.debug("VerifyReceipt success");
                    // Removes the entry that PurchaseSubmitter saved, keyed by the activity's
                    // current trade id.
                    TradeStore.removeTrade(this.billing.getApplicationContext(), this.billing.tradeId);
                    this.billing.finishWithResult(AldaTiaGBillingV3.RESULT_OK, "ok");
                    AldaTiaGBillingV3.startPurchaseTask("verifyReceiptToServer", this.billing.tradeId, "Log", "VerifyReceipt success");
                    return;
                } else {
                    Logger.debug("VerifyReceiptError: " + status);
                    this.billing.finishWithResult(AldaTiaGBillingV3.RESULT_INVALID_TRADE, "VerifyReceiptError: " + status);
                    try {
                        // The log identifier is the whole request bundle as JSON, and if
                        // conversion fails it falls back to the bare trade id.
                        tradeId = TradeStore.bundleToJson(this.args).toString();
                    } catch (JSONException e) {
                        tradeId = this.args.getString("tradeid");
                    }
                    AldaTiaGBillingV3.startPurchaseTask("verifyReceiptToServer", tradeId, "Log", "VerifyReceiptError : " + status);
                    // Returning here keeps the final "resending" finish from running after an
                    // explicit status.
                    return;
                }
            } catch (Exception e2) {
                // The dialog is dismissed again because the exception may be thrown before the
                // dismiss above.
                if (this.billing.progressDialog != null) {
                    this.billing.progressDialog.dismiss();
                }
                try {
                    tradeId = TradeStore.bundleToJson(this.args).toString();
                } catch (JSONException e3) {
                    tradeId = this.args.getString("tradeid");
                }
                AldaTiaGBillingV3.startPurchaseTask("verifyReceiptToServer", tradeId, "Exception", e2.toString());
            }
        } else {
            Logger.info("verifyReceiptToServer jObj == null");
            if (this.billing.progressDialog != null) {
                this.billing.progressDialog.dismiss();
            }
            try {
                tradeId = TradeStore.bundleToJson(this.args).toString();
            } catch (JSONException e4) {
                tradeId = this.args.getString("tradeid");
            }
            AldaTiaGBillingV3.startPurchaseTask("verifyReceiptToServer", tradeId, "Log", "callback json is null");
        }
        // Reached only after a parse exception or a null response, so the trade saved by
        // PurchaseSubmitter stays in TradeStore.
        this.billing.finishWithResult(AldaTiaGBillingV3.RESULT_OK, "resending recepit in background");
    }
}
