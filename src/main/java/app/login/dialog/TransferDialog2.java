/*
 * Builds a fixed-size, non-cancelable message dialog entirely in code: a board background, a bold
 * centered title, a scrolling gray message area and one image button with a white label taken from
 * string resources. Chainable setters only store settings in fields, and show(int) reads them when
 * it builds the view tree, so setLayoutMode, setScreenSize and setButtonSize must come before it.
 * setTitle and setMessage, by contrast, write into views that exist only after it. Mode 0 uses the
 * horizontal board and mode 1 the straight one, with margins and padding derived from the dialog's
 * width and height.
 */
package app.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.dialog.ResourceUtils;

public class TransferDialog2 extends Dialog {
    private String boardStyleName = "";
    private String buttonStyleName = "btn";
    /**
     * Button frame size in pixels; both stay 0 until setButtonSize, which leaves the button frame
     * with no area.
     */
    private int buttonHeight;
    private String placeholderName = "none";
    private int buttonWidth;
    private TextView titleView;
    private TextView messageView;
    /**
     * Stored by setClickListener; the button itself is wired to a DelegatingClickListener that
     * receives this dialog.
     */
    ButtonClickListener clickListener;
    private int screenHeight;
    private int screenWidth;
    private int displayMode = 0;
    private boolean dismissed = false;
    private int messageGravity = -1;
    /**
     * 0 selects the horizontal board and 1 the straight board; any other value gets no background,
     * no margins or padding and the default button text size.
     */
    private int layoutMode = 0;
    private Activity activity;

    /**
     * width and height are both the window size set in show(int) and the base for every margin and
     * padding; setScreenSize can replace them before show(int).
     */
    public TransferDialog2(Activity activity, int width, int height, int style) {
        super(activity, style);
        this.activity = activity;
        this.screenHeight = height;
        this.screenWidth = width;
        // The no-title feature must be requested before setContentView, which show calls.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both cancel paths off, neither an outside tap nor the back key closes the dialog,
        // so it closes only when code calls dismiss.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * Builds the tree: the board root2 holds the vertical root3, which stacks the title row root4,
     * the padded message area root5 with its ScrollView, and the button row root7. Fields are read
     * at this moment, so a later change needs another show(int).
     */
    private View buildLayout(Activity activity) {
        RelativeLayout.LayoutParams root2Params;
        RelativeLayout root2 = new RelativeLayout(activity);
        root2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        root2.setLayoutParams(root2Params);
        if(layoutMode == 0) {
            boardStyleName = "board_horizontal";
            int drawable = ResourceUtils.getDrawableId(this.activity, boardStyleName);
            root2.setBackgroundResource(drawable);
        } else if(layoutMode == 1){
            boardStyleName = "board_straight";
            int drawable = ResourceUtils.getDrawableId(this.activity, boardStyleName);
            root2.setBackgroundResource(drawable);
        }
        
        root2.setMinimumHeight(100);
        
        LinearLayout root3 = new LinearLayout(activity);
        LinearLayout.LayoutParams root2_ChildParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root3.setLayoutParams(root2_ChildParams);
        root3.setOrientation(LinearLayout.VERTICAL);
        root2.addView(root3);
        LinearLayout root4 = new LinearLayout(activity);
        LinearLayout.LayoutParams root3_ChildParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is one thirteenth of the width in mode 0 and of the height in mode 1;
        // mode 0 with width 1300 leaves a 100 px gap above the title.
        if(layoutMode == 0) {
            root3_ChildParams.setMargins(0, this.screenWidth / 13, 0, 0);
        } else if(layoutMode == 1){
            root3_ChildParams.setMargins(0, this.screenHeight / 13, 0, 0);
        }
        root4.setLayoutParams(root3_ChildParams);
        root4.setOrientation(LinearLayout.HORIZONTAL);
        root3.addView(root4);

        //title bar
        titleView = new TextView(activity);
        LinearLayout.LayoutParams root4_layout_param_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root4_layout_param_1.weight = 1.0F;
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD, 1);
        titleView.setLayoutParams(root4_layout_param_1);
        titleView.setTextColor(Color.BLACK);
        root4.addView(titleView);

        RelativeLayout root5 = new RelativeLayout(this.activity);
        LinearLayout.LayoutParams root5_layout_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT height and weight 1, this area gets the height left after the title
        // and button rows are measured, so a long message scrolls instead of pushing the button
        // out.
        root5_layout_param.weight = 1.0F;
        root5.setLayoutParams(root5_layout_param);
        // Mode 0 pads the sides by height/6 and the top and bottom by width/22, so 880 by 600
        // gives 100 px and 40 px. Mode 1 uses width/9 and height/18.
        if(layoutMode == 0) {
            root5.setPadding(this.screenHeight / 6, this.screenWidth / 22, this.screenHeight / 6, this.screenWidth / 22);
        } else if(layoutMode == 1){
            root5.setPadding(this.screenWidth / 9, this.screenHeight / 18, this.screenWidth / 9, this.screenHeight / 18);
        }
        root3.addView(root5);

        ScrollView root6 = new ScrollView(this.activity);
        root6.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams root6_layout_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root6.setLayoutParams(root6_layout_param);
        root5.addView(root6);



        //message bar
        messageView = new TextView(activity);
        messageView.setTextSize(16F);
        LinearLayout.LayoutParams messageViewParams;
        messageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if(messageGravity != -1){
            messageView.setGravity(messageGravity);
        }else {
            messageView.setGravity(Gravity.LEFT);
            messageView.setGravity(Gravity.TOP);
        }
        messageView.setLayoutParams(messageViewParams);
        messageView.setTextColor(Color.GRAY);
        root6.addView(messageView);

        LinearLayout root7 = new LinearLayout(activity);
        LinearLayout.LayoutParams root7_layout_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The bottom margin matches the top margin of the title row, so the button sits as far
        // above the board's lower edge as the title sits below its upper edge.
        if(layoutMode == 0) {
            root7_layout_param.setMargins(0, 0, 0, this.screenWidth / 13);
        } else if(layoutMode == 1){
            root7_layout_param.setMargins(0, 0, 0, this.screenHeight / 13);
        }
        root7.setOrientation(LinearLayout.VERTICAL);
        root7.setLayoutParams(root7_layout_param);
        root3.addView(root7);

        FrameLayout root8 = new FrameLayout(this.activity);
        // The frame takes its size from setButtonSize; CENTER_HORIZONTAL centers it in the
        // vertical button row.
        LinearLayout.LayoutParams root8_layout_param = new LinearLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
        root8_layout_param.gravity = Gravity.CENTER_HORIZONTAL;
        root8.setLayoutParams(root8_layout_param);
        root7.addView(root8);

        ImageButton placeholder = new ImageButton(this.activity);
        FrameLayout.LayoutParams placeholder_layout_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        placeholder_layout_param.gravity = Gravity.CENTER;
        placeholder.setLayoutParams(placeholder_layout_param);
        int drawable = ResourceUtils.getDrawableId(this.activity, buttonStyleName);
        placeholder.setBackgroundResource(drawable);
        placeholder.setOnClickListener(new DelegatingClickListener(this));
        root8.addView(placeholder);
		
        // The label is added after the image button, so it is drawn on top. Being non-clickable by
        // default, it lets taps reach the button underneath.
        TextView root9 = new TextView(this.activity);
		
        root9.setTextColor(Color.WHITE);
        // The label is 17 sp in mode 0 and 15 sp in mode 1; any other mode keeps the TextView
        // default.
        if(this.layoutMode == 0) {
            root9.setTextSize(17);
        } else if(this.layoutMode == 1){
            root9.setTextSize(15);
        }
        String stringName5 = "transfer_dialog_button5";
        String confirmString = ResourceUtils.getStringValue(this.activity, stringName5);
        root9.setText(confirmString);
        FrameLayout.LayoutParams root9_layout_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        root9_layout_param.gravity = Gravity.CENTER;
        root9.setLayoutParams(root9_layout_param);
        root8.addView(root9);
        return root2;
    }
	
