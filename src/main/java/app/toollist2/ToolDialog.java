package app.toollist2;

import android.app.Dialog;

/**
 * Dialog subclass built with a null context; only the protected no-arg constructor exists.
 */
public class ToolDialog extends Dialog {

    protected ToolDialog() {
        super(null);
    }
}
