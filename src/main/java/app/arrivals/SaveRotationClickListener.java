package app.arrivals;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welterel.trainstatuspt.TrainDetailsActivity;

import d.b.d.r.i;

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
            activity.inputField.setError(activity.stationAddress) ;
        else {
            activity.contributorName = activity.estacaoDigitada ;
            activity.rotationRef = i.a().b("rotacoes").e(activity.singleDate).e(activity.childKey);
            activity.rotationRef.h(activity.inputField.getText().toString());
            activity.contributionsRef = i.a().b("contribuicoes").e(activity.singleDate);
            activity.contributionsRef.g().h(activity.childKey + " | " + activity.inputField.getText().toString() + " | " + activity.hintText + " | " + activity.estacaoDigitada);
            activity.motorMaterialRef = i.a().b("matmotor").e(activity.singleDate).e(activity.childKey);
            activity.motorMaterialRef.h(activity.estacaoDigitada);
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
                activity.rotationListRef = i.a().b("rotacoeslista").e(activity.numeroComboio);
                activity.rotationListRef.g().h(activity.singleDate + "\n" + activity.childKey + " | " + activity.originName + " " + activity.operatorValue + " > " + activity.destinationName + " " + activity.destinationStation + "\n" + activity.estacaoDigitada);
                activity.trainListRef = i.a().b("comboioslista").e(activity.childKey);
                activity.trainListRef.g().h(activity.singleDate + "\n" + activity.inputField.getText().toString() + " | " + activity.originName + " " + activity.operatorValue + " > " + activity.destinationName + " " + activity.destinationStation + "\n" + activity.estacaoDigitada);
            }
            //rotacaodados/numero/: última data, último comboio e último utilizador
            activity.rotationDataRef = i.a().b("rotacaodados").e(activity.numeroComboio).e("lastseendate");
            activity.rotationDataRef.h(activity.singleDate);
            activity.rotationDataRef = i.a().b("rotacaodados").e(activity.numeroComboio).e("lastseentrain");
            activity.rotationDataRef.h(activity.childKey);
            activity.rotationDataRef = i.a().b("rotacaodados").e(activity.numeroComboio).e("lastseenuser");
            activity.rotationDataRef.h(activity.estacaoDigitada);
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
