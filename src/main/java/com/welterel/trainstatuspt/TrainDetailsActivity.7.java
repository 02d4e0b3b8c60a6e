package com.welterel.trainstatuspt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageButton;
import android.widget.ImageView;
import app.arrivals.TrainCallback;
import c.b.c.h_2;

import java.io.IOException;
import java.net.URL;

public class TrainDetailsActivity extends h_2 implements TrainCallback {

    public ImageButton photoButton;

    public String arrivalTime, errorText, cancelLabel;

    // Downloads an image from the given URL and shows it on the photo button.
    public class ImageDownloadTask extends AsyncTask {

        public ImageDownloadTask(ImageView image) {
        }

        @Override
        public Object doInBackground(Object[] imageURLs) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(new URL(((String[]) imageURLs)[0]).openStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object result) {
            Bitmap photo = (Bitmap) result;
            photoButton.setImageBitmap(photo);
        }
    }

}
