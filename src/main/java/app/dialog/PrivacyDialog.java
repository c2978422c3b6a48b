/*
 * Non-cancelable consent dialog fragment with a message, two tappable checkbox rows and two
 * buttons. Callers set texts, drawables and listeners through the chaining setters before showing
 * it. onCreateView finds the views by resource name and tags the rows 0 and 1 for the shared
 * CheckClickListener. onViewCreated fills in the texts and attaches button handlers only for
 * listeners that were set. The check flags, row images and drawable array are package-visible
 * because CheckClickListener and ConfirmClickListener read and change them directly. Only the
 * texts are saved, so a recreated instance dismisses itself.
 */
package app.dialog;

import android.graphics.Color;
import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrivacyDialog extends DialogFragment {
    private LinearLayout rootLayout = null;
    private LinearLayout privateLayout = null;
    private LinearLayout privacyLayout = null;
    /**
     * Package-visible so that CheckClickListener can swap their images on each toggle.
     */
    ImageView privateImage = null;
    ImageView privacyImage = null;
    private ImageView iconView = null;
    private TextView messageView = null;
    private TextView privacyTitleView = null;
    private TextView privacyContentView = null;
    private TextView privateTextView = null;
    private Button rightButton;
    private Button leftButton;
    private BitmapDrawable iconDrawable = null;
    private BitmapDrawable checkedDrawable = null;
    private BitmapDrawable uncheckedDrawable = null;
    private CharSequence message = "";
    private String leftText = "";
    private String rightText = "";
    private String privateTitle = "";
    private String privateContent = "";
    private String privateCheckText = "";
    /**
     * Set through setResultListener; while it is null, the right button gets no handler.
     */
    OnChoiceListener resultListener = null;
    PrivacyDialog.OnActionListener leftListener = null;
    /**
     * Both flags start true and are neither reset nor saved. ConfirmClickListener reports 1 only
     * while both are true, so a dialog whose rows were never tapped confirms on the first tap.
     */
    boolean privateChecked = true;
    boolean privacyChecked = true;
    /**
     * Filled only by setCheckDrawables. Until then both slots are null, and a toggle sets a null
     * image, which clears the row's picture.
     */
    BitmapDrawable checkDrawables[] = new BitmapDrawable[2];
    /**
     * One listener instance serves both rows and tells them apart by the view tag set in
     * onCreateView.
     */
    private View.OnClickListener toggleListener = new CheckClickListener(this);

    public static PrivacyDialog newInstance() {
        return new PrivacyDialog();
    }

    public PrivacyDialog setIconDrawable(BitmapDrawable drawable) {
        this.iconDrawable = drawable;
        return this;
    }

    /**
     * Stores first in slot 0 and second in slot 1 of checkDrawables, the array CheckClickListener
     * picks from. It also keeps second as the starting image that onViewCreated gives both rows.
     */
    public PrivacyDialog setCheckDrawables(BitmapDrawable first, BitmapDrawable second) {
        this.checkedDrawable = first;
        this.uncheckedDrawable = second;
        this.checkDrawables[0] = this.checkedDrawable;
        this.checkDrawables[1] = this.uncheckedDrawable;
        return this;
    }

    public PrivacyDialog setLeftListener(PrivacyDialog.OnActionListener listener) {
        this.leftListener = listener;
        return this;
    }

    public PrivacyDialog setResultListener(OnChoiceListener listener) {
        this.resultListener = listener;
        return this;
    }

    /**
     * Takes a CharSequence so that styled text with link spans can be passed; onViewCreated makes
     * links in the message view respond to taps.
     */
    public PrivacyDialog setMessage(CharSequence text) {
        this.message = text;
        return this;
    }

    public PrivacyDialog setLeftText(String text) {
        this.leftText = text;
        return this;
    }

    public PrivacyDialog setRightText(String text) {
        this.rightText = text;
        return this;
    }

    public PrivacyDialog setPrivateCheckText(String text) {
        this.privateCheckText = text;
        return this;
    }

    public PrivacyDialog setPrivateContent(String text) {
        this.privateContent = text;
        return this;
    }

    public PrivacyDialog setPrivateTitle(String text) {
        this.privateTitle = text;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("NPCustomDialogFragment", "onCreate");
        // The back key and taps outside the dialog do not close it. It goes away only through
        // dismiss calls, such as ConfirmClickListener's or the self-dismiss on restore.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("NPCustomDialogFragment", "onCreateView");
        View view = inflater.inflate(ResourceUtils.getLayoutId(this.getActivity(), "np_custom_fragment_dialog"), container, false);
        this.rootLayout = (LinearLayout)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "np_layout"));
        this.rootLayout.setBackground(this.getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(this.getActivity(), "np_custom_bg_dialog")));
        this.iconView = (ImageView)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "np_icon"));
        this.privacyTitleView = (TextView)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "privacy_title"));
        this.privacyTitleView.setTextColor(Color.BLACK);
        this.privacyContentView = (TextView)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "privacy_content"));
        this.privacyContentView.setTextColor(Color.BLACK);
        this.privateTextView = (TextView)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "private_txt"));
        this.privateTextView.setTextColor(Color.BLACK);
        this.privateLayout = (LinearLayout)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "private_layout"));
        // Tag 0 marks the private row and tag 1, set below, marks the privacy row.
        // CheckClickListener switches on these values, so they must stay in step with its cases.
        this.privateLayout.setTag(Integer.valueOf(0));
        this.privateLayout.setClickable(true);
        this.privateLayout.setOnClickListener(this.toggleListener);
        this.privateImage = (ImageView)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "private_img"));
        this.privacyLayout = (LinearLayout)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "privacy_layout"));
        this.privacyLayout.setTag(Integer.valueOf(1));
        this.privacyLayout.setClickable(true);
        this.privacyLayout.setOnClickListener(this.toggleListener);
        this.privacyImage = (ImageView)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "privacy_img"));
        this.messageView = (TextView)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "np_content"));
        this.messageView.setTextColor(Color.BLACK);
        this.rightButton = (Button)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "np_r_button"));
        this.leftButton = (Button)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "np_l_button"));
        // The no-title feature must be requested before the dialog content is shown.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background leaves only the root layout's own background
        // visible.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NPCustomDialogFragment", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("NPCustomDialogFragment", "onPause");
    }

    /**
     * Only the texts survive recreation. Listeners, drawables and check flags are not saved, so a
     * restored copy, whose buttons would stay unwired, dismisses itself in onViewCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("NPCustomDialogFragment", "onSaveInstanceState");
        outState.putString("Ltxt", this.leftText);
        outState.putString("Rtxt", this.rightText);
        outState.putCharSequence("message", this.message);
        outState.putString("privateTitle", this.privateTitle);
        outState.putString("privateContent", this.privateContent);
        outState.putString("privateCheckBox", this.privateCheckText);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("NPCustomDialogFragment", "onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("NPCustomDialogFragment", "onViewCreated");
        // A non-null bundle means the fragment is being recreated. The texts are read back, then
        // the dialog dismisses itself, and the rest of this method still runs on its views.
        if (savedInstanceState != null) {
            try {
                this.leftText = savedInstanceState.getString("Ltxt", "");
                this.rightText = savedInstanceState.getString("Rtxt", "");
                this.message = savedInstanceState.getCharSequence("message", "");
                this.privateTitle = savedInstanceState.getString("privateTitle", "");
                this.privateContent = savedInstanceState.getString("privateContent", "");
                this.privateCheckText = savedInstanceState.getString("privateCheckBox", "");
            } catch (Exception e) {
                Log.d("NPCustomDialogFragment", "Exception = " + e.toString());
            }
            // Without its listeners it could be neither answered nor closed; the start shows the
            // dialog again with them.
            this.setShowsDialog(false);
            this.dismissAllowingStateLoss();
        }

        // Falls back to the drawable named np_privacy when no icon was set, as happens after every
        // recreation.
        if (this.iconDrawable != null) {
            this.iconView.setBackground(this.iconDrawable);
        } else {
            this.iconView.setBackground(new BitmapDrawable(this.getActivity().getResources(), BitmapFactory.decodeResource(this.getActivity().getResources(), ResourceUtils.getDrawableId(this.getActivity(), "np_privacy"))));
        }

        // Both rows start with the same image: the second drawable given to setCheckDrawables, or
        // a bitmap decoded from vipcheckbox_tick when none was given.
        if (this.uncheckedDrawable != null) {
            this.privateImage.setImageDrawable(this.uncheckedDrawable);
            this.privacyImage.setImageDrawable(this.uncheckedDrawable);
        } else {
            this.privateImage.setImageDrawable(new BitmapDrawable(this.getActivity().getResources(), BitmapFactory.decodeResource(this.getActivity().getResources(), ResourceUtils.getDrawableId(this.getActivity(), "vipcheckbox_tick"))));
            this.privacyImage.setImageDrawable(new BitmapDrawable(this.getActivity().getResources(), BitmapFactory.decodeResource(this.getActivity().getResources(), ResourceUtils.getDrawableId(this.getActivity(), "vipcheckbox_tick"))));
        }

        // LinkMovementMethod makes link spans in the message respond to taps.
        if (!this.message.equals("")) {
            this.messageView.setText(this.message);
            this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (!this.leftText.equals("")) {
            this.leftButton.setText(this.leftText);
        }

        if (!this.rightText.equals("")) {
            this.rightButton.setText(this.rightText);
        }

        // Handlers are attached only for listeners that are set, which lets ConfirmClickListener
        // and LeftClickListener call them without null checks.
        if (this.resultListener != null) {
            this.rightButton.setOnClickListener(new ConfirmClickListener(this));
        }

        if (this.leftListener != null) {
            this.leftButton.setOnClickListener(new LeftClickListener(this));
        }

        // An empty text leaves the layout's own text in place.
        if (!this.privateTitle.equals("")) {
            this.privacyTitleView.setText(this.privateTitle);
        }

        if (!this.privateContent.equals("")) {
            this.privacyContentView.setText(this.privateContent);
        }

        if (!this.privateCheckText.equals("")) {
            this.privateTextView.setText(this.privateCheckText);
        }

    }

    /**
     * Receives 1 when both checkboxes are set, after the dialog has been dismissed, and -1
     * otherwise with the dialog still open. It can therefore be called several times.
     */
    public interface OnChoiceListener {
        void onChoice(View view, int result);
    }

    /**
     * Receives left-button clicks; the dialog stays open unless the listener closes it.
     */
    public interface OnActionListener {
        void onClick(View view);
    }
}
