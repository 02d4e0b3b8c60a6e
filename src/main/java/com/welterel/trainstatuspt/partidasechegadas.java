/*
 * Searches a station's train timetable for a chosen date and time, with a mode picked in a
 * three-entry spinner. onCreate wires the screen. The date and time fields start at now and can be
 * changed through picker dialogs. The station field suggests names read from a raw CSV resource,
 * and the favourites button offers three stations read from Paper storage. The search button
 * validates input, increments a per-date station counter in Firebase, then starts a
 * StationTimetableTask with mode index, station, date and time, with this activity as its
 * listener. Tapping a list row opens TrainDetailsActivity for that train and the date field's
 * text.
 */
package com.welterel.trainstatuspt;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import app.arrivals.ArrivalsCallback;
import app.arrivals.ConnectionChecker;
import app.arrivals.StationArrival;
import app.arrivals.StationEntry;
import app.arrivals.StationTimetableTask;

import io.paperdb.Paper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class partidasechegadas extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        ArrivalsCallback {

    /**
     * Spinner position recorded by onItemSelected: 0, 1 or 2, in the order of the modes array. It
     * is read only when the search button is pressed and is passed to the task as a string.
     */
    public int selectedIndex;
    /**
     * Replaced by a fresh empty list on each search, before the task starts.
     */
    public ArrayList<StationArrival> trains;
    /**
     * Last hour and minute chosen in the time picker, used to seed the next picker. Before any
     * pick they are 0, so the picker opens at 00:00 even though the time field shows the current
     * time.
     */
    public int selectedHour;
    public int selectedMinute;
    /**
     * Two-digit month and day set by the date picker and joined into yyyy-MM-dd. They stay in the
     * fields between picks.
     */
    public String monthCode = "00";
    public String dayCode = "00";
    public String trainState = "";
    public Spinner modeSpinner;
    public String appName;
    public ListView trainList;
    public TextView dateText;
    public TextView timeText;
    public CheckBox passengerCheck;
    public CheckBox freightCheck;
    public CheckBox serviceCheck;
    /**
     * Station name from the launching intent's NOMEESTACAO extra, copied into the station input at
     * startup.
     */
    public String initialStation = "";
    public AutoCompleteTextView stationInput;
    public SearchView searchView;
    public String departuresLabel;
    public String arrivalsLabel;
    public String dataWarning;
    public String loadingMessage;
    public String cdWarning;
    public String delayedWarning;
    public String tableWarning;
    public String noFavoriteMessage;
    public ImageButton favoritesButton;
    /**
     * Overwritten in onCreate with values read from Paper. StationPickerClickListener checks them
     * to choose between a toast and the picker dialog.
     */
    public String favoriteStationOne = "";
    public String favoriteStationTwo = "";
    public String favoriteStationThree = "";
    /**
     * Created on every search. The search handler dismisses it itself only when date or time
     * validation fails.
     */
    public ProgressDialog progressDialog;
    public String delayNote = "";
    public String[] trainCategories = {"URB|SUBUR", "IC", "IR", "REGIONAL", "ALFA",
            "INTERNACIONAL", "ESPECIAL"};
    public String[] goodsCategory = {"MERCADORIAS"};
    public String[] serviceCategory = {"SERVIÇO"};
    public TextView backToMainText;
    public String allLabel;
    public String newtimeWarning;
    public String arrivedWarning;
    public String favoritePickTitle;
    public String closeLabel;
    public String updatedLabel;
    public AdView adView;
    public ConnectionChecker connectionChecker;
    public StationTimetableTask loadTask;
    public TextView updatedText;
    public Toolbar toolbar;
    /**
     * Kept in a field so the single-value listener can write the incremented count back to the
     * same path it read.
     */
    public DatabaseReference stationCounterRef;
    public String scheduledTime;

    public partidasechegadas() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partidasechegadas);

        getString(R.string.app_version);
        appName = getString(R.string.app_name);
        departuresLabel = getString(R.string.appstring_partidasechegadas_partidas);
        arrivalsLabel = getString(R.string.appstring_partidasechegadas_chegadas);
        dataWarning = getString(R.string.appstring_warning_dados);
        loadingMessage = getString(R.string.appstring_partidasechegadas_acarregar);
        cdWarning = getString(R.string.appstring_warning_cd);
        delayedWarning = getString(R.string.appstring_warning_atrasado);
        getString(R.string.appstring_warning_estado);
        tableWarning = getString(R.string.appstring_warning_atabela);
        noFavoriteMessage = getString(R.string.appstring_partidasechegadas_favoritonaodefinido);
        allLabel = getString(R.string.appstring_partidasechegadas_todos);
        getString(R.string.appstring_partidasechegadas_novahora);
        arrivedWarning = getString(R.string.appstring_warning_chegou);
        favoritePickTitle = getString(R.string.appstring_favoritos_escolha);
        closeLabel = getString(R.string.appstring_favoritos_fechar);
        updatedLabel = getString(R.string.appstring_traindetails_atualizado);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(appName);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        modeSpinner = findViewById(R.id.spinnerpartidasechegadas01);
        trainList = findViewById(R.id.partidasechegadasListView);
        TextView titulo = findViewById(R.id.textpartidasechegadas05);
        dateText = findViewById(R.id.editpartidasechegadas01);
        timeText = findViewById(R.id.editpartidasechegadas02);
        passengerCheck = findViewById(R.id.checkBoxpartidasechegadaspassageiros);
        freightCheck = findViewById(R.id.checkBoxpartidasechegadasmercadorias);
        serviceCheck = findViewById(R.id.checkBoxpartidasechegadasservico);
        searchView = findViewById(R.id.searchpartidasechegadas01);
        LinearLayout llcabecalho = findViewById(R.id.lnpartidasechegadas01);
        updatedText = findViewById(R.id.textpartidasechegadas22);
        this.connectionChecker = new ConnectionChecker(this);

        // This order fixes the meaning of selectedIndex: 0 is the departures label, 1 the arrivals
        // label, 2 the all label.
        String[] modes = {departuresLabel, arrivalsLabel, allLabel};

        trains = new ArrayList<>();

        ArrayAdapter<String> modeSpinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, modes);
        modeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(modeSpinnerAdapter);
        modeSpinner.setOnItemSelectedListener(this);


        // Today's date and the current time fill the two fields. Year, month and day seed the date
        // picker, with the month zero-based as Calendar returns it.
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(new Date());
        Date hoje = calendario.getTime();
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = formatDate.format(hoje);
        int year = calendario.get(Calendar.YEAR);
        int month = calendario.get(Calendar.MONTH);
        int day = calendario.get(Calendar.DAY_OF_MONTH);
        // Same HH:mm pattern the search handler validates against, so the prefilled time passes
        // that check.
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
        String currentTime = formatTime.format(new Date());

        dateText.setText(currentDate);
        timeText.setText(currentTime);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(partidasechegadas.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker reports months from 0, so one is added. The if chains then
                        // zero-pad month and day: month index 2 and day 5 become "03" and "05",
                        // giving year-03-05, the exact form the search validation accepts.
                        monthOfYear = monthOfYear + 1;
                        if(monthOfYear==1) monthCode = "01";
                        if(monthOfYear==2) monthCode = "02";
                        if(monthOfYear==3) monthCode = "03";
                        if(monthOfYear==4) monthCode = "04";
                        if(monthOfYear==5) monthCode = "05";
                        if(monthOfYear==6) monthCode = "06";
                        if(monthOfYear==7) monthCode = "07";
                        if(monthOfYear==8) monthCode = "08";
                        if(monthOfYear==9) monthCode = "09";
                        if(monthOfYear==10) monthCode = "10";
                        if(monthOfYear==11) monthCode = "11";
                        if(monthOfYear==12) monthCode = "12";
                        if(dayOfMonth==1) dayCode = "01";
                        if(dayOfMonth==2) dayCode = "02";
                        if(dayOfMonth==3) dayCode = "03";
                        if(dayOfMonth==4) dayCode = "04";
                        if(dayOfMonth==5) dayCode = "05";
                        if(dayOfMonth==6) dayCode = "06";
                        if(dayOfMonth==7) dayCode = "07";
                        if(dayOfMonth==8) dayCode = "08";
                        if(dayOfMonth==9) dayCode = "09";
                        // Days 10 to 31 already have two digits and are used as they are.
                        if(dayOfMonth>9) dayCode = String.valueOf(dayOfMonth);
                        String myDate = year + "-" + monthCode + "-" + dayCode;

                        // Mostra a data selecionada
                        dateText.setText(myDate);
                    }
                }, year, month, day).show();
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog.OnTimeSetListener pega_hora = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Stored so the next time dialog opens at the last choice.
                        selectedHour = hourOfDay;
                        selectedMinute = minute;
                        // %02d padding turns 9:05 into 09:05, matching the HH:mm round-trip check
                        // done on search.
                        timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute));

                    }
                };
                TimePickerDialog pickerDialog;
                pickerDialog = new TimePickerDialog(partidasechegadas.this,
                        pega_hora, selectedHour, selectedMinute, true);
                pickerDialog.setTitle("Seleccione a hora:");
                pickerDialog.show();
            }
        });

        this.stationInput = findViewById(R.id.autopartidasechegadas01);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent. Any exception here is only
        // printed, so startup continues.
        try {
            if (intent != null) {
                this.initialStation = intent.getStringExtra("NOMEESTACAO");
                this.stationInput.setText(initialStation);
            }
        } catch (Exception e) {e.printStackTrace();}

        // Each line of the raw stations resource is split on commas, and its first two fields
        // build a StationEntry.
        InputStream is = getResources().openRawResource(R.raw.stations);
        ArrayList<StationEntry> stations = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        try {
            // A line with fewer than two fields throws out of the loop into the catch below, so
            // that line and every line after it are left out of the suggestions.
            while ((line = reader.readLine()) != null) {
                String[] tokens = line.split(",");
                StationEntry entry = new StationEntry(tokens[0], tokens[1]);
                stations.add(entry);
            }
        }
        catch (Exception e){e.printStackTrace();}
        finally {
            // Runs in finally, so the stream is closed whether reading finished or stopped on an
            // exception.
            try {
                is.close();
            }
            catch (IOException e){e.printStackTrace();}
        }

        // Only each entry's name goes to the autocomplete adapter, in file order.
        ArrayList<String> stationsList = new ArrayList<>();
        for(StationEntry stationEntry: stations) {
            stationsList.add(stationEntry.name);
        }
        ArrayAdapter<String> stationsAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, stationsList);
        stationInput.setAdapter(stationsAdapter);


        Button searchButton = findViewById(R.id.btnpartidasechegadas01);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Station and date must both be non-empty and the device connected before anything
                // is shown or sent. Each failure shows its own toast and returns.
                String station = stationInput.getText().toString();

                if (station.equals("") || dateText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), dataWarning, Toast.LENGTH_LONG).show();
                    return;
                }
                if(!connectionChecker.isConnected()) {
                    Toast.makeText(getApplicationContext(), cdWarning, Toast.LENGTH_LONG).show();
                    return;
                }

                // Hides the keyboard before the loading dialog appears. When no view has focus, a
                // new View is created so getWindowToken has a receiver.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view == null) {
                    view = new View(partidasechegadas.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                progressDialog = ProgressDialog.show(partidasechegadas.this,"", loadingMessage, true);
                String stationName = stationInput.getText().toString();
                // Dots are stripped because Firebase Realtime Database keys may not contain '.',
                // and the name becomes a child key under the date.
                stationName = stationName.replace(".", "");

                // The path is contadorestacoes, then the date text, then the station name, so each
                // station keeps one count per date string.
                stationCounterRef = FirebaseDatabase.getInstance().getReference("contadorestacoes")
                        .child(dateText.getText().toString())
                        .child(stationName);
                stationCounterRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Reads once and writes the value plus one, or 1 when the node does not
                        // exist yet, so a stored 4 becomes 5. Cancellation is ignored, and the
                        // timetable task below starts without waiting for this listener.
                        if (dataSnapshot.exists()) {
                            int totalVisits = dataSnapshot.getValue(Integer.class)
                                    .intValue() + 1;
                            stationCounterRef.setValue(totalVisits);
                        } else {
                            stationCounterRef.setValue(1);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


                trains = new ArrayList<StationArrival>();

                String stationApi = stationInput.getText().toString();
                String dateApi = dateText.getText().toString();
                String timeApi = timeText.getText().toString();

                if (stationApi.isEmpty() || dateApi.isEmpty()) {
                    return;
                }

                // The date is parsed, reformatted and must equal the typed text exactly. An
                // unpadded month or day comes back with a leading zero and is rejected. An
                // impossible day such as the 30th of February rolls into March under lenient
                // parsing and also fails to match. Parse errors land in the same catch.
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    if (!dfDate.format(dfDate.parse(dateApi)).equals(dateApi)) {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Insira uma data válida.", Toast.LENGTH_LONG).show();
                    return;
                }

                // An empty time skips validation and is sent as an empty string. Otherwise the
                // same round trip applies, so 9:05 is rejected because it reformats as 09:05.
                if (!timeApi.isEmpty()) {
                    SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");
                    try {
                        if (!dfTime.format(dfTime.parse(timeApi)).equals(timeApi)) {
                            throw new Exception();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Insira uma hora válida.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // A new task is made per search. This activity is set as its listener before
                // execute, which receives mode index, station, date and time in that order.
                loadTask = new StationTimetableTask(partidasechegadas.this);
                loadTask.listener = partidasechegadas.this;
                loadTask.execute(String.valueOf(selectedIndex),
                        stationApi,
                        dateApi,
                        timeApi);
            }
        });

        new ArrayList<>();
        favoritesButton = findViewById(R.id.imagepartidasechegadas01);
        // Paper must be initialised with a context before book() is read.
        Paper.init(this);
        favoriteStationOne = Paper.book().read("estacao01");
        favoriteStationTwo = Paper.book().read("estacao02");
        favoriteStationThree = Paper.book().read("estacao03");
        // The array is built once here, so favourites saved later reach the dialog only after this
        // activity is created again.
        String[] favorites = {favoriteStationOne, favoriteStationTwo, favoriteStationThree};
        favoritesButton.setOnClickListener(new StationPickerClickListener(this, favorites));


        backToMainText = findViewById(R.id.textpartidasechegadas40);
        backToMainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP reuses an existing MainActivity in the task and removes the activities
                // above it. finish closes this screen as well.
                Intent backActivity = new Intent(partidasechegadas.this, MainActivity.class);
                backActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                partidasechegadas.this.startActivity(backActivity);
                partidasechegadas.this.finish();
            }
        });

        // The ads SDK is initialised with an empty completion callback, and the banner request is
        // sent straight after without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView03);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        trainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows must be String arrays whose first element is the train number. The details
                // screen gets it with the date field's current text, which differs from the
                // searched date if the field was edited since.
                String[] train = (String[]) parent.getItemAtPosition(position);
                String trainNumber = train[0];
                String trainDate = dateText.getText().toString();
                Intent details = new Intent(partidasechegadas.this, TrainDetailsActivity.class);
                details.putExtra("NRCOMBOIO", trainNumber);
                details.putExtra("DATACOMBOIO", trainDate);
                partidasechegadas.this.startActivity(details);
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only records the position. No search starts until the button is pressed.
        this.selectedIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
