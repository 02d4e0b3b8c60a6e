package com.welterel.trainstatuspt;

import android.content.DialogInterface;

public class FavoriteTrainSelectListener implements DialogInterface.OnClickListener {

    // The listener that created the dialog holding these items
    public final FavoriteTrainsClickListener clickListener;

    public FavoriteTrainSelectListener(FavoriteTrainsClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i is the item's position in the selectable list
        // clickListener.trains is the list of selectable items
        // i.e., trains[i] is the selected item, trains[0] is the first train etc

        // Put the selected train in the main activity's train number field
        clickListener.mainActivity.trainNumberInput.setText(clickListener.trains[i]);
    }

}
