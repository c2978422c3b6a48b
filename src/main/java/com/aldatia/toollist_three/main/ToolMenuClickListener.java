/*
 * Maps a clicked view to one of the activity's five tab buttons by comparing view ids. It selects
 * tab 0 to 4 and records a click event carrying the app id, a Type of tab index plus one ("1" to
 * "5") and SubType "0". Buttons that are null are skipped, and the checks run in order so the
 * first matching button wins. A click that matches no button selects nothing and tracks nothing.
 */
package com.aldatia.toollist_three.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.login.dialog.HttpAuthClient;
import app.adjust.EventTracker;

class ToolMenuClickListener implements View.OnClickListener {
    final NPToolListActivity activity;

    ToolMenuClickListener(NPToolListActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.d("ToolMenu", "getID = " + id);
        // The tracker is created on every click, including clicks that match no button.
        EventTracker eventTracker = new EventTracker(this.activity);
        Bundle eventBundle = null;
        String tabType = null;
        // The null guard lets a layout omit any button. For example, a click on groupButton
        // selects tab 1 and sends Type "2".
        if (this.activity.bannerButton != null && id == this.activity.bannerButton.getId()) {
            Log.d("ToolMenu", "bannerBtn.getId() = " + this.activity.bannerButton.getId());
            this.activity.selectTab(0);
            eventBundle = new Bundle();
            eventBundle.putString("Appid", HttpAuthClient.appId);
            tabType = "1";
        } else if (this.activity.groupButton != null && id == this.activity.groupButton.getId()) {
            Log.d("ToolMenu", "boardBtn.getId() = " + this.activity.groupButton.getId());
            this.activity.selectTab(1);
            eventBundle = new Bundle();
            eventBundle.putString("Appid", HttpAuthClient.appId);
            tabType = "2";
        } else if (this.activity.memberButton != null && id == this.activity.memberButton.getId()) {
            Log.d("ToolMenu", "memberBtn.getId() = " + this.activity.memberButton.getId());
            this.activity.selectTab(2);
            eventBundle = new Bundle();
            eventBundle.putString("Appid", HttpAuthClient.appId);
            tabType = "3";
        } else if (this.activity.suggestButton != null && id == this.activity.suggestButton.getId()) {
            Log.d("ToolMenu", "suggestBtn.getId() = " + this.activity.suggestButton.getId());
            this.activity.selectTab(3);
            eventBundle = new Bundle();
            eventBundle.putString("Appid", HttpAuthClient.appId);
            tabType = "4";
        } else if (this.activity.vipButton != null && id == this.activity.vipButton.getId()) {
            Log.d("ToolMenu", "vipBtn.getId() = " + this.activity.vipButton.getId());
            this.activity.selectTab(4);
            eventBundle = new Bundle();
            eventBundle.putString("Appid", HttpAuthClient.appId);
            tabType = "5";
        }
        // eventBundle is non-null only when a button matched, so unmatched ids send no event.
        if (eventBundle != null) {
            eventBundle.putString("Type", tabType);
            eventBundle.putString("SubType", "0");
            eventTracker.trackEventWithBundle("EventToollistTrackClick", eventBundle);
        }
    }
}
