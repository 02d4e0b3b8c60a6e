package com.welterel.trainstatuspt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class HomeActivity extends AppCompatActivity {

    public Toolbar toolbar;

    public Button startButton;
    public EditText trainNumberInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Train Status PT");
        toolbar.setSubtitle("Versão 2021.09.24 (8.0)");
        toolbar.setLogo(R.drawable.ic_baseline_train_24);

        // Pegar no EditText para a EXTRA
        trainNumberInput = findViewById(R.id.edithome01);

        // Pegar no Butão a partir do XML
        startButton = findViewById(R.id.buttonhome01);

        // Métodos quando o butão é clicado
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preparar EXTRA, número do comboio
                String nrDoComboio = trainNumberInput.getText().toString();
                // Criar Intent para MainActivity e fazer a EXTRA
                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                intent.putExtra("com.welterel.trainstatuspt.EXTRA_NRDOCOMBOIO", nrDoComboio);
                // Arrancar Intent
                startActivity(intent);
            }
        });

    }
}
