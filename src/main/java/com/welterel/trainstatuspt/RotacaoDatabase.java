/*
 * Searches "rotacoeslista" in Firebase Realtime Database for a rolling-stock unit ID typed by the
 * user and lists that unit's records in descending string order. Each search clears results, wraps
 * the list in a new adapter, removes the previous search's listener, and attaches a child listener
 * to the child node for the typed ID. searchListener and rotacoesReference together track the
 * listener that is live, so the next search or onDestroy can remove it from the same node. When a
 * row is tapped, its first line is sent to TrainDetailsActivity as the date and the first word of
 * its second line as the train number.
 */
package com.welterel.trainstatuspt;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.arrivals.ConnectionChecker;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;

public class RotacaoDatabase extends AppCompatActivity  {

    /**
     * The list behind every adapter this screen creates; it is cleared at the start of each
     * search, and the search's listener appends to it.
     */
    public ArrayList<String> results = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public ListView listView;
    public SearchView searchView;
    public DatabaseReference rotacoesReference;
    public EditText searchInput;
    public Button searchButton;
    public TextView emptyText;
    public ProgressDialog  progressDialog;
    /**
     * ID from the latest search with the . # $ [ ] characters taken out, shown in the no-records
     * dialog; "N.D." until a search runs.
     */
    public String motorMaterial = "N.D.";
    public Toolbar toolbar;
    public ConnectionChecker connectionChecker;
    public String title;
    public String emptyInputMessage;
    public String noConnectionMessage;
    public String loadingMessage;
    public String noRecordsMessage;
    /**
     * Holds the listener from the latest search. It must be removed through the rotacoesReference
     * it was added to, which is why that reference is replaced only after the old listener is
     * detached.
     */
    public ChildEventListener searchListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotacao_database);

        connectionChecker = new ConnectionChecker(this);

        emptyInputMessage = getString(R.string.appstring_warning_dados);
        getString(R.string.appstring_dialogue_materialmotor);
        noConnectionMessage = getString(R.string.appstring_warning_cd);
        loadingMessage = getString(R.string.appstring_rotacaodatabase_acarregarlista);
        noRecordsMessage = getString(R.string.appstring_rotacao_nenhuma);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, results);

