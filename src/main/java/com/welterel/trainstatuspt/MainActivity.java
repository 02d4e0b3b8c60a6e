/*
 * Runs the home screen of a train-status app. onCreate wires the toolbar, ad banner, train search,
 * a date picker and five tabbed lists. It attaches Firebase value listeners that fill those views
 * whenever the data arrives or changes. Each listener goes through listen, which records the
 * reference and listener pair so that onDestroy can detach them all. The per-day lists parse
 * pipe-separated strings from nodes keyed by the creation-time date. Row taps and the search
 * button open TrainDetailsActivity with a train number and a date. Units remembered in the Paper
 * store raise an alert when their remote last-seen data changes.
 */
package com.welterel.trainstatuspt;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.arrivals.ContributionsListAdapter;
import app.arrivals.CounterListAdapter;
import app.arrivals.DismissMainListener;
import app.arrivals.IncidentsListAdapter;
import app.arrivals.ConnectionChecker;
import app.arrivals.TrainListAdapter;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * View handles, localized strings and per-unit state live in fields so that the anonymous
 * listeners built in onCreate can still read and update them after onCreate returns. These
 * Firebase callbacks, click handlers and dialog buttons all run on the main thread, so the fields
 * are shared without any locking.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Assigned twice in onCreate: first the banner node, then the current-version node. After
     * onCreate it holds only the second reference, but listen has kept both for removal.
     */
    public DatabaseReference warningQuery;
    /**
     * Assigned twice as well: first the occurrence message node, then the day's contributions
     * node. The listeners on both references stay recorded in listeners.
     */
    public DatabaseReference occurrencesQuery;

    /**
     * Created in onCreate and asked on every search click, so connectivity is checked at the
     * moment of the tap, not once at start.
     */
    public ConnectionChecker networkChecker;

    public AdView adView;
    public TextView occurrenceText;
    public TextView noOccurrencesText;
    public LinearLayout occurrenceLayout;
    public TextView warningMessageText;
    public TextView tabCountStationsText;
    public View messageLayout;
    /**
     * Changes visibility together with messageLayout and warningMessageText in every banner
     * branch. It gets no text and no click handler in this class.
     */
    public TextView warningActionText;

    /**
     * Defaults in effect until a banner callback brings the child they are read from.
     */
    public String messageShow = "sim";
    /**
     * Body of the banner. A callback whose snapshot lacks the mensagem child keeps the previous
     * text instead of clearing it.
     */
    public String messageText = "";
    /**
     * Target of a banner tap. It is parsed with Uri.parse only when the tap happens, so a later
     * banner update changes where the next tap goes.
     */
    public String messageUrl = "";
    /**
     * A tap opens the banner URL only when this is exactly "sim". Any other value leaves the tap
     * with no effect.
     */
    public String messageOpen = "sim";

    public TextView departuresLink;
    /**
     * yyyy-MM-dd text that the search button sends as DATACOMBOIO. onCreate sets it to the
     * creation-time date and each date-picker choice replaces it.
     */
    public String selectedDate = "";
    public TextView dateText;

    /**
     * Two-digit pieces built by the date-picker callback. They are fields, so each pick overwrites
     * the values from the previous pick.
     */
    public String monthText = "00";
    public String dayText = "00";

    public Button trainSearchButton;

    public EditText trainNumberInput;

    /**
     * Copied from the input on a search that passes the connection check, just before the input is
     * cleared.
     */
    public String selectedTrainNumber;

    /**
     * Tab labels. Their text color, primary for the active tab and secondary for the others, is
     * the only sign of which tab is showing.
     */
    public TextView tabContributionsText;
    public TextView tabSpecialText;
    public TextView tabSuppressedText;
    public TextView tabCountTrainsText;

    /**
     * Each of these points at a per-day child keyed by the date taken in onCreate. A screen left
     * open past midnight keeps listening to the earlier day until the activity is created again.
     */
    public DatabaseReference incidentsQuery;
    public DatabaseReference specialTrainsQuery;
    public DatabaseReference suppressedTrainsQuery;

    /**
     * The two count nodes map a key (a train number or a station name) to a whole number that the
     * listeners cast to Long.
     */
    public DatabaseReference trainCountQuery;
    public DatabaseReference stationCountQuery;
    public DatabaseReference rotationQuery;

    // Every listener that onCreate adds, with its reference, for onDestroy to remove.
    private final List<Map.Entry<DatabaseReference, ValueEventListener>> listeners = new ArrayList<>();

    /**
     * incidentsListView is not part of the tab switch. The five lists below it are shown one at a
     * time by the tab click handlers.
     */
    public ListView incidentsListView;
    public ListView contributionsListView;
    public ListView specialTrainsListView;
    public ListView suppressedTrainsListView;
    public ListView trainCountListView;
    public ListView stationCountListView;

    private List<String> mStringList01 = new ArrayList<>();
    private List<String> mStringList02 = new ArrayList<>();
    private List<String> mStringList03 = new ArrayList<>();
    private List<String> mStringList04 = new ArrayList<>();
    private List<String> mStringList05 = new ArrayList<>();
    private List<String> CountList01 = new ArrayList<>();

    /**
     * Read from the Paper store in onCreate and copied into the array handed to
     * FavoriteTrainsClickListener. Each one is null when nothing was saved under its key.
     */
    public String favorite01 = "";
    public String favorite02 = "";
    public String favorite03 = "";

    public ImageButton favoritesButton;

    /**
     * State for each of up to three remembered units. It holds the unit id, plus the date, user
     * and train number of the last sighting already alerted on, loaded from the Paper keys um0N,
     * um0Ndate, um0Nuser and um0Ntrainnr.
     */
    public String rotationUnit01 = "";
    public String rotationUnit02 = "";
    public String rotationUnit03 = "";

    public String rotationDate01 = "";
    public String rotationDate02 = "";
    public String rotationDate03 = "";

    public String rotationUser01 = "";
    public String rotationUser02 = "";
    public String rotationUser03 = "";

    public String rotationTrainNumber01 = "";
    public String rotationTrainNumber02 = "";
    public String rotationTrainNumber03 = "";

    /**
     * Latest sighting per slot as read from the remote node. The rotation listeners compare these
     * with the stored rotation fields to decide whether to alert.
     */
    public String lastSeenTrain01 = "";
    public String lastSeenUser01 = "";
    public String lastSeenTrain02 = "";

    public String lastSeenUser02 = "";
    public String lastSeenTrain03 = "";
    public String lastSeenUser03 = "";

    public String lastSeenDate01 = "";
    public String lastSeenDate02 = "";
    public String lastSeenDate03 = "";

    /**
     * Scratch fields shared by the special-train and suppressed-train parsers. Each row is built
     * from them and they are reset afterwards.
     */
    public String rowTrainNumber = "";
    public String rowDetails = "";
    public String rowOrigin = "";
    public String rowDestination = "";

    /**
     * Filled from string resources in onCreate. Dialogs raised by later callbacks and the options
     * menu read them, so they must be set before any of that runs.
     */
    public String appName;
    public String appVersion;
    public String appWarning1;
    public String appWarning2;
    public String appWarning3;
    public String appWarning4;
    public String appWarning5;
    public String newVersionLabel;
    public String availableLabel;
    public String updateLabel;
    public String updateButtonLabel;
    public String laterLabel;

    public String noConnectionMessage;
    public String trainNumberError;

    public String favoriteNotSetText;

    /**
     * Pieces of the rotation alert: a title prefix, three joiners placed between user, unit, train
     * and date, and the two button labels.
     */
    public String favoritesAlertTitle;
    public String alertMessage01;
    public String alertMessage02;
    public String alertMessage03;
    public String goToDetailsLabel;
    public String closeLabel;
    public String alertTitle;
    public String mainMessage;
    public String choiceLabel;
    public String aboutTitle;

    public Toolbar toolbar;



    /**
     * Every Firebase listener is registered here, through listen, and removed in onDestroy. Per-day
     * nodes are keyed by the date at creation time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paper has to be initialised before any read. Night mode is switched on only when the
        // darkmode key holds exactly "sim", so a missing key or any other value gives light mode.
        Paper.init(this);
        AppCompatDelegate.setDefaultNightMode("sim".equals(Paper.book().read("darkmode")) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // The default night mode is set before super.onCreate so this activity starts in that
        // mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // OcorrenciaService is started on every creation of this activity, including recreations,
        // not only on the first launch.
        startService(new Intent(this, OcorrenciaService.class));

        //AdMob

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        // Resource strings are resolved once here. Values that later callbacks and the menu need
        // go into fields, while the final locals can be captured by this method's anonymous
        // classes.
        appVersion = getString(R.string.app_version);
        appName = getString(R.string.app_name);
        final String appstringMainLinha = getString(R.string.appstring_main_linha);
        final String appstringMainOperador = getString(R.string.appstring_main_operador);
        final String appstringMainData = getString(R.string.appstring_main_data);
        final String appstringWarningEstado = getString(R.string.appstring_warning_estado);
        appWarning1 = getString(R.string.appstring_warning_aaplicacao);
        appWarning2 = getString(R.string.appstring_warning_aaplicacao2);
        appWarning3 = getString(R.string.appstring_warning_aaplicacao3);
        appWarning4 = getString(R.string.appstring_warning_aaplicacao4);
        appWarning5 = getString(R.string.appstring_warning_aaplicacao5);
        newVersionLabel = getString(R.string.appstring_warning_nova);
        availableLabel = getString(R.string.appstring_warning_disponivel);
        updateLabel = getString(R.string.appstring_warning_atualizacao);
        updateButtonLabel = getString(R.string.appstring_warning_atualizar);
        laterLabel = getString(R.string.appstring_warning_maistarde);
        final String appstringMainFonte = getString(R.string.appstring_main_fonte);
        final String appstringWarningComboioNãoExiste = getString(R.string.appstring_warning_comboionaoexiste);
        final String appstringWarningErroComunicacao = getString(R.string.appstring_warning_errocomunicacao);
        final String appstringMainComboio = getString(R.string.appstring_main_comboio);
        final String appstringWarningACarregar = getString(R.string.appstring_warning_acarregar);
        noConnectionMessage = getString(R.string.appstring_warning_cd);
        trainNumberError = getString(R.string.appstring_warning_nrcomboio);
        final String appstringWarningATualizar = getString(R.string.appstring_warning_aatualizar);
        final String cCPoescadialogueComboioNr = getString(R.string.appstring_dialogue_comboionr);
        final String cCPoescadialogueDe = getString(R.string.appstring_dialogue_de);
        final String cCPoescadialogueMaterialMotor = getString(R.string.appstring_dialogue_materialmotor);
        final String cCPoescadialogueAlterarEstado = getString(R.string.appstring_dialogue_alterarestado);
        final String cCPoescadialogueMensagemEstado = getString(R.string.appstring_dialogue_mensagemestado);
        final String cCPoescadialogueSubmeter = getString(R.string.appstring_dialogue_submeter);
        final String cCPoescadialogueCancelar = getString(R.string.appstring_dialogue_cancelar);
        final String cCPoescadialogueEstadoDefault = getString(R.string.appstring_dialogue_estadodefault);
        final String cCPoescadialogueTornarEstado = getString(R.string.appstring_dialogue_tornarestado);
        final String cCPoescadialogueTornarEstadoMensagem = getString(R.string.appstring_dialogue_tornarestadomensagem);
        final String cCPoescadialogueSim = getString(R.string.appstring_dialogue_sim);
        final String cCPoescadialogueNao = getString(R.string.appstring_dialogue_nao);
        final String cCPoescadialogueEstadoDefinido = getString(R.string.appstring_dialogue_estadodefinido);
        final String cCPoescadialogueEstadoEOcorrenciaDefinidos = getString(R.string.appstring_dialogue_estadoeocorrenciadefinidos);
        final String warningText_4placeholder = getString(R.string.appstring_warning_dados);
        final String cCPoescadialogueMaterialDefinido = getString(R.string.appstring_dialogue_materialdefinido);
        final String cCPoescadialogueIntroduzaMaterial = getString(R.string.appstring_dialogue_introduzamaterial);
        final String cCPoescadialogueIntroduzirDados = getString(R.string.appstring_dialogue_introduzirdados);
        final String succesCurrentTrainInformationNAORIGEM = getString(R.string.appstring_trainservice_impossivel);
        final String succesCurrentTrainInformationNAORIGEMEXIS = getString(R.string.appstring_trainservice_naoepossivel);
        final String succesCurrentTrainInformationNAORIGEMEXIST = getString(R.string.appstring_trainservice_porque);
        final String succesCurrentTrainInformationNAORIGEMEXISTE = getString(R.string.appstring_trainservice_soepossivel);
        final String succesCurrentTrainInformationSTART = getString(R.string.appstring_trainservice_start);
        final String succesCurrentTrainInformationSTOP = getString(R.string.appstring_trainservice_stop);
        final String cCPoescadialogueEsteComboio = getString(R.string.appstring_text_estecomboio);
        final String Exit01Dialog02TextUtilizadores = getString(R.string.appstring_text_utilizadores);
        favoriteNotSetText = getString(R.string.appstring_main_favoritonaodefinido);
        favoritesAlertTitle = getString(R.string.appstring_favoritos_alerttitle);
        alertMessage01 = getString(R.string.appstring_favoritos_alertmessage01);
        alertMessage02 = getString(R.string.appstring_favoritos_alertmessage02);
        alertMessage03 = getString(R.string.appstring_favoritos_alertmessage03);
        goToDetailsLabel = getString(R.string.appstring_favoritos_irparadetalhes);
        closeLabel = getString(R.string.appstring_favoritos_fechar);
        alertTitle = getString(R.string.appstring_main_alerttitle);
        mainMessage = getString(R.string.appstring_main_message);
        final String exit07Dialog01Positive = getString(R.string.appstring_main_positive);
        choiceLabel = getString(R.string.appstring_favoritos_escolha);

        // The banner views start hidden. They appear only once the banner listener receives data
        // whose show value is not "nao".
        messageLayout = findViewById(R.id.viewhorarios01);
        warningMessageText = findViewById(R.id.texthorarios25);
        warningActionText = findViewById(R.id.texthorarios26);

        messageLayout.setVisibility(View.GONE);
        warningMessageText.setVisibility(View.GONE);
        warningActionText.setVisibility(View.GONE);

        warningQuery = FirebaseDatabase.getInstance().getReference("mensagens").child("aviso");
        // Each callback first copies whichever of the four children exist into the message fields,
        // then shows or hides all three banner views together. For example, show "sim" with
        // mensagem "X" displays X, and show "nao" hides the banner. A snapshot without show reuses
        // the value from an earlier callback, or the "sim" default.
        listen(warningQuery, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // toString accepts a number or boolean stored at a child as well as text, so
                    // the comparisons below always work on strings.
                    if (dataSnapshot.hasChild("show")) messageShow = dataSnapshot.child("show").getValue().toString();
                    if (dataSnapshot.hasChild("mensagem")) messageText = dataSnapshot.child("mensagem").getValue().toString();
                    if (dataSnapshot.hasChild("url")) messageUrl = dataSnapshot.child("url").getValue().toString();
                    if (dataSnapshot.hasChild("open")) messageOpen = dataSnapshot.child("open").getValue().toString();
                    if (!messageShow.equals ("nao")) {
                        messageLayout.setVisibility(View.VISIBLE);
                        warningMessageText.setText(messageText);
                        warningMessageText.setVisibility(View.VISIBLE);
                        warningActionText.setVisibility(View.VISIBLE);
                    }
                    else {
                        messageLayout.setVisibility(View.GONE);
                        warningMessageText.setVisibility(View.GONE);
                        warningActionText.setVisibility(View.GONE);
                    }
                }
                else {
                    messageLayout.setVisibility(View.GONE);
                    warningMessageText.setVisibility(View.GONE);
                    warningActionText.setVisibility(View.GONE);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // The URL is read from the field when the tap happens, not when the listener is set, so
        // banner updates that arrive later change the target.
        warningMessageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageOpen.equals ("sim")) {
                    String url = messageUrl;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        });

        warningQuery = FirebaseDatabase.getInstance().getReference("updates").child("versaoatual");
        // The remote value is compared as text with app_version, so any difference, higher or
        // lower, opens the dialog. For example, "2.1" against "2.10" differs and opens it. The
        // dialog opens again on every later callback whose value still differs, including the
        // first callback after each recreation.
        listen(warningQuery, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String atualVersion = dataSnapshot.getValue().toString();
                    if (!appVersion.equals(atualVersion)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setIcon(R.drawable.ic_baseline_info_24);
                        builder.setTitle(newVersionLabel + " " + atualVersion + " " + availableLabel + "!");
                        builder.setMessage(updateLabel);
                        // The positive button opens the app's store listing with an ACTION_VIEW
                        // intent. The negative button only dismisses the dialog.
                        builder.setPositiveButton(updateButtonLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.welterel.trainstatuspt"));
                                startActivity(i);
                            }
                        });
                        builder.setNegativeButton(laterLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // The occurrence strip starts hidden and stays hidden until the occurrence listener
        // receives a value other than "nao".
        occurrenceLayout = findViewById(R.id.lnhorarios04);
        occurrenceLayout.setVisibility(View.GONE);
        occurrenceText = findViewById(R.id.texthorarios07);
        noOccurrencesText = findViewById(R.id.texthorarios23);
        // Marquee scrolling runs only while the TextView is selected, which is why
        // setSelected(true) follows setEllipsize.
        occurrenceText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        occurrenceText.setSelected(true);
        occurrencesQuery =  FirebaseDatabase.getInstance().getReference("mensagens").child("ocorrencia");


        // A tap hides the strip only on this screen and does not touch the data. The next callback
        // with a non-"nao" value shows it again.
        occurrenceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                occurrenceLayout.setVisibility(View.GONE);
            }
        });

        // A missing node is handled like "nao": the text is emptied, the strip is hidden and
        // noOccurrencesText is shown.
        listen(occurrencesQuery, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String ocorrencia = dataSnapshot.getValue().toString();
                    // "nao" means no occurrence. The occurrence strip and noOccurrencesText are always
                    // shown as opposites.
                    if (!ocorrencia.equals ("nao")) {
                        occurrenceText.setText(ocorrencia);
                        occurrenceLayout.setVisibility(View.VISIBLE);
                        // noOccurrencesText is also toggled by the per-day incidents listener. Whichever
                        // callback runs last decides its visibility.
                        noOccurrencesText.setVisibility(View.GONE);
                    }
                    else {
                        occurrenceText.setText("");
                        occurrenceLayout.setVisibility(View.GONE);
                        noOccurrencesText.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    occurrenceText.setText("");
                    occurrenceLayout.setVisibility(View.GONE);
                    noOccurrencesText.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        // The current date is taken once here. Data01 keys every per-day node below and is what
        // row taps send as DATACOMBOIO. year, month and day seed the picker, and month stays
        // zero-based because DatePickerDialog takes it that way.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        Date date = cal.getTime();

        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        String Data01 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        String DataHora = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);

        selectedDate = Data01;

        dateText = findViewById(R.id.texthorarios09);
        dateText.setText(Data01);

        // The picker always opens at the creation-time date, because year, month and day are fixed
        // locals, and not at the last date picked.
        dateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(MainActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker reports months starting from zero, so one is added
                                // before padding. For example, monthOfYear 2 becomes 3 and gives
                                // "03". dayOfMonth 5 gives "05", and 17 passes through as "17", so
                                // both parts always have two digits.
                                monthOfYear = monthOfYear +1;

                                if (monthOfYear == 1) {monthText="01";}
                                if (monthOfYear == 2) {monthText="02";}
                                if (monthOfYear == 3) {monthText="03";}
                                if (monthOfYear == 4) {monthText="04";}
                                if (monthOfYear == 5) {monthText="05";}
                                if (monthOfYear == 6) {monthText="06";}
                                if (monthOfYear == 7) {monthText="07";}
                                if (monthOfYear == 8) {monthText="08";}
                                if (monthOfYear == 9) {monthText="09";}
                                if (monthOfYear == 10) {monthText="10";}
                                if (monthOfYear == 11) {monthText="11";}
                                if (monthOfYear == 12) {monthText="12";}

                                if (dayOfMonth == 1) {dayText="01";}
                                if (dayOfMonth == 2) {dayText="02";}
                                if (dayOfMonth == 3) {dayText="03";}
                                if (dayOfMonth == 4) {dayText="04";}
                                if (dayOfMonth == 5) {dayText="05";}
                                if (dayOfMonth == 6) {dayText="06";}
                                if (dayOfMonth == 7) {dayText="07";}
                                if (dayOfMonth == 8) {dayText="08";}
                                if (dayOfMonth == 9) {dayText="09";}
                                if (dayOfMonth > 9) {dayText=String.valueOf(dayOfMonth);}


                                // A pick changes only dateText and selectedDate, which the search
                                // button sends. The per-day list listeners stay on the
                                // creation-time date.
                                String selectedDate = year + "-" + monthText + "-" + dayText;
                                dateText.setText(selectedDate);
                                MainActivity.this.selectedDate = selectedDate;
                            }
                        }, year, month, day);
                dialog.show();
            }
        });


        // setSupportActionBar makes this toolbar the host of the options menu that
        // onCreateOptionsMenu inflates and onOptionsItemSelected handles.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(appName);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        // textColorPrimary marks the active tab and textColorSecondary the inactive ones. The
        // theme attributes point at color resources, so each resourceId is turned into a single
        // color int with ContextCompat.getColor and written back into data, which every tab
        // handler reuses.
        final TypedValue value = new TypedValue ();
        final TypedValue value1 = new TypedValue ();
        getTheme ().resolveAttribute (android.R.attr.textColorPrimary, value, true);
        getTheme ().resolveAttribute (android.R.attr.textColorSecondary, value1, true);
        value.data = ContextCompat.getColor(this, value.resourceId);
        value1.data = ContextCompat.getColor(this, value1.resourceId);

        trainSearchButton = findViewById(R.id.button_horarios01);

        trainNumberInput = findViewById(R.id.edithorarios01);
        // A train number passed in the launching intent prefills the input. When the extra is
        // absent, setText receives null and the field shows empty.
        trainNumberInput.setText(getIntent().getStringExtra("com.welterel.trainstatuspt.EXTRA_NRDOCOMBOIO"));

        final TextView horarios01Text = findViewById(R.id.texthorarios22);

        tabContributionsText = findViewById(R.id.texthorarios27);
        // The contributions tab starts active, so only contributionsListView is visible at start.
        tabContributionsText.setTextColor(value.data);
        tabSpecialText = findViewById(R.id.texthorarios28);
        tabSpecialText.setTextColor(value1.data);
        tabSuppressedText = findViewById(R.id.texthorarios29);
        tabSuppressedText.setTextColor(value1.data);
        tabCountTrainsText = findViewById(R.id.texthorarios30);
        tabCountTrainsText.setTextColor(value1.data);
        tabCountStationsText = findViewById(R.id.texthorarios31);
        tabCountStationsText.setTextColor(value1.data);

        departuresLink = findViewById(R.id.texthorarios40);

        departuresLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, partidasechegadas.class);
                startActivity(intent);
            }
        });

        incidentsListView = findViewById(R.id.horariosListView02);
        incidentsListView.setAdapter(null);

        // The row list handed to the adapter is refilled in place by the listener, which then
        // calls notifyDataSetChanged. The adapter itself is attached to the ListView after listen.
        incidentsQuery = FirebaseDatabase.getInstance().getReference("ocorrenciaslistanovo").child(Data01);
        final List<String[]> rowList01 = new ArrayList<>();
        final IncidentsListAdapter incidentsAdapter = new IncidentsListAdapter (MainActivity.this, R.layout.ocorrencias_list_item, rowList01);
        listen(incidentsQuery, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // When the node exists, the rows are rebuilt from scratch on each callback, so
                // children removed on the server disappear from the list too.
                if (dataSnapshot.exists()) {
                    rowList01.clear();
                    for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                        String message01 = postSnapshot.getValue(String.class);
                        // Each child must hold a string of pipe-separated parts. split takes a
                        // regex, hence the escaped bar. Rows with fewer than four parts are
                        // skipped and parts beyond the fourth are dropped. For example, "123 |
                        // late | 10:05 | x" gives {"123", "late", "10:05", "x"} after trimming.
                        String[] parts = message01.split("\\|");
                        if (parts.length >= 4) {
                            final String nrcomboio = parts[0].trim();
                            final String descricao = parts[1].trim();
                            final String atualizado = parts[2].trim();
                            final String data = parts[3].trim();
                            final String[] values = {nrcomboio, descricao, atualizado, data};

                            rowList01.add(values);
                        }
                    }
                    // The snapshot yields children in key order, so reversing puts the last key at
                    // the top of the list.
                    Collections.reverse(rowList01);
                    incidentsAdapter.notifyDataSetChanged();
                    // An existing node with no rows that parse still hides noOccurrencesText.
                    noOccurrencesText.setVisibility(View.GONE);
                    incidentsListView.setVisibility(View.VISIBLE);
                }
                else {
                    // When today's node is missing, the incidents list is hidden and noOccurrencesText
                    // is shown, until a later callback finds the node.
                    incidentsListView.setVisibility(View.GONE);
                    noOccurrencesText.setVisibility(View.VISIBLE);
                    }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        incidentsListView.setAdapter(incidentsAdapter);
        incidentsAdapter.notifyDataSetChanged();

        // A row tap sends the row's first field with Data01, the date of the node the rows came
        // from, rather than selectedDate from the picker.
        incidentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                String[] values = (String[]) l.getItemAtPosition(position);
                String trainNumber = values[0];
                String trainDate = Data01;
                Intent intent = new Intent(MainActivity.this, TrainDetailsActivity.class);
                intent.putExtra("NRCOMBOIO", trainNumber);
                intent.putExtra("DATACOMBOIO", trainDate);
                startActivity(intent);
            }
        });

        contributionsListView = findViewById(R.id.horariosListView03);
        contributionsListView.setAdapter(null);

        // Contribution rows are {train, station, traction, image} built from at least four pipe
        // parts. This listener changes no empty-state view, and its list is the one visible at
        // start.
        occurrencesQuery = FirebaseDatabase.getInstance().getReference("contribuicoes").child(Data01);
        final List<String[]> rowList02 = new ArrayList<>();
        final ContributionsListAdapter contributionsAdapter = new ContributionsListAdapter (MainActivity.this, R.layout.contribuicoes_list_item, rowList02);
        listen(occurrencesQuery, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    rowList02.clear();
                    for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                        String message01 = postSnapshot.getValue(String.class);
                        String[] parts = message01.split("\\|");
                        if (parts.length >= 4) {
                            final String nrcomboio = parts[0].trim();
                            final String estacao = parts[1].trim();
                            final String tracao = parts[2].trim();
                            final String imagem = parts[3].trim();
                            final String[] values = {nrcomboio, estacao, tracao, imagem};
                            rowList02.add(values);
                        }
                    }
                }
                Collections.reverse(rowList02);
                contributionsAdapter.notifyDataSetChanged();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        contributionsListView.setAdapter(contributionsAdapter);
        contributionsAdapter.notifyDataSetChanged();

        // Opens the tapped train the same way as an incident row: first field as NRCOMBOIO, Data01
        // as DATACOMBOIO.
        contributionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                String[] values = (String[]) l.getItemAtPosition(position);
                String trainNumber = values[0];
                String trainDate = Data01;
                Intent intent = new Intent(MainActivity.this, TrainDetailsActivity.class);
                intent.putExtra("NRCOMBOIO", trainNumber);
                intent.putExtra("DATACOMBOIO", trainDate);
                startActivity(intent);
            }
        });

        contributionsListView.setVisibility(View.VISIBLE);

        specialTrainsListView = findViewById(R.id.horariosListView04);
        specialTrainsListView.setAdapter(null);

        // Rows need exactly three pipe parts: a number, details and a route "origin >
        // destination". For example, "123 | info | A > B" yields {"123", "info", "A", "B"}. A
        // route written "A>B", without spaces, does not split, so origin and destination stay
        // empty.
        specialTrainsQuery = FirebaseDatabase.getInstance().getReference("comboiosespeciais").child(Data01);
        final List<String[]> rowList03 = new ArrayList<>();
        final TrainListAdapter specialTrainsAdapter = new TrainListAdapter (MainActivity.this, R.layout.comboios_list_item, rowList03);
        listen(specialTrainsQuery, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    rowList03.clear();
                    for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                        String message02 = postSnapshot.getValue(String.class);
                        String[] parts = message02.split("\\|");
                        if(parts.length == 3) {
                            rowTrainNumber = parts[0];
                            rowDetails = parts[1];
                            // The route separator includes both spaces. Only a result of exactly
                            // two pieces fills origin and destination.
                            String[] parts1 = parts[2].split(" > ");
                            if(parts1.length==2) {
                                rowOrigin = parts1[0];
                                rowDestination = parts1[1];
                                }
                            rowTrainNumber = parts[0].trim();
                            rowDetails = parts[1].trim();
                            rowOrigin = rowOrigin.trim();
                            rowDestination = rowDestination.trim();
                            final String[] values = {rowTrainNumber, rowDetails, rowOrigin, rowDestination};
                            rowList03.add(values);
                            // Clearing the shared fields after each row means the next row whose
                            // route fails to split gets empty origin and destination instead of
                            // the values from this row.
                            rowTrainNumber ="";
                            rowDetails ="";
                            rowOrigin ="";
                            rowDestination ="";
                            }
                        }
                    Collections.reverse(rowList03);
                    specialTrainsAdapter.notifyDataSetChanged();
                    }
                }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        specialTrainsListView.setAdapter(specialTrainsAdapter);
        specialTrainsAdapter.notifyDataSetChanged();

        specialTrainsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                String[] values = (String[]) l.getItemAtPosition(position);
                String trainNumber = values[0];
                String trainDate = Data01;
                Intent intent = new Intent(MainActivity.this, TrainDetailsActivity.class);
                intent.putExtra("NRCOMBOIO", trainNumber);
                intent.putExtra("DATACOMBOIO", trainDate);
                startActivity(intent);
            }
        });

        specialTrainsListView.setVisibility(View.GONE);

        suppressedTrainsListView = findViewById(R.id.horariosListView05);
        suppressedTrainsListView.setAdapter(null);

        // Suppressed trains are parsed exactly like special trains into the same four-field rows,
        // with their own list, adapter and hidden-at-start ListView.
        suppressedTrainsQuery = FirebaseDatabase.getInstance().getReference("comboiossuprimidos").child(Data01);
        final List<String[]> rowList04 = new ArrayList<>();
        final TrainListAdapter suppressedTrainsAdapter = new TrainListAdapter (MainActivity.this, R.layout.comboios_list_item, rowList04);
        listen(suppressedTrainsQuery, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    rowList04.clear();
                    for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                        String message03 = postSnapshot.getValue(String.class);
                        String[] parts = message03.split("\\|");
                        if(parts.length == 3) {
                            rowTrainNumber = parts[0];
                            rowDetails = parts[1];
                            String[] parts1 = parts[2].split(" > ");
                            if(parts1.length==2) {
                                rowOrigin = parts1[0];
                                rowDestination = parts1[1];
                            }
                            rowTrainNumber = parts[0].trim();
                            rowDetails = parts[1].trim();
                            rowOrigin = rowOrigin.trim();
                            rowDestination = rowDestination.trim();
                            final String[] values = {rowTrainNumber, rowDetails, rowOrigin, rowDestination};
                            rowList04.add(values);
                            rowTrainNumber ="";
                            rowDetails ="";
                            rowOrigin ="";
                            rowDestination ="";
                        }
                    }
                    Collections.reverse(rowList04);
                    suppressedTrainsAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        suppressedTrainsListView.setAdapter(suppressedTrainsAdapter);
        suppressedTrainsAdapter.notifyDataSetChanged();

        suppressedTrainsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                String[] values = (String[]) l.getItemAtPosition(position);
                String trainNumber = values[0];
                String trainDate = Data01;
                Intent intent = new Intent(MainActivity.this, TrainDetailsActivity.class);
                intent.putExtra("NRCOMBOIO", trainNumber);
                intent.putExtra("DATACOMBOIO", trainDate);
                startActivity(intent);
            }
        });

        suppressedTrainsListView.setVisibility(View.GONE);

        trainCountListView = findViewById(R.id.horariosListView06);
        trainCountListView.setAdapter(null);

        // The row list is cleared before the existence check, so a missing node empties the tab.
        // Each value is cast to Long, so every child must hold a whole number. The entries are
        // sorted with trainCountComparator and stored as {key, count text}.
        trainCountQuery = FirebaseDatabase.getInstance().getReference("contadorcomboios").child(Data01);
        final List<String[]> CountList01 = new ArrayList<>();
        final CounterListAdapter trainCountAdapter = new CounterListAdapter (MainActivity.this, R.layout.contador_list_item, CountList01);
        listen(trainCountQuery, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<Map.Entry<String,Long>> keys = new ArrayList<>();
                CountList01.clear();

                if (dataSnapshot.exists()) {
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        String trainNumber = postSnapshot.getKey();
                        Long trainCount = (Long) postSnapshot.getValue();
                        keys.add(new AbstractMap.SimpleEntry<>(trainNumber, trainCount));
                    }
                    Collections.sort(keys, trainCountComparator);
                    for (Map.Entry<String,Long> entry : keys) {
                            String trainNumber = entry.getKey().toString();
                            Long trainCount = entry.getValue();
                            String trainCountString = trainCount.toString();
                            // Rows are String arrays, so the count is stored in its decimal text
                            // form.
                            final String[] values = {trainNumber, trainCountString};
                            CountList01.add(values);

                    }
                }
                trainCountAdapter.notifyDataSetChanged();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        trainCountListView.setAdapter(trainCountAdapter);
        trainCountAdapter.notifyDataSetChanged();

        trainCountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                // The key of a train-count row is the train number, so it is sent as NRCOMBOIO
                // together with Data01.
                String[] values = (String[]) l.getItemAtPosition(position);
                String trainNumber = values[0];
                String trainDate = Data01;
                Intent intent = new Intent(MainActivity.this, TrainDetailsActivity.class);
                intent.putExtra("NRCOMBOIO", trainNumber);
                intent.putExtra("DATACOMBOIO", trainDate);
                startActivity(intent);
            }
        });

        trainCountListView.setVisibility(View.GONE);

        stationCountListView = findViewById(R.id.horariosListView07);
        stationCountListView.setAdapter(null);

        // Works like the train counts, except that keys are station names, ties are broken by text
        // order, and a row tap opens partidasechegadas with the name as NOMEESTACAO instead of
        // opening train details.
        stationCountQuery = FirebaseDatabase.getInstance().getReference("contadorestacoes").child(Data01);
        final List<String[]> CountList02 = new ArrayList<>();
        final CounterListAdapter stationCountAdapter = new CounterListAdapter (MainActivity.this, R.layout.contador_list_item, CountList02);
        listen(stationCountQuery, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<Map.Entry<String,Long>> keys = new ArrayList<>();
                CountList02.clear();

                if (dataSnapshot.exists()) {
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        String stationName = postSnapshot.getKey();
                        Long stationCount = (Long) postSnapshot.getValue();
                        keys.add(new AbstractMap.SimpleEntry<>(stationName, stationCount));
                    }
                    Collections.sort(keys, stationCountComparator);
                    for (Map.Entry<String,Long> entry : keys) {
                        String trainNumber = entry.getKey().toString();
                        Long trainCount = entry.getValue();
                        String trainCountString = trainCount.toString();
                        final String[] values = {trainNumber, trainCountString};
                        CountList02.add(values);

                    }
                }
                stationCountAdapter.notifyDataSetChanged();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        stationCountListView.setAdapter(stationCountAdapter);
        stationCountAdapter.notifyDataSetChanged();

        stationCountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                String[] values = (String[]) l.getItemAtPosition(position);
                String stationName = values[0];
                Intent intent = new Intent(MainActivity.this, partidasechegadas.class);
                intent.putExtra("NOMEESTACAO",stationName);
                startActivity(intent);
            }
        });

        stationCountListView.setVisibility(View.GONE);

        // Each of the five tab handlers sets every label and every list, leaving one
        // primary-colored label and one visible list. A new tab must be added to all the handlers
        // to keep that true.
        tabContributionsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tabContributionsText.setTextColor(value.data);
                contributionsListView.setVisibility(View.VISIBLE);
                tabSpecialText.setTextColor(value1.data);
                specialTrainsListView.setVisibility(View.GONE);
                tabSuppressedText.setTextColor(value1.data);
                suppressedTrainsListView.setVisibility(View.GONE);
                tabCountTrainsText.setTextColor(value1.data);
                trainCountListView.setVisibility(View.GONE);
                tabCountStationsText.setTextColor(value1.data);
                stationCountListView.setVisibility(View.GONE);
            }
        });

        tabSpecialText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tabContributionsText.setTextColor(value1.data);
                contributionsListView.setVisibility(View.GONE);
                tabSpecialText.setTextColor(value.data);
                specialTrainsListView.setVisibility(View.VISIBLE);
                tabSuppressedText.setTextColor(value1.data);
                suppressedTrainsListView.setVisibility(View.GONE);
                tabCountTrainsText.setTextColor(value1.data);
                trainCountListView.setVisibility(View.GONE);
                tabCountStationsText.setTextColor(value1.data);
                stationCountListView.setVisibility(View.GONE);
            }
        });

        tabSuppressedText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tabContributionsText.setTextColor(value1.data);
                contributionsListView.setVisibility(View.GONE);
                tabSpecialText.setTextColor(value1.data);
                specialTrainsListView.setVisibility(View.GONE);
                tabSuppressedText.setTextColor(value.data);
                suppressedTrainsListView.setVisibility(View.VISIBLE);
                tabCountTrainsText.setTextColor(value1.data);
                trainCountListView.setVisibility(View.GONE);
                tabCountStationsText.setTextColor(value1.data);
                stationCountListView.setVisibility(View.GONE);
            }
        });

        tabCountTrainsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tabContributionsText.setTextColor(value1.data);
                contributionsListView.setVisibility(View.GONE);
                tabSpecialText.setTextColor(value1.data);
                specialTrainsListView.setVisibility(View.GONE);
                tabSuppressedText.setTextColor(value1.data);
                suppressedTrainsListView.setVisibility(View.GONE);
                tabCountTrainsText.setTextColor(value.data);
                trainCountListView.setVisibility(View.VISIBLE);
                tabCountStationsText.setTextColor(value1.data);
                stationCountListView.setVisibility(View.GONE);
            }
        });

        tabCountStationsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tabContributionsText.setTextColor(value1.data);
                contributionsListView.setVisibility(View.GONE);
                tabSpecialText.setTextColor(value1.data);
                specialTrainsListView.setVisibility(View.GONE);
                tabSuppressedText.setTextColor(value1.data);
                suppressedTrainsListView.setVisibility(View.GONE);
                tabCountTrainsText.setTextColor(value1.data);
                trainCountListView.setVisibility(View.GONE);
                tabCountStationsText.setTextColor(value.data);
                stationCountListView.setVisibility(View.VISIBLE);
            }
        });

        networkChecker = new ConnectionChecker(this);

        trainSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected, with an inline error. Input made only
                // of spaces passes and is sent as it is.
                if (trainNumberInput.getText().toString().equals("")) {
                    trainNumberInput.setError(trainNumberError);
                }
                else {
                    // With a connection, the number is read, the field is cleared, and
                    // TrainDetailsActivity receives NRCOMBOIO and the picked selectedDate. Without
                    // one, a long toast appears and the input keeps its text.
                    boolean isConnected = networkChecker.isConnected();
                    if (isConnected) {
                        selectedTrainNumber = trainNumberInput.getText().toString();

                        trainNumberInput.setText("");

                        Intent intent = new Intent (MainActivity.this, TrainDetailsActivity.class);
                        intent.putExtra ("NRCOMBOIO", selectedTrainNumber);
                        intent.putExtra ("DATACOMBOIO", selectedDate);
                        startActivity(intent);
                        }
                    else {
                        Toast.makeText(getApplicationContext(), noConnectionMessage,
                                Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        favoritesButton = findViewById(R.id.imagemain01);

        // The notice dialog appears while the stored "version" string differs from "90". The
        // marker is written right after show(), so later launches skip the dialog whether or not
        // the user closed it.
        SharedPreferences preferences = getSharedPreferences("MyPrefsFile",MODE_PRIVATE);
        String versionMarker = preferences.getString("version","");
        if (!"90".equals(versionMarker)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(alertTitle + " " + appVersion);
            builder.setIcon(R.drawable.ic_baseline_info_24_black);
            builder.setMessage(mainMessage);
            builder.setNegativeButton(closeLabel, new DismissMainListener(this));
            builder.show();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("version","90");
            editor.apply();
        }

        // Favorites are read once here, so changes saved elsewhere reach the button only when this
        // activity is created again. A missing key leaves a null entry in the array.
        Paper.init(this);
        favorite01 = Paper.book().read("favorito01");
        favorite02 = Paper.book().read("favorito02");
        favorite03 = Paper.book().read("favorito03");
        final String[] favoriteTrains = new String [] {favorite01, favorite02, favorite03};

        favoritesButton.setOnClickListener(new FavoriteTrainsClickListener(this,favoriteTrains));

        // Notificação de Rotação

        rotationUnit01 = Paper.book().read("um01");
        rotationDate01 = Paper.book().read("um01date");
        rotationUser01 = Paper.book().read("um01user");
        rotationTrainNumber01 = Paper.book().read("um01trainnr");
        rotationUnit02 = Paper.book().read("um02");
        rotationDate02 = Paper.book().read("um02date");
        rotationUser02 = Paper.book().read("um02user");
        rotationTrainNumber02 = Paper.book().read("um02trainnr");
        rotationUnit03 = Paper.book().read("um03");
        rotationDate03 = Paper.book().read("um03date");
        rotationUser03 = Paper.book().read("um03user");
        rotationTrainNumber03 = Paper.book().read("um03trainnr");


        // Only the unit ids get a fallback to empty, since they are tested with equals just below.
        // A slot whose id is empty attaches no listener at all.
        if(null == rotationUnit01) {
            rotationUnit01 = "";
        }
        if(null == rotationUnit02) {
            rotationUnit02 = "";
        }
        if(null == rotationUnit03) {
            rotationUnit03 = "";
        }

        if(!rotationUnit01.equals ("")) {
            // rotationQuery is overwritten by each of the three units, so the field ends up
            // holding only the last one. Every listener added here stays attached until onDestroy.
            rotationQuery = FirebaseDatabase.getInstance().getReference("rotacaodados").child(rotationUnit01);
            listen(rotationQuery, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // An alert needs all three children. It fires when train, user or date differs
                    // from the stored value. On first use the stored values are null and
                    // equals(null) is false, so the first complete snapshot always alerts. For
                    // example, stored train "123" against remote "456", with the same user and
                    // date, shows the alert and stores "456".
                    if (dataSnapshot.hasChild("lastseentrain")&&dataSnapshot.hasChild("lastseenuser")&&dataSnapshot.hasChild("lastseendate")) {
                        lastSeenTrain01 = dataSnapshot.child("lastseentrain").getValue(String.class);
                        lastSeenUser01 = dataSnapshot.child("lastseenuser").getValue(String.class);
                        lastSeenDate01 = dataSnapshot.child("lastseendate").getValue(String.class);
                        if(!lastSeenTrain01.equals(rotationTrainNumber01)||!lastSeenUser01.equals(rotationUser01)||!lastSeenDate01.equals(rotationDate01)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle(favoritesAlertTitle + " " + rotationUnit01);
                            builder.setIcon(R.drawable.ic_baseline_tram_24_black);
                            // The message joins user, alertMessage01, unit, alertMessage02, train,
                            // alertMessage03 and date with single spaces.
                            builder.setMessage(lastSeenUser01 + " " + alertMessage01 + " " + rotationUnit01 + " " + alertMessage02 + " " + lastSeenTrain01 + " " + alertMessage03 + " " + lastSeenDate01);
                            builder.setPositiveButton(goToDetailsLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The fields are read when the button is pressed, so a newer
                                    // callback that arrives before the tap changes which train and
                                    // date are opened.
                                    String trainNumber = lastSeenTrain01;
                                    String trainDate = lastSeenDate01;
                                    Intent intent = new Intent(MainActivity.this, TrainDetailsActivity.class);
                                    intent.putExtra("NRCOMBOIO", trainNumber);
                                    intent.putExtra("DATACOMBOIO", trainDate);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(closeLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                            // Storing the sighting in Paper and in the fields makes the same
                            // remote data compare equal on later callbacks and later launches, so
                            // each sighting alerts only once.
                            Paper.book().write("um01date",lastSeenDate01);
                            Paper.book().write("um01trainnr",lastSeenTrain01);
                            Paper.book().write("um01user",lastSeenUser01);
                            rotationDate01 = lastSeenDate01;
                            rotationTrainNumber01 = lastSeenTrain01;
                            rotationUser01 = lastSeenUser01;

                        }
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }

        if(!rotationUnit02.equals ("")) {
            // Slot two repeats slot one's logic with its own Paper keys and fields.
            rotationQuery = FirebaseDatabase.getInstance().getReference("rotacaodados").child(rotationUnit02);
            listen(rotationQuery, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.hasChild("lastseentrain")&&dataSnapshot.hasChild("lastseenuser")&&dataSnapshot.hasChild("lastseendate")) {
                        lastSeenTrain02 = dataSnapshot.child("lastseentrain").getValue(String.class);
                        lastSeenUser02 = dataSnapshot.child("lastseenuser").getValue(String.class);
                        lastSeenDate02 = dataSnapshot.child("lastseendate").getValue(String.class);
                        if(!lastSeenTrain02.equals(rotationTrainNumber02)||!lastSeenUser02.equals(rotationUser02)||!lastSeenDate02.equals(rotationDate02)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle(favoritesAlertTitle + " " + rotationUnit02);
                            builder.setIcon(R.drawable.ic_baseline_tram_24_black);
                            builder.setMessage(lastSeenUser02 + " " + alertMessage01 + " " + rotationUnit02 + " " + alertMessage02 + " " + lastSeenTrain02 + " " + alertMessage03 + " " + lastSeenDate02);
                            builder.setPositiveButton(goToDetailsLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String trainNumber = lastSeenTrain02;
                                    String trainDate = lastSeenDate02;
                                    Intent intent = new Intent(MainActivity.this, TrainDetailsActivity.class);
                                    intent.putExtra("NRCOMBOIO", trainNumber);
                                    intent.putExtra("DATACOMBOIO", trainDate);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(closeLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                            Paper.book().write("um02date",lastSeenDate02);
                            Paper.book().write("um02trainnr",lastSeenTrain02);
                            Paper.book().write("um02user",lastSeenUser02);
                            rotationDate02 = lastSeenDate02;
                            rotationTrainNumber02 = lastSeenTrain02;
                            rotationUser02 = lastSeenUser02;

                        }
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }

        if(!rotationUnit03.equals ("")) {
            // Slot three repeats the same logic with its own Paper keys and fields.
            rotationQuery = FirebaseDatabase.getInstance().getReference("rotacaodados").child(rotationUnit03);
            listen(rotationQuery, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.hasChild("lastseentrain")&&dataSnapshot.hasChild("lastseenuser")&&dataSnapshot.hasChild("lastseendate")) {
                        lastSeenTrain03 = dataSnapshot.child("lastseentrain").getValue(String.class);
                        lastSeenUser03 = dataSnapshot.child("lastseenuser").getValue(String.class);
                        lastSeenDate03 = dataSnapshot.child("lastseendate").getValue(String.class);
                        if(!lastSeenTrain03.equals(rotationTrainNumber03)||!lastSeenUser03.equals(rotationUser03)||!lastSeenDate03.equals(rotationDate03)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle(favoritesAlertTitle + " " + rotationUnit03);
                            builder.setIcon(R.drawable.ic_baseline_tram_24_black);
                            builder.setMessage(lastSeenUser03 + " " + alertMessage01 + " " + rotationUnit03 + " " + alertMessage02 + " " + lastSeenTrain03 + " " + alertMessage03 + " " + lastSeenDate03);
                            builder.setPositiveButton(goToDetailsLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String trainNumber = lastSeenTrain03;
                                    String trainDate = lastSeenDate03;
                                    Intent intent = new Intent(MainActivity.this, TrainDetailsActivity.class);
                                    intent.putExtra("NRCOMBOIO", trainNumber);
                                    intent.putExtra("DATACOMBOIO", trainDate);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(closeLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                            Paper.book().write("um03date",lastSeenDate03);
                            Paper.book().write("um03trainnr",lastSeenTrain03);
                            Paper.book().write("um03user",lastSeenUser03);
                            rotationDate03 = lastSeenDate03;
                            rotationTrainNumber03 = lastSeenTrain03;
                            rotationUser03 = lastSeenUser03;

                        }
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }
        //Fim da Notificação de Rotação
    }

    /**
     * addValueEventListener returns the listener it was given, and it is stored together with the
     * reference it was added to. Removal must use that same reference, which the query fields
     * cannot provide because they are reassigned.
     */
    private void listen(DatabaseReference reference, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(reference, reference.addValueEventListener(listener)));
    }

    @Override
    protected void onDestroy() {
        // Every recorded listener is detached before super.onDestroy, so no callback updates views
        // or opens dialogs for this activity once it is destroyed.
        for (Map.Entry<DatabaseReference, ValueEventListener> entry : listeners) {
            entry.getKey().removeEventListener(entry.getValue());
        }
        super.onDestroy();
    }

    // Sorts by count descending, then by numeric key ascending.
    private static final Comparator<Map.Entry<String, Long>> trainCountComparator = new Comparator<Map.Entry<String, Long>>() {
        @Override
        public int compare(Map.Entry<String, Long> x, Map.Entry<String, Long> y) {
            // x and y are swapped so that larger counts come first. Ties compare the keys as ints.
            // For example, {"7":5, "120":3, "15":3} sorts to 7, 15, 120, whereas plain text order
            // would put "120" before "15". Every key must parse as an int, or parseInt throws
            // NumberFormatException during the sort.
            int valueCompare = y.getValue().compareTo(x.getValue());

            if (valueCompare ==0){

                Integer i = Integer.parseInt (x.getKey());
                Integer j = Integer.parseInt (y.getKey());
                return i.compareTo(j);
            }
            else {
                return valueCompare;
            }
        }
    };

    // Sorts by count descending, then by key alphabetically.
    private static final Comparator<Map.Entry<String, Long>> stationCountComparator = new Comparator<Map.Entry<String, Long>>() {
        @Override
        public int compare(Map.Entry<String, Long> x, Map.Entry<String, Long> y) {
            int valueCompare = y.getValue().compareTo(x.getValue());

            if (valueCompare ==0){

                // String.compareTo compares UTF-16 code units, so on a tie uppercase names come
                // before lowercase ones and accented letters come after unaccented ones.
                return x.getKey().compareTo (y.getKey());

            }
            else {
                return valueCompare;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated items appear in the toolbar installed by setSupportActionBar, and returning
        // true lets the menu be shown.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.example_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each known item either starts one activity or shows the about dialog, and returns true
        // to mark the selection handled. Unknown ids fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.definicoes:
                Intent intent01 = new Intent(this, TrainFavorites.class);
                startActivity(intent01);
                return true;

            case R.id.contribuicoesdatabase:
                Intent intent02 = new Intent(this, Contribuicoes.class);
                startActivity(intent02);
                return true;

            case R.id.suprimidosdatabase:
                Intent intent03 = new Intent(this, SupressedTrains.class);
                startActivity(intent03);

                return true;

            case R.id.acercade:
                // The title string is fetched only when the dialog is requested. The message joins
                // the five warning strings, the app name and the version with spaces and ends with
                // a period.
                aboutTitle = getString(R.string.appstring_main_abouttitle);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle (aboutTitle + " " + appName);
                builder.setMessage ( appWarning1 + " " + appName + " " + appWarning2 + " " + appWarning3 + " " + appWarning4 + " " + appWarning5 + " "+ appVersion +".");
                builder.setPositiveButton ("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;

            case R.id.traindatabase:
                Intent intent04 = new Intent(this, TrainDatabase.class);
                startActivity(intent04);
                return true;

            case R.id.rotacaodatabase:
                Intent intent05 = new Intent(this, RotacaoDatabase.class);
                startActivity(intent05);
                return true;

            case R.id.contribuir:
                Intent intent06 = new Intent(this, Contribuidores.class);
                startActivity(intent06);
                return true;

            case R.id.specialtrainsdatabase:
                Intent intent07 = new Intent(this, SpecialTrains.class);
                startActivity(intent07);
                return true;

            case R.id.privacidade:
                Intent intent08 = new Intent(this, Privacy.class);
                startActivity(intent08);
                return true;

            case R.id.ocorrenciasdatabase:
                Intent intent09 = new Intent(this, OcorrenciasDatabase.class);
                startActivity(intent09);
                return true;

            case R.id.partidasechegadas:
                Intent intent10 = new Intent(this, partidasechegadas.class);
                startActivity(intent10);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
}
}
