/*
 * Screen where the user enters a train number and starts or stops a foreground notification
 * service for it. Starting passes the number and today's date to TrainService and sets its static
 * running flag.
 */
package com.welterel.trainstatuspt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificacaoActivity extends AppCompatActivity {

    // Variáveis globais
    public Toolbar toolbar;
    public EditText notificationInput;
    public String appName;
    public String warningText;
    /**
     * Today's date as yyyy-MM-dd, fixed when the screen is created and sent to the service with
     * the train number.
     */
    public String dateString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacao);

        // Strings
        String versionApp = getString(R.string.app_version);
        appName = getString(R.string.app_name);
        // Error text shown on the input when the train number is too short.
        warningText = getString(R.string.appstring_warning_dados);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(appName);
        toolbar.setSubtitle("Notificações");
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        // Data actual
        Calendar calendar = Calendar.getInstance();
        Date todayDate = new Date();
        calendar.setTime(todayDate);
        Date todayDateTime = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateString = sdf.format(todayDateTime);

        // Campo do comboio
        notificationInput = findViewById(R.id.editnotificacao01);
    }

    public void startService(View v) {
        // Fewer than 3 characters is rejected with an inline error, and no service is started.
        if (notificationInput.getText().toString().length() < 3) {
            notificationInput.setError(warningText);
        }
        else {
            // The flag is set before the service starts.
            TrainService.running = true;
            String input = notificationInput.getText().toString();

            Intent serviceIntent = new Intent(this, TrainService.class);
            // The extra keys must match those read by TrainService.
            serviceIntent.putExtra("szTrainnrExtra", input);
            serviceIntent.putExtra("szDateExtra", dateString);

            // Iniciar serviço em primeiro plano
            ContextCompat.startForegroundService(this, serviceIntent);

            Toast.makeText(this, "Serviço de notificações iniciado.", Toast.LENGTH_LONG).show();
        }
    }

    public void stopService(View v) {
        // Only clears the static flag that startService set; no stop call is made on the service
        // here.
        TrainService.running = false;

        Toast.makeText(this, "Serviço de notificações terminado.", Toast.LENGTH_LONG).show();
    }
}
