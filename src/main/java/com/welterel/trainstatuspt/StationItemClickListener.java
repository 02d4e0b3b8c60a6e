package com.welterel.trainstatuspt;

import android.content.DialogInterface;

public class StationItemClickListener implements DialogInterface.OnClickListener {

    public final StationPickerClickListener outer;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.stationInput.setText(outer.stations[which]);
        outer.activity.stationInput.getText().toString().equals("");

    }

    public StationItemClickListener(StationPickerClickListener outer) {
        this.outer = outer;
    }
}
