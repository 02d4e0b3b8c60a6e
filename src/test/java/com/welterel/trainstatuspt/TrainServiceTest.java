/*
 * Runs TrainService's intent loop in place and checks the last notification it posted, the
 * notification's tap intent, the follower counter and the shared static state. follow() replaces
 * the AsyncTask executor so each fetch runs at once and its result reaches the main looper before
 * the loop continues. The stop flag or the service itself then clears running so the loop ends.
 * settle() lets pending database work finish before the test reads it.
 */
package com.welterel.trainstatuspt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrainServiceTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same date form used in the database paths, so the values written below are the ones the
     * service reads.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    // Runs the service's loop, each fetch in place and its result delivered; stop: following switched off after the first poll
    private Notification follow(String train, boolean stop) throws Exception {
        TrainService.running = true;
        // Each task runs synchronously, then the looper is idled so its result is handled before
        // the loop polls again. With stop set, running is cleared right after the first poll, so
        // handleIntent returns.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            r.run();
            shadowOf(getMainLooper()).idle();
            if (stop) TrainService.running = false;
        });
        try {
            Robolectric.buildIntentService(TrainService.class, new Intent()
                    .putExtra("szTrainnrExtra", train).putExtra("szDateExtra", today)).create().handleIntent();
        } finally {
            // Restored in finally so later tests get the normal executor even if the service
            // throws.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        settle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service must have created its notification channel before posting.
        assertNotNull(manager.getNotificationChannel("exampleServiceChannel"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Returns the newest notification; throws if none was posted.
        return posted.get(posted.size() - 1);
    }

    private static Object read(String path) throws Exception {
        // A one-element array lets the anonymous listener hand back the value. It stays null if
        // the path is empty or no callback arrives before settle() returns.
        Object[] value = new Object[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            public void onCancelled(DatabaseError error) {}
        });
        settle();
        return value[0];
    }

    @Test
    public void followsATrainUntilSwitchedOff() throws Exception {
        db("rotacoes/" + today + "/523").setValue("5611 + Corail");
        db("estados/" + today + "/523").setValue("Avaria na sinalização (Joana)");
        db("contadornotificacoesnovo/" + today + "/523").setValue(2);
        Notification n = follow("523", true);
        assertEquals("523 | " + today + " (5611 + Corail)", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Atrasado 12 min. em ENTRONCAMENTO (09:37) (Avaria na sinalização (Joana))", n.extras.getString(Notification.EXTRA_TEXT));
        // Progress 3 of 5 comes from the fake live data for train 523.
        assertEquals(3, n.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(5, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TrainDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("523", tap.getStringExtra("NRCOMBOIO"));
        assertEquals(today, tap.getStringExtra("DATACOMBOIO"));
        // Leaving the train takes this user off the counter (2 becomes 1), and the followed train
        // number is cleared.
        assertEquals(1L, read("contadornotificacoesnovo/" + today + "/523"));
        assertEquals("", TrainService.currentTrainNumber);
    }

    @Test
    public void aCompletedTrainEndsTheFollowing() throws Exception {
        // With stop false, the loop ends only because the service itself clears running once the
        // train has arrived.
        Notification n = follow("4403", false);
        assertEquals("Chegou a BRAGA (06:40)", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(context.getString(R.string.appstring_trainservice_chegou), ShadowToast.getTextOfLatestToast());
        assertFalse(TrainService.running);
    }

    @Test
    public void withoutAConnectionTheNotificationSaysSo() throws Exception {
        // With no active network, the service posts the connection warning instead of train data.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Notification n = follow("99999", true);
        assertEquals(context.getString(R.string.appstring_warning_cd), n.extras.getString(Notification.EXTRA_TEXT));
    }
}
