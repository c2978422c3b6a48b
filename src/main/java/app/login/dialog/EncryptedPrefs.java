/*
 * Keeps login and account values in the app-private "DATA" SharedPreferences file, encrypting each
 * value with AES on write and decrypting it on read when the caller asks. Every public save method
 * goes through savePref, which encrypts and commits at once. Every get method goes through
 * readPref, which returns either the stored Base64 text or its decrypted form. encrypt, decrypt
 * and encryptBase64 all build 16 key bytes with toAesKey and use the same bytes as the CBC IV, so
 * decryption needs a key string that yields those same 16 bytes. saveAccount also writes an
 * encrypted, URL-encoded game uid to the default SharedPreferences, and clearAccount removes it
 * together with the "DATA" keys.
 */
package app.login.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.dialog.DebugLog;

public class EncryptedPrefs {
    // Reads a stored value, decrypting it when requested; yields "" on a decryption failure.
    private static String readPref(Activity activity, String key, boolean decrypt) {
        // result is both the default for a missing key and the value returned on failure, so an
        // absent key, an empty stored value and an undecryptable one all come back as "".
        String result = "";
        String tag = "GPGameLog";
        // Mode 0 is Context.MODE_PRIVATE; the "DATA" file is looked up by name on each call rather
        // than held in a field.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("DATA", 0);
        // Only the key name is logged, never the stored value.
        Log.d("GPGameLog", "key = " + key);
        if (decrypt) {
            try {
                String encryptedData = sharedPreferences.getString(key, result);
                // Only non-empty text is decrypted; a missing or empty entry returns "" without
                // touching the cipher.
                if (!encryptedData.equals(result)) {
                    return decrypt(encryptedData, "YOUR_PREFS_AES_KEY");
                }
                return encryptedData;
            } catch (Exception e) {
                Log.d(tag, e.toString());
                return result;
            }
        } else {
            // Values written by savePref are stored encrypted, so this branch returns the Base64
            // ciphertext, not the plain value.
            result = sharedPreferences.getString(key, result);
            return result;
        }
    }

    /**
     * Each get method passes decrypt through unchanged; false yields the raw Base64 text, which
     * logAllData uses only to test for a non-empty entry.
     */
    public static String getNpafInfo(Activity activity, boolean decrypt) {
        return readPref(activity, "NPAFINFO", decrypt);
    }

    /**
     * Each clear method removes its keys and commits synchronously; the boolean that commit
     * returns is ignored.
     */
    public static void clearNpafInfo(Activity activity) {
        activity.getSharedPreferences("DATA", 0).edit().remove("NPAFINFO").commit();
    }

    public static String getBindingChannel(Activity activity, boolean decrypt) {
        return readPref(activity, "npBindingChannel", decrypt);
    }

    public static String getAccount(Activity activity, boolean decrypt) {
        return readPref(activity, "NPACCOUNT", decrypt);
    }

    public static String getMemberVersion(Activity activity, boolean decrypt) {
        return readPref(activity, "NPMEMBERVERSION", decrypt);
    }

    public static String getPassword(Activity activity, boolean decrypt) {
        return readPref(activity, "NPPASSWORD", decrypt);
    }

    public static String getAuthPosition(Activity activity, boolean decrypt) {
        return readPref(activity, "AUTH_POSITION", decrypt);
    }

    public static String getUid(Activity activity, boolean decrypt) {
        return readPref(activity, "NPUID", decrypt);
    }

    public static String getPlayGameName(Activity activity, boolean decrypt) {
        return readPref(activity, "NPPLAYGAMENAME", decrypt);
    }

    public static String getVipDate(Activity activity, boolean decrypt) {
        return readPref(activity, "NPVIPDATE", decrypt);
    }

    public static String getNotCheck(Activity activity, boolean decrypt) {
        return readPref(activity, "NOTCHECK", decrypt);
    }

    public static String getMonkeyPopup(Activity activity, boolean decrypt) {
        return readPref(activity, "NPMONKEY_POPUP", decrypt);
    }

    public static String getLoginPassword(Activity activity, boolean decrypt) {
        return readPref(activity, "NPLOGINPASSWORD", decrypt);
    }

    /**
     * Returns the decimal text written by saveLanguage, for example "3" for language 3, or "" if
     * unset; turning it back into an int is left to the caller.
     */
    public static String getLanguage(Activity activity, boolean decrypt) {
        return readPref(activity, "NPLANGUAGE", decrypt);
    }

    public static String getLoginPasswordTime(Activity activity, boolean decrypt) {
        return readPref(activity, "NPLOGINPASSWORDTIME", decrypt);
    }

    public static String getToolListLogDate(Activity activity, boolean decrypt) {
        return readPref(activity, "NPTOOLLISTLOGDATE", decrypt);
    }

