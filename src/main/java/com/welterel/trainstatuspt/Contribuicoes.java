/*
 * Shows the contributions stored under one date in Firebase Realtime Database and lets the user
 * filter them, load another date and open one. onCreate sets up the toolbar and list, sets
 * selectedDate to today as yyyy-MM-dd and, when connected, attaches a child listener under
 * contribuicoes/<date>. Its onChildAdded appends each string value to results through the adapter.
 * Tapping the date opens a picker that only rewrites selectedDate and the label; the query button
 * detaches the current listener and attaches a new one for that date. Tapping a row opens
 * TrainDetailsActivity with the row's first word and selectedDate, and onDestroy detaches the last
 * listener.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Contribuicoes extends AppCompatActivity {

    public Toolbar toolbar;

    public TextView dateText;
    public TextView emptyText;

    public String appName;

    /**
     * Two-digit month and day written by the picker callback. They stay "00" until the first pick,
     * which replaces both, since the picker gives months 1 to 12 after the shift and days from 1
     * up.
     */
    public String selectedMonth = "00";
    public String selectedDay = "00";
    /**
     * yyyy-MM-dd key of the child under contribuicoes to read, also sent to TrainDetailsActivity;
     * set to today in onCreate and changed only by the picker.
     */
    public String selectedDate;
    public String warningMessage;

    /**
     * Backing list of resultsAdapter; rows are added and cleared through the adapter rather than
     * on this list directly.
     */
    public ArrayList<String> results = new ArrayList<>();
    public DatabaseReference query;
    // The listener on query, removed before the next one and in onDestroy
    public ChildEventListener resultsListener;
    public SearchView searchView;
    public Button queryButton;
    public ListView resultsListView;
    public ArrayAdapter<String> resultsAdapter;
    public ConnectionChecker connectionChecker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribuicoes);

        connectionChecker = new ConnectionChecker(this);
        warningMessage = getString(R.string.appstring_warning_cd);
        // The adapter wraps results, so both hold the same rows; simple_list_item_1 makes each row
        // a single TextView, which the item click handler relies on when it casts the clicked
        // view.
        resultsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, results);

        getString(R.string.app_version);
        appName = getString(R.string.app_name);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(appName);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        dateText = findViewById(R.id.textcontribuicoes02);
        resultsListView = findViewById(R.id.contribuicoeslistView);
        searchView = findViewById(R.id.searchcontribuicoes01);
        queryButton = findViewById(R.id.btncontribuicoes01);
        resultsListView.setAdapter(resultsAdapter);
        emptyText = findViewById(R.id.textcontribuicoes03);
        // The list stays hidden behind emptyText until a child arrives.
        resultsListView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering runs on each keystroke: ArrayAdapter keeps rows whose text, or one of
                // its space-separated words, starts with the typed text, ignoring case. Returning
                // false leaves the SearchView's default handling in place.
                resultsAdapter.getFilter().filter(s);
                return false;
            }
        });

        Calendar calendar = Calendar.getInstance();

        Date today = new Date();
        calendar.setTime(today);
        // Today's date in the device's time zone gives the first key, so the label and the first
        // query use the same yyyy-MM-dd string.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());

        // Today's fields are only the picker's starting position; the callback's own year
        // parameter shadows this year.
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        dateText.setText(selectedDate);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the date empties the shown rows before the picker opens; the listener
                // for the current date stays attached until the query button replaces it.
                resultsAdapter.clear();
                DatePickerDialog dialog = new DatePickerDialog(Contribuicoes.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months run 0 to 11, so 1 is added before padding:
                                // monthOfYear 2 becomes month 3 and selectedMonth "03".
                                int month=monthOfYear+1;

                                if (month == 1){selectedMonth = "01";}
                                if (month == 2){selectedMonth = "02";}
                                if (month == 3){selectedMonth = "03";}
                                if (month == 4){selectedMonth = "04";}
                                if (month == 5){selectedMonth = "05";}
                                if (month == 6){selectedMonth = "06";}
                                if (month == 7){selectedMonth = "07";}
                                if (month == 8){selectedMonth = "08";}
                                if (month == 9){selectedMonth = "09";}
                                if (month == 10){selectedMonth = "10";}
                                if (month == 11){selectedMonth = "11";}
                                if (month == 12){selectedMonth = "12";}

                                if (dayOfMonth == 1){selectedDay = "01";}
                                if (dayOfMonth == 2){selectedDay = "02";}
                                if (dayOfMonth == 3){selectedDay = "03";}
                                if (dayOfMonth == 4){selectedDay = "04";}
                                if (dayOfMonth == 5){selectedDay = "05";}
                                if (dayOfMonth == 6){selectedDay = "06";}
                                if (dayOfMonth == 7){selectedDay = "07";}
                                if (dayOfMonth == 8){selectedDay = "08";}
                                if (dayOfMonth == 9){selectedDay = "09";}
                                // Days from 10 up already have two digits, so dayOfMonth 5 gives
                                // "05" and 17 gives "17".
                                if (dayOfMonth > 9){selectedDay = String.valueOf(dayOfMonth);}

                                // The year is joined unpadded, which matches the SimpleDateFormat
                                // shape for four-digit years. Picking does not reload anything;
                                // the query button reads this value later.
                                String date = year+"-"+selectedMonth+"-"+selectedDay;
                                dateText.setText(date);
                                Contribuicoes.this.selectedDate = date;
                            }
                        },year,month,day);
                dialog.show();
            }
        });

        // The reference is kept in query so the button and onDestroy can detach the listener from
        // it.
        query = FirebaseDatabase.getInstance().getReference("contribuicoes").child(selectedDate);

        // Without a connection no listener is attached, resultsListener stays null and only the
        // warning toast appears; the query button can attach one later.
        if (connectionChecker.isConnected()) {

            // onChildAdded fires once for each child already stored under the date and again for
            // each one added later, each carrying one row string.
            resultsListener = query.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(final DataSnapshot dataSnapshot, String s) {

                    if (dataSnapshot.exists()){
                        String result = dataSnapshot.getValue(String.class);
                        resultsAdapter.add(result);
                        resultsAdapter.notifyDataSetChanged();
                        // a filtered adapter shows a copy of its rows: the search filters them again
                        resultsAdapter.getFilter().filter(searchView.getQuery());
                        resultsListView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                    }
                    else{
                        resultsListView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A failed or denied read only shows a toast; the list keeps whatever rows it
                    // already had.
                    Toast.makeText(getApplicationContext(),getString(R.string.appstring_warning_errocomunicacao),Toast.LENGTH_LONG).show();
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }
            });
        }

        else {

            Toast.makeText(getApplicationContext(),warningMessage,Toast.LENGTH_LONG).show();

        }

        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is hidden first and shown again only when the new listener delivers a
                // child, so a date with no children leaves emptyText visible.
                resultsListView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);

                if (connectionChecker.isConnected()) {
                    resultsAdapter.clear();
                    String contribuicoesDate = selectedDate;
                    // Detaching from the old reference before query is replaced stops the previous
                    // date's children from being appended to the new results.
                    if (resultsListener != null) query.removeEventListener(resultsListener);
                    query = FirebaseDatabase.getInstance().getReference("contribuicoes").child(contribuicoesDate);

                    // Same handling as the listener attached in onCreate; a change to one should
                    // be made to both.
                    resultsListener = query.addChildEventListener(new ChildEventListener() {
                        @Override
                        public void onChildAdded(final DataSnapshot dataSnapshot, String s) {

                            if (dataSnapshot.exists()){
                            String result = dataSnapshot.getValue(String.class);
                            resultsAdapter.add(result);
                            resultsAdapter.notifyDataSetChanged();
                            resultsAdapter.getFilter().filter(searchView.getQuery());
                            resultsListView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                            }
                            else{
                                resultsListView.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(getApplicationContext(),getString(R.string.appstring_warning_errocomunicacao),Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onChildRemoved(DataSnapshot dataSnapshot) {

                        }
                    });

                    resultsListView.setAdapter(resultsAdapter);

                }

                else {

                    Toast.makeText(getApplicationContext(),warningMessage,Toast.LENGTH_LONG).show();

                }


            }
        });

        resultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row text is split at its first space, and the part before it is taken as the
                // train number: a row starting with "4501 " gives "4501", and a row with no space
                // is passed whole.
                String resultText = ((TextView) view).getText().toString();
                String[] separated = resultText.split(" ",2);
                String comboio = separated[0]; // this will contain the train number

                Intent trainDetailsIntent = new Intent(Contribuicoes.this,TrainDetailsActivity.class);
                trainDetailsIntent.putExtra("NRCOMBOIO",comboio);
                // selectedDate is read at click time.
                trainDetailsIntent.putExtra("DATACOMBOIO",selectedDate);
                startActivity(trainDetailsIntent);

            }
        });

    }

    @Override
    protected void onDestroy() {
        // query is assigned before any listener is attached, so it is non-null whenever
        // resultsListener is.
        if (resultsListener != null) query.removeEventListener(resultsListener);
        super.onDestroy();
    }
}
