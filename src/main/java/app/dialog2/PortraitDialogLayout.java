/*
 * Derives pixel sizes for a portrait rating dialog and its parts from the device display. It uses
 * the same part fractions as the landscape layout but a different starting width. measure() puts
 * the shorter display side in ScreenHeight and the longer side in ScreenWidth, sizes the dialog,
 * and then sizes the title bar, banner, cancel button, submit button and text field from it.
 * Getters return zero until measure() runs, and computeDialogSize must come first because the
 * later steps read its output.
 */
package app.dialog2;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class PortraitDialogLayout {

	public PortraitDialogLayout() {

	}

	private int dialogWidth;
	private int dialogHeight;




	private int bannerWidth;
	private int bannerHeight;

	private int titleBarWidth;
	private int titleBarHeight;

	private int cancelBtnWidth;
	private int cancelBtnHeight;

	private int submitBtnWidth;
	private int submitBtnHeight;

	private int editTextWidth;

	private int editTextHeight;


	/**
	 * The width is the shorter side minus 50, and the height is two thirds of that with the
	 * division first. For 1080x1920 this gives 1030 wide, and 1030/3 = 343, times 2 = 686 high.
	 * The longer side minus 40, which is 1880, exceeds 686, so no shrinking happens.
	 */
	private void computeDialogSize(int ScreenHeight, int ScreenWidth){
		Log.i("Print", "ScreenWidth " + ScreenHeight);
		Log.i("Print", "ScreenHeight " + ScreenWidth);
		dialogWidth = ScreenHeight - 50;
		dialogHeight = (int)((dialogWidth)/3*2);

		Log.i("Print", "ScreenWidth " + ScreenHeight);
		Log.i("Print", "ScreenHeight " + ScreenWidth);
		// shrink the dialog when it does not fit the longer screen side
		int temp = 0;
		if ((ScreenWidth -40) <= dialogHeight){
			// When this branch is taken, the height becomes ScreenWidth-40 rounded down to a
			// multiple of 100, and the width is set to 3/2 of that height, halving first.
			temp = (ScreenWidth -40) % 100 + 40;
			Log.i("Print", "delnum " + temp);
			dialogHeight = ScreenWidth - temp;
			dialogWidth = dialogHeight/2*3;
		}

		Log.i("Print", "DialogHeight " + dialogHeight);
		Log.i("Print", "DialogWidth " + dialogWidth);
	}

	private void computeBannerSize(){
		// Integer division already truncates, so the (int) casts leave the values unchanged. A
		// 1030x686 dialog gets a banner of 51500/91 = 565 by 3430/7 = 490.
		bannerWidth = (int)(dialogWidth*50/91);
		bannerHeight = (int)(dialogHeight*5/7);

		Log.i("Print", "BannerPic_FiveStar_Width " + bannerWidth);
		Log.i("Print", "BannerPic_FiveStar_Height " + bannerHeight);
	}

	private void computeCancelSize(){
		cancelBtnWidth = (int) (dialogWidth/16) ;
		cancelBtnHeight = (int) (cancelBtnWidth ) ;

		Log.i("Print", "CancelBtn_FiveStar_Width " + cancelBtnWidth);
		Log.i("Print", "CancelBtn_FiveStar_Height " + cancelBtnHeight);
	}

	private void computeEditTextSize(){
		// For a 1030x686 dialog this is 25750/29 = 887 wide and 343 high.
		editTextWidth = (int)(dialogWidth*25/29);
		editTextHeight = (int)(dialogHeight/2);

		Log.i("Print", "Edittext_FiveStar_Width " + editTextWidth);
		Log.i("Print", "Edittext_FiveStar_Height " + editTextHeight);
	}

	private void computeSubmitSize(){
		submitBtnWidth = (int)(dialogWidth*5/17);
		// For a 1030x686 dialog this is 5150/17 = 302 wide and 3430/50 = 68 high.
		submitBtnHeight = (int)(dialogHeight*5/50);


		Log.i("Print", "SubmitBtn_FiveStar_Width " + submitBtnWidth);
		Log.i("Print", "SubmitBtn_FiveStar_Height " + submitBtnHeight);
	}

	private void computeTitleSize(){
		titleBarWidth = dialogWidth;
		titleBarHeight = (int)(dialogHeight/7);

		Log.i("Print", "TitleBar_FiveStar_Width " + titleBarWidth);
		Log.i("Print", "TitleBar_FiveStar_Height " + titleBarHeight);
	}


	public int getBannerHeight() {
		return bannerHeight;
	}


	public int measure(Activity activity) {
		int ScreenWidth;
		int ScreenHeight;

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		ScreenHeight = metrics.heightPixels;
		ScreenWidth = metrics.widthPixels;

		// Equal sides are not swapped here; in every case ScreenHeight ends up the smaller value.
		if (ScreenHeight > ScreenWidth) {
			int temp = ScreenHeight;
			ScreenHeight = ScreenWidth;
			ScreenWidth = temp;
		}

		computeDialogSize(ScreenHeight, ScreenWidth);
		computeTitleSize();
		computeBannerSize();
		computeCancelSize();
		computeSubmitSize();
		computeEditTextSize();
		return 0;
	}

	public int getBannerWidth() {
		return bannerWidth;
	}

	public int getCancelBtnHeight() {
		return cancelBtnHeight;
	}

	public int getCancelBtnWidth() {
		return cancelBtnWidth;
	}

	public int getDialogHeight() {
		return dialogHeight;
	}

	public int getDialogWidth() {
		return dialogWidth;
	}

	public int getEditTextHeight() {
		return editTextHeight;
	}

	public int getEditTextWidth() {
		return editTextWidth;
	}

	public int getSubmitBtnHeight() {
		return submitBtnHeight;
	}

	public int getSubmitBtnWidth() {
		return submitBtnWidth;
	}


	public int getTitleBarHeight() {
		return titleBarHeight;
	}


	public int getTitleBarWidth() {
		return titleBarWidth;
	}
}