//Top menu
        getString(R.string.app_version);
        title=getString(R.string.app_name);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        searchInput = findViewById(R.id.editrotacaodatabase01);
        listView = findViewById(R.id.rotacaodatabaselistView);
        listView.setVisibility(View.GONE);
        searchView = findViewById(R.id.searchrotacaodatabase01);
        searchButton = findViewById(R.id.btnrotacaodatabase01);
        listView.setAdapter(adapter);
        emptyText = findViewById(R.id.textrotacaodatabase03);
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter field is read on every keystroke, so after a search the filter works
                // on that search's new adapter.
                adapter.getFilter().filter(s);
                return false;
            }
        });

        rotacoesReference = FirebaseDatabase.getInstance().getReference("rotacoeslista");

        searchButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                // IDs shorter than 3 characters, including empty input, only mark the field with
                // an error; no database query is made.
                if (searchInput.getText().toString().length() < 3) {
                    searchInput.setError(emptyInputMessage);
                } else {
                    if (connectionChecker.isConnected()) {
                        // Gives the empty-text view the no-records wording, so it carries that
                        // message if the new search adds nothing.
                        emptyText.setText(noRecordsMessage);
                            progressDialog = ProgressDialog.show(RotacaoDatabase.this,
                                    "", loadingMessage,true);
                        // a filter typed before leaves the adapter on copies of its own: a new one over the cleared results
                        results.clear();
                        adapter = new ArrayAdapter<>(RotacaoDatabase.this, android.R.layout.simple_list_item_1, results);
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocusedView = getCurrentFocus();
                        // hideSoftInputFromWindow needs a view to take a window token from, so a
                        // new View stands in when nothing has focus.
                        if (currentFocusedView == null) {
                            currentFocusedView = new View(RotacaoDatabase.this);
                        }
                        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                        // Detaching happens before rotacoesReference is pointed at the new ID;
                        // detaching afterwards would target the new node and leave the old
                        // listener appending to results.
                        if (searchListener != null) {
                            rotacoesReference.removeEventListener(searchListener);
                        }
                        // database keys hold no . # $ [ ] (a 592.xxx unit is kept as 592xxx)
                        motorMaterial = searchInput.getText().toString().replaceAll("[.#$\\[\\]]", "");
                        // Each child under the unit's node is one record, and the listener adds
                        // each one to the list as a separate row.
                        rotacoesReference = FirebaseDatabase.getInstance().getReference("rotacoeslista").child(motorMaterial);
                        ChildEventListener childListener = new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot databaseSnapshot, String s) {
                                // Same handling as the first listing: append the record, notify
                                // the adapter, then put the list in descending string order and
                                // show the list.
                                if (databaseSnapshot.exists()) {
                                    String record = databaseSnapshot.getValue(String.class);
                                    results.add(record);
                                    adapter.notifyDataSetChanged();
                                    Collections.sort
                                            (results);
                                    Collections.reverse(results);
                                    listView.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                    if (results.isEmpty()) {
                                        listView.setVisibility(View.GONE);
                                    }
                                    if (adapter.isEmpty()) {
                                        listView.setVisibility(View.GONE);
                                    }
                                    if (results.equals(null)) {
                                        listView.setVisibility(View.GONE);
                                    }
                                    if (adapter.equals(null)) {
                                        listView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A snapshot with no data hides the list and opens a dialog
                                    // that names the unit searched.
                                    listView.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.VISIBLE);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RotacaoDatabase.this);
                                    // Icon, title and message of the dialog
                                    builder.setIcon(R.drawable.ic_baseline_info_24);
                                    // motorMaterial is read when the callback runs, so the dialog
                                    // names the latest search.
                                    builder.setTitle(motorMaterial + " sem registos!");
                                    builder.setMessage("O material motor " + motorMaterial + " não possui ainda qualquer registo na base de dados.");
                                    // Set up the buttons
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            }
                            @Override
                            public void onChildChanged(DataSnapshot databaseSnapshot, String s) {
                            }
                            @Override
                            public void onChildMoved(DataSnapshot databaseSnapshot, String s) {
                            }
                            @Override
                            public void onChildRemoved(DataSnapshot databaseSnapshot) {
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        };
                        rotacoesReference.addChildEventListener(childListener);
                        // Kept so the next search or onDestroy can detach this listener.
                        searchListener = childListener;
                        // The ListView is switched to the new adapter, which wraps the cleared
                        // results.
                        listView.setAdapter(adapter);
                        // The dialog is closed at the end of this same handler, because adding the
                        // listener only starts the read.
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), noConnectionMessage,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // A row is read as a first line that holds the date and a second line that starts
                // with the train number.
                String itemValue = ((TextView) view).getText().toString();
                String[] temp = itemValue.split("\n", 2);
                String dateString = temp[0];
                String trainTemp = temp[1];
                // For the text "dddd-dd-dd\n4410 X", the date is "dddd-dd-dd" and the train number
                // is "4410".
                String[] temp2 = trainTemp.split(" ", 2);
                String trainNumber = temp2[0];

                Intent i = new Intent(RotacaoDatabase.this, TrainDetailsActivity.class);
                i.putExtra("NRCOMBOIO", trainNumber);
                i.putExtra("DATACOMBOIO", dateString);
                startActivity(i);
            }
        });

    }

    // the last search's listener stops when the screen closes
    @Override
    public void onDestroy() {
        super.onDestroy();
        // rotacoesReference is the node the latest listener was added to, so this removes that
        // exact listener.
        if (searchListener != null) {
            rotacoesReference.removeEventListener(searchListener);
        }
    }
}
