package com.welterel.trainstatuspt;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import app.arrivals.ConfirmOccurrenceListener;
import app.arrivals.DetailsDismissListener;
import app.arrivals.DetailsNeutralListener;
import app.common.arrivals.LocationHelper;
import app.arrivals.ShowEditDialogListener;
import app.arrivals.TrainCallback;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrainDetailsActivity extends AppCompatActivity implements TrainCallback {

    public static int requestCode;

    public String dataWarningText;
    public TextView trainLabelText;
    public String rollingStockSetText;
    public TextView dateView;
    public String enterRollingStockText;
    public TextView trainNumberView;
    public TextView departureText;
    public String enterDataText;
    public TextView originText;
    public TextView destinationText;
    public String serviceImpossibleTitle;
    public TextView operatorLabel;
    public TextView destinationTimeText;
    public String serviceNotPossibleText;
    public TextView rotationText;
    public TextView secondaryStatusText;
    public String serviceBecauseText;
    public TextView notesText;
    public TextView originText2;
    public String serviceOnlyPossibleText;
    public TextView etaText;
    public ProgressBar progressBar;
    public String serviceStartText;
    public TextView capacityText;
    public String serviceStopText;
    public TextView facilitiesText;
    public String thisTrainText;
    public TextView delayText2Holder;
    public String usersText;
    public LocationHelper locationHelper;
    public String cancelledText;
    public Toolbar toolbar;
    public String sharedPreferencesValue;
    public String completedPrefix;
    public ListView stopList;
    public String cacheKey;
    public String delayPrefix;
    public ProgressDialog progressDialog;
    public String userId;
    public String onTimeNotPlottedText;
    public LinearLayout lnTraindetails03Holder;
    public String departedText;
    public LinearLayout lnTraindetails06;
    public String onTimeText;
    public LinearLayout lnTraindetails07;
    public String onTimeMinText;
    public LinearLayout infoLayout;
    public String fromText;
    public LinearLayout detailsLayout;
    public String atText;
    public ImageView imgTraindetails01Holder;
    public String notDepartedText;
    public ImageView trainImage;
    public String delayedText;
    public ImageView arrowIcon;
    public String notPlottedText;
    public ImageButton photoButton;
    public String delayedMinText;
    public ImageButton alertButton;
    public String fullListText;
    public ImageButton mapButton;
    public String shareFollowingText;
    public ImageButton backButton;
    public String shareOnAppText;
    public ImageButton callButton;
    public String shareChooserTitle;
    public ImageButton mapButton2;
    public String warningStateText;
    public String mainJaDefiniu;
    public String appName;
    public String sourceLabel;
    public String mainComoUm;
    public String trainNotFoundText;
    public String updatedText;
    public String trainNumber;
    public String communicationErrorText;
    public String departureDate;
    public String loadingText;
    public ObjectAnimator marqueeAnimator;
    public String updatingText;
    public String connectionWarningText;
    public Integer retryCount;
    public String trainLabel;
    public String notPossibleText;
    public String trainNumberDialogLabel;
    public DatabaseReference messagesRef;
    public String dialogOfLabel;
    public DatabaseReference rotationsRef;
    public String rollingStockLabel;
    public String changeStateLabel;
    public String stateMessageLabel;
    public String submitLabel;
    public DatabaseReference detailsRef;
    public String cancelLabel;
    public DatabaseReference statesRef;
    public String defaultStateLabel;
    public String makeStateLabel;
    public DatabaseReference notificationCounterRef;
    public String makeStateMessage;
    public String yesLabel;
    public DatabaseReference reportRef;
    public String noLabel;
    public DatabaseReference usernameRef;
    public String stateSetText;
    public DatabaseReference chatsRef;
    public String stateAndOccurrenceSetText;
    public String rotationValue = "N.D.";
    public String currentDateTime = "";
    public Integer listPage = 1;
    public String chatUsername = "N.D.";
    public String contributorName = "N.D.";
    public String rotationNumber = "0000";
    public String originStation = "";
    public String destinationStation = "";
    public String originTime = "";
    public String destinationTime = "";
    public String trainState = "";
    public String progress = "";
    public String operatorName = "";
    public String reportedState = "default";
    public String extraInfo = "";

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traindetails);

        getString(R.string.app_version);
        appName = getString(R.string.app_name);
        getString(R.string.appstring_main_linha);
        getString(R.string.appstring_main_operador);
        getString(R.string.appstring_main_data);
        warningStateText = getString(R.string.appstring_warning_estado);
        sourceLabel = getString(R.string.appstring_main_fonte);
        trainNotFoundText = getString(R.string.appstring_warning_comboionaoexiste);
        communicationErrorText = getString(R.string.appstring_warning_errocomunicacao);
        loadingText = getString(R.string.appstring_warning_acarregar);
        updatingText = getString(R.string.appstring_warning_aatualizar);
        connectionWarningText = getString(R.string.appstring_warning_cd);
        trainLabel = getString(R.string.appstring_main_comboio);
        notPossibleText = getString(R.string.appstring_warning_naofoipossivel);
        trainNumberDialogLabel = getString(R.string.appstring_dialogue_comboionr);
        dialogOfLabel = getString(R.string.appstring_dialogue_de);
        rollingStockLabel = getString(R.string.appstring_dialogue_materialmotor);
        changeStateLabel = getString(R.string.appstring_dialogue_alterarestado);
        stateMessageLabel = getString(R.string.appstring_dialogue_mensagemestado);
        submitLabel = getString(R.string.appstring_dialogue_submeter);
        cancelLabel = getString(R.string.appstring_dialogue_cancelar);
        defaultStateLabel = getString(R.string.appstring_dialogue_estadodefault);
        makeStateLabel = getString(R.string.appstring_dialogue_tornarestado);
        makeStateMessage = getString(R.string.appstring_dialogue_tornarestadomensagem);
        yesLabel = getString(R.string.appstring_dialogue_sim);
        noLabel = getString(R.string.appstring_dialogue_nao);
        stateSetText = getString(R.string.appstring_dialogue_estadodefinido);
        stateAndOccurrenceSetText = getString(R.string.appstring_dialogue_estadoeocorrenciadefinidos);
        dataWarningText = getString(R.string.appstring_warning_dados);
        rollingStockSetText = getString(R.string.appstring_dialogue_materialdefinido);
        enterRollingStockText = getString(R.string.appstring_dialogue_introduzamaterial);
        enterDataText = getString(R.string.appstring_dialogue_introduzirdados);
        serviceImpossibleTitle = getString(R.string.appstring_trainservice_impossivel);
        serviceNotPossibleText = getString(R.string.appstring_trainservice_naoepossivel);
        serviceBecauseText = getString(R.string.appstring_trainservice_porque);
        serviceOnlyPossibleText = getString(R.string.appstring_trainservice_soepossivel);
        serviceStartText = getString(R.string.appstring_trainservice_start);
        serviceStopText = getString(R.string.appstring_trainservice_stop);
        thisTrainText = getString(R.string.appstring_text_estecomboio);
        usersText = getString(R.string.appstring_text_utilizadores);
        cancelledText = getString(R.string.appstring_warning_suprimido);
        completedPrefix = getString(R.string.appstring_warning_chegou);
        delayPrefix = getString(R.string.appstring_warning_programado);
        onTimeNotPlottedText = getString(R.string.appstring_warning_atabelanaograficado);
        departedText = getString(R.string.appstring_warning_partiu);
        onTimeText = getString(R.string.appstring_warning_atabela);
        onTimeMinText = getString(R.string.appstring_warning_atabelamin);
        fromText = getString(R.string.appstring_warning_de);
        atText = getString(R.string.appstring_warning_em);
        notDepartedText = getString(R.string.appstring_warning_porpartir);
        delayedText = getString(R.string.appstring_warning_atrasado);
        notPlottedText = getString(R.string.appstring_warning_naograficado);
        delayedMinText = getString(R.string.appstring_warning_atrasadomin);
        fullListText = getString(R.string.appstring_warning_listacompleta);
        shareFollowingText = getString(R.string.appstring_traindetails_estouaseguir);
        shareOnAppText = getString(R.string.appstring_traindetails_emtrainstatuspt);
        shareChooserTitle = getString(R.string.appstring_traindetails_partilhar);
        mainJaDefiniu = getString(R.string.appstring_main_jadefiniu);
        mainComoUm = getString(R.string.appstring_main_comoum);
        updatedText = getString(R.string.appstring_traindetails_atualizado);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date date = calendar.getTime();
        cacheKey = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);

        Intent intent = getIntent();
        Intent saved = intent;
        String initialNumber = "";
        String initialDate = "";
        if (saved != null) {
            try {
                initialNumber = saved.getStringExtra("NRCOMBOIO");
                initialDate = saved.getStringExtra("DATACOMBOIO");
                trainNumber = initialNumber;
                departureDate = initialDate;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A deep link carries the date as yyyy-MM-dd and the train number as the remaining digits
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                String dataString = data.toString();
                Pattern pattern = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})");
                Matcher matcher = pattern.matcher(dataString);
                departureDate = matcher.find() ? matcher.group(1) : cacheKey;
                String trainPart = dataString.replace(departureDate, "").replaceAll("\\D+", "");
                trainNumber = trainPart;
                initialNumber = trainPart;
                initialDate = departureDate;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle(appName);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        trainNumberView = (TextView) findViewById(R.id.texttraindetails04);
        originText = (TextView) findViewById(R.id.texttraindetails06);
        originText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        originText.setSelected(true);
        stopList = (ListView) findViewById(R.id.traindetailsListView);
        progressBar = (ProgressBar) findViewById(R.id.progressBartraindetails01);
        progressBar.setVisibility(View.VISIBLE);
        trainLabelText = (TextView) findViewById(R.id.texttraindetails03);
        TextView headerText = (TextView) findViewById(R.id.texttraindetails01);
        dateView = (TextView) findViewById(R.id.texttraindetails10);
        dateView.setText(initialDate);
        departureDate = initialDate;

        trainImage = (ImageView) findViewById(R.id.imagetraindetails01);
        arrowIcon = (ImageView) findViewById(R.id.imagetraindetails02);
        departureText = (TextView) findViewById(R.id.texttraindetails07);
        departureText.setVisibility(View.GONE);
        photoButton = (ImageButton) findViewById(R.id.imagetraindetails03);
        operatorLabel = (TextView) findViewById(R.id.texttraindetails12);
        lnTraindetails06 = (LinearLayout) findViewById(R.id.lntraindetails06);

        rotationText = (TextView) findViewById(R.id.texttraindetails13);
        notesText = (TextView) findViewById(R.id.texttraindetails14);
        destinationText = (TextView) findViewById(R.id.texttraindetails15);
        destinationTimeText = (TextView) findViewById(R.id.texttraindetails16);

        detailsLayout = (LinearLayout) findViewById(R.id.lntraindetails08);

        lnTraindetails07 = (LinearLayout) findViewById(R.id.lntraindetails07);
        lnTraindetails07.setVisibility(View.GONE);

        mapButton = (ImageButton) findViewById(R.id.traindetailsbutton01);
        detailsLayout.setVisibility(View.VISIBLE);
        alertButton = (ImageButton) findViewById(R.id.imagetraindetails04);

        etaText = (TextView) findViewById(R.id.texttraindetails18);
        etaText.setVisibility(View.GONE);
        capacityText = (TextView) findViewById(R.id.texttraindetails19);
        capacityText.setVisibility(View.GONE);
        capacityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capacityText.setVisibility(View.GONE);
            }
        });
        capacityText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        capacityText.setSelected(true);

        facilitiesText = (TextView) findViewById(R.id.texttraindetails20);
        facilitiesText.setVisibility(View.GONE);
        facilitiesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facilitiesText.setVisibility(View.GONE);
            }
        });
        facilitiesText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        facilitiesText.setSelected(true);

        infoLayout = (LinearLayout) findViewById(R.id.lndetails01);
        secondaryStatusText = (TextView) findViewById(R.id.textdetails01);

        backButton = (ImageButton) findViewById(R.id.traindetailsbutton02);
        backButton.setVisibility(View.GONE);
        callButton = (ImageButton) findViewById(R.id.traindetailsbutton05);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String shareTitle = shareFollowingText+" "+trainNumber+" "+shareOnAppText;

                String shareMessage = "https://trainstatus.pt/train/"+trainNumber+"?date="+departureDate;
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareTitle);
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareMessage);
                startActivity(Intent.createChooser(shareIntent, shareChooserTitle));

            }
        });
        mapButton2 = (ImageButton) findViewById(R.id.traindetailsbutton06);
        mapButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent trainchat = new Intent(TrainDetailsActivity.this, TrainChat.class);
                trainchat.putExtra("NRDOCOMBOIOCHAT", trainNumber);
                trainchat.putExtra("DATACHAT", departureDate);
                trainchat.putExtra("USERNAMECHAT", chatUsername);
                trainchat.putExtra("ESTADOCHAT", trainState);
                startActivity(trainchat);
            }
        });


        delayText2Holder = (TextView) findViewById(R.id.texttraindetails21);
        delayText2Holder.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        delayText2Holder.setSelected(true);
        delayText2Holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent trainchat = new Intent(TrainDetailsActivity.this, TrainChat.class);
                trainchat.putExtra("NRDOCOMBOIOCHAT", trainNumber);
                trainchat.putExtra("DATACHAT", departureDate);
                trainchat.putExtra("USERNAMECHAT", chatUsername);
                trainchat.putExtra("ESTADOCHAT", trainState);
                startActivity(trainchat);
            }
        });

        originText2 = (TextView) findViewById(R.id.texttraindetails22);

        if (trainNumber.equals(TrainService.currentTrainNumber) && departureDate.equals(TrainService.currentDate)) {
            alertButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_notifications_off_24));
        } else {
            alertButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_notifications_active_24));
        }
        alertButton.setVisibility(View.VISIBLE);

        alertButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trainNumber.equals(TrainService.currentTrainNumber) && departureDate.equals(TrainService.currentDate)) {

                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(new Date());
                    Date date2 = calendar2.getTime();
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date2);

                    TrainService.running = false;

                    Toast.makeText(TrainDetailsActivity.this, serviceStopText, Toast.LENGTH_LONG).show();
                    alertButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_notifications_active_24));
                } else {
                    if (TrainService.currentTrainNumber.equals("") && TrainService.currentDate.equals("")) {

                        // Increment the notification counter of this train once
                        notificationCounterRef = FirebaseDatabase.getInstance().getReference("contadornotificacoesnovo").child(departureDate).child(trainNumber);
                        notificationCounterRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot.exists()) {
                                    Integer o = dataSnapshot.getValue(Integer.class);
                                    o = o + 1;
                                    notificationCounterRef.setValue(o);
                                } else {
                                    notificationCounterRef.setValue(1);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });

                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(new Date());
                        Date date2 = calendar2.getTime();
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date2);

                        TrainService.running = true;

                        Intent serviceIntent = new Intent(TrainDetailsActivity.this, TrainService.class);
                        serviceIntent.putExtra("szTrainnrExtra", trainNumber);
                        serviceIntent.putExtra("szDateExtra", departureDate);
                        ContextCompat.startForegroundService(TrainDetailsActivity.this, serviceIntent);
                        Toast.makeText(TrainDetailsActivity.this, serviceStartText, Toast.LENGTH_LONG).show();

                        alertButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_notifications_off_24));
                        facilitiesText.setVisibility(View.GONE);
                    } else {
                        // Another train is already being followed
                        String servicesuss = TrainService.currentTrainNumber;

                        AlertDialog.Builder builder = new AlertDialog.Builder(TrainDetailsActivity.this);

                        builder.setIcon(R.drawable.ic_baseline_notification_important_24);

                        builder.setTitle(serviceImpossibleTitle);

                        builder.setMessage(serviceNotPossibleText + " " + trainNumber + " " + serviceBecauseText + " " + servicesuss + ". " + serviceOnlyPossibleText) ;

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }
        }));


        sharedPreferencesValue = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString("","");
        if (sharedPreferencesValue.equals("")) {
            departureText.setText("null");
        }
        else {
            departureText.setText(sharedPreferencesValue);
        }

        userId = departureText.getText().toString();
        usernameRef = FirebaseDatabase.getInstance().getReference("users").child(userId);


        lnTraindetails03Holder = (LinearLayout) findViewById(R.id.lntraindetails03);
        lnTraindetails03Holder.setVisibility(View.GONE);

        imgTraindetails01Holder = (ImageView) findViewById(R.id.imgtraindetails01);
        imgTraindetails01Holder.setVisibility(View.INVISIBLE);

        locationHelper = new LocationHelper(this);

        if (initialNumber == null || initialNumber.isEmpty()) {
            Toast.makeText(getApplicationContext(), notPossibleText, Toast.LENGTH_LONG).show();
        } else {
            if (!locationHelper.isAvailable()) {
                Context context = getApplicationContext();
                CharSequence text = connectionWarningText;
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
            } else {
                loadTrainDetails(initialNumber, initialDate);

                trainNumber = initialNumber;
                trainNumberView.setText(initialNumber);
                retryCount = Integer.valueOf(initialNumber);
                trainLabelText.setText(trainLabel + " ");
                progressDialog = ProgressDialog.show(TrainDetailsActivity.this, "", loadingText, true);
                progressBar.setVisibility(View.VISIBLE);

                rotationsRef = FirebaseDatabase.getInstance()
                        .getReference("rotacoes").child(departureDate).child(trainNumber);

                rotationsRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            String d = dataSnapshot.getValue().toString();
                            rotationValue = d;
                        } else {
                            rotationValue = "N.D.";
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                fetchOperatorName();
                loadUsername();

                // Hide the keyboard
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View views = getCurrentFocus();
                if (views == null) {
                    views = new View(this);
                }
                imm.hideSoftInputFromWindow(views.getWindowToken(), 0);

                try {
                    updateTrainView();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        statesRef = FirebaseDatabase.getInstance()
                .getReference("estados").child(departureDate).child(trainNumber);
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    String d = dataSnapshot.getValue().toString();
                    reportedState = d;
                } else {
                    reportedState = "default";
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        statesRef.addValueEventListener(valueEventListener);

        rotationsRef = FirebaseDatabase.getInstance()
                .getReference("rotacoes").child(departureDate).child(trainNumber);
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    String d = dataSnapshot.getValue().toString();
                    rotationValue = d;
                } else {
                    rotationValue = "N.D.";
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        rotationsRef.addValueEventListener(valueEventListener);

        messagesRef = FirebaseDatabase.getInstance()
                .getReference("mensagens").child("ocorrencia");

        // Increment the counter of this train once
        reportRef = FirebaseDatabase.getInstance().getReference("contadorcomboios").child(departureDate).child(trainNumber);

        reportRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    Integer o = dataSnapshot.getValue(Integer.class);
                    o = o + 1;
                    reportRef.setValue(o);
                } else {
                    reportRef.setValue(1);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        chatsRef = FirebaseDatabase.getInstance()
                .getReference("chats").child(departureDate).child(trainNumber);
        chatsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    mapButton2.setImageResource(R.drawable.ic_baseline_mark_unread_chat_alt_24);
                }
            }
        });

        trainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameRef = FirebaseDatabase
                        .getInstance().getReference("users").child(userId);
                Query userQuery = usernameRef;
                userQuery.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            loadUsername();
                            AlertDialog.Builder builder = new AlertDialog.Builder(TrainDetailsActivity.this);

                            String dialogTitle = trainNumberDialogLabel + " " + trainNumber + " " + dialogOfLabel + " " + departureDate;

                            builder.setTitle(dialogTitle);
                            builder.setIcon(R.drawable.ic_baseline_info_24);

                            String dialogeestd = rollingStockLabel + ": " + rotationValue + "\n" + sourceLabel + " " + contributorName;

                            builder.setMessage(dialogeestd);
                            builder.setNegativeButton(rollingStockLabel, new ConfirmOccurrenceListener(TrainDetailsActivity.this));

                            builder.setNeutralButton(warningStateText, new ShowEditDialogListener(TrainDetailsActivity.this));

                            builder.setPositiveButton("Ok", new DetailsNeutralListener(TrainDetailsActivity.this));

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TrainDetailsActivity.this);
                            String dialogTitle = trainNumberDialogLabel + " " + trainNumber + " " + dialogOfLabel + " " + departureDate;

                            builder.setTitle(dialogTitle);
                            builder.setIcon(R.drawable.ic_baseline_info_24);

                            String dialogeestd = rollingStockLabel + ": " + rotationValue + "\n" + sourceLabel + " " + contributorName;

                            builder.setMessage(dialogeestd);
                            builder.setPositiveButton("Ok", new DetailsDismissListener(TrainDetailsActivity.this));
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

        });


        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locationHelper.isAvailable()) {
                    Toast.makeText(getApplicationContext(), connectionWarningText, Toast.LENGTH_LONG).show();
                } else {
                    progressDialog = ProgressDialog.show(TrainDetailsActivity.this, "", updatingText, true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    if (view == null) {
                        view = new View(TrainDetailsActivity.this);
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    loadTrainDetails(trainNumber, departureDate);
                }
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent traininfoLayout = new Intent(TrainDetailsActivity.this, RotacaoDetailsActivity.class);
                traininfoLayout.putExtra("ROTACAO", rotationNumber);
                traininfoLayout.putExtra("NRDOCOMBOIO", trainNumber);
                traininfoLayout.putExtra("ORIGEM", originStation);
                traininfoLayout.putExtra("DESTINO", destinationStation);
                traininfoLayout.putExtra("PROGRESSO", progress);
                traininfoLayout.putExtra("HORAORIGEM", originTime);
                traininfoLayout.putExtra("HORADESTINO", destinationTime);
                traininfoLayout.putExtra("OPERADOR", operatorName);
                traininfoLayout.putExtra("ESTADO", trainState);
                traininfoLayout.putExtra("DATA", departureDate);
                traininfoLayout.putExtra("CONTRIBUIDOR", contributorName);
                startActivity(traininfoLayout);
            }

        });

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent trainMap = new Intent(TrainDetailsActivity.this, RotacaoDetailsActivity.class);
                trainMap.putExtra("ROTACAO", rotationNumber);
                trainMap.putExtra("NRDOCOMBOIO", trainNumber);
                trainMap.putExtra("ORIGEM", originStation);
                trainMap.putExtra("DESTINO", destinationStation);
                trainMap.putExtra("PROGRESSO", progress);
                trainMap.putExtra("HORAORIGEM", originTime);
                trainMap.putExtra("HORADESTINO", destinationTime);
                trainMap.putExtra("OPERADOR", operatorName);
                trainMap.putExtra("ESTADO", trainState);
                trainMap.putExtra("DATA", departureDate);
                trainMap.putExtra("CONTRIBUIDOR", contributorName);
                startActivity(trainMap);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!locationHelper.isAvailable()) {
                    Toast.makeText(getApplicationContext(), connectionWarningText, Toast.LENGTH_LONG).show();
                } else {
                    listPage = 1;
                    progressDialog = ProgressDialog.show(TrainDetailsActivity.this, "", fullListText, true);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    View views = getCurrentFocus();
                    if (views == null) {
                        views = new View(TrainDetailsActivity.this);
                    }
                    imm.hideSoftInputFromWindow(views.getWindowToken(), 0);

                    loadTrainDetails(trainNumber, departureDate);
                }
            }

        });

        imgTraindetails01Holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float finalTranslation = -imgTraindetails01Holder.getWidth();
                float initialTranslation = imgTraindetails01Holder.getX();

                marqueeAnimator = ObjectAnimator.ofFloat(imgTraindetails01Holder, "translationX", initialTranslation, finalTranslation);
                marqueeAnimator.setDuration(4000); // Animation duration in milliseconds
                marqueeAnimator.setInterpolator(new AccelerateDecelerateInterpolator()); // Smooth acceleration and deceleration
                marqueeAnimator.start();
            }
        });



    }


}
