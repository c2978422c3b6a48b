/*
 * A non-cancelable dialog fragment that shows a message and one or two buttons. newInstance
 * creates it and the chained setters store its texts, listeners, mode and height. onCreateView
 * inflates a layout looked up by name through ResourceUtils. onViewCreated then restores saved
 * values, sizes the content area, adds buttons according to the mode, and wires each button to a
 * click listener class that dismisses the dialog and calls the stored listener.
 * onSaveInstanceState packs the texts and listeners into a Parcelable DialogState and saves mode
 * and height as separate ints, all under keys that onViewCreated reads back.
 */
package app.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PermissionDialog extends DialogFragment {
    private LinearLayout contentLayout;
    private TextView messageView = null;
    private LinearLayout buttonLayout;
    /**
     * Starts with empty texts, mode 1, a height of 200 dp and no listeners; configure it through
     * the setters before the view is built.
     */
    public static PermissionDialog newInstance() {
        PermissionDialog permissionDialog = new PermissionDialog();
        return permissionDialog;
    }
    private String primaryText = "";
    private String secondaryText = "";
    private String message = "";
    /**
     * In onViewCreated, 1 builds only the primary button and 2 builds primary and secondary; any
     * other value builds no button.
     */
    private int mode = 1;
    /**
     * Height of the content layout in dp, converted to pixels in onViewCreated.
     */
    private int heightDp = 200;
    private Button primaryButton;
    private Button secondaryButton;

    /**
     * Package-private so PositiveClickListener and NegativeClickListener can call them; when one
     * is null, its button gets no click handler.
     */
    PrimaryListener primaryListener = null;
    SecondaryListener secondaryListener = null;

    /**
     * Carries texts and listeners across instance-state saving; mode and height are saved beside
     * it.
     */
    class DialogState implements Parcelable {
        // Enclosing dialog, used by the creator to build new instances
        final PermissionDialog outer = PermissionDialog.this;

        private String primaryText = "";
        private String secondaryText = "";
        private String message = "";
        private PrimaryListener primaryListener = null;
        private SecondaryListener secondaryListener = null;

        public String getPrimaryText() {
            return primaryText;
        }
        public String getSecondaryText() {
            return secondaryText;
        }
        public String getMessage() {
            return message;
        }
        public SecondaryListener getSecondaryListener() {
            return secondaryListener;
        }
        public PrimaryListener getPrimaryListener() {
            return primaryListener;
        }

        public void setSecondaryListener(SecondaryListener secondaryListener) {
            this.secondaryListener = secondaryListener;
        }

        public void setPrimaryListener(PrimaryListener primaryListener) {
            this.primaryListener = primaryListener;
        }

        public void setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
        }

        public void setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
        }

        public void setMessage(String message) {
            this.message = message;
        }


        /**
         * Bound to this state, so the states it creates share this state's enclosing dialog.
         */
        public final Parcelable.Creator<PermissionDialog.DialogState> CREATOR = new DialogStateCreator(this);

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here (three strings, then the primary and secondary listeners) must match
            // DialogStateCreator.createFromParcel, or restored fields get mixed up.
            dest.writeString(primaryText);
            dest.writeString(secondaryText);
            dest.writeString(message.toString());
            // Listeners can be written only because both listener interfaces extend Parcelable.
            dest.writeParcelable(primaryListener, flags);
            dest.writeParcelable(secondaryListener, flags);
        }
    }
    public interface PrimaryListener extends Parcelable {
        public void onClick(View view);
    }
    public interface SecondaryListener extends Parcelable  {
        public void onClick(View view);
    }
    /**
     * Every setter returns this for chaining; the values are read only when the view is built, so
     * changes made after onViewCreated do not reach the shown dialog.
     */
    public PermissionDialog setMode(int m) {
        this.mode = m;

        return this;
    }
    public PermissionDialog setSecondaryListener(SecondaryListener listener) {
        this.secondaryListener = listener;
        return this;
    }
    public PermissionDialog setPrimaryListener(PrimaryListener listener) {
        this.primaryListener = listener;
        return this;
    }
    public PermissionDialog setMessage(String msg) {
        this.message = msg;
        return this;
    }
    public PermissionDialog setHeight(int height) {
        this.heightDp = height;
        return this;
    }
    public PermissionDialog setSecondaryText(String text) {
        this.secondaryText = text;
        return this;
    }
    public PermissionDialog setPrimaryText(String text) {
        this.primaryText = text;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("NPPermissionDialog", "onCreate");

        // Back presses and outside touches do not close the dialog; it goes away only through a
        // button or code calling dismiss.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("NPPermissionDialog", "onCreateView");

        // The layout and views are resolved by resource name at runtime; a name absent from the
        // package resolves to id 0.
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "np_permission_dialog"), container, false);
        contentLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId(getActivity(), "np_layout"));
        contentLayout.setBackground(this.getActivity().getResources().getDrawable( ResourceUtils.getDrawableId(getActivity(), "np_custom_bg_dialog")));

        messageView = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "permission_content"));
        messageView.setTextColor(Color.BLACK);
        buttonLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId(getActivity(), "button_layout"));
        // Removes the title bar and makes the window background fully transparent, so only the
        // drawable set on contentLayout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("NPPermissionDialog", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d("NPPermissionDialog", "onStop");
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        Log.d("NPPermissionDialog", "onSaveInstanceState");
        // Created from an instance method, so this dialog becomes the state's enclosing instance.
        PermissionDialog.DialogState dialogState = new PermissionDialog.DialogState();

        dialogState.setPrimaryText(primaryText);
        dialogState.setSecondaryText(secondaryText);
        dialogState.setMessage(message);
        dialogState.setPrimaryListener(primaryListener);
        dialogState.setSecondaryListener(secondaryListener);
        // These keys must match those read in onViewCreated.
        state.putParcelable("myData", dialogState);
        state.putInt("mode", mode);
        state.putInt("height", heightDp);
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.d("NPPermissionDialog", "onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("NPPermissionDialog", "onViewCreated");


        // After recreation the fields are reset to defaults, so values are taken back from the
        // saved state; on a failure the dialog, left without its texts and listeners, goes.
        if (savedInstanceState != null) {
            try {
                PermissionDialog.DialogState dialogState = savedInstanceState.getParcelable("myData");
                primaryText = dialogState.getPrimaryText();
                secondaryText = dialogState.getSecondaryText();
                message = dialogState.getMessage();
                primaryListener = dialogState.getPrimaryListener();
                secondaryListener = dialogState.getSecondaryListener();
                // The current value is the default, so a bundle without these keys keeps mode 1
                // and 200 dp.
                mode = savedInstanceState.getInt("mode", mode);
                heightDp = savedInstanceState.getInt("height", heightDp);
            }
            catch (Exception e) {
                Log.d("NPPermissionDialog", "Exception = " + e.toString());
                // dismissAllowingStateLoss does not throw when the state has already been saved,
                // which can be the case during recreation.
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }
        // The cast requires contentLayout's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Converts dp to pixels by screen density; for example, 200 dp at density 2.0 gives 400
        // px.
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics());
        contentLayout.setLayoutParams(layoutParams);

        // An empty message keeps whatever text the layout already defines for the view.
        if (message.equals("") == false) {
            messageView.setText(message);
        }

        if (this.mode == 1) {
            primaryButton = new Button(getActivity());
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            buttonParams.weight = 1.0f;
            primaryButton.setLayoutParams(buttonParams);
            primaryButton.setText(primaryText);
            primaryButton.setTextColor(Color.parseColor("#00AAAA"));
            primaryButton.setBackgroundColor(Color.TRANSPARENT);
            // Only the single-button mode gets this 5 dp bottom padding.
            primaryButton.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            buttonLayout.addView(primaryButton );
        }

        else if (this.mode == 2) {
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            // Both buttons share one params object with weight 1, so they split the button row
            // equally.
            buttonParams.weight = 1.0f;
            primaryButton = new Button(getActivity());
            primaryButton .setLayoutParams(buttonParams);
            primaryButton.setText(primaryText);
            primaryButton.setTextColor(Color.parseColor("#00AAAA"));
            primaryButton.setBackgroundColor(Color.TRANSPARENT);
            buttonLayout.addView(primaryButton );

            secondaryButton = new Button(getActivity());
            secondaryButton.setLayoutParams(buttonParams);
            secondaryButton.setText(secondaryText);
            secondaryButton.setTextColor(Color.parseColor("#00AAAA"));
            secondaryButton.setBackgroundColor(Color.TRANSPARENT);
            buttonLayout.addView(secondaryButton);
        }

        // primaryButton is null in any mode other than 1 or 2, and secondaryButton exists only in
        // mode 2, so both checks are needed.
        if (primaryListener != null && primaryButton != null) {
            primaryButton.setOnClickListener(new PositiveClickListener(this));
        }

        if (secondaryListener != null && secondaryButton != null) {
            secondaryButton.setOnClickListener(new NegativeClickListener(this));
        }
    }
}
