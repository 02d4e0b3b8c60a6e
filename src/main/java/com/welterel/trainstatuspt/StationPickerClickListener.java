/*
 * Handles taps on the favourites button. If all three favourite fields on the activity are empty,
 * it shows a toast. Otherwise it builds a dialog listing the stations array, with a close button
 * that dismisses it. A StationItemClickListener holding this object copies the tapped entry into
 * the activity's station input.
 */
package com.welterel.trainstatuspt;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class StationPickerClickListener implements View.OnClickListener {

    public final partidasechegadas activity;
    public final String[] stations;

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats null and "" alike, so favourites that were never saved count as
        // unset. The check reads the activity's fields, not the stations array, though onCreate
        // builds both from the same three values.
        if (TextUtils.isEmpty(this.activity.favoriteStationOne)
                && TextUtils.isEmpty(this.activity.favoriteStationTwo)
                && TextUtils.isEmpty(this.activity.favoriteStationThree)) {
            Toast.makeText(this.activity, this.activity.noFavoriteMessage, Toast.LENGTH_LONG).show();
        }
        else {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.activity);
            alertBuilder.setTitle(this.activity.favoritePickTitle);
            alertBuilder.setIcon(R.drawable.ic_baseline_other_houses_24);
            StationItemClickListener itemListener = new StationItemClickListener(this);
            alertBuilder.setItems(this.stations, itemListener);
            alertBuilder.setNegativeButton(this.activity.closeLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        }
    }

    public StationPickerClickListener(partidasechegadas activity, String[] stations) {
        this.activity = activity;
        this.stations = stations;
    }
}
