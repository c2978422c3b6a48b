/*
 * Declares an empty Dialog subclass that only package members or subclasses can construct.
 */
package app.login.dialog;

import android.app.Dialog;

public class PlaceholderDialog extends Dialog {

    protected PlaceholderDialog() {
        super(null);
    }
}
