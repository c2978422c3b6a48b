/*
 * Downloads an image from the first URL argument on a background thread, then shows it in the
 * given ImageView on the UI thread.
 */
package app.dialog2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 在非同步執行緒中載入 Image
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    ImageView imageView = null;

    /**
     * 建構子
     */
    public ImageLoadTask(ImageView imgView) {
        imageView = imgView;
    }

    @Override
    protected Bitmap doInBackground(String... imageUrl) {
        // Stays null when the download throws an IOException or the data cannot be decoded as an
        // image.
        Bitmap bitmap = null;

        try {
            String strImageUrl = imageUrl[0];

            // 使用遠端圖片網址連線至遠端主機，並下載圖片資源
            URL url = new URL(strImageUrl);

            InputStream inputStream = url.openStream();

            // 將下載完成的圖片資料轉為 Bitmap
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            // 若載入失敗遷會印出錯誤訊息
            Log.e("NPFive", String.valueOf(e.getMessage()), e);
        }

        return bitmap;
    }

    /**
     * Runs on the UI thread; a null bitmap clears the view's image, and the view is made visible
     * in either case.
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        // 透過已下載完成的 result 把圖片資源設定給傳入的 imageView
        imageView.setImageBitmap(result);

        // 把 imageView 設定回 Visible，讓圖片可以正常顯示
        imageView.setVisibility(View.VISIBLE);
    }
}
