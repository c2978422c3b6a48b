package app.toollist2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Message dialog with up to three buttons. The arguments carry "content" (the message),
 * "leftbtn", "rightbtn" and "canterbtn" (button labels; a button without a label is not shown)
 * and an optional "url" for the listeners. The left button calls positiveListener, the right one
 * negativeListener and the centre one neutralListener.
 */
public class ConfirmDialog extends DialogFragment {

  public interface PositiveListener {
    void onClick(DialogInterface dialog, int which);
  }

  public interface NegativeListener {
    void onClick(DialogInterface dialog, int which);
  }

  public interface NeutralListener {
    void onClick(DialogInterface dialog, int which);
  }

  PositiveListener positiveListener;
  NegativeListener negativeListener;
  NeutralListener neutralListener;

  /**
   * Fragments need a public empty constructor to be recreated. Content comes through the
   * arguments.
   */
  public ConfirmDialog() {
  }

  public void setPositiveListener(PositiveListener listener) {
    positiveListener = listener;
  }

  public void setNegativeListener(NegativeListener listener) {
    negativeListener = listener;
  }

  public void setNeutralListener(NeutralListener listener) {
    neutralListener = listener;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    // Without arguments the dialog still builds, with an empty message and no buttons.
    if (args == null) {
      args = new Bundle();
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(args.getString("content", ""));
    String left = args.getString("leftbtn");
    String right = args.getString("rightbtn");
    // Read under the key "canterbtn" exactly, so callers must put the centre label there.
    String centre = args.getString("canterbtn");
    // Only an absent label leaves a button out. An empty string still shows it.
    if (left != null) {
      builder.setPositiveButton(left, new FirstButtonClickListener(this));
    }
    if (right != null) {
      builder.setNegativeButton(right, new SecondButtonClickListener(this));
    }
    if (centre != null) {
      builder.setNeutralButton(centre, new ThirdButtonClickListener(this));
    }
    AlertDialog dialog = builder.create();
    // Taps outside do not close it. The back key is not blocked here.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }
}
