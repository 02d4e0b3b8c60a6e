/*
 * Handles the confirm button that turns the typed comment into a recorded occurrence for the shown
 * train. It reads the current value at the activity's messages reference asynchronously and
 * rewrites it. Without waiting for that read, it pushes the same occurrence text to a per-date
 * list and to an overall list in Firebase. It then shows a toast and a progress dialog, hides the
 * soft keyboard and reloads the train details. It uses commentInput, username, departureDate and
 * messagesRef, which must already be set on the activity.
 */
package app.arrivals;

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
import com.welterel.trainstatuspt.TrainDetailsActivity;

public class SaveOccurrenceListener implements DialogInterface.OnClickListener {
    public final TrainDetailsActivity activity;

    public SaveOccurrenceListener(TrainDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.messagesRef.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onCancelled(DatabaseError databaseError) {
            }

            public void onDataChange(DataSnapshot dataSnapshot) {
                // A stored value of "nao" means no message is held, so the new message replaces
                // it; otherwise the old text is kept after a " || " separator, e.g. "123 | late
                // (user) || older text".
                if (dataSnapshot.exists()) {
                    //Obter dados
                    Object occurrenceValue = dataSnapshot.getValue();
                    String currentOccurrence = occurrenceValue.toString();
                    if (currentOccurrence.equals("nao")) {
                        //Comentário (etiqueta comboio - plataforma)
                        activity.messagesRef.setValue(activity.shownTrainNumber + " | " + activity.commentInput.getText().toString() + " (" + activity.username + ")");
                    } else {
                        //Comentário
                        activity.messagesRef.setValue(activity.shownTrainNumber + " | " + activity.commentInput.getText().toString() + " (" + activity.username + ") || " + currentOccurrence);
                    }
                }
            }
        });
        //Ocorrencia
        activity.occurrencesByDateRef = FirebaseDatabase.getInstance().getReference("ocorrenciaslistanovo").child(activity.departureDate);
        // push() creates a new child key on each save, so repeated saves add entries instead of
        // overwriting; the per-date list is keyed by departureDate.
        activity.occurrencesByDateRef.push().setValue(activity.shownTrainNumber + " | " + activity.dateTimeText + " | " + activity.commentInput.getText().toString() + " | " + activity.username);
        //Registo De Ocorrencias
        activity.occurrenceRecordRef = FirebaseDatabase.getInstance().getReference("ocorrenciaslista");
        activity.occurrenceRecordRef.push().setValue(activity.shownTrainNumber + " | " + activity.dateTimeText + " | " + activity.commentInput.getText().toString() + " | " + activity.username);
        //Preparação para atualizar os detalhes
        Toast.makeText(activity, activity.dialogueEstadoEOcorrenciaDefinidos, Toast.LENGTH_LONG).show();
        activity.progressDialog = ProgressDialog.show(activity, "",
                activity.routeText, true);
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);


        // hideSoftInputFromWindow needs a window token, so when nothing has focus a new View is
        // used to supply one.
        View v = activity.getCurrentFocus();
        if (v == null)
            v = new View(activity);

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The reload starts right after the writes are issued, without waiting for them or for the
        // single-value read to finish.
        activity.loadTrainDetails(activity.shownTrainNumber, activity.departureDate);
    }

}
