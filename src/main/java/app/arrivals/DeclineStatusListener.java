/*
 * Gives feedback and then reloads the shown train for its departure date, in this order: toast,
 * indeterminate progress dialog kept in the activity's progressDialog field, keyboard hidden,
 * details load.
 */
package app.arrivals;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welterel.trainstatuspt.TrainDetailsActivity;

// "No" to making the new state an occurrence: the state is already saved, so only tell it and reload
public class DeclineStatusListener implements DialogInterface.OnClickListener {
    public final TrainDetailsActivity activity;

    public DeclineStatusListener(TrainDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity, activity.stateSetText, Toast.LENGTH_LONG).show();
        activity.progressDialog = ProgressDialog.show(activity, "",
                activity.routeText, true);
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus is null when nothing has focus; a new unattached View then supplies the
        // window token for hideSoftInputFromWindow, so getWindowToken is never called on null.
        View v = activity.getCurrentFocus();
        if (v == null)
            v = new View(activity);

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.loadTrainDetails(activity.shownTrainNumber, activity.departureDate);
    }

}
