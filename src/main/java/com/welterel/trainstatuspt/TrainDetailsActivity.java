package com.welterel.trainstatuspt;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import app.arrivals.CancelClickListener;
import app.arrivals.ConfirmClickListener;
import app.arrivals.LocationHelper;
import app.arrivals.RotationsListener;
import app.arrivals.TrainCallback;
import app.arrivals.TrainFetchTask;

public class TrainDetailsActivity extends AppCompatActivity implements TrainCallback {

    //Declaração de variáveis
    public static final int REQUEST_CODE;
    public TrainFetchTask listAdapter;
    public DatabaseReference alertsRef4;
    public String appName;
    public EditText inputField;
    public TextView arrivalText;
    public String refreshLabel;
    public EditText commentInput;
    public TextView etaText;
    public String dialogMessage;
    public TextView dateView;
    public TextView delayedStopTime;
    public String introduzirDados;
    public TextView routeNotes;
    public TextView headerView;
    public String detailsLabel;
    public TextView lastUpdateText;
    public TextView notesText;
    public String carriageType;
    public TextView errorStatusText;
    public TextView platformLabel;
    public String lineName;
    public TextView operatorLabel;
    public TextView secondaryText;
    public String routeName;
    public TextView delayText;
    public ProgressBar loadingBar;
    public String delayTime;
    public TextView originText;
    public String actualTime;
    public TextView destinationText;
    public String alertFlag;
    public TextView destinationTimeText;
    public String cacheKey;
    public LocationHelper locationHelper;
    public Toolbar toolbar;
    public String operatorName;
    public String delayedFlag;
    public ListView stopList;
    public String destinationStation;
    public String operatorValue;
    public ProgressDialog progressDialog;
    public String userId;
    public String distanceValue;
    public LinearLayout lnTraindetails07;
    public String progressText;
    public LinearLayout detailsLayout;
    public String stopLabel;
    public LinearLayout infoLayout;
    public String arrivalTime;
    public LinearLayout infoRow;
    public String dateTimeText;
    public LinearLayout extraInfoLayout;
    public String mapUrl;
    public ImageView arrowIcon;
    public String hintText;
    public ImageView alertIcon;
    public String alertIconUrl;
    public ImageView trainImage;
    public String dateFilter;
    public ImageButton callButton;
    public String backLabel;
    public ImageButton mapButton;
    public String dateText;
    public ImageButton mapButton2;
    public String completedPrefix;
    public ImageButton backButton;
    public String favoriteKey;
    public ImageButton alertButton;
    public String noInformation;
    public ImageButton photoButton;
    public String gpsLocked;
    public String errorText;
    public String trainNumber;
    public String nextStation;
    public String gpsLost;
    public String estimatedCapacity;
    public String platform;
    public String childKey;
    public String stationAddress;
    public AdView adView;
    public String departureDate;
    public String rotationCode;
    public ObjectAnimator marqueeAnimator;
    public String rotationLabel;
    public String note;
    public Integer favoriteFlag;
    public String addNote;
    public String enterNote;
    public String enterNoteHint;
    public DatabaseReference databaseRef;
    public String departureTime;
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
    public DatabaseReference notificationCounterRef;
    public String attentionLabel;
    public DatabaseReference notificationCounterRef2;
    public String alertUpdateMessage;
    public DatabaseReference notificationCounterRef3;
    public String arrivedMessage;
    public DatabaseReference alertsRef3;
    public String delayPrefix;
    public DatabaseReference usernameRef;
    public String lastUpdatePrefix;
    public DatabaseReference reportRef;
    public String notificationPrefix;
    public String trainStatus = "N.D.";
    public String originName = "";
    public String destinationName = "";
    public Integer offsetCount = 1;
    public Integer retryCount = 0;
    public int namedStopCount = 0;
    public int childCount = 0;
    public int lineCount = 0;
    public int stopCount = 0;
    public String lastPlatform = "N.D.";
    public String platformNumber = "N.D.";
    public String stationCode = "0000";
    public String alertText = "";
    public String alertsCountOld = "";
    public String fullAddress = "";
    public String delayWord = "";
    public String expectedWord = "";
    public String nextStopTime = "";
    public String speed = "";
    public String currentLocation = "";
    public String defaultTheme = "default";
    public String contributorName = "";
    public String chatId = "";
    public String logMessage = "";
    public String notificationSuffix = "";
    public String terminatedAtLabel = "";
    public String hasReport = "false";
    public String isFavorite = "false";
    public String operatingDate = "";
    public String operatingDay = "";

    static {
        REQUEST_CODE = 0;
    }

    public static void showInfoDialog(TrainDetailsActivity trainDetailsActivity) {
        trainDetailsActivity.loadUsername();
        trainDetailsActivity.rotationsRef.addListenerForSingleValueEvent( new RotationsListener(trainDetailsActivity));
        trainDetailsActivity.fetchOperatorName();
            AlertDialog.Builder builder = new AlertDialog.Builder(trainDetailsActivity);
            builder.setTitle(trainDetailsActivity.introduzirDados + " " + trainDetailsActivity.childKey +  " " + trainDetailsActivity.departureTime +  " " +trainDetailsActivity.departureDate);

            builder.setIcon(R.drawable.ic_baseline_info_24);
            builder.setMessage(trainDetailsActivity.dialogMessage);

            trainDetailsActivity.inputField = new EditText(trainDetailsActivity);


        Drawable drawable = trainDetailsActivity.getResources().getDrawable(R.drawable.ic_baseline_tram_24_black);


        trainDetailsActivity.inputField.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);


            builder.setView(trainDetailsActivity.inputField);

            builder.setPositiveButton(trainDetailsActivity.confirmLabel, new ConfirmClickListener(trainDetailsActivity));
            builder.setNeutralButton(trainDetailsActivity.cancelLabel, new CancelClickListener(trainDetailsActivity));
            builder.create().show();

    }

    public final void loadUsername() {
        usernameRef = FirebaseDatabase.getInstance().getReference("users").child(userId).child("username");
        usernameRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    String value = dataSnapshot.getValue().toString();
                    lastPlatform = value;

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }


}
