/*
 * Keeps one foreground notification in step with the text stored at "mensagens/ocorrencia" in
 * Firebase Realtime Database, and tapping that notification opens MainActivity. Each call to
 * onStartCommand attaches a value listener that compares every value it receives with
 * lastOcorrencia. When the text differs, the listener makes sure the notification channel exists,
 * builds the notification and shows it through startForeground, and only then records the text. A
 * data event that repeats the last text shown changes nothing.
 */
package com.welterel.trainstatuspt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class OcorrenciaService extends Service {

    /**
     * Text of the notification now on screen, compared as a string with every incoming value. It
     * starts at "nao", so the first stored value raises a notification unless it is exactly "nao".
     */
    public String lastOcorrencia = "nao";
    public DatabaseReference databaseReference;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
                // The listener below reads this single node, so each data event carries the whole
                // current value as one snapshot.
                databaseReference = FirebaseDatabase.getInstance().getReference("mensagens").child("ocorrencia");
                ValueEventListener valueListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            // getValue() is turned into a string, so a number or map stored at the
                            // node is compared and shown in its toString form.
                            if (!dataSnapshot.getValue().toString().equals(lastOcorrencia)) {
                                // On Android 8 and later a notification must have an existing
                                // channel before it is posted; creating the channel again with the
                                // same ID does not make a second one.
                                Objects.requireNonNull(OcorrenciaService.this)
                                        .createNotificationChannel();
                                Intent intent = new Intent(OcorrenciaService.this,
                                        MainActivity.class);
                                // Android 12 and later require a PendingIntent to declare whether
                                // it is mutable.
                                PendingIntent pIntent = PendingIntent.getActivity(OcorrenciaService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(OcorrenciaService.this, "ChannelId1");
                                builder.setContentTitle("Nova Ocorrência!");
                                builder.setSmallIcon(R.drawable.trainstatusheaderpequeno);
                                builder.setContentText(dataSnapshot.getValue().toString());
                                builder.setContentIntent(pIntent);
                                Notification n = builder.build();
                                // Because the ID is always 1, each new value replaces the
                                // notification already shown instead of adding another.
                                startForeground(1, n);
                                lastOcorrencia = dataSnapshot.getValue().toString();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                };

            databaseReference.addValueEventListener(valueListener);

        // START_STICKY asks the system to restart the service after it is killed, and the restart
        // runs onStartCommand again, which attaches the listener anew.
        return START_STICKY;
    }

    /**
     * Does nothing below API 26, where channels do not exist and the builder ignores the
     * "ChannelId1" ID.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Foreground notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel =
                    new NotificationChannel("ChannelId1",channelName, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
