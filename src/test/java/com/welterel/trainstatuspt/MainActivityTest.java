/*
 * Drives the main activity under Robolectric against database nodes written through db() and
 * values stored with Paper, then checks what the screen shows and which intents, dialogs, toasts
 * and services it produces. Several tests change a node again after the screen is open, so they
 * check live updates and not only the first load. Helpers read list rows as pipe-joined strings,
 * tap rows and return the next started activity, and click dialog buttons with the main looper
 * idled. Today's nodes are keyed by the device date in yyyy-MM-dd form.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.paperdb.Paper;

// The home screen: banner, version prompt, occurrence strip, today's lists, search, favourites, unit alerts, first start, menu
public class MainActivityTest extends AppTest {

    /**
     * Date key for today's nodes, e.g. 2024-03-05, taken from the device clock, so the nodes a
     * test writes and the dates it expects agree.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    // Opens the home screen as on a later start (the first-start dialog already seen)
    private static MainActivity open() throws InterruptedException {
        // Without this write the first-start dialog also opens, as aboutDialogOnTheFirstStartOnly
        // shows, and it could be the dialog that dialog() returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putString("version", "90").commit();
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Runs the full create, start and resume setup with the given intent, then calls settle() so
     * data written beforehand has reached the screen before the caller asserts.
     */
    private static MainActivity start(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Reads every adapter item as a String[] and joins its fields with |, so the row {121, 4005,
     * Lisboa > Porto, Joana} becomes 121|4005|Lisboa > Porto|Joana; items that are not String[]
     * fail the cast.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join("|", (String[]) list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /**
     * Clicks the row at position with no view and returns the next activity started, or null if
     * none; each call consumes that intent, so taps are checked one at a time.
     */
    private static Intent tap(MainActivity activity, ListView list, int position) {
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The latest shown dialog cast to the AppCompat AlertDialog; a DatePickerDialog is not one,
     * which is why the date test reads ShadowDialog itself.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // A dialog button's click reaches its listener through the main looper
    private static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of a view inside a dialog by id, such as the AppCompat alertTitle or
     * android.R.id.message.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerShowsItsMessageAndOpensItsLink() throws Exception {
        // With show and open both set to sim, the message appears and tapping it opens url in a
        // viewer.
        db("mensagens/aviso").setValue(Map.of("show", "sim", "mensagem", "Greve parcial", "url", "https://trainstatus.pt/", "open", "sim"));
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.messageLayout.getVisibility());
        assertEquals("Greve parcial", activity.warningMessageText.getText().toString());
        activity.warningMessageText.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://trainstatus.pt/", link.getDataString());

        // Setting show to nao while the screen is open hides the banner; setting open to nao makes
        // a tap start nothing.
        db("mensagens/aviso/show").setValue("nao");
        settle();
        assertEquals(View.GONE, activity.messageLayout.getVisibility());
        db("mensagens/aviso/open").setValue("nao");
        settle();
        activity.warningMessageText.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newVersionOffersTheStoreOrLater() throws Exception {
        // A current-version value different from the app's own brings the update dialog, whose
        // title embeds that value.
        db("updates/versaoatual").setValue("Versão 2022.01.10 (9.0)");
        MainActivity activity = open();
        assertEquals("Nova Versão 2022.01.10 (9.0) disponível!", text(dialog(), androidx.appcompat.R.id.alertTitle));
        // The positive button opens the store page for the app's package.
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("https://play.google.com/store/apps/details?id=com.welterel.trainstatuspt",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A newer value brings another dialog; its negative button only dismisses it and starts
        // nothing.
        db("updates/versaoatual").setValue("Versão 2022.02.01 (9.1)");
        settle();
        AlertDialog later = dialog();
        click(later.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(later.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Setting the node to the app's own version string leaves the latest dialog closed.
        db("updates/versaoatual").setValue(activity.getString(R.string.app_version));
        settle();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void occurrenceStripAndTheNoWarningsText() throws Exception {
        // Any occurrence text other than nao shows the strip; tapping the strip hides it on this
        // screen.
        db("mensagens/ocorrencia").setValue("Perturbação na Linha do Norte");
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.occurrenceLayout.getVisibility());
        assertEquals("Perturbação na Linha do Norte", activity.occurrenceText.getText().toString());
        activity.occurrenceLayout.performClick();
        assertEquals(View.GONE, activity.occurrenceLayout.getVisibility());

        // nao hides the strip, and with no incidents listed today the no-warnings text shows and
        // the incidents list stays hidden.
        db("mensagens/ocorrencia").setValue("nao");
        settle();
        assertEquals(View.GONE, activity.occurrenceLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.noOccurrencesText.getVisibility());
        assertEquals(View.GONE, activity.incidentsListView.getVisibility());
    }

    @Test
    public void todaysListsTabsAndRows() throws Exception {
        // Each list reads its own node under today's date; the spaces around | separators are
        // trimmed, as the expected rows show.
        db("ocorrenciaslistanovo/" + today).push().setValue("523|Avaria na sinalização|08:55|" + today);
        db("contribuicoes/" + today).push().setValue("121 | 4005 | Lisboa > Porto | Joana");
        // For special and suppressed trains the route splits at > into origin and destination
        // fields, while a contribution keeps Lisboa > Porto as one field.
        db("comboiosespeciais/" + today).push().setValue("69100 | Inspeção da via | Entroncamento > Coimbra");
        db("comboiossuprimidos/" + today).push().setValue("16021|Falta de material|Lisboa - Oriente > Azambuja");
        // Counter nodes map a train or station to its count for today.
        db("contadorcomboios/" + today).setValue(Map.of("121", 14, "16021", 9, "523", 9, "4403", 2));
        db("contadorestacoes/" + today).setValue(Map.of("Porto - Campanhã", 6, "Lisboa - Oriente", 11, "Coimbra-B", 6));
        MainActivity activity = open();
        assertEquals(List.of("523|Avaria na sinalização|08:55|" + today), rows(activity.incidentsListView));
        assertEquals(View.GONE, activity.noOccurrencesText.getVisibility());
        assertEquals(List.of("121|4005|Lisboa > Porto|Joana"), rows(activity.contributionsListView));
        assertEquals(List.of("69100|Inspeção da via|Entroncamento|Coimbra"), rows(activity.specialTrainsListView));
        assertEquals(List.of("16021|Falta de material|Lisboa - Oriente|Azambuja"), rows(activity.suppressedTrainsListView));
        // Count rows are expected highest first: 121 with 14 leads, the two 9s follow as 523 then
        // 16021, and 4403 with 2 is last; the stations tied at 6 come as Coimbra-B then Porto -
        // Campanhã.
        assertEquals(List.of("121|14", "523|9", "16021|9", "4403|2"), rows(activity.trainCountListView));
        assertEquals(List.of("Lisboa - Oriente|11", "Coimbra-B|6", "Porto - Campanhã|6"), rows(activity.stationCountListView));

        // Lists and tabs share an index, so tabs[i] controls lists[i].
        ListView[] lists = {activity.contributionsListView, activity.specialTrainsListView, activity.suppressedTrainsListView,
                activity.trainCountListView, activity.stationCountListView};
        TextView[] tabs = {activity.tabContributionsText, activity.tabSpecialText, activity.tabSuppressedText,
                activity.tabCountTrainsText, activity.tabCountStationsText};
        // Tabs are clicked in the order 3, 0, 1, 2, 4, so each check proves a click switches away
        // from whichever list was showing; the chosen tab's text must be over half opaque, alpha
        // above 128 of 255, and only its list visible.
        for (int order : new int[] {3, 0, 1, 2, 4}) {
            tabs[order].performClick();
            assertTrue(Color.alpha(tabs[order].getCurrentTextColor()) > 128);
            for (int i = 0; i < lists.length; i++) {
                assertEquals(i == order ? View.VISIBLE : View.GONE, lists[i].getVisibility());
            }
        }

        // Row 0 of the suppressed list opens train details for 16021 on today's date.
        Intent details = tap(activity, activity.suppressedTrainsListView, 0);
        assertEquals(TrainDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("16021", details.getStringExtra("NRCOMBOIO"));
        assertEquals(today, details.getStringExtra("DATACOMBOIO"));
        assertEquals("523", tap(activity, activity.incidentsListView, 0).getStringExtra("NRCOMBOIO"));
        // Row 1 of the train count list is 523, second after 121 in the sorted order.
        assertEquals("523", tap(activity, activity.trainCountListView, 1).getStringExtra("NRCOMBOIO"));
        // Station rows open the departures and arrivals board; row 1 is Coimbra-B.
        Intent board = tap(activity, activity.stationCountListView, 1);
        assertEquals(partidasechegadas.class.getName(), board.getComponent().getClassName());
        assertEquals("Coimbra-B", board.getStringExtra("NOMEESTACAO"));

        // a change while the list shows replaces its rows
        db("contadorestacoes/" + today + "/Coimbra-B").setValue(12);
        // The newer push is expected first in the incidents list, above the 08:55 row.
        db("ocorrenciaslistanovo/" + today).push().setValue("121|Atraso|09:10|" + today);
        settle();
        // Coimbra-B, now at 12, moves above Lisboa - Oriente at 11.
        assertEquals(List.of("Coimbra-B|12", "Lisboa - Oriente|11", "Porto - Campanhã|6"), rows(activity.stationCountListView));
        assertEquals(List.of("121|Atraso|09:10|" + today, "523|Avaria na sinalização|08:55|" + today), rows(activity.incidentsListView));
    }

    @Test
    public void bannerWithoutItsLinkShowsItsMessage() throws Exception {
        // A banner with show set but no url or open keys still shows its message.
        db("mensagens/aviso").setValue(Map.of("show", "sim", "mensagem", "Greve parcial"));
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.messageLayout.getVisibility());
        assertEquals("Greve parcial", activity.warningMessageText.getText().toString());
    }

    @Test
    public void incidentsListShowsWhenTodaysNodeComesLater() throws Exception {
        // With no incidents node for today the list starts hidden; the first push must show it
        // without reopening the screen.
        MainActivity activity = open();
        assertEquals(View.GONE, activity.incidentsListView.getVisibility());
        db("ocorrenciaslistanovo/" + today).push().setValue("523|Avaria na sinalização|08:55|" + today);
        settle();
        assertEquals(View.VISIBLE, activity.incidentsListView.getVisibility());
        assertEquals(List.of("523|Avaria na sinalização|08:55|" + today), rows(activity.incidentsListView));
    }

    @Test
    public void rowsWithoutOriginAndDestinationStillShow() throws Exception {
        // Routes without > leave origin and destination empty, so each row still has four fields,
        // the last two empty.
        db("comboiosespeciais/" + today).push().setValue("69100 | Inspeção da via | Entroncamento");
        db("comboiossuprimidos/" + today).push().setValue("16021 | Falta de material | Azambuja");
        MainActivity activity = open();
        assertEquals(List.of("69100|Inspeção da via||"), rows(activity.specialTrainsListView));
        assertEquals(List.of("16021|Falta de material||"), rows(activity.suppressedTrainsListView));
    }

    @Test
    public void aClosedHomeScreenNoLongerListens() throws Exception {
        // Same preference write as open(), done here by hand because this test needs the
        // controller to close the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putString("version", "90").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // After destroy, a new version value must add no dialog, so a closed screen no longer
        // reacts to the update node.
        controller.pause().stop().destroy();
        int shown = ShadowDialog.getShownDialogs().size();
        db("updates/versaoatual").setValue("Versão 2022.01.10 (9.0)");
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void searchATrainOnAPickedDate() throws Exception {
        MainActivity activity = open();
        // Tapping the date opens a picker; updateDate months count from 0, so month 2 is March and
        // the text becomes 2024-03-05.
        activity.dateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2024-03-05", activity.dateText.getText().toString());

        // With an empty number the search sets the error text on the input and starts nothing.
        activity.trainSearchButton.performClick();
        assertEquals(activity.trainNumberError, activity.trainNumberInput.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.trainNumberInput.setText("121");
        activity.trainSearchButton.performClick();
        // A valid search passes the number and the picked date, not today, and then clears the
        // input.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("121", details.getStringExtra("NRCOMBOIO"));
        assertEquals("2024-03-05", details.getStringExtra("DATACOMBOIO"));
        assertEquals("", activity.trainNumberInput.getText().toString());

        // With no active network the search shows the no-connection toast and starts no details
        // screen.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.trainNumberInput.setText("121");
        activity.trainSearchButton.performClick();
        assertEquals(activity.noConnectionMessage, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favouriteTrainsFillTheSearchField() throws Exception {
        MainActivity none = open();
        // With no favourites stored, the button only shows a toast.
        none.favoritesButton.performClick();
        assertEquals(none.favoriteNotSetText, ShadowToast.getTextOfLatestToast());

        // A train stored under favorito02 shows at index 1 of the picker list; picking it copies
        // the number into the search field.
        Paper.book().write("favorito02", "4403");
        MainActivity activity = open();
        activity.favoritesButton.performClick();
        AlertDialog picker = dialog();
        assertEquals("4403", picker.getListView().getAdapter().getItem(1).toString());
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals("4403", activity.trainNumberInput.getText().toString());
    }

    @Test
    public void unitSightingAlertsOnceAndOpensTheTrain() throws Exception {
        // Paper is initialised before writing um02 and a sighting record dated today, which
        // together bring the alert.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().write("um02", "4005");
        db("rotacaodados/4005").setValue(Map.of("lastseentrain", "121", "lastseenuser", "Joana", "lastseendate", today));
        MainActivity activity = open();
        AlertDialog alert = dialog();
        assertEquals("Unidade favorita 4005", text(alert, androidx.appcompat.R.id.alertTitle));
        assertEquals("Joana viu a unidade 4005 no comboio 121 em " + today, text(alert, android.R.id.message));
        // The positive button opens the sighted train on the sighting date.
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("121", details.getStringExtra("NRCOMBOIO"));
        assertEquals(today, details.getStringExtra("DATACOMBOIO"));

        // A second open adds no dialog, so the same sighting alerts only once.
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aboutDialogOnTheFirstStartOnly() throws Exception {
        // Starting without the stored version shows the news dialog titled with appVersion.
        MainActivity first = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals("Novidades da " + first.appVersion, text(dialog(), androidx.appcompat.R.id.alertTitle));
        int shown = ShadowDialog.getShownDialogs().size();
        // A second start in the same test adds no dialog, so the first start leaves a mark that
        // suppresses it.
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuOpensEveryScreenAndTheAboutDialog() throws Exception {
        MainActivity activity = open();
        Menu menu = activity.toolbar.getMenu();
        // Eleven items: ten open a screen, checked pairwise through items and screens, and
        // acercade opens the about dialog.
        assertEquals(11, menu.size());
        int[] items = {R.id.definicoes, R.id.contribuicoesdatabase, R.id.suprimidosdatabase, R.id.traindatabase, R.id.rotacaodatabase,
                R.id.contribuir, R.id.specialtrainsdatabase, R.id.privacidade, R.id.ocorrenciasdatabase, R.id.partidasechegadas};
        Class<?>[] screens = {TrainFavorites.class, Contribuicoes.class, SupressedTrains.class, TrainDatabase.class, RotacaoDatabase.class,
                Contribuidores.class, SpecialTrains.class, Privacy.class, OcorrenciasDatabase.class, partidasechegadas.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction returns true only when an item with that id exists and was
            // handled.
            assertTrue(menu.performIdentifierAction(items[i], 0));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        menu.performIdentifierAction(R.id.acercade, 0);
        assertEquals("Acerca de Train Status PT", text(dialog(), androidx.appcompat.R.id.alertTitle));
        // The about text must end with a space, the app version and a full stop.
        assertTrue(text(dialog(), android.R.id.message).endsWith(" " + activity.appVersion + "."));
    }

    @Test
    public void startsDarkWhenSetAndStartsTheOccurrenceService() throws Exception {
        // AppCompat would recreate the activities that earlier tests left open on a night mode change
        Field openActivities = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private and static, hence setAccessible and get(null) before clearing it.
        openActivities.setAccessible(true);
        ((Collection<?>) openActivities.get(null)).clear();
        Paper.init(RuntimeEnvironment.getApplication());
        // darkmode set to sim makes the screen switch the default night mode to yes while it is
        // created.
        Paper.book().write("darkmode", "sim");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            // Creating the screen also starts the occurrence service, matched by its class name as
            // a string.
            assertEquals("com.welterel.trainstatuspt.OcorrenciaService",
                    shadowOf(controller.get().getApplication()).getNextStartedService().getComponent().getClassName());
        } finally {
            controller.pause().stop().destroy();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
