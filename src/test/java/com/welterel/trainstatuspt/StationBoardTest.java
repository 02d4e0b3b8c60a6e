/*
 * Tests the partidasechegadas station board. open() starts it with an optional NOMEESTACAO extra.
 * search() fills the station, date and time fields, taps the search button and then waits up to
 * ten seconds for loadTask when one exists. rows() renders every adapter row into a string of nine
 * pipe-joined fields. Between searches on the same activity, tests change the category checkboxes,
 * the mode spinner, the search query, the network state and the favourites stored with Paper.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.paperdb.Paper;

// The station board: trains of a station, mistakes, search in the board, favourite stations, counter, opening and rows
public class StationBoardTest extends AppTest {

    /**
     * Today's date in the same yyyy-MM-dd form the date field shows, used as the expected default
     * and as a search date.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private static partidasechegadas open(String station) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), partidasechegadas.class);
        partidasechegadas activity = Robolectric.buildActivity(partidasechegadas.class, intent.putExtra("NOMEESTACAO", station)).setup().get();
        settle();
        return activity;
    }

    // Searches the station's board from the given time, as a person types it and taps "Pesquisar"
    private static partidasechegadas search(partidasechegadas activity, String station, String date, String time) throws Exception {
        activity.stationInput.setText(station);
        activity.dateText.setText(date);
        activity.timeText.setText(time);
        activity.findViewById(R.id.btnpartidasechegadas01).performClick();
        // The null check lets search() be used when no task was started; get() rethrows any
        // failure of the task and throws TimeoutException after 10 seconds.
        if (activity.loadTask != null) {
            activity.loadTask.get(10, TimeUnit.SECONDS);
        }
        settle();
        return activity;
    }

    /**
     * The time in HH:mm, to the minute; tests take it before and after an action and accept either
     * value, because the minute may change in between.
     */
    private static String now() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    private static void click(View button) {
        button.performClick();
        // Idles the main looper after the click so that work posted by the click runs before the
        // next step reads the fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The texts each row shows: number, type, operator, origin, destination, time, state, rolling stock, its author
    private static List<String> rows(partidasechegadas activity) {
        List<String> rows = new ArrayList<>();
        int[] ids = {R.id.textpeclinrcomboio, R.id.textpeclicat, R.id.textpeclioperador, R.id.textpecliorigem, R.id.textpeclidestino,
                R.id.textpeclihora, R.id.textpecliestado, R.id.textpeclirotacao, R.id.textpecliuser};
        for (int i = 0; i < activity.trainList.getAdapter().getCount(); i++) {
            View view = activity.trainList.getAdapter().getView(i, null, activity.trainList);
            // Idles after each getView so any work posted while the row was built runs before its
            // texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                texts.add(((TextView) view.findViewById(id)).getText().toString());
            }
            // Nine fields joined with |. A field that itself contains " | ", such as a delayed
            // time like 08:52 | Atrasado 12 min, adds extra separators, which is why tests compare
            // only split part 0.
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    @Test
    public void departuresOfAStationWithStateAndRollingStock() throws Exception {
        // Seeds a unit and a contributor name for train 16021 on the date picked below, so that
        // row shows them instead of N.D.
        db("rotacoes/2026-12-18/16021").setValue("2301");
        db("matmotor/2026-12-18/16021").setValue("Joana");
        String before = now();
        partidasechegadas activity = open("");
        assertEquals(today, activity.dateText.getText().toString());
        // The time field defaults to now; either minute is accepted in case the clock turned over
        // while the activity opened.
        assertTrue(List.of(before, now()).contains(activity.timeText.getText().toString()));
        activity.dateText.performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 selects December.
        datePicker.updateDate(2026, 11, 18);
        click(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        activity.timeText.performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 00:00 so the search starts from the first minute of the chosen day.
        timePicker.updateTime(0, 0);
        click(timePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        search(activity, "Lisboa - Oriente", activity.dateText.getText().toString(), activity.timeText.getText().toString());
        assertEquals("2026-12-18 00:00", activity.dateText.getText() + " " + activity.timeText.getText());
        // In this case the rows are in time order. Only 16021 shows a seeded unit and name; the
        // other rows show N.D. for the contributor.
        assertEquals(List.of("121|ALFA|CP|LISBOA-APOLÓNIA|PORTO-CAMPANHÃ|06:10|À tabela|CPA 4000|N.D.",
                "16021|URB|SUBUR|CP|LISBOA-ORIENTE|AZAMBUJA|07:15|SUPRIMIDO|2301|Joana",
                "523|IC|CP|LISBOA-APOLÓNIA|GUARDA|08:40|08:52 | Atrasado 12 min|LOC 5600|N.D."), rows(activity));
        assertEquals(View.VISIBLE, activity.updatedText.getVisibility());
        assertTrue(List.of("Atualizado às " + before, "Atualizado às " + now()).contains(activity.updatedText.getText().toString()));
    }

    @Test
    public void arrivalsShowTheTrainsThatArrived() throws Exception {
        partidasechegadas activity = open("");
        // Position 1 of the mode spinner switches the board to arrivals; the looper is idled so
        // the selection is handled before the search.
        activity.modeSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        search(activity, "Porto - Campanhã", today, "00:00");
        assertEquals(List.of("4403|REGIONAL|CP|PORTO-SÃO BENTO|BRAGA|05:50|Chegou a BRAGA|UTE 2240|N.D.",
                "121|ALFA|CP|LISBOA-APOLÓNIA|PORTO-CAMPANHÃ|08:49|À tabela|CPA 4000|N.D."), rows(activity));
    }

    @Test
    public void untickedCategoriesHideTheirTrains() throws Exception {
        partidasechegadas activity = open("");
        // With serviceCheck off, train 523 is the only row left at Entroncamento.
        activity.serviceCheck.setChecked(false);
        search(activity, "Entroncamento", today, "00:00");
        assertEquals(1, rows(activity).size());
        assertEquals("523", rows(activity).get(0).split("\\|")[0]);

        activity.serviceCheck.setChecked(true);
        activity.freightCheck.setChecked(false);
        // With freight off, Bobadela shows no rows at all; with passengers off instead, freight
        // train 50351 is the first row.
        search(activity, "Bobadela", today, "00:00");
        assertEquals(0, activity.trainList.getAdapter().getCount());
        activity.freightCheck.setChecked(true);
        activity.passengerCheck.setChecked(false);
        search(activity, "Bobadela", today, "00:00");
        assertEquals("50351|MERCADORIAS|MEDWAY|T.M.BOBADELA|T.CMPX.SINES|10:00|10:35 | Atrasado 35 min|N.D.|N.D.", rows(activity).get(0));
    }

    @Test
    public void mistakesShowTheirToastOrAnEmptyBoard() throws Exception {
        // An empty station, an empty date, a date written day-first and a time of 25:99 each stop
        // the search with a toast; none of them sets an adapter, as the null check after them
        // shows.
        partidasechegadas activity = search(open(""), "", today, "00:00");
        assertEquals(activity.dataWarning, ShadowToast.getTextOfLatestToast());
        search(activity, "Lisboa - Oriente", "", "00:00");
        assertEquals(activity.dataWarning, ShadowToast.getTextOfLatestToast());
        search(activity, "Lisboa - Oriente", "18-12-2026", "00:00");
        assertEquals("Insira uma data válida.", ShadowToast.getTextOfLatestToast());
        search(activity, "Lisboa - Oriente", today, "25:99");
        assertEquals("Insira uma hora válida.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.trainList.getAdapter());

        // A station with no trains still gets an adapter, only an empty one.
        search(activity, "Atlântida", today, "00:00");
        assertEquals(0, activity.trainList.getAdapter().getCount());

        // With no active network the search shows cdWarning instead of loading.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(activity, "Lisboa - Oriente", today, "00:00");
        assertEquals(activity.cdWarning, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchNarrowsTheBoardByNumberOriginOrDestination() throws Exception {
        partidasechegadas activity = search(open(""), "Lisboa - Oriente", today, "00:00");
        // With submit set to false the board filters as the text is entered; the match is on
        // number, origin or destination and ignores case, so "azambuja" finds AZAMBUJA.
        activity.searchView.setQuery("523", false);
        settle();
        assertEquals(1, rows(activity).size());
        assertEquals("523", rows(activity).get(0).split("\\|")[0]);
        activity.searchView.setQuery("azambuja", false);
        settle();
        assertEquals("16021", rows(activity).get(0).split("\\|")[0]);
        // This prefix of the origin matches both trains from LISBOA-APOLÓNIA, 121 and 523.
        activity.searchView.setQuery("lisboa-apol", false);
        settle();
        assertEquals(2, rows(activity).size());
        assertEquals("523", rows(activity).get(1).split("\\|")[0]);
    }

    @Test
    public void favouriteStationsFillTheStationField() throws Exception {
        partidasechegadas none = open("");
        // With no stored favourites the button shows only noFavoriteMessage.
        none.favoritesButton.performClick();
        assertEquals(none.noFavoriteMessage, ShadowToast.getTextOfLatestToast());

        // Favourites are written to Paper before the second activity opens so that it sees them;
        // position 1 of the picker list is the second stored station.
        Paper.book().write("estacao01", "Entroncamento");
        Paper.book().write("estacao02", "Coina");
        Paper.book().write("estacao03", "");
        partidasechegadas activity = open("");
        activity.favoritesButton.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals("Coina", activity.stationInput.getText().toString());
    }

    @Test
    public void eachSearchCountsTheStation() throws Exception {
        // Two searches for the same station on the same day leave a counter of 2 under
        // contadorestacoes; read() is the helper from TrainDetailsActivityTest.
        partidasechegadas activity = search(open(""), "Lisboa - Oriente", today, "00:00");
        search(activity, "Lisboa - Oriente", today, "00:00");
        assertEquals(2L, TrainDetailsActivityTest.read("contadorestacoes/" + today + "/Lisboa - Oriente"));
    }

    @Test
    public void openedWithAStationFillsItsField() throws Exception {
        assertEquals("Porto - Campanhã", open("Porto - Campanhã").stationInput.getText().toString());
    }

    @Test
    public void rowOpensTheTrainOnTheBoardsDateAndBackGoesHome() throws Exception {
        partidasechegadas activity = search(open(""), "Lisboa - Santa Apolónia", "2026-12-18", "00:00");
        // Row 1 of this board is train 523; the details receive the board's date field rather than
        // today's date.
        activity.trainList.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("523", details.getStringExtra("NRCOMBOIO"));
        assertEquals("2026-12-18", details.getStringExtra("DATACOMBOIO"));

        // backToMainText starts MainActivity.
        activity.backToMainText.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
