/*
 * Loads an image into an ImageView, using this instance's BitmapCache first and falling back to an
 * ImageLoader that shares the same cache.
 */
package app.toollist2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

public class CachedImageLoader {
	private BitmapCache memoryCache;
	private ImageLoader imageLoader;
	private Context context;
	public CachedImageLoader(Context context){
		this.context = context;
		memoryCache = new BitmapCache();
		imageLoader = new ImageLoader(this.context,memoryCache);
	}
	/**
	 * A cache hit by url sets the bitmap at once and returns; a miss hands the view and url to the
	 * ImageLoader.
	 */
	public void loadImage(ImageView view,String url){
		Bitmap bmp = memoryCache.getBitmap(url);
		if(bmp != null){
			view.setImageBitmap(bmp);
			Log.d("abc","從內存獲取圖片");
			return;
		}
		imageLoader.loadImage(view,url);
	}
}
