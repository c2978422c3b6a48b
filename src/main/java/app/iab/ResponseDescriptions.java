/*
 * Turns a response code into its code, a colon and its text, using the helper table for codes at
 * or below IabHelper's error base and the service table otherwise.
 */
package app.iab;

/**
 * Text for the billing service's response codes (0..8) and for IabHelper's own codes (-1001..-1010).
 */
public class ResponseDescriptions {
    private static final String[] SERVICE = {
            "OK",
            "User canceled",
            "Unknown",
            "Billing unavailable",
            "Item unavailable",
            "Developer error",
            "Error",
            "Item already owned",
            "Item not owned"
    };

    private static final String[] HELPER = {
            "OK",
            "Remote exception during initialization",
            "Bad response received",
            "Purchase signature verification failed",
            "Send intent failed",
            "User cancelled",
            "Unknown purchase response",
            "Missing token",
            "Unknown error",
            "Subscriptions not available",
            "Invalid consumption attempt"
    };

    public static String describe(int code) {
        if (code <= IabHelper.IABHELPER_ERROR_BASE) {
            // The index grows as the code falls: the base gives HELPER's first entry, one below it
            // the second, and codes beyond the table get the generic helper text.
            int index = IabHelper.IABHELPER_ERROR_BASE - code;
            if (index < HELPER.length) {
                return code + ":" + HELPER[index];
            }
            return code + ":Unknown IAB Helper Error";
        }
        // Negative codes above the base, and codes from 9 up, have no service entry.
        if (code < 0 || code >= SERVICE.length) {
            return code + ":Unknown";
        }
        return code + ":" + SERVICE[code];
    }
}