    /**
     * Callback type for the dialog's single button; it receives the clicked view.
     */
    public static interface ButtonClickListener {
        public void onClick(View button);
    }

    /**
     * Sets the content, then sizes the window to screenWidth by screenHeight and centers it. Flag
     * 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, which makes dimAmount 0.4 darken what lies
     * behind. This method does not display the dialog: the inherited show() must still be called.
     */
    public TransferDialog2 show(int index) {
        this.displayMode = index;
        setContentView(this.buildLayout(this.activity));
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = this.screenWidth;
        layoutParams.height = this.screenHeight;
        layoutParams.dimAmount = 0.4F;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.addFlags(2);
        return this;
    }

    /**
     * Read only by buildLayout, so call this before show(int).
     */
    public TransferDialog2 setButtonSize(int buttonWidth, int buttonHeight) {
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
        return this;
    }

    public TransferDialog2 setClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * messageView is created by buildLayout, so this method and setTitle work only after
     * show(int); before it the field is null and the call throws NullPointerException.
     */
    public TransferDialog2 setMessage(String message) {
        this.messageView.setText(message);
        return this;
    }

    public TransferDialog2 setLayoutMode(int mode) {
        this.layoutMode = mode;
        return this;
    }

    /**
     * Changes both the window size and the derived margins and padding, but only from the next
     * show(int) on.
     */
    public TransferDialog2 setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        return this;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument picks this method, which writes
     * the in-layout title view rather than the window title.
     */
    public TransferDialog2 setTitle(String title) {
        this.titleView.setText(title);
        return this;
    }
}
