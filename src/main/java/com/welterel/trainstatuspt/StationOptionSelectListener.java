package com.welterel.trainstatuspt;

import android.content.DialogInterface;

public class StationOptionSelectListener implements DialogInterface.OnClickListener {

    // The listener that created the dialog holding these items
    public final StationOptionsClickListener clickListener;

    public StationOptionSelectListener(StationOptionsClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i is the item's position in the selectable list
        // clickListener.stations is the list of selectable items
        // i.e., stations[i] is the selected item, stations[0] is the first station etc

        // Put the selected station in the main activity's station field
        clickListener.mainActivity.trainNumberInput.setText(clickListener.stations[i]);
    }

}
