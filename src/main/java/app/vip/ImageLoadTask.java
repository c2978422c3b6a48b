/*
 * Downloads an image from a URL on a background thread and shows it in the given ImageView when
 * done.
 */
package app.vip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    public ImageLoadTask(ImageView imageView){
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first argument is used; any further URLs are ignored.
        String urlString = params[0];
        Bitmap imageBitmap = null;
        try {
            URL url = new URL(urlString);
            InputStream imageStream = url.openStream();
            imageBitmap = BitmapFactory.decodeStream(imageStream);
        } catch(IOException e) {
            Log.e("NPFive", String.valueOf(e.getMessage()), e);
        }
        return imageBitmap;
    }

    ImageView imageView;
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
    }
}
