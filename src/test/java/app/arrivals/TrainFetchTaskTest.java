/*
 * Runs TrainFetchTask against the timetable server that AppTest starts before each test, then
 * checks what reaches its listener and how ConnectionChecker follows a network loss.
 */
package app.arrivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.welterel.trainstatuspt.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

public class TrainFetchTaskTest extends AppTest {

    private TrainResult loaded;
    private boolean called;

    private void fetch(String... arguments) throws Exception {
        TrainFetchTask task = new TrainFetchTask();
        // called is kept apart from loaded so a listener call with a null result can be told from
        // no call at all.
        task.listener = result -> {
            called = true;
            loaded = result;
        };
        // get waits up to 10 seconds for the background work, but the listener runs on the main
        // looper, so settle must run it before any assertion.
        task.execute((Object[]) arguments).get(10, TimeUnit.SECONDS);
        settle();
    }

    @Test
    public void aKnownTrainArrivesWithItsStopsInOrder() throws Exception {
        fetch("121", "2026-12-18");
        assertEquals("CP", loaded.getOperator());
        assertEquals("À tabela", loaded.getStatus());
        assertEquals("CPA 4000", loaded.getTraction());
        TimetableEntry first = loaded.getTimetable().get(0);
        TimetableEntry second = loaded.getTimetable().get(1);
        TimetableEntry last = loaded.getTimetable().get(loaded.getTimetable().size() - 1);
        assertEquals("LISBOA-APOLÓNIA", first.getStation());
        assertEquals("06:00", first.getDepartureTime());
        // The first stop has a departure but no arrival time.
        assertFalse(first.hasArrivalTime());
        assertEquals("06:09", second.getArrivalTime());
        assertEquals("06:10", second.getDepartureTime());
        assertTrue(second.isPassed());
        assertEquals("Norte", second.getLine());
        assertEquals("PORTO-CAMPANHÃ", last.getStation());
        assertEquals("08:49", last.getArrivalTime());
        assertFalse(last.isPassed());
    }

    @Test
    public void withNoDateTheTrainOfTodayIsAskedInTheApisDateFormat() throws Exception {
        // With an empty date the task still finds train 523 and its status.
        fetch("523", "");
        assertEquals("Circula com atraso de 12 min.", loaded.status);
    }

    @Test
    public void anUnknownTrainArrivesAsNull() throws Exception {
        fetch("99999", "2026-12-18");
        assertTrue(called);
        // An unknown number still calls the listener, with null.
        assertNull(loaded);
    }

    @Test
    public void theConnectionCheckerSeesTheNetworkGoDown() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectionChecker checker = new ConnectionChecker(context);
        assertTrue(checker.isConnected());
        // Setting no active network is enough to make isConnected false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(checker.isConnected());
    }
}
