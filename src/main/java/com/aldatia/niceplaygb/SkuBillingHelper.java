/*
 * Fetches store details for several SKUs: startSetup stores the callback, the SKUs and a fresh
 * result array, then starts billing setup, which SetupListener and InventoryListener carry on to a
 * single callback.
 */
package com.aldatia.niceplaygb;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import app.iab.IabHelper;

public class SkuBillingHelper {

	/**
	 * Status s is -1 when setup fails, 0 when the query fails or finds nothing, and 1 with a JSON
	 * array of products in data.
	 */
	public interface ResultCallback {
	    public void onResult(int s, String data, String message);
	}
	
	static String TAG = "AldaTiaGBillingItem";
	
	ResultCallback callback = null;
	IabHelper helper = null;
	List<String> skus = null;
	JSONArray products = null;
	
	IabHelper.QueryInventoryFinishedListener queryListener = new InventoryListener(this);
	    
	public void startSetup(Activity activity, String[] itemSkus, String key, ResultCallback c){
		callback = c;
		
		helper = null;
		helper = new IabHelper(activity, key);

		skus = null;
		// A fixed-size list backed by the caller's array, so later changes to that array show up
		// here.
		skus = Arrays.asList(itemSkus);

		products = null;
		products = new JSONArray();
		
		for(int i = 0; i < itemSkus.length; i++){ 
			Log.d(TAG, "moreItemSkus = " + itemSkus[i]);
		}
		Log.d(TAG, "base64 = " + key);
		helper.startSetup(new SetupListener(this));
	}
}
