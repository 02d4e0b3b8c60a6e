/*
 * Searches the Firebase node "comboioslista" for a train number and lists the entries stored under
 * it, newest-looking first. A search runs only when the field holds at least 3 characters and the
 * ConnectionChecker reports a connection; it attaches one ChildEventListener to
 * "comboioslista/<number>" and feeds each child string into trainList, which the adapter wraps.
 * The SearchView then narrows the shown rows by text, and tapping a row opens TrainDetailsActivity
 * with the searched number and the row's first line. trainsReference and searchListener always
 * change together, so the old listener can be detached before the next search and in onDestroy.
 */
package com.welterel.trainstatuspt;

import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.arrivals.ConnectionChecker;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Nothing is queried until the search button is pressed; until then only the empty-list text is
 * shown.
 */
public class TrainDatabase extends AppCompatActivity {

    public Toolbar toolbar;

    public String appName,trainNumber;

    public ListView trainListView;

    public Button searchButton;

    public DatabaseReference trainsReference;

    // The listener on trainsReference, removed before the next search and in onDestroy
    public ChildEventListener searchListener;

    public SearchView searchView;

    public EditText trainNumberEditText;

    /**
     * Text taken from string resources in onCreate: the short-input error, the loading message,
     * the offline warning and the text shown while no rows have arrived.
     */
    public String dataWarning,loadingListText,noConnectionWarning,noneText;

    public ProgressDialog progressDialog;

    public ConnectionChecker connectionChecker;

    public TextView emptyListText;

    /**
     * Shared by trainAdapter and the Firebase listener: the listener appends to it, and the
     * adapter reads from it when it draws rows.
     */
    public ArrayList<String> trainList = new ArrayList<>();

    public ArrayAdapter<String> trainAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Verificar se existe ligação à internet
        connectionChecker = new ConnectionChecker(this);

        setContentView(R.layout.activity_train_database);

        //Buscar Strings.xml
        dataWarning = getString(R.string.appstring_warning_dados);
        loadingListText = getString(R.string.appstring_traindatabase_acarregarlista);
        noConnectionWarning = getString(R.string.appstring_warning_cd);
        String seleccionar = getString(R.string.appstring_traindatabase_comboios);
        noneText = getString(R.string.appstring_rotacao_nenhuma);