    public static String getFbOpenId(Activity activity, boolean decrypt) {
        return readPref(activity, "NPFBOPENID", decrypt);
    }

    public static String getGameUid(Activity activity, boolean decrypt) {
        return readPref(activity, "NPGAMEUID", decrypt);
    }

    public static String getPrivacyStatus(Activity activity, boolean decrypt) {
        return readPref(activity, "NPPRIVACYSTATUS", decrypt);
    }

    public static String getFbName(Activity activity, boolean decrypt) {
        return readPref(activity, "NPFBNAME", decrypt);
    }

    public static String getOpenId(Activity activity, boolean decrypt) {
        return readPref(activity, "OPENID", decrypt);
    }

    public static String getToken(Activity activity, boolean decrypt) {
        return readPref(activity, "NPTOKEN", decrypt);
    }

    public static String getTime(Activity activity, boolean decrypt) {
        return readPref(activity, "NPTIME", decrypt);
    }

    public static void logAllData(Activity activity) {
        // getAll() prints every entry of "DATA" in its stored form, so saved values appear as
        // Base64 ciphertext.
        DebugLog.info("NPDataLog", activity.getSharedPreferences("DATA", 0).getAll() + "---AllData");
        // The raw read only checks for a non-empty entry; the second read decrypts it for the log
        // line.
        if (getBindingChannel(activity, false).length() != 0) {
            DebugLog.info("NPDataLog", "BindingChannel = " + getBindingChannel(activity, true));
            return;
        }
        // A missing or empty binding channel is logged with nothing after the equals sign.
        DebugLog.info("NPDataLog", "BindingChannel = ");
    }

    public static String getBirthGiftMonth(Activity activity, boolean decrypt) {
        return readPref(activity, "NPBIRTHGIFTMONTH", decrypt);
    }

    public static void clearBirthGiftMonth(Activity activity) {
        activity.getSharedPreferences("DATA", 0).edit().remove("NPBIRTHGIFTMONTH").commit();
    }

    public static String getBirthGiftYear(Activity activity, boolean decrypt) {
        return readPref(activity, "NPBIRTHGIFTYEAR", decrypt);
    }

    public static void clearBirthGiftYear(Activity activity) {
        activity.getSharedPreferences("DATA", 0).edit().remove("NPBIRTHGIFTYEAR").commit();
    }

    /**
     * The int is stored as decimal text, so 12 is encrypted as "12".
     */
    public static void saveLanguage(Activity activity, int language) {
        savePref(activity, "NPLANGUAGE", Integer.toString(language), "YOUR_PREFS_AES_KEY");
    }

