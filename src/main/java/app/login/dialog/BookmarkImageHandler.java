/*
 * Receives each loaded bookmark image and stores it on the matching shared tool list item. It also
 * stores the image in the owner's image cache, keyed by that item's date or subtitle. Successful
 * loads are counted in a shared static counter. Once the count equals the number of entries in the
 * owner's image JSON array, the list is non-empty and the banner bitmap is set, it opens the tool
 * list. It may also launch a configured extra activity.
 */
package app.login.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import app.dialog.ImageLoader;
import app.dialog.ResourceUtils;

import com.aldatia.toollist_three.main.NPToolListActivity;

class BookmarkImageHandler implements ImageLoader.BitmapCallback {
    final AldaTiaClient owner;

    BookmarkImageHandler(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onLoaded(int resultCode, int index, int bookmarkType, Bitmap bitmap) {
        // Only resultCode 1 is counted; other results are dropped and never reach the completion
        // check.
        if(resultCode == 1){
            // Incremented before the switch, so an unknown bookmarkType still counts toward
            // completion.
            AldaTiaClient.toolListCount += 1;
            switch (ToolListBookmark.fromIndex(bookmarkType)){
                case TOOLLIST_BOOKMARK1:
                    // index must be a valid position in toolListItems, otherwise get throws.
                    AldaTiaClient.toolListItems.get(index).setImage(bitmap);
                    //Add to Image Cache
                    owner.imageCache.put(AldaTiaClient.toolListItems.get(index).getDate(), bitmap);

                    Log.d("AsyncImageLoader", "bitmap = " + bitmap);
                    Log.d("AsyncImageLoader", "TOOLLIST_BOOKMARK1 = index : " + index);
                    break;
                case TOOLLIST_BOOKMARK2:

                    AldaTiaClient.toolListItems.get(index).setThumbnail(bitmap);
                    //Add to Image Cache
                    owner.imageCache.put(AldaTiaClient.toolListItems.get(index).getSubtitle(), bitmap);

                    Log.d("AsyncImageLoader", "bitmap = " + bitmap);
                    Log.d("AsyncImageLoader", "TOOLLIST_BOOKMARK2 = index : " + index);
                    break;
                default:
                    break;
            }
            Log.d("AsyncImageLoader", "npBookMarkDataList.size() = " + AldaTiaClient.toolListItems.size());
            // Continue only once every bookmark image has been loaded
            if(AldaTiaClient.toolListItems.size() != 0 && AldaTiaClient.toolListCount == owner.imageJsonArray.length() && AldaTiaClient.bannerBitmap != null){
                // When openToolList is set, any showing progress dialog is dismissed and
                // NPToolListActivity is started. The flag is then cleared, so the next completion
                // goes through showToolList instead.
                if(owner.openToolList){
                    if(owner.toolListProgress != null && owner.toolListProgress.isShowing()){
                        owner.toolListProgress.dismiss();
                    }
                    Intent intent = new Intent(owner.activity, NPToolListActivity.class);
                    owner.activity.startActivity(intent);
                    owner.openToolList = false;
                }else{
                    owner.showToolList();
                }
                // bannerStatus 1 starts a second activity. Its class name comes from the
                // "Toollist" entry of EXTRA_TOOLLIST_MAP; the owner's launch extras are attached
                // when present, and enter and exit animations are applied.
                if(owner.bannerStatus == 1){
                    try {
                        owner.toolListClass = Class.forName(AldaTiaClient.EXTRA_TOOLLIST_MAP.get("Toollist"));
                    } catch (ClassNotFoundException e) {
                        Log.d("intentClass", "intentClass null");
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(owner.activity, owner.toolListClass);
                    if(owner.launchExtras != null){
                        intent.putExtras(owner.launchExtras);
                    }
                    owner.activity.startActivity(intent);
                    owner.activity.overridePendingTransition(ResourceUtils.getAnimId(owner.activity, "anim_enter"), ResourceUtils.getAnimId(owner.activity, "anim_out"));
                }
            }
        }
    }
}
