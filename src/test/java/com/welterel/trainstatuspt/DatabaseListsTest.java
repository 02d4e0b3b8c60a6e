/*
 * Drives the list screens against a per-test empty database: each test pushes rows under a dated
 * or keyed path, opens the screen, and compares adapter rows, visibility and toasts. Helpers read
 * every adapter item as a String, tap a row and read the train number and date passed to
 * TrainDetailsActivity, choose a date through the screen's DatePickerDialog, and drop the network.
 * Several tests push rows after a date, query or search change and settle again. This checks that
 * listeners for an earlier day, train or unit no longer add rows, and that a filter applies to
 * rows arriving later.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// The day's lists (special and suppressed trains, contributions), the occurrences and the train and unit look-ups
public class DatabaseListsTest extends AppTest {

    /**
     * Uses the same yyyy-MM-dd pattern as the dated keys, so rows pushed under it are what each
     * screen shows for today on opening.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * setup runs the screen to resumed, and settle lets its first database reads fill the list
     * before any check.
     */
    private static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    /**
     * Reads the adapter, not the laid-out rows, so the count reflects any active search filter and
     * includes rows off screen; each item must be a String.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    // Taps a row and gives the "train number @ date" that the started TrainDetailsActivity gets
    private static String tap(Activity screen, ListView list, int position) {
        // performItemClick needs a row view, so the adapter builds one, and the position also
        // serves as id. getNextStartedActivity consumes the intent, so two taps in a row each read
        // their own, and NRCOMBOIO 180 gives a result starting "180 @ ".
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrainDetailsActivity.class.getName(), details.getComponent().getClassName());
        return details.getStringExtra("NRCOMBOIO") + " @ " + details.getStringExtra("DATACOMBOIO");
    }

    /**
     * month is 1-based here but the picker's is 0-based, so month 3 becomes index 2. The latest
     * dialog must be the picker that the click opened, and the idle runs the work its date
     * callback posts.
     */
    private static void pickDate(View dateView, int year, int month, int day) {
        dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes the active network so a later connectivity check sees none for the rest of the test.
     */
    private static void networkDown() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Only today's row shows on opening. After a picked date and refresh, only that day's two rows
     * remain; the search narrows them to one, and the tap carries the picked date. The refresh
     * with no network toasts the warning right away, with no settle.
     */
    @Test
    public void specialTrainsOfTodayAndOfAPickedDate() throws Exception {
        db("comboiosespeciais/" + today).push().setValue("69100 | Comboio de inspeção da via | Entroncamento > Coimbra");
        db("comboiosespeciais/2024-03-05").push().setValue("69102 | Comboio de material | Entroncamento > Lisboa");
        db("comboiosespeciais/2024-03-05").push().setValue("15301 | Reforço | Lisboa > Tomar");
        SpecialTrains screen = open(SpecialTrains.class);
        assertEquals(List.of("69100 | Comboio de inspeção da via | Entroncamento > Coimbra"), rows(screen.trainsList));
        assertEquals(View.VISIBLE, screen.trainsList.getVisibility());

        pickDate(screen.dateView, 2024, 3, 5);
        assertEquals("2024-03-05", screen.dateView.getText().toString());
        screen.refreshButton.performClick();
        settle();
        // Both rows come from the picked date; today's row is gone.
        assertEquals(2, rows(screen.trainsList).size());
        screen.searchView.setQuery("Tomar", false);
        settle();
        assertEquals(List.of("15301 | Reforço | Lisboa > Tomar"), rows(screen.trainsList));
        assertEquals("15301 @ 2024-03-05", tap(screen, screen.trainsList, 0));

        networkDown();
        screen.refreshButton.performClick();
        assertEquals(screen.warningMessage, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suppressedTrainsOfTodayAndOfAPickedDate() throws Exception {
        db("comboiossuprimidos/" + today).push().setValue("16021 | Suprimido por falta de material | Lisboa - Oriente > Azambuja");
        db("comboiossuprimidos/2024-12-24").push().setValue("4403 | Greve | Porto > Braga");
        SupressedTrains screen = open(SupressedTrains.class);
        assertEquals(List.of("16021 | Suprimido por falta de material | Lisboa - Oriente > Azambuja"), rows(screen.trainsList));
        // Tapping a row read for today passes today as the date.
        assertEquals("16021 @ " + today, tap(screen, screen.trainsList, 0));

        pickDate(screen.dateView, 2024, 12, 24);
        screen.refreshButton.performClick();
        settle();
        assertEquals(List.of("4403 | Greve | Porto > Braga"), rows(screen.trainsList));
        assertEquals("4403 @ 2024-12-24", tap(screen, screen.trainsList, 0));
    }

    @Test
    public void withoutANetworkTheDailyListsSaySo() throws Exception {
        // Each screen opened with no network toasts its own warning; ShadowToast.reset between
        // them makes every assertion see the toast of the screen just opened.
        networkDown();
        SpecialTrains special = open(SpecialTrains.class);
        assertEquals(special.warningMessage, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        SupressedTrains suppressed = open(SupressedTrains.class);
        assertEquals(suppressed.warningMessage, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Contribuicoes contributions = open(Contribuicoes.class);
        assertEquals(contributions.warningMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, contributions.emptyText.getVisibility());
    }

    @Test
    public void contributionsOfTodayAndOfAPickedDate() throws Exception {
        db("contribuicoes/" + today).push().setValue("121 | 4005 | Lisboa - Santa Apolónia > Porto - Campanhã | Joana");
        db("contribuicoes/2024-03-05").push().setValue("523 | 5611 + Corail | Lisboa > Covilhã | Joana");
        db("contribuicoes/2024-03-05").push().setValue("180 | 4011 | Porto > Lisboa | Rui");
        Contribuicoes screen = open(Contribuicoes.class);
        assertEquals(List.of("121 | 4005 | Lisboa - Santa Apolónia > Porto - Campanhã | Joana"), rows(screen.resultsListView));

        // Contribuicoes uses dateText and queryButton where the other daily lists use dateView and
        // refreshButton.
        pickDate(screen.dateText, 2024, 3, 5);
        screen.queryButton.performClick();
        settle();
        assertEquals(2, rows(screen.resultsListView).size());
        screen.searchView.setQuery("Rui", false);
        settle();
        assertEquals(List.of("180 | 4011 | Porto > Lisboa | Rui"), rows(screen.resultsListView));
        assertEquals("180 @ 2024-03-05", tap(screen, screen.resultsListView, 0));
    }

    /**
     * A row pushed under today after switching to another date must not appear, so the listener
     * for the earlier day is gone.
     */
    @Test
    public void specialTrainsRefreshOnAnotherDateDropsTheEarlierDay() throws Exception {
        db("comboiosespeciais/" + today).push().setValue("69100 | Comboio de inspeção da via | Entroncamento > Coimbra");
        db("comboiosespeciais/2024-03-05").push().setValue("15301 | Reforço | Lisboa > Tomar");
        SpecialTrains screen = open(SpecialTrains.class);
        pickDate(screen.dateView, 2024, 3, 5);
        screen.refreshButton.performClick();
        settle();
        db("comboiosespeciais/" + today).push().setValue("69102 | Comboio de material | Entroncamento > Lisboa");
        settle();
        assertEquals(List.of("15301 | Reforço | Lisboa > Tomar"), rows(screen.trainsList));
    }

    /**
     * The search is set before the matching row exists; the row still shows when it arrives, and
     * the earlier non-matching row stays hidden.
     */
    @Test
    public void specialTrainsSearchShowsMatchingRowsThatComeLater() throws Exception {
        db("comboiosespeciais/" + today).push().setValue("69100 | Comboio de inspeção da via | Entroncamento > Coimbra");
        SpecialTrains screen = open(SpecialTrains.class);
        screen.searchView.setQuery("Tomar", false);
        settle();
        db("comboiosespeciais/" + today).push().setValue("15301 | Reforço | Lisboa > Tomar");
        settle();
        assertEquals(List.of("15301 | Reforço | Lisboa > Tomar"), rows(screen.trainsList));
    }

    /**
     * Two refreshes of the same day followed by one new row give two rows, not three, so a refresh
     * does not leave a second listener adding rows.
     */
    @Test
    public void suppressedTrainsRefreshedTwiceListTheNextRowOnce() throws Exception {
        db("comboiossuprimidos/" + today).push().setValue("16021 | Suprimido por falta de material | Lisboa - Oriente > Azambuja");
        SupressedTrains screen = open(SupressedTrains.class);
        screen.refreshButton.performClick();
        settle();
        screen.refreshButton.performClick();
        settle();
        db("comboiossuprimidos/" + today).push().setValue("4403 | Greve | Porto > Braga");
        settle();
        assertEquals(2, rows(screen.trainsList).size());
    }

    /**
     * After a search and a change of date, the new day's matching row is what the list shows.
     */
    @Test
    public void suppressedTrainsSearchThenAnotherDate() throws Exception {
        db("comboiossuprimidos/" + today).push().setValue("16021 | Suprimido por falta de material | Lisboa - Oriente > Azambuja");
        db("comboiossuprimidos/2024-12-24").push().setValue("4403 | Greve | Porto > Braga");
        SupressedTrains screen = open(SupressedTrains.class);
        screen.searchView.setQuery("Greve", false);
        settle();
        pickDate(screen.dateView, 2024, 12, 24);
        screen.refreshButton.performClick();
        settle();
        assertEquals(List.of("4403 | Greve | Porto > Braga"), rows(screen.trainsList));
    }

    /**
     * After pause, stop and destroy, a new row no longer reaches the list, which keeps its single
     * row.
     */
    @Test
    public void suppressedTrainsStopListeningWhenClosed() throws Exception {
        db("comboiossuprimidos/" + today).push().setValue("16021 | Suprimido por falta de material | Lisboa - Oriente > Azambuja");
        ActivityController<SupressedTrains> controller = Robolectric.buildActivity(SupressedTrains.class).setup();
        settle();
        controller.pause().stop().destroy();
        db("comboiossuprimidos/" + today).push().setValue("4403 | Greve | Porto > Braga");
        settle();
        assertEquals(1, rows(controller.get().trainsList).size());
    }

    /**
     * Once another date is queried, a row added for today stays out of the list.
     */
    @Test
    public void contributionsQueriedOnAnotherDateLeaveTodayOut() throws Exception {
        db("contribuicoes/2024-03-05").push().setValue("523 | 5611 + Corail | Lisboa > Covilhã | Joana");
        Contribuicoes screen = open(Contribuicoes.class);
        pickDate(screen.dateText, 2024, 3, 5);
        screen.queryButton.performClick();
        settle();
        db("contribuicoes/" + today).push().setValue("121 | 4005 | Lisboa - Santa Apolónia > Porto - Campanhã | Joana");
        settle();
        assertEquals(List.of("523 | 5611 + Corail | Lisboa > Covilhã | Joana"), rows(screen.resultsListView));
    }

    /**
     * The search typed before the date change still filters the new day's two rows down to the one
     * matching it.
     */
    @Test
    public void contributionsSearchThenAnotherDate() throws Exception {
        db("contribuicoes/" + today).push().setValue("121 | 4005 | Lisboa - Santa Apolónia > Porto - Campanhã | Joana");
        db("contribuicoes/2024-03-05").push().setValue("523 | 5611 + Corail | Lisboa > Covilhã | Joana");
        db("contribuicoes/2024-03-05").push().setValue("180 | 4011 | Porto > Lisboa | Rui");
        Contribuicoes screen = open(Contribuicoes.class);
        screen.searchView.setQuery("Rui", false);
        settle();
        pickDate(screen.dateText, 2024, 3, 5);
        screen.queryButton.performClick();
        settle();
        assertEquals(List.of("180 | 4011 | Porto > Lisboa | Rui"), rows(screen.resultsListView));
    }

    /**
     * After a second train is searched, a new row pushed for the first train must not be added, so
     * the count stays at one.
     */
    @Test
    public void trainHistoryOfAnotherTrainLeavesTheFirstOut() throws Exception {
        db("comboioslista/121").push().setValue("2024-03-05\n4005 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nJoana");
        db("comboioslista/180").push().setValue("2024-03-05\n4011 | Porto - Campanhã 11:52 > Lisboa - Santa Apolónia 14:39\nRui");
        TrainDatabase screen = open(TrainDatabase.class);
        screen.trainNumberEditText.setText("121");
        screen.searchButton.performClick();
        settle();
        screen.trainNumberEditText.setText("180");
        screen.searchButton.performClick();
        settle();
        db("comboioslista/121").push().setValue("2024-03-06\n4011 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nRui");
        settle();
        assertEquals(1, rows(screen.trainListView).size());
    }

    /**
     * The filter typed for the first train does not hide the second train's row, which lacks the
     * filtered name, and the list stays visible.
     */
    @Test
    public void trainHistoryFilteredThenAnotherTrain() throws Exception {
        db("comboioslista/121").push().setValue("2024-03-05\n4005 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nJoana");
        db("comboioslista/180").push().setValue("2024-03-06\n4011 | Porto - Campanhã 11:52 > Lisboa - Santa Apolónia 14:39\nRui");
        TrainDatabase screen = open(TrainDatabase.class);
        screen.trainNumberEditText.setText("121");
        screen.searchButton.performClick();
        settle();
        screen.searchView.setQuery("Joana", false);
        settle();
        screen.trainNumberEditText.setText("180");
        screen.searchButton.performClick();
        settle();
        assertEquals(List.of("2024-03-06\n4011 | Porto - Campanhã 11:52 > Lisboa - Santa Apolónia 14:39\nRui"), rows(screen.trainListView));
        assertEquals(View.VISIBLE, screen.trainListView.getVisibility());
    }

    /**
     * Pushed oldest first, the occurrences are listed newest first. A tap passes the train number
     * and the date from the timestamp field, without its time; after the search only the matching
     * row remains, and its tap carries its own date.
     */
    @Test
    public void occurrencesNewestFirstAndEachOpensItsTrain() throws Exception {
        db("ocorrenciaslista").push().setValue("523 | 2024-03-05 08:55 | Avaria na sinalização em Castelo Branco | Joana");
        db("ocorrenciaslista").push().setValue("523 | 2024-03-06 09:10 | Atraso por avaria do material | Rui");
        OcorrenciasDatabase screen = open(OcorrenciasDatabase.class);
        assertEquals(List.of("523 | 2024-03-06 09:10 | Atraso por avaria do material | Rui",
                "523 | 2024-03-05 08:55 | Avaria na sinalização em Castelo Branco | Joana"), rows(screen.listView));
        assertEquals(View.GONE, screen.emptyText.getVisibility());
        assertEquals("523 @ 2024-03-06", tap(screen, screen.listView, 0));

        screen.searchView.setQuery("Castelo", false);
        settle();
        assertEquals(1, rows(screen.listView).size());
        assertEquals("523 @ 2024-03-05", tap(screen, screen.listView, 0));
    }

    /**
     * A two-digit number is refused with dataWarning and no search. A valid one lists the train's
     * days newest first, and tapping row 1, the older one, passes the train number with the date
     * from that row's first line. With no network the search button toasts noConnectionWarning.
     */
    @Test
    public void trainHistoryNewestFirstAndEachDayOpensTheTrain() throws Exception {
        db("comboioslista/121").push().setValue("2024-03-05\n4005 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nJoana");
        db("comboioslista/121").push().setValue("2024-03-06\n4011 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nRui");
        TrainDatabase screen = open(TrainDatabase.class);
        screen.trainNumberEditText.setText("12");
        screen.searchButton.performClick();
        // The error is checked with no settle, so the refusal happens before any database read.
        assertEquals(screen.dataWarning, screen.trainNumberEditText.getError().toString());

        screen.trainNumberEditText.setText("121");
        screen.searchButton.performClick();
        settle();
        assertEquals(2, rows(screen.trainListView).size());
        assertEquals("2024-03-06\n4011 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nRui", rows(screen.trainListView).get(0));
        assertEquals("121 @ 2024-03-05", tap(screen, screen.trainListView, 1));

        networkDown();
        screen.searchButton.performClick();
        assertEquals(screen.noConnectionWarning, ShadowToast.getTextOfLatestToast());
    }

    /**
     * A two-digit unit is refused with emptyInputMessage, and an unknown unit leaves the list
     * empty and shows noRecordsMessage. A known one lists its rows newest first, and each tap
     * passes the train number from the row's second line with the date from its first.
     */
    @Test
    public void unitHistoryNewestFirstAndEachRowOpensItsTrain() throws Exception {
        db("rotacoeslista/4005").push().setValue("2024-03-05\n121 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nJoana");
        db("rotacoeslista/4005").push().setValue("2024-03-06\n180 | Porto - Campanhã 11:52 > Lisboa - Santa Apolónia 14:39\nRui");
        RotacaoDatabase screen = open(RotacaoDatabase.class);
        screen.searchInput.setText("40");
        screen.searchButton.performClick();
        assertEquals(screen.emptyInputMessage, screen.searchInput.getError().toString());

        screen.searchInput.setText("9999");
        screen.searchButton.performClick();
        settle();
        assertEquals(0, rows(screen.listView).size());
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
        assertEquals(screen.noRecordsMessage, screen.emptyText.getText().toString());

        screen.searchInput.setText("4005");
        screen.searchButton.performClick();
        settle();
        assertEquals(2, rows(screen.listView).size());
        assertEquals("180 @ 2024-03-06", tap(screen, screen.listView, 0));
        assertEquals("121 @ 2024-03-05", tap(screen, screen.listView, 1));
    }

    /**
     * A filter typed for one unit does not carry over: the next unit search shows that unit's row
     * unfiltered.
     */
    @Test
    public void aNewUnitSearchAfterAFilterShowsTheNewUnitsRows() throws Exception {
        db("rotacoeslista/4005").push().setValue("2024-03-05\n121 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nJoana");
        db("rotacoeslista/4005").push().setValue("2024-03-06\n180 | Porto - Campanhã 11:52 > Lisboa - Santa Apolónia 14:39\nRui");
        db("rotacoeslista/2240").push().setValue("2024-03-07\n16021 | Lisboa - Oriente 06:00 > Azambuja 06:40\nRui");
        RotacaoDatabase screen = open(RotacaoDatabase.class);
        screen.searchInput.setText("4005");
        screen.searchButton.performClick();
        settle();
        screen.searchView.setQuery("11:52", false);
        settle();
        assertEquals(1, rows(screen.listView).size());

        screen.searchInput.setText("2240");
        screen.searchButton.performClick();
        settle();
        assertEquals(List.of("2024-03-07\n16021 | Lisboa - Oriente 06:00 > Azambuja 06:40\nRui"), rows(screen.listView));
    }

    /**
     * Two searches are made without settling between them; a row pushed afterwards for the first
     * unit must not be added, so only the second unit's row is listed.
     */
    @Test
    public void anEarlierUnitSearchAddsNoRowsToTheNextOne() throws Exception {
        db("rotacoeslista/2240").push().setValue("2024-03-07\n16021 | Lisboa - Oriente 06:00 > Azambuja 06:40\nRui");
        RotacaoDatabase screen = open(RotacaoDatabase.class);
        screen.searchInput.setText("4005");
        screen.searchButton.performClick();
        screen.searchInput.setText("2240");
        screen.searchButton.performClick();
        settle();
        db("rotacoeslista/4005").push().setValue("2024-03-08\n121 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nJoana");
        settle();
        assertEquals(1, rows(screen.listView).size());
    }
}
