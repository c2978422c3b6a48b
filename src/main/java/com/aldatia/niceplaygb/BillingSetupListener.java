package com.aldatia.niceplaygb;

import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.iab.IabBroadcastReceiver;
import app.iab.IabHelper;
import app.iab.IabResult;

/**
 * Runs after IAB setup. On failure it finishes with ERROR_SETUP. Otherwise it registers for
 * purchase-update broadcasts and queries the single itemId.
 */
class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
	final AldaTiaGBillingV3 				billing;

	BillingSetupListener(AldaTiaGBillingV3 v) {
		billing = v;
	}
	
	@Override
	public void onIabSetupFinished(IabResult result) {
		Logger.debug("Setup finished.");

		if (!result.isSuccess()) {
			Logger.error("Problem setting up in-app billing: " + result);
			billing.finishWithResult(AldaTiaGBillingV3.ERROR_SETUP, "Problem setting up in-app billing: " + result);

			return;
		}

		// Have we been disposed of in the meantime? If so, quit.
		if (billing.iabHelper == null) return;

		// Dynamically register for broadcast messages about updated purchases.
		billing.broadcastReceiver = new IabBroadcastReceiver(billing);
		IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
		
		billing.registerReceiver(billing.broadcastReceiver, broadcastFilter);

		// IAB is fully set up. Now, let's get an inventory of stuff we own.
		Log.d(billing.TAG, "Setup successful. Querying inventory.");

		try {
			List<String> skuList = new ArrayList<String> ();
	        skuList.add(billing.itemId);
			// The same one-item list is used for both in-app and subscription details, so the
			// item's type is known either way. If another async operation is running, only a stack
			// trace is printed.
			billing.iabHelper.queryInventoryAsync(true, skuList, skuList, billing.inventoryQueryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			// Exception query inventory
			e.printStackTrace();
		}
	}
}
