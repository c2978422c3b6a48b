/*
 * Forwards a reply with code 1, together with its JSON and type, to NPNewsActivity.showBanners.
 * Any other code is only logged, and the loading bar stays in place.
 */
package com.aldatia.news_three;

import android.util.Log;

import app.toollist2.ToolListHttpClient;

class BannerLoadCallback implements ToolListHttpClient.BannerCallback {
    final NPNewsActivity activity;

    BannerLoadCallback(NPNewsActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onResult(int code, String message, String json, int type) {
        if(code != 1) {
            Log.d("NPNEWSLOG", "callback code default");
            return;
        } else {
            this.activity.showBanners(json, type);
        }
    }
}
