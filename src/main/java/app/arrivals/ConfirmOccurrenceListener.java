package app.arrivals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import com.welterel.trainstatuspt.R;
import com.welterel.trainstatuspt.TrainDetailsActivity;

public class ConfirmOccurrenceListener implements DialogInterface.OnClickListener {
    public final TrainDetailsActivity activity;

    public ConfirmOccurrenceListener(TrainDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

        if (activity.notesText.getText().toString().equals("N.D.")) {
            TrainDetailsActivity.showInfoDialog(activity);
        } else {
            c.b.c.e_2.a str = new c.b.c.e_2.a(activity);
            //Titulo do Alerta
            AlertController.b_2 bVar = str.a;
            bVar.e = activity.dialogueComboioNr + " " + activity.childKey + " " + activity.departureTime + " " + activity.departureDate;
            //Icone do Alerta
            str.a.c = R.drawable.ic_baseline_info_24;
            //Texto Alerta
            AlertController.b_2 bVar2 = str.a;
            bVar2.g = activity.notesText.getText().toString() + " " + activity.mainJaDefiniu + " " + activity.rotationCode + " " + activity.mainComoUm;
            //Botão confirmar
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TrainDetailsActivity.showInfoDialog(activity);

                }
            };
            str.a.l = activity.dialogueSim;
            bVar2.m = onClickListener;
            //Botão cancelar
            str.b(activity.cancelLabel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    //Esconder dialog
                    dialog.dismiss();
                }
            });
            str.a().show();
        }
    }
}
