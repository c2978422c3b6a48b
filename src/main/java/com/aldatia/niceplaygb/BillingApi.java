/*
 * Signs and sends billing server requests and reports failures. sendRequest is the entry point:
 * buildRequestUrl first lets addSignature stamp the bundle with ts and sign. The request then goes
 * out either as a form POST of the bundle (receipt URL) or as a GET with the bundle in the query
 * string (every other URL), with one retry. A create-trade request also caches AppID and GameUID
 * in static fields, which sendDebugLog attaches to each log post, so logs sent before the first
 * create-trade call carry null for both. Request kinds are told apart only by String.equals
 * against the public URL fields.
 */
package com.aldatia.niceplaygb;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingApi {
    /**
     * Shared source of the random retry delay in sendRequest.
     */
    private static final Random random = new Random();
    /**
     * sendRequest and buildRequestUrl choose their behaviour by comparing the caller's URL to
     * these public fields with equals, so reassigning one changes which requests match it.
     */
    public static String createTradeUrl = "https://billing-api.example/IAP/MobileCreate";
    public static String receiptUrl      = "https://billing-api.example/IAP/MobileReceipt";
    public static String logUrl     = "http://sdk-api.example/api/Log/SetLog";
    /**
     * Set only in sendRequest when a create-trade request goes out; null until then.
     */
    private static String appId;
    private static String gameUid;

    /**
     * Returns the MD5 of the string as 32 lowercase hex characters, or an empty string if the MD5
     * algorithm cannot be obtained.
     */
    private static String md5Hex(String md5) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = md5.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        // Each char is cast to a byte, keeping only its low 8 bits; e.g. 'A' (0x41) stays 0x41,
        // and U+0141 also becomes 0x41.
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];

        byte[] md5Bytes = md.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255; without it a byte of -1 would
            // print as ffffffff.
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values so every byte takes two characters, e.g. 10 becomes "0a"
            // rather than "a".
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * Milliseconds since the epoch as a decimal string, used both as the ts parameter and inside
     * the signature.
     */
    private static String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
    
    /**
     * Posts one log record synchronously; key1 is only sent when key is non-empty.
     */
    public static void sendDebugLog(String f, String key, String status, String msg) {
    	try {
	    	Bundle b = new Bundle();
	    	b.putString("appid", appId);
			b.putString("projectname", "Payment");
			b.putString("features", "Google IAP");
			b.putString("functionname", f);
			b.putString("uid", gameUid);
			if (key.length() != 0)
				b.putString("key1", key);
			b.putString("status", status);
			b.putString("message", msg);
			b.putString("timeout", "30");
	        postRequest(logUrl, b);
	    } catch (Exception e) {
	    	try {
		    	Bundle b = new Bundle();
		    	b.putString("appid", appId);
				b.putString("projectname", "Payment");
				b.putString("features", "Google IAP");
				b.putString("functionname", "sendDebugLog");
				b.putString("uid", gameUid);
				b.putString("key1", "");
				b.putString("status", "Exception");
				b.putString("message", e.toString());
		        postRequest(logUrl, b);
	    	} catch (Exception ex) {
	    		Logger.debug("sendDebugLog Exception = " + e.toString());
	    	}
	    }
	}

    /**
     * Has the side effect of adding ts and sign to the bundle, so the same bundle later posted or
     * logged carries them.
     */
    private static String buildRequestUrl(Context c, Bundle b, String url) {
    	boolean bIsReceipt = url.equals(receiptUrl);

		addSignature(c, b, bIsReceipt);
		
		StringBuilder urlBuilder = new StringBuilder();

		// Receipt requests keep the bare URL because sendRequest posts the bundle as the body
		// instead.
		if (bIsReceipt) {
			return url;
		} else {
			urlBuilder.append(url + '?');
			// Builds url?k1=v1&k2=v2 from every bundle entry, including the ts and sign just
			// added, in the key set's iteration order.
			for (Iterator<String> iter = b.keySet().iterator(); iter.hasNext();) {
		        String key = (String) iter.next();
		        urlBuilder.append(key + '=' + b.getString(key));
		        if (iter.hasNext())
		            urlBuilder.append('&');
		    }
		}
		return urlBuilder.toString();
	}
    
    /**
     * Returns the parsed JSON reply, or null after two failed attempts, an interrupted wait, or an
     * empty POST reply.
     */
    public static JSONObject sendRequest(Context c, Bundle b, String urlTemp) {
    	String url = buildRequestUrl(c, b, urlTemp);
    	
    	// Cached before any attempt runs, so even a failed create-trade call updates the values
    	// later debug logs use.
    	if (urlTemp.equals(createTradeUrl)) {
    		appId = b.getString("AppID");
    		gameUid = b.getString("GameUID");
    	}

        // The first wait is a random 2000 to 2999 ms, so clients that fail together do not retry
        // in lockstep.
        long retryTime = 2000 + random.nextInt( 1000 );
        
        // Exactly two attempts, n = 0 and n = 1; a null result from postRequest is returned at
        // once and is not retried.
        for (int n = 0; n <= 1; n++) {
        	JSONObject objReturn = null;
        	try {
        		if(urlTemp.equals(receiptUrl)){
	                objReturn = postRequest( urlTemp, b );
	            } else {
	                objReturn = getRequest( url );
	            }
        		
        		return objReturn;
        	} catch( Exception e ) {
                Logger.debug("Exception : " + e.toString()); 
                if( e instanceof SSLException ) {
                    e.printStackTrace();
                }
                
                // After the second failure the request is reported once with the whole bundle as
                // JSON, or just its tradeid if that conversion fails, and null is returned.
                if (n == 1) {
                	String t = "";
                	try {
                		t = TradeStore.bundleToJson(b).toString();
                	} catch(JSONException ex) {
                		t = b.getString("tradeid");
                	}
            		AldaTiaGBillingV3.startPurchaseTask("getTradeInfoWithGet", t, "Exception", e.toString());
                    return null;
                }
                
                try {
        			Thread.sleep(retryTime);
        		} catch (InterruptedException e1) {
        			// Restores the interrupt flag, which catching InterruptedException clears, so
        			// callers can still see it.
        			Thread.currentThread().interrupt();
                    return null;
        		}
                retryTime *= 2;
			}
        }
        
        return null;
    }
    
    /**
     * Sends every bundle entry as a form field; returns null when the reply body (element 1 of the
     * helper's result) is empty, otherwise its JSON, and rethrows any failure so sendRequest can
     * retry.
     */
    private static JSONObject postRequest(String url, Bundle b) throws IOException,
    JSONException {

    	HashMap<String, String> postParamsMap = new HashMap<String, String>();
		
		for(String key :  b.keySet()) {
			postParamsMap.put(key,b.getString(key));
		}
		
	    Logger.debug( "Post Body " + postParamsMap.toString());
        try{
        	String[] resultString = HttpHelper.httpPost(url, postParamsMap);
        	if(resultString[1].compareTo("") != 0 && resultString[1].length() != 0)
            	return new JSONObject(resultString[1]);
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }
        return null;
    }

    /**
     * The whole reply must be a JSON object; any other body throws JSONException, which
     * sendRequest treats like a network failure and retries.
     */
    private static JSONObject getRequest(String url) throws IOException,
            JSONException {
        Logger.debug("Get = " + url);
        
        try{
        	String resultString = HttpHelper.httpGet(url);
        	return new JSONObject(resultString);
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }
    }
    
    /**
     * Both branches store the same ts that goes into the signature, so the server can recompute
     * it. Receipt: tradeid + ts + "buy". Others: GameUID + "GOOGLE" + package + ItemID + ts +
     * AppID, e.g. u1, com.x.game, gem, 1000, 7 gives "u1GOOGLEcom.x.gamegem10007"; a missing value
     * joins as the text "null".
     */
    private static void addSignature(Context c, Bundle b, boolean bForReceipt) {
        String s = "";
        String time = timestamp();

        if (bForReceipt) {
            b.putString("ts", time);
            s = b.getString("tradeid") + time + "buy";
        } else {
            String packageName = c.getPackageName();
            b.putString("ts", time);
            s = b.getString("GameUID") + "GOOGLE" + packageName
                    + b.getString("ItemID") + time + b.getString("AppID");
        }
        b.putString("sign", md5Hex(s));
    }
}
