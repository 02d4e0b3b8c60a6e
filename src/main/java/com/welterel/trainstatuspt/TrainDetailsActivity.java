package com.welterel.trainstatuspt;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import app.arrivals.ConfirmRotationListener;
import app.arrivals.ConnectionChecker;
import app.arrivals.DetailsDismissListener;
import app.arrivals.DismissDialogListener;
import app.arrivals.SaveRotationClickListener;
import app.arrivals.ShowEditDialogListener;
import app.arrivals.TimetableEntry;
import app.arrivals.TrainCallback;
import app.arrivals.TrainDetailsListAdapter;
import app.arrivals.RotationLoadListener;
import app.arrivals.TrainFetchTask;
import app.arrivals.TrainResult;
import app.common.text.check.TextChecker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that also serves as the TrainCallback for TrainFetchTask. Its state lives in public
 * fields. The listener classes from app.arrivals receive this activity in their constructors and
 * work on those fields, and the static showRollingStockDialog reads them through its parameter.
 * The fields fall into views found in onCreate, label strings loaded in onCreate, and values
 * written by database listeners or by onTrainLoaded.
 */
public class TrainDetailsActivity extends AppCompatActivity implements TrainCallback {

    //Declaração de variáveis
    public static final int REQUEST_CODE;
    /**
     * Replaced by a fresh TrainFetchTask on every loadTrainDetails call. Its listener field is set
     * to this activity, whose TrainCallback method onTrainLoaded handles the result.
     */
    public TrainFetchTask trainFetchTask;
    public DatabaseReference alertsRef4;
    public String appName;
    /**
     * Created anew by each showRollingStockDialog call and used as that dialog's content view. It
     * holds the typed text until the next call replaces it.
     */
    public EditText inputField;
    public String refreshLabel;
    public EditText commentInput;
    public TextView etaText;
    /**
     * Message of the rolling-stock dialog. onCreate sets it to the same text as
     * enterRollingStockText.
     */
    public String dialogMessage;
    public TextView dateView;
    /**
     * Title prefix of the rolling-stock dialog. onCreate sets it to the same text as
     * enterDataText.
     */
    public String introduzirDados;
    public TextView routeNotes;
    public TextView headerView;
    public TextView lastUpdateText;
    public TextView contributorNameText;
    public String carriageType;
    public TextView platformLabel;
    public String lineName;
    public TextView operatorLabel;
    public TextView secondaryText;
    public String routeName;
    public TextView delayText;
    public TextView statusText;
    public String stopStation;
    public TextView originNameText;
    public String firstStopFlag;
    public TextView destinationNameText;
    /**
     * Device date at onCreate in yyyy-MM-dd form, using the default locale. A deep link without a
     * recognisable date falls back to it as departureDate.
     */
    public String todayDate;
    /**
     * Built in onCreate. isConnected gates the first fetch, the refresh button and the full-list
     * reload.
     */
    public ConnectionChecker connectionChecker;
    public Toolbar toolbar;
    public String stopPassedFlag;
    public ListView stopList;
    public String destinationStation;
    public String operatorValue;
    /**
     * Each ProgressDialog.show call replaces this reference. onTrainLoaded dismisses whichever
     * dialog it holds, in the success, not-found and exception paths alike.
     */
    public ProgressDialog progressDialog;
    /**
     * User id read from shared preferences through userIdText. It is the literal text "null" when
     * nothing is stored, and it is the child key of every users/ lookup in this class.
     */
    public String userId;
    public String distanceValue;
    public String progressText;
    public LinearLayout detailsLayout;
    public LinearLayout infoLayout;
    public String arrivalTime;
    public LinearLayout infoRow;
    public String dateTimeText;
    public LinearLayout trainImageLayout;
    public String mapUrl;
    public ImageView refreshButton;
    public String routeText;
    public ImageView alertIcon;
    public ImageView trainImage;
    public String stopDeparture;
    public ImageButton shareButton;
    public String backLabel;
    public ImageButton mapButton;
    public String dateText;
    public ImageButton chatButton;
    public String completedPrefix;
    public ImageButton fullListButton;
    public ImageButton alertButton;
    public String noInformation;
    public ImageButton photoButton;
    public String gpsLocked;
    public String errorText;
    public String nextStation;
    public String gpsLost;
    public String estimatedCapacity;
    public String platform;
    /**
     * Train number as opened, copied once in onCreate. Unlike trainNumber it is not overwritten
     * during unit resolution, so database paths and reloads built from it stay on the train.
     */
    public String shownTrainNumber;
    public AdView adView;
    /**
     * Service day in yyyy-MM-dd form. It is the second path segment of every per-train database
     * node and is parsed by the cutoff checks in updateTrainView and updateImage, where any other
     * form throws ParseException.
     */
    public String departureDate;
    /**
     * Shared by the header slide in onTrainLoaded and the click slide on imgTraindetails01Holder.
     * Each start replaces the reference.
     */
    public ObjectAnimator marqueeAnimator;
    public String note;
    public String addNote;
    public String enterNote;
    public String enterNoteHint;
    /**
     * Points at matmotor/<departureDate>/<shownTrainNumber> and is reassigned on each
     * fetchContributorName call.
     */
    public DatabaseReference contributorNameRef;
    /**
     * Assigned up to twice in onCreate and again in each onTrainLoaded, each time to
     * rotacoes/<date>/<train number>. rotationListener, rotationListener2 and rotationCodeListener
     * are removed through whichever reference it holds at that moment.
     */
    public DatabaseReference rotationsRef;
    public String saveNoteLabel;
    public DatabaseReference currentTrainRef;
    public String notesOldValue;
    public DatabaseReference userRef;
    public String retryLabel;
    public DatabaseReference alertsRef;
    public String confirmLabel;
    public DatabaseReference userIdRef;
    public String cancelLabel;
    public DatabaseReference alertsRef2;
    public String shareText;
    /**
     * Reassigned by the follow button and by each onTrainLoaded. Both point at
     * contadornotificacoesnovo/<date>/<train>: the follow button increments it, onTrainLoaded
     * displays it.
     */
    public DatabaseReference notificationCounterRef;
    public String attentionLabel;
    public DatabaseReference notificationCounterRef2;
    public String alertUpdateMessage;
    public DatabaseReference notificationCounterRef3;
    public String arrivedMessage;
    public DatabaseReference alertsRef3;
    public DatabaseReference usernameRef;
    public String lastUpdatePrefix;
    /**
     * Points at contadorcomboios/<date>/<train>. It is incremented once per onCreate that gets
     * past the empty-number check.
     */
    public DatabaseReference trainCounterRef;
    public String notificationPrefix;
    public String trainStatus = "N.D.";
    public String originName = "";
    public String destinationName = "";
    /**
     * onTrainLoaded sets this to 1 on both branches of its username check, so the full-list
     * decision there turns on favoriteFlag.
     */
    public Integer offsetCount = 1;
    /**
     * Integer form of the train number. The range checks in updateTrainView and the odd/even
     * picture choices in updateImage use it. It stays 0 until onCreate parses initialNumber on the
     * online path.
     */
    public Integer trainNumberValue = 0;
    /**
     * Number of timetable entries with a non-empty line value. Above 4, the status line names the
     * last passed station; otherwise a shorter text is used.
     */
    public int namedStopCount = 0;
    /**
     * Entries already passed in the last load. Together with stopCount it gives the percentage
     * shown on progressBar.
     */
    public int passedStopCount = 0;
    /**
     * Entries not yet passed, counted in the same loop. After a load, passed plus pending equals
     * stopCount.
     */
    public int pendingStopCount = 0;
    /**
     * Entries processed in the stop loop. While the loop runs it is also the index of the current
     * entry, which is how the first and last stops are recognised.
     */
    public int stopCount = 0;
    /**
     * Stays "N.D." until users/<userId>/username exists. loadUsername copies the same value into
     * contributorUsername and chatUsername.
     */
    public String username = "N.D.";
    public String platformNumber = "N.D.";
    public String stationCode = "0000";
    public String scheduledText = "";
    public String alertsCountOld = "";
    public String fullAddress = "";
    public String nextStopTime = "";
    public String speed = "";
    public String currentLocation = "";
    public String currentReportedState = "default";
    public String chatId = "";
    public String logMessage = "";
    public String notificationSuffix = "";
    public String terminatedAtLabel = "";
    public String hasReport = "false";
    public String isFavorite = "false";
    public String operatingDay = "";


    public static int requestCode;

    public String dataWarningText;
    public TextView trainLabelText;
    public String rollingStockSetText;
    public String enterRollingStockText;
    public TextView trainNumberView;
    public TextView userIdText;
    public String enterDataText;
    public String serviceImpossibleTitle;
    public String serviceNotPossibleText;
    public TextView secondaryStatusText;
    public String serviceBecauseText;
    public String serviceOnlyPossibleText;
    public ProgressBar progressBar;
    public String serviceStartText;
    public TextView reportedStateText;
    public String serviceStopText;
    public TextView followerCountText;
    public String thisTrainText;
    public TextView chatLinkText;
    public String usersText;
    public String cancelledText;
    /**
     * Raw stored user id. When it is empty, userIdText is given the text "null", and userId is
     * read back from that view.
     */
    public String sharedPreferencesValue;
    public String onTimeNotPlottedText;
    public LinearLayout lnTraindetails03Holder;
    public String departedText;
    public String onTimeText;
    public String onTimeMinText;
    public String fromText;
    public String atText;
    public ImageView imgTraindetails01Holder;
    public String notDepartedText;
    public String delayedText;
    public String notPlottedText;
    public String delayedMinText;
    public String fullListText;
    public String shareFollowingText;
    public String shareOnAppText;
    public String shareChooserTitle;
    public String warningStateText;
    public String mainJaDefiniu;
    public String sourceLabel;
    public String mainComoUm;
    public String trainNotFoundText;
    public String updatedText;
    public String communicationErrorText;
    public String loadingText;
    public String updatingText;
    public String connectionWarningText;
    public String trainLabel;
    public String notPossibleText;
    public String trainNumberDialogLabel;
    public DatabaseReference messagesRef;
    public String dialogOfLabel;
    public String rollingStockLabel;
    public String changeStateLabel;
    public String stateMessageLabel;
    public String submitLabel;
    public DatabaseReference detailsRef;
    public DatabaseReference statesRef;
    public String defaultStateLabel;
    public String makeStateLabel;
    public String makeStateMessage;
    public String yesLabel;
    public String noLabel;
    public String stateSetText;
    public DatabaseReference chatsRef;
    public String stateAndOccurrenceSetText;
    /**
     * Latest value of rotacoes/<date>/<train> from the onCreate listeners, or "N.D." when the node
     * is absent. It is copied into rotationCode at the image step of onTrainLoaded and shown in
     * the picture dialog.
     */
    public String rotationValue = "N.D.";
    public String currentDateTime = "";
    public Integer listPage = 1;
    /**
     * Sent to TrainChat as USERNAMECHAT. It stays "N.D." until loadUsername finds a username.
     */
    public String chatUsername = "N.D.";
    /**
     * Last value read by fetchContributorName from matmotor/<date>/<train>, or "N.D.". Each read
     * completes later, so a reader sees the previous value until the newer one arrives.
     */
    public String contributorName = "N.D.";
    /**
     * Unit number sent to RotacaoDetailsActivity as ROTACAO. It is set at the end of each
     * successful onTrainLoaded from the temporary trainNumber, and is "0000" when no unit was
     * found.
     */
    public String rotationNumber = "0000";
    /**
     * Origin and destination names and times, together with the progress text, are copied from the
     * stop loop at the end of each load. The photo and map buttons send them as extras.
     */
    public String originStation = "";
    public String originTime = "";
    public String destinationTime = "";
    /**
     * Display status text of the last load, sent as ESTADO and ESTADOCHAT. It is empty until a
     * load completes.
     */
    public String trainState = "";
    public String progress = "";
    public String operatorName = "";
    /**
     * Latest value of estados/<date>/<train> from the onCreate listener, or "default" when the
     * node is absent. onTrainLoaded shows it unless it equals "default".
     */
    public String reportedState = "default";
    public String extraInfo = "";
    public TextView rotationLabel;
    public String trainId;
    public String originStationText;
    public String destinationStationText;
    public String materialText;
    public String stopArrival = "";
    /**
     * Normally the train number. onTrainLoaded overwrites it with a unit number during unit
     * resolution and restores it from shownTrainNumber at the end, so any code reading it in
     * between sees the unit.
     */
    public String trainNumber = "0000";
    /**
     * Last featured-photo query built by loadFeaturedPhoto.
     */
    public String photoQueryUrl = "";
    /**
     * Copy of the raw operator text from the last load. loadFeaturedPhoto tests it with contains,
     * so it keeps the raw text even when the operator label is rewritten.
     */
    public String operatorName2 = "";

    public TextView delayMessageText;



    /**
     * Rotation text read by updateImage and by the unit step. onTrainLoaded sets it from
     * rotationValue, and rotationCodeListener updates it; when that listener's value differs from
     * the shown one, a reload starts.
     */
    public String rotationCode = "N.D.";
    /**
     * When 1, loadTrainDetails sends "1" as the third fetch argument. The full-list button is
     * shown only when this is 0 and offsetCount is 1.
     */
    public Integer favoriteFlag = 1;
    public String infoCheck = "";
    /**
     * estados/<date>/<shownTrainNumber> reference of stateListener. It is kept so the listener can
     * be removed before re-registering and in onDestroy.
     */
    public DatabaseReference trainStateRef;
    public LinearLayout photoContainer;
    public String errorStatusText, errorMessage, zeroCode;
    /**
     * Snapshot of contributorName taken in onTrainLoaded and shown under the rotation label.
     */
    public String shownContributorName = "N.D.";
    /**
     * Filled by the stop loop: the names and times of the first and last entries, the working
     * status text, and the station of the most recent passed entry in timetable order.
     */
    public String originNameDefault = "", destinationNameDefault = "", originDepartureTime = "", destinationArrivalTime = "",
            currentStatus = "", lastPassedStation = "";
    /**
     * Per-entry scratch values of the stop loop. Each is overwritten for every entry before the
     * row array is built.
     */
    public String stopLine = "", stopCrossings = "", stopNotes = "";
    // the names that the dialog listeners (app.arrivals) read
    public String dialogueComboioNr, dialogueSim, dialogueEstadoDefault, dialogueTornarEstado, dialogueTornarEstadoMensagem,
            dialogueEstadoEOcorrenciaDefinidos, materialDefinido, loadingMessage, contributorUsername, enteredUnitNumber;
    public DatabaseReference occurrencesByDateRef, occurrenceRecordRef, rotationRef, contributionsRef, motorMaterialRef, rotationListRef, trainListRef, rotationDataRef;
    // the database listeners this screen keeps, removed again when it closes
    public ValueEventListener rotationListener, rotationListener2, statesListener, usernameListener, stateListener, rotationCodeListener;
    /**
     * Reference the current usernameListener was added to. loadUsername and onDestroy remove the
     * listener through it, because usernameRef itself is reassigned elsewhere (in onCreate and in
     * the picture click handler).
     */
    public DatabaseReference usernameListenerRef;

    static {
        // The static final REQUEST_CODE is assigned here, once, when the class is initialised,
        // instead of at its declaration.
        REQUEST_CODE = 0;
    }

    /**
     * Opens the dialog for entering this train's unit. Before building it, it restarts the
     * username listener, asks rotationsRef for one read handled by RotationLoadListener, and
     * refetches the contributor, so the fields those reads write are refreshed while the dialog is
     * open. rotationsRef and userId must already be set, which onCreate does whenever it does not
     * return early for a missing train number.
     */
    public static void showRollingStockDialog(TrainDetailsActivity trainDetailsActivity) {
        trainDetailsActivity.loadUsername();
        trainDetailsActivity.rotationsRef.addListenerForSingleValueEvent( new RotationLoadListener(trainDetailsActivity));
        trainDetailsActivity.fetchContributorName();
            AlertDialog.Builder builder = new AlertDialog.Builder(trainDetailsActivity);
            // The title uses shownTrainNumber, which stays the train's number even while
            // trainNumber briefly holds a unit number.
            builder.setTitle(trainDetailsActivity.introduzirDados + " " + trainDetailsActivity.shownTrainNumber +  " " + trainDetailsActivity.dialogOfLabel +  " " +trainDetailsActivity.departureDate);

            builder.setIcon(R.drawable.ic_baseline_info_24);
            builder.setMessage(trainDetailsActivity.dialogMessage);

            // A new EditText for each call, stored in the public inputField field, where any code
            // holding the activity can read the typed text.
            trainDetailsActivity.inputField = new EditText(trainDetailsActivity);


        Drawable drawable = trainDetailsActivity.getResources().getDrawable(R.drawable.ic_baseline_tram_24_black);


        // The tram icon is placed at the start of the input field at its intrinsic size; the other
        // three sides stay empty.
        trainDetailsActivity.inputField.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);


            builder.setView(trainDetailsActivity.inputField);

