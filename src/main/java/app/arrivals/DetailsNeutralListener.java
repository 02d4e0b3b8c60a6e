package app.arrivals;

import android.content.DialogInterface;

import com.welterel.trainstatuspt.TrainDetailsActivity;

public class DetailsNeutralListener implements DialogInterface.OnClickListener {

            public DetailsNeutralListener(TrainDetailsActivity activity){

            }

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
