/*
 * Shows the special-train entries stored under one day's node of the Firebase Realtime Database as
 * a searchable list, and opens TrainDetailsActivity for a tapped row. onCreate sets up the views
 * and formats today as yyyy-MM-dd into selectedDate. If ConnectionChecker reports a connection, it
 * attaches a ChildEventListener at comboiosespeciais/<selectedDate>. The date picker only rewrites
 * selectedDate and the label; the refresh button moves the listener to the picked day's node. The
 * adapter, selectedDate, trainsQuery and trainsListener are shared by every callback, and
 * onDestroy detaches the last listener.
 */
package com.welterel.trainstatuspt;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.arrivals.ConnectionChecker;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SpecialTrains extends AppCompatActivity {

    public ListView trainsList;
    public SearchView searchView;

    public TextView dateView;
    public TextView emptyView;
    /**
     * Day key in yyyy-MM-dd form; it names the database child that is read, is shown in dateView
     * and is passed with a tapped train.
     */
    public String selectedDate;
    public Button refreshButton;

    /**
     * Reference that trainsListener is attached to; a listener can only be removed through the
     * reference it was added to, so this is replaced only after that removal.
     */
    public DatabaseReference trainsQuery;
    // The listener on trainsQuery, removed before the next one and in onDestroy
    public ChildEventListener trainsListener;

    public String warningMessage;

    public String title;
    /**
     * Two-digit month and day text written by onDateSet; both hold "00" until a date is picked and
     * are read only there to build selectedDate.
     */
    public String month = "00";
    public String day = "00";

    // Toolbar configuration
    public Toolbar toolbar;

    /**
     * Backing list of the adapter; in this class rows enter only through adapter.add and leave
     * through adapter.clear.
     */
    public ArrayList<String> trains = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    public ConnectionChecker connectivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_special_trains);
        connectivity = new ConnectionChecker(this);
        warningMessage=getString(R.string.appstring_warning_cd);

        // simple_list_item_1 makes each row view a TextView, which the item click handler relies
        // on when it casts the clicked view.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, trains);

        // Version string is read but not shown
        getString(R.string.app_version);
        // Get APP name
        title = getString(R.string.app_name);

        // Add toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Set APP name
        toolbar.setTitle(title);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        dateView = findViewById(R.id.textspecialtrains02);
        trainsList = findViewById(R.id.specialtrainslistView);
        searchView = findViewById(R.id.searchspecialtrains01);
        refreshButton = findViewById(R.id.btnspecialtrains01); //botao de refresh
        trainsList.setAdapter(adapter); //carregar a adapter para a listview dos comboios

        emptyView = findViewById(R.id.textspecialtrains03);
        // The list starts hidden behind the empty view and is shown by the first child that
        // arrives.
        trainsList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // ArrayAdapter's filter keeps rows whose text, or a space-separated word in it,
                // starts with the typed text; returning false leaves the SearchView's default
                // handling in place.
                adapter.getFilter().filter(s);
                return false;
            }
        });

        // Capturar data actual para carregar dados no canvas
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date today = calendar.getTime();
        // Today's date in the same yyyy-MM-dd shape the picker builds, used as the first child
        // key.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(today);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so these open the picker on
        // today; they are captured once, so the picker opens on today even after a date was
        // picked.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Mostrar a data actual no canvas
        dateView.setText(selectedDate);

        dateView.setOnClickListener(new View.OnClickListener() {

            //ao clicar na data, limpa a lista e abre o seletor de data
            @Override
            public void onClick(View v) {
                // The rows are emptied as soon as the label is tapped, whether or not a date is
                // then set; nothing is loaded here, and the refresh button reads the picked day.
                adapter.clear();

                DatePickerDialog dialog = new DatePickerDialog(SpecialTrains.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added: index 0 becomes 1 and
                        // index 11 becomes 12.
                        month = month + 1;

                        // Literals 01 to 07 are octal in Java but equal their decimal values;
                        // months 1 to 9 get a leading zero, 10 to 12 keep their digits, and
                        // exactly one branch matches.
                        if (month == 01) {
                            SpecialTrains.this.month = "01";
                        }
                        if (month == 02) {
                            SpecialTrains.this.month = "02";
                        }
                        if (month == 03) {
                            SpecialTrains.this.month = "03";
                        }
                        if (month == 04) {
                            SpecialTrains.this.month = "04";
                        }
                        if (month == 05) {
                            SpecialTrains.this.month = "05";
                        }
                        if (month == 06) {
                            SpecialTrains.this.month = "06";
                        }
                        if (month == 07) {
                            SpecialTrains.this.month = "07";
                        }
                        if (month == 8) {
                            SpecialTrains.this.month = "08";
                        }
                        if (month == 9) {
                            SpecialTrains.this.month = "09";
                        }
                        if (month == 10) {
                            SpecialTrains.this.month = "10";
                        }
                        if (month == 11) {
                            SpecialTrains.this.month = "11";
                        }
                        if (month == 12) {
                            SpecialTrains.this.month = "12";
                        }
                        // Days 1 to 9 get a leading zero and days 10 and above use their own
                        // digits, so 4 gives "04" and 23 gives "23".
                        if (dayOfMonth == 01) {
                            SpecialTrains.this.day = "01";
                        }
                        if (dayOfMonth == 02) {
                            SpecialTrains.this.day = "02";
                        }
                        if (dayOfMonth == 03) {
                            SpecialTrains.this.day = "03";
                        }
                        if (dayOfMonth == 04) {
                            SpecialTrains.this.day = "04";
                        }
                        if (dayOfMonth == 05) {
                            SpecialTrains.this.day = "05";
                        }
                        if (dayOfMonth == 06) {
                            SpecialTrains.this.day = "06";
                        }
                        if (dayOfMonth == 07) {
                            SpecialTrains.this.day = "07";
                        }
                        if (dayOfMonth == 8) {
                            SpecialTrains.this.day = "08";
                        }
                        if (dayOfMonth == 9) {
                            SpecialTrains.this.day = "09";
                        }
                        if (dayOfMonth > 9) {
                            SpecialTrains.this.day = String.valueOf(dayOfMonth);
                        }

                        // Builds the same shape as the initial key, e.g. month index 2 and day 4
                        // give year + "-03-04", so a refresh reads the matching child.
                        String selectedDate = String.valueOf(year) + "-" + SpecialTrains.this.month + "-" + SpecialTrains.this.day;

                        dateView.setText(selectedDate);
                        // Stored in the field so refresh and item clicks use the picked day; the
                        // local of the same name only shadows it.
                        SpecialTrains.this.selectedDate = selectedDate;
                    }
                }, year, month, day);

                dialog.show();
            }
        });

        // Child path is comboiosespeciais/<yyyy-MM-dd>; it is set even when offline, so refresh
        // and onDestroy always have a reference to use.
        trainsQuery = FirebaseDatabase.getInstance().getReference("comboiosespeciais").child(selectedDate);

        // When offline at start nothing is attached: the list stays hidden, a toast is shown and
        // trainsListener stays null until a refresh succeeds.
        if(connectivity.isConnected()){
            Query query = trainsQuery;
            ChildEventListener listener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String sdf) {
                    if (dataSnapshot.exists()) {
                        String trains = dataSnapshot.getValue(String.class);
                        adapter.add(trains);
                        adapter.notifyDataSetChanged();
                        // a filtered adapter shows a copy of its rows: the search filters them again
                        adapter.getFilter().filter(searchView.getQuery());

                        trainsList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        trainsList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String sdf) {

                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String sdf) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            // registar o listener na query da data selecionada
            query.addChildEventListener(listener);
            // Kept so refresh and onDestroy can detach it from trainsQuery.
            trainsListener = listener;

        }else{
            Toast.makeText(getApplicationContext(), warningMessage, Toast.LENGTH_LONG).show();
        }


        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first, so a refresh while offline leaves the list hidden; onChildAdded
                // shows it again when a row arrives.
                trainsList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

                if(connectivity.isConnected()){
                    adapter.clear();

                    // Removal goes through the old reference before trainsQuery is pointed at the
                    // new day; without it the old listener would keep adding the previous day's
                    // rows.
                    if (trainsListener != null) trainsQuery.removeEventListener(trainsListener);
                    // Uses selectedDate as last set by the picker, or today's date if none was
                    // picked.
                    trainsQuery = FirebaseDatabase.getInstance().getReference("comboiosespeciais").child(selectedDate);

                    Query query = trainsQuery;
                    ChildEventListener listener = new ChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot dataSnapshot, String sdf) {
                            if (dataSnapshot.exists()) {
                                String trains = dataSnapshot.getValue(String.class);
                                adapter.add(trains);
                                adapter.notifyDataSetChanged();
                                adapter.getFilter().filter(searchView.getQuery());

                                trainsList.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                trainsList.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onChildMoved(DataSnapshot dataSnapshot, String sdf) {

                        }

                        @Override
                        public void onChildChanged(DataSnapshot dataSnapshot, String sdf) {

                        }

                        @Override
                        public void onChildRemoved(DataSnapshot dataSnapshot) {

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    };
                    // registar o listener na query da data selecionada
                    query.addChildEventListener(listener);
                    trainsListener = listener;

                    trainsList.setAdapter(adapter);
                }else{
                    Toast.makeText(getApplicationContext(), warningMessage, Toast.LENGTH_LONG).show();
                }


            }
        });

        trainsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is read at click time, so the detail screen gets the day currently
                // shown in the label.
                String selectedDate = SpecialTrains.this.selectedDate;

                //permitir clicar em cada um dos comboios e obter a sua informacao
                TextView item = (TextView) view;
                String selectedItem = item.getText().toString();
                // Splits at the first space and keeps the part before it, e.g. a row "123 abc def"
                // gives "123"; a row with no space passes its whole text.
                String trainNumber = selectedItem.split(" ", 2)[0]; // Pick the first value

                Intent intent = new Intent(SpecialTrains.this, TrainDetailsActivity.class);
                // NRCOMBOIO carries the train number and DATACOMBOIO the yyyy-MM-dd day key to
                // TrainDetailsActivity.
                intent.putExtra("NRCOMBOIO", trainNumber);
                intent.putExtra("DATACOMBOIO", selectedDate);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // trainsQuery is assigned in onCreate before any listener exists, so it is set whenever
        // trainsListener is; removing here stops callbacks into this activity's views after it is
        // destroyed.
        if (trainsListener != null) trainsQuery.removeEventListener(trainsListener);
        super.onDestroy();
    }
}
