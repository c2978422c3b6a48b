/*
 * Reads a string resource by name from the activity's package, returning an empty string when no
 * such resource exists or reading it throws.
 */
package com.aldatia.niceplaygb;

import android.app.Activity;

public class ResourceUtils {

	/**
	 * 
	 * 以String Name取得String內容
	 * 
	 */
	public static String getStringByName(Activity activity, String stringName) {
		
		String output = "";
		int getId = activity.getResources().getIdentifier(stringName, "string", activity.getPackageName());
		
		// getIdentifier returns 0 for unknown names.
		if (getId == 0) {
			return "";
		}
		
		try {
			output = activity.getResources().getString(getId);
		} catch (Exception e) {
			output = "";
		}
		
		return output;
	}
}