    // Encrypts and stores a value; an empty value is only logged and not stored.
    private static void savePref(Activity activity, String key, String value, String aesKey) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("DATA", 0);
        String result = "";
        // Both tests hold only for the empty string, which is skipped, so an empty value leaves
        // any earlier entry in place instead of clearing it; a null value throws
        // NullPointerException from compareTo.
        if (value.compareTo(result) == 0 && value.length() == 0) {
            Log.d("GPGameLog", key + " not set " + value);
        } else {
            try {
                // If encryption throws, result is still "" and that empty string is written below,
                // replacing what the key held.
                result = encrypt(value, aesKey);
            } catch (Exception e) {
                Log.d("GPGameLog", e.toString());
            }
            // commit writes synchronously on the calling thread, so multi-field savers such as
            // saveAccount do one write per field.
            sharedPreferences.edit().putString(key, result).commit();
        }
    }

    public static void saveNotCheck(Activity activity, String notCheck) {
        savePref(activity, "NOTCHECK", notCheck, "YOUR_PREFS_AES_KEY");
    }

    public static void saveMonkeyPopup(Activity activity, int monkeyPopup) {
        savePref(activity, "NPMONKEY_POPUP", Integer.toString(monkeyPopup), "YOUR_PREFS_AES_KEY");
    }

    public static void saveLoginPassword(Activity activity, String loginPassword) {
        savePref(activity, "NPLOGINPASSWORD", loginPassword, "YOUR_PREFS_AES_KEY");
    }

    public static void saveLoginPasswordTime(Activity activity, String loginPasswordTime) {
        savePref(activity, "NPLOGINPASSWORDTIME", loginPasswordTime, "YOUR_PREFS_AES_KEY");
    }

    public static void saveToolListLogDate(Activity activity, String toolListLogDate) {
        savePref(activity, "NPTOOLLISTLOGDATE", toolListLogDate, "YOUR_PREFS_AES_KEY");
    }

    public static void saveNewsData(Activity activity, String newsData) {
        savePref(activity, "NPNEWSDATA", newsData, "YOUR_PREFS_AES_KEY");
    }

    public static void saveMemberVersion(Activity activity, String memberVersion) {
        savePref(activity, "NPMEMBERVERSION", memberVersion, "YOUR_PREFS_AES_KEY");
    }

    public static void savePrivacyStatus(Activity activity, int privacyStatus) {
        savePref(activity, "NPPRIVACYSTATUS", Integer.toString(privacyStatus), "YOUR_PREFS_AES_KEY");
    }

    public static void saveVipDate(Activity activity, String vipDate) {
        savePref(activity, "NPVIPDATE", vipDate, "YOUR_PREFS_AES_KEY");
    }

    public static void saveBirthGiftMonth(Activity activity, String birthGiftMonth) {
        savePref(activity, "NPBIRTHGIFTMONTH", birthGiftMonth, "YOUR_PREFS_AES_KEY");
    }

    public static void saveBirthGiftYear(Activity activity, String birthGiftYear) {
        savePref(activity, "NPBIRTHGIFTYEAR", birthGiftYear, "YOUR_PREFS_AES_KEY");
    }

    /**
     * Returns the Base64 text of the AES/CBC ciphertext of the UTF-8 value. PKCS5 padding always
     * adds at least one byte and rounds up to a multiple of 16: 5 bytes give 16 bytes (24 Base64
     * characters), and 16 bytes give 32 (44 characters).
     */
    public static String encrypt(String valueToEnc, String encryptionKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytes = valueToEnc.getBytes("UTF-8");
        // The same 16 bytes serve as key and IV, so encrypting one value twice with one key string
        // gives identical text.
        byte[] aesKey = toAesKey(encryptionKey);
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        instance.init(1, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey));
        // Flag 0 is Base64.DEFAULT, which wraps long output into lines and ends it with a newline;
        // decrypt decodes with the same flag.
        return Base64.encodeToString(instance.doFinal(bytes), 0);
    }

    /**
     * Reverses encrypt: it Base64-decodes the text, decrypts with the key-derived bytes as key and
     * IV, and reads the result as UTF-8. A different key normally fails with BadPaddingException.
     */
    public static String decrypt(String data, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decode = Base64.decode(data, 0);
        byte[] aesKey = toAesKey(key);
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 2 is Cipher.DECRYPT_MODE.
        instance.init(2, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey));
        return new String(instance.doFinal(decode), "UTF-8");
    }

    // Pads or truncates the key's UTF-8 bytes to 16 bytes.
    private static byte[] toAesKey(String key) throws UnsupportedEncodingException {
        // A new array holds zero bytes, so a 10-byte key string leaves 6 trailing zeros.
        byte[] bytes = new byte[16];
        byte[] keyBytes = key.getBytes("UTF-8");
        // Only the first 16 bytes count, so a 20-byte key loses its last 4 and key strings that
        // share those 16 bytes give the same key; lengths are UTF-8 bytes, so a non-ASCII
        // character takes 2 to 4 of them.
        System.arraycopy(keyBytes, 0, bytes, 0, Math.min(keyBytes.length, bytes.length));
        return bytes;
    }

    /**
     * Writes NPUID, NPGAMEUID, NPACCOUNT and npBindingChannel just as saveAccount does, so for
     * those keys whichever call runs later wins. Unlike saveAccount it leaves UserUid in the
     * default preferences unchanged, and any empty argument keeps its old value.
     */
    public static void saveFacebookAccount(Activity activity, String fbOpenId, String facebookName, String uid, String gameUid, String account, String fbConnected, String bindingChannel) {
        savePref(activity, "NPFBOPENID", fbOpenId, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPFBNAME", facebookName, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPUID", uid, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPGAMEUID", gameUid, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPACCOUNT", account, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPFBCONNECTED", fbConnected, "YOUR_PREFS_AES_KEY");
        savePref(activity, "npBindingChannel", bindingChannel, "YOUR_PREFS_AES_KEY");
    }

    /**
     * Eight separate savePref calls, each with its own commit; a null argument stops the sequence
     * after the earlier fields are already stored.
     */
    public static void saveAccount(Activity activity, String openId, String authPosition, String uid, String gameUid, String account, String pwd, String bindingChannel, String playGameName) {
        savePref(activity, "OPENID", openId, "YOUR_PREFS_AES_KEY");
        savePref(activity, "AUTH_POSITION", authPosition, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPUID", uid, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPGAMEUID", gameUid, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPACCOUNT", account, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPPASSWORD", pwd, "YOUR_PREFS_AES_KEY");
        savePref(activity, "npBindingChannel", bindingChannel, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPPLAYGAMENAME", playGameName, "YOUR_PREFS_AES_KEY");
        // The game uid is also written to the default preferences, encrypted with its own key
        // string.
        saveUserUid(gameUid, activity);
    }

    /**
     * Tests only that the key exists; an entry holding "" (as written after an encryption failure)
     * still counts.
     */
    public static boolean hasAuthPosition(Activity activity) {
        return activity.getSharedPreferences("DATA", 0).contains("AUTH_POSITION");
    }

    /**
     * Requires all three keys; like hasAuthPosition it tests presence, not whether the values
     * decrypt or are non-empty.
     */
    public static boolean hasFullAccount(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("DATA", 0);
        return sharedPreferences.contains("AUTH_POSITION") && sharedPreferences.contains("NPACCOUNT") && sharedPreferences.contains("NPPASSWORD");
    }

    public static void clearAccount(Activity activity) {
        // Removes every key written by saveAccount and saveFacebookAccount in one commit; NPTIME,
        // NPTOKEN and the other keys are kept.
        activity.getSharedPreferences("DATA", 0).edit().remove("OPENID").remove("AUTH_POSITION").remove("NPUID").remove("NPGAMEUID").remove("NPACCOUNT").remove("NPPASSWORD").remove("npBindingChannel").remove("NPPLAYGAMENAME").remove("NPFBOPENID").remove("NPFBNAME").remove("NPFBCONNECTED").commit();
        // UserUid lives in the default preferences, not "DATA", so it needs this second removal.
        clearUserUid(activity);
    }

    public static void clearFacebookAccount(Activity activity) {
        // Only the three Facebook-specific keys go; the uid, account and binding channel stored by
        // saveFacebookAccount remain.
        activity.getSharedPreferences("DATA", 0).edit().remove("NPFBOPENID").remove("NPFBCONNECTED").remove("NPFBNAME").commit();
    }

    public static void clearLoginPassword(Activity activity) {
        activity.getSharedPreferences("DATA", 0).edit().remove("NPLOGINPASSWORD").commit();
    }

    public static void clearLoginPasswordTime(Activity activity) {
        activity.getSharedPreferences("DATA", 0).edit().remove("NPLOGINPASSWORDTIME").commit();
    }

    public static void clearToolListLogDate(Activity activity) {
        activity.getSharedPreferences("DATA", 0).edit().remove("NPTOOLLISTLOGDATE").commit();
    }

    public static void clearNewsData(Activity activity) {
        activity.getSharedPreferences("DATA", 0).edit().remove("NPNEWSDATA").commit();
    }

    public static void clearVipDate(Activity activity) {
        activity.getSharedPreferences("DATA", 0).edit().remove("NPVIPDATE").commit();
    }

    public static void clearTimeAndToken(Activity activity) {
        // Removes both entries in a single commit, the pair that saveTimeAndToken writes.
        activity.getSharedPreferences("DATA", 0).edit().remove("NPTIME").remove("NPTOKEN").commit();
    }

    public static void saveAdjustId(Activity activity, String adjustId) {
        savePref(activity, "ADJUSTID", adjustId, "YOUR_PREFS_AES_KEY");
    }

    public static String getAdjustId(Activity activity, boolean decrypt) {
        return readPref(activity, "ADJUSTID", decrypt);
    }

    /**
     * Two separate commits; if one value is empty only the other is updated.
     */
    public static void saveTimeAndToken(Activity activity, String time, String token) {
        savePref(activity, "NPTIME", time, "YOUR_PREFS_AES_KEY");
        savePref(activity, "NPTOKEN", token, "YOUR_PREFS_AES_KEY");
    }

    // Stores the encrypted, URL-encoded game uid in the default preferences.
    private static void saveUserUid(String userUid, Activity activity) {
        // Empty and "0" uids, compared without regard to case, are skipped, so a UserUid already
        // stored is kept.
        if (!(userUid.equalsIgnoreCase("") || userUid.equalsIgnoreCase("0") || userUid == null)) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            try {
                // URL encoding turns the Base64 '+', '/', '=' and line breaks into percent
                // escapes, for example '+' becomes %2B, so a reader must URL-decode before
                // decrypting.
                edit.putString("UserUid", URLEncoder.encode(encrypt(userUid, "YOUR_UID_AES_KEY"), "utf-8"));
                edit.commit();
            } catch (Exception e) {
                // If encryption fails nothing is written, unlike savePref, so any earlier UserUid
                // remains.
                e.printStackTrace();
            }
        }
    }

    private static void clearUserUid(Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("UserUid").commit();
    }

    /**
     * Gives the same output as encrypt for the same arguments, because it derives key and IV the
     * same way and uses Base64 flag 0.
     */
    public static String encryptBase64(String input, String secretKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        byte[] bytes = input.getBytes("UTF-8");
        byte[] aesKey = toAesKey(secretKey);
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        instance.init(1, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey));
        return Base64.encodeToString(instance.doFinal(bytes), 0);
    }
}
