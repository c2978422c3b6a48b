/*
 * Keeps a list of purchase receipts awaiting server verification in shared preferences and works
 * through it one entry at a time. checkBackground loads the list and starts at index 0. Each entry
 * becomes a Bundle, is signed with a timestamp and an MD5 digest, and is posted as a form by its
 * own AsyncTask. onPostExecute then either deletes the verified entry and retries the same index,
 * or advances the index, so each reply starts the next request until the index passes the end.
 * Progress lives in static fields and AldaTiaClient.retryIndex, which any two passes would share.
 */
package app.login.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.DebugLog;

@TargetApi(8)
public class ReceiptVerifier extends AsyncTask<Bundle, Void, JSONObject> {

	/**
	 * Reassigned by every load and save. It always points at the GoogleBilling preferences opened
	 * with mode 0, the private mode.
	 */
	private static SharedPreferences settings;
	/**
	 * Set only by setVerifyParams. doInBackground, removeVerified, savePendingKeys and
	 * onPostExecute read it, so a task must be configured before they run.
	 */
	private static Context con = null;
	/**
	 * Static, so setVerifyParams on any instance replaces the URL that every task's doInBackground
	 * uses.
	 */
	private static String verifyURL = "";
	static String LOG_TAG = "BACKGROUND";
	/**
	 * Set by checkBackground and used only as the activity for the asynchronous log calls.
	 */
	private static Activity mActivity;
	/**
	 * Trade id of the entry now being verified. onPostExecute reads it to log and to remove that
	 * entry.
	 */
	private static String sTradeID = "";
	/**
	 * Target of sendLog's posts. Verification posts to each entry's own niceplayverifyurl instead.
	 */
	private static String url = "https://api-sdk.log.example/api/Log/SetLog";
	/**
	 * Returns the index of the first entry whose jobj.tradeid equals InAppID, or -1 when the array
	 * is null or nothing matches. Malformed entries are logged and skipped. For example, entries
	 * with trade ids A and B searched for B give 1.
	 */
	private static int findNums(String InAppID, JSONArray jary) {
		int found = -1;
		if (jary != null) {

			for (int i = 0; i < jary.length(); i++) {
				try {
					JSONObject jo1 = (JSONObject) jary.get(i);
					JSONObject jo2 = jo1.getJSONObject("jobj");
					String tradeid = jo2.getString("tradeid");

					if (tradeid.compareTo(InAppID) == 0) {
						found = i;
						return found;
					}
				} catch (JSONException e) {
					Log.d(LOG_TAG, "JSONException = " + e.toString());
					e.printStackTrace();
				}
			}
		}
		return found;
	}
    /**
     * Returns the lowercase hex MD5 of text, 32 characters long, or an empty string if MD5 is
     * unavailable. Each char is narrowed to its low 8 bits before hashing.
     */
    private static String toMD5(String text)
    {
    	String s = "";
    	MessageDigest digester = null;
		try {
			digester = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
    	char[] tt = text.toCharArray();
    	byte[] bytes = new byte[tt.length];
        for (int i = 0; i < tt.length; i++) {
            bytes[i] = (byte) tt[i];
        }
        
        bytes = digester.digest(bytes);
        StringBuffer hexstring = new StringBuffer();  
        for (int i=0;i<bytes.length;i++) {  
            // Masking with 0xFF keeps negative bytes positive, so byte -1 gives ff rather than
            // ffffffff. Single digits get a leading zero, so 0x0A becomes 0a.
            String hex=Integer.toHexString(0xFF & bytes[i]);  
                if (hex.length() == 1) {  
                    hexstring.append('0');  
                }  
                hexstring.append(hex);  
        }  

        s=hexstring.toString();

    	
    	return s;
        
    }
    /**
     * Milliseconds since the epoch as decimal text. It becomes the ts field and part of the
     * signature.
     */
    private static String getTimeStamp()
    {
    	String ts = "";
    	ts = String.valueOf(System.currentTimeMillis());
    	return ts;
    }
	/**
	 * Reads the pending list from key niceplaykeyjson. It returns null when the key is missing or
	 * its text is not a JSON array, which includes the empty string that savePendingKeys writes
	 * for an empty list.
	 */
	public static JSONArray loadPendingKeys(Context context) {
		JSONArray keys = null;

		settings = context.getSharedPreferences("GoogleBilling", 0);
		DebugLog.info(LOG_TAG, "settings.contains(\"niceplaykeyjson\") = " + settings.contains("niceplaykeyjson"));
		if (settings.contains("niceplaykeyjson")) {
			try {
				DebugLog.info(LOG_TAG, "readData data = " + settings.getString("niceplaykeyjson", ""));
				keys = new JSONArray(settings.getString("niceplaykeyjson", ""));
			} catch (JSONException e) {
				Log.d(LOG_TAG, "JSONException = " + e.toString());

				e.printStackTrace();
			}

		}
		DebugLog.info(LOG_TAG, "b = " + keys);
		return keys;
	}

	/**
	 * Adds ts and sign to data in place, then posts every entry as a form field. It returns the
	 * parsed JSON reply, or null.
	 */
	public static JSONObject verifyReceipt(Context context, Bundle data, String verifyURL) {
		verifyURL = prepareVerify(context, data, verifyURL);
		String url = verifyURL;
		DebugLog.debug(LOG_TAG, "URL " + url);
		JSONObject ret = postBundle(url, data);
		return ret;
	}

	/**
	 * Values are copied with getString. Any exception is logged and yields null, whether it comes
	 * from the network, a reply that isn't JSON, or a non-string value that reaches URLEncoder as
	 * null.
	 */
	private static JSONObject postBundle(String url, Bundle data) {
		JSONObject ret = null;
		Map<String, String> postData = new HashMap<String, String>();
		for (String key : data.keySet()) {
			postData.put(key, data.getString(key));
		}
		DebugLog.debug(LOG_TAG, "Post Body " + postData.toString());
		try{
			String[] msg = httpPost(url, postData);
			String sTemp = msg[1];
			// Only the body is checked. An empty body gives null, whatever status httpPost
			// reported.
			if(sTemp.compareTo("") == 0)
				ret = null;
			else
				ret = new JSONObject(sTemp);
		}
		catch(Exception e1){
			DebugLog.debug(LOG_TAG, "Exception e1 " + e1.toString());
			e1.printStackTrace();
		}
		return ret;
	}

	/**
	 * Resets the shared retry index to 0 and starts the chain only when a non-empty pending list
	 * exists. The requests run on AsyncTasks, so this returns at once.
	 */
	public static void checkBackground(Activity activity, Context context) {
		mActivity = activity;
		JSONArray jary = loadPendingKeys(context);
		DebugLog.info(LOG_TAG, "jary = " + jary);
		if (jary != null) {
			if (jary.length() > 0) {
				AldaTiaClient.retryIndex = 0;
				runBackgroundData(context, jary, AldaTiaClient.retryIndex);
			}
		}
		DebugLog.info(LOG_TAG, "CheckBackground end");
	}
	/**
	 * Builds a Payment log record and posts it on the calling thread, so on Android it cannot run
	 * on the main thread. The reply is discarded.
	 */
	public static void sendLog(Activity activity, String sFeatures, String sFunctionName, String sKey1, String sStatus, String sMessage) {
		Bundle data = new Bundle();
		data.putString("appid", HttpAuthClient.appId);
		data.putString("projectname", "Payment");
		data.putString("features", sFeatures);
		data.putString("functionname", sFunctionName);

		// uid is empty when the stored uid read with flag false is empty. Otherwise the value read
		// with flag true is sent.
		if(EncryptedPrefs.getGameUid(activity, false).compareTo("") == 0 || EncryptedPrefs.getGameUid(activity, false).length() == 0)
			data.putString("uid", "");
		else
			data.putString("uid", EncryptedPrefs.getGameUid(activity, true));
		data.putString("key1", sKey1);
		data.putString("status", sStatus);
		data.putString("message", sMessage);
		postBundle(url, data);
	}
	/**
	 * Hands the log arguments to a ServerRequestTask on AsyncTask's shared thread pool instead of
	 * posting on the caller's thread.
	 */
	public static void sendLogAsync(Activity activity, String sFeatures, String sFunctionName, String sKey1, String sStatus, String sMessage) {

		new ServerRequestTask(activity, sFeatures, sFunctionName, sKey1, sStatus, sMessage).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Starts verification for the entry at index, or resets the shared index to 0 once it reaches
	 * the end, which ends the chain. For example, with 3 entries, index 3 resets and stops. A
	 * malformed entry throws JSONException, which is logged, and no further task starts.
	 */
	private static void runBackgroundData(Context context, JSONArray jary, int index) {
		JSONObject jobj, iObj;
		Bundle bundle;
		String url1 = "";
		try {
			DebugLog.info(LOG_TAG, "runBackGroundData index " + index);
			if (jary != null) {
				if (jary.length() != 0) {
					if (index < jary.length()) {
						jobj = (JSONObject) jary.get(index);
						url1 = (String) jobj.get("niceplayverifyurl");
						iObj = (JSONObject) jobj.get("jobj");
						bundle = jsonToBundle(iObj);
						sTradeID = "";
						// Set before execute so that onPostExecute logs and removes this entry.
						sTradeID = bundle.getString("tradeid");
						// A new task for each entry, because an AsyncTask instance can be executed
						// only once.
						ReceiptVerifier rc1 = new ReceiptVerifier();
						rc1.setVerifyParams(context, url1);
						rc1.execute(bundle);
					} else {
						AldaTiaClient.retryIndex = 0;
					}
				}
			}
		} catch (JSONException e) {
			DebugLog.info(LOG_TAG, "JSONException = " + e.toString());
		}
	}

	/**
	 * sign is the MD5 of tradeid, ts and the literal buy joined together. For example, trade id T1
	 * at ts 1000 hashes T11000buy.
	 */
	private static void signBundle(Bundle bundle) {
		String ts = getTimeStamp();
		bundle.putString("ts", ts);

		bundle.putString("sign", toMD5(bundle.getString("tradeid") + ts + "buy"));
		return;
	}

	/**
	 * Rewrites the stored list without the first entry whose tradeid matches. Nothing changes when
	 * the list is missing or no entry matches.
	 */
	public static void removeVerified(String InAppID) {
		JSONArray jary = loadPendingKeys(con);
		JSONArray jary1;
		int num = 0;
		jary1 = new JSONArray();

		if (jary == null)
			return;
		num = findNums(InAppID, jary);
		DebugLog.debug(LOG_TAG, "getDeleteVerifyFinishData num = " + num);
		if (num != -1) {
			try {
				for (int i = 0; i < jary.length(); i++) {
					if (num != i)
						jary1.put(jary.get(i));

				}

				savePendingKeys(jary1);

			} catch (Exception e) {
				DebugLog.debug(LOG_TAG, "getDeleteVerifyFinishData Exception = " + e.toString());
			}
		}
	}

	/**
	 * Only the first bundle is used. The context and URL come from the static fields set by
	 * setVerifyParams.
	 */
	@Override
	protected JSONObject doInBackground(Bundle... data) {
		return verifyReceipt(con, data[0], verifyURL);
	}

	public void setVerifyParams(Context context, String verifyURL) {
		con = context;
		this.verifyURL = verifyURL;
	}

	/**
	 * Runs on the UI thread and chains the next entry. With list A, B, C at index 0, a verified A
	 * is removed, leaving B at index 0, so the index stays. A failed A, a JSON error or a null
	 * reply moves the index to 1, and A stays stored for a later pass.
	 */
	@Override
	protected void onPostExecute(JSONObject jObj) {
		super.onPostExecute(jObj);
		if (jObj != null) {
			DebugLog.debug(LOG_TAG, LOG_TAG + " msg1:" + jObj.toString());
			try {
				int status = jObj.getInt("Status");
				// Status 1 or -410 counts as verified; anything else moves on to the next pending receipt
				if (status == 1 || status == -410) {
					JSONArray jary1;
					DebugLog.debug(LOG_TAG, LOG_TAG + " " + "VerifyReceipt success");
					sendLogAsync(mActivity,"Google IAP", "runBackGroundData", sTradeID, "Log", "VerifyReceipt success");
					removeVerified(sTradeID);

					jary1 = loadPendingKeys(con);

					DebugLog.debug(LOG_TAG, LOG_TAG + " " + "VerifyReceiptError: " + status);
					runBackgroundData(con, jary1, AldaTiaClient.retryIndex);
				} else {
					AldaTiaClient.retryIndex++;
					JSONArray jary1;
					jary1 = loadPendingKeys(con);

					sendLogAsync(mActivity,"Google IAP", "runBackGroundData", sTradeID, "Log", "VerifyReceiptError : " + status);
					runBackgroundData(con, jary1, AldaTiaClient.retryIndex);
					DebugLog.debug(LOG_TAG, LOG_TAG + " " + "VerifyReceiptError: " + status);
				}
			} catch (JSONException e) {
				AldaTiaClient.retryIndex++;
				JSONArray jary1;

				jary1 = loadPendingKeys(con);

				sendLogAsync(mActivity,"Google IAP", "runBackGroundData", sTradeID, "Exception", e.toString());
				runBackgroundData(con, jary1, AldaTiaClient.retryIndex);
			}

		} else {
			DebugLog.debug(LOG_TAG, "jObj == null");

			AldaTiaClient.retryIndex++;
			JSONArray jary1;

			jary1 = loadPendingKeys(con);
			sendLogAsync(mActivity,"Google IAP", "runBackGroundData", sTradeID, "Log", "callback json is null");
			runBackgroundData(con, jary1, AldaTiaClient.retryIndex);
		}
	}

	/**
	 * Writes the list back synchronously with commit. An empty list is stored as an empty string,
	 * which loadPendingKeys reads back as null.
	 */
	public static void savePendingKeys(JSONArray jary11) {
		SharedPreferences.Editor spedit;

		if (jary11.length() == 0) {
			settings = con.getSharedPreferences("GoogleBilling", 0);
			spedit = settings.edit().putString("niceplaykeyjson", "");
		} else {
			settings = con.getSharedPreferences("GoogleBilling", 0);
			spedit = settings.edit().putString("niceplaykeyjson", jary11.toString());
		}
		spedit.commit();

	}

	// Returns {status, body}; status is "-100000" with an empty body when nothing was read
	public static String[] httpPost(String url, Map<String, String> params) throws IOException {
		Log.i(LOG_TAG, "httpPost start");

		URL cmd_url = new URL(url);
		HttpURLConnection cmd_con = (HttpURLConnection) cmd_url.openConnection();
		cmd_con.setDoOutput(true);
		cmd_con.setDoInput(true);
		cmd_con.setRequestMethod("POST");
		cmd_con.setUseCaches(false);
		cmd_con.setInstanceFollowRedirects(true);
		cmd_con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		cmd_con.setRequestProperty("charset", "utf-8");
		// Both timeouts are 10 seconds. An expiry throws, and postBundle turns that into null.
		cmd_con.setConnectTimeout(10000);
		cmd_con.setReadTimeout(10000);

		String strContent = "";
		for (String key : params.keySet()) {
			// Values are URL-encoded but keys are not, and each pair ends with an ampersand.
			strContent += key + "=" + URLEncoder.encode(params.get(key), "UTF-8") + "&";
		}

		if (!strContent.isEmpty())
			strContent = trimTrailingX(strContent);
		byte[] contentByte = strContent.getBytes(Charset.forName("UTF-8"));
		cmd_con.setRequestProperty("Content-Length", Integer.toString(contentByte.length));
		cmd_con.connect();

		DataOutputStream dos = new DataOutputStream(cmd_con.getOutputStream());
		dos.write(contentByte);
		dos.flush();

		dos.close();
		// getInputStream throws for HTTP error statuses, so a non-2xx reply reaches the caller as
		// an IOException.
		BufferedReader tmp_reader1 = new BufferedReader(new InputStreamReader(cmd_con.getInputStream()));
		String tmp_str1 = "";
		String tmp_data1 = "";
		while ((tmp_str1 = tmp_reader1.readLine()) != null)
			tmp_data1 += tmp_str1 + "\n";
		tmp_reader1.close();
		cmd_con.disconnect();
		String[] result;
		// The 200 comes from the body being non-empty, not from the connection's response code.
		if (!tmp_data1.equals("")) {
			String[] values = { "200", tmp_data1 };
			result = values;
		} else {
			String[] values = { "-100000", "" };
			result = values;
		}

		tmp_reader1.close();
		cmd_con.disconnect();
		return result;
	}

	/**
	 * Copies each key with getString, which on Android turns numbers and booleans into text.
	 */
	private static Bundle jsonToBundle(JSONObject jObj) throws JSONException {
		Iterator<String> it = jObj.keys();
		Bundle bd = new Bundle();
		while (it.hasNext()) {

			String key = (String) it.next();
			bd.putString(key, jObj.getString(key));

		}
		return bd;

	}

	/**
	 * Signs data in place and returns verifyURL unchanged.
	 */
	private static String prepareVerify(Context context, Bundle data, String verifyURL) {
		signBundle(data);
		return verifyURL;
	}

	// Drops a single trailing 'x' from the string
	private static String trimTrailingX(String s) {
		if (s != null && s.length() > 0 && s.charAt(s.length() - 1) == 'x') {
			return s.substring(0, s.length() - 1);
		}
		return s;
	}

}
