/*
 * Follows one train on one date in a long background loop: it fetches the timetable every two
 * minutes and shows the result as a persistent foreground notification with a stop-progress bar.
 * Each round of onHandleIntent reads the train's state and rotation from Firebase, starts a
 * TrainFetchTask whose callback is onTrainLoaded, then sleeps. onTrainLoaded waits for the state
 * read (parking the train in pendingTrain until then), builds timetable rows and counts passed
 * stops, picks a status sentence, and posts the notification only when its text changed. A
 * suppressed or completed status clears running, which makes the loop lower a shared Firebase
 * counter and stop the service. A partial wake lock is held from onCreate to onDestroy so the
 * sleeps keep going with the screen off.
 */
package com.welterel.trainstatuspt;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import app.arrivals.ConnectionChecker;
import app.arrivals.TimetableEntry;
import app.arrivals.TrainCallback;
import app.arrivals.TrainFetchTask;
import app.arrivals.TrainOption;
import app.arrivals.TrainResult;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrainService extends IntentService implements TrainCallback {
    /**
     * Read at the top of every loop round; onTrainLoaded sets it to false for a suppressed or
     * completed train, which sends the loop into its stop branch.
     */
    public volatile static boolean running = true;
    /**
     * Publish the followed train's date and number process-wide; they are set when an intent is
     * handled and cleared to empty when tracking stops.
     */
    public volatile static String currentDate = "";
    public volatile static String currentTrainNumber = "";
    public String trainNumber = "";
    public String notificationText = "";
    public String lastNotificationText = "";
    public String status = "";
    public String date = "";
    public String lastStopStation = "";
    public String firstStation = "";
    public String finalStation = "";
    public String firstTime = "";
    public String finalTime = "";
    /**
     * Firebase state for the current round: null while the read is outstanding, "default" when the
     * node is missing or the read fails, else the stored value, which is appended in brackets to
     * the notification text.
     */
    public String stateText = "default";
    public String lastStopTime = "";
    public TrainFetchTask fetchTask;
    /**
     * Train result that arrived before the state read finished; the state listener replays it
     * through onTrainLoaded, and onTrainLoaded clears it once stateText is known.
     */
    public TrainResult pendingTrain;
    public DatabaseReference stateRef;
    public DatabaseReference rotationRef;
    public DatabaseReference counterRef;
    /**
     * Rotation from Firebase, with "N.D." meaning none is stored; the notification step turns it
     * into a title suffix.
     */
    public String rotation = "N.D.";
    public int stopsReached = 0;
    public int stopsPending = 0;
    public int totalStops = 0;
    /**
     * Set to 1 by the first timetable entry this instance ever handles and not cleared in
     * onTrainLoaded, so firstStation and firstTime keep the values from the first timetable
     * received.
     */
    public int firstStopSet = 0;
    /**
     * Reset to 0 for each timetable; the first entry, and any entry without an arrival time, gets
     * the departure-only row layout and sets it to 1.
     */
    public int inProgress = 0;
    public ConnectionChecker networkChecker;
    public String delayedText;
    public String commErrorText;
    public String scheduledText;
    public String arrivedText;
    public String onScheduleText;
    public String onScheduleNotTrackedText;
    public String departedText;
    public String fromText;
    public String inText;
    public String departingText;
    public String offlineText;
    public String notTrackedText;
    public String delayedMinText;
    public String onScheduleMinText;
    public String lineText;
    public String arrivedMessage;
    public String suppressedMessage;
    public String suppressedText;
    public PowerManager.WakeLock wakeLock;
    /**
     * Gate for the counter decrement: the counter listener acts only while it is 1 and then sets
     * it to 0; it goes back to 1 after each completed two-minute wait.
     */
    public int decrementReady = 1;


    public TrainService() {
        super("TrainService");
        //If the process is killed, the intent shall not be redelivered
        setIntentRedelivery(false);
    }

    /**
     * Runs on the IntentService worker thread and blocks it for the whole tracking session: at
     * most 1440 rounds of two minutes, which is 2880 minutes or 48 hours. Because IntentService
     * handles intents one at a time, a second start request waits until this loop returns. The
     * extras szTrainnrExtra and szDateExtra become the Firebase child keys for every read.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Log.d("TrainService","onHandleIntent");
        String sztrainnrExtra = intent.getStringExtra("szTrainnrExtra");//trainnr
        String szdateExtra = intent.getStringExtra("szDateExtra");//date
        trainNumber = sztrainnrExtra;
        date = szdateExtra;
        currentDate = szdateExtra;
        currentTrainNumber = trainNumber;
        //RUN TASK UP TO 1440 TIMES, EVERY 2 MINUTES
        for (int i =0; i<1440; i++) {
            // Once running is false, each round takes this branch: it stops the service, clears
            // the published train, and reads the notification counter once to lower it by one.
            if (!running) {
                stopSelf();
                currentDate = "";
                currentTrainNumber = "";
                // remove one notification from the database counter
                counterRef = FirebaseDatabase.getInstance().getReference("contadornotificacoesnovo")
                        .child(date).child(trainNumber);
                counterRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Decrements only when the gate is open and the counter node exists, e.g.
                        // a stored 3 becomes 2; a missing node leaves the counter untouched.
                        if(decrementReady == 1 && dataSnapshot.exists()){
                            Integer dbcounter = dataSnapshot
                                    .getValue(Integer.class).intValue() - 1;
                            counterRef.setValue(dbcounter);
                            decrementReady = 0;
                        }
                    }

                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            } else {
                try {
                    Log.d("TrainService",sztrainnrExtra + " - "+i);
                    //STATE READ ANEW FOR EACH FETCH: A TRAIN LOADED BEFORE IT IS SHOWN WHEN THE STATE ARRIVES
                    stateText = null;
                    // Single-value read of the state; whichever finishes last, this read or the
                    // fetch, ends up running onTrainLoaded with a known state.
                    stateRef = FirebaseDatabase.getInstance().getReference("estados").child(date).child(trainNumber);
                    stateRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        public void onCancelled(DatabaseError databaseError) {
                            // A failed read is treated like a missing node, so a parked train is
                            // still shown.
                            stateText = "default";
                            if (pendingTrain != null) onTrainLoaded(pendingTrain);
                        }

                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                stateText = dataSnapshot.getValue().toString();
                            } else
                                stateText = "default";
                            if (pendingTrain != null) onTrainLoaded(pendingTrain);
                        }
                    });

                    rotationRef = FirebaseDatabase.getInstance().getReference("rotacoes").child(date).child(trainNumber);

                    // Unlike the state read, this listener keeps firing on every change of the
                    // rotation node, so rotation can change between fetches.
                    rotationRef.addValueEventListener(new ValueEventListener() {
                        public void onCancelled(DatabaseError databaseError) {
                        }

                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                rotation = dataSnapshot.getValue().toString();
                            } else
                                rotation = "N.D.";
                        }
                    });

                    fetchTask = new TrainFetchTask();
                    // Results come back through onTrainLoaded, since the task's listener is this
                    // service.
                    fetchTask.listener = this;
                    fetchTask.execute(new String[]{trainNumber, date, "0"});
                    //WAIT 2 MINUTES BEFORE EXECUTING FETCH TASK
                    SystemClock.sleep(120000);
                    // Reopens the counter gate only after a full wait, so the decrement can run
                    // when the loop later stops.
                    decrementReady = 1;
                } catch (Exception e) {
                    // An exception before the sleep skips that round's wait, and the loop goes
                    // straight on to the next round.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback from the fetch task and, when a train was parked, from the state listener. A null
     * train means the fetch returned nothing, and the text then depends on connectivity. The work
     * runs only once stateText is known; otherwise the train is parked and the method returns at
     * once.
     */
    @Override
    public void onTrainLoaded(final TrainResult train) {
        // Parks the train while the state read is pending and clears any parked train otherwise,
        // so the state listener does not replay it again.
        pendingTrain = stateText == null ? train : null;
        if (pendingTrain != null) return;
        try {
            if (train != null) {
                this.status = train.getStatus();
                // Counters and last-stop data are rebuilt from scratch for every timetable;
                // firstStopSet is not.
                this.totalStops = 0;
                this.stopsPending = 0;
                this.stopsReached = 0;
                this.lastStopStation = "";
                inProgress = 0;
                ArrayList<TrainOption> results = new ArrayList();
                ArrayList<TimetableEntry> trainEntries = train.getTimetable();
                for (TimetableEntry currentEntry : trainEntries){
                    if(firstStopSet == 0){
                        firstStation = currentEntry.getStation();
                        firstTime = currentEntry.getDepartureTime();
                        firstStopSet = 1;
                    }
                    else{
                        // Each later entry overwrites these, so after the loop they hold the last
                        // entry's station and arrival time; a one-entry timetable on the first
                        // fetch leaves them unset.
                        finalStation = currentEntry.getStation();
                        finalTime = currentEntry.getArrivalTime();
                    }
                    String notes = currentEntry.getNotes();
                    String displayResult;
                    // Entries with notes get the same row layouts as the branch below plus a
                    // second line holding the notes.
                    if (notes != null && !currentEntry.getNotes().isEmpty()) {
                        //NOT THE FIRST STOP AND ARRIVAL TIME AVAILABLE
                        if (inProgress != 0 && currentEntry.hasArrivalTime()) {
                            // totalStops still counts only earlier entries here, so it equals
                            // size-1 only for the last entry; e.g. with 5 entries the fifth sees
                            // totalStops 4 and gets the arrival-only layout with --:-- for
                            // departure.
                            if (totalStops == trainEntries.size()-1) {
                                //IS LAST STOP
                                if (currentEntry.getLine() != null && !currentEntry.getLine().isEmpty()) {
                                    // Row layout is arrival | departure | station, with --:-- for
                                    // a missing side, then an optional bracketed line label;
                                    // "N.D." is appended straight after the station or line with
                                    // no space.
                                    displayResult = String.format("%s |   --:--   | %s [" + lineText + " %s]%s\n%s", currentEntry.getArrivalTime(), currentEntry.getStation(), currentEntry.getLine(), "N.D.", currentEntry.getNotes());
                                } else
                                    displayResult = String.format("%s |   --:--   | %s%s\n%s", currentEntry.getArrivalTime(), currentEntry.getStation(), "N.D.", currentEntry.getNotes());
                            } else {
                                //NOT LAST STOP
                                if (currentEntry.getLine() != null && !currentEntry.getLine().isEmpty()) {
                                    displayResult = String.format("%s | %s | %s [" + lineText + " %s]%s\n%s", currentEntry.getArrivalTime(), currentEntry.getDepartureTime(), currentEntry.getStation(), currentEntry.getLine(), "N.D.", currentEntry.getNotes());
                                } else
                                    displayResult = String.format("%s | %s | %s%s\n%s", currentEntry.getArrivalTime(), currentEntry.getDepartureTime(), currentEntry.getStation(), "N.D.", currentEntry.getNotes());
                            }
                        } else {
                            // First entry, or an entry without an arrival time: departure-only
                            // row, and entries after it are treated as mid-route.
                            inProgress = 1;
                            if (currentEntry.getLine() != null && !currentEntry.getLine().isEmpty()) {
                                displayResult = String.format("  --:--   | %s | %s [" + lineText + " %s]%s\n%s", currentEntry.getDepartureTime(), currentEntry.getStation(), currentEntry.getLine(), "N.D.", currentEntry.getNotes());
                            } else {
                                displayResult = String.format("  --:--   | %s | %s%s\n%s", currentEntry.getDepartureTime(), currentEntry.getStation(), "N.D.", currentEntry.getNotes());
                            }
                        }
                    } else {
                        if(inProgress!= 0 && currentEntry.hasArrivalTime()){
                            if(totalStops == trainEntries.size()-1){
                                if (currentEntry.getLine() != null && !currentEntry.getLine().isEmpty()) {
                                    displayResult = String.format("%s |   --:--   | %s [" + lineText + " %s]%s", currentEntry.getArrivalTime(), currentEntry.getStation(), currentEntry.getLine(), "N.D.");
                                }else {
                                    displayResult = String.format("%s |   --:--   | %s%s", currentEntry.getArrivalTime(), currentEntry.getStation(), "N.D.");
                                }
                            }else {
                                if (currentEntry.getLine() != null && !currentEntry.getLine().isEmpty()) {
                                    displayResult = String.format("%s | %s | %s [" + lineText + " %s]%s", currentEntry.getArrivalTime(), currentEntry.getDepartureTime(), currentEntry.getStation(), currentEntry.getLine(), "N.D.");
                                }else {
                                    displayResult = String.format("%s | %s | %s%s", currentEntry.getArrivalTime(), currentEntry.getDepartureTime(), currentEntry.getStation(), "N.D.");
                                }
                            }
                        }else {
                            inProgress = 1;
                            if (currentEntry.getLine() != null && !currentEntry.getLine().isEmpty()) {
                                displayResult = String.format("  --:--   | %s | %s [" + lineText + " %s]%s", currentEntry.getDepartureTime(), currentEntry.getStation(), currentEntry.getLine(), "N.D.");
                            } else {
                                displayResult = String.format("  --:--   | %s | %s%s", currentEntry.getDepartureTime(), currentEntry.getStation(), "N.D.");
                            }
                        }
                    }
                    // Passed entries raise stopsReached and record the last passed station with
                    // its departure time; every entry raises totalStops, so after the loop it
                    // equals the timetable size.
                    if(currentEntry.isPassed())
                    {
                        stopsReached++;
                        totalStops++;
                        lastStopStation = currentEntry.getStation();
                        lastStopTime = currentEntry.getDepartureTime();
                    }else{
                        stopsPending++;
                        totalStops++;
                    }
                    results.add(new TrainOption(displayResult, currentEntry.isPassed()));
                }

                // Integer percentage of passed stops, e.g. 3 of 8 gives 300/8 = 37; an empty
                // timetable gives 0 instead of dividing by zero. It is only compared with 0 below,
                // which happens when no stop has passed or fewer than one in a hundred has, e.g. 1
                // of 101.
                int percentage = totalStops == 0 ? 0 : (stopsReached*100)/totalStops;
                //ON SCHEDULE OR NO STATUS
                if(status.equals("") || status.contains("tabela")){
                    String statusText;
                    if(percentage == 0){
                        statusText = onScheduleNotTrackedText;
                    }else{
                        // The detailed sentences are used only for timetables with more than four
                        // stops; shorter ones get the plain on-schedule text. With exactly one
                        // passed stop the train is reported as departed from firstStation, at that
                        // passed stop's departure time.
                        if(stopsReached == 1){
                            if(totalStops > 4)
                                statusText = departedText + " " + onScheduleMinText + " " + fromText + " " + firstStation + " (" + lastStopTime + ")";
                            else
                                statusText = onScheduleText;
                        }else{
                            if(totalStops > 4)
                                statusText = onScheduleText + " " + inText + " " + lastStopStation + " (" + lastStopTime + ")";
                            else
                                statusText = onScheduleText;
                        }
                    }
                    notificationText = statusText;
                }
                else{
                    //SUPPRESSED
                    if(status.equals("SUPRIMIDO")) {
                        notificationText = suppressedText;
                        // Clearing running makes the next loop round take the stop branch instead
                        // of fetching again.
                        running = false;
                        Toast.makeText(this,suppressedMessage,Toast.LENGTH_LONG).show();
                    }else{
                        //LATE
                        if(status.contains("atraso") || status.contains("atrasado") || status.contains("Atraso") || status.contains("Atrasado")) {
                            String delay =  "";
                            int delayMinutes = 0;
                            String statusText;
                            // The delay is the first run of three digits in the status, else the
                            // first two digits, else the first single digit; e.g. "Atraso 125 min"
                            // gives 125 and "Atraso de 7 min" gives 7, and a four-digit run is cut
                            // to its first three digits. If the status holds no digit, no branch
                            // assigns and notificationText keeps the previous round's value.
                            Pattern p = Pattern.compile("(\\d{3})");
                            Pattern p2 = Pattern.compile("(\\d{2})");
                            Pattern p3 = Pattern.compile("(\\d{1})");
                            Matcher m = p.matcher(status);
                            Matcher m2 = p2.matcher(status);
                            Matcher m3 = p3.matcher(status);
                            if (m.find()) {
                                delayMinutes = Integer.parseInt(m.group(1));
                                delay = Integer.toString(delayMinutes);
                                // Nothing passed yet: long timetables show the coming departure
                                // from firstStation at firstTime without the delay, short ones the
                                // delay with the not-tracked note.
                                if(percentage == 0){
                                    if(totalStops > 4)
                                        statusText = departingText + " " + inText + " " + firstStation + " (" + firstTime + ")";
                                    else
                                        statusText = delayedText + " " + delay + " min. " + notTrackedText;
                                }else{
                                    // One passed stop: long timetables report the departure from
                                    // firstStation with the delay, quoting firstTime.
                                    if(stopsReached == 1){
                                        if(totalStops > 4)
                                            statusText = departedText + " " + delayedMinText + " " + delayMinutes + " min. " + fromText + " " + firstStation + " (" + firstTime + ")";
                                        else
                                            statusText = delayedText + " " + delay + " min.";
                                    }else{
                                        if(totalStops > 4)
                                            statusText = delayedText + " " + delay + " min. " + inText + " " + lastStopStation + " (" + lastStopTime + ")";
                                        else
                                            statusText = delayedText + " " + delay + " min.";
                                    }
                                }
                                notificationText = statusText;
                            } else if (m2.find()) {
                                // Same sentences as the three-digit branch, built from the
                                // two-digit match.
                                delayMinutes = Integer.parseInt(m2.group(1));
                                delay = Integer.toString(delayMinutes);
                                if(percentage == 0){
                                    if(totalStops > 4)
                                        statusText = departingText + " " + inText + " " + firstStation + " (" + firstTime + ")";
                                    else
                                        statusText = delayedText + " " + delay + " min. " + notTrackedText;
                                }else{
                                    if(stopsReached == 1){
                                        if(totalStops > 4)
                                            statusText = departedText + " " + delayedMinText + " " + delayMinutes + " min. " + fromText + " " + firstStation + " (" + firstTime + ")";
                                        else
                                            statusText = delayedText + " " + delay + " min.";
                                    }else{
                                        if(totalStops > 4)
                                            statusText = delayedText + " " + delay + " min. " + inText + " " + lastStopStation + " (" + lastStopTime + ")";
                                        else
                                            statusText = delayedText + " " + delay + " min.";
                                    }
                                }
                                notificationText = statusText;
                            } else if (m3.find()) {
                                // Same sentences again, built from the single-digit match.
                                delayMinutes = Integer.parseInt(m3.group(1));
                                delay = Integer.toString(delayMinutes);
                                if(percentage == 0){
                                    if(totalStops > 4)
                                        statusText = departingText + " " + inText + " " + firstStation + " (" + firstTime + ")";
                                    else
                                        statusText = delayedText + " " + delay + " min. " + notTrackedText;
                                }else{
                                    if(stopsReached == 1){
                                        if(totalStops > 4)
                                            statusText = departedText + " " + delayedMinText + " " + delayMinutes + " min. " + fromText + " " + firstStation + " (" + firstTime + ")";
                                        else
                                            statusText = delayedText + " " + delay + " min.";
                                    }else{
                                        if(totalStops > 4)
                                            statusText = delayedText + " " + delay + " min. " + inText + " " + lastStopStation + " (" + lastStopTime + ")";
                                        else
                                            statusText = delayedText + " " + delay + " min.";
                                    }
                                }
                                notificationText = statusText;
                            }
                        }else{
                            //FUTURE
                            if(status.equals("Programado")) {
                                // Not yet running: scheduled departure from the first station at
                                // its first departure time.
                                notificationText = scheduledText + " " + inText + " " + firstStation + " (" + firstTime + ")";
                            }else{
                                //COMPLETED
                                if(status.equals("Realizado")) {
                                    // Completed: arrival at the last timetable entry; like
                                    // suppression, this clears running so tracking ends.
                                    notificationText = arrivedText + " " + finalStation + " (" + finalTime + ")";
                                    running = false;
                                    Toast.makeText(this,arrivedMessage,Toast.LENGTH_LONG).show();
                                }else{
                                    notificationText = "N.D.";
                                }
                            }
                        }
                    }
                }
                //ADD STATE TO NOTIFICATION
                if(!stateText.equals("default"))
                    notificationText = notificationText + " (" + stateText + ")";
            }
            else{
                // No timetable came back: an online device gets the communication-error text, an
                // offline one the offline text.
                if(networkChecker.isConnected()) {
                    notificationText = commErrorText;
                } else {
                    notificationText = offlineText;
                }
            }
        }catch (Exception ex){
            // Any exception while building the text, e.g. a null status or timetable, falls back
            // to the communication-error text and still reaches the notification step.
            notificationText = commErrorText;
            ex.printStackTrace();
        }

        //CREATE AND SHOW PERSISTENT NOTIFICATION
        if(!lastNotificationText.equals(notificationText)) {
            // The notification is rebuilt only when the text differs from the last round's, so a
            // progress change with the same text is not shown.
            try {
                // Notification channels need API 26; older releases only get a toast and no
                // foreground notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent notificationIntent = new Intent(this,  TrainDetailsActivity.class);
                    // A tap opens the details screen, which gets the train number and date through
                    // these two extras.
                    notificationIntent.putExtra("NRCOMBOIO", trainNumber);
                    notificationIntent.putExtra("DATACOMBOIO", date);
                    PendingIntent pendingIntent;
                    // Android 12 (API 31) and later require an explicit mutability flag on a
                    // PendingIntent, so FLAG_IMMUTABLE is added there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(this,
                                0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(this,
                                0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                    // Creating a channel whose id already exists does not add a second one; it
                    // only refreshes the user-visible name, so calling this on every update keeps
                    // one channel.
                    getSystemService(NotificationManager.class).createNotificationChannel(
                            new NotificationChannel("exampleServiceChannel", getString(R.string.appstring_trainservice_canal), NotificationManager.IMPORTANCE_DEFAULT));

                    // Rewrites the rotation field itself into a title suffix: " (value)" when a
                    // rotation is stored, an empty string when it is "N.D.".
                    if(!rotation.equals("N.D."))
                        rotation = " (" + rotation + ")";
                    else
                        rotation = "";

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "exampleServiceChannel");
                    // Bar maximum is the stop count and progress the passed stops, e.g. 3 of 8
                    // fills three eighths.
                    builder.setProgress(totalStops, stopsReached, false);
                    builder.setSmallIcon(R.drawable.trainstatusheaderpequeno);
                    builder.setContentTitle(trainNumber + " | " + date + rotation);
                    builder.setContentText(notificationText);
                    builder.setContentIntent(pendingIntent);
                    // The ongoing group summary becomes the foreground notification; the second,
                    // dismissible one in the same group carries the same text.
                    builder.setOngoing(true);
                    builder.setOnlyAlertOnce(false);
                    builder.setGroup("GROUP");
                    builder.setGroupSummary(true);

                    NotificationCompat.Builder silentBuilder = new NotificationCompat.Builder(this, "exampleServiceChannel");
                    silentBuilder.setProgress(totalStops, stopsReached, false);
                    silentBuilder.setSmallIcon(R.drawable.trainstatusheaderpequeno);
                    silentBuilder.setContentTitle(trainNumber + " | " + date + rotation);
                    silentBuilder.setContentText(notificationText);
                    silentBuilder.setContentIntent(pendingIntent);
                    silentBuilder.setOngoing(false);
                    silentBuilder.setOnlyAlertOnce(false);
                    silentBuilder.setGroup("GROUP");
                    silentBuilder.setGroupSummary(false);

                    Notification notification = builder.build();
                    Notification silentNotification = silentBuilder.build();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Id 1 ties the summary to the foreground state; the startForeground
                        // overload that takes a service type exists from API 29.
                        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                    } else {
                        startForeground(1, notification);
                    }
                    // Posted under id 2 so it does not replace the foreground notification with id
                    // 1.
                    notificationManager.notify(2, silentNotification);
                } else {
                    Toast.makeText(this,"Android Version not compatible with Train Notification Service", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                // Any failure while posting is shown as a toast with the exception text.
                Toast.makeText(this,ex.toString(),Toast.LENGTH_LONG).show();
            }
        }
        // Recorded even when nothing was posted, so an unchanged text skips the next rebuild.
        lastNotificationText = notificationText;
    }

    /**
     * Loads the localized text pieces that notification sentences are built from, creates the
     * connectivity checker used when a fetch returns nothing, and takes the wake lock.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TrainService","onCreate");
        networkChecker = new ConnectionChecker(this);
        getString(R.string.appstring_warning_comboionaoexiste);
        commErrorText = getString(R.string.appstring_warning_errocomunicacao);
        getString(R.string.appstring_main_comboio);
        offlineText = getString(R.string.appstring_warning_cd);
        arrivedMessage = getString(R.string.appstring_trainservice_chegou);
        suppressedMessage = getString(R.string.appstring_trainservice_suprimido);
        getString(R.string.appstring_warning_estado);
        suppressedText = getString(R.string.appstring_warning_suprimido);
        delayedText = getString(R.string.appstring_warning_atrasado);
        scheduledText = getString(R.string.appstring_warning_programado);
        arrivedText = getString(R.string.appstring_warning_chegou);
        onScheduleText = getString(R.string.appstring_warning_atabela);
        onScheduleNotTrackedText = getString(R.string.appstring_warning_atabelanaograficado);
        departedText = getString(R.string.appstring_warning_partiu);
        getString(R.string.app_version);
        fromText = getString(R.string.appstring_warning_de);
        inText = getString(R.string.appstring_warning_em);
        departingText = getString(R.string.appstring_warning_porpartir);
        notTrackedText = getString(R.string.appstring_warning_naograficado);
        delayedMinText = getString(R.string.appstring_warning_atrasadomin);
        onScheduleMinText = getString(R.string.appstring_warning_atabelamin);
        lineText = getString(R.string.appstring_main_linha);

        //ACQUIRE WAKELOCK
        PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off, so the two-minute sleeps
        // and fetches go on; it has no timeout and is held until onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExampleApp:Wakelock");
        wakeLock.acquire();
        Log.d("TrainService","Wakelock acquired");
    }

    /**
     * Releases the wake lock taken in onCreate; the two calls must stay paired, because releasing
     * a lock that is not held throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TrainService","onDestroy");
        wakeLock.release();
        Log.d("TrainService","Wakelock released");
    }

}
