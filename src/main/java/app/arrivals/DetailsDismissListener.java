/*
 * Dialog button handler whose click just closes its dialog; the details activity given to the
 * constructor is ignored.
 */
package app.arrivals;

import android.content.DialogInterface;

import com.welterel.trainstatuspt.TrainDetailsActivity;

public class DetailsDismissListener implements DialogInterface.OnClickListener {

            public DetailsDismissListener(TrainDetailsActivity activity){

            }

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
