/*
 * Shows one train rotation and the train run it belongs to, reading every field of the run from
 * the launching Intent and drawing the toolbar, section headers, times, progress and a
 * colour-coded status box from them. It then queries Firebase Realtime Database four ways:
 * one-shot reads of a status notice and a follower count for the run's date and train, a live
 * listener for the rotation's unit data, and two child listeners that fill reverse-sorted lists of
 * other runs. Rows of those lists open TrainDetailsActivity. A background task downloads a
 * featured photo whose URL is picked from the rotation prefix and operator, and the three live
 * listeners are removed in onDestroy.
 */
package com.welterel.trainstatuspt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An AppCompat activity whose state is all public fields. onCreate writes them, and the database
 * callbacks, click handlers and abbreviateStations read them later on the main thread.
 */
public class RotacaoDetailsActivity extends AppCompatActivity {
    public Toolbar toolbar;

    /**
     * Expansion flags for the three collapsible sections: 1 means open and 0 means closed. All
     * three start at 1 because onCreate makes the three section bodies visible, and each header
     * click flips its flag together with the body, a divider pair and the plus/minus icon.
     */
    public Integer rotacaoSectionExpanded = 1;
    public Integer comboioSectionExpanded = 1;
    public Integer listaSectionExpanded = 1;

    public TextView rotacaoSectionHeader;
    public TextView comboioSectionHeader;
    public TextView listaSectionHeader;

    /**
     * Content containers. 01 and 02 hold the unit data and stay hidden until a record with uic and
     * year arrives. 09, 04 and 03 are the bodies of the rotation, train and list sections that the
     * headers collapse.
     */
    public LinearLayout layoutDetails01;
    public LinearLayout layoutDetails02;
    public LinearLayout layoutDetails03;
    public LinearLayout layoutDetails04;
    public LinearLayout layoutDetails09;

    public TextView rotacoesEmptyText;
    public TextView comboiosEmptyText;

    public TextView estadoTitleText;
    public TextView origemText;
    public TextView destinoText;
    public TextView origemAbbrevText;
    public TextView destinoAbbrevText;
    public TextView horaOrigemText;
    public TextView horaDestinoText;
    public TextView estadoText;
    public TextView rotacaoValueText;
    public TextView uicText;
    public TextView anoText;
    public TextView contribuidorText;
    public TextView errorText;
    public TextView estadoNotificationText;
    public TextView followersNotificationText;

    /**
     * Localized labels and status warnings, loaded once in onCreate. The warnings are never shown
     * directly; they are searched for as substrings of the status text to pick the status box
     * colour.
     */
    public String comboioLabel;
    public String anosLabel;
    public String esteComboioLabel;
    public String utilizadoresLabel;
    public String suprimidoWarning;
    public String atabelaWarning;
    public String atabelaMinWarning;
    public String chegouWarning;
    public String atrasadoWarning;
    public String atrasadoMinWarning;
    public String porPartirWarning;
    public String programadoWarning;
    public ProgressBar progressBar;
    /**
     * The PROGRESSO extra parsed as an integer and written to the progress bar; it is boxed but
     * always set from parseInt, so it is non-null after onCreate.
     */
    public Integer progressValue;

    public LinearLayout layoutRotacao;

    public ListView rotacoesListView;
    public ListView comboiosListView;
    /**
     * Backing lists that the two ArrayAdapters display directly. The child listeners append to
     * them and re-sort them in place, so they must never be replaced by another list instance
     * while the adapters hold them.
     */
    public ArrayList<String> rotacoesList = new ArrayList<>();
    public ArrayList<String> comboiosList = new ArrayList<>();
    public ArrayAdapter<String> rotacoesAdapter;
    public ArrayAdapter<String> comboiosAdapter;

    public ImageView imageView;
    /**
     * Written once in onCreate before the photo download starts and read again by the image's
     * click handler, so a tap opens the same address the picture was fetched from.
     */
    public String photoUrl = "";

    /**
     * Divider pairs per section: 1/2 for the rotation section, 3/4 for the train section, 5/6 for
     * the list section. The odd one is shown while its section is open and the even one while it
     * is closed, so exactly one of each pair is visible after a toggle.
     */
    public View dividerRotacao1;
    public View dividerRotacao2;
    public View dividerRotacao3;
    public View dividerRotacao4;
    public View dividerRotacao5;
    public View dividerRotacao6;

    /**
     * Run fields, starting empty and replaced by Intent extras in onCreate. rotacao, nrComboio and
     * data also become database path segments, and origem/destino drive abbreviateStations.
     */
    public String rotacao = "";
    public String nrComboio = "";
    public String origem = "";
    public String destino = "";
    public String progresso = "";
    public String horaOrigem = "";
    public String horaDestino = "";
    public String operador = "";
    public String estado = "";
    public String data = "";
    public String contribuidor = "";

    /**
     * References kept so onDestroy can detach the matching listeners. estadoQuery and
     * notificationsQuery only get single-value reads, which the database client detaches on its
     * own after one callback.
     */
    public DatabaseReference rotacoesListQuery;
    public DatabaseReference comboiosListQuery;
    public DatabaseReference rotacaoDadosQuery;
    public DatabaseReference estadoQuery;
    public DatabaseReference notificationsQuery;
    // the listeners this screen keeps, removed again when it closes
    public ValueEventListener rotacaoDadosListener;
    public ChildEventListener rotacoesListener, comboiosListener;

