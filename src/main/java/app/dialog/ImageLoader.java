/*
 * Downloads a bitmap over HTTP on a fixed-size thread pool and hands it to a registered callback.
 * loadBitmap submits a BitmapTask, which calls downloadBitmap, and then waits for the result on
 * the calling thread. The pool therefore takes the download off the caller, but the caller still
 * waits for it. setListener must be called before loadBitmap.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageLoader {

    private final int defaultCode = 0xe001;
    private ExecutorService executor;
    private int maxRetries = 10;

    private BitmapCallback listener;

    public ImageLoader (int threads) {
        initExecutor(threads);
    }

    /**
     * A failure while connecting or decoding yields null rather than an exception, so the callback
     * must accept a null bitmap.
     */
    private Bitmap downloadBitmap (String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL (url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception ex) {
            bitmap = null;
        }

        return bitmap;
    }

    private void initExecutor (int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }

    public void loadBitmap (int width, int height, String url) throws InterruptedException, ExecutionException {
        Future<Bitmap> result = this.executor.submit(new BitmapTask(url));
        // Blocks until the download finishes. The task id passed to the callback is always 1, and
        // width and height are forwarded unchanged.
        listener.onLoaded(1, width, height , result.get());
    }

    public void setListener (BitmapCallback l) {
        listener = l;
    }

    class BitmapTask implements Callable<Bitmap> {

        String url = null;

        public BitmapTask (String url) {
            this.url = url;
        }

        @Override
        public Bitmap call() {
            return downloadBitmap(url);
        }
    }

    public static interface BitmapCallback {
        public void onLoaded (int taskId, int width, int height, Bitmap b);
    }
}