        // Built before any search so the SearchView filter and the ListView have an adapter from
        // the start; each search replaces it with a new one over the same list.
        trainAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,trainList);

        //Versão da aplicação
        String currentVer = getString(R.string.app_version);

        appName = getString(R.string.app_name);

        //ToolBar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(appName);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        trainNumberEditText = findViewById(R.id.edittraindatabase01);
        trainListView = findViewById(R.id.traindatabaselistView);
        trainListView.setVisibility(View.GONE);
        searchView = findViewById(R.id.searchtraindatabase01);
        searchButton = findViewById(R.id.btntraindatabase01);
        trainListView.setAdapter(trainAdapter);
        emptyListText = findViewById(R.id.texttraindatabase03);

        //GONES
        trainListView.setVisibility(View.GONE);//ListView
        // Starts visible and stays visible until the first result arrives.
        emptyListText.setVisibility(View.VISIBLE);

        //MOSTRAR A STRING RELAtiva ao texto
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView itself; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String word) {
                // Runs asynchronously on whichever adapter is current. The ArrayAdapter filter
                // keeps rows whose text, or any space-separated word in it, starts with the typed
                // text ignoring case, so "86" keeps a row beginning "861".
                trainAdapter.getFilter().filter(word);

                return false;
            }
        });


        trainsReference = FirebaseDatabase.getInstance().getReference("comboioslista");


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Verificar se existem 3 caracteres para fazer a pesquisa na base de dados
                if (trainNumberEditText.getText().toString().length() < 3) {

                    // For example "12" is rejected here, while "123" goes on to the connection
                    // check.
                    trainNumberEditText.setError(dataWarning);

                } else {

                    if (connectionChecker.isConnected()) {

                        // The empty-list text reads noneText from now on, so if no child ever
                        // arrives the user sees it instead of the initial text.
                        emptyListText.setText(noneText);

                        // Shown on the main thread without a cancel option; it is closed at the
                        // end of this same click handler.
                        progressDialog = ProgressDialog.show(TrainDatabase.this, "", loadingListText, true);


                        // Empties the current adapter. The backing list is also cleared directly
                        // below, so rows from the previous search are gone even when the old
                        // adapter was filtered.
                        trainAdapter.clear();
                        // A filtered adapter shows its own copy of the rows, so each search starts unfiltered on a new one
                        searchView.setQuery("", false);
                        trainList.clear();
                        trainAdapter = new ArrayAdapter<>(TrainDatabase.this, android.R.layout.simple_list_item_1, trainList);

                        //FECHAR O TECLADO APOS CLICAR NO BOTÃO PESQUISAR
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = getCurrentFocus();
                        if (view == null) {
                            view = new View(TrainDatabase.this);
                        }
                        // With nothing focused, the fresh View has no window token, and the hide
                        // request has no effect.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        // Kept after the search so a later row click sends this searched number,
                        // even if the field has been edited since.
                        trainNumber = trainNumberEditText.getText().toString();

                        //String Id pesquisa
                        if (searchListener != null) trainsReference.removeEventListener(searchListener);
                        // Reassigned only after the old listener is removed, because Firebase
                        // detaches a listener from the reference it was added to.
                        trainsReference = FirebaseDatabase.getInstance().getReference("comboioslista").child(trainNumber);
                        ChildEventListener trainListener = new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot snapshot, String s) {
                                // Firebase calls this once for each existing child and again for
                                // each child added later, on the main thread.
                                if (snapshot.exists()) {

                                    String entry = snapshot.getValue(String.class);

                                    // adding element to ArrayList
                                    trainList.add(entry);
                                    // notifying the adapter
                                    trainAdapter.notifyDataSetChanged();

                                    //Ordenar lista
                                    Collections.sort(trainList);
                                    // Sorting and then reversing gives descending string order:
                                    // "a", "c", "b" becomes "c", "b", "a". The adapter sees the
                                    // new order the next time it draws.
                                    Collections.reverse(trainList);

                                    // Any received entry swaps the empty text for the list.
                                    trainListView.setVisibility(View.VISIBLE);
                                    emptyListText.setVisibility(View.GONE);

                                    //CASO A LISTA ESTEJA VAZIA NÃO DEIXAR APARECER A LISTVIEW
                                    if (trainList.isEmpty()){
                                        trainListView.setVisibility(View.GONE);
                                    }

                                    //CASO A LISTA ESTEJA VAZIA NÃO DEIXAR APARECER A LISTVIEW
                                    if (trainAdapter.isEmpty()){
                                        trainListView.setVisibility(View.GONE);
                                    }

                                    //CASO A LISTA ESTEJA VAZIA NÃO DEIXAR APARECER A LISTVIEW
                                    if (trainList.equals(null)){
                                        trainListView.setVisibility(View.GONE);
                                    }

                                    //CASO A LISTA ESTEJA VAZIA NÃO DEIXAR APARECER A LISTVIEW
                                    if (trainAdapter.equals(null)){
                                        trainListView.setVisibility(View.GONE);
                                    }

                                } else{

                                    // A child snapshot without data falls back to the empty-list
                                    // state.
                                    trainListView.setVisibility(View.GONE);
                                    emptyListText.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onChildChanged(DataSnapshot snapshot, String s) {

                            }

                            @Override
                            public void onChildMoved(DataSnapshot snapshot, String s) {

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }

                            @Override
                            public void onChildRemoved(DataSnapshot snapshot) {

                            }
                        };
                        trainsReference.addChildEventListener(trainListener);
                        // Remembered so the next search and onDestroy can detach it from
                        // trainsReference.
                        searchListener = trainListener;

                        // The new adapter is attached only after the listener is registered. Rows
                        // arrive later through the listener into trainList, which this adapter
                        // wraps.
                        trainListView.setAdapter(trainAdapter);
                        // Children are delivered asynchronously, so the dialog closes once the
                        // listener is attached, not when the rows have loaded.
                        progressDialog.dismiss();

                    } else {

                        Toast.makeText(getApplicationContext(), noConnectionWarning, Toast.LENGTH_LONG).show();

                    }
                }//CHECK EDITTEXT

            }//ONCLICK
        });//BUTTON

        //CLICK NA LISTVIEW ONDE IRÁ CARREGAR PARA O TRAINDETAILSACTIVITY

        trainListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cast holds because simple_list_item_1 rows are TextViews.
                TextView tv = (TextView)view;
                // Keeps only the text before the first newline: "first line\nrest" gives "first
                // line". Text without a newline is used whole.
                String valor = tv.getText().toString().split("\n",2)[0];
                Intent intent = new Intent(TrainDatabase.this,TrainDetailsActivity.class);
                intent.putExtra("NRCOMBOIO", trainNumber);
                intent.putExtra("DATACOMBOIO", valor);
                startActivity(intent);

            }

        });//ClickList TrainDatabase

    }//ON CREATE

    @Override
    protected void onDestroy() {
        // Detaches the last search's listener from the reference it was added to, so results stop
        // arriving after the activity is gone.
        if (searchListener != null) trainsReference.removeEventListener(searchListener);
        super.onDestroy();
    }

}//CLASS
