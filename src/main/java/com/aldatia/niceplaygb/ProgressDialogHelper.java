/*
 * Builds a loading dialog whose layout, view ids, style and animation are all looked up by
 * resource name in the calling app's package. showProgressDialog refreshes the static ids, creates
 * a new dialog, stores it as the shared instance and returns it without showing it, so the caller
 * still calls show(). setMessage fills the message view, and each window focus change restarts the
 * loading animation.
 */
package com.aldatia.niceplaygb;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

public class ProgressDialogHelper extends Dialog {
	
	/**
	 * Latest dialog created by showProgressDialog; setMessage returns it for chaining.
	 */
	private static ProgressDialogHelper instance 		= null;
	
	// 資料初始化
	private static int layoutResId 						= 0;
	/**
	 * Static, so every dialog uses the ids resolved by the latest showProgressDialog call.
	 */
	private static int loadingImageId 					= 0;
	private static int messageId 						= 0;
	private static int styleId 							= 0;
	private static int drawableId 						= 0;
	
	private Context context 							= null;
	
	public ProgressDialogHelper(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * 產生Progress Dialog
	 * @param context   上下文
	 * @return	ProgressDialogHelper
	 */
	public static ProgressDialogHelper showProgressDialog(Context context) {

		// Resources ID初始化
		layoutResId 		= context.getResources().getIdentifier("custom_progressdialog", "layout", context.getPackageName());
		loadingImageId 		= context.getResources().getIdentifier("loadingImageView", "id", context.getPackageName());
		messageId 			= context.getResources().getIdentifier("id_tv_loadingmsg", "id", context.getPackageName());
		styleId 			= context.getResources().getIdentifier("CustomProgressDialog", "style", context.getPackageName());
		drawableId 			= context.getResources().getIdentifier("iap_progress_round", "drawable", context.getPackageName());
		
		// ProgressDialog產生
		instance = new ProgressDialogHelper(context, styleId);

		instance.setContentView(layoutResId);

		instance.getWindow().getAttributes().gravity = Gravity.CENTER;

		return instance;

	}

	/**
	 * 顯示訊息
	 * @param message				訊息
	 * @return	ProgressDialogHelper
	 */
	public ProgressDialogHelper setMessage(String message) {
		TextView view = (TextView) findViewById(messageId);
		
		if (view != null) {
			view.setText(message);
		}
		
		return instance;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (instance == null) {
			return;
		}
		
		ImageView imageView = (ImageView) findViewById(loadingImageId);
		// The drawable must be an AnimationDrawable or the cast below throws; this runs on gaining
		// and losing focus alike, since hasFocus is not checked.
		imageView.setBackgroundResource(drawableId);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
	}

}
