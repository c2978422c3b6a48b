/*
 * Builds and shows a full-screen translucent FiveStarRateDialog for the calling activity, passing
 * it a user id stored in the activity's "DATA" preferences. The constructor stores the dialog
 * settings and also writes the app key into the static FiveStarManager.appId, so each new launcher
 * overwrites that shared value. show() reads the stored id, decrypts it when one is present,
 * creates the dialog, attaches a RateResultForwarder built around this launcher and displays it.
 */
package app.dialog2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DialogLauncher {

	public interface ResultListener {
		void onResult(int LaunchType, int result, String value);
	}
	
	public static int lastResult;
	private Activity activity = null;
	ResultListener listener = null;
	private int dialogType = -1;
	private String appKey=	"";
	private String title=	"";
	private String message=	"";
	private boolean cancelable = false;
	private FiveStarRateDialog dialog;
	public DialogLauncher(Activity currentActivity, int Type, String appKey, String title, String message) {
		this.activity = currentActivity;
		this.dialogType = Type;
		this.appKey = appKey;
		FiveStarManager.appId = appKey;
		this.title = title;
		this.message = message;
	}

	/**
	 * Reads "NPGAMEUID" and falls back to an empty string when it is absent. If decryption throws,
	 * the exception is only logged and the still-encrypted stored text is returned, because userId
	 * already holds that text when decrypt fails.
	 */
	private String getUserId(Activity current, boolean decrypt) {
		String userId = "";
		SharedPreferences mSharePre = current.getSharedPreferences( "DATA", 0); 
		if (decrypt) {
			try {
				userId = mSharePre.getString("NPGAMEUID", "");
				userId = decrypt(userId, "YOUR_PREFS_AES_KEY");
			} catch (Exception e) {
				Log.d("GPGameLog", e.toString());
			}
		} else {
			userId = mSharePre.getString("NPGAMEUID", "");
		}
		return userId;
	}
	
	/**
	 * Base64-decodes the text, decrypts it with AES/CBC/PKCS5Padding using the 16 bytes from
	 * padKey, and reads the plaintext as UTF-8. Malformed Base64, a wrong key or broken padding
	 * all end in an exception for the caller.
	 */
	private String decrypt(String encrypted, String key) 
	        throws UnsupportedEncodingException,
	        InvalidAlgorithmParameterException, InvalidKeyException, 
	        NoSuchAlgorithmException, BadPaddingException, 
	        IllegalBlockSizeException, NoSuchPaddingException
	{
	    byte[] enc = Base64.decode(encrypted, Base64.DEFAULT);
	    byte[] raw = padKey(key);

	    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	    SecretKeySpec keysp = new SecretKeySpec(raw, "AES");
	    IvParameterSpec ivsp = new IvParameterSpec(raw);
	    cipher.init(Cipher.DECRYPT_MODE, keysp, ivsp);
	    byte[] original = cipher.doFinal(enc);

	    return new String(original, "UTF-8");
	}

	/**
	 * Fits the key into exactly 16 bytes, the AES-128 key length. A 5-byte key keeps those 5 bytes
	 * followed by 11 zero bytes, and any bytes past the sixteenth are dropped.
	 */
	private static byte[] padKey(String key) 
		        throws UnsupportedEncodingException
	{
	    byte[] newKeyBytes = new byte[16]; // AES key should be 16 bytes
	    byte[] keyBytes = key.getBytes("UTF-8");
	    System.arraycopy(keyBytes, 0, newKeyBytes, 0, 
	                     Math.min(keyBytes.length, newKeyBytes.length));
	    return newKeyBytes;
	}
	
	public FiveStarRateDialog show() {
		String OpenID = "";
        // An empty stored id skips decryption, so the dialog gets an empty OpenID.
        if (getUserId(activity, false).compareTo("")==0||getUserId(activity, false).length()<=0)
        	OpenID = "";
        else
        	OpenID = getUserId(activity, true);

        dialog = new FiveStarRateDialog(activity, cancelable, title, message, OpenID, dialogType, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        
        dialog.setResultListener(new RateResultForwarder(this));
        dialog.displayRating();
        return dialog;
	}
	
	/**
	 * Returns this launcher so the call can be chained before show().
	 */
	public DialogLauncher setListener(ResultListener listener) {
		this.listener = listener;
		return this;
	}

	
}
