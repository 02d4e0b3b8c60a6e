/*
 * Opens the dialog where the user types a new state for the shown train. On click it loads the
 * username and builds an alert titled with the train number and departure date. It puts a fresh
 * EditText into activity.commentInput, which SubmitOccurrenceListener reads when the confirm
 * button is pressed; the neutral button only closes the dialog.
 */
package app.arrivals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.welterel.trainstatuspt.R;
import com.welterel.trainstatuspt.TrainDetailsActivity;

public class ShowEditDialogListener implements DialogInterface.OnClickListener {
    public final TrainDetailsActivity activity;

    public ShowEditDialogListener(TrainDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.loadUsername();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.changeStateLabel + " " + activity.shownTrainNumber + " " + activity.dialogOfLabel + " " + activity.departureDate);
        alertDialog.setIcon(R.drawable.ic_baseline_info_24);
        alertDialog.setMessage(activity.stateMessageLabel);
        // A new field on each opening means the dialog starts empty, and later listeners read this
        // instance through the activity.
        activity.commentInput = new EditText(activity);
        Drawable img = activity.getResources().getDrawable(R.drawable.ic_baseline_info_24_black);
        activity.commentInput.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        alertDialog.setView(activity.commentInput);
        alertDialog.setPositiveButton(activity.confirmLabel, new SubmitOccurrenceListener(activity));
        alertDialog.setNeutralButton(activity.cancelLabel, new CancelDialogListener(activity));
        alertDialog.create().show();
    }
}
