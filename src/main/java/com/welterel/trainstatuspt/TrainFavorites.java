/*
 * Settings screen that keeps favourites and a dark-mode flag in the Paper key-value store.
 * Paper.init runs before any Paper.book() call. Then stored values for three trains, three
 * stations and three units are read into the form. Station names are read from a raw CSV resource
 * and offered as autocomplete suggestions in the three station fields. The dark-mode switch writes
 * "sim" or "nao" as soon as it is toggled, while the other nine fields are written only when the
 * save button is pressed.
 */
package com.welterel.trainstatuspt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.arrivals.StationEntry;

import io.paperdb.Paper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TrainFavorites extends AppCompatActivity{

    public Toolbar toolbar;

    public EditText favoriteTrainEdit1,favoriteTrainEdit2,favoriteTrainEdit3,favoriteUnitEdit1,favoriteUnitEdit2,favoriteUnitEdit3;

    public Button saveButton;

    /**
     * Start as empty strings but are overwritten by Paper reads in onCreate, which return null for
     * keys never saved.
     */
    public String favoriteTrain1 = "";
    public String favoriteTrain2 = "";
    public String favoriteTrain3 = "";
    public String favoriteStation1 = "";
    public String favoriteStation2 = "";
    public String favoriteStation3 = "";
    public String favoriteUnit1 = "";
    public String favoriteUnit2 = "";
    public String favoriteUnit3 = "";

    public AutoCompleteTextView stationAutoComplete1,stationAutoComplete2,stationAutoComplete3;

    public String settingsTitle, successMessage;

    //DarkMode
    public SwitchCompat darkModeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_favorites);

        settingsTitle = getString(R.string.appstring_favoritos_definicoes);
        successMessage = getString(R.string.appstring_favoritos_sucesso);

        //ToolBar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(settingsTitle);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        //DARKMODE
        Paper.init(this);
        darkModeSwitch = findViewById(R.id.switchfavorites01);
        // Putting the literal first avoids a NullPointerException when "darkmode" was never
        // written; an unset flag leaves the switch off.
        darkModeSwitch.setChecked("sim".equals(Paper.book().read("darkmode")));

        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Stored immediately, independent of the save button, so leaving without
                    // saving still keeps the switch state.
                    Paper.book().write("darkmode","sim");
                }else{
                    Paper.book().write("darkmode","nao");
                }
            }
        });//darkModeSwitch

        //COMBOIOS
        favoriteTrain1 = Paper.book().read("favorito01");
        favoriteTrain2 = Paper.book().read("favorito02");
        favoriteTrain3 = Paper.book().read("favorito03");
        //ESTAÇÕES
        favoriteStation1 = Paper.book().read("estacao01");
        favoriteStation2 = Paper.book().read("estacao02");
        favoriteStation3 = Paper.book().read("estacao03");
        //UNIDADES
        favoriteUnit1 = Paper.book().read("um01");
        favoriteUnit2 = Paper.book().read("um02");
        favoriteUnit3 = Paper.book().read("um03");

        //ID DOS VETORES
        //COMBOIOS DEFINIDOS
        favoriteTrainEdit1 = findViewById(R.id.editfavorite01);
        favoriteTrainEdit2 = findViewById(R.id.editfavorite02);
        favoriteTrainEdit3 = findViewById(R.id.editfavorite03);
        //UNIDADES
        favoriteUnitEdit1 = findViewById(R.id.editfavorite07);
        favoriteUnitEdit2 = findViewById(R.id.editfavorite08);
        favoriteUnitEdit3 = findViewById(R.id.editfavorite09);
        //STATION LISTS
        stationAutoComplete1 = findViewById(R.id.autofavorite01);
        stationAutoComplete2 = findViewById(R.id.autofavorite02);
        stationAutoComplete3 = findViewById(R.id.autofavorite03);

        //PREENCHER OS CAMPOS
        favoriteTrainEdit1.setText(favoriteTrain1);
        favoriteTrainEdit2.setText(favoriteTrain2);
        favoriteTrainEdit3.setText(favoriteTrain3);
        // A null read (key never saved) shows as empty text in the field.
        favoriteUnitEdit1.setText(favoriteUnit1);
        favoriteUnitEdit2.setText(favoriteUnit2);
        favoriteUnitEdit3.setText(favoriteUnit3);

        //RESOURCE DA ARRAYLIST STATIONS
        InputStream inputStream = getResources().openRawResource(R.raw.stations);

        //ARRAYLIST
        final ArrayList<StationEntry> ArrayListStations = new ArrayList<>();

        BufferedReader csvFile = new BufferedReader(new InputStreamReader(inputStream));
        String dataRow = "";

        try {
            while ((dataRow = csvFile.readLine()) != null) {

                // Splits on every comma with no quote handling; the first two columns go to the
                // StationEntry constructor and any further columns are ignored.
                String[] dataList = dataRow.split(",");

                // A line with no comma has only one column, so dataList[1] throws. The catch below
                // then ends the loop, keeping the stations read before that line.
                ArrayListStations.add(new StationEntry(dataList[0], dataList[1]));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                // Runs whether or not reading failed; closing the raw stream releases the resource
                // that the reader wraps.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        final ArrayList<String> arrayStationNames = new ArrayList<>();//bind to StationName

        for (StationEntry station : ArrayListStations) {

            // Only each entry's name is kept for the suggestions; the other constructor argument
            // is not used on this screen.
            arrayStationNames.add(station.name);

        }//FOR LOOP ADICIONAR O VALOR DA LISTA (ESTAÇÕES) AO ARRAYLISTNAMES

        //AUTOCOMPLETE
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, arrayStationNames);
        // Each station field gets its own adapter over the same names, so the filter one field
        // applies while typing does not narrow the suggestions in the others.
        stationAutoComplete1.setAdapter(adapter);
        //MOSTRAR A ESTAÇÃO AO MOSTRAR AS DEFINIÇÕES mesmo que não chegue a colocar no butão pela primeira vez
        stationAutoComplete1.setText(favoriteStation1);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, arrayStationNames);
        stationAutoComplete2.setAdapter(adapter1);
        stationAutoComplete2.setText(favoriteStation2);//ESTACAO 2

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, arrayStationNames);
        stationAutoComplete3.setAdapter(adapter2);
        stationAutoComplete3.setText(favoriteStation3);//ESTACAO 3

        saveButton = findViewById(R.id.button_favorites01);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Fechar o teclado
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(TrainFavorites.this);
                }
                // Keyboard is hidden before the writes so the confirmation toast is not covered.
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);

                // Writes each field's current text as-is; a cleared field stores an empty string
                // rather than removing the key.
                Paper.book().write("favorito01",favoriteTrainEdit1.getText().toString());
                Paper.book().write("favorito02",favoriteTrainEdit2.getText().toString());
                Paper.book().write("favorito03",favoriteTrainEdit3.getText().toString());
                Paper.book().write("estacao01",stationAutoComplete1.getText().toString());
                Paper.book().write("estacao02",stationAutoComplete2.getText().toString());
                Paper.book().write("estacao03",stationAutoComplete3.getText().toString());

                Paper.book().write("um01",favoriteUnitEdit1.getText().toString());
                Paper.book().write("um02",favoriteUnitEdit2.getText().toString());
                Paper.book().write("um03",favoriteUnitEdit3.getText().toString());

                // Shown after all nine writes have been issued.
                Toast.makeText(TrainFavorites.this,successMessage,Toast.LENGTH_LONG).show();

            }
        });
    }
}
