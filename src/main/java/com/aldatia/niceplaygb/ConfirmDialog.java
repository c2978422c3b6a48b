/*
 * A title-less dialog with one message and a confirm button, whose layout and view ids are looked
 * up by resource name in the host app's package. The button starts with a DismissListener for this
 * dialog; setClickListener replaces it with the caller's listener and setMessage fills the text
 * view.
 */
package com.aldatia.niceplaygb;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {

	private Context context = null;

	private TextView messageView; // 提示文字控件
	private Button confirmButton; // 确定按钮
	private String message;
	private View.OnClickListener clickListener;
	
	public ConfirmDialog(final Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(context.getResources().getIdentifier("custom_dialog", "layout", context.getPackageName()));
		
		initViews();
	}
	
	/**
	 * Field initializers run right after super(), before the constructor body, so this listener
	 * exists when initViews attaches it.
	 */
	private View.OnClickListener confirmListener = new DismissListener(this);
	
	private void initViews() {
		int id_tv_title = context.getResources().getIdentifier("text_content", "id", context.getPackageName());
		int btn_confirm = context.getResources().getIdentifier("btn_confirm", "id", context.getPackageName());
		
		messageView = (TextView) findViewById(id_tv_title);
		confirmButton = (Button) findViewById(btn_confirm);

		confirmButton.setOnClickListener(confirmListener);
	}
	
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		confirmButton.setOnClickListener(this.clickListener);
	}

	public void setMessage(String message) {
		this.message = message;
		messageView.setText(this.message);
	}
}
