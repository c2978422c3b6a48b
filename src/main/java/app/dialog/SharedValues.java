package app.dialog;

import android.os.Bundle;

/**
 * Process-wide static fields that any class can read or overwrite, with no synchronization.
 */
public class SharedValues {
    public static String pendingText = "";
    public static int pendingCode = -999999;
    public static String pendingTag = "";

    public static Bundle pendingBundle;
}
