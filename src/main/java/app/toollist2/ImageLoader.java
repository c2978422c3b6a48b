package app.toollist2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an image off the main thread, stores it in the shared BitmapCache and shows it in
 * the ImageView. The view is tagged with its URL, so a view reused for another URL meanwhile
 * keeps the newer image. Without a view (one its caller has not made yet) the image is only cached.
 */
class ImageLoader {
    private final Context context;
    private final BitmapCache memoryCache;
    /**
     * At most three downloads run at once; further requests wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ImageLoader(Context context, BitmapCache memoryCache) {
        this.context = context;
        this.memoryCache = memoryCache;
    }

    void loadImage(final ImageView view, final String url) {
        if (view != null) {
            // Tagged before the download starts, so the last call for a view decides which image
            // it shows.
            view.setTag(url);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                // Cached before posting, so the image is kept for its URL even when the view has
                // moved on.
                memoryCache.putBitmap(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the view's newest URL is shown. A null URL never gets here, because
                        // download fails on it.
                        if (view != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                            Log.d("abc", "image from network");
                        }
                    }
                });
            }
        });
    }

    // Null on a bad URL, a network error or data that does not decode.
    private Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Up to 15 s to connect and 15 s per read; a stalled server holds one of the three
            // threads that long.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setDoInput(true);
            conn.connect();
            // Any status but 200 counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("abc", "image " + url + " status " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            // Null when the data does not decode.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Log.d("abc", "image " + url + " : " + e);
            return null;
        } finally {
            // Runs after success and failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
