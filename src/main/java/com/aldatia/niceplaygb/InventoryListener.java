/*
 * Turns the inventory query started for SkuBillingHelper into a JSON array of product entries and
 * hands it to the helper's callback. For each requested SKU with details it records id, currency
 * code, type and the formatted price split into symbol and number. The callback gets 1 with the
 * array text when at least one entry was built, otherwise 0; after a completed query the helper is
 * disposed and cleared.
 */
package com.aldatia.niceplaygb;

import android.util.Log;

import org.json.JSONObject;

import app.iab.IabHelper;
import app.iab.IabResult;
import app.iab.Inventory;

class InventoryListener implements IabHelper.QueryInventoryFinishedListener {
	final SkuBillingHelper billing;

	InventoryListener(SkuBillingHelper b) {
		billing = b;
	}
	
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// A failed query reports status 0 at once.
		if (result.isFailure()) {
			billing.callback.onResult(0, "", "Failed to query inventory");
			Logger.error("Failed to query inventory: " + result);
			return;
		}
		
		for(int i = 0; i < billing.skus.size(); i++){ 
			Log.e(billing.TAG, "itemList " + billing.skus.get(i));
			
			// SKUs the store returned no details for are skipped without a message to the
			// callback.
			if(inventory.getSkuDetails(billing.skus.get(i)) != null){
				
				String id = inventory.getSkuDetails(billing.skus.get(i)).getSku();
				
				String defaultPrice = inventory.getSkuDetails(billing.skus.get(i)).getPrice();
				String currencyCode = inventory.getSkuDetails(billing.skus.get(i)).getCurrencyCode();
				String type = inventory.getSkuDetails(billing.skus.get(i)).getType();
				
				String symbol = "";
				String price = "";
				
				// The symbol is everything before the first digit and the price is the rest:
				// "NT$30.00" gives "NT$" and "30.00", "30,00 €" gives "" and "30,00 €", and a
				// string with no digit becomes all symbol with an empty price.
				if(defaultPrice.compareTo("") != 0){
					int index = 0;
					for (char c : defaultPrice.toCharArray()) {
					    if (Character.isDigit(c)){
					    	break;
					    }else{
					    	index ++;
					    }
					}
					
					symbol = defaultPrice.substring(0, index);
				   	price = defaultPrice.substring(index, defaultPrice.toCharArray().length);
				}
				
				try {
					JSONObject itemObj = new JSONObject();
					itemObj.put("id", id);
					itemObj.put("currencyCode", currencyCode);
					itemObj.put("currencySymbol", symbol);
					itemObj.put("price", price);
					itemObj.put("type", type);
					
					billing.products.put(itemObj);
				}catch (Exception e) {
					Log.d(billing.TAG, "Exception : " + e.toString());
				}
			}
		}
		
		if (billing.products == null || billing.products.length() == 0)
			billing.callback.onResult(0, "", "Failed to query inventory");
		else
			billing.callback.onResult(1, billing.products.toString(), "The query inventory was successful");
		
		// Ends the billing connection once results are delivered; the next startSetup creates a
		// new helper.
		try {
			if (billing.helper != null) {
				billing.helper.dispose();
				billing.helper = null;
			}
		} catch (Exception e) {
			Log.d(billing.TAG, "Exception : " + e.toString());
		}
		
		Logger.debug("Initial inventory query finished; enabling main UI.");
	}
}
