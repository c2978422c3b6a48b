package app.toollist2;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog subclass built on the context it is given.
 */
public class ToolDialog extends Dialog {

    protected ToolDialog(Context context) {
        super(context);
    }
}
