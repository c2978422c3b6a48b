/*
 * Continues SkuBillingHelper.startSetup once the billing connection is set up. It reports -1 on
 * failure or if the helper was cleared; otherwise it queries details for all SKUs, passed as both
 * item and subscription lists, into the helper's InventoryListener.
 */
package com.aldatia.niceplaygb;

import android.util.Log;

import app.iab.IabHelper;
import app.iab.IabResult;

class SetupListener implements IabHelper.OnIabSetupFinishedListener {
	final SkuBillingHelper billing;

	SetupListener(SkuBillingHelper b) {
		billing = b;
	}
	
	@Override
	public void onIabSetupFinished(IabResult result) {
		Log.d(billing.TAG, "Setup finished.");
		if (!result.isSuccess()) {
			billing.callback.onResult(-1, "", "Failed to IabSetup");
			Log.e(billing.TAG, "Problem setting up in-app billing: " + result);
			return;
		}
		
		if (billing.helper == null) {
			billing.callback.onResult(-1, "", "Failed to IabSetup");
			return;
		}
		
		Log.d(billing.TAG, "Setup successful. Querying inventory.");
		try {
			billing.helper.queryInventoryAsync(true, billing.skus, billing.skus, billing.queryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			Log.d(billing.TAG, "Exception : " + e.toString());
			// Another async operation in progress is reported as a query failure, status 0.
			billing.callback.onResult(0, "", "Failed to query inventory");
		}
	}
}
