/*
 * Two static service slots, both null until assigned, so readers must check them for null.
 */
package app.dialog;

import app.toollist2.ResultListener;
import app.toollist2.ToolMarker;

public class SdkServices {
    public static ToolMarker primaryService = null;

    public static ResultListener secondaryService = null;

}
