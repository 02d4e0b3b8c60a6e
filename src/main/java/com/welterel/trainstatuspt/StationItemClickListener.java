/*
 * Copies the entry at the tapped index of the picker's stations array into the picker activity's
 * station input when a dialog list item is chosen.
 */
package com.welterel.trainstatuspt;

import android.content.DialogInterface;

public class StationItemClickListener implements DialogInterface.OnClickListener {

    public final StationPickerClickListener picker;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        picker.activity.stationInput.setText(picker.stations[which]);
        picker.activity.stationInput.getText().toString().equals("");

    }

    public StationItemClickListener(StationPickerClickListener picker) {
        this.picker = picker;
    }
}
