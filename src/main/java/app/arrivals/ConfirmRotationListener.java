/*
 * Answers a press on a dialog button by leading to the rolling stock dialog of the given
 * TrainDetailsActivity. When the contributor name text is already "N.D.", that dialog opens at
 * once. Otherwise a second alert first shows the contributor, the stored rotation code, and the
 * train number and date, and only its positive button opens the rolling stock dialog. Every text
 * comes from fields of that activity, so they must be set before the press.
 */
package app.arrivals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.welterel.trainstatuspt.R;
import com.welterel.trainstatuspt.TrainDetailsActivity;

public class ConfirmRotationListener implements DialogInterface.OnClickListener {
    public final TrainDetailsActivity activity;

    public ConfirmRotationListener(TrainDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

        // The comparison is exact and case-sensitive, so any other text, even with added spaces,
        // asks for confirmation first.
        if (activity.contributorNameText.getText().toString().equals("N.D.")) {
            TrainDetailsActivity.showRollingStockDialog(activity);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            //Titulo do Alerta
            builder.setTitle(activity.dialogueComboioNr + " " + activity.shownTrainNumber + " " + activity.dialogOfLabel + " " + activity.departureDate);
            //Icone do Alerta
            builder.setIcon(R.drawable.ic_baseline_info_24);
            //Texto Alerta
            builder.setMessage(activity.contributorNameText.getText().toString() + " " + activity.mainJaDefiniu + " " + activity.rotationCode + " " + activity.mainComoUm);
            //Botão confirmar
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TrainDetailsActivity.showRollingStockDialog(activity);

                }
            };
            builder.setPositiveButton(activity.dialogueSim, onClickListener);
            //Botão cancelar
            builder.setNegativeButton(activity.cancelLabel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    //Esconder dialog
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
