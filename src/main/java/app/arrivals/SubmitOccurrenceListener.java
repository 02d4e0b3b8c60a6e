/*
 * Handles the confirm button of the state dialog. An empty comment resets the train's state under
 * estados, keyed by date and train, to "default", clears the message to "nao", shows a toast and a
 * progress dialog, hides the keyboard and reloads the details. A non-empty comment is stored with
 * the username as the train's state, and a second dialog then asks whether to record it as an
 * occurrence. Yes goes to SaveOccurrenceListener and no to DeclineStatusListener.
 */
package app.arrivals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.welterel.trainstatuspt.R;
import com.welterel.trainstatuspt.TrainDetailsActivity;

public class SubmitOccurrenceListener implements DialogInterface.OnClickListener {
    public final TrainDetailsActivity activity;

    public SubmitOccurrenceListener(TrainDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        //Definir texto estado box
        if (activity.commentInput.getText().toString().equals("")) {
            activity.reportedStateText.setVisibility(View.GONE);
            //Estado
            activity.trainStateRef = FirebaseDatabase.getInstance().getReference("estados").child(activity.departureDate).child(activity.shownTrainNumber);
            activity.trainStateRef.setValue("default");
            //Remover mensagem
            activity.messagesRef.addListenerForSingleValueEvent(new ValueEventListener() {
                public void onCancelled(DatabaseError databaseError) {
                }

                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This callback runs later and asynchronously; if the stored message contains
                    // the train number as text, it is set to "nao" again.
                    if (dataSnapshot.getValue(String.class).contains(activity.shownTrainNumber)) {
                        //Comentario
                        activity.messagesRef.setValue("nao");

                    }
                }
            });
            //Comentario
            activity.messagesRef.setValue("nao");
            // The message has already been set to "nao" just before this, so the branch ends with
            // "nao" stored whatever the check above finds.
            Toast.makeText(activity, activity.dialogueEstadoDefault, Toast.LENGTH_LONG).show();
            activity.progressDialog = ProgressDialog.show(activity,
                    "", activity.routeText, true);
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            View v = activity.getCurrentFocus();
            if (v == null)
                v = new View(activity);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            activity.loadTrainDetails(activity.shownTrainNumber, activity.departureDate);
        } else {
            //Estado
            activity.trainStateRef = FirebaseDatabase.getInstance().getReference("estados").child(activity.departureDate).child(activity.shownTrainNumber);
            // The state text is the comment followed by the username in parentheses, e.g. "20 min
            // late (user)"; it is written before the follow-up dialog is answered, so choosing no
            // keeps it.
            activity.trainStateRef.setValue(activity.commentInput.getText().toString() + " (" + activity.username + ")");
            activity.loadUsername();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            // Setting Dialog Title
            alertDialog.setTitle(activity.dialogueTornarEstado);
            alertDialog.setIcon(R.drawable.ic_baseline_info_24);
            alertDialog.setMessage(activity.dialogueTornarEstadoMensagem);
            // Setting Positive Button
            alertDialog.setPositiveButton(activity.dialogueSim, new SaveOccurrenceListener(activity));
            // Setting Neutral Button
            alertDialog.setNeutralButton(activity.noLabel, new DeclineStatusListener(activity));
            alertDialog.create().show();
        }
    }
}