            // The positive and neutral buttons get listener objects built with this activity. The
            // dialog object is shown straight away and not kept in a field.
            builder.setPositiveButton(trainDetailsActivity.confirmLabel, new SaveRotationClickListener(trainDetailsActivity));
            builder.setNeutralButton(trainDetailsActivity.cancelLabel, new DismissDialogListener(trainDetailsActivity));
            builder.create().show();

    }

    /**
     * Keeps a single live listener on users/<userId>/username. The previous one is removed first,
     * so repeated calls from onCreate, each onTrainLoaded, the picture dialog and the
     * rolling-stock dialog do not stack listeners. A missing node leaves the three username fields
     * at their previous values.
     */
    public final void loadUsername() {
        if (usernameListener != null) {
            usernameListenerRef.removeEventListener(usernameListener);
        }
        // userId must be set before this runs. onCreate assigns it at the preferences step, before
        // its first call here.
        usernameRef = FirebaseDatabase.getInstance().getReference("users").child(userId).child("username");
        usernameListenerRef = usernameRef;
        usernameListener = usernameRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    // toString on the stored value, so a non-string username still becomes text.
                    String value = dataSnapshot.getValue().toString();
                    username = value;
                    contributorUsername = value;
                    chatUsername = value;

                }
            }

            // Cancellation, for example when the read is denied, is ignored, and the username
            // fields keep their values.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Sets up the screen in this order: labels, then the number and date from extras or a deep
     * link, then views and click handlers, then the stored user id. If a number exists and the
     * device is online, it also draws the default picture, starts the rotation and username
     * listeners and posts the first fetch. The state listener, second rotation listener and
     * counters after that block run for any non-empty number, online or not. An empty number
     * returns before them.
     */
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
        // Label texts are read once here. Click handlers, dialogs and onTrainLoaded use these
        // fields, and none of them can run before onCreate has finished assigning them.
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
        scheduledText = getString(R.string.appstring_warning_programado);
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
        // second names of the texts above, as the code below and the dialogs read them
        notificationPrefix = thisTrainText;
        notificationSuffix = usersText;
        lastUpdatePrefix = updatedText;
        errorStatusText = trainNotFoundText;
        errorMessage = communicationErrorText;
        introduzirDados = enterDataText;
        dialogMessage = enterRollingStockText;
        dialogueComboioNr = trainNumberDialogLabel;
        confirmLabel = submitLabel;
        dialogueSim = yesLabel;
        dialogueEstadoDefault = defaultStateLabel;
        dialogueTornarEstado = makeStateLabel;
        dialogueTornarEstadoMensagem = makeStateMessage;
        dialogueEstadoEOcorrenciaDefinidos = stateAndOccurrenceSetText;
        materialDefinido = rollingStockSetText;
        loadingMessage = loadingText;

        // The Calendar is set to the current time, so date is simply now. todayDate takes the
        // yyyy-MM-dd form and currentDateTime adds HH:mm.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date date = calendar.getTime();
        todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        dateTimeText = currentDateTime;

        Intent intent = getIntent();
        Intent saved = intent;
        String initialNumber = "";
        String initialDate = "";
        // The NRCOMBOIO and DATACOMBOIO extras carry the number and the yyyy-MM-dd date. A missing
        // extra yields null, which the empty check further down catches for the number.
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
                // The first yyyy-MM-dd run in the whole link text becomes departureDate, or
                // todayDate when none is found. That date text is then removed and every non-digit
                // dropped, so all remaining digits anywhere in the link join into the train
                // number. For example, a link whose only other digits are 4410 yields "4410".
                Pattern pattern = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})");
                Matcher matcher = pattern.matcher(dataString);
                departureDate = matcher.find() ? matcher.group(1) : todayDate;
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
        statusText = (TextView) findViewById(R.id.texttraindetails06);
        // Marquee scrolling runs only while the TextView is selected, so each scrolling text here
        // gets setSelected(true) after its ellipsize mode.
        statusText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        statusText.setSelected(true);
        stopList = (ListView) findViewById(R.id.traindetailsListView);
        progressBar = (ProgressBar) findViewById(R.id.progressBartraindetails01);
        progressBar.setVisibility(View.VISIBLE);
        trainLabelText = (TextView) findViewById(R.id.texttraindetails03);
        TextView headerText = (TextView) findViewById(R.id.texttraindetails01);
        dateView = (TextView) findViewById(R.id.texttraindetails10);
        // departureDate is set again from initialDate. After a deep link both hold the parsed
        // date; otherwise both hold the DATACOMBOIO extra.
        dateView.setText(initialDate);
        departureDate = initialDate;
        // Captured after the extras and deep link are applied, so it holds the train number as
        // opened. Later code reads this field when it must not see a unit number.
        shownTrainNumber = trainNumber;

        trainImage = (ImageView) findViewById(R.id.imagetraindetails01);
        refreshButton = (ImageView) findViewById(R.id.imagetraindetails02);
        userIdText = (TextView) findViewById(R.id.texttraindetails07);
        // userIdText stays hidden and serves only as the holder that userId is read from further
        // down.
        userIdText.setVisibility(View.GONE);
        photoButton = (ImageButton) findViewById(R.id.imagetraindetails03);
        operatorLabel = (TextView) findViewById(R.id.texttraindetails12);
        trainImageLayout = (LinearLayout) findViewById(R.id.lntraindetails06);

        rotationLabel = (TextView) findViewById(R.id.texttraindetails13);
        contributorNameText = (TextView) findViewById(R.id.texttraindetails14);
        originNameText = (TextView) findViewById(R.id.texttraindetails15);
        destinationNameText = (TextView) findViewById(R.id.texttraindetails16);

        detailsLayout = (LinearLayout) findViewById(R.id.lntraindetails08);

        photoContainer = (LinearLayout) findViewById(R.id.lntraindetails07);
        // The photo container, ETA text, state banner, follower text and full-list button start
        // hidden. onTrainLoaded reveals the ones that apply.
        photoContainer.setVisibility(View.GONE);

        mapButton = (ImageButton) findViewById(R.id.traindetailsbutton01);
        detailsLayout.setVisibility(View.VISIBLE);
        alertButton = (ImageButton) findViewById(R.id.imagetraindetails04);

        etaText = (TextView) findViewById(R.id.texttraindetails18);
        etaText.setVisibility(View.GONE);
        reportedStateText = (TextView) findViewById(R.id.texttraindetails19);
        reportedStateText.setVisibility(View.GONE);
        // Tapping the state banner hides it until a later state change or load shows it again.
        reportedStateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportedStateText.setVisibility(View.GONE);
            }
        });
        reportedStateText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        reportedStateText.setSelected(true);

        followerCountText = (TextView) findViewById(R.id.texttraindetails20);
        followerCountText.setVisibility(View.GONE);
        followerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followerCountText.setVisibility(View.GONE);
            }
        });
        followerCountText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        followerCountText.setSelected(true);

        infoLayout = (LinearLayout) findViewById(R.id.lndetails01);
        secondaryStatusText = (TextView) findViewById(R.id.textdetails01);

        fullListButton = (ImageButton) findViewById(R.id.traindetailsbutton02);
        fullListButton.setVisibility(View.GONE);
        shareButton = (ImageButton) findViewById(R.id.traindetailsbutton05);
        // Shares plain text. The subject joins the two share labels around trainNumber, and the
        // body is a web address built from trainNumber and departureDate.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String shareTitle = shareFollowingText+" "+trainNumber+" "+shareOnAppText;

                String shareMessage = "https://trainstatus.pt/train/"+trainNumber+"?date="+departureDate;
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,shareTitle);
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareMessage);
                startActivity(Intent.createChooser(shareIntent, shareChooserTitle));

            }
        });
        chatButton = (ImageButton) findViewById(R.id.traindetailsbutton06);
        // Opens TrainChat with the train number, the date, the current chatUsername and the last
        // display status. chatLinkText below starts the same intent.
        chatButton.setOnClickListener(new View.OnClickListener() {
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


        chatLinkText = (TextView) findViewById(R.id.texttraindetails21);
        chatLinkText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        chatLinkText.setSelected(true);
        chatLinkText.setOnClickListener(new View.OnClickListener() {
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

        lastUpdateText = (TextView) findViewById(R.id.texttraindetails22);

        // The bell shows the notifications-off drawable when TrainService already follows this
        // train and date, and the notifications-active drawable otherwise. The click handler swaps
        // the two in the same way.
        if (TrainService.currentTrainNumber.equals(trainNumber) && TrainService.currentDate.equals(departureDate)) {
            alertButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_notifications_off_24));
        } else {
            alertButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_notifications_active_24));
        }
        alertButton.setVisibility(View.VISIBLE);

        alertButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. If this train and date are the followed ones, following
                // stops. If nothing is followed, following starts. If another train is followed, a
                // dialog names it.
                if (trainNumber.equals(TrainService.currentTrainNumber) && departureDate.equals(TrainService.currentDate)) {

                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(new Date());
                    Date date2 = calendar2.getTime();
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date2);

                    // Stopping is signalled through the static TrainService.running flag, after
                    // which the icon returns to the active drawable.
                    TrainService.running = false;

                    Toast.makeText(TrainDetailsActivity.this, serviceStopText, Toast.LENGTH_LONG).show();
                    alertButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_notifications_active_24));
                } else {
                    // Both TrainService fields being empty is the "nothing followed" state that
                    // allows starting.
                    if (TrainService.currentTrainNumber.equals("") && TrainService.currentDate.equals("")) {

                        // Increment the notification counter of this train once
                        notificationCounterRef = FirebaseDatabase.getInstance().getReference("contadornotificacoesnovo").child(departureDate).child(trainNumber);
                        // Reads the follower counter once and writes the value plus one, or 1 when
                        // the node is absent. For example, a stored 4 becomes 5.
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

                        // running is set before the service starts. The number and date travel in
                        // the szTrainnrExtra and szDateExtra extras.
                        TrainService.running = true;

                        Intent serviceIntent = new Intent(TrainDetailsActivity.this, TrainService.class);
                        serviceIntent.putExtra("szTrainnrExtra", trainNumber);
                        serviceIntent.putExtra("szDateExtra", departureDate);
                        // ContextCompat.startForegroundService calls startForegroundService on API
                        // 26 and later and startService before that. On newer versions the started
                        // service must then call startForeground promptly.
                        ContextCompat.startForegroundService(TrainDetailsActivity.this, serviceIntent);
                        Toast.makeText(TrainDetailsActivity.this, serviceStartText, Toast.LENGTH_LONG).show();

                        alertButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_notifications_off_24));
                        followerCountText.setVisibility(View.GONE);
                    } else {
                        // Another train is already being followed
                        String followedTrainNumber = TrainService.currentTrainNumber;

                        AlertDialog.Builder builder = new AlertDialog.Builder(TrainDetailsActivity.this);

                        builder.setIcon(R.drawable.ic_baseline_notification_important_24);

                        builder.setTitle(serviceImpossibleTitle);

                        // For example, with train 4410 tapped while 4402 is followed, the message
                        // reads: the not-possible text, 4410, the because text, 4402, then the
                        // only-one text.
                        builder.setMessage(serviceNotPossibleText + " " + trainNumber + " " + serviceBecauseText + " " + followedTrainNumber + ". " + serviceOnlyPossibleText) ;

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


        // The stored id comes from the "sharedPrefs" file in private mode. An empty result makes
        // userIdText show "null", so userId becomes that literal text.
        sharedPreferencesValue = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString("","");
        if (sharedPreferencesValue.equals("")) {
            userIdText.setText("null");
        }
        else {
            userIdText.setText(sharedPreferencesValue);
        }

        userId = userIdText.getText().toString();
        // usernameRef points at users/<userId> here. loadUsername and the picture click later
        // reassign it.
        usernameRef = FirebaseDatabase.getInstance().getReference("users").child(userId);


        lnTraindetails03Holder = (LinearLayout) findViewById(R.id.lntraindetails03);
        lnTraindetails03Holder.setVisibility(View.GONE);

        imgTraindetails01Holder = (ImageView) findViewById(R.id.imgtraindetails01);
        imgTraindetails01Holder.setVisibility(View.INVISIBLE);

        connectionChecker = new ConnectionChecker(this);

        // A null or empty number shows a toast and returns, so none of the listeners, counters or
        // fetches below are set up. The handlers attached above this point remain attached.
        if (initialNumber == null || initialNumber.isEmpty()) {
            Toast.makeText(getApplicationContext(), notPossibleText, Toast.LENGTH_LONG).show();
            // no train: the database nodes below would be the whole day's (its counter is no number)
            return;
        } else {
            // When offline, only a toast is shown: no fetch, no default picture, and no
            // rotationListener or username listener. The state listener, second rotation listener
            // and counter code after this block still run.
            if (!connectionChecker.isConnected()) {
                Context context = getApplicationContext();
                CharSequence text = connectionWarningText;
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
            } else {
                // fetched once the database answers asked for below have come, as onTrainLoaded reads them
                stopList.post(new Runnable() {
                    public void run() {
                        // Posted with shownTrainNumber. The Runnable runs after onCreate returns,
                        // by which time the statements below have drawn the default picture and
                        // registered the listeners.
                        loadTrainDetails(shownTrainNumber, departureDate);
                    }
                });

                trainNumber = initialNumber;
                trainNumberView.setText(initialNumber);
                // Parses the number for the range checks in updateTrainView. The deep-link path
                // has already stripped non-digits; the extras path passes the extra as given.
                trainNumberValue = Integer.valueOf(initialNumber);
                trainLabelText.setText(trainLabel + " ");
                // Indeterminate loading dialog, dismissed by onTrainLoaded once the fetch answers.
                progressDialog = ProgressDialog.show(TrainDetailsActivity.this, "", loadingText, true);
                progressBar.setVisibility(View.VISIBLE);

                rotationsRef = FirebaseDatabase.getInstance()
                        .getReference("rotacoes").child(departureDate).child(trainNumber);

                // Keeps rotationValue equal to the node's value, or "N.D." when the node is
                // absent. onDestroy removes this listener through rotationListener.
                rotationListener = rotationsRef.addValueEventListener(new ValueEventListener() {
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

                // Both lookups start before the posted fetch runs, so their results may already be
                // in contributorName and username when onTrainLoaded reads them.
                fetchContributorName();
                loadUsername();

                // Hide the keyboard
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View views = getCurrentFocus();
                if (views == null) {
                    views = new View(this);
                }
                // hideSoftInputFromWindow takes a window token. With no focused view, a new
                // detached View is used, whose token is null.
                imm.hideSoftInputFromWindow(views.getWindowToken(), 0);

                try {
                    // Draws a picture and label from the train number and date alone, before any
                    // fetched data. A ParseException from a malformed departureDate is only
                    // printed.
                    updateTrainView();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // Registered for any non-empty number, online or not. onTrainLoaded later copies
        // reportedState into currentReportedState.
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
        statesListener = valueEventListener;

        // A second listener on the same rotacoes node also writes rotationValue. onDestroy removes
        // this one through rotationListener2.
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
        rotationListener2 = valueEventListener;

        messagesRef = FirebaseDatabase.getInstance()
                .getReference("mensagens").child("ocorrencia");

        // Increment the counter of this train once
        trainCounterRef = FirebaseDatabase.getInstance().getReference("contadorcomboios").child(departureDate).child(trainNumber);

        // A single read followed by a write of the value plus one, or 1 when the node is absent.
        // It runs once per onCreate that gets past the empty-number check.
        trainCounterRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    Integer o = dataSnapshot.getValue(Integer.class);
                    o = o + 1;
                    trainCounterRef.setValue(o);
                } else {
                    trainCounterRef.setValue(1);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        chatsRef = FirebaseDatabase.getInstance()
                .getReference("chats").child(departureDate).child(trainNumber);
        // Only an existing chats node switches the icon to the unread drawable. This is a one-time
        // read, so chats created later do not change the icon.
        chatsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    chatButton.setImageResource(R.drawable.ic_baseline_mark_unread_chat_alt_24);
                }
            }
        });

        // Tapping the picture reads users/<userId> once. A registered user gets a dialog with the
        // unit and state buttons; anyone else gets an OK-only dialog. Both show rotationValue and
        // contributorName as they are at that moment.
        trainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameRef = FirebaseDatabase
                        .getInstance().getReference("users").child(userId);
                Query userQuery = usernameRef;
                userQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            // Restarts the username listener before showing the dialog, so the
                            // username fields follow the current user.
                            loadUsername();
                            AlertDialog.Builder builder = new AlertDialog.Builder(TrainDetailsActivity.this);

                            String dialogTitle = trainNumberDialogLabel + " " + trainNumber + " " + dialogOfLabel + " " + departureDate;

                            builder.setTitle(dialogTitle);
                            builder.setIcon(R.drawable.ic_baseline_info_24);

                            String rollingStockMessage = rollingStockLabel + ": " + rotationValue + "\n" + sourceLabel + " " + contributorName;

                            builder.setMessage(rollingStockMessage);
                            // The negative and neutral buttons pass the activity to
                            // ConfirmRotationListener and ShowEditDialogListener from
                            // app.arrivals.
                            builder.setNegativeButton(rollingStockLabel, new ConfirmRotationListener(TrainDetailsActivity.this));

                            builder.setNeutralButton(warningStateText, new ShowEditDialogListener(TrainDetailsActivity.this));

                            builder.setPositiveButton("Ok", new DetailsDismissListener(TrainDetailsActivity.this));

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TrainDetailsActivity.this);
                            String dialogTitle = trainNumberDialogLabel + " " + trainNumber + " " + dialogOfLabel + " " + departureDate;

                            builder.setTitle(dialogTitle);
                            builder.setIcon(R.drawable.ic_baseline_info_24);

                            String rollingStockMessage = rollingStockLabel + ": " + rotationValue + "\n" + sourceLabel + " " + contributorName;

                            builder.setMessage(rollingStockMessage);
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


        // Checks connectivity, shows the updating dialog, hides the keyboard and refetches with
        // trainNumber, which outside onTrainLoaded holds the train number again.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!connectionChecker.isConnected()) {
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

        // Opens RotacaoDetailsActivity with rotationNumber as ROTACAO, plus the route, times,
        // progress, operator, status, date and contributor of the last load. The map button below
        // sends an identical intent.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rotationDetailsIntent = new Intent(TrainDetailsActivity.this, RotacaoDetailsActivity.class);
                rotationDetailsIntent.putExtra("ROTACAO", rotationNumber);
                rotationDetailsIntent.putExtra("NRDOCOMBOIO", trainNumber);
                rotationDetailsIntent.putExtra("ORIGEM", originStation);
                rotationDetailsIntent.putExtra("DESTINO", destinationStation);
                rotationDetailsIntent.putExtra("PROGRESSO", progress);
                rotationDetailsIntent.putExtra("HORAORIGEM", originTime);
                rotationDetailsIntent.putExtra("HORADESTINO", destinationTime);
                rotationDetailsIntent.putExtra("OPERADOR", operatorName);
                rotationDetailsIntent.putExtra("ESTADO", trainState);
                rotationDetailsIntent.putExtra("DATA", departureDate);
                rotationDetailsIntent.putExtra("CONTRIBUIDOR", contributorName);
                startActivity(rotationDetailsIntent);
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

        // Resets listPage to 1, shows the full-list dialog and refetches. The fetch arguments are
        // the same as for a refresh, with the third still taken from favoriteFlag.
        fullListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!connectionChecker.isConnected()) {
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

        // Slides the banner image from its current x to minus its own width over 4000 ms, leaving
        // it shifted left by its width.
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

    /**
     *
     * Método para exibir o material circulante do comboio.
     *
     */
    public final void updateTrainView() throws ParseException
    {
        // Loco correcta para CPA 4000
        if (TextChecker.textEquals(trainNumberView,"120") || TextChecker.textEquals(trainNumberView,"121") || TextChecker.textEquals(trainNumberView,"122") || TextChecker.textEquals(trainNumberView,"123") || TextChecker.textEquals(trainNumberView,"124") || TextChecker.textEquals(trainNumberView,"125") || TextChecker.textEquals(trainNumberView,"126") || TextChecker.textEquals(trainNumberView,"127") || TextChecker.textEquals(trainNumberView,"128") || TextChecker.textEquals(trainNumberView,"129") || TextChecker.textEquals(trainNumberView,"130") || TextChecker.textEquals(trainNumberView,"131") || TextChecker.textEquals(trainNumberView,"132")  || TextChecker.textEquals(trainNumberView,"133") || TextChecker.textEquals(trainNumberView,"134") || TextChecker.textEquals(trainNumberView,"135") || TextChecker.textEquals(trainNumberView,"136") || TextChecker.textEquals(trainNumberView,"137")  || TextChecker.textEquals(trainNumberView,"180") || TextChecker.textEquals(trainNumberView,"182") || TextChecker.textEquals(trainNumberView,"184") || TextChecker.textEquals(trainNumberView,"186") || TextChecker.textEquals(trainNumberView,"140") || TextChecker.textEquals(trainNumberView,"141") || TextChecker.textEquals(trainNumberView,"21522")
        )
        {
            // Chooses the default picture and label from the train number alone. Each branch tests
            // the trainNumberView text with TextChecker.textEquals, or trainNumberValue against an
            // inclusive range, and the first matching branch wins, so a number listed twice takes
            // the earlier branch. Matching branches that do not return fall through to the common
            // tail at the end, which clears the contributor text and shows the panel. For example,
            // 125 lands here and ends with the panel visible.
            TextChecker.loadImage(this, R.drawable.cp4000, trainImage);
            rotationLabel.setText("CPA 4000");

        }



        else if (TextChecker.textEquals(trainNumberView,"521") ||  TextChecker.textEquals(trainNumberView,"721") || TextChecker.textEquals(trainNumberView,"621") || TextChecker.textEquals(trainNumberView,"523") || TextChecker.textEquals(trainNumberView,"525") ||  TextChecker.textEquals(trainNumberView,"731") || TextChecker.textEquals(trainNumberView,"527") || TextChecker.textEquals(trainNumberView,"529") || TextChecker.textEquals(trainNumberView,"5686") || TextChecker.textEquals(trainNumberView,"723") || TextChecker.textEquals(trainNumberView,"623")  )
        {

            // Some branches set the drawable directly and others go through TextChecker.loadImage
            // with the resource id; both target trainImage.
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp5600corailsasc));
            rotationLabel.setText("LOC 5600");
        }
        else if (TextChecker.textEquals(trainNumberView,"520") ||  TextChecker.textEquals(trainNumberView,"730") || TextChecker.textEquals(trainNumberView,"522") || TextChecker.textEquals(trainNumberView,"720") || TextChecker.textEquals(trainNumberView,"524") ||  TextChecker.textEquals(trainNumberView,"722") || TextChecker.textEquals(trainNumberView,"526") || TextChecker.textEquals(trainNumberView,"620") || TextChecker.textEquals(trainNumberView,"528") || TextChecker.textEquals(trainNumberView,"5681") || TextChecker.textEquals(trainNumberView,"27548")  || TextChecker.textEquals(trainNumberView,"622")  )
        {

            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp5600corailsdesc));
            rotationLabel.setText("LOC 5600");
        }
        else if (TextChecker.textEquals(trainNumberView,"590") ||  TextChecker.textEquals(trainNumberView,"592") || TextChecker.textEquals(trainNumberView,"594") || TextChecker.textEquals(trainNumberView,"570") || TextChecker.textEquals(trainNumberView,"790") ||  TextChecker.textEquals(trainNumberView,"572") || TextChecker.textEquals(trainNumberView,"596") || TextChecker.textEquals(trainNumberView,"574") || TextChecker.textEquals(trainNumberView,"598") || TextChecker.textEquals(trainNumberView,"540") || TextChecker.textEquals(trainNumberView,"542")  || TextChecker.textEquals(trainNumberView,"544") || TextChecker.textEquals(trainNumberView,"510") || TextChecker.textEquals(trainNumberView,"512") ||  TextChecker.textEquals(trainNumberView,"514") || TextChecker.textEquals(trainNumberView,"516") || TextChecker.textEquals(trainNumberView,"518") )
        {

            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp5600sorefamesdesc));
            rotationLabel.setText("LOC 5600");
        }
        else if (TextChecker.textEquals(trainNumberView,"690") ||  TextChecker.textEquals(trainNumberView,"692") || TextChecker.textEquals(trainNumberView,"670") || TextChecker.textEquals(trainNumberView,"698") || TextChecker.textEquals(trainNumberView,"672") ||  TextChecker.textEquals(trainNumberView,"694") || TextChecker.textEquals(trainNumberView,"696") || TextChecker.textEquals(trainNumberView,"674") || TextChecker.textEquals(trainNumberView,"541") || TextChecker.textEquals(trainNumberView,"543")  || TextChecker.textEquals(trainNumberView,"545") || TextChecker.textEquals(trainNumberView,"511") || TextChecker.textEquals(trainNumberView,"513") ||  TextChecker.textEquals(trainNumberView,"515") || TextChecker.textEquals(trainNumberView,"517") || TextChecker.textEquals(trainNumberView,"519") )
        {

            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp5600sorefamesasc));
            rotationLabel.setText("LOC 5600");
        }
        else if (TextChecker.textEquals(trainNumberView,"420") ||  TextChecker.textEquals(trainNumberView,"421") || TextChecker.textEquals(trainNumberView,"422") || TextChecker.textEquals(trainNumberView,"423")   )
        {

            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
            rotationLabel.setText("UTD 592");
        }
        else if (TextChecker.textEquals(trainNumberView,"5500") ||  TextChecker.textEquals(trainNumberView,"5501") || TextChecker.textEquals(trainNumberView,"5502") || TextChecker.textEquals(trainNumberView,"5503") || TextChecker.textEquals(trainNumberView,"481") ||  TextChecker.textEquals(trainNumberView,"482") || TextChecker.textEquals(trainNumberView,"485") || TextChecker.textEquals(trainNumberView,"486")  )
        {
            TextChecker.loadImage(this, R.drawable.cp350, trainImage);
            rotationLabel.setText("AUT 350");

        }

        // Loco e carrs para CP 2600
        else if (TextChecker.textEquals(trainNumberView,"850") ||  TextChecker.textEquals(trainNumberView,"851") || TextChecker.textEquals(trainNumberView,"852") ||  TextChecker.textEquals(trainNumberView,"853") || TextChecker.textEquals(trainNumberView,"854")  || TextChecker.textEquals(trainNumberView,"855") ||  TextChecker.textEquals(trainNumberView,"856") || TextChecker.textEquals(trainNumberView,"857") || TextChecker.textEquals(trainNumberView,"830") || TextChecker.textEquals(trainNumberView,"831")   )
        {
            // Three fixed cutoff days split this group. Parsing uses yyyy-MM-dd, so a
            // departureDate in any other form throws ParseException up to the caller. The checks
            // run from the latest cutoff down: on or after the latest, then on or after the middle
            // one, then the earliest-period and listed-number case.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2022-07-28");
            Date d1 = sdformat.parse(departureDate);
            Date d3 = sdformat.parse("2023-01-01");
            Date d4 = sdformat.parse("2023-06-01");

            // On or after the latest cutoff, 851, 853, 855, 857 and 831 get cp2600arcoascendente
            // and the other numbers get cp2600arco. For example, 852 gets cp2600arco.
            if (d1.after(d4) || d1.equals(d4)) {
                if (TextChecker.textEquals(trainNumberView,"851") || TextChecker.textEquals(trainNumberView,"853")
                        || TextChecker.textEquals(trainNumberView,"855") || TextChecker.textEquals(trainNumberView,"857")
                        || TextChecker.textEquals(trainNumberView,"831")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcoascendente));
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arco));
                }

            }
            else if (d1.after(d3) || d1.equals(d3)) {
                // Between the middle and latest cutoffs, each listed number pair has its own
                // drawable. A number outside all three lists, such as 850, falls to cp2600arco.
                if (TextChecker.textEquals(trainNumberView,"851") || TextChecker.textEquals(trainNumberView,"855")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600corails3ascendente));
                } else if (TextChecker.textEquals(trainNumberView,"852") || TextChecker.textEquals(trainNumberView,"856")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600corails3descendente));
                } else if (TextChecker.textEquals(trainNumberView,"853") || TextChecker.textEquals(trainNumberView,"857")
                        || TextChecker.textEquals(trainNumberView,"831")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcoascendente));
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arco));
                }
            } else if (!d1.after(d2) && !d1.equals(d2)
                    || TextChecker.textEquals(trainNumberView,"851") || TextChecker.textEquals(trainNumberView,"852")
                    || TextChecker.textEquals(trainNumberView,"855") || TextChecker.textEquals(trainNumberView,"856")) {
                // && binds tighter than ||. Every number before the first cutoff gets cp2600minho,
                // and between the first and middle cutoffs only 851, 852, 855 and 856 do.
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600minho));
            } else if (TextChecker.textEquals(trainNumberView,"853") || TextChecker.textEquals(trainNumberView,"857")
                    || TextChecker.textEquals(trainNumberView,"831")) {
                // Between the first and middle cutoffs, 853, 857 and 831 get cp2600arcoascendente,
                // and the rest of the group gets cp2600arco.
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcoascendente));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arco));
            }


            // The label is set for every date, after whichever picture was chosen.
            rotationLabel.setText("LOC 2600");
        }
        else if (trainNumberValue >= 3000  && trainNumberValue <= 3309) {
            // Inclusive range: 3000 and 3309 both match, while 3310 goes on to the later branches.
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }

        // Loco e carrs para CP 1400
        else if (TextChecker.textEquals(trainNumberView,"865") ||  TextChecker.textEquals(trainNumberView,"869") || TextChecker.textEquals(trainNumberView,"21861") || TextChecker.textEquals(trainNumberView,"861")   ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1440laranjasorefameschindlers));
            rotationLabel.setText("LOC 1400");
        }
        else if (TextChecker.textEquals(trainNumberView,"875") ) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame2sorefame1));
            rotationLabel.setText("LOC 1400");
        }
        else if (TextChecker.textEquals(trainNumberView,"868") ||  TextChecker.textEquals(trainNumberView,"876") || TextChecker.textEquals(trainNumberView,"21860") || TextChecker.textEquals(trainNumberView,"866") ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame));
            rotationLabel.setText("LOC 1400");
        }
        else if (TextChecker.textEquals(trainNumberView,"862") ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1400laranjasorefame1sorefame2schindler));
            rotationLabel.setText("LOC 1400");
        }

        // Até à data indicada mostra a UTD 592
        else if (TextChecker.textEquals(trainNumberView,"877") )
        {

            // after() is strict, so the cutoff day itself still gets cp592 and its label; only the
            // following days switch.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-07-20");
            Date d1 = sdformat.parse(departureDate);

            if (d1.after(d2)) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame2sorefame1 ));
                rotationLabel.setText("LOC 1400");
            }
            else
            {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
                rotationLabel.setText("UTD 592");
            }
        }
        else if (TextChecker.textEquals(trainNumberView,"864") )

        {

            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-07-21");

            Date d1 = sdformat.parse(departureDate);

            if (d1.after(d2)) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame ));
                rotationLabel.setText("LOC 1400");
            }
            else
            {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
                rotationLabel.setText("UTD 592");
            }
        }
        else if (TextChecker.textEquals(trainNumberView,"871") ||  TextChecker.textEquals(trainNumberView,"873")  )
        {
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2025-03-23");
            Date d1 = sdformat.parse(departureDate);

            if (d1.after(d2)) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp1440laranjasorefameschindlers));
                rotationLabel.setText("LOC 1400");
            } else {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
                rotationLabel.setText("UTD 592");
            }
        }
        else if (TextChecker.textEquals(trainNumberView,"860") ||  TextChecker.textEquals(trainNumberView,"4200")   ) {

            // Here d1 is the cutoff and d2 the departure date, the reverse of the neighbouring
            // branches. The test still means "departure strictly after the cutoff".
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = sdformat.parse("2025-03-23");
            Date d2 = sdformat.parse(departureDate);

            if (d2.after(d1)) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame));
                rotationLabel.setText("LOC 1400");
            } else {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
                rotationLabel.setText("UTD 592");
            }
        }
        else if (TextChecker.textEquals(trainNumberView,"13511") || TextChecker.textEquals(trainNumberView,"13510")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulpresi));
            rotationLabel.setText("LOC 1400");
        }
        else if (TextChecker.textEquals(trainNumberView,"4101") ||  TextChecker.textEquals(trainNumberView,"4103") || TextChecker.textEquals(trainNumberView,"867")  || TextChecker.textEquals(trainNumberView,"4105") || TextChecker.textEquals(trainNumberView,"4107")
                || TextChecker.textEquals(trainNumberView,"4001")   || TextChecker.textEquals(trainNumberView,"4000") || TextChecker.textEquals(trainNumberView,"4100")  || TextChecker.textEquals(trainNumberView,"4102") || TextChecker.textEquals(trainNumberView,"874")
                || TextChecker.textEquals(trainNumberView,"4104")   || TextChecker.textEquals(trainNumberView,"4200") || TextChecker.textEquals(trainNumberView,"4106")   ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
            rotationLabel.setText("UTD 592");
        }
        else if (trainNumberValue >= 5100 && trainNumberValue <= 5215) {
            // Range branches compare the parsed integer, so they match by numeric value. For
            // example, 5150 gets the cp9630 picture and label.
            TextChecker.loadImage(this, R.drawable.cp9630, trainImage);
            rotationLabel.setText("UDD 9630");
        }
        else if (trainNumberValue >= 4600 && trainNumberValue <= 4684
                || trainNumberValue >= 16800 && trainNumberValue <= 16833
                || trainNumberValue >= 4500 && trainNumberValue <= 4523
                || TextChecker.textEquals(trainNumberView,"820") || TextChecker.textEquals(trainNumberView,"821") || TextChecker.textEquals(trainNumberView,"3400") || TextChecker.textEquals(trainNumberView,"3401")
                || TextChecker.textEquals(trainNumberView,"23400") || TextChecker.textEquals(trainNumberView,"23402")
                || trainNumberValue >= 5400 && trainNumberValue <= 5416
                || TextChecker.textEquals(trainNumberView,"5671") || TextChecker.textEquals(trainNumberView,"5683") || TextChecker.textEquals(trainNumberView,"5621") || TextChecker.textEquals(trainNumberView,"5673")
                || TextChecker.textEquals(trainNumberView,"5421") || TextChecker.textEquals(trainNumberView,"5623") || TextChecker.textEquals(trainNumberView,"5675") || TextChecker.textEquals(trainNumberView,"5685")
                || TextChecker.textEquals(trainNumberView,"5423") || TextChecker.textEquals(trainNumberView,"5601") || TextChecker.textEquals(trainNumberView,"5677") || TextChecker.textEquals(trainNumberView,"5625")
                || TextChecker.textEquals(trainNumberView,"5653") || TextChecker.textEquals(trainNumberView,"5650") || TextChecker.textEquals(trainNumberView,"5670") || TextChecker.textEquals(trainNumberView,"5600")
                || TextChecker.textEquals(trainNumberView,"5420") || TextChecker.textEquals(trainNumberView,"5672") || TextChecker.textEquals(trainNumberView,"5620") || TextChecker.textEquals(trainNumberView,"5422")
                || TextChecker.textEquals(trainNumberView,"5682") || TextChecker.textEquals(trainNumberView,"5674") || TextChecker.textEquals(trainNumberView,"5622") || TextChecker.textEquals(trainNumberView,"5624")
                || TextChecker.textEquals(trainNumberView,"5684") || TextChecker.textEquals(trainNumberView,"5676") || TextChecker.textEquals(trainNumberView,"5424")
                || trainNumberValue >= 4400 && trainNumberValue <= 4440
                || trainNumberValue >= 930 && trainNumberValue <= 933) {
            // This branch mixes ranges with single numbers. Because && binds tighter than ||, each
            // range pair is tested as a unit; for example, 4510 lies within 4500-4523 and matches.
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }
        else if (TextChecker.textEquals(trainNumberView,"4801") || TextChecker.textEquals(trainNumberView,"682") || TextChecker.textEquals(trainNumberView,"581") || TextChecker.textEquals(trainNumberView,"583")
                || TextChecker.textEquals(trainNumberView,"686") || TextChecker.textEquals(trainNumberView,"587") || TextChecker.textEquals(trainNumberView,"588") || TextChecker.textEquals(trainNumberView,"585")
                || TextChecker.textEquals(trainNumberView,"680") || TextChecker.textEquals(trainNumberView,"580") || TextChecker.textEquals(trainNumberView,"582") || TextChecker.textEquals(trainNumberView,"684")
                || TextChecker.textEquals(trainNumberView,"584") || TextChecker.textEquals(trainNumberView,"688") || TextChecker.textEquals(trainNumberView,"4802")) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp0450amarela));
            rotationLabel.setText("UDD 0450");
        }
        else if (trainNumberValue >= 800 && trainNumberValue <= 813 || trainNumberValue >= 6400 && trainNumberValue <= 6459) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
            rotationLabel.setText("UTD 592");
        }
        else if (trainNumberValue >= 5700 && trainNumberValue <= 5920) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp0450azul));
            rotationLabel.setText("UDD 0450");
        }
        else if (TextChecker.textEquals(trainNumberView,"15607") || TextChecker.textEquals(trainNumberView,"15611") || TextChecker.textEquals(trainNumberView,"15615") || TextChecker.textEquals(trainNumberView,"15627")
                || TextChecker.textEquals(trainNumberView,"15631") || TextChecker.textEquals(trainNumberView,"15639") || TextChecker.textEquals(trainNumberView,"15643") || TextChecker.textEquals(trainNumberView,"15647")
                || TextChecker.textEquals(trainNumberView,"15651") || TextChecker.textEquals(trainNumberView,"15708") || TextChecker.textEquals(trainNumberView,"15712") || TextChecker.textEquals(trainNumberView,"15716")
                || TextChecker.textEquals(trainNumberView,"15720") || TextChecker.textEquals(trainNumberView,"15728") || TextChecker.textEquals(trainNumberView,"15732") || TextChecker.textEquals(trainNumberView,"15740")
                || TextChecker.textEquals(trainNumberView,"15744") || TextChecker.textEquals(trainNumberView,"15748") || TextChecker.textEquals(trainNumberView,"15752")) {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }
        else if (trainNumberValue >= 15000 && trainNumberValue <= 15958) {
            TextChecker.loadImage(this, R.drawable.cp3400, trainImage);
            rotationLabel.setText("UME 3400");
        }

        // Loco e carrs para CP 2240
        else if (TextChecker.textEquals(trainNumberView,"27052") || TextChecker.textEquals(trainNumberView,"27054") ||  TextChecker.textEquals(trainNumberView,"27056") || TextChecker.textEquals(trainNumberView,"27058") ||  TextChecker.textEquals(trainNumberView,"27062") || TextChecker.textEquals(trainNumberView,"27070")
                || TextChecker.textEquals(trainNumberView,"27083") ||  TextChecker.textEquals(trainNumberView,"27091") || TextChecker.textEquals(trainNumberView,"27099") ||  TextChecker.textEquals(trainNumberView,"27105") || TextChecker.textEquals(trainNumberView,"27109") ) {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);

            // Branches like this set the contributor text and panel visibility themselves and
            // return, skipping the common tail at the end of the method.
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.VISIBLE);

            // Two listed numbers show a doubled label; the picture stays the same cp2240 drawable.
            if (TextChecker.textEquals(trainNumberView,"27056") ||  TextChecker.textEquals(trainNumberView,"27099")) {
                rotationLabel.setText("UTE 2240 + 2240");

            } else {
                rotationLabel.setText("UTE 2240");

            }
            return;

        }

        // Loco e carrs para CP 3400
        else if (trainNumberValue >= 27050 && trainNumberValue <= 27117) {
            // Every number in the list of the branch above lies inside 27050-27117 and is tested
            // first, so none of them reaches this range branch.
            TextChecker.loadImage(this, R.drawable.cp3400, trainImage);

            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.VISIBLE);

            // Listed numbers get the doubled label and the rest of the range gets the single
            // label, with the same cp3400 picture.
            if (TextChecker.textEquals(trainNumberView,"27050") ||  TextChecker.textEquals(trainNumberView,"27059") || TextChecker.textEquals(trainNumberView,"27065") ||  TextChecker.textEquals(trainNumberView,"27066") || TextChecker.textEquals(trainNumberView,"27067") ||  TextChecker.textEquals(trainNumberView,"27068")
                    || TextChecker.textEquals(trainNumberView,"27069") ||  TextChecker.textEquals(trainNumberView,"27072") || TextChecker.textEquals(trainNumberView,"27073") ||  TextChecker.textEquals(trainNumberView,"27074") || TextChecker.textEquals(trainNumberView,"27075")
                    || TextChecker.textEquals(trainNumberView,"27076") ||  TextChecker.textEquals(trainNumberView,"27077") || TextChecker.textEquals(trainNumberView,"27079") ||  TextChecker.textEquals(trainNumberView,"27087") || TextChecker.textEquals(trainNumberView,"27089")
                    || TextChecker.textEquals(trainNumberView,"27101") ||  TextChecker.textEquals(trainNumberView,"27111") || TextChecker.textEquals(trainNumberView,"27113") ||  TextChecker.textEquals(trainNumberView,"27115") || TextChecker.textEquals(trainNumberView,"27117")  ) {
                rotationLabel.setText("UME 3400 + 3400");
            } else {
                rotationLabel.setText("UME 3400");
            }
            return;
        }
        else if (trainNumberValue >= 19000  && trainNumberValue <= 19665) {
            TextChecker.loadImage(this, R.drawable.cpcascais, trainImage);
            rotationLabel.setText("UQE 3250");
        }
        else if (trainNumberValue >= 16000  && trainNumberValue <= 16569) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp3500));
            rotationLabel.setText("UQE 3500");
        }
        else if (trainNumberValue >= 18000  && trainNumberValue <= 18904) {
            TextChecker.loadImage(this, R.drawable.cp2400, trainImage);
            rotationLabel.setText("UQE 2400");
        }
        else if (trainNumberValue >= 17100  && trainNumberValue <= 17268) {
            // Strictly after the cutoff day the range gets cp2400 and its label. On the cutoff day
            // and before, it gets cp2240.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-12-14");
            Date d1 = sdformat.parse(departureDate);

            if (d1.after(d2)) {
                TextChecker.loadImage(this, R.drawable.cp2400, trainImage);
                rotationLabel.setText("UQE 2400");
            }
            else
            {
                TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
                rotationLabel.setText("UTE 2240");
            }
        }

        // Loco e carrs para CP 3500
        else if (TextChecker.textEquals(trainNumberView,"27783") ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp3500));
            rotationLabel.setText("UQE 3500");
        }
        else if (TextChecker.textEquals(trainNumberView,"27773") || TextChecker.textEquals(trainNumberView,"27763") || TextChecker.textEquals(trainNumberView,"27800")
                || TextChecker.textEquals(trainNumberView,"27801") || TextChecker.textEquals(trainNumberView,"27803") || TextChecker.textEquals(trainNumberView,"27805")) {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }
        else if (TextChecker.textEquals(trainNumberView,"27651") || TextChecker.textEquals(trainNumberView,"27652") ||  TextChecker.textEquals(trainNumberView,"27653") || TextChecker.textEquals(trainNumberView,"27655") ||  TextChecker.textEquals(trainNumberView,"27657")
                || TextChecker.textEquals(trainNumberView,"27658") ||  TextChecker.textEquals(trainNumberView,"27662") || TextChecker.textEquals(trainNumberView,"27675") ||  TextChecker.textEquals(trainNumberView,"27677") || TextChecker.textEquals(trainNumberView,"27679")
                || TextChecker.textEquals(trainNumberView,"27697") ||  TextChecker.textEquals(trainNumberView,"27707") || TextChecker.textEquals(trainNumberView,"27709") ||  TextChecker.textEquals(trainNumberView,"27735") || TextChecker.textEquals(trainNumberView,"27770")
                || TextChecker.textEquals(trainNumberView,"27776") || TextChecker.textEquals(trainNumberView,"27778")  ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp3500));
            rotationLabel.setText("UQE 3500");
        }

        // Loco e carrs para CP 2300
        else if (TextChecker.textEquals(trainNumberView,"27654") ||  TextChecker.textEquals(trainNumberView,"27656") || TextChecker.textEquals(trainNumberView,"27659") ||  TextChecker.textEquals(trainNumberView,"27660") || TextChecker.textEquals(trainNumberView,"27661") ||  TextChecker.textEquals(trainNumberView,"27665")
        || TextChecker.textEquals(trainNumberView,"27666") ||  TextChecker.textEquals(trainNumberView,"27667") || TextChecker.textEquals(trainNumberView,"27668") ||  TextChecker.textEquals(trainNumberView,"27669") || TextChecker.textEquals(trainNumberView,"27670")
        || TextChecker.textEquals(trainNumberView,"27673") ||  TextChecker.textEquals(trainNumberView,"27681") || TextChecker.textEquals(trainNumberView,"27683") ||  TextChecker.textEquals(trainNumberView,"27685") || TextChecker.textEquals(trainNumberView,"27689")
        || TextChecker.textEquals(trainNumberView,"27691") ||  TextChecker.textEquals(trainNumberView,"27693") || TextChecker.textEquals(trainNumberView,"27695") ||  TextChecker.textEquals(trainNumberView,"27699") || TextChecker.textEquals(trainNumberView,"27703")
        || TextChecker.textEquals(trainNumberView,"27705") ||  TextChecker.textEquals(trainNumberView,"27706") || TextChecker.textEquals(trainNumberView,"27710") ||  TextChecker.textEquals(trainNumberView,"27712") || TextChecker.textEquals(trainNumberView,"27714")
        || TextChecker.textEquals(trainNumberView,"27718") ||  TextChecker.textEquals(trainNumberView,"27723") || TextChecker.textEquals(trainNumberView,"27725") ||  TextChecker.textEquals(trainNumberView,"27727") || TextChecker.textEquals(trainNumberView,"27731")
        || TextChecker.textEquals(trainNumberView,"27733") ||  TextChecker.textEquals(trainNumberView,"27736") || TextChecker.textEquals(trainNumberView,"27738") ||  TextChecker.textEquals(trainNumberView,"27740") || TextChecker.textEquals(trainNumberView,"27742")
        || TextChecker.textEquals(trainNumberView,"27744") ||  TextChecker.textEquals(trainNumberView,"27746") || TextChecker.textEquals(trainNumberView,"27748") ||  TextChecker.textEquals(trainNumberView,"27750") || TextChecker.textEquals(trainNumberView,"27753")
        || TextChecker.textEquals(trainNumberView,"27755") ||  TextChecker.textEquals(trainNumberView,"27756") || TextChecker.textEquals(trainNumberView,"27762") ||  TextChecker.textEquals(trainNumberView,"27764") || TextChecker.textEquals(trainNumberView,"27766")
        || TextChecker.textEquals(trainNumberView,"27769") ||  TextChecker.textEquals(trainNumberView,"27772") || TextChecker.textEquals(trainNumberView,"27774") ||  TextChecker.textEquals(trainNumberView,"27788")|| TextChecker.textEquals(trainNumberView,"27671")) {
            TextChecker.loadImage(this, R.drawable.cp2300, trainImage);

            rotationLabel.setText("UQE 2300");
        }

        else if (TextChecker.textEquals(trainNumberView,"27667") ||  TextChecker.textEquals(trainNumberView,"27715") || TextChecker.textEquals(trainNumberView,"27716") ||  TextChecker.textEquals(trainNumberView,"27720") || TextChecker.textEquals(trainNumberView,"27729") ||  TextChecker.textEquals(trainNumberView,"27758") ||  TextChecker.textEquals(trainNumberView,"27792")) {
            TextChecker.loadImage(this, R.drawable.cp2300, trainImage);

            rotationLabel.setText("UQE 2300 + 2300");
        } else if ((trainNumberValue >= 14000  && trainNumberValue <= 14309)
                || (trainNumberValue >= 29700  && trainNumberValue <= 29748)) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.fertagus3500));
            rotationLabel.setText("UQE 3500");
        }
        else if (TextChecker.textEquals(trainNumberView,"20811") ||  TextChecker.textEquals(trainNumberView,"20812") || TextChecker.textEquals(trainNumberView,"20813") ||  TextChecker.textEquals(trainNumberView,"20814")) {
            TextChecker.loadImage(this, R.drawable.cp0186, trainImage);
            rotationLabel.setText("LOC 0186");
        }
        else if (TextChecker.textEquals(trainNumberView,"20821") ||  TextChecker.textEquals(trainNumberView,"20822") || TextChecker.textEquals(trainNumberView,"27380") ||  TextChecker.textEquals(trainNumberView,"27381") || TextChecker.textEquals(trainNumberView,"27383") ||  TextChecker.textEquals(trainNumberView,"27384") ) {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }
        // Só o texto: a imagem não muda e o painel extra fica escondido
        else if (TextChecker.textEquals(trainNumberView,"65890") ||  TextChecker.textEquals(trainNumberView,"65980") || TextChecker.textEquals(trainNumberView,"65980") ||  TextChecker.textEquals(trainNumberView,"65982") ) {
            // Label only: trainImage keeps whatever drawable it already held, and the panel is
            // hidden so it does not show.
            rotationLabel.setText("LOC 6000");
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.GONE);
            return;
        }
        else if (trainNumberValue >= 65800  && trainNumberValue <= 65900) {

            // before() is strict. Days earlier than the cutoff give tkg1550plataformasvazio for
            // the whole range; the cutoff day and later use the drawables chosen by number below.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-09-12");
            Date d1 = sdformat.parse(departureDate);

            if (d1.before(d2)) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550plataformasvazio));
            } else if (TextChecker.textEquals(trainNumberView,"65880") ||  TextChecker.textEquals(trainNumberView,"65881") || TextChecker.textEquals(trainNumberView,"65888") ||  TextChecker.textEquals(trainNumberView,"65889") ) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550autocarregadoneo));
            } else if (TextChecker.textEquals(trainNumberView,"65882") ||  trainNumberView.getText().toString().equals("65900") ) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550autovazioneo));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550autovazioneo));
            }
            rotationLabel.setText("LOC 1550");
        }

        else if (trainNumberValue >= 82000  && trainNumberValue <= 82999) {


            // Days before the cutoff use tkg4000contentores, and the cutoff day and later use
            // tkg4000contentoresneo. The label is the same for both.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-01-01");
            Date d1 = sdformat.parse(departureDate);

            if (d1.before(d2)) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000contentores));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000contentoresneo));
            }

            rotationLabel.setText("LOC 6000");
        }


        else if (TextChecker.textEquals(trainNumberView,"48822") ||  TextChecker.textEquals(trainNumberView,"48823") || TextChecker.textEquals(trainNumberView,"48828") || TextChecker.textEquals(trainNumberView,"48829") || TextChecker.textEquals(trainNumberView,"48830") ||  TextChecker.textEquals(trainNumberView,"48831") || TextChecker.textEquals(trainNumberView,"48834")
                || TextChecker.textEquals(trainNumberView,"48835") || TextChecker.textEquals(trainNumberView,"48836") || TextChecker.textEquals(trainNumberView,"48837") || TextChecker.textEquals(trainNumberView,"48842") || TextChecker.textEquals(trainNumberView,"48843") || TextChecker.textEquals(trainNumberView,"48844")
                || TextChecker.textEquals(trainNumberView,"48845") || TextChecker.textEquals(trainNumberView,"48846") || TextChecker.textEquals(trainNumberView,"48847") || TextChecker.textEquals(trainNumberView,"48868") || TextChecker.textEquals(trainNumberView,"48869") || TextChecker.textEquals(trainNumberView,"48874")
                || TextChecker.textEquals(trainNumberView,"48875") || TextChecker.textEquals(trainNumberView,"48890") || TextChecker.textEquals(trainNumberView,"48891") || TextChecker.textEquals(trainNumberView,"89160") || TextChecker.textEquals(trainNumberView,"89162") || TextChecker.textEquals(trainNumberView,"89168")) {

            // Same strict before() cutoff rule as the range above, choosing between the
            // tkg4000madeiracarregado drawable and its -neo variant.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-01-01");
            Date d1 = sdformat.parse(departureDate);

            if (d1.before(d2)) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiracarregado));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiracarregadoneo));
            }

            rotationLabel.setText("LOC 6000");
        }
        else if (TextChecker.textEquals(trainNumberView,"41830") ||  TextChecker.textEquals(trainNumberView,"41832") || TextChecker.textEquals(trainNumberView,"41834") ) {
            // Returns early like the other label-only branches, so the tail that shows the panel
            // is skipped.
            rotationLabel.setText("LOC 5000");
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(trainNumberView,"47814") ||  TextChecker.textEquals(trainNumberView,"47815") || TextChecker.textEquals(trainNumberView,"48832") || TextChecker.textEquals(trainNumberView,"48833") || TextChecker.textEquals(trainNumberView,"48840") || TextChecker.textEquals(trainNumberView,"48841")
                || TextChecker.textEquals(trainNumberView,"48880") || TextChecker.textEquals(trainNumberView,"48881") || TextChecker.textEquals(trainNumberView,"48886") || TextChecker.textEquals(trainNumberView,"48887") || TextChecker.textEquals(trainNumberView,"48898") || TextChecker.textEquals(trainNumberView,"48899")
                || TextChecker.textEquals(trainNumberView,"48988") || TextChecker.textEquals(trainNumberView,"48989")
                || TextChecker.textEquals(trainNumberView,"48838") ||  TextChecker.textEquals(trainNumberView,"48839") || TextChecker.textEquals(trainNumberView,"48848") || TextChecker.textEquals(trainNumberView,"48849") || TextChecker.textEquals(trainNumberView,"48872") || TextChecker.textEquals(trainNumberView,"48873")
                || TextChecker.textEquals(trainNumberView,"48884") || TextChecker.textEquals(trainNumberView,"48885") || TextChecker.textEquals(trainNumberView,"48896") || TextChecker.textEquals(trainNumberView,"48897") || TextChecker.textEquals(trainNumberView,"53610") || TextChecker.textEquals(trainNumberView,"53611")
                || TextChecker.textEquals(trainNumberView,"89610") || TextChecker.textEquals(trainNumberView,"89612") || TextChecker.textEquals(trainNumberView,"89614") || TextChecker.textEquals(trainNumberView,"89616")) {

            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = sdformat.parse("2024-01-01");
            Date d1 = sdformat.parse(departureDate);

            if (d1.before(d2)) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiravazio));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiravazioneo));
            }

            rotationLabel.setText("LOC 6000");
        }
        // Locos e carrs para CP 4700 com carga (Pêcovas cereais)
        else if (TextChecker.textEquals(trainNumberView,"80811") ||  TextChecker.textEquals(trainNumberView,"80810") ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.medway4700pecovasacarregado));
            rotationLabel.setText("LOC 4700");
        }
        // Locos e carrs para CP 4700 sem carga (Pêcovas cereais) vazios
        else if (TextChecker.textEquals(trainNumberView,"80180") ||  TextChecker.textEquals(trainNumberView,"80181")   ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.medway4700pecovasavazio));
            rotationLabel.setText("LOC 4700");
        }
        else if (TextChecker.textEquals(trainNumberView,"80080")
                || TextChecker.textEquals(trainNumberView,"28781") ||  TextChecker.textEquals(trainNumberView,"28782") ||  TextChecker.textEquals(trainNumberView,"28783")
                || TextChecker.textEquals(trainNumberView,"28100")   || TextChecker.textEquals(trainNumberView,"28104") ||  TextChecker.textEquals(trainNumberView,"28304") ||  TextChecker.textEquals(trainNumberView,"28308")
                || TextChecker.textEquals(trainNumberView,"28400")   || TextChecker.textEquals(trainNumberView,"28402") ||  TextChecker.textEquals(trainNumberView,"28491") ||  TextChecker.textEquals(trainNumberView,"28492")
                || TextChecker.textEquals(trainNumberView,"28493")   || TextChecker.textEquals(trainNumberView,"28601") ||  TextChecker.textEquals(trainNumberView,"28613") ||  TextChecker.textEquals(trainNumberView,"28700")
                || TextChecker.textEquals(trainNumberView,"28100")   || TextChecker.textEquals(trainNumberView,"28707") ||  TextChecker.textEquals(trainNumberView,"28712") ||  TextChecker.textEquals(trainNumberView,"28713")
                || TextChecker.textEquals(trainNumberView,"28716")   || TextChecker.textEquals(trainNumberView,"28747")  ) {
            // This list, like the other label-only ones, hides the panel and returns, so neither a
            // picture nor the tail's contributor text is applied.
            rotationLabel.setText("LOC 4700");
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(trainNumberView,"28702")) {
            rotationLabel.setText("LOC 1400");
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.GONE);
            return;
        }
        else if ( TextChecker.textEquals(trainNumberView,"28703") || TextChecker.textEquals(trainNumberView,"50060")) {
            rotationLabel.setText("LOC 1900");
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.GONE);
            return;
        }
        else if (trainNumberValue >= 50010 && trainNumberValue <= 50019) {
            // Inclusive range 50010 to 50019: the label is set, the panel hidden, and the method
            // returns.
            rotationLabel.setText("LOC 4700");
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(trainNumberView,"50030")   || TextChecker.textEquals(trainNumberView,"50033") ||  TextChecker.textEquals(trainNumberView,"50130") ||  TextChecker.textEquals(trainNumberView,"50132")
                || TextChecker.textEquals(trainNumberView,"50311")    || TextChecker.textEquals(trainNumberView,"50313") ||  TextChecker.textEquals(trainNumberView,"50317")
        ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.medway4700cimento));
            rotationLabel.setText("LOC 4700");
        }
        else if (TextChecker.textEquals(trainNumberView,"50321") || TextChecker.textEquals(trainNumberView,"50232") || TextChecker.textEquals(trainNumberView,"50323") || TextChecker.textEquals(trainNumberView,"50234") ) {
            rotationLabel.setText("LOC 1900");
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(trainNumberView,"42800") || TextChecker.textEquals(trainNumberView,"42801") || TextChecker.textEquals(trainNumberView,"42802")
                || TextChecker.textEquals(trainNumberView,"42803") || TextChecker.textEquals(trainNumberView,"42829")) {
            TextChecker.loadImage(this, R.drawable.medway4700contentores, trainImage);
            rotationLabel.setText("LOC 4700 + 4700");
        }
        else if (TextChecker.textEquals(trainNumberView,"42816") || TextChecker.textEquals(trainNumberView,"42819") || TextChecker.textEquals(trainNumberView,"42808") || TextChecker.textEquals(trainNumberView,"42813") || TextChecker.textEquals(trainNumberView,"42828") || TextChecker.textEquals(trainNumberView,"42852") || TextChecker.textEquals(trainNumberView,"42853") || TextChecker.textEquals(trainNumberView,"42828") || TextChecker.textEquals(trainNumberView,"42843")) {
            TextChecker.loadImage(this, R.drawable.medway5000contentores, trainImage);
            rotationLabel.setText("LOC 5000");
        }
        else if (TextChecker.textEquals(trainNumberView,"53030")) {
            rotationLabel.setText("LOC 4700");
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(trainNumberView,"48810") || TextChecker.textEquals(trainNumberView,"48819")
                || TextChecker.textEquals(trainNumberView,"48825") ||  TextChecker.textEquals(trainNumberView,"48826")) {
            rotationLabel.setText("LOC 5000");
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.GONE);
            return;
        }
        else if (TextChecker.textEquals(trainNumberView, "51334") || TextChecker.textEquals(trainNumberView, "51335")
                || TextChecker.textEquals(trainNumberView,"50831") || TextChecker.textEquals(trainNumberView,"50830") ||  TextChecker.textEquals(trainNumberView,"50835") || TextChecker.textEquals(trainNumberView,"50834") ||  TextChecker.textEquals(trainNumberView,"50837")
                || TextChecker.textEquals(trainNumberView,"50836") || TextChecker.textEquals(trainNumberView,"51082") || TextChecker.textEquals(trainNumberView,"51810") ||  TextChecker.textEquals(trainNumberView,"51811")
                || TextChecker.textEquals(trainNumberView,"51814") || TextChecker.textEquals(trainNumberView,"51815") || TextChecker.textEquals(trainNumberView,"51832") ||  TextChecker.textEquals(trainNumberView,"51833")
                || TextChecker.textEquals(trainNumberView,"51834") || TextChecker.textEquals(trainNumberView,"51835") || TextChecker.textEquals(trainNumberView,"51930") ||  TextChecker.textEquals(trainNumberView,"51931")
                || TextChecker.textEquals(trainNumberView,"51932") || TextChecker.textEquals(trainNumberView,"51933") || TextChecker.textEquals(trainNumberView,"51934") ||  TextChecker.textEquals(trainNumberView,"51935")
                || TextChecker.textEquals(trainNumberView,"52830") || TextChecker.textEquals(trainNumberView,"52831") || TextChecker.textEquals(trainNumberView,"52832") ||  TextChecker.textEquals(trainNumberView,"52833")
                || TextChecker.textEquals(trainNumberView,"52838") || TextChecker.textEquals(trainNumberView,"52839") || TextChecker.textEquals(trainNumberView,"51081") ||  TextChecker.textEquals(trainNumberView,"52311")
                || TextChecker.textEquals(trainNumberView,"52390") || TextChecker.textEquals(trainNumberView,"52391") || TextChecker.textEquals(trainNumberView,"50380") ||  TextChecker.textEquals(trainNumberView,"50381")
                || TextChecker.textEquals(trainNumberView,"50382") || TextChecker.textEquals(trainNumberView,"50383") || TextChecker.textEquals(trainNumberView,"51033") ||  TextChecker.textEquals(trainNumberView,"51380")
                || TextChecker.textEquals(trainNumberView,"51381") || TextChecker.textEquals(trainNumberView,"51820") || TextChecker.textEquals(trainNumberView,"51821") ||  TextChecker.textEquals(trainNumberView,"50832")
                || TextChecker.textEquals(trainNumberView,"50833") || TextChecker.textEquals(trainNumberView,"51038") || TextChecker.textEquals(trainNumberView,"51332") ||  TextChecker.textEquals(trainNumberView,"51333")
                || TextChecker.textEquals(trainNumberView,"51036") || TextChecker.textEquals(trainNumberView,"51035") || TextChecker.textEquals(trainNumberView,"51037") ||  TextChecker.textEquals(trainNumberView,"51313")
                || TextChecker.textEquals(trainNumberView,"51321") || TextChecker.textEquals(trainNumberView,"51360") || TextChecker.textEquals(trainNumberView,"51361") ||  TextChecker.textEquals(trainNumberView,"51386")
                || TextChecker.textEquals(trainNumberView,"51387") || TextChecker.textEquals(trainNumberView,"51390") || TextChecker.textEquals(trainNumberView,"51391") ||  TextChecker.textEquals(trainNumberView,"51392")
                || TextChecker.textEquals(trainNumberView,"51393") || TextChecker.textEquals(trainNumberView,"51394") || TextChecker.textEquals(trainNumberView,"51395") ||  TextChecker.textEquals(trainNumberView,"52380")
                || TextChecker.textEquals(trainNumberView,"52381") || TextChecker.textEquals(trainNumberView,"51180") || TextChecker.textEquals(trainNumberView,"51181") ||  TextChecker.textEquals(trainNumberView,"51186")
                || TextChecker.textEquals(trainNumberView,"51187") || TextChecker.textEquals(trainNumberView,"52130") || TextChecker.textEquals(trainNumberView,"51034") ||  TextChecker.textEquals(trainNumberView,"52031")
                || TextChecker.textEquals(trainNumberView,"50303") || TextChecker.textEquals(trainNumberView,"51382") || TextChecker.textEquals(trainNumberView,"51383") ||  TextChecker.textEquals(trainNumberView,"51388")
                || TextChecker.textEquals(trainNumberView,"51389") || TextChecker.textEquals(trainNumberView,"51280") || TextChecker.textEquals(trainNumberView,"51281") ||  TextChecker.textEquals(trainNumberView,"51630")
                || TextChecker.textEquals(trainNumberView,"51631") || TextChecker.textEquals(trainNumberView,"51130")
                || TextChecker.textEquals(trainNumberView,"")

        ) {
            trainImage.setImageDrawable( getResources().getDrawable(R.drawable.medway4700contentores));
            rotationLabel.setText("LOC 4700");
        }
        else if (TextChecker.textEquals(trainNumberView,"51030") || TextChecker.textEquals(trainNumberView,"51031")) {
            TextChecker.loadImage(this, R.drawable.medway5000contentores, trainImage);
            rotationLabel.setText("LOC 5000");
        }
        else if (TextChecker.textEquals(trainNumberView,"89070") || TextChecker.textEquals(trainNumberView,"89071")) {
            rotationLabel.setText("LOC 333.3");
            contributorNameText.setText("N.D.");
            trainImageLayout.setVisibility(View.GONE);
            return;
        }

        // Fora das datas indicadas não mostra nada
        else if (TextChecker.textEquals(trainNumberView,"31501") || TextChecker.textEquals(trainNumberView,"32501") || TextChecker.textEquals(trainNumberView,"32503") || TextChecker.textEquals(trainNumberView,"32504") ||
                TextChecker.textEquals(trainNumberView,"32506") || TextChecker.textEquals(trainNumberView,"32507") || TextChecker.textEquals(trainNumberView,"32509") ||  TextChecker.textEquals(trainNumberView,"32510") ||
                TextChecker.textEquals(trainNumberView,"32512") || TextChecker.textEquals(trainNumberView,"32513") || TextChecker.textEquals(trainNumberView,"32515") ||  TextChecker.textEquals(trainNumberView,"32516") ||  TextChecker.textEquals(trainNumberView,"32518")) {
            // Exact string equality on departureDate. On any other day the method returns with no
            // change to label, picture or panel.
            if (    departureDate.equals("2021-12-07")
                    || departureDate.equals("2021-12-13")) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.fertagus3500));
                rotationLabel.setText("UQE 3500");
            }
            else
            {
                return;
            }
        } else if (trainNumberValue >= 32101 && trainNumberValue <= 32104) {
            if (    departureDate.equals("2021-12-13")
                    || departureDate.equals("2021-12-14")
                    || departureDate.equals("2021-12-15")
                    || departureDate.equals("2021-12-16")
                    || departureDate.equals("2021-12-17")) {
                // Within this range the picture and label apply only on the five listed days;
                // every other day returns unchanged.
                TextChecker.loadImage(this, R.drawable.cp3400, trainImage);
                rotationLabel.setText("UME 3400");
            }
            else
            {
                return;
            }
        } else if (trainNumberValue >= 32300 && trainNumberValue <= 32305) {
            if (    departureDate.equals("2021-12-13")
                    || departureDate.equals("2021-12-14")
                    || departureDate.equals("2021-12-15")) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp592));
                rotationLabel.setText("UTD 592");
            }
            else
            {
                return;
            }
        } else if (trainNumberValue >= 32311 && trainNumberValue <= 32315) {
            if (    departureDate.equals("2021-12-14")
                    || departureDate.equals("2021-12-15")
                    || departureDate.equals("2021-12-16")
                    || departureDate.equals("2021-12-17")
                    || departureDate.equals("2021-12-20")
                    || departureDate.equals("2021-12-21")
                    || departureDate.equals("2021-12-22")) {
                trainImage.setImageDrawable( getResources().getDrawable(R.drawable.cp0450azul));
                rotationLabel.setText("UDD 0450");
            }
            else
            {
                return;
            }

        } else if (trainNumberValue >= 32601 && trainNumberValue <= 32605) {
            if (    departureDate.equals("2021-12-13")
                    || departureDate.equals("2021-12-14")
                    || departureDate.equals("2021-12-15")) {
                // On the listed days the label is set and the panel hidden; on other days nothing
                // changes. The method returns in both cases.
                rotationLabel.setText("LOC 5000");
                contributorNameText.setText("N.D.");
                trainImageLayout.setVisibility(View.GONE);
            }
            return;

        }
        else if (   TextChecker.textEquals(trainNumberView,"27600"))
        {
            TextChecker.loadImage(this, R.drawable.cp2240, trainImage);
            rotationLabel.setText("UTE 2240");
        }
        else
        {
            // No branch matched, so the panel is hidden and the label keeps its previous text.
            // onTrainLoaded replaces that text with the fetched traction only if it reads "N.D.".
            trainImageLayout.setVisibility(View.GONE);
            return;

        }

        // Common tail for matching branches that do not return: it resets the contributor text and
        // shows the panel.
        contributorNameText.setText("N.D.");
        trainImageLayout.setVisibility(View.VISIBLE);
    }

    // Builds the featured-photo query for the current unit and operator, then loads it into the photo button.
    public final void loadFeaturedPhoto() {
        // Builds the query from trainNumber, which during unit resolution holds the unit number.
        // Tests run in order and the first wins: prefix tests on the number, some combined with a
        // contains test on operatorName2. For example, "2240" starts with "22" and gets the 2240
        // alt value, and "1557" fails "14" and, with a matching operator, takes the "155" branch.
        // A prefix without an operator match continues down the chain.
        if (trainNumber.startsWith("592.0") || trainNumber.equals("592")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=592";
        } else if (trainNumber.startsWith("592.2")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=592.2";
        } else if (trainNumber.startsWith("22")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=2240";
        } else if (trainNumber.startsWith("23")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=2300";
        } else if (trainNumber.startsWith("24")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=2400";
        } else if (trainNumber.startsWith(("963"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=9630";
        } else if (trainNumber.startsWith(("04"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=0450";
        } else if (trainNumber.startsWith(("03"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=0350";
        } else if (trainNumber.startsWith(("32"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=3250";
        } else if (trainNumber.startsWith("35") && operatorName2.contains(("CP"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=cp3500";
        } else if (trainNumber.startsWith("35") && operatorName2.contains(("FERTAGUS"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=fertagus3500";
        } else if (trainNumber.startsWith("190")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=1900";
        } else if (trainNumber.startsWith("14") && operatorName2.contains(("CP"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=cp1400";
        } else if (trainNumber.startsWith("14") && operatorName2.contains(("MEDWAY"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=medway1400";
        } else if (trainNumber.startsWith("14") && operatorName2.contains(("TAKARGO"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=takargo1400";
        } else if (trainNumber.startsWith(("155")) && operatorName2.contains(("CP"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=cp1550";
        } else if (trainNumber.startsWith("15") && operatorName2.contains(("TAKARGO"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=takargo1550";
        } else if (trainNumber.startsWith("15") && operatorName2.contains(("CAPTRAIN"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=captrain1550";
        } else if (trainNumber.startsWith(("34"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=3400";
        } else if (trainNumber.startsWith(("26"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=2600";
        } else if (trainNumber.startsWith("56") && operatorName2.contains(("CP"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=cp5600";
        } else if (trainNumber.startsWith("56") && operatorName2.contains(("MEDWAY"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=medway5600";
        } else if (trainNumber.startsWith("600")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=6000";
        } else if (trainNumber.startsWith(("50")) && operatorName2.contains(("MEDWAY"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=medway5000";
        } else if (trainNumber.startsWith(("50")) && operatorName2.contains(("TAKARGO"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=takargo5000";
        } else if (trainNumber.startsWith(("50")) && operatorName2.contains(("CAPTRAIN"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=captrain5000";
        } else if (trainNumber.startsWith(("50")) && operatorName2.contains(("CONTINENTAL"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=continentalrail5000";
        } else if (trainNumber.startsWith("40")) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=cp4000";
        } else if (trainNumber.startsWith(("47"))) {
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal&alt=4700";
        } else {
            // Fallback query without the alt parameter.
            photoQueryUrl = "https://api.photrain.net/photos/featured?t1=" + trainNumber + "&t2=portugal";
        }
        // Runs the download off the main thread. The photo button becomes visible at once and
        // receives its picture, or the fallback icon, when the task finishes.
        new TrainDetailsActivity.ImageDownloadTask(photoButton).execute(photoQueryUrl);
        photoButton.setVisibility(View.VISIBLE);
    }

    /**
     * Downloads the bytes at a URL and decodes them as a bitmap for the photo button. AsyncTask
     * runs doInBackground on a worker thread and onPostExecute on the main thread; the class is
     * deprecated on recent Android, which the annotation silences.
     */
    @SuppressWarnings("deprecation")
    public class ImageDownloadTask extends AsyncTask<String,Void,Bitmap> {


        /**
         * Nothing is kept from the argument; onPostExecute writes to the enclosing activity's
         * photoButton field.
         */
        public ImageDownloadTask(ImageView trainImage) {

        }

        @Override
        public Bitmap doInBackground(String... strings) {

            Bitmap bmp = null;

            try {
                // Only the first argument is used. A malformed URL raises MalformedURLException,
                // which is an IOException and is caught below like network errors.
                URL url = new URL(strings[0]);
                try (InputStream in = url.openStream()) {
                    // decodeStream returns null when the response is not a decodable image.
                    // try-with-resources closes the stream either way.
                    bmp = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Returns null after any IOException, so the caller sees failures only as a missing
            // bitmap.
            return bmp;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // null covers both network failure and undecodable data, and both show
            // ic_baseline_train_24.
            if (result != null) {
                photoButton.setImageBitmap(result);
            } else {
                photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_train_24));
            }
        }
    }

    public final void fetchContributorName() {
        // Uses shownTrainNumber, so it reads the train's entry even while trainNumber holds a
        // unit.
        contributorNameRef = FirebaseDatabase
                .getInstance()
                .getReference("matmotor")
                .child(departureDate)
                .child(shownTrainNumber);
        ValueEventListener postListener = new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                DataSnapshot contributorSnapshot = dataSnapshot;


                if (contributorSnapshot.exists()) {
                    // toString keeps non-string stored values usable as text.
                    String contributorNames = contributorSnapshot.getValue().toString();
                    contributorName = contributorNames;
                } else {
                    contributorName = "N.D.";
                }

            }


            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // One read per call. onCreate, onTrainLoaded and showRollingStockDialog each call this
        // again to refresh contributorName.
        contributorNameRef.addListenerForSingleValueEvent(postListener);
    }

    // Maps the rolling-stock text (and operator, where needed) to a unit number and shows its images.
    @SuppressWarnings("deprecation")
    public final void resolveTrainNumber() {
        // Maps a fixed label in rotationLabel to a representative unit number in trainNumber,
        // using the operator text as well where one label covers several operators. It then
        // disables the photo button, hides the map button and loads the featured photo for that
        // number. The blocks are separate ifs, not else-ifs, so a later match overrides an earlier
        // one. When the label equals none of these strings, as after it was set from a free
        // rotation text, trainNumber keeps the value from the regex step.
        if (rotationLabel.getText().toString().equals("UTD 592")) {
            trainNumber = "592";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp592));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        if (rotationLabel.getText().toString().equals("AUT 350")) {
            trainNumber = "0350";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp350));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        if (rotationLabel.getText().toString().equals("LOC 0186")) {
            trainNumber = "0186";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0186));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        if (rotationLabel.getText().toString().equals("UDD 0450")) {
            trainNumber = "0450";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0450azul));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        // For this label and several others, only the number and photo change; trainImage and the
        // panel's visibility keep their previous state.
        if (rotationLabel.getText().toString().equals("LOC 1400")) {
            trainNumber = "1400";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("LOC 1900")) {
            trainNumber = "1900";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("UTE 2240") || rotationLabel.getText().toString().equals("UTE 2240 + 2240")) {
            trainNumber = "2240";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2240));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        if (rotationLabel.getText().toString().equals("UQE 2300") || rotationLabel.getText().toString().equals("UQE 2300 + 2300")) {
            trainNumber = "2300";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            // Both 2300 labels use the cp2400 drawable.
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2400));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        if (rotationLabel.getText().toString().equals("UQE 2400")) {
            trainNumber = "2400";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2400));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        if (rotationLabel.getText().toString().equals("LOC 2600")) {
            trainNumber = "2600";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("UQE 3250")) {
            trainNumber = "3250";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cpcascais));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        if (rotationLabel.getText().toString().equals("UME 3400") || rotationLabel.getText().toString().equals("UME 3400 + 3400")) {
            trainNumber = "3400";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp3400));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        // One operator branch in onTrainLoaded rewrites the label to lowercase text, and this
        // contains test is written against that lowercase form.
        if (rotationLabel.getText().toString().equals("UQE 3500") && operatorLabel.getText().toString().contains("fertagus")) {
            trainNumber = "3501";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("UQE 3500") && operatorLabel.getText().toString().contains("CP")) {
            trainNumber = "3520";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("CPA 4000")) {
            trainNumber = "4000";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp4000));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        if (rotationLabel.getText().toString().equals("LOC 4700")) {
            trainNumber = "4700";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("LOC 5000") && operatorLabel.getText().toString().contains("MEDWAY")) {
            trainNumber = "5036";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("LOC 5000") && operatorLabel.getText().toString().contains("TAKARGO")) {
            trainNumber = "5001";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("LOC 5600") && operatorLabel.getText().toString().contains("MEDWAY")) {
            trainNumber = "5621";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("LOC 5000") && operatorLabel.getText().toString().contains("CONTINENTAL")) {
            trainNumber = "5022";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("LOC 5600") && operatorLabel.getText().toString().contains("CP")) {
            trainNumber = "5601";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("LOC 6000")) {
            trainNumber = "6000";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("UDD 9630")) {
            trainNumber = "9630";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp9630));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
        // && binds tighter than ||, so this reads as (label and first operator) or (label and
        // second operator).
        if (rotationLabel.getText().toString().equals("LOC 1550") && operatorLabel.getText().toString().contains("TAKARGO") || rotationLabel.getText().toString().equals("LOC 1550") && operatorLabel.getText().toString().contains("CAPTRAIN")) {
            trainNumber = "1563";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
        if (rotationLabel.getText().toString().equals("LOC 1550") && operatorLabel.getText().toString().contains("CP")) {
            trainNumber = "1557";
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            loadFeaturedPhoto();

        }
    }

    // Picks the rolling stock picture from the rotation text; cases without a picture leave the views untouched.
    public final void updateImage() throws ParseException {
        // Chooses trainImage's drawable and panel visibility from substrings of rotationCode, the
        // free text of the reported unit. The first matching branch wins, so a text naming several
        // units is judged by the earliest branch it meets; for example, "2064 + 0452" takes this
        // first branch. Some branches set nothing for unmatched sub-cases, leaving the picture
        // from updateTrainView in place. The date branches throw ParseException when departureDate
        // is not in yyyy-MM-dd form.
        if (rotationCode.contains("2064")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2060));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("0301") || rotationCode.contains("Allan VIP")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.ip0300));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("0360") || rotationCode.contains("0361") || rotationCode.contains("0362") || rotationCode.contains("0365") || rotationCode.contains("0369")) {
            // Text containing "+036" or "+ 036" picks cp0350dupla, as in "0361+0365"; "0361" alone
            // gets cp350.
            if (rotationCode.contains("+036") || rotationCode.contains("+ 036")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0350dupla));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp350));
            }
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("5015") || rotationCode.contains("5016") || rotationCode.contains("5018") || rotationCode.contains("5022") || rotationCode.contains("5023") || rotationCode.contains("5026") || rotationCode.contains("5029") || rotationCode.contains("5030")) {
            // With "isolada" in the text the drawable is still set, but the panel is hidden.
            if (rotationCode.contains("isolada")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.continental4000contentores));
                trainImageLayout.setVisibility(View.GONE);
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.continental4000contentores));
                trainImageLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.contains("9631") || rotationCode.contains("9632") || rotationCode.contains("9633") || rotationCode.contains("9634") || rotationCode.contains("9635") || rotationCode.contains("9636") || rotationCode.contains("9637")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp9630));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("1901") || rotationCode.contains("1902") || rotationCode.contains("1903") || rotationCode.contains("1904") || rotationCode.contains("1905") || rotationCode.contains("1906") || rotationCode.contains("1907") || rotationCode.contains("1908") || rotationCode.contains("1909")) {
            // These units have no drawable here; the panel is simply hidden.
            trainImageLayout.setVisibility(View.GONE);
        } else if (rotationCode.contains("ute") || rotationCode.contains("UTE") || rotationCode.startsWith("22")) {
            // Matches "ute" or "UTE" anywhere in the text, or text that starts with "22".
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2240));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (trainNumberView.getText().toString().contains("31304") && dateView.getText().toString().contains("2021-11-30")) {
            // Special case that tests the train number and date views rather than rotationCode.
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400historico));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("0459") || rotationCode.contains("0461")) {
            // The paired drawable is chosen when "+" or "+ " directly precedes one of the two
            // numbers; for example, "0459+0461" gets cp0450amareladupla.
            if (rotationCode.contains("+0459") || rotationCode.contains("+0461") || rotationCode.contains("+ 0459") || rotationCode.contains("+ 0461")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0450amareladupla));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0450amarela));
            }
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("0451") || rotationCode.contains("0452") || rotationCode.contains("0453") || rotationCode.contains("0454") || rotationCode.contains("0455") || rotationCode.contains("0456") || rotationCode.contains("0457") || rotationCode.contains("0458") || rotationCode.contains("0460") || rotationCode.contains("0462") || rotationCode.contains("0463") || rotationCode.contains("0464") || rotationCode.contains("0465") || rotationCode.contains("0466") || rotationCode.contains("0467") || rotationCode.contains("0468") || rotationCode.contains("0469")) {
            // Here any "+04" or "+ 04" counts; for example, "0452 + 0457" gets cp0450azuldupla.
            if (rotationCode.contains("+04") || rotationCode.contains("+ 04")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0450azuldupla));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0450azul));
            }
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("utd") || rotationCode.contains("UTD") || rotationCode.contains("592")) {
            // contains("592") matches those digits anywhere in the text.
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp592));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("1413") || rotationCode.contains("1424") || rotationCode.contains("1455")) {
            // In the 1400 groups the wording is checked first and the train number only when no
            // wording matches. The final else sets a drawable but hides the panel.
            if (rotationCode.contains("isolada") || rotationCode.contains("Isolada")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulisolada));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Arco") || rotationCode.contains("arco") || rotationCode.contains("Arcos") || rotationCode.contains("arcos")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400arcoazulascendente));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Presidencial") || rotationCode.contains("presidencial")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulpresi));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Schindlers") || rotationCode.contains("schindlers")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azul));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (shownTrainNumber.equals("861") || shownTrainNumber.equals("865") || shownTrainNumber.equals("869") || shownTrainNumber.equals("21861") || shownTrainNumber.equals("871") || shownTrainNumber.equals("873")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulsorefameschindlers));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (shownTrainNumber.equals("866") || shownTrainNumber.equals("868") || shownTrainNumber.equals("876") || shownTrainNumber.equals("21860") || shownTrainNumber.equals("864") || shownTrainNumber.equals("4200")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulschindlersorefame));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (shownTrainNumber.equals("862") || shownTrainNumber.equals("860") || shownTrainNumber.equals("874")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulsorefame1sorefame2schindler));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (shownTrainNumber.equals("875") || shownTrainNumber.equals("877") || shownTrainNumber.equals("867") || shownTrainNumber.equals("4001")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulschindlersorefame2sorefame1));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azul));
                trainImageLayout.setVisibility(View.GONE);
            }
        } else if (rotationCode.contains("1408") || rotationCode.contains("1415") || rotationCode.contains("1436") || rotationCode.contains("1438") || rotationCode.contains("1461") || rotationCode.contains("1429") || rotationCode.contains("1432") || rotationCode.contains("1427") || rotationCode.contains("1454") || rotationCode.contains("LOC 1400")) {
            if (rotationCode.contains("isolada") || rotationCode.contains("Isolada")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjaisolada));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Arco") || rotationCode.contains("arco") || rotationCode.contains("Arcos") || rotationCode.contains("arcos")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400arcolaranjaascendente));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Corails") || rotationCode.contains("corails") || rotationCode.contains("Corail") || rotationCode.contains("corail") || rotationCode.contains("Ovibeja")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjacorails));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Presidencial") || rotationCode.contains("presidencial")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjapresi));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("PTG") || rotationCode.contains("ptg") || rotationCode.contains("Sorefames") || rotationCode.contains("sorefames")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400ptg));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Schindlers") || rotationCode.contains("schindlers")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400douro));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (shownTrainNumber.equals("861") || shownTrainNumber.equals("865") || shownTrainNumber.equals("869") || shownTrainNumber.equals("21861") || shownTrainNumber.equals("871") || shownTrainNumber.equals("873")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1440laranjasorefameschindlers));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (shownTrainNumber.equals("866") || shownTrainNumber.equals("868") || shownTrainNumber.equals("876") || shownTrainNumber.equals("21860") || shownTrainNumber.equals("864") || shownTrainNumber.equals("4200")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (shownTrainNumber.equals("862") || shownTrainNumber.equals("860") || shownTrainNumber.equals("874")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjasorefame1sorefame2schindler));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (shownTrainNumber.equals("875") || shownTrainNumber.equals("877") || shownTrainNumber.equals("867") || shownTrainNumber.equals("4001")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame2sorefame1));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400douro));
                trainImageLayout.setVisibility(View.GONE);
            }
        } else if (rotationCode.contains("2604") || rotationCode.contains("2628")) {
            // Returning here leaves both the picture and the panel visibility untouched.
            if (rotationCode.contains("isolada") || rotationCode.contains("Corails") || rotationCode.contains("corails") || rotationCode.contains("corail") || rotationCode.contains("Corail")) {
                return;
            }
            else if (trainNumberValue % 2 == 0) {
                // Even train numbers get cp2600arcodescendentenova and odd ones
                // cp2600arcoascendentenova; for example, 853 is odd.
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcodescendentenova));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcoascendentenova));
            }
            trainImageLayout.setVisibility(View.VISIBLE);

        } else if (rotationCode.startsWith("26")) {

            // Only the four wordings checked below set anything. A text starting with "26" that
            // has none of them leaves the views as they were.
            if (rotationCode.contains("Arco") || rotationCode.contains("arco") || rotationCode.contains("Arcos") || rotationCode.contains("arcos")) {
                if (trainNumberValue % 2 == 0) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arco));
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcoascendente));
                }
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("PTG") || rotationCode.contains("ptg") || rotationCode.contains("Sorefames") || rotationCode.contains("sorefames")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600ptg));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Schindlers") || rotationCode.contains("schindlers") || rotationCode.contains("Especial APAC")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600schindlers));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Corails") || rotationCode.contains("corails")) {
                // The "2 Corails" wording takes precedence over the odd/even choice.
                if (rotationCode.contains("2 Corails") || rotationCode.contains("2 corails")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600minho));
                } else {
                    if (trainNumberValue % 2 == 0) {
                        trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600corails3descendente));
                    } else {
                        trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600corails3ascendente));
                    }
                }
                trainImageLayout.setVisibility(View.VISIBLE);
            }
        }


            // the freight locomotives 5621-5630 have their own pictures further down
            else if (rotationCode.startsWith("56") && !rotationCode.matches("(?s)(562[1-9]|5630).*") || rotationCode.contains("LOC 5600")) {
            // Reached for texts that start with "56" but not with 5621-5630, and for texts
            // containing "LOC 5600" anywhere. matches() needs the whole string to fit, and "(?s)"
            // lets ".*" cover line breaks. For example, "5601 Arcos" comes here, while "5623
            // cimento" goes on to the 5621-5630 branch below.
            if (rotationCode.contains("isolada")) {
                return;
            } else if (rotationCode.contains("Schindlers") || rotationCode.contains("schindlers")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp5600schindlers));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Arco") || rotationCode.contains("arco") || rotationCode.contains("Arcos") || rotationCode.contains("arcos")) {
                if (trainNumberValue % 2 == 0) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp5600arcosdescendente));
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp5600arcosascendente));
                }
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (trainNumberValue > 120 && trainNumberValue < 141) {
                if (trainNumberValue % 2 == 0) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp5600corailsdesc));
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp5600corailsasc));
                }
                trainImageLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.contains("CPA") || rotationCode.contains("4001") || rotationCode.contains("4002") || rotationCode.contains("4003") || rotationCode.contains("4004") || rotationCode.contains("4006") || rotationCode.contains("4007") || rotationCode.contains("4008") || rotationCode.contains("4009") || rotationCode.contains("4010")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp4000));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("6001") || rotationCode.contains("6002") || rotationCode.contains("6003") || rotationCode.contains("6004") || rotationCode.contains("6005") || rotationCode.contains("6006") || rotationCode.contains("6007") || rotationCode.contains("6000")) {
            // Days before the fixed cutoff use the older tkg4000 drawables and later days the -neo
            // ones. The cement wording has a picture only before the cutoff, and unmatched wording
            // sets nothing.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = "2024-01-01";
            Date compareDate = simpleDateFormat.parse(dateString);
            Date departureDateObj = simpleDateFormat.parse(departureDate);
            if (departureDateObj.before(compareDate)) {
                // The lowercase "cont" test matches any text containing those letters, including
                // "contentores".
                if (rotationCode.contains("contentores") || rotationCode.contains("Maersk") || rotationCode.contains("MAERSK") || rotationCode.contains("maersk") || rotationCode.contains("liscont") || rotationCode.contains("Liscont") || rotationCode.contains("k-log") || rotationCode.contains("K-LOG") || rotationCode.contains("cont") || rotationCode.contains("Contentores")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000contentores));
                    trainImageLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Madeira carregado") || rotationCode.contains("madeira carregado") || rotationCode.contains("Ferrol carregado") || rotationCode.contains("Corunha carregado") || rotationCode.contains("Lugo carregado") || rotationCode.contains("Meirama carregado")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiracarregado));
                    trainImageLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Madeira vazio") || rotationCode.contains("madeira vazio") || rotationCode.contains("Ferrol vazio") || rotationCode.contains("Corunha vazio") || rotationCode.contains("Lugo vazio") || rotationCode.contains("Meirama vazio")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiravazio));
                    trainImageLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Cimento") || rotationCode.contains("cimento") || rotationCode.contains("Cimpor") || rotationCode.contains("cimpor")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000cimento));
                    trainImageLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (rotationCode.contains("contentores") || rotationCode.contains("Maersk") || rotationCode.contains("MAERSK") || rotationCode.contains("maersk") || rotationCode.contains("liscont") || rotationCode.contains("Liscont") || rotationCode.contains("k-log") || rotationCode.contains("K-LOG") || rotationCode.contains("cont") || rotationCode.contains("Contentores")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000contentoresneo));
                    trainImageLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Madeira carregado") || rotationCode.contains("madeira carregado") || rotationCode.contains("Ferrol carregado") || rotationCode.contains("Corunha carregado") || rotationCode.contains("Lugo carregado") || rotationCode.contains("Meirama carregado")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiracarregadoneo));
                    trainImageLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Madeira vazio") || rotationCode.contains("madeira vazio") || rotationCode.contains("Ferrol vazio") || rotationCode.contains("Corunha vazio") || rotationCode.contains("Lugo vazio") || rotationCode.contains("Meirama vazio")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiravazioneo));
                    trainImageLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (rotationCode.contains("1552") || rotationCode.contains("1563") || rotationCode.contains("1565")) {
            // before() is strict, so the cutoff day counts as after it. Before the cutoff,
            // "isolada" hides the panel and anything else gets tkg1550plataformasvazio. From the
            // cutoff on, four wordings pick drawables and unmatched wording sets nothing.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String compareDateStr = "2024-09-12";
            Date compareDate = simpleDateFormat.parse(compareDateStr);
            Date departureDateObj = simpleDateFormat.parse(departureDate);
            if (departureDateObj.before(compareDate)) {
                if (rotationCode.contains("Isolada") || rotationCode.contains("isolada")) {
                    trainImageLayout.setVisibility(View.GONE);
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550plataformasvazio));
                    trainImageLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (rotationCode.contains("Isolada") || rotationCode.contains("isolada")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550isoladaneo));
                    trainImageLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Contentores") || rotationCode.contains("contentores")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550plataformascarregadoneo));
                    trainImageLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Automóveis Carregado") || rotationCode.contains("automóveis carregado") || rotationCode.contains("Auto Carregado") || rotationCode.contains("auto carregado") || rotationCode.contains("Pecovasa Carregado") || rotationCode.contains("Pecovasa carregado")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550autocarregadoneo));
                    trainImageLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Automóveis Vazio") || rotationCode.contains("automóveis vazio") || rotationCode.contains("Auto Vazio") || rotationCode.contains("auto vazio") || rotationCode.contains("Automóveis Vazio") || rotationCode.contains("automóveis vazio")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550autovazioneo));
                    trainImageLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (rotationCode.startsWith("1554") || rotationCode.startsWith("1557") || rotationCode.startsWith("1570")) {
            // Uses startsWith, unlike most tests around it, so the unit number must open the text.
            if (rotationCode.contains("Isolada") || rotationCode.contains("isolada")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1550isolada));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("PTG") || rotationCode.contains("ptg") || rotationCode.contains("Sorefames") || rotationCode.contains("sorefames")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1550ptg));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else {
                trainImageLayout.setVisibility(View.GONE);
            }
        } else if (rotationCode.contains("UME") || rotationCode.contains("ume") || rotationCode.startsWith("34")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp3400));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.startsWith("23") || rotationCode.startsWith("24")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2400));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("3501") || rotationCode.contains("3502") || rotationCode.contains("3503") || rotationCode.contains("3504") || rotationCode.contains("3505") || rotationCode.contains("3506") || rotationCode.contains("3507") || rotationCode.contains("3508") || rotationCode.contains("3509") || rotationCode.contains("3510") || rotationCode.contains("3511") || rotationCode.contains("3512") || rotationCode.contains("3513") || rotationCode.contains("3514") || rotationCode.contains("3515") || rotationCode.contains("3516") || rotationCode.contains("3517") || rotationCode.contains("3518")) {
            // Numbers 3501 to 3518 get this drawable, while 3519 to 3530 get cp3500 in the next
            // branch.
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.fertagus3500));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("3519") || rotationCode.contains("3520") || rotationCode.contains("3521") || rotationCode.contains("3522") || rotationCode.contains("3523") || rotationCode.contains("3524") || rotationCode.contains("3525") || rotationCode.contains("3526") || rotationCode.contains("3527") || rotationCode.contains("3528") || rotationCode.contains("3529") || rotationCode.contains("3530")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp3500));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("5621") || rotationCode.contains("5622") || rotationCode.contains("5623") || rotationCode.contains("5624") || rotationCode.contains("5625") || rotationCode.contains("5626") || rotationCode.contains("5627") || rotationCode.contains("5628") || rotationCode.contains("5629") || rotationCode.contains("5630")) {
            // These texts reach this branch because the "56" branch above excludes texts starting
            // with 5621-5630. Wording picks between two drawables, and other wording sets nothing.
            if (rotationCode.contains("contentores") || rotationCode.contains("cont") || rotationCode.contains("Contentores") || rotationCode.contains("Cont")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway5600contentores));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Cimento") || rotationCode.contains("cimento") || rotationCode.contains("Cimpor") || rotationCode.contains("cimpor")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway5600cimento));
                trainImageLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.contains("5033") || rotationCode.contains("5034") || rotationCode.contains("5035") || rotationCode.contains("5036")) {
            if (rotationCode.contains("contentores") || rotationCode.contains("cont") || rotationCode.contains("Contentores") || rotationCode.contains("Cont")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway5000contentores));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("cimento") || rotationCode.contains("Cimento")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway5000cimento));
                trainImageLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.contains("1962") || rotationCode.contains("1964")) {
            if (rotationCode.contains("cimento") || rotationCode.contains("Cimento")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway1960cimento));
                trainImageLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.contains("4701") || rotationCode.contains("4702") || rotationCode.contains("4703") || rotationCode.contains("4704") || rotationCode.contains("4705") || rotationCode.contains("4706") || rotationCode.contains("4707") || rotationCode.contains("4708") || rotationCode.contains("4709") || rotationCode.contains("4710") || rotationCode.contains("4711") || rotationCode.contains("4712") || rotationCode.contains("4713") || rotationCode.contains("4714") || rotationCode.contains("4715") || rotationCode.contains("4716") || rotationCode.contains("4717") || rotationCode.contains("4718") || rotationCode.contains("4719") || rotationCode.contains("4720") || rotationCode.contains("4721") || rotationCode.contains("4722") || rotationCode.contains("4723") || rotationCode.contains("4724") || rotationCode.contains("4725")) {
            // Container wording is tested first. The "Carros"/"carros" wordings share the loaded
            // picture with "Pecovasa Carregado".
            if (rotationCode.contains("contentores") || rotationCode.contains("cont") || rotationCode.contains("Contentores") || rotationCode.contains("Cont")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway4700contentores));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Cimento") || rotationCode.contains("cimento") || rotationCode.contains("Cimpor") || rotationCode.contains("cimpor")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway4700cimento));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Pecovasa Carregado") || rotationCode.contains("Pecovasa Cheio") || rotationCode.contains("Carros") || rotationCode.contains("carros")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway4700pecovasacarregado));
                trainImageLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Pecovasa Vazio")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway4700pecovasavazio));
                trainImageLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.startsWith("0214")) {
            // The last three branches test only the start of the text. Text matching no branch
            // leaves the views as updateTrainView set them.
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cpvouguinhavapor));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.startsWith("9004")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cpvouguinhadiesel));
            trainImageLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.startsWith("0186") || rotationCode.startsWith("0187")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0186));
            trainImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a new fetch for the given number and date; onTrainLoaded receives the result. Callers
     * pass shownTrainNumber, or trainNumber outside the unit step, so the number is the train's.
     */
    public final void loadTrainDetails(String number, String date) {
        trainFetchTask = new TrainFetchTask();
        trainFetchTask.listener = this;

        // The third argument is "1" when favoriteFlag is 1 and "0" otherwise; how TrainFetchTask
        // uses it is defined in that class.
        boolean onlyLocationInfo = (favoriteFlag == 1);
        trainFetchTask.execute(number, date, onlyLocationInfo ? "1" : "0");
    }

    /**
     * Handles a fetch result. With a train, it loads the ad, restarts the state and rotation
     * listeners, rebuilds the stop list and progress, derives a coloured status line and shows the
     * follower count, then picks the picture and unit and loads the featured photo. A null train
     * shows the not-found text, and an exception anywhere shows the communication-error text. Both
     * failure paths clear the list, hide the panel and buttons, and dismiss the progress dialog.
     */
    @Override
    public void onTrainLoaded(TrainResult train) {
        try {
            if (train != null) {
                // MobileAds.initialize and loadAd run on every successful load, including reloads
                // started by a rotation change.
                MobileAds.initialize(TrainDetailsActivity.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {
                    }
                });
                adView = findViewById(R.id.adView02);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // The last-update stamp is HH:mm in the device's time zone.
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                Date now = new Date();
                String formattedTime = sdf2.format(now);
                lastUpdateText.setText(lastUpdatePrefix + " " + formattedTime);
                lastUpdateText.setVisibility(View.VISIBLE);

                String rotationStr = train.getTraction();
                // The fetched traction text replaces the label only while the label reads "N.D.",
                // so a label set by updateTrainView is kept.
                if (rotationLabel.getText().toString().equals("N.D.")) {
                    rotationLabel.setText(rotationStr);
                }

                // The old state listener is removed before a new one is added, so repeated loads
                // keep a single listener on the estados node.
                if (stateListener != null) {
                    trainStateRef.removeEventListener(stateListener);
                }
                trainStateRef = FirebaseDatabase.getInstance().getReference("estados").child(departureDate).child(shownTrainNumber);

                stateListener = trainStateRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            String status = snapshot.getValue().toString();
                            currentReportedState = status;
                        } else {
                            currentReportedState = "default";
                        }
                        // a state that arrives after the train was shown is shown as it comes
                        if (!currentReportedState.equals("default")) {
                            reportedStateText.setText(currentReportedState);
                            reportedStateText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });

                // Same remove-then-add step, this time for the rotation listener.
                if (rotationCodeListener != null) {
                    rotationsRef.removeEventListener(rotationCodeListener);
                }
                rotationsRef = FirebaseDatabase.getInstance().getReference("rotacoes").child(departureDate).child(shownTrainNumber);

                rotationCodeListener = rotationsRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The value shown before this delivery. Firebase delivers the current
                        // value once on registration, and callbacks run later on the main thread,
                        // so by then rotationCode has been set from rotationValue at the image
                        // step.
                        String shown = rotationCode;
                        if (snapshot.exists()) {
                            String rotation = snapshot.getValue().toString();
                            rotationCode = rotation;
                        } else {
                            rotationCode = "N.D.";
                        }
                        // a unit that arrives after the train was shown: the train is shown again with it
                        if (!rotationCode.equals(shown)) {
                            rotationValue = rotationCode;
                            // A reload happens only when the value differs from the one shown. In
                            // the reload, the new registration delivers the same value, so the
                            // chain stops after one extra fetch. For example, if "N.D." is shown
                            // and the node now holds "2251", there is one reload with
                            // rotationValue "2251".
                            loadTrainDetails(shownTrainNumber, departureDate);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });

                // Refreshes contributorName. The read completes later, so shownContributorName
                // below takes the value from an earlier read.
                fetchContributorName();

                loadUsername();

                // statusText first holds the raw fetched status. The chain below tests this raw
                // text and replaces it with a display text.
                statusText.setText(train.getStatus());
                statusText.setBackgroundColor(Color.TRANSPARENT);
                statusText.setTextColor(Color.BLACK);
                // operatorName and operatorName2 both keep the raw operator text, even when the
                // label text is rewritten below.
                String operator = train.getOperator();
                operatorLabel.setText(operator);
                operatorName = operator;
                operatorName2 = operator;

                // Exact-equality tests come before the contains tests, and the first match sets
                // colour, background and typeface. The last three tests read the label, which at
                // this point holds the raw operator text.
                if (operatorName.equals("FERTAGUS")) {
                    operatorLabel.setTextColor(Color.parseColor("#002944"));
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_fertagus);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD);
                    // The only branch that changes the label text; resolveTrainNumber later tests
                    // for this lowercase form.
                    operatorLabel.setText("fertagus");
                } else if (operatorName.equals("MEDWAY")) {
                    operatorLabel.setTextColor(Color.BLACK);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_medway);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD);
                } else if (operatorName.contains("TAKARGO")) {
                    operatorLabel.setTextColor(Color.WHITE);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_takargo);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD_ITALIC);
                } else if (operatorName.equals("IP")) {
                    operatorLabel.setTextColor(Color.WHITE);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_ip);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD);
                } else if (operatorName.contains("CP")) {
                    operatorLabel.setTextColor(Color.WHITE);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_cp);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD);
                } else if (operatorName.contains("CAPTRAIN")) {
                    operatorLabel.setTextColor(Color.parseColor("#1e2420"));
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD_ITALIC);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_captrain);
                } else if (operatorLabel.getText().toString().contains("RENFE")) {
                    operatorLabel.setTextColor(Color.parseColor("#81005e"));
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_renfe);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD_ITALIC);
                } else if (operatorLabel.getText().toString().contains("TRANSFESA")) {
                    operatorLabel.setTextColor(Color.parseColor("#2b4163"));
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_transfesa);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD_ITALIC);
                } else if (operatorLabel.getText().toString().contains("CONTINENTAL")) {
                    operatorLabel.setTextColor(Color.parseColor("#f9e725"));
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_continental);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD_ITALIC);
                } else {
                    operatorLabel.setTextColor(Color.BLACK);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_branco);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD);
                }

                List<String[]> stopData = new ArrayList<>();
                ArrayList<TimetableEntry> entries = train.getTimetable();
                // The counters and lastPassedStation start again from zero or empty on every load,
                // so a reload does not add to the previous totals.
                stopCount = 0;
                pendingStopCount = 0;
                passedStopCount = 0;
                lastPassedStation = "";
                namedStopCount = 0;
                // The keyboard is hidden on every load, with the same detached-View fallback as in
                // onCreate.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView == null) {
                    focusedView = new View(this);
                }
                imm.hideSoftInputFromWindow(
                        focusedView.getWindowToken(), 0);
                ArrayList<String[]> data = new ArrayList<>();

                for (TimetableEntry entry : entries) {
                    // Dados que se podem manipular
                    stopArrival = "";
                    stopDeparture = "";
                    stopStation = "";
                    stopLine = "";
                    stopPassedFlag = "false";
                    stopCrossings = "";
                    firstStopFlag = "false";

                    // Adicionar os dados à lista de dados
                    if (entry.getCrossings() != null && !entry.getCrossings().isEmpty()) {
                        stopCrossings = entry.getCrossings();
                    } else {
                        stopCrossings = "";
                    }

                    if (entry.getLine() != null && !entry.getLine().isEmpty()) {
                        stopLine = entry.getLine();
                        // Only entries with a line value count towards namedStopCount, which
                        // selects between the long and short status texts.
                        namedStopCount++;
                    } else {
                        stopLine = "";
                    }

                    if (entry.getNotes() != null && !entry.getNotes().isEmpty()) {
                        stopNotes = entry.getNotes();
                    } else {
                        stopNotes = "";
                    }

                    // A pass-through entry whose arrival and departure times are equal shows no
                    // arrival time. Stops, and entries whose two times differ, show it.
                    if (!entry.isStop() && entry.getArrivalTime().equals(entry.getDepartureTime())) {
                        stopArrival = "";
                    } else {
                        stopArrival = entry.getArrivalTime();
                    }

                    // stopCount is still this entry's index here, since it is incremented further
                    // down, so this test finds the last entry. That entry gets a blank departure
                    // and supplies the destination name and arrival time.
                    if (stopCount == entries.size() - 1) {
                        stopDeparture = "";
                        destinationNameDefault = entry.getStation();
                        destinationArrivalTime = entry.getArrivalTime();
                    } else {
                        stopDeparture = entry.getDepartureTime();
                    }

                    // The first entry blanks its arrival, is flagged as first, and supplies the
                    // origin name and departure time. A one-entry timetable is both first and
                    // last, so both of its times are blank.
                    if (stopCount == 0) {
                        stopArrival = "";
                        firstStopFlag = "true";
                        originNameDefault = entry.getStation();
                        originDepartureTime = entry.getDepartureTime();
                    }

                    // Passed entries update lastPassedStation, so after the loop it holds the last
                    // passed entry in timetable order.
                    if (entry.isPassed()) {
                        passedStopCount++;
                        stopCount++;
                        lastPassedStation = entry.getStation();
                        stopPassedFlag = "true";
                    } else {
                        pendingStopCount++;
                        stopCount++;
                        stopPassedFlag = "false";
                    }

                    stopStation = entry.getStation();

                    // Row layout passed to TrainDetailsListAdapter: arrival, departure, station,
                    // line, passed flag, first flag, crossings, notes. The flags are the strings
                    // "true" or "false".
                    data.add(new String[]{stopArrival, stopDeparture, stopStation, stopLine, stopPassedFlag, firstStopFlag, stopCrossings, stopNotes});
                }

                // A new adapter replaces the previous one on each load, so the list shows only the
                // latest timetable.
                TrainDetailsListAdapter adapter = new TrainDetailsListAdapter(
                        TrainDetailsActivity.this, R.layout.traindetails_list_item, data);
                stopList.setAdapter(adapter);
                progressDialog.dismiss();

                // Integer percentage of passed entries, guarded against an empty timetable. For
                // example, 3 passed out of 8 gives 300 / 8 = 37.
                int progress = stopCount == 0 ? 0 : (passedStopCount * 100) / stopCount;
                progressBar.setProgress(progress);
                progressText = String.valueOf(progress);
                // The local int progress shadows the String field of the same name, so the field
                // is written through this.progress.
                this.progress = progressText;
                // These copies feed the photo and map button extras. routeText joins origin and
                // destination with " > ".
                originStation = originNameDefault;
                originTime = originDepartureTime;
                destinationStation = destinationNameDefault;
                destinationTime = destinationArrivalTime;
                routeText = originStation + " > " + destinationStation;
                originNameText.setText(originNameDefault);
                destinationNameText.setText(destinationNameDefault);
                detailsLayout.setVisibility(View.VISIBLE);

                // The state read by the onCreate listener is shown now; the listener registered
                // above also shows later changes as they arrive.
                currentReportedState = reportedState;
                if (!currentReportedState.equals("default")) {
                    reportedStateText.setText(currentReportedState);
                    reportedStateText.setVisibility(View.VISIBLE);
                }

                // BackGround -------------------------------------------------------------------------------------------------------------------------------
                if (statusText.getText().toString().equals("") | statusText.getText().toString().contains("tabela")) {
                    // Reached when the raw status is empty or contains "tabela"; the single |
                    // evaluates both tests and gives the same result as ||. Progress 0 gives the
                    // not-plotted text, exactly one passed entry gives the departed-from form, and
                    // more gives the at-station form. The last two are shortened when
                    // namedStopCount is 4 or less.
                    if (progress == 0) {
                        statusText.setText(onTimeNotPlottedText);
                        infoLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
                        statusText.setTextColor(Color.BLACK);
                        secondaryStatusText.setTextColor(Color.BLACK);
                    } else if (passedStopCount == 1) {
                        // The long form names lastPassedStation with the departed and from labels;
                        // the short form shows only the on-time text.
                        if (namedStopCount > 4) {
                            statusText.setText(departedText + " " + onTimeMinText + " " + fromText +
                                    " " + lastPassedStation);
                            infoLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
                            statusText.setTextColor(Color.BLACK);
                            secondaryStatusText.setTextColor(Color.BLACK);
                        } else {
                            statusText.setText(onTimeText);
                            infoLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
                            statusText.setTextColor(Color.BLACK);
                            secondaryStatusText.setTextColor(Color.BLACK);
                        }
                    } else {
                        if (namedStopCount > 4) {
                            statusText.setText(onTimeText + " " + atText + " " + lastPassedStation);
                            infoLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
                            statusText.setTextColor(Color.BLACK);
                            secondaryStatusText.setTextColor(Color.BLACK);
                        } else {
                            statusText.setText(onTimeText);
                            infoLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
                            statusText.setTextColor(Color.BLACK);
                            secondaryStatusText.setTextColor(Color.BLACK);

                        }
                    }

                } else if (statusText.getText().toString().equals("SUPRIMIDO")) {
                    // The raw status "SUPRIMIDO" shows the cancelled label on red and hides the
                    // follow button.
                    statusText.setText(cancelledText);
                    infoLayout.setBackgroundResource(R.drawable.reg_layer_style_vermelho);
                    statusText.setTextColor(Color.WHITE);
                    secondaryStatusText.setTextColor(Color.WHITE);
                    alertButton.setVisibility(View.GONE);
                } else if (statusText.getText().toString().contains("atraso") | statusText.getText().toString().contains("atrasado") |
                        statusText.getText().toString().contains("Atraso") | statusText.getText().toString().contains("Atrasado")) {

                    // Declarar a variável do atraso
                    currentStatus = statusText.getText().toString();
                    // Patterns are tried from three digits down, so the first run of three digits
                    // wins over shorter runs. A raw "Atraso de 125 min" gives 125, "Atraso de 12
                    // min" gives 12, and "Atraso de 7 min" gives 7.
                    Pattern pattern = Pattern.compile("(\\d{3})");
                    Pattern pattern2 = Pattern.compile("(\\d{2})");
                    Pattern pattern3 = Pattern.compile("(\\d{1})");
                    Matcher matcher = pattern.matcher(currentStatus);
                    Matcher matcher2 = pattern2.matcher(currentStatus);
                    Matcher matcher3 = pattern3.matcher(currentStatus);

                    // Within each delay size the same three progress cases apply as for on-time
                    // trains, with the delay in minutes inserted into the text.
                    if (matcher.find()) {
                        int delay = Integer.parseInt(matcher.group(1));
                        if (progress == 0) {
                            if (namedStopCount > 4) {
                                statusText.setText(notDepartedText + " " + atText + " " + originNameDefault + " (" + delayedText + " " + delay + " min.)");
                                // Three-digit delays use the orange layer; one- and two-digit
                                // delays use the yellow layer.
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                statusText.setText(delayedText + " " + delay + " min. " + notPlottedText);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);

                            }
                        } else if (passedStopCount == 1) {
                            if (namedStopCount > 4) {
                                statusText.setText(departedText + " " + delayedMinText + " " + delay + " min. " + fromText + " " + lastPassedStation);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                statusText.setText(delayedText + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }
                        } else {
                            if (namedStopCount > 4) {
                                statusText.setText(delayedText + " " + delay + " min. " + atText + " " + lastPassedStation);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                statusText.setText(delayedText + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }

                        }
                        // currentStatus is cleared here and set again from the final display text
                        // after the chain.
                        currentStatus = "";
                    } else if (matcher2.find()) {
                        int delay = Integer.parseInt(matcher2.group(1));
                        if (progress == 0) {
                            if (namedStopCount > 4) {
                                statusText.setText(notDepartedText + " " + atText + " " + originNameDefault + " (" + delayedText + " " + delay + " min.)");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                statusText.setText(delayedText + " " + delay + " min. " + notPlottedText);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);

                            }
                        } else if (passedStopCount == 1) {
                            if (namedStopCount > 4) {
                                statusText.setText(departedText + " " + delayedMinText + " " + delay + " min. " + fromText + " " + lastPassedStation);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                statusText.setText(delayedText + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }

                        } else {
                            if (namedStopCount > 4) {
                                statusText.setText(delayedText + " " + delay + " min. " + atText + " " + lastPassedStation);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                statusText.setText(delayedText + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }

                        }
                        currentStatus = "";
                    } else if (matcher3.find()) {
                        int delay = Integer.parseInt(matcher3.group(1));
                        if (progress == 0) {
                            if (namedStopCount > 4) {
                                statusText.setText(notDepartedText + " " + atText + " " + originNameDefault + " (" + delayedText + " " + delay + " min.)");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                statusText.setText(delayedText + " " + delay + " min. " + notPlottedText);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);

                            }
                        } else if (passedStopCount == 1) {
                            if (namedStopCount > 4) {
                                statusText.setText(departedText + " " + delayedMinText + " " + delay + " min. " + fromText + " " + lastPassedStation);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                statusText.setText(delayedText + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }

                        } else {
                            if (namedStopCount > 4) {
                                statusText.setText(delayedText + " " + delay + " min. " + atText + " " + lastPassedStation);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                statusText.setText(delayedText + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                statusText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }

                        }
                        currentStatus = "";
                    }
                } else if (statusText.getText().toString().equals("Programado")) {
                    // The raw status "Programado" shows the scheduled label on grey.
                    statusText.setText(scheduledText);
                    infoLayout.setBackgroundResource(R.drawable.reg_layer_style_cinzento);
                    statusText.setTextColor(Color.BLACK);
                    secondaryStatusText.setTextColor(Color.BLACK);
                } else if (statusText.getText().toString().equals("Realizado")) {
                    // The raw status "Realizado" shows the arrived label with the destination name
                    // from the stop loop, on black, and hides the follow button.
                    statusText.setText(completedPrefix + " " + destinationNameDefault);
                    infoLayout.setBackgroundResource(R.drawable.reg_layer_style_preto);
                    statusText.setTextColor(Color.WHITE);
                    secondaryStatusText.setTextColor(Color.WHITE);
                    alertButton.setVisibility(View.GONE);
                } else {
                    // Any other raw status becomes "N.D.", and the follow and share buttons are
                    // hidden.
                    statusText.setText("N.D.");
                    infoLayout.setBackgroundResource(R.drawable.reg_layer_style_branco);
                    statusText.setTextColor(Color.BLACK);
                    secondaryStatusText.setTextColor(Color.BLACK);
                    alertButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                }
                // ---------------------------------------------------------------------------------------------
                currentStatus = statusText.getText().toString(); // puxar o texto atual (atraso, cancelado, etc.)
                // trainState receives the display text, which the chat and unit-detail intents
                // send on.
                trainState = currentStatus;
                // The same counter node that the follow button increments.
                notificationCounterRef = FirebaseDatabase.getInstance().getReference("contadornotificacoesnovo").child(departureDate).child(shownTrainNumber);

                notificationCounterRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        if (snapshot.exists()) {

                            Integer val = snapshot.getValue(Integer.class);
                            snapshot.getValue().toString();

                            // A non-zero count is shown, except that when TrainService follows
                            // this train and date the count must be 2 or more. For example, a
                            // count of 1 is hidden for the followed train and otherwise shown as
                            // prefix, 1, suffix.
                            if (val != 0) {
                                if (shownTrainNumber.equals(TrainService.currentTrainNumber) && departureDate.equals(TrainService.currentDate)) {
                                    if (val >= 2) {
                                        followerCountText.setText(notificationPrefix + " " + val + " " + notificationSuffix);
                                        followerCountText.setVisibility(View.VISIBLE);
                                    } else {
                                        followerCountText.setVisibility(View.GONE);
                                    }
                                } else {
                                    followerCountText.setText(notificationPrefix + " " + val + " " + notificationSuffix);
                                    followerCountText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                followerCountText.setVisibility(View.GONE);
                            }
                        } else {
                            followerCountText.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });

                // Both branches set 1, so the check below depends only on favoriteFlag being 0.
                if (username.equals("N.D.")) {
                    offsetCount = 1;
                } else {
                    offsetCount = 1;
                }

                if (offsetCount == 1 & favoriteFlag == 0) {
                    fullListButton.setVisibility(View.VISIBLE);
                } else {
                    fullListButton.setVisibility(View.GONE);
                }

                // ANIMAÇÃO
                trainImage.setVisibility(View.VISIBLE);
                // rotationCode takes the latest rotationValue before updateImage reads it. A
                // ParseException from updateImage goes to the outer catch and the error display.
                rotationCode = rotationValue;
                updateImage();

                // Obtenha a largura da imagem.
                float imageWidth = trainImage.getWidth();

                // Crie uma ObjectAnimator para mover a imagem.
                float fromX = imageWidth;
                // Slides translationX from the image's width to its current x over 4000 ms.
                // getWidth returns 0 before the first layout pass, in which case the slide starts
                // at 0.
                float toX = trainImage.getX();
                marqueeAnimator = ObjectAnimator.ofFloat(trainImage, "translationX", fromX, toX);
                marqueeAnimator.setDuration(4000);

                // Defina um interpolador para suavizar o movimento
                marqueeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                // Comece a animação.
                marqueeAnimator.start();

                shownContributorName = contributorName;
                // A rotation text without "N.D." shows the photo container and is searched for a
                // unit number. With "N.D." the photo button is disabled and trainNumber becomes
                // "0000".
                if (!rotationCode.contains("N.D.")) {
                    photoButton.setVisibility(View.VISIBLE);
                    photoContainer.setVisibility(View.VISIBLE);

                    // Four consecutive digits are tried first, then "592." followed by three
                    // digits. "592.123" has no run of four digits, so it falls to the second
                    // pattern, while "2251 + 2252" yields "2251".
                    Pattern pattern4 = Pattern.compile("(\\d{4})");
                    Pattern pattern5 = Pattern.compile("(592\\.\\d{3})");

                    Matcher matcher4 = pattern4.matcher(rotationCode);
                    Matcher matcher5 = pattern5.matcher(rotationCode);
                    // From here to the end of the method, trainNumber holds the unit number that
                    // loadFeaturedPhoto builds its query from.
                    trainNumber = "";

                    if (matcher4.find()) {
                        // The rotation text itself becomes the label, the contributor snapshot is
                        // shown, and the photo and map buttons are enabled for the found unit.
                        trainNumber = matcher4.group(1);
                        rotationLabel.setText(rotationCode);
                        contributorNameText.setText(shownContributorName);
                        photoButton.setEnabled(true);
                        mapButton.setVisibility(View.VISIBLE);
                        loadFeaturedPhoto();
                    } else if (matcher5.find()) {
                        trainNumber = matcher5.group(1);
                        rotationLabel.setText(rotationCode);
                        contributorNameText.setText(shownContributorName);
                        photoButton.setEnabled(true);
                        mapButton.setVisibility(View.VISIBLE);
                        loadFeaturedPhoto();
                    } else {
                        // No number found: the text is shown as given, and the photo and map
                        // buttons stay off.
                        rotationLabel.setText(rotationCode);
                        contributorNameText.setText(shownContributorName);
                        photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_train_24));
                        photoButton.setEnabled(false);
                        mapButton.setVisibility(View.GONE);
                        trainNumber = "0000";
                    }

                } else {
                    // The photo container is still shown here, with the default train icon.
                    photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_train_24));
                    photoButton.setEnabled(false);
                    mapButton.setVisibility(View.GONE);
                    photoContainer.setVisibility(View.VISIBLE);
                    trainNumber = "0000";
                }

                // Overrides the number found above when rotationLabel equals one of the fixed
                // labels; see resolveTrainNumber.
                resolveTrainNumber();
                // the unit found above goes to the unit buttons; trainNumber is again the train
                rotationNumber = trainNumber;
                trainNumber = shownTrainNumber;

            } else {
                // A null train is treated as not found: the list is cleared, and the panel, photo,
                // map, follow and share controls are hidden.
                statusText.setText(errorStatusText);
                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_preto);
                statusText.setTextColor(Color.WHITE);
                secondaryStatusText.setTextColor(Color.WHITE);
                stopList.setAdapter(null);
                trainImageLayout.setVisibility(View.GONE);
                operatorLabel.setText("");
                photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_train_24));
                photoButton.setEnabled(false);
                mapButton.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                progressDialog.dismiss();
                detailsLayout.setVisibility(View.GONE);
                alertButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                etaText.setText("");
                etaText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception in the success path ends here with the communication-error text,
            // including a ParseException from updateImage and anything from the stop loop. The
            // resets match the not-found case.
            statusText.setText(errorMessage);
            infoLayout.setBackgroundResource(R.drawable.reg_layer_style_preto);
            statusText.setTextColor(Color.WHITE);
            secondaryStatusText.setTextColor(Color.WHITE);
            stopList.setAdapter(null);
            trainImageLayout.setVisibility(View.GONE);
            operatorLabel.setText("");
            photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_train_24));
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            photoContainer.setVisibility(View.GONE);
            progressDialog.dismiss();
            detailsLayout.setVisibility(View.GONE);
            alertButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            etaText.setText("");
            etaText.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    // the listeners this screen keeps stop when it closes
    @Override
    public void onDestroy() {
        // Removes each kept listener through the reference it was added with. rotationListener,
        // rotationListener2 and rotationCodeListener are all removed through rotationsRef, which
        // still points at the same rotacoes/<date>/<train> node.
        super.onDestroy();
        if (statesListener != null) {
            statesRef.removeEventListener(statesListener);
            rotationsRef.removeEventListener(rotationListener2);
        }
        if (rotationListener != null) {
            rotationsRef.removeEventListener(rotationListener);
        }
        if (usernameListener != null) {
            usernameListenerRef.removeEventListener(usernameListener);
        }
        if (stateListener != null) {
            trainStateRef.removeEventListener(stateListener);
        }
        if (rotationCodeListener != null) {
            rotationsRef.removeEventListener(rotationCodeListener);
        }
    }
}
