package com.welterel.trainstatuspt;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import c.b.c.e_2;

public class StationPickerClickListener implements View.OnClickListener {

    public final partidasechegadas activity;
    public final String[] stations;

    @Override
    public void onClick(View v) {
        if (this.activity.favoriteStationOne.equals("")
                && this.activity.favoriteStationTwo.equals("")
                && this.activity.favoriteStationThree.equals("")) {
            Toast.makeText(this.activity, this.activity.noFavoriteMessage, Toast.LENGTH_LONG).show();
        }
        else {
            e_2.a alertBuilder = new e_2.a(this.activity);
            AlertController.b_2 alertParams = alertBuilder.a;
            alertParams.e = this.activity.favoritePickTitle;
            alertParams.c = R.drawable.ic_baseline_other_houses_24;
            StationItemClickListener itemListener = new StationItemClickListener(this);
            alertParams.o = this.stations;
            alertParams.q = itemListener;
            alertBuilder.b(this.activity.closeLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertBuilder.d();
        }
    }

    public StationPickerClickListener(partidasechegadas activity, String[] stations) {
        this.activity = activity;
        this.stations = stations;
    }
}
