/*
 * Static helpers with no shared state. They resolve resource ids by name and type in the app's own
 * package, report the device locale and app version code, hash a string to hexadecimal MD5, pick a
 * text size whose font height fits a box, and apply a saved SDK language to an activity's
 * resources. The dialog classes use getLayoutId, getViewId and getDrawableId to find views without
 * generated R constants.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextPaint;
import android.util.Log;
import android.widget.TextView;

import app.login.dialog.EncryptedPrefs;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Locale;

public class ResourceUtils {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }
    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, "id");
    }
    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app's package.
     */
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * A missing string name gives id 0, and getString then throws Resources.NotFoundException.
     */
    public static String getStringValue(Context context, String name) {
        return context.getString(getResourceId(context, name, "string"));
    }

    public static String getPackageName2(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    public static String getLocaleName(Context context) {
        String deviceLangCountry = "en_US";
        try {
            Locale locale;
            // From API 24 the first entry of the LocaleList is the user's top-priority locale;
            // older levels expose a single locale field.
            if (ResourceUtils.getSdkVersion() >= Build.VERSION_CODES.N) {
                LocaleList localeList = context.getResources().getConfiguration().getLocales();
                locale = localeList.get(0);
            }
            else {
                locale = context.getResources().getConfiguration().locale;
            }

            deviceLangCountry = locale.toString();

            // Letters, digits and ".-*_" pass through unchanged, so "en_US" stays "en_US"; other
            // characters are percent-encoded.
            deviceLangCountry = (URLEncoder.encode(deviceLangCountry, "UTF-8"));
        } catch (Exception e) {
            // Any exception, including a null locale, falls back to "en_US".
            deviceLangCountry = "en_US";
        }

        return deviceLangCountry;
    }

    public  static String md5(String message){
        String result = "";
        MessageDigest digest = null;
        try{
            digest = MessageDigest.getInstance("MD5");
        }
        catch (Exception e) {
            e.printStackTrace();
            // Returns an empty string when no MD5 provider is available.
            return "";
        }

        char[] charArray = message.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            // Each char is cast to a byte, keeping only its low 8 bits, so ASCII input is hashed
            // as its ASCII bytes.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = digest.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // The mask turns the signed byte into 0..255; for example, -1 becomes 255, giving
            // "ff".
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values, so 10 gives "0a" and the result is always 32 hex
            // characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        result = hexValue.toString();
        return result;
    }

    public static String getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns the numeric versionCode as a string, or "" if package info cannot be read.
            return String.valueOf(packageInfo.versionCode);
        }
        catch (Exception e) {
            Log.i("NPGameLog", e.toString());
            return "";
        }
    }

    public static int getAnimId(Context context, String name) {
        return getResourceId(context, name, "anim");
    }

    /**
     * Largest text size, stepping down 2 px from the view's own, whose font height fits in the
     * box less the vertical padding and 10 px; 20 when nothing fits. Only the font metrics
     * count, the text is not measured.
     */
    public static float fitTextSize(TextView view, int boxHeight, String text) {
        // For example, a box of 100 px with 5 px top and bottom padding gives a limit of 80 px.
        int heightLimit = boxHeight - view.getPaddingTop() - view.getPaddingBottom() - 10;
        if (heightLimit <= 0) {
            return 20;
        }
        // Works on a copy of the paint, so the view's own text size is left unchanged.
        TextPaint paint = new TextPaint(view.getPaint());
        float size = paint.getTextSize();
        while ((paint.getFontMetrics().descent - paint.getFontMetrics().ascent) > heightLimit) {
            size -= 2;
            if (size <= 0) {
                return 20;
            }
            paint.setTextSize(size);
        }
        return size;
    }

    /**
     * Puts the SDK's language (saved by AldaTiaClient.settingLanguage: 0 English, 1 traditional
     * Chinese, 2 simplified Chinese, 3 Korean, 4 Japanese) back into the activity's resources.
     * From API 24 the resources fall back to the system locale when a WebView is created or
     * another activity returns. Nothing changes while no language has been saved.
     */
    public static void updateConfiguration(Activity activity) {
        String saved = EncryptedPrefs.getLanguage(activity, true);
        if (saved == null || saved.length() == 0) {
            return;
        }
        Locale locale;
        try {
            // The saved value is trimmed and parsed; 0 and any unlisted number map to Locale.US,
            // and a non-numeric value leaves the configuration unchanged.
            switch (Integer.parseInt(saved.trim())) {
                case 1: locale = Locale.TAIWAN; break;
                case 2: locale = Locale.CHINA; break;
                case 3: locale = Locale.KOREA; break;
                case 4: locale = Locale.JAPAN; break;
                default: locale = Locale.US; break;
            }
        } catch (NumberFormatException e) {
            Log.i("NPGameLog", "updateConfiguration : " + e.toString());
            return;
        }
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Writes the locale into the activity's own resources, so strings loaded afterwards use
        // the saved language.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Called right after a WebView is created, which resets the locale on API 24 and later. */
    public static void prepareWebView(Activity activity) {
        updateConfiguration(activity);
    }
}
