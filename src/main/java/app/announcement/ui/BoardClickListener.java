/*
 * Handles a tap on a board row in layer 1 or 2 of a BoardFragment. The row's tag is its index into
 * currentItems. The item's type, compared ignoring case, picks the action: Browser asks for
 * confirmation and then opens the URL outside the app, Webview switches to the content view, and
 * Nextpage switches to the second list and requests its data. Child clicks on that layer's list
 * are turned off first; for Browser items the dialog's two listeners turn them back on.
 */
package app.announcement.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.toollist2.ApiCommand;
import app.toollist2.ConfirmDialog;
import app.dialog.ResourceUtils;

class BoardClickListener implements View.OnClickListener{
    final BoardFragment fragment;
    final int layer;
    BoardClickListener(BoardFragment fragment, int layer) {
        this.fragment = fragment;
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        Log.d(fragment.logTag, "boardLayer = " + layer);
        
        // Turned off before any action starts; the confirm and cancel listeners of the browser
        // dialog re-enable the same list by reading this layer.
        if (layer == 1) {
            fragment.listView1.setChildClickable(false);
        } else if (layer == 2) {
            fragment.listView2.setChildClickable(false);
        }  
        
        int clickId = (Integer) v.getTag();
            
        if (layer == 1) {
            Log.d(fragment.logTag, "1--boardIndex = " + fragment.boardIndex);

            // Keeping the layer-1 index lets a refresh on layer 2 ask for the second page of the
            // same board.
            fragment.boardIndex = clickId;

            fragment.trackEvent(fragment.currentItems.get(clickId).getBoardName(), "Board");
        }
        
        if (layer == 2) {
            Log.d(fragment.logTag, "2--boardIndex = " + fragment.boardIndex);
            fragment.secondBoardIndex = clickId;
        }
        
        //依照內容決定下個動作
        Log.d(fragment.logTag, "Type : " + fragment.currentItems.get(clickId).getType());

        if (fragment.currentItems.get(clickId).getType().compareToIgnoreCase("Browser") == 0) {
            ConfirmDialog dialog = new ConfirmDialog();
            Bundle args = new Bundle();
            args.putString("content", ResourceUtils.getStringValue(fragment.activity, "to_browser_dialog_content"));
            args.putString("leftbtn", ResourceUtils.getStringValue(fragment.activity, "to_browser_btn_1"));
            args.putString("rightbtn", ResourceUtils.getStringValue(fragment.activity, "to_browser_btn_2"));
            args.putString("url", fragment.currentItems.get(clickId).getUrl());
            dialog.setArguments(args);
            dialog.setCancelable(false);
            // Both buttons get this listener as owner, so they can reach its fragment and layer
            // and re-enable the right list.
            dialog.setNegativeListener(new DialogDismissListener(this, dialog));
            dialog.setPositiveListener(new BrowserOpenListener(this, clickId, dialog));
            dialog.show(fragment.activity.getFragmentManager(), "TAG");

        } else if (fragment.currentItems.get(clickId).getType().compareToIgnoreCase("Webview") == 0) {
            if (layer == 1 || layer == 2) {

                // contentMode records the layer (1 or 2) that the web content was opened from.
                fragment.contentMode = layer;

                fragment.title = fragment.currentItems.get(clickId).getBoardName();

                Log.d(fragment.logTag, "Url : " + fragment.currentItems.get(clickId).getUrl());

                fragment.createBoardView(3);
            }
            
        } else if (fragment.currentItems.get(clickId).getType().compareToIgnoreCase("Nextpage") == 0) {
            if (layer == 1 || layer == 2) {
                fragment.title = fragment.currentItems.get(clickId).getBoardName();

                // Switches to layer 2 first, then requests the second page using the clicked
                // board's id.
                fragment.createBoardView(2);

                fragment.requestData(ApiCommand.GetAnnouncementListSecondPage, fragment.currentItems.get(clickId).getBoardId());
            }
        }
    }
}
