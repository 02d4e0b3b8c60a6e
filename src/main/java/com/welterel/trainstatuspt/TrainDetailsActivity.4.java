package com.welterel.trainstatuspt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import c.b.c.h_2;
import d.b.d.r.c_2;
import d.b.d.r.d_2;
import d.b.d.r.g_2;
import d.b.d.r.i;
import app.arrivals.p;

import java.io.IOException;
import java.net.URL;

public class TrainDetailsActivity extends h_2 implements p {


    public TextView operatorLabel;
    public TextView capacityText;
    public TextView notesText;
    public TextView rotationText;
    public String cancelLabel;
    public String contributorName = "N.D.";
    public String departureDate;
    public String childKey;
    public ImageView trainImage;
    public ImageButton photoButton;
    public ImageButton mapButton;
    public LinearLayout extraInfoLayout;
    public String trainNumber = "0000";
    public String photoQueryUrl = "";
    public String operatorName2 = "";
    public g_2 databaseRef;



    // Builds the featured-photo query for the current unit and operator, then loads it into the photo button.
    public final void loadFeaturedPhoto() {
        if (trainNumber.startsWith("592.0")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=592";
        } else if (trainNumber.startsWith("592.2")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=592.2";
        } else if (trainNumber.startsWith("22")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=2240";
        } else if (trainNumber.startsWith("23")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=2300";
        } else if (trainNumber.startsWith("24")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=2400";
        } else if (trainNumber.startsWith(("963"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=9630";
        } else if (trainNumber.startsWith(("04"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=0450";
        } else if (trainNumber.startsWith(("03"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=0350";
        } else if (trainNumber.startsWith(("32"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=3250";
        } else if (trainNumber.startsWith("35") && operatorName2.contains(("CP"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=cp3500";
        } else if (trainNumber.startsWith("35") && operatorName2.contains(("FERTAGUS"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=fertagus3500";
        } else if (trainNumber.startsWith("190")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=1900";
        } else if (trainNumber.startsWith("14") && operatorName2.contains(("CP"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=cp1400";
        } else if (trainNumber.startsWith("14") && operatorName2.contains(("MEDWAY"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=medway1400";
        } else if (trainNumber.startsWith("14") && operatorName2.contains(("TAKARGO"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=takargo1400";
        } else if (trainNumber.startsWith(("155")) && operatorName2.contains(("CP"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=cp1550";
        } else if (trainNumber.startsWith("15") && operatorName2.contains(("TAKARGO"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=takargo1550";
        } else if (trainNumber.startsWith("15") && operatorName2.contains(("CAPTRAIN"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=captrain1550";
        } else if (trainNumber.startsWith(("34"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=3400";
        } else if (trainNumber.startsWith(("26"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=2600";
        } else if (trainNumber.startsWith("56") && operatorName2.contains(("CP"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=cp5600";
        } else if (trainNumber.startsWith("56") && operatorName2.contains(("MEDWAY"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=medway5600";
        } else if (trainNumber.startsWith("600")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=6000";
        } else if (trainNumber.startsWith(("50")) && operatorName2.contains(("MEDWAY"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=medway5000";
        } else if (trainNumber.startsWith(("50")) && operatorName2.contains(("TAKARGO"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=takargo5000";
        } else if (trainNumber.startsWith(("50")) && operatorName2.contains(("CAPTRAIN"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=captrain5000";
        } else if (trainNumber.startsWith(("50")) && operatorName2.contains(("CONTINENTAL"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=continentalrail5000";
        } else if (trainNumber.startsWith("40")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=cp4000";
        } else if (trainNumber.startsWith(("47"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=4700";
        } else {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal";
        }
        new TrainDetailsActivity.ImageDownloadTask(photoButton).execute(photoQueryUrl);
        photoButton.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    public class ImageDownloadTask extends AsyncTask<String,Void,Bitmap> {


        public ImageDownloadTask(ImageView trainImage) {

        }

        @Override
        public Bitmap doInBackground(String... strings) {

            Bitmap bmp = null;

            try {
                URL url = new URL(strings[0]);
                bmp = BitmapFactory.decodeStream(url.openStream());
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bmp;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            photoButton.setImageBitmap(result);
        }
    }

    public final void fetchOperatorName() {
        databaseRef = i
                .a()
                .b("matmotor")
                .e(departureDate)
                .e(childKey);
        d.b.d.r.p postListener = new d.b.d.r.p() {

            @Override
            public void b(c_2 dataSnapshot) {

                c_2 contributorRef = dataSnapshot;


                if (contributorRef.b()) {
                    String contributorNames = contributorRef.e().toString();
                    contributorName = contributorNames;
                } else {
                    contributorName = "N.D.";
                }

            }


            @Override
            public void a(d_2 databaseError) {

            }
        };
        databaseRef.b(postListener);
    }

    // Maps the rolling-stock text (and operator, where needed) to a unit number and shows its images.
    @SuppressWarnings("deprecation")
    public final void resolveTrainNumber() {
        if (rotationText.getText().toString().equals("UTD 592")) {
            trainNumber = "592";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp592));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("AUT 350")) {
            trainNumber = "0350";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp350));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("LOC 0186")) {
            trainNumber = "0186";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0186));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("UDD 0450")) {
            trainNumber = "0450";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0450azul));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("LOC 1400")) {
            trainNumber = "1400";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("LOC 1900")) {
            trainNumber = "1900";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("UTE 2240") || rotationText.getText().toString().equals("UTE 2240 + 2240")) {
            trainNumber = "2240";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2240));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("UQE 2300") || rotationText.getText().toString().equals("UQE 2300 + 2300")) {
            trainNumber = "2300";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2400));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("UQE 2400")) {
            trainNumber = "2400";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2400));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("LOC 2600")) {
            trainNumber = "2600";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("UQE 3250")) {
            trainNumber = "3250";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cpcascais));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("UME 3400") || rotationText.getText().toString().equals("UME 3400 + 3400")) {
            trainNumber = "3400";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp3400));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("UQE 3500") && operatorLabel.getText().toString().contains("fertagus")) {
            trainNumber = "3501";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("UQE 3500") && operatorLabel.getText().toString().contains("CP")) {
            trainNumber = "3520";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("CPA 4000")) {
            trainNumber = "4000";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp4000));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("LOC 4700")) {
            trainNumber = "4700";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("LOC 5000") && operatorLabel.getText().toString().contains("MEDWAY")) {
            trainNumber = "5036";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("LOC 5000") && operatorLabel.getText().toString().contains("TAKARGO")) {
            trainNumber = "5001";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("LOC 5600") && operatorLabel.getText().toString().contains("MEDWAY")) {
            trainNumber = "5621";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("LOC 5000") && operatorLabel.getText().toString().contains("CONTINENTAL")) {
            trainNumber = "5022";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("LOC 5600") && operatorLabel.getText().toString().contains("CP")) {
            trainNumber = "5601";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("LOC 6000")) {
            trainNumber = "6000";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("UDD 9630")) {
            trainNumber = "9630";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp9630));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
        if (rotationText.getText().toString().equals("LOC 1550") && operatorLabel.getText().toString().contains("TAKARGO") || rotationText.getText().toString().equals("LOC 1550") && operatorLabel.getText().toString().contains("CAPTRAIN")) {
            trainNumber = "1563";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationText.getText().toString().equals("LOC 1550") && operatorLabel.getText().toString().contains("CP")) {
            trainNumber = "1557";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
    }
}
