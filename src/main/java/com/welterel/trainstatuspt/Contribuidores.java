/*
 * Lets the user enter a contributor code, keeps it in SharedPreferences and checks it against
 * users/<code> in Firebase to show one of three views: no code, welcome or invalid. onCreate loads
 * the saved code into codeText and, unless the label still reads the not-submitted message,
 * listens on that user node and greets the user by username when the node exists. The save button
 * rejects short input, hides the keyboard, replaces the listeners with one on the new code, stores
 * the code and attaches a ContributorsLoadListener on the same node. onDestroy detaches both
 * listeners from the last userQuery.
 */
package com.welterel.trainstatuspt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.arrivals.ContributorsLoadListener;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Contribuidores extends AppCompatActivity {

    public Toolbar toolbar;

    public EditText codeInput;
    /**
     * Label holding the current code; its text decides in onCreate whether a code exists.
     */
    public TextView codeText;
    public TextView noContributorText;
    public TextView welcomeText;
    public TextView invalidText;

    public Button saveButton;

    public String savedCode;
    public String appName;
    public String notSubmittedMessage;
    public String validatedMessage;

    public DatabaseReference userQuery;
    /**
     * userListener switches the three message views; loadListener is attached only after a save.
     * Both are removed before a new save and in onDestroy.
     */
    public ValueEventListener userListener, loadListener;

    /**
     * Set only by onCreate's listener, not by the save button's.
     */
    public String userName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribuidores);

        getString(R.string.app_version);
        appName = getString(R.string.app_name);
        notSubmittedMessage = getString(R.string.appstring_contribuidores_codigonaosubmetido);
        getString(R.string.appstring_contribuidores_codigonaovalido);
        validatedMessage = getString(R.string.appstring_contribuidores_codigovalidado);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(appName);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        codeInput = findViewById(R.id.editcontribuidores01);
        codeText = findViewById(R.id.textcontribuidores01);
        saveButton = findViewById(R.id.buttoncontribuidores01);

        noContributorText = findViewById(R.id.textcontribuidores03);
        welcomeText = findViewById(R.id.textcontribuidores04);
        invalidText = findViewById(R.id.textcontribuidores05);

        SharedPreferences prefs = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        // Reads the code stored by the save button under the same key; the empty default means
        // nothing was saved, and codeText then keeps the text the layout gave it.
        savedCode = prefs.getString("","");
        if (!savedCode.equals("")){
            codeText.setText(savedCode);
        }

        // When that layout text matches the not-submitted message, no database read happens and
        // only the no-contributor view shows.
        if (codeText.getText().toString().equals(notSubmittedMessage)) {
            // UI Changes
            noContributorText.setVisibility(View.VISIBLE);
            welcomeText.setVisibility(View.GONE);
            invalidText.setVisibility(View.GONE);
        }

        else {
            // Code was previously entered, check to see if its valid and user is legit
            userQuery = FirebaseDatabase.getInstance().getReference("users").child(savedCode);
            // A value listener fires with the node's current data and again on each change, so the
            // views switch if the user node is created or removed while the screen is open.
            userListener = userQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists() ){
                        // The greeting is the validated message, then a space, the username and
                        // "!".
                        userName = (dataSnapshot.child("username").getValue()).toString();
                        welcomeText.setText(validatedMessage);
                        welcomeText.append(" "+ userName +"!");
                        noContributorText.setVisibility(View.GONE);
                        welcomeText.setVisibility(View.VISIBLE);
                        invalidText.setVisibility(View.GONE);
                    }
                    else {
                        noContributorText.setVisibility(View.GONE);
                        welcomeText.setVisibility(View.GONE);
                        invalidText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError){
                }
            });
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input shorter than ten characters, or equal to this fixed ten-character value,
                // gets an inline error, and nothing is saved or queried.
                if (codeInput.getText().toString().length() < 10 || codeInput.getText().toString().equals("aaaaaaaaaa")){
                    codeInput.setError("Por favor, insira um código válido.");
                }
                else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    // getCurrentFocus can return null, so a new View is used to give the hide call
                    // a view to read a window token from.
                    if (view == null) {
                        view = new View(Contribuidores.this);
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    codeText.setText(codeInput.getText().toString());

                    // Both listeners hang on the previous userQuery, so they are removed before it
                    // is replaced; otherwise the old code's node would keep switching the views.
                    if (userListener != null) userQuery.removeEventListener(userListener);
                    if (loadListener != null) userQuery.removeEventListener(loadListener);
                    userQuery = FirebaseDatabase.getInstance().getReference("users").child(codeText.getText().toString());
                    // Unlike onCreate's listener, this one does not set welcomeText's text; it
                    // only shows whatever welcomeText already holds.
                    userListener = userQuery.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists() ){
                                noContributorText.setVisibility(View.GONE);
                                welcomeText.setVisibility(View.VISIBLE);
                                invalidText.setVisibility(View.GONE);
                            }
                            else {
                                noContributorText.setVisibility(View.GONE);
                                welcomeText.setVisibility(View.GONE);
                                invalidText.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError){
                        }
                    });

                    // Save the code to SharedPreferences so the user isn't asked to input it every time the app closes
                    Contribuidores context = Contribuidores.this;
                    SharedPreferences prefs = context.getSharedPreferences("sharedPrefs",MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Written under the same key onCreate reads, so the code is kept after the app
                    // restarts.
                    editor.putString("",codeText.getText().toString());
                    editor.apply();
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // this read already returns the new code.
                    savedCode = prefs.getString("","");
                    Toast.makeText(context,"Código definido com sucesso como código atual de contribuidor.",Toast.LENGTH_LONG).show();

                    codeText.setText(savedCode);
                    codeInput.setText("");

                    // Built from the stored value, which equals the entered code, so it targets
                    // the same node as userListener; ContributorsLoadListener receives this
                    // activity as its context.
                    userQuery = FirebaseDatabase.getInstance().getReference("users").child(savedCode);
                    loadListener = userQuery.addValueEventListener(new ContributorsLoadListener(context));
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        // The listeners are removed after super.onDestroy, from whichever userQuery was assigned
        // last.
        super.onDestroy();
        if (userListener != null) userQuery.removeEventListener(userListener);
        if (loadListener != null) userQuery.removeEventListener(loadListener);
    }
}
