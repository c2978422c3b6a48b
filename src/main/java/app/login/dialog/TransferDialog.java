/*
 * Builds a dialog's whole view tree in code and picks its layout from a numeric type. Callers
 * construct it and set text gravity and size, then call applyType, which stores the type, builds
 * the views and sizes the window. The text setters work only after applyType, because it creates
 * the views they touch. Button clicks go through small package classes that read the listener
 * fields at click time. InputLengthWatcher and ConfirmInputClick share inputValid to gate the
 * input confirm action.
 */
package app.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.dialog.ResourceUtils;

/**
 * Extends Dialog so the theme given to the constructor and the usual show, dismiss and cancel
 * behaviour apply; buildContent supplies all content.
 */
public class TransferDialog extends Dialog{
	private TextView titleView ;

	private TextView messageView ;

	private TextView hintView ;

	private TextView promptView ;

	private TextView noticeView ;

	private Button leftButton ;

	private Button rightButton ;

	private Button bindButton;

	/**
	 * Drawable resource names, resolved by name through ResourceUtils.getDrawableId each time
	 * buildContent runs.
	 */
	private String backgroundRes = "bg_horizontal";

	private String buttonRes = "btn_horizontal" ;

	private String closeRes = "btn_close";

	private String backRes = "btn_back" ;

	/**
	 * Used in place of the back drawable for types 1, 9 and 10, and in place of the close drawable
	 * for types 9 and 10.
	 */
	private String noneRes = "none" ;

	private String inputRes = "input" ;

	/**
	 * Package-private so InputLengthWatcher can swap the confirm button between the two
	 * backgrounds. confirmRes applies at exactly 12 characters; confirm2Res applies otherwise and
	 * when the button is built.
	 */
	String confirmRes = "btn_confirm";

	String confirm2Res = "btn_confirm2";

	/**
	 * Background of the type 4 notice line.
	 */
	private String inputRes2 = "input" ;

	/**
	 * Chooses the layout branches in buildContent. Only applyType sets it; it starts at 0.
	 */
	private int dialogType = 0 ;

	/**
	 * Written by InputLengthWatcher and read by ConfirmInputClick. It is true only while the input
	 * field holds 12 characters.
	 */
	boolean inputValid = false ;

	/**
	 * Requested window width in dp. applyType multiplies it by density and ignores the size unless
	 * width and height are both positive.
	 */
	private int width ;

	private int height ;

	/**
	 * -1 (default) and -2 keep buildContent's own message gravity; any other value is passed to
	 * messageView.setGravity as a Gravity constant.
	 */
	private int textGravity = -1 ;

	/**
	 * Screen density from DisplayMetrics, used to turn dp into pixels with truncation. For
	 * example, 30 dp at density 2.5 gives (int)75.0 = 75 px.
	 */
	private float density ;

	private int extraFlag = 0 ;
	
	/**
	 * Package-private so the helper classes can resolve resources against it.
	 */
	Activity activity ;

	/**
	 * RightButtonClick, LeftButtonClick, ExtraButtonClick and ConfirmInputClick read these slots
	 * when a click happens and skip the call when the slot is null.
	 */
	PositiveClickListener positiveListener ;

	NegativeClickListener negativeListener ;

	RetryListener retryListener ;

	InputConfirmListener inputConfirmListener ;

	/**
	 * Created only for type 3, together with inputConfirmButton; both stay null for other types.
	 */
	EditText inputField ;

	Button inputConfirmButton ;

	PrimaryClickListener primaryListener ;

	SecondaryClickListener secondaryListener ;
	
	/**
	 * These callback interfaces share one shape but are separate types, so each handler class fits
	 * a single slot. For example, TransferSuccessListener can only go to setNegativeListener.
	 */
	public interface PrimaryClickListener{
	    void onClick(View v);
	}
	
	public interface SecondaryClickListener{
	    void onClick(View v);
	}
	
	public interface PositiveClickListener{
	    void onClick(View v);
	}
	
	public interface NegativeClickListener{
	    void onClick(View v);
	}
	
	public interface RetryListener{
	    void onClick(View v);
	}

	public interface InputConfirmListener{
	    void onConfirm(View v, String input);
	}
	
