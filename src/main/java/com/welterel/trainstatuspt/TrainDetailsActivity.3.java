package com.welterel.trainstatuspt;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import c.b.c.h_2;
import app.arrivals.p;
import app.common.text.check.TextChecker;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrainDetailsActivity extends h_2 implements p
{
    public TextView arrivalText;
    public TextView platformLabel;
    public TextView rotationLabel;
    public TextView notesText;
    public LinearLayout extraInfoLayout;
    public ImageView trainImage;
    public String departureDate;
    public String trainId;
    public Integer retryCount;
    public String originStationText;
    public String destinationStationText;
    public String materialText;
    public String operatingDate = "";
    public String label = "";
    public String note = "";

    /**
     *
     * Método para exibir o material circulante do comboio.
     *
     */
    public final void updateTrainView() throws ParseException
    {
        // Loco correcta para CPA 4000
        if (TextChecker.textEquals(arrivalText,"120") || TextChecker.textEquals(arrivalText,"121") || TextChecker.textEquals(arrivalText,"122") || TextChecker.textEquals(arrivalText,"123") || TextChecker.textEquals(arrivalText,"124") || TextChecker.textEquals(arrivalText,"125") || TextChecker.textEquals(arrivalText,"126") || TextChecker.textEquals(arrivalText,"127") || TextChecker.textEquals(arrivalText,"128") || TextChecker.textEquals(arrivalText,"129") || TextChecker.textEquals(arrivalText,"130") || TextChecker.textEquals(arrivalText,"131") || TextChecker.textEquals(arrivalText,"132")  || TextChecker.textEquals(arrivalText,"133") || TextChecker.textEquals(arrivalText,"134") || TextChecker.textEquals(arrivalText,"135") || TextChecker.textEquals(arrivalText,"136") || TextChecker.textEquals(arrivalText,"137")  || TextChecker.textEquals(arrivalText,"180") || TextChecker.textEquals(arrivalText,"182") || TextChecker.textEquals(arrivalText,"184") || TextChecker.textEquals(arrivalText,"186") || TextChecker.textEquals(arrivalText,"140") || TextChecker.textEquals(arrivalText,"141") || TextChecker.textEquals(arrivalText,"21522")
        )
        {
            TextChecker.loadImage(this, R.drawable.cp4000, trainImage);
            rotationLabel.setText("CPA 4000");

        }



        else if (TextChecker.textEquals(arrivalText,"521") ||  TextChecker.textEquals(arrivalText,"721") || TextChecker.textEquals(arrivalText,"621") || TextChecker.textEquals(arrivalText,"523") || TextChecker.textEquals(arrivalText,"525") ||  TextChecker.textEquals(arrivalText,"731") || TextChecker.textEquals(arrivalText,"527") || TextChecker.textEquals(arrivalText,"529") || TextChecker.textEquals(arrivalText,"5686") || TextChecker.textEquals(arrivalText,"723") || TextChecker.textEquals(arrivalText,"623")  )
        {

            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp5600corailsasc));
            rotationLabel.setText("LOC 5600");
        }
        else if (TextChecker.textEquals(arrivalText,"520") ||  TextChecker.textEquals(arrivalText,"730") || TextChecker.textEquals(arrivalText,"522") || TextChecker.textEquals(arrivalText,"720") || TextChecker.textEquals(arrivalText,"524") ||  TextChecker.textEquals(arrivalText,"722") || TextChecker.textEquals(arrivalText,"526") || TextChecker.textEquals(arrivalText,"620") || TextChecker.textEquals(arrivalText,"528") || TextChecker.textEquals(arrivalText,"5681") || TextChecker.textEquals(arrivalText,"27548")  || TextChecker.textEquals(arrivalText,"622")  )
        {

            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp5600corailsdesc));
            rotationLabel.setText("LOC 5600");
        }
        else if (TextChecker.textEquals(arrivalText,"590") ||  TextChecker.textEquals(arrivalText,"592") || TextChecker.textEquals(arrivalText,"594") || TextChecker.textEquals(arrivalText,"570") || TextChecker.textEquals(arrivalText,"790") ||  TextChecker.textEquals(arrivalText,"572") || TextChecker.textEquals(arrivalText,"596") || TextChecker.textEquals(arrivalText,"574") || TextChecker.textEquals(arrivalText,"598") || TextChecker.textEquals(arrivalText,"540") || TextChecker.textEquals(arrivalText,"542")  || TextChecker.textEquals(arrivalText,"544") || TextChecker.textEquals(arrivalText,"510") || TextChecker.textEquals(arrivalText,"512") ||  TextChecker.textEquals(arrivalText,"514") || TextChecker.textEquals(arrivalText,"516") || TextChecker.textEquals(arrivalText,"518") )
        {

            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp5600sorefamesdesc));
            rotationLabel.setText("LOC 5600");
        }
        else if (TextChecker.textEquals(arrivalText,"690") ||  TextChecker.textEquals(arrivalText,"692") || TextChecker.textEquals(arrivalText,"670") || TextChecker.textEquals(arrivalText,"698") || TextChecker.textEquals(arrivalText,"672") ||  TextChecker.textEquals(arrivalText,"694") || TextChecker.textEquals(arrivalText,"696") || TextChecker.textEquals(arrivalText,"674") || TextChecker.textEquals(arrivalText,"541") || TextChecker.textEquals(arrivalText,"543")  || TextChecker.textEquals(arrivalText,"545") || TextChecker.textEquals(arrivalText,"511") || TextChecker.textEquals(arrivalText,"513") ||  TextChecker.textEquals(arrivalText,"515") || TextChecker.textEquals(arrivalText,"517") || TextChecker.textEquals(arrivalText,"519") )
        {

            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp5600sorefamesasc));
            rotationLabel.setText("LOC 5600");
        }
        else if (TextChecker.textEquals(arrivalText,"420") ||  TextChecker.textEquals(arrivalText,"421") || TextChecker.textEquals(arrivalText,"422") || TextChecker.textEquals(arrivalText,"423")   )
        {

            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
            rotationLabel.setText("UTD 592");
        }
        else if (TextChecker.textEquals(arrivalText,"5500") ||  TextChecker.textEquals(arrivalText,"5501") || TextChecker.textEquals(arrivalText,"5502") || TextChecker.textEquals(arrivalText,"5503") || TextChecker.textEquals(arrivalText,"481") ||  TextChecker.textEquals(arrivalText,"482") || TextChecker.textEquals(arrivalText,"485") || TextChecker.textEquals(arrivalText,"486")  )
        {
            TextChecker.loadImage(this, R.drawable.cp350, trainImage);
            rotationLabel.setText("AUT 350");

        }

        // Loco e carrs para CP 2600
        else if (TextChecker.textEquals(arrivalText,"850") ||  TextChecker.textEquals(arrivalText,"851") || TextChecker.textEquals(arrivalText,"852") ||  TextChecker.textEquals(arrivalText,"853") || TextChecker.textEquals(arrivalText,"854")  || TextChecker.textEquals(arrivalText,"855") ||  TextChecker.textEquals(arrivalText,"856") || TextChecker.textEquals(arrivalText,"857") || TextChecker.textEquals(arrivalText,"830") || TextChecker.textEquals(arrivalText,"831")   )
        {
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2022-07-28");
            Date d1 = sdformat.parse(departureDate);
            Date d3 = sdformat.parse("2023-01-01");
            Date d4 = sdformat.parse("2023-06-01");

            if (d1.after(d4) || d1.equals(d3)) {
                if (TextChecker.textEquals(arrivalText,"851") || TextChecker.textEquals(arrivalText,"853")
                        || TextChecker.textEquals(arrivalText,"855") || TextChecker.textEquals(arrivalText,"857")
                        || TextChecker.textEquals(arrivalText,"831")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcoascendente));
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arco));
                }

            }
            else if (d1.after(d3) || d1.equals(d3)) {
                if (TextChecker.textEquals(arrivalText,"851") || TextChecker.textEquals(arrivalText,"855")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600corails3ascendente));
                } else if (TextChecker.textEquals(arrivalText,"852") || TextChecker.textEquals(arrivalText,"856")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600corails3descendente));
                } else if (TextChecker.textEquals(arrivalText,"853") || TextChecker.textEquals(arrivalText,"857")
                        || TextChecker.textEquals(arrivalText,"831")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcoascendente));
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arco));
                }
            } else if (!d1.after(d2) && !d1.equals(d2)
                    || TextChecker.textEquals(arrivalText,"851") || TextChecker.textEquals(arrivalText,"852")
                    || TextChecker.textEquals(arrivalText,"855") || TextChecker.textEquals(arrivalText,"856")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600minho));
            } else if (TextChecker.textEquals(arrivalText,"853") || TextChecker.textEquals(arrivalText,"857")
                    || TextChecker.textEquals(arrivalText,"831")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcoascendente));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arco));
            }


            rotationLabel.setText("LOC 2600");
        }
        else if (retryCount >= 3000  && retryCount <= 3309) {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }

        // Loco e carrs para CP 1400
        else if (TextChecker.textEquals(arrivalText,"865") ||  TextChecker.textEquals(arrivalText,"869") || TextChecker.textEquals(arrivalText,"21861") || TextChecker.textEquals(arrivalText,"861")   ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1440laranjasorefameschindlers));
            rotationLabel.setText("LOC 1400");
        }
        else if (TextChecker.textEquals(arrivalText,"875") ) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame2sorefame1));
            rotationLabel.setText("LOC 1400");
        }
        else if (TextChecker.textEquals(arrivalText,"868") ||  TextChecker.textEquals(arrivalText,"876") || TextChecker.textEquals(arrivalText,"21860") || TextChecker.textEquals(arrivalText,"866") ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame));
            rotationLabel.setText("LOC 1400");
        }
        else if (TextChecker.textEquals(arrivalText,"862") ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1400laranjasorefame1sorefame2schindler));
            rotationLabel.setText("LOC 1400");
        }

        // Até à data indicada mostra a UTD 592
        else if (TextChecker.textEquals(arrivalText,"877") )
        {

            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-07-20");
            Date d1 = sdformat.parse(departureDate);

            if (d1.after(d2)) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame2sorefame1 ));
                rotationLabel.setText("LOC 1400");
            }
            else
            {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
                rotationLabel.setText("UTD 592");
            }
        }
        else if (TextChecker.textEquals(arrivalText,"864") )

        {

            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-07-21");

            Date d1 = sdformat.parse(departureDate);

            if (d1.after(d2)) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame ));
                rotationLabel.setText("LOC 1400");
            }
            else
            {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
                rotationLabel.setText("UTD 592");
            }
        }
        else if (TextChecker.textEquals(arrivalText,"871") ||  TextChecker.textEquals(arrivalText,"873")  )
        {
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2025-03-23");
            Date d1 = sdformat.parse(departureDate);

            if (d1.after(d2)) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1440laranjasorefameschindlers));
                rotationLabel.setText("LOC 1400");
            } else {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
                rotationLabel.setText("UTD 592");
            }
        }
        else if (TextChecker.textEquals(arrivalText,"860") ||  TextChecker.textEquals(arrivalText,"4200")   ) {

            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = sdformat.parse("2025-03-23");
            Date d2 = sdformat.parse(departureDate);

            if (d2.after(d1)) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame));
                rotationLabel.setText("LOC 1400");
            } else {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
                rotationLabel.setText("UTD 592");
            }
        }
        else if (TextChecker.textEquals(arrivalText,"13511") || TextChecker.textEquals(arrivalText,"13510")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulpresi));
            rotationLabel.setText("LOC 1400");
        }
        else if (TextChecker.textEquals(arrivalText,"4101") ||  TextChecker.textEquals(arrivalText,"4103") || TextChecker.textEquals(arrivalText,"867")  || TextChecker.textEquals(arrivalText,"4105") || TextChecker.textEquals(arrivalText,"4107")
                || TextChecker.textEquals(arrivalText,"4001")   || TextChecker.textEquals(arrivalText,"4000") || TextChecker.textEquals(arrivalText,"4100")  || TextChecker.textEquals(arrivalText,"4102") || TextChecker.textEquals(arrivalText,"874")
                || TextChecker.textEquals(arrivalText,"4104")   || TextChecker.textEquals(arrivalText,"4200") || TextChecker.textEquals(arrivalText,"4106")   ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
            rotationLabel.setText("UTD 592");
        }
        else if (retryCount >= 5100 && retryCount <= 5215) {
            TextChecker.loadImage(this, R.drawable.cp9630, trainImage);
            rotationLabel.setText("UDD 9630");
        }
        else if (retryCount >= 4600 && retryCount <= 4684
                || retryCount >= 16800 && retryCount <= 16833
                || retryCount >= 4500 && retryCount <= 4523
                || TextChecker.textEquals(arrivalText,"820") || TextChecker.textEquals(arrivalText,"821") || TextChecker.textEquals(arrivalText,"3400") || TextChecker.textEquals(arrivalText,"3401")
                || TextChecker.textEquals(arrivalText,"23400") || TextChecker.textEquals(arrivalText,"23402")
                || retryCount >= 5400 && retryCount <= 5416
                || TextChecker.textEquals(arrivalText,"5671") || TextChecker.textEquals(arrivalText,"5683") || TextChecker.textEquals(arrivalText,"5621") || TextChecker.textEquals(arrivalText,"5673")
                || TextChecker.textEquals(arrivalText,"5421") || TextChecker.textEquals(arrivalText,"5623") || TextChecker.textEquals(arrivalText,"5675") || TextChecker.textEquals(arrivalText,"5685")
                || TextChecker.textEquals(arrivalText,"5423") || TextChecker.textEquals(arrivalText,"5601") || TextChecker.textEquals(arrivalText,"5677") || TextChecker.textEquals(arrivalText,"5625")
                || TextChecker.textEquals(arrivalText,"5653") || TextChecker.textEquals(arrivalText,"5650") || TextChecker.textEquals(arrivalText,"5670") || TextChecker.textEquals(arrivalText,"5600")
                || TextChecker.textEquals(arrivalText,"5420") || TextChecker.textEquals(arrivalText,"5672") || TextChecker.textEquals(arrivalText,"5620") || TextChecker.textEquals(arrivalText,"5422")
                || TextChecker.textEquals(arrivalText,"5682") || TextChecker.textEquals(arrivalText,"5674") || TextChecker.textEquals(arrivalText,"5622") || TextChecker.textEquals(arrivalText,"5624")
                || TextChecker.textEquals(arrivalText,"5684") || TextChecker.textEquals(arrivalText,"5676") || TextChecker.textEquals(arrivalText,"5424")
                || retryCount >= 4400 && retryCount <= 4440
                || retryCount >= 930 && retryCount <= 933) {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }
        else if (TextChecker.textEquals(arrivalText,"4801") || TextChecker.textEquals(arrivalText,"682") || TextChecker.textEquals(arrivalText,"581") || TextChecker.textEquals(arrivalText,"583")
                || TextChecker.textEquals(arrivalText,"686") || TextChecker.textEquals(arrivalText,"587") || TextChecker.textEquals(arrivalText,"588") || TextChecker.textEquals(arrivalText,"585")
                || TextChecker.textEquals(arrivalText,"680") || TextChecker.textEquals(arrivalText,"580") || TextChecker.textEquals(arrivalText,"582") || TextChecker.textEquals(arrivalText,"684")
                || TextChecker.textEquals(arrivalText,"584") || TextChecker.textEquals(arrivalText,"688") || TextChecker.textEquals(arrivalText,"4802")) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp0450amarela));
            rotationLabel.setText("UDD 0450");
        }
        else if (retryCount >= 800 && retryCount <= 813 || retryCount >= 6400 && retryCount <= 6459) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
            rotationLabel.setText("UTD 592");
        }
        else if (retryCount >= 5700 && retryCount <= 5920) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp0450azul));
            rotationLabel.setText("UDD 0450");
        }
        else if (TextChecker.textEquals(arrivalText,"15607") || TextChecker.textEquals(arrivalText,"15611") || TextChecker.textEquals(arrivalText,"15615") || TextChecker.textEquals(arrivalText,"15627")
                || TextChecker.textEquals(arrivalText,"15631") || TextChecker.textEquals(arrivalText,"15639") || TextChecker.textEquals(arrivalText,"15643") || TextChecker.textEquals(arrivalText,"15647")
                || TextChecker.textEquals(arrivalText,"15651") || TextChecker.textEquals(arrivalText,"15708") || TextChecker.textEquals(arrivalText,"15712") || TextChecker.textEquals(arrivalText,"15716")
                || TextChecker.textEquals(arrivalText,"15720") || TextChecker.textEquals(arrivalText,"15728") || TextChecker.textEquals(arrivalText,"15732") || TextChecker.textEquals(arrivalText,"15740")
                || TextChecker.textEquals(arrivalText,"15744") || TextChecker.textEquals(arrivalText,"15748") || TextChecker.textEquals(arrivalText,"15752")) {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }
        else if (retryCount >= 15000 && retryCount <= 15958) {
            TextChecker.loadImage(this, R.drawable.cp3400, trainImage);
            rotationLabel.setText("UME 3400");
        }

        // Loco e carrs para CP 2240
        else if (TextChecker.textEquals(arrivalText,"27052") || TextChecker.textEquals(arrivalText,"27054") ||  TextChecker.textEquals(arrivalText,"27056") || TextChecker.textEquals(arrivalText,"27058") ||  TextChecker.textEquals(arrivalText,"27062") || TextChecker.textEquals(arrivalText,"27070")
                || TextChecker.textEquals(arrivalText,"27083") ||  TextChecker.textEquals(arrivalText,"27091") || TextChecker.textEquals(arrivalText,"27099") ||  TextChecker.textEquals(arrivalText,"27105") || TextChecker.textEquals(arrivalText,"27109") ) {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);

            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.VISIBLE);

            if (TextChecker.textEquals(arrivalText,"27056") ||  TextChecker.textEquals(arrivalText,"27099")) {
                rotationLabel.setText("UTE 2240 + 2240");

            } else {
                rotationLabel.setText("UTE 2240");

            }
            return;

        }

        // Loco e carrs para CP 3400
        else if (retryCount >= 27050 && retryCount <= 27117) {
            TextChecker.loadImage(this, R.drawable.cp3400, trainImage);

            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.VISIBLE);

            if (TextChecker.textEquals(arrivalText,"27050") ||  TextChecker.textEquals(arrivalText,"27059") || TextChecker.textEquals(arrivalText,"27065") ||  TextChecker.textEquals(arrivalText,"27066") || TextChecker.textEquals(arrivalText,"27067") ||  TextChecker.textEquals(arrivalText,"27068")
                    || TextChecker.textEquals(arrivalText,"27069") ||  TextChecker.textEquals(arrivalText,"27072") || TextChecker.textEquals(arrivalText,"27073") ||  TextChecker.textEquals(arrivalText,"27074") || TextChecker.textEquals(arrivalText,"27075")
                    || TextChecker.textEquals(arrivalText,"27076") ||  TextChecker.textEquals(arrivalText,"27077") || TextChecker.textEquals(arrivalText,"27079") ||  TextChecker.textEquals(arrivalText,"27087") || TextChecker.textEquals(arrivalText,"27089")
                    || TextChecker.textEquals(arrivalText,"27101") ||  TextChecker.textEquals(arrivalText,"27111") || TextChecker.textEquals(arrivalText,"27113") ||  TextChecker.textEquals(arrivalText,"27115") || TextChecker.textEquals(arrivalText,"27117")  ) {
                rotationLabel.setText("UME 3400 + 3400");
            } else {
                rotationLabel.setText("UME 3400");
            }
            return;
        }
        else if (retryCount >= 19000  && retryCount <= 19665) {
            TextChecker.loadImage(this, R.drawable.cpcascais, trainImage);
            rotationLabel.setText("UQE 3250");
        }
        else if (retryCount >= 16000  && retryCount <= 16569) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp3500));
            rotationLabel.setText("UQE 3500");
        }
        else if (retryCount >= 18000  && retryCount <= 18904) {
            TextChecker.loadImage(this, R.drawable.cp2400, trainImage);
            rotationLabel.setText("UQE 2400");
        }
        else if (retryCount >= 17100  && retryCount <= 17268) {
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-12-14");
            Date d1 = sdformat.parse(departureDate);

            if (d1.after(d2)) {
                TextChecker.loadImage(this, R.drawable.cp2400, trainImage);
                rotationLabel.setText("UQE 2400");
            }
            else
            {
                TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
                rotationLabel.setText("UTE 2240");
            }
        }

        // Loco e carrs para CP 3500
        else if (TextChecker.textEquals(arrivalText,"27783") ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp3500));
            rotationLabel.setText("UQE 3500");
        }
        else if (TextChecker.textEquals(arrivalText,"27773") || TextChecker.textEquals(arrivalText,"27763") || TextChecker.textEquals(arrivalText,"27800")
                || TextChecker.textEquals(arrivalText,"27801") || TextChecker.textEquals(arrivalText,"27803") || TextChecker.textEquals(arrivalText,"27805")) {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }
        else if (TextChecker.textEquals(arrivalText,"27651") || TextChecker.textEquals(arrivalText,"27652") ||  TextChecker.textEquals(arrivalText,"27653") || TextChecker.textEquals(arrivalText,"27655") ||  TextChecker.textEquals(arrivalText,"27657")
                || TextChecker.textEquals(arrivalText,"27658") ||  TextChecker.textEquals(arrivalText,"27662") || TextChecker.textEquals(arrivalText,"27675") ||  TextChecker.textEquals(arrivalText,"27677") || TextChecker.textEquals(arrivalText,"27679")
                || TextChecker.textEquals(arrivalText,"27697") ||  TextChecker.textEquals(arrivalText,"27707") || TextChecker.textEquals(arrivalText,"27709") ||  TextChecker.textEquals(arrivalText,"27735") || TextChecker.textEquals(arrivalText,"27770")
                || TextChecker.textEquals(arrivalText,"27776") || TextChecker.textEquals(arrivalText,"27778")  ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp3500));
            rotationLabel.setText("UQE 3500");
        }

        // Loco e carrs para CP 2300
        else if (TextChecker.textEquals(arrivalText,"27654") ||  TextChecker.textEquals(arrivalText,"27656") || TextChecker.textEquals(arrivalText,"27659") ||  TextChecker.textEquals(arrivalText,"27660") || TextChecker.textEquals(arrivalText,"27661") ||  TextChecker.textEquals(arrivalText,"27665")
        || TextChecker.textEquals(arrivalText,"27666") ||  TextChecker.textEquals(arrivalText,"27667") || TextChecker.textEquals(arrivalText,"27668") ||  TextChecker.textEquals(arrivalText,"27669") || TextChecker.textEquals(arrivalText,"27670")
        || TextChecker.textEquals(arrivalText,"27673") ||  TextChecker.textEquals(arrivalText,"27681") || TextChecker.textEquals(arrivalText,"27683") ||  TextChecker.textEquals(arrivalText,"27685") || TextChecker.textEquals(arrivalText,"27689")
        || TextChecker.textEquals(arrivalText,"27691") ||  TextChecker.textEquals(arrivalText,"27693") || TextChecker.textEquals(arrivalText,"27695") ||  TextChecker.textEquals(arrivalText,"27699") || TextChecker.textEquals(arrivalText,"27703")
        || TextChecker.textEquals(arrivalText,"27705") ||  TextChecker.textEquals(arrivalText,"27706") || TextChecker.textEquals(arrivalText,"27710") ||  TextChecker.textEquals(arrivalText,"27712") || TextChecker.textEquals(arrivalText,"27714")
        || TextChecker.textEquals(arrivalText,"27718") ||  TextChecker.textEquals(arrivalText,"27723") || TextChecker.textEquals(arrivalText,"27725") ||  TextChecker.textEquals(arrivalText,"27727") || TextChecker.textEquals(arrivalText,"27731")
        || TextChecker.textEquals(arrivalText,"27733") ||  TextChecker.textEquals(arrivalText,"27736") || TextChecker.textEquals(arrivalText,"27738") ||  TextChecker.textEquals(arrivalText,"27740") || TextChecker.textEquals(arrivalText,"27742")
        || TextChecker.textEquals(arrivalText,"27744") ||  TextChecker.textEquals(arrivalText,"27746") || TextChecker.textEquals(arrivalText,"27748") ||  TextChecker.textEquals(arrivalText,"27750") || TextChecker.textEquals(arrivalText,"27753")
        || TextChecker.textEquals(arrivalText,"27755") ||  TextChecker.textEquals(arrivalText,"27756") || TextChecker.textEquals(arrivalText,"27762") ||  TextChecker.textEquals(arrivalText,"27764") || TextChecker.textEquals(arrivalText,"27766")
        || TextChecker.textEquals(arrivalText,"27769") ||  TextChecker.textEquals(arrivalText,"27772") || TextChecker.textEquals(arrivalText,"27774") ||  TextChecker.textEquals(arrivalText,"27788")|| TextChecker.textEquals(arrivalText,"27671")) {
            TextChecker.loadImage(this, R.drawable.cp2300, trainImage);

            rotationLabel.setText("UQE 2300");
        }

        else if (TextChecker.textEquals(arrivalText,"27667") ||  TextChecker.textEquals(arrivalText,"27715") || TextChecker.textEquals(arrivalText,"27716") ||  TextChecker.textEquals(arrivalText,"27720") || TextChecker.textEquals(arrivalText,"27729") ||  TextChecker.textEquals(arrivalText,"27758") ||  TextChecker.textEquals(arrivalText,"27792")) {
            TextChecker.loadImage(this, R.drawable.cp2300, trainImage);

            rotationLabel.setText("UQE 2300 + 2300");
        } else if ((retryCount >= 14000  && retryCount <= 14309)
                || (retryCount >= 29700  && retryCount <= 29748)) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.fertagus3500));
            rotationLabel.setText("UQE 3500");
        }
        else if (TextChecker.textEquals(arrivalText,"20811") ||  TextChecker.textEquals(arrivalText,"20812") || TextChecker.textEquals(arrivalText,"20813") ||  TextChecker.textEquals(arrivalText,"20814")) {
            TextChecker.loadImage(this, R.drawable.cp0186, trainImage);
            rotationLabel.setText("LOC 0186");
        }
        else if (TextChecker.textEquals(arrivalText,"20821") ||  TextChecker.textEquals(arrivalText,"20822") || TextChecker.textEquals(arrivalText,"27380") ||  TextChecker.textEquals(arrivalText,"27381") || TextChecker.textEquals(arrivalText,"27383") ||  TextChecker.textEquals(arrivalText,"27384") ) {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }
        // Só o texto: a imagem não muda e o painel extra fica escondido
        else if (TextChecker.textEquals(arrivalText,"65890") ||  TextChecker.textEquals(arrivalText,"65980") || TextChecker.textEquals(arrivalText,"65980") ||  TextChecker.textEquals(arrivalText,"65982") ) {
            rotationLabel.setText("LOC 6000");
            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.GONE);
            return;
        }
        else if (retryCount >= 65800  && retryCount <= 65900) {

            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-09-12");
            Date d1 = sdformat.parse(departureDate);

            if (d1.before(d2)) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550plataformasvazio));
            } else if (TextChecker.textEquals(arrivalText,"65880") ||  TextChecker.textEquals(arrivalText,"65881") || TextChecker.textEquals(arrivalText,"65888") ||  TextChecker.textEquals(arrivalText,"65889") ) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550autocarregadoneo));
            } else if (TextChecker.textEquals(arrivalText,"65882") ||  arrivalText.getText().toString().equals("65900") ) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550autovazioneo));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550autovazioneo));
            }
            rotationLabel.setText("LOC 1550");
        }

        else if (retryCount >= 82000  && retryCount <= 82999) {


            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-01-01");
            Date d1 = sdformat.parse(departureDate);

            if (d1.before(d2)) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000contentores));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000contentoresneo));
            }

            rotationLabel.setText("LOC 6000");
        }


        else if (TextChecker.textEquals(arrivalText,"48822") ||  TextChecker.textEquals(arrivalText,"48823") || TextChecker.textEquals(arrivalText,"48828") || TextChecker.textEquals(arrivalText,"48829") || TextChecker.textEquals(arrivalText,"48830") ||  TextChecker.textEquals(arrivalText,"48831") || TextChecker.textEquals(arrivalText,"48834")
                || TextChecker.textEquals(arrivalText,"48835") || TextChecker.textEquals(arrivalText,"48836") || TextChecker.textEquals(arrivalText,"48837") || TextChecker.textEquals(arrivalText,"48842") || TextChecker.textEquals(arrivalText,"48843") || TextChecker.textEquals(arrivalText,"48844")
                || TextChecker.textEquals(arrivalText,"48845") || TextChecker.textEquals(arrivalText,"48846") || TextChecker.textEquals(arrivalText,"48847") || TextChecker.textEquals(arrivalText,"48868") || TextChecker.textEquals(arrivalText,"48869") || TextChecker.textEquals(arrivalText,"48874")
                || TextChecker.textEquals(arrivalText,"48875") || TextChecker.textEquals(arrivalText,"48890") || TextChecker.textEquals(arrivalText,"48891") || TextChecker.textEquals(arrivalText,"89160") || TextChecker.textEquals(arrivalText,"89162") || TextChecker.textEquals(arrivalText,"89168")) {

            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-01-01");
            Date d1 = sdformat.parse(departureDate);

            if (d1.before(d2)) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiracarregado));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiracarregadoneo));
            }

            rotationLabel.setText("LOC 6000");
        }
        else if (TextChecker.textEquals(arrivalText,"41830") ||  TextChecker.textEquals(arrivalText,"41832") || TextChecker.textEquals(arrivalText,"41834") ) {
            rotationLabel.setText("LOC 5000");
            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(arrivalText,"47814") ||  TextChecker.textEquals(arrivalText,"47815") || TextChecker.textEquals(arrivalText,"48832") || TextChecker.textEquals(arrivalText,"48833") || TextChecker.textEquals(arrivalText,"48840") || TextChecker.textEquals(arrivalText,"48841")
                || TextChecker.textEquals(arrivalText,"48880") || TextChecker.textEquals(arrivalText,"48881") || TextChecker.textEquals(arrivalText,"48886") || TextChecker.textEquals(arrivalText,"48887") || TextChecker.textEquals(arrivalText,"48898") || TextChecker.textEquals(arrivalText,"48899")
                || TextChecker.textEquals(arrivalText,"48988") || TextChecker.textEquals(arrivalText,"48989")
                || TextChecker.textEquals(arrivalText,"48838") ||  TextChecker.textEquals(arrivalText,"48839") || TextChecker.textEquals(arrivalText,"48848") || TextChecker.textEquals(arrivalText,"48849") || TextChecker.textEquals(arrivalText,"48872") || TextChecker.textEquals(arrivalText,"48873")
                || TextChecker.textEquals(arrivalText,"48884") || TextChecker.textEquals(arrivalText,"48885") || TextChecker.textEquals(arrivalText,"48896") || TextChecker.textEquals(arrivalText,"48897") || TextChecker.textEquals(arrivalText,"53610") || TextChecker.textEquals(arrivalText,"53611")
                || TextChecker.textEquals(arrivalText,"89610") || TextChecker.textEquals(arrivalText,"89612") || TextChecker.textEquals(arrivalText,"89614") || TextChecker.textEquals(arrivalText,"89616")) {

            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-01-01");
            Date d1 = sdformat.parse(departureDate);

            if (d1.before(d2)) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiravazio));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiravazioneo));
            }

            rotationLabel.setText("LOC 6000");
        }
        // Locos e carrs para CP 4700 com carga (Pêcovas cereais)
        else if (TextChecker.textEquals(arrivalText,"80811") ||  TextChecker.textEquals(arrivalText,"80810") ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.medway4700pecovasacarregado));
            rotationLabel.setText("LOC 4700");
        }
        // Locos e carrs para CP 4700 sem carga (Pêcovas cereais) vazios
        else if (TextChecker.textEquals(arrivalText,"80180") ||  TextChecker.textEquals(arrivalText,"80181")   ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.medway4700pecovasavazio));
            rotationLabel.setText("LOC 4700");
        }
        else if (TextChecker.textEquals(arrivalText,"80080")
                || TextChecker.textEquals(arrivalText,"28781") ||  TextChecker.textEquals(arrivalText,"28782") ||  TextChecker.textEquals(arrivalText,"28783")
                || TextChecker.textEquals(arrivalText,"28100")   || TextChecker.textEquals(arrivalText,"28104") ||  TextChecker.textEquals(arrivalText,"28304") ||  TextChecker.textEquals(arrivalText,"28308")
                || TextChecker.textEquals(arrivalText,"28400")   || TextChecker.textEquals(arrivalText,"28402") ||  TextChecker.textEquals(arrivalText,"28491") ||  TextChecker.textEquals(arrivalText,"28492")
                || TextChecker.textEquals(arrivalText,"28493")   || TextChecker.textEquals(arrivalText,"28601") ||  TextChecker.textEquals(arrivalText,"28613") ||  TextChecker.textEquals(arrivalText,"28700")
                || TextChecker.textEquals(arrivalText,"28100")   || TextChecker.textEquals(arrivalText,"28707") ||  TextChecker.textEquals(arrivalText,"28712") ||  TextChecker.textEquals(arrivalText,"28713")
                || TextChecker.textEquals(arrivalText,"28716")   || TextChecker.textEquals(arrivalText,"28747")  ) {
            rotationLabel.setText("LOC 4700");
            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(arrivalText,"28702")) {
            rotationLabel.setText("LOC 1400");
            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.GONE);
            return;
        }
        else if ( TextChecker.textEquals(arrivalText,"28703") || TextChecker.textEquals(arrivalText,"50060")) {
            rotationLabel.setText("LOC 1900");
            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.GONE);
            return;
        }
        else if (retryCount >= 50010 && retryCount <= 50019) {
            rotationLabel.setText("LOC 4700");
            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(arrivalText,"50030")   || TextChecker.textEquals(arrivalText,"50033") ||  TextChecker.textEquals(arrivalText,"50130") ||  TextChecker.textEquals(arrivalText,"50132")
                || TextChecker.textEquals(arrivalText,"50311")    || TextChecker.textEquals(arrivalText,"50313") ||  TextChecker.textEquals(arrivalText,"50317")
        ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.medway4700cimento));
            rotationLabel.setText("LOC 4700");
        }
        else if (TextChecker.textEquals(arrivalText,"50321") || TextChecker.textEquals(arrivalText,"50232") || TextChecker.textEquals(arrivalText,"50323") || TextChecker.textEquals(arrivalText,"50234") ) {
            rotationLabel.setText("LOC 1900");
            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(arrivalText,"42800") || TextChecker.textEquals(arrivalText,"42801") || TextChecker.textEquals(arrivalText,"42802")
                || TextChecker.textEquals(arrivalText,"42803") || TextChecker.textEquals(arrivalText,"42829")) {
            TextChecker.loadImage(this, R.drawable.medway4700contentores, trainImage);
            rotationLabel.setText("LOC 4700 + 4700");
        }
        else if (TextChecker.textEquals(arrivalText,"42816") || TextChecker.textEquals(arrivalText,"42819") || TextChecker.textEquals(arrivalText,"42808") || TextChecker.textEquals(arrivalText,"42813") || TextChecker.textEquals(arrivalText,"42828") || TextChecker.textEquals(arrivalText,"42852") || TextChecker.textEquals(arrivalText,"42853") || TextChecker.textEquals(arrivalText,"42828") || TextChecker.textEquals(arrivalText,"42843")) {
            TextChecker.loadImage(this, R.drawable.medway5000contentores, trainImage);
            rotationLabel.setText("LOC 5000");
        }
        else if (TextChecker.textEquals(arrivalText,"53030")) {
            rotationLabel.setText("LOC 4700");
            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(arrivalText,"48810") || TextChecker.textEquals(arrivalText,"48819")
                || TextChecker.textEquals(arrivalText,"48825") ||  TextChecker.textEquals(arrivalText,"48826")) {
            rotationLabel.setText("LOC 5000");
            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(arrivalText, "51334") || TextChecker.textEquals(arrivalText, "51335")
                || TextChecker.textEquals(arrivalText,"50831") || TextChecker.textEquals(arrivalText,"50830") ||  TextChecker.textEquals(arrivalText,"50835") || TextChecker.textEquals(arrivalText,"50834") ||  TextChecker.textEquals(arrivalText,"50837")
                || TextChecker.textEquals(arrivalText,"50836") || TextChecker.textEquals(arrivalText,"51082") || TextChecker.textEquals(arrivalText,"51810") ||  TextChecker.textEquals(arrivalText,"51811")
                || TextChecker.textEquals(arrivalText,"51814") || TextChecker.textEquals(arrivalText,"51815") || TextChecker.textEquals(arrivalText,"51832") ||  TextChecker.textEquals(arrivalText,"51833")
                || TextChecker.textEquals(arrivalText,"51834") || TextChecker.textEquals(arrivalText,"51835") || TextChecker.textEquals(arrivalText,"51930") ||  TextChecker.textEquals(arrivalText,"51931")
                || TextChecker.textEquals(arrivalText,"51932") || TextChecker.textEquals(arrivalText,"51933") || TextChecker.textEquals(arrivalText,"51934") ||  TextChecker.textEquals(arrivalText,"51935")
                || TextChecker.textEquals(arrivalText,"52830") || TextChecker.textEquals(arrivalText,"52831") || TextChecker.textEquals(arrivalText,"52832") ||  TextChecker.textEquals(arrivalText,"52833")
                || TextChecker.textEquals(arrivalText,"52838") || TextChecker.textEquals(arrivalText,"52839") || TextChecker.textEquals(arrivalText,"51081") ||  TextChecker.textEquals(arrivalText,"52311")
                || TextChecker.textEquals(arrivalText,"52390") || TextChecker.textEquals(arrivalText,"52391") || TextChecker.textEquals(arrivalText,"50380") ||  TextChecker.textEquals(arrivalText,"50381")
                || TextChecker.textEquals(arrivalText,"50382") || TextChecker.textEquals(arrivalText,"50383") || TextChecker.textEquals(arrivalText,"51033") ||  TextChecker.textEquals(arrivalText,"51380")
                || TextChecker.textEquals(arrivalText,"51381") || TextChecker.textEquals(arrivalText,"51820") || TextChecker.textEquals(arrivalText,"51821") ||  TextChecker.textEquals(arrivalText,"50832")
                || TextChecker.textEquals(arrivalText,"50833") || TextChecker.textEquals(arrivalText,"51038") || TextChecker.textEquals(arrivalText,"51332") ||  TextChecker.textEquals(arrivalText,"51333")
                || TextChecker.textEquals(arrivalText,"51036") || TextChecker.textEquals(arrivalText,"51035") || TextChecker.textEquals(arrivalText,"51037") ||  TextChecker.textEquals(arrivalText,"51313")
                || TextChecker.textEquals(arrivalText,"51321") || TextChecker.textEquals(arrivalText,"51360") || TextChecker.textEquals(arrivalText,"51361") ||  TextChecker.textEquals(arrivalText,"51386")
                || TextChecker.textEquals(arrivalText,"51387") || TextChecker.textEquals(arrivalText,"51390") || TextChecker.textEquals(arrivalText,"51391") ||  TextChecker.textEquals(arrivalText,"51392")
                || TextChecker.textEquals(arrivalText,"51393") || TextChecker.textEquals(arrivalText,"51394") || TextChecker.textEquals(arrivalText,"51395") ||  TextChecker.textEquals(arrivalText,"52380")
                || TextChecker.textEquals(arrivalText,"52381") || TextChecker.textEquals(arrivalText,"51180") || TextChecker.textEquals(arrivalText,"51181") ||  TextChecker.textEquals(arrivalText,"51186")
                || TextChecker.textEquals(arrivalText,"51187") || TextChecker.textEquals(arrivalText,"52130") || TextChecker.textEquals(arrivalText,"51034") ||  TextChecker.textEquals(arrivalText,"52031")
                || TextChecker.textEquals(arrivalText,"50303") || TextChecker.textEquals(arrivalText,"51382") || TextChecker.textEquals(arrivalText,"51383") ||  TextChecker.textEquals(arrivalText,"51388")
                || TextChecker.textEquals(arrivalText,"51389") || TextChecker.textEquals(arrivalText,"51280") || TextChecker.textEquals(arrivalText,"51281") ||  TextChecker.textEquals(arrivalText,"51630")
                || TextChecker.textEquals(arrivalText,"51631") || TextChecker.textEquals(arrivalText,"51130")
                || TextChecker.textEquals(arrivalText,"")

        ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.medway4700contentores));
            rotationLabel.setText("LOC 4700");
        }
        else if (TextChecker.textEquals(arrivalText,"51030") || TextChecker.textEquals(arrivalText,"51031")) {
            TextChecker.loadImage(this, R.drawable.medway5000contentores, trainImage);
            rotationLabel.setText("LOC 5000");
        }
        else if (TextChecker.textEquals(arrivalText,"89070") || TextChecker.textEquals(arrivalText,"89071")) {
            rotationLabel.setText("LOC 333.3");
            notesText.setText("N.D.");
            extraInfoLayout.setVisibility(View.GONE);
            return;
        }

        // Fora das datas indicadas não mostra nada
        else if (TextChecker.textEquals(arrivalText,"31501") || TextChecker.textEquals(arrivalText,"32501") || TextChecker.textEquals(arrivalText,"32503") || TextChecker.textEquals(arrivalText,"32504") ||
                TextChecker.textEquals(arrivalText,"32506") || TextChecker.textEquals(arrivalText,"32507") || TextChecker.textEquals(arrivalText,"32509") ||  TextChecker.textEquals(arrivalText,"32510") ||
                TextChecker.textEquals(arrivalText,"32512") || TextChecker.textEquals(arrivalText,"32513") || TextChecker.textEquals(arrivalText,"32515") ||  TextChecker.textEquals(arrivalText,"32516") ||  TextChecker.textEquals(arrivalText,"32518")) {
            if (    operatingDate.equals("2021-12-07")
                    || operatingDate.equals("2021-12-13")) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.fertagus3500));
                rotationLabel.setText("UQE 3500");
            }
            else
            {
                return;
            }
        } else if (retryCount >= 32101 && retryCount <= 32104) {
            if (    operatingDate.equals("2021-12-13")
                    || operatingDate.equals("2021-12-14")
                    || operatingDate.equals("2021-12-15")
                    || operatingDate.equals("2021-12-16")
                    || operatingDate.equals("2021-12-17")) {
                TextChecker.loadImage(this, R.drawable.cp3400, trainImage);
                rotationLabel.setText("UME 3400");
            }
            else
            {
                return;
            }
        } else if (retryCount >= 32300 && retryCount <= 32305) {
            if (    operatingDate.equals("2021-12-13")
                    || operatingDate.equals("2021-12-14")
                    || operatingDate.equals("2021-12-15")) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
                rotationLabel.setText("UTD 592");
            }
            else
            {
                return;
            }
        } else if (retryCount >= 32311 && retryCount <= 32315) {
            if (    operatingDate.equals("2021-12-14")
                    || operatingDate.equals("2021-12-15")
                    || operatingDate.equals("2021-12-16")
                    || operatingDate.equals("2021-12-17")
                    || operatingDate.equals("2021-12-20")
                    || operatingDate.equals("2021-12-21")
                    || operatingDate.equals("2021-12-22")) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp0450azul));
                rotationLabel.setText("UDD 0450");
            }
            else
            {
                return;
            }

        } else if (retryCount >= 32601 && retryCount <= 32605) {
            if (    operatingDate.equals("2021-12-13")
                    || operatingDate.equals("2021-12-14")
                    || operatingDate.equals("2021-12-15")) {
                rotationLabel.setText("LOC 5000");
                notesText.setText("N.D.");
                extraInfoLayout.setVisibility(View.GONE);
            }
            return;

        }
        else if (   TextChecker.textEquals(arrivalText,"27600"))
        {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }
        else
        {
            extraInfoLayout.setVisibility(View.GONE);
            return;

        }

        notesText.setText("N.D.");
        extraInfoLayout.setVisibility(View.VISIBLE);
    }
}
