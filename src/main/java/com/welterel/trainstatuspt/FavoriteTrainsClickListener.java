package com.welterel.trainstatuspt;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class FavoriteTrainsClickListener implements View.OnClickListener {

    // Shows a dialog listing the trains to choose from,
    // or a message when no favourite train is set

    // The reference to MainActivity
    public final MainActivity mainActivity;
    // The trains shown in the dialog
    public final String[] trains;

    public FavoriteTrainsClickListener(MainActivity mainActivity, String[] options) {
        this.mainActivity = mainActivity;
        this.trains = options;
    }


    @Override
    public void onClick(final View v) {

        if (TextUtils.isEmpty(mainActivity.favorite01) && TextUtils.isEmpty(mainActivity.favorite02) && TextUtils.isEmpty(mainActivity.favorite03)) {
            Toast.makeText(mainActivity, mainActivity.favoriteNotSetText, Toast.LENGTH_LONG).show();
        }

        else {
            // Build the train selection dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(mainActivity.choiceLabel);
            builder.setIcon(R.drawable.ic_baseline_train_24_black);

            // Handles the selection of a train in the dialog
            FavoriteTrainSelectListener clickListener = new FavoriteTrainSelectListener(FavoriteTrainsClickListener.this);

            builder.setItems(trains, clickListener);
            builder.setNegativeButton(mainActivity.closeLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });

            // Show the dialog
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

}