	/**
	 * Android accepts window features only before content is set, and applyType calls
	 * setContentView later, so the no-title request stays valid. Touches outside the dialog never
	 * cancel it. width and height are used only when applyType runs.
	 */
	public TransferDialog(Activity a, int width, int height, int theme){
		super(a,theme);
		this.activity = a ;
		this.height = height ;
		this.width = width ;
		this.density = readDensity(a);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
	}

	private float readDensity(Context a){
		float density = a.getResources().getDisplayMetrics().density;
		return density ;
	}

	/**
	 * Creates a fresh tree on every call: a RelativeLayout with the background, holding a vertical
	 * column. The column's first row is back button, title and close button; the message and the
	 * type-specific rows follow. It reads dialogType, textGravity and density, and it reassigns
	 * the view fields, so a second call leaves earlier views unreferenced.
	 */
	private View buildContent(Activity a){
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout rl = new RelativeLayout(a);
		rl.setLayoutParams(rlParams);
		rl.setBackgroundResource(ResourceUtils.getDrawableId(activity,backgroundRes));
		rl.setMinimumHeight(100);

		LinearLayout.LayoutParams vlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout vl = new LinearLayout(a);
		vl.setLayoutParams(vlParams);
		vl.setOrientation(LinearLayout.VERTICAL);
		rl.addView(vl);

		LinearLayout.LayoutParams hlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout hl = new LinearLayout(a);
		hlParams.setMargins((int)(12*density), (int)(10*density), (int)(12*density), 0);
		hl.setLayoutParams(hlParams);
		hl.setOrientation(LinearLayout.HORIZONTAL);
		vl.addView(hl);

		LinearLayout.LayoutParams vpParams = new LinearLayout.LayoutParams((int)(30*density), (int)(30*density));
		vpParams.rightMargin = 2 ;
		vpParams.gravity = Gravity.CENTER_HORIZONTAL;
		Button backButton = new Button(a);

		// Types 1 and 10 get the none drawable and no click listener. Type 9 gets the none
		// drawable but still gets the forwarder below. Every other type shows the back drawable.
		if(dialogType == 1 || dialogType == 10){

			backButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,noneRes));

		}else if(dialogType == 9){

			backButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,noneRes));

		}else {

			backButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,backRes));
		}

		backButton.setLayoutParams(vpParams);
		hl.addView(backButton);

		if(dialogType != 1 && dialogType != 10){
			backButton.setOnClickListener(new DialogClickForwarder(this));
		}

		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 lets the title take the space left between the two 30 dp buttons, and CENTER
		// keeps its text in the middle.
		tvParams.weight = 1 ;
		titleView = new TextView(a);
		titleView.setGravity(Gravity.CENTER);
		titleView.setLayoutParams(tvParams);
		titleView.setTextColor(Color.BLACK);
		hl.addView(titleView);

		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int)(30*density), (int)(30*density));
		closeParams.rightMargin = 2 ;
		closeParams.gravity = Gravity.CENTER_HORIZONTAL;
		Button closeButton = new Button(a);

		// Only the drawable depends on the type; every type gets the close forwarder.
		if(dialogType == 10 || dialogType == 9){

			closeButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,noneRes));

		}else {

			closeButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,closeRes));
		}

		closeButton.setLayoutParams(closeParams);
		hl.addView(closeButton);
		closeButton.setOnClickListener(new DialogClickForwarderTwo(this));

		LinearLayout.LayoutParams tvmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Types below 3 (including -1 and -2), 9 and 10 give the message weight 1, so it fills the
		// column above the button row. Types 3 and 4 size it to its text, so their extra rows
		// follow directly.
		if(dialogType < 3 || dialogType == 10 || dialogType == 9){
			tvmParams.weight = 1 ;
		}

		if(dialogType == 0){
			tvmParams.setMargins((int)(20*density), 0, (int)(20*density),(int)(25*density));
		}

		messageView = new TextView(a);
		// Type 3 uses 11 sp text and a 6 dp bottom gap before the input row; other types get side
		// margins only.
		if(dialogType == 3){
			messageView.setTextSize(11);
			tvmParams.setMargins((int)(20*density), 0, (int)(20*density),(int)(6*density));
		}else{
			tvmParams.setMargins((int)(20*density), 0, (int)(20*density),0);
		}

		if(textGravity == -1 || textGravity == -2 ){
			messageView.setGravity(Gravity.LEFT);
			messageView.setGravity(Gravity.CENTER_VERTICAL);
		}else{
			messageView.setGravity(textGravity);
		}

		messageView.setLayoutParams(tvmParams);
		messageView.setTextColor(Color.BLACK);
		vl.addView(messageView);

		// Type 3 adds an input row, holding a single-line field and a 30 dp confirm button, with a
		// hint line below it.
		if(dialogType == 3){

			LinearLayout.LayoutParams iplParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			iplParams.setMargins((int)(20*density), 0, (int)(20*density),0);
			LinearLayout ipl = new LinearLayout(a);
			ipl.setLayoutParams(iplParams);
			ipl.setOrientation(LinearLayout.HORIZONTAL);
			vl.addView(ipl);

			inputField = new EditText(a);
			inputField.setTextColor(Color.BLACK);
			inputField.setSingleLine();
			inputField.setInputType(InputType.TYPE_CLASS_TEXT);
			// The filter caps the text at 12 characters, so the watcher's length == 12 test means
			// a full field.
			InputFilter[] filterThis = {new InputFilter.LengthFilter(12)};
			inputField.setFilters(filterThis);

			LinearLayout.LayoutParams traamParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(40*density));
			traamParams.setMargins((int)(5*density),0, (int)(2*density),0 );
			traamParams.weight = 1 ;
			inputField.setGravity(Gravity.LEFT);
			inputField.setGravity(Gravity.CENTER_VERTICAL);
			inputField.setLayoutParams(traamParams);
			inputField.setPadding((int)(10*density), 0 , 0, 0);
			inputField.setBackgroundResource(ResourceUtils.getDrawableId(activity,inputRes));
			ipl.addView(inputField);

			// The watcher uses inputConfirmButton, which is assigned just below. No text is set in
			// between, so the watcher never finds that field null.
			inputField.addTextChangedListener(new InputLengthWatcher(this));

			inputConfirmButton = new Button(a);

			LinearLayout.LayoutParams cmParams = new LinearLayout.LayoutParams((int)(30*density), (int)(30*density));
			cmParams.setMargins(5,0,10,0);
			cmParams.leftMargin = 2 ;
			cmParams.gravity = Gravity.CENTER_VERTICAL;
			// Starts on confirm2Res to match inputValid's initial false.
			inputConfirmButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,confirm2Res));
			inputConfirmButton.setLayoutParams(cmParams);
			ipl.addView(inputConfirmButton);
			inputConfirmButton.setOnClickListener(new ConfirmInputClick(this));

			hintView = new TextView(a);
			LinearLayout.LayoutParams etmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			etmParams.setMargins((int)(20*density), (int)(6*density), (int)(20*density),0);
			if(dialogType == 3){
				hintView.setTextSize(11);
			}
			hintView.setGravity(Gravity.LEFT);
			hintView.setGravity(Gravity.CENTER_VERTICAL);
			hintView.setLayoutParams(etmParams);
			hintView.setTextColor(Color.BLACK);
			vl.addView(hintView);
		}

		// Type 4 adds a 40 dp boxed notice line, a prompt preset from the transfer_dialog_prompt13
		// string, and a hint line. Fill them with setNoticeText, setPromptText and setHintText
		// after applyType.
		if(dialogType == 4){

			noticeView = new TextView(a);
			LinearLayout.LayoutParams etlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			etlParams.setMargins((int)(20*density), (int)(5*density),(int)(20*density) ,0);
			etlParams.height = (int)(40*density);
			noticeView.setBackgroundResource(ResourceUtils.getDrawableId(activity,inputRes2));
			noticeView.setGravity(Gravity.LEFT);
			noticeView.setGravity(Gravity.CENTER_VERTICAL);
			noticeView.setLayoutParams(etlParams);
			noticeView.setTextColor(Color.BLACK);
			noticeView.setPadding((int)(10*density), 0, 0, 0);
			vl.addView(noticeView);

			promptView = new TextView(a);
			LinearLayout.LayoutParams etmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			etmParams.setMargins((int)(20*density), 0,(int)(20*density) ,0);
			promptView.setGravity(Gravity.LEFT);
			promptView.setText(ResourceUtils.getStringValue(activity,"transfer_dialog_prompt13"));
			promptView.setGravity(Gravity.CENTER_VERTICAL);
			promptView.setLayoutParams(etmParams);
			promptView.setTextColor(Color.BLACK);
			vl.addView(promptView);

			hintView = new TextView(a);
			LinearLayout.LayoutParams tvmParams5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tvmParams5.setMargins((int)(20*density), 0, (int)(20*density),0);
			hintView.setGravity(Gravity.LEFT);
			hintView.setGravity(Gravity.CENTER_VERTICAL);
			hintView.setLayoutParams(tvmParams5);
			hintView.setTextColor(Color.BLACK);
			vl.addView(hintView);

		}

		// Types 1, -1, -2 and 9 get one 35 dp-high button, wired through LeftButtonClick to
		// negativeListener.
		if(dialogType == 1 || dialogType == -1 || dialogType == -2 || dialogType == 9){

			LinearLayout.LayoutParams hlParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// Type 9 adds an 8 dp top gap; the other types start right below the content above.
			if(dialogType == 9){
				hlParams3.setMargins((int)(13*density),(int)(8*density),(int)(13*density), (int)(13*density));
			}else{
				hlParams3.setMargins((int)(13*density), 0 , (int)(13*density),(int)(13*density));
			}

			LinearLayout bhl = new LinearLayout(a);
			bhl.setOrientation(LinearLayout.VERTICAL);
			bhl.setLayoutParams(hlParams3);
			vl.addView(bhl);

			bindButton = new Button(a);
			bindButton.setTextColor(Color.WHITE);

			// Only types 1, -1 and -2 get a label here; this method sets no text on type 9's
			// button.
			if(dialogType == 1){
				bindButton.setText(ResourceUtils.getStringValue(activity,"bind_switch_dialog_button4"));
			}else if(dialogType == -1){
				bindButton.setText(ResourceUtils.getStringValue(activity,"bind_switch_dialog_button3"));
			}else if(dialogType == -2){
				bindButton.setText(ResourceUtils.getStringValue(activity,"bind_switch_dialog_button2"));
			}

			bindButton.setTextSize(11);

			LinearLayout.LayoutParams bidParams = new LinearLayout.LayoutParams((int)(130*density), (int)(35*density));
			bidParams.gravity = Gravity.CENTER_HORIZONTAL ;
			bidParams.weight = 1 ;
			bindButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,buttonRes));
			bindButton.setLayoutParams(bidParams);
			bhl.addView(bindButton);
			bindButton.setOnClickListener(new LeftButtonClick(this));

		}

		// Types 2 and 10 get two equal-weight buttons. The left one reaches positiveListener
		// through RightButtonClick, and the right one reaches retryListener through
		// ExtraButtonClick. Their labels come from setLeftButtonText and setRightButtonText.
		if(dialogType == 2 || dialogType == 10){

			LinearLayout.LayoutParams hlParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			if(dialogType == 10){
				hlParams2.setMargins((int)(13*density),(int)(8*density),(int)(13*density), (int)(13*density));
			}else{
				hlParams2.setMargins((int)(13*density), 0 , (int)(13*density),(int)(13*density));
			}

			LinearLayout bhl = new LinearLayout(a);
			bhl.setOrientation(LinearLayout.HORIZONTAL);
			bhl.setLayoutParams(hlParams2);

			vl.addView(bhl);

			leftButton = new Button(a);
			leftButton.setTextColor(Color.WHITE);
			leftButton.setTextSize(10);

			LinearLayout.LayoutParams tvmParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(35*density));
			// The 3 px gaps between the two buttons are raw pixels and are not scaled by density.
			tvmParams2.rightMargin = 3 ;
			tvmParams2.gravity = Gravity.CENTER_HORIZONTAL ;
			tvmParams2.weight = 1 ;
			leftButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,buttonRes));
			leftButton.setLayoutParams(tvmParams2);
			bhl.addView(leftButton);
			leftButton.setOnClickListener(new RightButtonClick(this));

			rightButton = new Button(a);
			rightButton.setTextColor(Color.WHITE);
			rightButton.setTextSize(10);

			LinearLayout.LayoutParams tvmParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(35*density));
			tvmParams3.leftMargin = 3 ;
			tvmParams3.gravity = Gravity.CENTER_HORIZONTAL ;
			tvmParams3.weight = 1 ;
			rightButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,buttonRes));
			rightButton.setLayoutParams(tvmParams3);
			bhl.addView(rightButton);
			rightButton.setOnClickListener(new ExtraButtonClick(this));

		}
		return rl ;
	}

	/**
	 * Affects only views built afterwards, so call it before applyType.
	 */
	public TransferDialog setTextGravity(int gravity){
		this.textGravity = gravity ;
		return this ;
	}

	/**
	 * Sizes are in dp and are read by applyType, so set them before calling it. For example, 320 x
	 * 200 at density 2.0 gives a 640 x 400 px window.
	 */
	public TransferDialog setSize(int width, int height){
		this.width = width ;
		this.height = height ;
		return this ;
	}

	/**
	 * The listener setters only store the reference, and clicks read it at click time, so they may
	 * be called before or after applyType.
	 */
	public TransferDialog setPrimaryListener(PrimaryClickListener listener){
		this.primaryListener = listener;
		return this ;
	}

	public TransferDialog setSecondaryListener(SecondaryClickListener listener){
		this.secondaryListener = listener;
		return this ;
	}

	public TransferDialog setNegativeListener(NegativeClickListener listener){
		this.negativeListener = listener;
		return this ;
	}

	public TransferDialog setInputConfirmListener(InputConfirmListener listener){
		this.inputConfirmListener = listener;
		return this ;
	}

	public TransferDialog setPositiveListener(PositiveClickListener listener){
		this.positiveListener = listener;
		return this ;
	}

	public TransferDialog setRetryListener(RetryListener listener){
		this.retryListener = listener;
		return this ;
	}

	/**
	 * messageView exists only after applyType; before that this field is null.
	 */
	public TransferDialog setMessageText(String messageText){
		messageView.setText(messageText);
		return this ;
	}

	/**
	 * Needs type 2 or 10 to have been applied. A textSize of 0 keeps the 10 sp size set at build
	 * time.
	 */
	public TransferDialog setLeftButtonText(String messageText, int textSize){
		leftButton.setText(messageText);
		if(textSize != 0){
			leftButton.setTextSize(textSize);
		}
		return this ;
	}

	/**
	 * Passes straight to Dialog.setCancelable, which decides whether the back key can cancel the
	 * dialog.
	 */
	public TransferDialog setDismissable(boolean dismiss){
		this.setCancelable(dismiss);
		return this ;
	}

	/**
	 * The type must be stored before buildContent runs, because buildContent branches on it. The
	 * window is then centered. When width and height are both positive it is sized to
	 * width*density by height*density; otherwise the theme's size stays.
	 */
	public TransferDialog applyType(int type){

		dialogType = type ;
		//引用新布局
		setContentView(buildContent(activity));

		//设置弹框大小
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if(width > 0 && height > 0){
			lp.width = (int)(width * density);
			lp.height = (int)(height * density);
		}
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		return this ;
	}

	/**
	 * hintView is created only for types 3 and 4.
	 */
	public TransferDialog setHintText(String messageText){
		hintView.setText(messageText);
		return this ;
	}

	/**
	 * Needs type 2 or 10; a textSize of 0 keeps the built-in 10 sp.
	 */
	public TransferDialog setRightButtonText(String messageText, int textSize){
		rightButton.setText(messageText);
		if(textSize != 0){
			rightButton.setTextSize(textSize);
		}
		return this ;
	}

	/**
	 * promptView exists only for type 4; this call replaces the preset prompt string.
	 */
	public TransferDialog setPromptText(String messageText){
		promptView.setText(messageText);
		return this ;
	}

	/**
	 * titleView is built for every type, so this works after any applyType call.
	 */
	public TransferDialog setTitleText(String messageText){
		titleView.setText(messageText);
		return this ;
	}

	/**
	 * noticeView exists only for type 4.
	 */
	public TransferDialog setNoticeText(String messageText){
		noticeView.setText(messageText);
		return this ;
	}

}
