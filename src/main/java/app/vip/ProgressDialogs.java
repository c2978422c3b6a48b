/*
 * Builds a wait dialog whose only content is an indeterminate spinner centred in a FrameLayout on
 * a transparent window, with its style and drawable looked up by name at run time. create does all
 * the wiring, and createDialog only forwards to it.
 */
package app.vip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.dialog.ResourceUtils;

/**
 * Spinner-only wait dialog shown while a request runs; the caller shows and dismisses it.
 * Made like com.aldatia.niceplaygb.ProgressDialogHelper, with the tool list's
 * "toollsit_progress_round" spinner on the "CustomProgressDialog" style.
 */
public class ProgressDialogs extends Dialog {

  public ProgressDialogs(Context context, int theme) {
    super(context, theme);
  }

  public static ProgressDialogs create(Context context) {
    // getIdentifier returns 0 when the package has no style of that name, and the dialog is then
    // built with theme 0.
    int styleId = context.getResources().getIdentifier("CustomProgressDialog", "style", context.getPackageName());
    ProgressDialogs dialog = new ProgressDialogs(context, styleId);

    ProgressBar progressBar = new ProgressBar(context);
    int drawableId = ResourceUtils.getDrawableId(context, "toollsit_progress_round");
    // A zero id means no drawable of that name was found, so the bar keeps its default spinner.
    if (drawableId != 0) {
      progressBar.setIndeterminateDrawable(context.getResources().getDrawable(drawableId));
    }
    progressBar.setIndeterminate(true);

    FrameLayout layout = new FrameLayout(context);
    layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    dialog.setContentView(layout);
    if (dialog.getWindow() != null) {
      // With a transparent window background, only the spinner shows and no dialog box is drawn
      // behind it.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
    }
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  public static ProgressDialogs createDialog(Context context) {
    return create(context);
  }
}
