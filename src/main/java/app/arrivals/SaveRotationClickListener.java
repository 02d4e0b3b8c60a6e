/*
 * Saves a rotation entered in the train details dialog. For a non-empty entry it writes to several
 * Firebase paths keyed by the activity's departureDate and shownTrainNumber. It then extracts a
 * unit number from the text for per-unit records, shows a toast and a progress dialog, hides the
 * keyboard and reloads the details through loadTrainDetails. All inputs and database references
 * live in fields of the activity.
 */
package app.arrivals;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welterel.trainstatuspt.TrainDetailsActivity;

import com.google.firebase.database.FirebaseDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SaveRotationClickListener implements DialogInterface.OnClickListener {

    public final TrainDetailsActivity activity;

    public SaveRotationClickListener(TrainDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // Only an exactly empty entry is refused; text made only of spaces passes and is saved.
        if(activity.inputField.getText().toString().equals(""))
            activity.inputField.setError(activity.dataWarningText) ;
        else {
            activity.contributorName = activity.contributorUsername ;
            // rotacoes and matmotor use setValue on a fixed date/train path, so a later save for
            // the same train replaces the entry and the contributor.
            activity.rotationRef = FirebaseDatabase.getInstance().getReference("rotacoes").child(activity.departureDate).child(activity.shownTrainNumber);
            activity.rotationRef.setValue(activity.inputField.getText().toString());
            activity.contributionsRef = FirebaseDatabase.getInstance().getReference("contribuicoes").child(activity.departureDate);
            // Each contribution is pushed under the date as one line "train | entry | route |
            // user", so repeated saves add entries rather than overwrite them.
            activity.contributionsRef.push().setValue(activity.shownTrainNumber + " | " + activity.inputField.getText().toString() + " | " + activity.routeText + " | " + activity.contributorUsername);
            activity.motorMaterialRef = FirebaseDatabase.getInstance().getReference("matmotor").child(activity.departureDate).child(activity.shownTrainNumber);
            activity.motorMaterialRef.setValue(activity.contributorUsername);
            //extrai o número do material do texto introduzido (4 dígitos ou 592.xxx)
            String texto = activity.inputField.getText().toString();
            Pattern matComboioPatternQuatroDigitos = Pattern.compile("(\\d{4})");
            Pattern matComboioPatternTresDigitos = Pattern.compile("(592\\.\\d{3})");

            Matcher match4 = matComboioPatternQuatroDigitos.matcher(texto);
            Matcher match3 = matComboioPatternTresDigitos.matcher(texto);

            // Four digits take precedence over the 592 form: "UTE 3501" gives "3501", "12345"
            // gives "1234", and "592.045" has no run of four digits and becomes "592045".
            activity.enteredUnitNumber = "";
            if (match4.find()) {
                activity.enteredUnitNumber = match4.group(1);
            } else if (match3.find()) {
                String result = match3.group(1);
                activity.enteredUnitNumber = result.replace(".", "");
            } else {
                activity.enteredUnitNumber = "";
            }

            // With no unit number, the per-unit lists and the rotacaodados fields are not written;
            // the rotacoes, contribuicoes and matmotor writes above still happen.
            if(!activity.enteredUnitNumber.equals("")) {
                activity.rotationListRef = FirebaseDatabase.getInstance().getReference("rotacoeslista").child(activity.enteredUnitNumber);
                activity.rotationListRef.push().setValue(activity.departureDate + "\n" + activity.shownTrainNumber + " | " + activity.originStation + " " + activity.originTime + " > " + activity.destinationStation + " " + activity.destinationTime + "\n" + activity.contributorUsername);
                activity.trainListRef = FirebaseDatabase.getInstance().getReference("comboioslista").child(activity.shownTrainNumber);
                activity.trainListRef.push().setValue(activity.departureDate + "\n" + activity.inputField.getText().toString() + " | " + activity.originStation + " " + activity.originTime + " > " + activity.destinationStation + " " + activity.destinationTime + "\n" + activity.contributorUsername);
                //rotacaodados/numero/: última data, último comboio e último utilizador
                activity.rotationDataRef = FirebaseDatabase.getInstance().getReference("rotacaodados").child(activity.enteredUnitNumber).child("lastseendate");
                activity.rotationDataRef.setValue(activity.departureDate);
                activity.rotationDataRef = FirebaseDatabase.getInstance().getReference("rotacaodados").child(activity.enteredUnitNumber).child("lastseentrain");
                activity.rotationDataRef.setValue(activity.shownTrainNumber);
                activity.rotationDataRef = FirebaseDatabase.getInstance().getReference("rotacaodados").child(activity.enteredUnitNumber).child("lastseenuser");
                activity.rotationDataRef.setValue(activity.contributorUsername);
            }
            // The toast and the progress dialog appear even when no unit number was found.
            Toast.makeText(activity, activity.materialDefinido, Toast.LENGTH_LONG).show();
            activity.progressDialog = ProgressDialog.show(activity, "" ,activity.loadingMessage, true);

            // close Keyboard
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            // getCurrentFocus can return null; a new View is used instead so there is a view to
            // take a window token from.
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            activity.loadTrainDetails(activity.shownTrainNumber, activity.departureDate);
        }

    }

}
