/*
 * Keeps a list of trades in private SharedPreferences as one JSON array string under a single key.
 * Each entry pairs a verify URL with the trade's JSON under "jobj", and entries are matched by
 * jobj.tradeid. saveTrade and removeTrade read the whole list with loadTrades, build a new array
 * and write it back with commit, so each change rewrites the full string.
 */
package com.aldatia.niceplaygb;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.FROYO)
public class TradeStore extends AsyncTask<Bundle, Void, JSONObject> {

    /**
     * Reassigned on every load or store; it only caches the latest handle.
     */
    private static SharedPreferences prefs;

    /**
     * Returns the index of the first entry whose jobj.tradeid equals tradeid, or -1; entries
     * missing jobj or tradeid are skipped.
     */
    private static int findTradeIndex(String tradeid, JSONArray jArray) {
        if (jArray != null && jArray.length() != 0) {
            for (int j = 0 ; j < jArray.length(); j++) {
                try {
                    if (((JSONObject) jArray.get(j)).getJSONObject("jobj")
                            .getString("tradeid").compareTo(tradeid) == 0) {
                        return j;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    public static JSONArray loadTrades(Context c) {

        // Mode 0 is MODE_PRIVATE.
        prefs = c.getSharedPreferences("GoogleBilling", 0);

        if (prefs == null)
            return null;
        
        // Returns null when nothing was saved yet or the stored text is not a JSON array; callers
        // treat both as an empty list.
        if (prefs.contains("niceplaykeyjson")) {
            try {
                Logger.info("readData data = " + prefs.getString("niceplaykeyjson", ""));
                return new JSONArray(prefs.getString("niceplaykeyjson", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies string values only; a key whose value is not a String is left out, since getString
     * returns null and put with null removes the key.
     */
    public static JSONObject bundleToJson(Bundle b) throws JSONException {
        JSONObject jo = new JSONObject();
        for (String k : b.keySet()) {
            jo.put(k, b.getString(k));
        }
        return jo;
    }
    
    /**
     * Removes the first entry with this trade id, e.g. [C,A,B] minus B gives [C,A]; an empty list
     * or an unknown id leaves storage untouched.
     */
    public static void removeTrade(Context c, String tradeId) {
    	JSONArray jArray = loadTrades(c);
    	Logger.debug("JSONArray = " + jArray);
        JSONArray tempJArray = new JSONArray();
        
        if (jArray != null && jArray.length() != 0) {
        	int num = findTradeIndex(tradeId, jArray);
        	Logger.debug("getDeleteVerifyFinishData num = " + num);
        	if (num != -1) {
        		try {
        			for(int j = 0; j < jArray.length(); j++){  
	                     if(num != j)
	                        tempJArray.put(jArray.get(j));  
        			}
        			
        			storeTrades(c, tempJArray);
				} catch (Exception e) {
					Logger.debug("getDeleteVerifyFinishData Exception = " + e.toString());
				}
        	}
        }
    }

    /**
     * A new trade id goes first, ahead of older entries: saving C to [A,B] stores [C,A,B]. If the
     * id is already stored, the list is written back unchanged, so the new URL and data are not
     * kept.
     */
    public static void saveTrade(Context c, String url, JSONObject jobj) {
        Logger.info("saveData");

        prefs = c.getSharedPreferences("GoogleBilling", 0);
        JSONObject saveOBJ = new JSONObject();
        try {
            saveOBJ.put("niceplayverifyurl", url);
            saveOBJ.put("jobj", jobj);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info("JSONException : " + e.toString());
        }

        JSONArray jArray = loadTrades(c);
        JSONArray saveJArray = new JSONArray();
        int num = -1;

        if (jArray != null && jArray.length() != 0) {
            try {
                // A jobj without tradeid leaves num at -1, so it is added as a new entry.
                num = findTradeIndex(jobj.getString("tradeid").toString(),jArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(num == -1){
                try {
                    saveJArray.put(saveOBJ);
                    for (int j = 0; j < jArray.length(); j++) {
                        saveJArray.put(jArray.get(j));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.info("JSONException : " + e.toString());
                }
            }else{
                saveJArray = jArray;
            }
        } else {
            saveJArray.put(saveOBJ);
        }
        Logger.info("AldaTiaGBillingInBackGround save data = " + saveJArray.toString());
        // commit writes synchronously, so the data is on disk before this returns.
        prefs.edit().putString("niceplaykeyjson", saveJArray.toString()).commit();
        Logger.info("AldaTiaGBillingInBackGround data = "+ prefs.getString("niceplaykeyjson", ""));
    }

    public static void storeTrades(Context c, JSONArray jArray) {
        prefs = c.getSharedPreferences("GoogleBilling", 0);
        prefs.edit().putString("niceplaykeyjson", jArray.toString()).commit();
    }

    @Override
    protected JSONObject doInBackground(Bundle... params) {
        throw new AbstractMethodError();
    }
}
