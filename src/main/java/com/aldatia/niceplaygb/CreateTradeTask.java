/*
 * Asks the server for a trade id on a background thread, then on the UI thread turns the reply
 * into the next step of the purchase. doInBackground sends the create-trade request through
 * BillingApi.sendRequest, which also adds ts and sign to the bundle. onPostExecute maps the
 * reply's Status to a dialog or a finish code, and on status 1 stores the trade id, logs a billing
 * event and starts in-app billing setup.
 */
package com.aldatia.niceplaygb;

import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.dialog.EncryptedPrefs;

class CreateTradeTask extends AsyncTask<Void, Void, JSONObject> {
	final AldaTiaGBillingV3 			billing;
	final Bundle bundle;

	CreateTradeTask(AldaTiaGBillingV3 v, Bundle bd) {
		billing = v;
		bundle = bd;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		Logger.info("TRY starting get trade info");
		return BillingApi.sendRequest(billing, bundle, BillingApi.createTradeUrl);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		if (result == null) {
			billing.showErrorDialog(AldaTiaGBillingV3.ERROR_CREATE_TRADE, "create trade id from server failed no message");
			return;
		}

		try {
			Logger.debug("jOBj is " + result.toString());

			int status = result.getInt("Status");

			// Only 1 means success; -414, -137 and -415 get their own result codes, and any other
			// value finishes with ERROR_CREATE_TRADE and the number in the message, e.g. "(-2)".
			if (status == -414) {
				billing.finishWithResult(AldaTiaGBillingV3.ERROR_NOT_LOGGED_IN, "Google Play Not Logined");
			} else if (status == -137) {
				billing.showErrorDialog(AldaTiaGBillingV3.ERROR_UNAVAILABLE, billing.errorMessage);
			} else if(status == -415){
                // subscribed
                billing.showErrorDialog(AldaTiaGBillingV3.ERROR_ALREADY_SUBSCRIBED, "Item has been subscribed");
			} else if (status != 1) {
				billing.finishWithResult(AldaTiaGBillingV3.ERROR_CREATE_TRADE, "create trade id from server failed (" + status + ")");
			} else {
				// tradeId must be set before createIabHelper, because the later inventory step
				// passes it as the purchase payload.
				billing.tradeId = result.getString("TradeID");
				String npUID = EncryptedPrefs.getUid(billing, true);
				Logger.debug("npUID = " + npUID);
				Bundle logBundle = new Bundle();
				logBundle.putString("UID", npUID);
				logBundle.putString("9spaymentid",billing.tradeId);
				
				billing.billingPayment.logEvent("EventBilling", logBundle);

				Logger.debug("tradeInfoCreateInNP code = " + status + "tradeid is " + billing.tradeId);

				billing.createIabHelper();

				AldaTiaGBillingV3.startPurchaseTask("onCreate","", "Log", "aldatia_googlebillingV3_V0.1.12");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			billing.showErrorDialog(AldaTiaGBillingV3.ERROR_CREATE_TRADE, "create trade id from server failed : " + e1.toString());
		}
	}
}
