package app.login.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Type of the client's infoDialog field; nothing in the SDK creates or shows one yet.
 */
class InfoDialog extends Dialog {
    InfoDialog(Context context) {
        // Uses the default dialog theme of the given context.
        super(context);
    }
}
