/*
 * Handles clicks on the activity's three buttons by matching the clicked view's id. The go button
 * opens the current banner's link in a full-size WebView over the pager. The confirm button
 * toggles the activity's confirmed flag and its image. The close button finishes the activity,
 * first saving today's date when confirmed is set. All state lives in the activity's fields, which
 * this listener reads and writes.
 */
package com.aldatia.news_three;

import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.login.dialog.EncryptedPrefs;
import app.dialog.ResourceUtils;

import java.util.Calendar;
import java.util.TimeZone;

class BannerClickListener implements View.OnClickListener {
    final NPNewsActivity activity;

    BannerClickListener(NPNewsActivity owner) {
        this.activity = owner;
    }


    @Override
    public void onClick(View v) {
        // Ids are compared, not view objects; each layout build gives every button a fresh
        // generated id.
        if (v.getId() == this.activity.goButton.getId()) {
            if (this.activity.webView == null) {
                // The WebView is created on the first click and reused by later clicks.
                this.activity.webView = new WebView(this.activity);
            }

            // ResourceUtils.prepareWebView is called only on API 24 and later.
            if(Build.VERSION.SDK_INT>=24){
                ResourceUtils.prepareWebView(this.activity);
            }

            this.activity.webView.setId(WebView.generateViewId());
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.activity.webView.setLayoutParams(lp);
            this.activity.webView.getSettings().setJavaScriptEnabled(true);
            this.activity.webView.getSettings().setSupportZoom(true);
            this.activity.webView.getSettings().setBuiltInZoomControls(true);
            this.activity.webView.getSettings().setUseWideViewPort(true);
            this.activity.webView.requestFocus();
            this.activity.webView.setWebViewClient(this.activity.webViewClient);
            // Loads the link of the page held in currentPage, which BannerPageChangeListener keeps
            // up to date.
            this.activity.webView.loadUrl(activity.bannerItems.get(activity.currentPage).getLinkUrl());
            // Added last to bannerContainer, so it draws over the pager, the dots and the go
            // button.
            this.activity.bannerContainer.addView(activity.webView);
        } else {
            if (v.getId() == this.activity.confirmButton.getId()) {
                // Each click flips confirmed: btn_confirm2 shows the on state and btn_confirm the
                // off state.
                if(!activity.confirmed) {
                    this.activity.confirmButton.setBackgroundResource(ResourceUtils.getDrawableId(this.activity,"btn_confirm2"));
                    activity.confirmed = true;
                } else {
                    this.activity.confirmButton.setBackgroundResource(ResourceUtils.getDrawableId(this.activity,"btn_confirm"));
                    activity.confirmed = false;
                }
            } else if (v.getId() == this.activity.closeButton.getId()) {
                if(activity.confirmed) {
                    // Today's date in the device's default time zone, as four-digit year, month
                    // and day joined by dashes.
                    CharSequence bannerDate = DateFormat.format("yyyy-MM-dd", Calendar.getInstance(TimeZone.getDefault()).getTime());
                    Log.d("NPNEWSLOG","CharSequence = "+ bannerDate);
                    // Stored news data is cleared before the new date is saved, so only the latest
                    // date is kept.
                    EncryptedPrefs.clearNewsData(activity);
                    EncryptedPrefs.saveNewsData(activity,bannerDate.toString());
                }
                // The activity finishes whether or not confirmed is set.
                activity.finish();
            }
        }
    }
}
