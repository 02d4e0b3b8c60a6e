/*
 * Lists every entry under "ocorrenciaslista" in Firebase Realtime Database, with a search box that
 * filters the rows. A child listener appends each entry to items, the list that backs the adapter,
 * and then puts the list in descending string order. The ListView stays hidden behind the
 * empty-text view until the first entry arrives. When a row is tapped, a date in the form
 * dddd-dd-dd and a stand-alone number of 3 to 5 digits are pulled from the row's text and passed
 * to TrainDetailsActivity.
 */
package com.welterel.trainstatuspt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcorrenciasDatabase extends AppCompatActivity {

    public ListView listView;
    public DatabaseReference ocorrenciasReference;
    /**
     * The adapter is built on this same list object, so entries added to it or reordered show up
     * once the adapter is notified or redrawn.
     */
    public ArrayList<String> items = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public SearchView searchView;
    public TextView emptyText;
    public String title;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocorrencias_database);

        title = getString(R.string.appstring_ocorrencias_ocorrencias);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);

        //Top menu
        getString(R.string.app_version);
        getString(R.string.app_name);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        listView = findViewById(R.id.ocorrenciasdatabaselistView);
        searchView = findViewById(R.id.searchocorrenciasdatabase01);
        listView.setAdapter(adapter);
        emptyText = findViewById(R.id.textocorrenciasdatabase03);

        // Starting state: only the empty-text view is visible, and the first entry that arrives
        // swaps the two views.
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // The ArrayAdapter filter keeps entries whose text, or any word in it after a
                // space, begins with the typed text, ignoring case. Filtering works on copies
                // inside the adapter, while new entries are still appended to items.
                adapter.getFilter().filter(s);
                return false;
            }
        });

        ocorrenciasReference = FirebaseDatabase.getInstance().getReference("ocorrenciaslista");
        ChildEventListener childListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot databaseSnapshot, String s) {
                // Firebase calls onChildAdded once for each entry already stored when the listener
                // attaches, then once for each entry added later, so the list fills in one row at
                // a time.
                if (databaseSnapshot.exists()) {
                    String m = databaseSnapshot.getValue(String.class);
                    items.add(m);
                    adapter.notifyDataSetChanged();
                    // Sorting ascending and then reversing gives descending string order, so an
                    // entry that begins with "9" is listed above one that begins with "1".
                    Collections.sort(items);
                    Collections.reverse(items);
                    listView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    if (items.isEmpty()) {
                        listView.setVisibility(View.GONE);
                    }
                    if (adapter.isEmpty()) {
                        listView.setVisibility(View.GONE);
                    }
                    if (items.equals(null)) {
                        listView.setVisibility(View.GONE);
                    }
                    if (adapter.equals(null)) {
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            // Edits, moves and removals of stored entries change nothing on screen; the list only
            // grows while the screen is open.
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

        ocorrenciasReference.addChildEventListener(childListener);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Each row uses simple_list_item_1, so the clicked view is the row's TextView.
                String itemValue = ((TextView) view).getText().toString();
                Pattern patternDate = Pattern.compile("\\b\\d{4}-\\d{2}-\\d{2}\\b");
                // The lookahead rejects any match that starts where a full date starts. For the
                // text "dddd-dd-dd comboio 4410", the four year digits are skipped, the two-digit
                // month and day are too short, and 4410 is taken.
                Pattern patternTrain = Pattern.compile("(?!\\b\\d{4}-\\d{2}-\\d{2}\\b)\\b\\d{3,5}\\b");
                Matcher matcherDate = patternDate.matcher(itemValue);
                Matcher matcherTrain = patternTrain.matcher(itemValue);
                // When a pattern finds nothing, an empty string is sent for that extra rather than
                // null.
                String dataCombio="";
                String nrCombio="";
                if (matcherDate.find()) {
                    dataCombio = matcherDate.group();
                }
                if (matcherTrain.find()) {
                    nrCombio = matcherTrain.group();
                }
                Intent i = new Intent(OcorrenciasDatabase.this, TrainDetailsActivity.class);
                i.putExtra("NRCOMBOIO", nrCombio);
                i.putExtra("DATACOMBOIO", dataCombio);
                startActivity(i);
            }
        });

    }
}
