/*
 * Decides the next purchase step once the inventory for the single item of an AldaTiaGBillingV3
 * purchase is known. A missing helper or failed query finishes with ERROR_SETUP. If the item is
 * still owned, runAndReport returns true for it and it is not a subscription, it is consumed
 * through consumeFinishedListener and nothing is launched. Otherwise, unless the billing object is
 * busy, the progress dialog is closed and a one-time or subscription purchase flow starts with the
 * trade id as payload, its result going to purchaseFinishedListener.
 */
package com.aldatia.niceplaygb;

import android.util.Log;

import app.iab.IabHelper;
import app.iab.IabResult;
import app.iab.Inventory;
import app.iab.Purchase;

class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
	final AldaTiaGBillingV3 				billing;
	
	InventoryQueryListener(AldaTiaGBillingV3 v) {
		billing = v;
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		Logger.debug("Query inventory finished.");
		
		// Have we been disposed of in the meantime? If so, quit.
		if (billing.iabHelper == null) {
			Logger.error("helper is null");
			billing.finishWithResult(AldaTiaGBillingV3.ERROR_SETUP, "helper is null");
			return;
		}
		
		// Is it a failure?
		if (result.isFailure()) {
			Logger.error("Failed to query inventory: " + result);
			billing.finishWithResult(AldaTiaGBillingV3.ERROR_SETUP, "Failed to query inventory: " + result);
			return;
		}
		
		Purchase gasPurchase = inventory.getPurchase(billing.itemId);
		Log.d(billing.TAG, "getPurchase = " + gasPurchase);

		// Check whether an earlier purchase of the item is still owned.
		if (gasPurchase != null && AldaTiaGBillingV3.runAndReport(gasPurchase) && !gasPurchase.getItemType().equals("subs")) {
			// We have gas. Consume it.
			Logger.debug("We have gas. Consuming it.");
			
			// Consuming returns here; the purchase flow is not started in the same pass.
			try {
				billing.iabHelper.consumeAsync(inventory.getPurchase(billing.itemId), billing.consumeFinishedListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				String s = "Error consuming gas. Another async operation in progress";
				billing.finishWithResult(AldaTiaGBillingV3.ERROR_SETUP, s);
				
				// error consuming gas
				e.printStackTrace();
			}
			
			return;
		}
		Logger.debug("gasPurchase == NULL or verifyDeveloperPayload(gasPurchase) is false");

		// While busy, the query ends without launching anything or closing the dialog.
		if (!billing.busy) {
			if (billing.progressDialog != null)
				billing.progressDialog.dismiss();
			
			// Payload sent with the purchase; an empty string when no trade id was created.
			String s = billing.tradeId == null ? "" : billing.tradeId;
			
			try {
				String type = "inapp";
				
				// Missing SKU details or type fall back to a one-time product; only "inapp" and
				// "subs" are accepted, and anything else finishes with ERROR_SETUP.
				if (inventory.getSkuDetails(billing.itemId) == null || inventory.getSkuDetails(billing.itemId).getType() == null)
					type = "inapp";
				else
					type = inventory.getSkuDetails(billing.itemId).getType();
				
				if(type.equals("inapp")){
					billing.iabHelper.launchPurchaseFlow(billing, billing.itemId, billing.requestCodeBase, billing.purchaseFinishedListener, s);
				}else if(type.equals("subs")){
					billing.iabHelper.launchSubscriptionPurchaseFlow(billing, billing.itemId, billing.requestCodeBase, billing.purchaseFinishedListener, s);
				}else{
					String e = "get Billing Data : get Type error, type = " + type;
					billing.finishWithResult(AldaTiaGBillingV3.ERROR_SETUP, e);
				}
				
			} catch (IabHelper.IabAsyncInProgressException e) {
				// get Billing Data : Fail
				e.printStackTrace();

				String s2 = "get Billing Data : Fail";
				billing.finishWithResult(AldaTiaGBillingV3.ERROR_SETUP, s2);
				return;
			} 
		}
		Logger.debug("Initial inventory query finished; enabling main UI.");
	}
}