    /**
     * SetTextI18n is suppressed because several views receive text built by string concatenation,
     * such as the year line and the followers notice.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotacao_details);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle("Rotação");
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        // All labels are resolved here, before any callback can fire, because the status colouring
        // below and the database callbacks concatenate or search them.
        comboioLabel = getString(R.string.appstring_rotacao_comboio);
        anosLabel = getString(R.string.appstring_rotacao_anos);
        esteComboioLabel = getString(R.string.appstring_text_estecomboio);
        utilizadoresLabel = getString(R.string.appstring_text_utilizadores);
        suprimidoWarning = getString(R.string.appstring_warning_suprimido);
        chegouWarning = getString(R.string.appstring_warning_chegou);
        programadoWarning = getString(R.string.appstring_warning_programado);
        getString(R.string.appstring_warning_atabelanaograficado);
        getString(R.string.appstring_warning_partiu);
        atabelaWarning = getString(R.string.appstring_warning_atabela);
        atabelaMinWarning = getString(R.string.appstring_warning_atabelamin);
        atrasadoWarning = getString(R.string.appstring_warning_atrasado);
        atrasadoMinWarning = getString(R.string.appstring_warning_atrasadomin);
        porPartirWarning = getString(R.string.appstring_warning_porpartir);

        // The lists are still empty at this point, so this only sets up the adapters. The
        // descending order that the user sees is reapplied each time a child arrives.
        Collections.sort(rotacoesList);
        Collections.reverse(rotacoesList);
        rotacoesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rotacoesList);

        Collections.sort(comboiosList);
        Collections.reverse(comboiosList);
        comboiosAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, comboiosList);

        imageView = findViewById(R.id.imagerotacaodetails01);

        rotacoesListView = findViewById(R.id.rotacaodetailsListView01);
        rotacoesListView.setAdapter(rotacoesAdapter);

        comboiosListView = findViewById(R.id.rotacaodetailsListView02);
        comboiosListView.setAdapter(comboiosAdapter);

        rotacoesEmptyText = findViewById(R.id.rotacaodetailsTextView01);
        comboiosEmptyText = findViewById(R.id.rotacaodetailsTextView02);
        listaSectionHeader = findViewById(R.id.rotacaodetailsTextView03);
        comboioSectionHeader = findViewById(R.id.rotacaodetailsTextView04);
        origemText = findViewById(R.id.rotacaodetailsTextView05);
        destinoText = findViewById(R.id.rotacaodetailsTextView06);
        horaOrigemText = findViewById(R.id.rotacaodetailsTextView07);
        horaDestinoText = findViewById(R.id.rotacaodetailsTextView08);
        rotacaoSectionHeader = findViewById(R.id.rotacaodetailsTextView09);
        uicText = findViewById(R.id.rotacaodetailsTextView10);
        errorText = findViewById(R.id.rotacaodetailsTextView11);
        // The error line stays hidden until the unit-data listener finds a record without uic and
        // year.
        errorText.setVisibility(View.GONE);
        origemAbbrevText = findViewById(R.id.rotacaodetailsTextView12);
        destinoAbbrevText = findViewById(R.id.rotacaodetailsTextView13);
        estadoText = findViewById(R.id.rotacaodetailsTextView14);
        // A marquee only scrolls while the TextView is selected, so setSelected(true) is what
        // starts the long status text moving. The same pair is used on the notice text further
        // down.
        estadoText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        estadoText.setSelected(true);
        anoText = findViewById(R.id.rotacaodetailsTextView15);
        progressBar = findViewById(R.id.progressBarrotacaodetails01);

        // Unit data starts hidden; the rotacaodados listener shows it only when a record with both
        // uic and year exists.
        layoutDetails01 = findViewById(R.id.lnrotacaodetails01);
        layoutDetails01.setVisibility(View.GONE);

        layoutDetails09 = findViewById(R.id.lnrotacaodetails09);
        layoutDetails09.setVisibility(View.VISIBLE);

        layoutDetails04 = findViewById(R.id.lnrotacaodetails04);
        layoutDetails04.setVisibility(View.VISIBLE);

        layoutDetails03 = findViewById(R.id.lnrotacaodetails03);
        layoutDetails03.setVisibility(View.VISIBLE);

        layoutDetails02 = findViewById(R.id.lnrotacaodetails02);
        layoutDetails02.setVisibility(View.GONE);

        // The status notice is hidden by default and shown only when the estados read returns a
        // value other than "default". Tapping it hides it again for the rest of this screen's
        // life.
        estadoNotificationText = findViewById(R.id.rotacaodetailsTextView19);
        estadoNotificationText.setVisibility(View.GONE);

        estadoNotificationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                estadoNotificationText.setVisibility(View.GONE);
            }
        });

        estadoNotificationText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        estadoNotificationText.setSelected(true);

        // The followers notice follows the same pattern: hidden until the count read decides to
        // show it, and dismissed with a single tap.
        followersNotificationText = findViewById(R.id.rotacaodetailsTextView20);
        followersNotificationText.setVisibility(View.GONE);

        followersNotificationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followersNotificationText.setVisibility(View.GONE);
            }
        });

        followersNotificationText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        followersNotificationText.setSelected(true);

        layoutRotacao = findViewById(R.id.lnrotacao01);

        estadoTitleText = findViewById(R.id.textrotacao01);
        rotacaoValueText = findViewById(R.id.textrotacao02);
        contribuidorText = findViewById(R.id.textrotacao03);

        dividerRotacao1 = findViewById(R.id.viewrotacao01);
        dividerRotacao2 = findViewById(R.id.viewrotacao02);
        dividerRotacao3 = findViewById(R.id.viewrotacao03);
        dividerRotacao4 = findViewById(R.id.viewrotacao04);
        dividerRotacao5 = findViewById(R.id.viewrotacao05);
        dividerRotacao6 = findViewById(R.id.viewrotacao06);

        // Collapses or expands the rotation section. For example, the first tap on an open section
        // sets the flag to 0, hides layoutDetails09 and divider 1, shows divider 2 and switches
        // the icon to "add". A second tap reverses every one of those steps.
        rotacaoSectionHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotacaoSectionExpanded == 1) {
                    layoutDetails09.setVisibility(View.GONE);
                    rotacaoSectionExpanded = 0;
                    dividerRotacao1.setVisibility(View.GONE);
                    dividerRotacao2.setVisibility(View.VISIBLE);

                    rotacaoSectionHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_add_24, 0, 0, 0);

                } else {
                    layoutDetails09.setVisibility(View.VISIBLE);
                    rotacaoSectionExpanded = 1;
                    dividerRotacao1.setVisibility(View.VISIBLE);
                    dividerRotacao2.setVisibility(View.GONE);

                    rotacaoSectionHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_remove_24, 0, 0, 0);

                }
            }
        });

        // Same toggle for the train section, using layoutDetails04 and dividers 3/4.
        comboioSectionHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comboioSectionExpanded == 1) {
                    layoutDetails04.setVisibility(View.GONE);
                    comboioSectionExpanded = 0;
                    dividerRotacao3.setVisibility(View.GONE);
                    dividerRotacao4.setVisibility(View.VISIBLE);

                    comboioSectionHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_add_24, 0, 0, 0);

                } else {
                    layoutDetails04.setVisibility(View.VISIBLE);
                    comboioSectionExpanded = 1;
                    dividerRotacao3.setVisibility(View.VISIBLE);
                    dividerRotacao4.setVisibility(View.GONE);

                    comboioSectionHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_remove_24, 0, 0, 0);

                }
            }
        });

        // Same toggle for the list section, using layoutDetails03 and dividers 5/6.
        listaSectionHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listaSectionExpanded == 1) {
                    layoutDetails03.setVisibility(View.GONE);
                    listaSectionExpanded = 0;
                    dividerRotacao5.setVisibility(View.GONE);
                    dividerRotacao6.setVisibility(View.VISIBLE);

                    listaSectionHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_add_24, 0, 0, 0);

                } else {
                    layoutDetails03.setVisibility(View.VISIBLE);
                    listaSectionExpanded = 1;
                    dividerRotacao5.setVisibility(View.VISIBLE);
                    dividerRotacao6.setVisibility(View.GONE);

                    listaSectionHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_remove_24, 0, 0, 0);

                }
            }
        });

        // All eleven extras are read by key. getStringExtra returns null for a missing key and
        // replaces the "" default, so callers must supply each one: PROGRESSO is parsed as an
        // integer below, and DATA and NRDOCOMBOIO become database child keys.
        Intent i = getIntent();
        if (i != null) {
            try {
                rotacao = i.getStringExtra("ROTACAO");
                nrComboio = i.getStringExtra("NRDOCOMBOIO");
                origem = i.getStringExtra("ORIGEM");
                destino = i.getStringExtra("DESTINO");
                progresso = i.getStringExtra("PROGRESSO");
                horaOrigem = i.getStringExtra("HORAORIGEM");
                horaDestino = i.getStringExtra("HORADESTINO");
                operador = i.getStringExtra("OPERADOR");
                estado = i.getStringExtra("ESTADO");
                data = i.getStringExtra("DATA");
                contribuidor = i.getStringExtra("CONTRIBUIDOR");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The subtitle is built as label, train number and operator in parentheses. For example,
        // train 123 with operator "X" shows "<comboioLabel> 123 (X)".
        toolbar.setSubtitle(comboioLabel + " " + nrComboio + " " + "(" + operador + ")");

        // append keeps the header's layout text and adds the rotation or train number after a
        // space, so the header reads "<layout title> <rotacao>".
        listaSectionHeader.append(" " + rotacao);
        comboioSectionHeader.append(" " + nrComboio);
        origemText.setText(origem);
        destinoText.setText(destino);
        horaOrigemText.setText(horaOrigem);
        horaDestinoText.setText(horaDestino);
        rotacaoSectionHeader.append(" " + rotacao);
        // PROGRESSO must be a whole-number string. For example, "45" sets the bar to 45 within its
        // configured maximum.
        progressValue = Integer.parseInt(progresso);
        progressBar.setProgress(progressValue);
        // "N.D." is the placeholder that abbreviateStations overwrites only for station names it
        // recognizes exactly.
        origemAbbrevText.setText("N.D.");
        destinoAbbrevText.setText("N.D.");
        estadoText.setText(estado);
        rotacaoValueText.setText(rotacao);
        contribuidorText.setText(contribuidor);


        // The path is estados/<data>/<nrComboio>. It is read once, so a notice that changes later
        // does not update this screen.
        estadoQuery = FirebaseDatabase.getInstance()
                .getReference("estados")
                .child(data)
                .child(nrComboio);

        estadoQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    String notificationValue = dataSnapshot.getValue(String.class);
                    // The string "default" is the stored value for "no notice". Any other text is
                    // shown as-is in the scrolling notice.
                    if (notificationValue.equals("default")) {
                        estadoNotificationText.setVisibility(View.GONE);
                    } else {
                        estadoNotificationText.setText(notificationValue);
                        estadoNotificationText.setVisibility(View.VISIBLE);
                    }

                } else {
                    estadoNotificationText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // The path is contadornotificacoesnovo/<data>/<nrComboio>. It is read once and expected to
        // hold an integer count.
        notificationsQuery = FirebaseDatabase.getInstance()
                .getReference("contadornotificacoesnovo")
                .child(data)
                .child(nrComboio);

        notificationsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    Integer notificationValue = dataSnapshot.getValue(Integer.class);
                    dataSnapshot.getValue().toString();

                    // A count below 1, or a missing node, hides the notice. When nrComboio and
                    // data both equal TrainService's current train number and date, the count must
                    // reach 2 before it shows; for any other train or date, 1 is enough. For
                    // example, a count of 1 on the same train and date stays hidden, while a count
                    // of 1 for another train shows "<esteComboioLabel> 1 <utilizadoresLabel>".
                    if (notificationValue >= 1) {
                        if (!nrComboio.equals(TrainService.currentTrainNumber) || !data.equals(TrainService.currentDate)) {
                            followersNotificationText.setText(esteComboioLabel + " " + notificationValue + " " + utilizadoresLabel);
                            followersNotificationText.setVisibility(View.VISIBLE);

                        } else if (notificationValue >= 2) {
                            followersNotificationText.setText(esteComboioLabel + " " + notificationValue + " " + utilizadoresLabel);
                            followersNotificationText.setVisibility(View.VISIBLE);

                        } else {
                            followersNotificationText.setVisibility(View.GONE);
                        }

                    } else {
                        followersNotificationText.setVisibility(View.GONE);
                    }

                } else {
                    followersNotificationText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // The status colouring tests run in this fixed order, and a later match overwrites the
        // background and text colours set by an earlier one. For example, text containing both a
        // delay warning and "Fonte" ends with the plain reg_layer_style, because the "Fonte" test
        // runs last.
        if (estadoText.getText().toString().contains(atabelaMinWarning) || estadoText.getText().toString().contains(atabelaWarning)) {
            layoutRotacao.setBackgroundResource(R.drawable.reg_layer_style_verde);
            estadoText.setTextColor(Color.BLACK);
            estadoTitleText.setTextColor(Color.BLACK);
        }

        if (estadoText.getText().toString().contains(suprimidoWarning)) {
            layoutRotacao.setBackgroundResource(R.drawable.reg_layer_style_vermelho);
            estadoText.setTextColor(Color.WHITE);
            estadoTitleText.setTextColor(Color.WHITE);
        }

        if (estadoText.getText().toString().contains(atrasadoWarning) || estadoText.getText().toString().contains(atrasadoMinWarning) || estadoText.getText().toString().contains(porPartirWarning)) {
            layoutRotacao.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
            estadoText.setTextColor(Color.BLACK);
            estadoTitleText.setTextColor(Color.BLACK);
        }

        if (estadoText.getText().toString().contains(programadoWarning)) {
            layoutRotacao.setBackgroundResource(R.drawable.reg_layer_style_cinzento);
            estadoText.setTextColor(Color.BLACK);
            estadoTitleText.setTextColor(Color.BLACK);
        }

        // "Realizado" is matched as fixed text, not as a localized resource, so it takes effect in
        // every locale alongside the localized chegouWarning.
        if (estadoText.getText().toString().contains("Realizado") || estadoText.getText().toString().contains(chegouWarning)) {
            layoutRotacao.setBackgroundResource(R.drawable.reg_layer_style_preto);
            estadoText.setTextColor(Color.WHITE);
            estadoTitleText.setTextColor(Color.WHITE);
        }

        if (estadoText.getText().toString().contains("Fonte")) {
            layoutRotacao.setBackgroundResource(R.drawable.reg_layer_style);
            estadoText.setTextColor(Color.BLACK);
            estadoTitleText.setTextColor(Color.BLACK);
        }


        // Runs after origem/destino have been read and "N.D." has been set, so unmatched names
        // keep the placeholder.
        abbreviateStations();


        // A row in the train list is split at its first newline, and the first part is passed on
        // as the date. The train number is always this screen's nrComboio, because every entry
        // comes from this train's own list. For example, a row "D\nrest" opens
        // TrainDetailsActivity with NRCOMBOIO=nrComboio and DATACOMBOIO="D".
        comboiosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                String[] rowParts = ((TextView) view).getText().toString().split("\n", 2);

                String comboioId = nrComboio;
                String comboioData = rowParts[0];

                Intent i = new Intent(RotacaoDetailsActivity.this, TrainDetailsActivity.class);
                i.putExtra("NRCOMBOIO", comboioId);
                i.putExtra("DATACOMBOIO", comboioData);

                startActivity(i);
            }
        });


        // A row in the rotation list must have a date on its first line and a second line that
        // starts with the train number followed by a space. For example, "D\n456 A - B" gives
        // DATACOMBOIO="D" and NRCOMBOIO="456". A row without a newline has no rowParts[1], and
        // indexing it throws.
        rotacoesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                String[] rowParts = ((TextView) view).getText().toString().split("\n", 2);

                String comboioData = rowParts[0];
                String[] comboioParts = rowParts[1].split(" ", 2);
                String comboioId = comboioParts[0];

                Intent i = new Intent(RotacaoDetailsActivity.this, TrainDetailsActivity.class);
                i.putExtra("NRCOMBOIO", comboioId);
                i.putExtra("DATACOMBOIO", comboioData);

                startActivity(i);
            }
        });



        String rotacaoId = rotacao;
        // find() takes the first "592." followed by three digits anywhere in the text. For
        // example, "UTD 592.012 x" gives the key "592012". A rotation without that pattern is used
        // as the key unchanged.
        Pattern pattern = Pattern.compile("(592\\.\\d{3})");
        Matcher matcher = pattern.matcher(rotacao);
        if (matcher.find()) {

            // Database keys use 592.xxx ids without the dot
            rotacaoId = matcher.group(1);
            rotacaoId = rotacaoId.replace(".", "");
        }

        // The path is rotacaodados/<rotacaoId>. The same key is used again for the rotation list
        // below, so both stay consistent with the normalization above.
        rotacaoDadosQuery = FirebaseDatabase.getInstance()
                .getReference("rotacaodados")
                .child(rotacaoId);

        // A persistent listener: it fires once with the current data and again on every change,
        // until onDestroy removes it.
        rotacaoDadosListener = rotacaoDadosQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // saving a rotation gives a unit a record with only its last-seen values, no uic and year
                if (dataSnapshot.hasChild("uic") && dataSnapshot.hasChild("ano")) {

                    // toString accepts either numeric or string values stored under uic and ano.
                    // ano must still parse as an integer in the next step.
                    String uicValue = dataSnapshot.child("uic").getValue().toString();
                    String anoValue = dataSnapshot.child("ano").getValue().toString();
                    uicText.setText(uicValue);


                    // The current year is formatted from the device clock in the default locale.
                    // The shown gap is simply the current year minus the stored year, so a unit
                    // dated 25 years back shows "<ano> (25 <anosLabel>)", and a future year would
                    // give a negative number.
                    Calendar now = Calendar.getInstance();
                    now.setTime(new Date());
                    Date data = now.getTime();
                    String anoLocal = new SimpleDateFormat("yyyy", Locale.getDefault()).format(data);
                    int anoAtual = Integer.parseInt(anoLocal);
                    int anoSelecionado = Integer.parseInt(anoValue);
                    int deltaAnos = (anoAtual - anoSelecionado);


                    anoText.setText(anoSelecionado + " (" + deltaAnos + " " + anosLabel + ")");

                    // On success both unit containers appear and the error line hides. On failure
                    // only layoutDetails01 is hidden, so layoutDetails02 keeps whatever visibility
                    // it already had.
                    layoutDetails02.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.GONE);
                    layoutDetails01.setVisibility(View.VISIBLE);

                }  else {
                    errorText.setVisibility(View.VISIBLE);
                    layoutDetails01.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        //Trains with this Rotacao
        rotacoesListQuery = FirebaseDatabase.getInstance()
                .getReference("rotacoeslista")
                .child(rotacaoId);

        // Each child under rotacoeslista/<rotacaoId> is read as a string and appended. The list is
        // then sorted and reversed, which gives descending string order, not numeric order: "9..."
        // comes before "10...". The empty-text label hides as soon as the first child is added.
        rotacoesListener = rotacoesListQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.exists()) {
                    String rotacaoValue = dataSnapshot.getValue(String.class);

                    rotacoesList.add(rotacaoValue);
                    rotacoesAdapter.notifyDataSetChanged();
                    rotacoesEmptyText.setVisibility(View.GONE);

                    Collections.sort(rotacoesList);
                    Collections.reverse(rotacoesList);

                    rotacoesListView.setVisibility(View.VISIBLE);
                    if (rotacoesList.isEmpty()) {
                        rotacoesListView.setVisibility(View.GONE);
                    }
                    if (rotacoesAdapter.isEmpty()) {
                        rotacoesListView.setVisibility(View.GONE);
                    }
                    if (rotacoesList.equals(null)) {
                        rotacoesListView.setVisibility(View.GONE);
                    }
                    if (rotacoesAdapter.equals(null)) {
                        rotacoesListView.setVisibility(View.GONE);
                    }
                } else {
                    rotacoesListView.setVisibility(View.GONE);
                }
            }

            // Changed, moved and removed children have no effect here, so entries already added
            // stay as first read until the screen is recreated.
            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {
                dataSnapshot.exists();
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String s) {
                dataSnapshot.exists();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                dataSnapshot.exists();
            }
        });

        // Children of comboioslista/<nrComboio> fill the second list the same way: appended as
        // strings, kept in descending string order, and hiding the empty label on the first one.
        comboiosListQuery = FirebaseDatabase.getInstance()
                .getReference("comboioslista")
                .child(nrComboio);

        comboiosListener = comboiosListQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.exists()) {
                    String comboioValue = dataSnapshot.getValue(String.class);

                    comboiosList.add(comboioValue);
                    comboiosAdapter.notifyDataSetChanged();
                    comboiosEmptyText.setVisibility(View.GONE);

                    Collections.sort(comboiosList);
                    Collections.reverse(comboiosList);

                    comboiosListView.setVisibility(View.VISIBLE);
                    if (comboiosList.isEmpty()) {
                        comboiosListView.setVisibility(View.GONE);
                    }
                    if (comboiosAdapter.isEmpty()) {
                        comboiosListView.setVisibility(View.GONE);
                    }
                    if (comboiosList.equals(null)) {
                        comboiosListView.setVisibility(View.GONE);
                    }
                    if (comboiosAdapter.equals(null)) {
                        comboiosListView.setVisibility(View.GONE);
                    }
                } else {
                    comboiosListView.setVisibility(View.GONE);
                }
            }

            // Like the rotation list, the train list only reacts to added children.
            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {
                dataSnapshot.exists();
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String s) {
                dataSnapshot.exists();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                dataSnapshot.exists();
            }
        });

        // The photo query's alt parameter is chosen by the first matching prefix, so branch order
        // matters. "592.2" is tested before "592.0", and "155" combined with an operator
        // containing "CP" is caught before the "15" branches that need other operator names. A
        // rotation starting with "35", "14", "15", "56" or "50" whose operator matches none of its
        // tests falls to the final branch, which sends no alt parameter at all.
        if (rotacao.startsWith("592.2")) {

            // Every branch builds the same query shape,
            // t1=<rotacao>&t2=portugal&alt=<value>&w=640, with rotacao inserted as-is, and then
            // starts a separate download task.
            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=592.2&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});
        } else if (rotacao.startsWith("592.0")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=592&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});
        } else if (rotacao.startsWith("22")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=2240&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("23")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=2300&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("24")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=2400&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("963")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=9630&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("04")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=0450&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("03")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=0350&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("32")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=3250&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("35") && operador.contains("CP")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=cp3500&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("35") && operador.contains("FERTAGUS")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=fertagus3500&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("190")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=1900&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("14") && operador.contains("CP")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=cp1400&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("14") && operador.contains("MEDWAY")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=medway1400&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("14") && operador.contains("TAKARGO")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=takargo1400&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("155") && operador.contains("CP")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=cp1550&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("15") && operador.contains("TAKARGO")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=takargo1550&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("15") && operador.contains("CAPTRAIN")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=captrain1550&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("34")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=3400&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("26")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=2600&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("56") && operador.contains("CP")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=cp5600&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("56") && operador.contains("MEDWAY")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=medway5600&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("600")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=6000&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("50") && operador.contains("MEDWAY")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=medway5000&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("50") && operador.contains("TAKARGO")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=takargo5000&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("50") && operador.contains("CONTINENTAL")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=continentalrail5000&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("40")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=cp4000&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else if (rotacao.startsWith("47")) {

            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&alt=4700&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        } else {

            // The fallback has no alt parameter, so only t1, t2 and the 640 width are sent.
            photoUrl = "https://api.photrain.net/photos/featured?t1=" + rotacao + "&t2=portugal&w=640";

            PhotoDownloadTask task = new PhotoDownloadTask(imageView);
            task.execute(new String[]{photoUrl});

        }

        // Tapping the photo sends photoUrl to whatever app handles ACTION_VIEW for that address,
        // usually a browser.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webPage = Uri.parse(photoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                startActivity(intent);
            }
        });
    }

    // the listeners this screen keeps stop when it closes
    @Override
    public void onDestroy() {
        // Only the three persistent listeners are removed here, because the two single-value reads
        // detach themselves. All three references are assigned in onCreate, so this relies on
        // onCreate having reached the end of its listener setup.
        super.onDestroy();
        rotacaoDadosQuery.removeEventListener(rotacaoDadosListener);
        rotacoesListQuery.removeEventListener(rotacoesListener);
        comboiosListQuery.removeEventListener(comboiosListener);
    }

    /**
     * Maps origem and destino to short station codes by exact, case- and accent-sensitive string
     * equality, writing into the two abbreviation views. Each name is checked by its own
     * independent if, so both ends are resolved in the same pass, and any name not listed keeps
     * "N.D.". origem and destino must be non-null, because equals is called on them.
     */
    public final void abbreviateStations() {
        if (origem.equals("ABRANTES")) {
            origemAbbrevText.setText("ABR");
        }

        if (destino.equals("ABRANTES")) {
            destinoAbbrevText.setText("ABR");
        }

        if (origem.equals("ALBERG. DOZE")) {
            origemAbbrevText.setText("ADO");
        }

        if (destino.equals("ALBERG. DOZE")) {
            destinoAbbrevText.setText("ADO");
        }

        if (origem.equals("ALBUFEIRA")) {
            origemAbbrevText.setText("ALB");
        }

        if (destino.equals("ALBUFEIRA")) {
            destinoAbbrevText.setText("ALB");
        }

        if (origem.equals("ALCÂNTARA-TERRA")) {
            origemAbbrevText.setText("ATE");
        }

        if (destino.equals("ALCÂNTARA-TERRA")) {
            destinoAbbrevText.setText("ATE");
        }

        if (origem.equals("ALFARELOS")) {
            origemAbbrevText.setText("ALF");
        }

        if (destino.equals("ALFARELOS")) {
            destinoAbbrevText.setText("ALF");
        }

        if (origem.equals("ALVERCA")) {
            origemAbbrevText.setText("ACA");
        }

        if (destino.equals("ALVERCA")) {
            destinoAbbrevText.setText("ACA");
        }

        if (origem.equals("AVEIRO")) {
            origemAbbrevText.setText("AVO");
        }

        if (destino.equals("AVEIRO")) {
            destinoAbbrevText.setText("AVO");
        }

        if (origem.equals("AVEIRO-VOUGA")) {
            origemAbbrevText.setText("AVV");
        }

        if (destino.equals("AVEIRO-VOUGA")) {
            destinoAbbrevText.setText("AVV");
        }

        if (origem.equals("AZAMBUJA")) {
            origemAbbrevText.setText("AZA");
        }

        if (destino.equals("AZAMBUJA")) {
            destinoAbbrevText.setText("AZA");
        }

        if (origem.equals("BARCELOS")) {
            origemAbbrevText.setText("BOS");
        }

        if (destino.equals("BARCELOS")) {
            destinoAbbrevText.setText("BOS");
        }

        if (origem.equals("BARREIRO")) {
            origemAbbrevText.setText("BAO");
        }

        if (destino.equals("BARREIRO")) {
            destinoAbbrevText.setText("BAO");
        }

        if (origem.equals("BEJA")) {
            origemAbbrevText.setText("BEJ");
        }

        if (destino.equals("BEJA")) {
            destinoAbbrevText.setText("BEJ");
        }

        if (origem.equals("BRAGA")) {
            origemAbbrevText.setText("BRA");
        }

        if (destino.equals("BRAGA")) {
            destinoAbbrevText.setText("BRA");
        }

        if (origem.equals("CAIS DO SODRÉ")) {
            origemAbbrevText.setText("CSO");
        }

        if (destino.equals("CAIS DO SODRÉ")) {
            destinoAbbrevText.setText("CSO");
        }

        if (origem.equals("CALDAS DA RAINHA")) {
            origemAbbrevText.setText("CRA");
        }

        if (destino.equals("CALDAS DA RAINHA")) {
            destinoAbbrevText.setText("CRA");
        }

        if (origem.equals("CASA BRANCA")) {
            origemAbbrevText.setText("CBR");
        }

        if (destino.equals("CASA BRANCA")) {
            destinoAbbrevText.setText("CBR");
        }

        if (origem.equals("CASCAIS")) {
            origemAbbrevText.setText("CIS");
        }

        if (destino.equals("CASCAIS")) {
            destinoAbbrevText.setText("CIS");
        }

        if (origem.equals("CASTELO BRANCO")) {
            origemAbbrevText.setText("CBO");
        }

        if (destino.equals("CASTELO BRANCO")) {
            destinoAbbrevText.setText("CBO");
        }

        if (origem.equals("COIMBRA")) {
            origemAbbrevText.setText("COI");
        }

        if (destino.equals("COIMBRA")) {
            destinoAbbrevText.setText("COI");
        }

        // equals is exact, so "COIMBRA" and "COIMBRA-B" are told apart: "COIMBRA" gives COI and
        // "COIMBRA-B" gives COB, with no prefix matching involved.
        if (origem.equals("COIMBRA-B")) {
            origemAbbrevText.setText("COB");
        }

        if (destino.equals("COIMBRA-B")) {
            destinoAbbrevText.setText("COB");
        }

        if (origem.equals("COINA")) {
            origemAbbrevText.setText("CIN");
        }

        if (destino.equals("COINA")) {
            destinoAbbrevText.setText("CIN");
        }

        if (origem.equals("COMPL. COINA")) {
            origemAbbrevText.setText("CCN");
        }

        if (destino.equals("COMPL. COINA")) {
            destinoAbbrevText.setText("CCN");
        }

        if (origem.equals("COVILHÃ")) {
            origemAbbrevText.setText("COA");
        }

        if (destino.equals("COVILHÃ")) {
            destinoAbbrevText.setText("COA");
        }

        if (origem.equals("CONTUMIL")) {
            origemAbbrevText.setText("COL");
        }

        if (destino.equals("CONTUMIL")) {
            destinoAbbrevText.setText("COL");
        }

        if (origem.equals("COVELINHAS")) {
            origemAbbrevText.setText("CVS");
        }

        if (destino.equals("COVELINHAS")) {
            destinoAbbrevText.setText("CVS");
        }

        if (origem.equals("ELVAS")) {
            origemAbbrevText.setText("ELV");
        }

        if (destino.equals("ELVAS")) {
            destinoAbbrevText.setText("ELV");
        }

        // The "-FR" suffix variant gets its own code, ELF, separate from plain "ELVAS", which
        // gives ELV.
        if (origem.equals("ELVAS-FR")) {
            origemAbbrevText.setText("ELF");
        }

        if (destino.equals("ELVAS-FR")) {
            destinoAbbrevText.setText("ELF");
        }

        if (origem.equals("ENTRONCAMENTO")) {
            origemAbbrevText.setText("ENT");
        }

        if (destino.equals("ENTRONCAMENTO")) {
            destinoAbbrevText.setText("ENT");
        }

        if (origem.equals("ESPINHO-VOUGA")) {
            origemAbbrevText.setText("ESV");
        }

        if (destino.equals("ESPINHO-VOUGA")) {
            destinoAbbrevText.setText("ESV");
        }

        if (origem.equals("ERMESINDE")) {
            origemAbbrevText.setText("ERM");
        }

        if (destino.equals("ERMESINDE")) {
            destinoAbbrevText.setText("ERM");
        }

        if (origem.equals("ÉVORA")) {
            origemAbbrevText.setText("EVO");
        }

        if (destino.equals("ÉVORA")) {
            destinoAbbrevText.setText("EVO");
        }

        if (origem.equals("FAMALICÃO")) {
            origemAbbrevText.setText("FAM");
        }

        if (destino.equals("FAMALICÃO")) {
            destinoAbbrevText.setText("FAM");
        }

        if (origem.equals("FARO")) {
            origemAbbrevText.setText("FAR");
        }

        if (destino.equals("FARO")) {
            destinoAbbrevText.setText("FAR");
        }

        if (origem.equals("FIGUEIRA DA FOZ")) {
            origemAbbrevText.setText("FFO");
        }

        if (destino.equals("FIGUEIRA DA FOZ")) {
            destinoAbbrevText.setText("FFO");
        }

        if (origem.equals("FUNCHEIRA")) {
            origemAbbrevText.setText("FUN");
        }

        if (destino.equals("FUNCHEIRA")) {
            destinoAbbrevText.setText("FUN");
        }

        if (origem.equals("GAIA-DEVESAS")) {
            origemAbbrevText.setText("GAI");
        }

        if (destino.equals("GAIA-DEVESAS")) {
            destinoAbbrevText.setText("GAI");
        }

        if (origem.equals("GODIM")) {
            origemAbbrevText.setText("GOD");
        }

        if (destino.equals("GODIM")) {
            destinoAbbrevText.setText("GOD");
        }

        if (origem.equals("GUARDA")) {
            origemAbbrevText.setText("GUA");
        }

        if (destino.equals("GUARDA")) {
            destinoAbbrevText.setText("GUA");
        }

        if (origem.equals("GUIMARÃES")) {
            origemAbbrevText.setText("GUS");
        }

        if (destino.equals("GUIMARÃES")) {
            destinoAbbrevText.setText("GUS");
        }

        if (origem.equals("LAGOS")) {
            origemAbbrevText.setText("LAG");
        }

        if (destino.equals("LAGOS")) {
            destinoAbbrevText.setText("LAG");
        }

        if (origem.equals("LAMAROSA")) {
            origemAbbrevText.setText("LAM");
        }

        if (destino.equals("LAMAROSA")) {
            destinoAbbrevText.setText("LAM");
        }

        if (origem.equals("LEÇA BALIO")) {
            origemAbbrevText.setText("LBA");
        }

        if (destino.equals("LEÇA BALIO")) {
            destinoAbbrevText.setText("LBA");
        }

        if (origem.equals("LEIXÕES")) {
            origemAbbrevText.setText("LES");
        }

        if (destino.equals("LEIXÕES")) {
            destinoAbbrevText.setText("LES");
        }

        if (origem.equals("LISBOA-ORIENTE")) {
            origemAbbrevText.setText("ORI");
        }

        if (destino.equals("LISBOA-ORIENTE")) {
            destinoAbbrevText.setText("ORI");
        }

        if (origem.equals("LISBOA-APOLÓNIA")) {
            origemAbbrevText.setText("LSA");
        }

        if (destino.equals("LISBOA-APOLÓNIA")) {
            destinoAbbrevText.setText("LSA");
        }

        if (origem.equals("LOULÉ")) {
            origemAbbrevText.setText("LOU");
        }

        if (destino.equals("LOULÉ")) {
            destinoAbbrevText.setText("LOU");
        }

        if (origem.equals("LOURIÇAL")) {
            origemAbbrevText.setText("LOL");
        }

        if (destino.equals("LOURIÇAL")) {
            destinoAbbrevText.setText("LOL");
        }

        if (origem.equals("MALVEIRA")) {
            origemAbbrevText.setText("MAL");
        }

        if (destino.equals("MALVEIRA")) {
            destinoAbbrevText.setText("MAL");
        }

        if (origem.equals("MANGUALDE")) {
            origemAbbrevText.setText("MAN");
        }

        if (destino.equals("MANGUALDE")) {
            destinoAbbrevText.setText("MAN");
        }

        if (origem.equals("MARCO CANAVESES")) {
            origemAbbrevText.setText("MCS");
        }

        if (destino.equals("MARCO CANAVESES")) {
            destinoAbbrevText.setText("MCS");
        }

        if (origem.equals("MARINHA DAS ONDAS")) {
            origemAbbrevText.setText("MAO");
        }

        if (destino.equals("MARINHA DAS ONDAS")) {
            destinoAbbrevText.setText("MAO");
        }

        if (origem.equals("MELEÇAS")) {
            origemAbbrevText.setText("MEL");
        }

        if (destino.equals("MELEÇAS")) {
            destinoAbbrevText.setText("MEL");
        }

        if (origem.equals("NELAS")) {
            origemAbbrevText.setText("NEL");
        }

        if (destino.equals("NELAS")) {
            destinoAbbrevText.setText("NEL");
        }

        if (origem.equals("NINE")) {
            origemAbbrevText.setText("NIN");
        }

        if (destino.equals("NINE")) {
            destinoAbbrevText.setText("NIN");
        }

        if (origem.equals("MNEVES CORVO")) {
            origemAbbrevText.setText("MNC");
        }

        if (destino.equals("MNEVES CORVO")) {
            destinoAbbrevText.setText("MNC");
        }

        if (origem.equals("OEIRAS")) {
            origemAbbrevText.setText("OEI");
        }

        if (destino.equals("OEIRAS")) {
            destinoAbbrevText.setText("OEI");
        }

        if (origem.equals("OLHÃO")) {
            origemAbbrevText.setText("OLH");
        }

        if (destino.equals("OLHÃO")) {
            destinoAbbrevText.setText("OLH");
        }

        if (origem.equals("OLIV. AZEMÉIS")) {
            origemAbbrevText.setText("OAZ");
        }

        if (destino.equals("OLIV. AZEMÉIS")) {
            destinoAbbrevText.setText("OAZ");
        }

        if (origem.equals("OVAR")) {
            origemAbbrevText.setText("OVA");
        }

        if (destino.equals("OVAR")) {
            destinoAbbrevText.setText("OVA");
        }

        if (origem.equals("PAMPILHOSA")) {
            origemAbbrevText.setText("PAM");
        }

        if (destino.equals("PAMPILHOSA")) {
            destinoAbbrevText.setText("PAM");
        }

        if (origem.equals("PENALVA")) {
            origemAbbrevText.setText("PEA");
        }

        if (destino.equals("PENALVA")) {
            destinoAbbrevText.setText("PEA");
        }

        if (origem.equals("POCINHO")) {
            origemAbbrevText.setText("POC");
        }

        if (destino.equals("POCINHO")) {
            destinoAbbrevText.setText("POC");
        }

        if (origem.equals("PORTO-CAMPANHÃ")) {
            origemAbbrevText.setText("PCA");
        }

        if (destino.equals("PORTO-CAMPANHÃ")) {
            destinoAbbrevText.setText("PCA");
        }

        if (origem.equals("PORTO-SÃO BENTO")) {
            origemAbbrevText.setText("PSB");
        }

        if (destino.equals("PORTO-SÃO BENTO")) {
            destinoAbbrevText.setText("PSB");
        }

        if (origem.equals("PRAGAL")) {
            origemAbbrevText.setText("PRG");
        }

        if (destino.equals("PRAGAL")) {
            destinoAbbrevText.setText("PRG");
        }

        if (origem.equals("PRAIAS-SADO")) {
            origemAbbrevText.setText("PSO");
        }

        if (destino.equals("PRAIAS-SADO")) {
            destinoAbbrevText.setText("PSO");
        }

        // "PRAIAS-SADO-A" maps to PSD while "PRAIAS-SADO" maps to PSO; the extra suffix is the
        // only difference between the two.
        if (origem.equals("PRAIAS-SADO-A")) {
            origemAbbrevText.setText("PSD");
        }

        if (destino.equals("PRAIAS-SADO-A")) {
            destinoAbbrevText.setText("PSD");
        }

        if (origem.equals("RAMALHAL")) {
            origemAbbrevText.setText("RAM");
        }

        if (destino.equals("RAMALHAL")) {
            destinoAbbrevText.setText("RAM");
        }

        if (origem.equals("RAQUETE")) {
            origemAbbrevText.setText("RAQ");
        }

        if (destino.equals("RAQUETE")) {
            destinoAbbrevText.setText("RAQ");
        }

        if (origem.equals("RÉGUA")) {
            origemAbbrevText.setText("REG");
        }

        if (destino.equals("RÉGUA")) {
            destinoAbbrevText.setText("REG");
        }

        if (origem.equals("ROMA-AREEIRO")) {
            origemAbbrevText.setText("RAR");
        }

        if (destino.equals("ROMA-AREEIRO")) {
            destinoAbbrevText.setText("RAR");
        }

        if (origem.equals("SERNADA VOUGA")) {
            origemAbbrevText.setText("SVO");
        }

        if (destino.equals("SERNADA VOUGA")) {
            destinoAbbrevText.setText("SVO");
        }

        if (origem.equals("SETÚBAL-MAR")) {
            origemAbbrevText.setText("SBM");
        }

        if (destino.equals("SETÚBAL-MAR")) {
            destinoAbbrevText.setText("SBM");
        }

        if (origem.equals("SINTRA")) {
            origemAbbrevText.setText("SIA");
        }

        if (destino.equals("SINTRA")) {
            destinoAbbrevText.setText("SIA");
        }

        if (origem.equals("SOUSELAS")) {
            origemAbbrevText.setText("SOS");
        }

        if (destino.equals("SOUSELAS")) {
            destinoAbbrevText.setText("SOS");
        }

        // This name's code is the name itself, so the abbreviation view shows the same three
        // letters.
        if (origem.equals("TUA")) {
            origemAbbrevText.setText("TUA");
        }

        if (destino.equals("TUA")) {
            destinoAbbrevText.setText("TUA");
        }

        if (origem.equals("VALENÇA")) {
            origemAbbrevText.setText("VAL");
        }

        if (destino.equals("VALENÇA")) {
            destinoAbbrevText.setText("VAL");
        }

        // The spaced hyphen in this name must match exactly. "VALENÇA-FRONTEIRA" without the
        // spaces would fall through and keep "N.D.".
        if (origem.equals("VALENÇA - FRONTEIRA")) {
            origemAbbrevText.setText("VFR");
        }

        if (destino.equals("VALENÇA - FRONTEIRA")) {
            destinoAbbrevText.setText("VFR");
        }

        if (origem.equals("VARGELAS")) {
            origemAbbrevText.setText("VAR");
        }

        if (destino.equals("VARGELAS")) {
            destinoAbbrevText.setText("VAR");
        }

        if (origem.equals("VIANA CASTELO")) {
            origemAbbrevText.setText("VCA");
        }

        if (destino.equals("VIANA CASTELO")) {
            destinoAbbrevText.setText("VCA");
        }

        if (origem.equals("VILA MEÃ")) {
            origemAbbrevText.setText("VME");
        }

        if (destino.equals("VILA MEÃ")) {
            destinoAbbrevText.setText("VME");
        }

        if (origem.equals("V.N. DA BARONIA")) {
            origemAbbrevText.setText("VNB");
        }

        if (destino.equals("V.N. DA BARONIA")) {
            destinoAbbrevText.setText("VNB");
        }

        if (origem.equals("VILAR FORMOSO")) {
            origemAbbrevText.setText("VFO");
        }

        if (destino.equals("VILAR FORMOSO")) {
            destinoAbbrevText.setText("VFO");
        }

        if (origem.equals("VILAR FORMOSO - FRONTEIRA")) {
            origemAbbrevText.setText("VFF");
        }

        if (destino.equals("VILAR FORMOSO - FRONTEIRA")) {
            destinoAbbrevText.setText("VFF");
        }

        if (origem.equals("V.R.STO.ANTÓNIO")) {
            origemAbbrevText.setText("VSA");
        }

        if (destino.equals("V.R.STO.ANTÓNIO")) {
            destinoAbbrevText.setText("VSA");
        }

        if (origem.equals("R.UCANORTE")) {
            origemAbbrevText.setText("UCA");
        }

        if (destino.equals("R.UCANORTE")) {
            destinoAbbrevText.setText("UCA");
        }

        if (origem.equals("BIF.CELB-SOP")) {
            origemAbbrevText.setText("RL1");
        }

        if (destino.equals("BIF.CELB-SOP")) {
            destinoAbbrevText.setText("RL1");
        }

        // Two different raw names share the code ASF, the only place where one test accepts either
        // of two strings.
        if (origem.equals("PETROGAL-ASFALTOS") || origem.equals("PK 170,669SI")) {
            origemAbbrevText.setText("ASF");
        }

        if (destino.equals("PETROGAL-ASFALTOS") || destino.equals("PK 170,669SI")) {
            destinoAbbrevText.setText("ASF");
        }

        if (origem.equals("R.ALH.CIMPOR")) {
            origemAbbrevText.setText("ACI");
        }

        if (destino.equals("R.ALH.CIMPOR")) {
            destinoAbbrevText.setText("ACI");
        }

        if (origem.equals("R.LEA.CIMPOR")) {
            origemAbbrevText.setText("RCI");
        }

        if (destino.equals("R.LEA.CIMPOR")) {
            destinoAbbrevText.setText("RCI");
        }

        if (origem.equals("R.LEA.SIDERG")) {
            origemAbbrevText.setText("RES");
        }

        if (destino.equals("R.LEA.SIDERG")) {
            destinoAbbrevText.setText("RES");
        }

        if (origem.equals("R.L.CELBI")) {
            origemAbbrevText.setText("RLC");
        }

        if (destino.equals("R.L.CELBI")) {
            destinoAbbrevText.setText("RLC");
        }

        if (origem.equals("R.L.SOPORCEL")) {
            origemAbbrevText.setText("RLS");
        }

        if (destino.equals("R.L.SOPORCEL")) {
            destinoAbbrevText.setText("RLS");
        }

        if (origem.equals("R.LIDADOR")) {
            origemAbbrevText.setText("DLI");
        }

        if (destino.equals("R.LIDADOR")) {
            destinoAbbrevText.setText("DLI");
        }

        if (origem.equals("T.S.MARTINHO")) {
            origemAbbrevText.setText("TMC");
        }

        if (destino.equals("T.S.MARTINHO")) {
            destinoAbbrevText.setText("TMC");
        }

        if (origem.equals("R.IRIVO")) {
            origemAbbrevText.setText("RIR");
        }

        if (destino.equals("R.IRIVO")) {
            destinoAbbrevText.setText("RIR");
        }

        if (origem.equals("TERMINAL XXI")) {
            origemAbbrevText.setText("TLR");
        }

        if (destino.equals("TERMINAL XXI")) {
            destinoAbbrevText.setText("TLR");
        }

        if (origem.equals("TORRES VEDRAS")) {
            origemAbbrevText.setText("TVE");
        }

        if (destino.equals("TORRES VEDRAS")) {
            destinoAbbrevText.setText("TVE");
        }

        if (origem.equals("TRE. DAS VARGENS")) {
            origemAbbrevText.setText("TVS");
        }

        if (destino.equals("TRE. DAS VARGENS")) {
            destinoAbbrevText.setText("TVS");
        }

        if (origem.equals("TRI.SID.NAC.")) {
            origemAbbrevText.setText("TSN");
        }

        if (destino.equals("TRI.SID.NAC.")) {
            destinoAbbrevText.setText("TSN");
        }

        if (origem.equals("TRIA.LEIXÕES")) {
            origemAbbrevText.setText("TLE");
        }

        if (destino.equals("TRIA.LEIXÕES")) {
            destinoAbbrevText.setText("TLE");
        }

        if (origem.equals("T.M.BOBADELA")) {
            origemAbbrevText.setText("TBO");
        }

        if (destino.equals("T.M.BOBADELA")) {
            destinoAbbrevText.setText("TBO");
        }

        if (origem.equals("T.TADIM")) {
            origemAbbrevText.setText("TTD");
        }

        if (destino.equals("T.TADIM")) {
            destinoAbbrevText.setText("TTD");
        }

        if (origem.equals("R.SOMINCOR")) {
            origemAbbrevText.setText("RSO");
        }

        if (destino.equals("R.SOMINCOR")) {
            destinoAbbrevText.setText("RSO");
        }

        if (origem.equals("R.CMPX.SINES")) {
            origemAbbrevText.setText("CFS");
        }

        if (destino.equals("R.CMPX.SINES")) {
            destinoAbbrevText.setText("CFS");
        }

        if (origem.equals("T.CMPX.SINES")) {
            origemAbbrevText.setText("TCO");
        }

        if (destino.equals("T.CMPX.SINES")) {
            destinoAbbrevText.setText("TCO");
        }
    }

    /**
     * A raw AsyncTask that downloads the photo. doInBackground runs off the main thread and
     * returns a Bitmap or null, and onPostExecute runs on the main thread and puts that result
     * into the enclosing activity's imageView field.
     */
    public class PhotoDownloadTask extends AsyncTask {
        public PhotoDownloadTask(ImageView imageView) {
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // execute is given a String[], and with the raw type that array arrives as the varargs
            // Object[] itself, so the cast to String[] succeeds and element 0 is the URL.
            String url = ((String[]) objects)[0];
            Bitmap photo = null;
            try {
                // try-with-resources closes the stream after decoding. An IOException leaves photo
                // null, and BitmapFactory.decodeStream also returns null for data that is not a
                // decodable image.
                try (InputStream in = new URL(url).openStream()) {
                    photo = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return photo;
        }

        @Override
        public void onPostExecute(Object o) {
            // The result is cast back to Bitmap and set on the image view, including the null
            // result when the download or decoding failed.
            imageView.setImageBitmap((Bitmap) o);
        }
    }
}
