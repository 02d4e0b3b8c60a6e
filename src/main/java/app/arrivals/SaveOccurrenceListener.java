package app.arrivals;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welterel.trainstatuspt.TrainDetailsActivity;

public class SaveOccurrenceListener implements DialogInterface.OnClickListener {
    public final TrainDetailsActivity activity;

    public SaveOccurrenceListener(TrainDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.messagesRef.b(new d.b.d.r.p() {
            public void a(d.b.d.r.d_2 databaseError) {
            }

            public void b(d.b.d.r.c_2 dataSnapshot) {
                if (dataSnapshot.b()) {
                    //Obter dados
                    Object subCategory = dataSnapshot.e();
                    String categoryC = subCategory.toString();
                    if (categoryC.equals("nao")) {
                        //Comentário (etiqueta comboio - plataforma)
                        activity.messagesRef.h(activity.childKey + " | " + activity.commentInput.getText().toString() + " (" + activity.lastPlatform + ")");
                    } else {
                        //Comentário
                        activity.messagesRef.h(activity.childKey + " | " + activity.commentInput.getText().toString() + " (" + activity.lastPlatform + ") || " + categoryC);
                    }
                }
            }
        });
        //Ocorrencia
        activity.notesRef = d.b.d.r.i.a().b("ocorrenciaslistanovo").e(activity.departureDate);
        activity.notesRef.g().h(activity.childKey + " | " + activity.dateTimeText + " | " + activity.commentInput.getText().toString() + " | " + activity.lastPlatform);
        //Registo De Ocorrencias
        activity.delayRef = d.b.d.r.i.a().b("ocorrenciaslista");
        activity.delayRef.g().h(activity.childKey + " | " + activity.dateTimeText + " | " + activity.commentInput.getText().toString() + " | " + activity.lastPlatform);
        //Preparação para atualizar os detalhes
        Toast.makeText(activity, activity.dialogueEstadoEOcorrenciaDefinidos, Toast.LENGTH_LONG).show();
        activity.progressDialog = ProgressDialog.show(activity, "",
                activity.hintText, true);
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);


        View v = activity.getCurrentFocus();
        if (v == null)
            v = new View(activity);

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.loadTrainDetails(activity.childKey, activity.departureDate);
    }

}
