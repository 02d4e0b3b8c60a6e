/*
 * Dialog button handler that only dismisses the dialog it belongs to; the activity passed to the
 * constructor is not kept.
 */
package app.arrivals;

import android.content.DialogInterface;

import com.welterel.trainstatuspt.TrainDetailsActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

            public CancelDialogListener(TrainDetailsActivity activity){

            }

            public void onClick(DialogInterface dialog, int which) {
                //Esconder alerta
                dialog.dismiss();
            }
        };
