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

        if(activity.inputField.getText().toString().equals(""))
            activity.inputField.setError(activity.dataWarningText) ;
        else {
            activity.contributorName = activity.estacaoDigitada ;
            activity.rotationRef = FirebaseDatabase.getInstance().getReference("rotacoes").child(activity.singleDate).child(activity.childKey);
            activity.rotationRef.setValue(activity.inputField.getText().toString());
            activity.contributionsRef = FirebaseDatabase.getInstance().getReference("contribuicoes").child(activity.singleDate);
            activity.contributionsRef.push().setValue(activity.childKey + " | " + activity.inputField.getText().toString() + " | " + activity.hintText + " | " + activity.estacaoDigitada);
            activity.motorMaterialRef = FirebaseDatabase.getInstance().getReference("matmotor").child(activity.singleDate).child(activity.childKey);
            activity.motorMaterialRef.setValue(activity.estacaoDigitada);
            //extrai o número do material do texto introduzido (4 dígitos ou 592.xxx)
            String texto = activity.inputField.getText().toString();
            Pattern matComboioPatternQuatroDigitos = Pattern.compile("(\\d{4})");
            Pattern matComboioPatternTresDigitos = Pattern.compile("(592\\.\\d{3})");

            Matcher match4 = matComboioPatternQuatroDigitos.matcher(texto);
            Matcher match3 = matComboioPatternTresDigitos.matcher(texto);

            activity.numeroComboio = "";
            if (match4.find()) {
                activity.numeroComboio = match4.group(1);
            } else if (match3.find()) {
                String result = match3.group(1);
                activity.numeroComboio = result.replace(".", "");
            } else {
                activity.numeroComboio = "";
            }

            if(!activity.numeroComboio.equals("")) {
                activity.rotationListRef = FirebaseDatabase.getInstance().getReference("rotacoeslista").child(activity.numeroComboio);
                activity.rotationListRef.push().setValue(activity.singleDate + "\n" + activity.childKey + " | " + activity.originStation + " " + activity.originTime + " > " + activity.destinationStation + " " + activity.destinationTime + "\n" + activity.estacaoDigitada);
                activity.trainListRef = FirebaseDatabase.getInstance().getReference("comboioslista").child(activity.childKey);
                activity.trainListRef.push().setValue(activity.singleDate + "\n" + activity.inputField.getText().toString() + " | " + activity.originStation + " " + activity.originTime + " > " + activity.destinationStation + " " + activity.destinationTime + "\n" + activity.estacaoDigitada);
                //rotacaodados/numero/: última data, último comboio e último utilizador
                activity.rotationDataRef = FirebaseDatabase.getInstance().getReference("rotacaodados").child(activity.numeroComboio).child("lastseendate");
                activity.rotationDataRef.setValue(activity.singleDate);
                activity.rotationDataRef = FirebaseDatabase.getInstance().getReference("rotacaodados").child(activity.numeroComboio).child("lastseentrain");
                activity.rotationDataRef.setValue(activity.childKey);
                activity.rotationDataRef = FirebaseDatabase.getInstance().getReference("rotacaodados").child(activity.numeroComboio).child("lastseenuser");
                activity.rotationDataRef.setValue(activity.estacaoDigitada);
            }
            Toast.makeText(activity, activity.materialDefinido, Toast.LENGTH_LONG).show();
            activity.progressDialog = ProgressDialog.show(activity, "" ,activity.loadingMessage, true);

            // close Keyboard
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            activity.loadTrainDetails(activity.childKey, activity.singleDate);
        }

    }

}
