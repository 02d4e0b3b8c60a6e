/*
 * Dialog button handler that closes the clicked dialog whatever the button id; it keeps no state.
 */
package app.arrivals;

import android.content.DialogInterface;

import com.welterel.trainstatuspt.TrainDetailsActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(TrainDetailsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface d, int id) {
            d.dismiss();
        }

}
