package com.welterel.trainstatuspt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import d.b.d.r.c_2;
import d.b.d.r.d_2;
import d.b.d.r.g_2;
import d.b.d.r.i;
import d.b.d.r.p;
import d.b.d.r.t.s0;

import java.util.Objects;

public class OcorrenciaService extends Service {

    public String lastOcorrencia = "nao";
    public g_2 databaseReference;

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
                databaseReference = i.a().b("mensagens").e("ocorrencias");
                p valueListener = new p() {
                    @Override
                    public void b(c_2 dataSnapshot) {
                        if (dataSnapshot.b()) {
                            if (!dataSnapshot.e().toString().equals(lastOcorrencia)) {
                                Objects.requireNonNull(OcorrenciaService.this)
                                        .createNotificationChannel();
                                Intent intent = new Intent(OcorrenciaService.this,
                                        MainActivity.class);
                                PendingIntent pIntent = PendingIntent.getActivity(OcorrenciaService.this, 0, intent, 0);
                                c.i.b.p builder = new c.i.b.p(OcorrenciaService.this, "ChannelId1");
                                builder.e("Nova Ocorrência!");
                                builder.x.icon = R.drawable.trainstatusheaderpequeno;
                                builder.d(lastOcorrencia);
                                builder.g = pIntent;
                                Notification n = builder.a();
                                startForeground(1, n);
                            }
                        }
                    }

                    @Override
                    public void a(d_2 databaseError) {
                    }
                };

            databaseReference.a(new s0(databaseReference.a_4, valueListener, databaseReference.d()));

        return START_STICKY;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = "Foreground notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel =
                    new NotificationChannel("ChannelId1",description, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
