/*
 * Tests the first part of TrainDetailsActivity: opening a train by number and date or by a shared
 * link, and what the screen shows from the train data and the database. open() builds the
 * activity, idles the main looper, then waitForTrain() waits up to ten seconds for trainFetchTask
 * when one was started. read() fetches a single database value for counter checks, and
 * drawableRes() and backgroundRes() identify drawables by their resource id. The static helpers
 * are shared with other tests, as StationBoardTest's use of read() shows.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

// Train details, part 1: opening a train and showing it
public class TrainDetailsActivityTest extends AppTest {

    /**
     * Static and package-private so other tests can use the same date; it is formatted with the
     * default locale.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    /**
     * Every train is opened on today's date, so the database paths in these tests use TODAY as
     * well.
     */
    static Intent train(String number) {
        return new Intent(RuntimeEnvironment.getApplication(), TrainDetailsActivity.class)
                .putExtra("NRCOMBOIO", number).putExtra("DATACOMBOIO", TODAY);
    }

    // Starts the screen and waits for the train to be fetched and shown
    static TrainDetailsActivity open(Intent intent) throws Exception {
        TrainDetailsActivity activity = Robolectric.buildActivity(TrainDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        waitForTrain(activity);
        return activity;
    }

    static void waitForTrain(TrainDetailsActivity activity) throws Exception {
        // A null task, as in the offline case where trainFetchTask stays null, skips the wait;
        // get() rethrows any failure of the fetch.
        if (activity.trainFetchTask != null) {
            activity.trainFetchTask.get(10, TimeUnit.SECONDS);
        }
        settle();
    }

    static Object read(String path) {
        // A one-element array lets the anonymous listener set a result that the method can return.
        Object[] value = new Object[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // The looper is idled so the listener fires before value[0] is returned; if it has not
        // fired, null comes back.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int backgroundRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensATrainWithItsStopsHeaderAndStatus() throws Exception {
        TrainDetailsActivity a = open(train("121"));

        ListAdapter stops = a.stopList.getAdapter();
        // Train 121 has seven stops. Each item is a String[] whose fields 0 to 4, for stop 1, join
        // to 06:09 06:10 LISBOA-ORIENTE Norte true; for stop 3, field 4 is "false".
        assertEquals(7, stops.getCount());
        String[] oriente = (String[]) stops.getItem(1);
        assertEquals("06:09 06:10 LISBOA-ORIENTE Norte true", String.join(" ", oriente[0], oriente[1], oriente[2], oriente[3], oriente[4]));
        assertEquals("false", ((String[]) stops.getItem(3))[4]);
        assertEquals("LISBOA-APOLÓNIA", a.originNameText.getText().toString());
        assertEquals("PORTO-CAMPANHÃ", a.destinationNameText.getText().toString());
        assertEquals("CP", a.operatorLabel.getText().toString());
        assertEquals(R.drawable.reg_layer_style_cp, backgroundRes(a.operatorLabel));
        assertEquals(42, a.progressBar.getProgress());
        assertTrue(a.lastUpdateText.getText().toString().startsWith("Atualizado às "));
        assertEquals("À tabela em ENTRONCAMENTO", a.statusText.getText().toString());
        assertEquals(R.drawable.reg_layer_style_verde, backgroundRes(a.infoLayout));
    }

    @Test
    public void statusBannerFollowsTheApiStatus() throws Exception {
        // Each case holds the train number, the expected banner text and the expected background
        // resource id as a string, which is parsed back with parseInt.
        String[][] cases = {
                {"523", "Atrasado 12 min. em ENTRONCAMENTO", "" + R.drawable.reg_layer_style_amarelo},
                {"50351", "Atrasado 35 min.", "" + R.drawable.reg_layer_style_amarelo},
                {"16021", "Suprimido", "" + R.drawable.reg_layer_style_vermelho},
                {"18201", "Programado", "" + R.drawable.reg_layer_style_cinzento},
                {"4403", "Chegou a BRAGA", "" + R.drawable.reg_layer_style_preto},
        };
        for (String[] c : cases) {
            TrainDetailsActivity a = open(train(c[0]));
            // The train number is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], a.statusText.getText().toString());
            assertEquals(c[0], Integer.parseInt(c[2]), backgroundRes(a.infoLayout));
        }
    }

    @Test
    public void unknownTrainNoConnectionAndNoNumber() throws Exception {
        // A number with no train on that date shows the not-found text, sets no stop adapter and
        // hides the details.
        TrainDetailsActivity unknown = open(train("99999"));
        assertEquals("Comboio não encontrado nesta data.", unknown.statusText.getText().toString());
        assertNull(unknown.stopList.getAdapter());
        assertEquals(View.GONE, unknown.detailsLayout.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        TrainDetailsActivity offline = open(train("121"));
        assertEquals("Sem ligação à internet. Verifique a ligação e tente de novo.", ShadowToast.getTextOfLatestToast());
        // Offline, the fetch is never started, so trainFetchTask stays null.
        assertNull(offline.trainFetchTask);

        db("contadorcomboios/" + TODAY + "/121").setValue(14);
        open(train(""));
        assertEquals("Não foi possível abrir o comboio: falta o número.", ShadowToast.getTextOfLatestToast());
        // The toast is reset so that the check for a missing extra cannot pass on the toast left
        // by the empty number.
        ShadowToast.reset();
        open(new Intent(RuntimeEnvironment.getApplication(), TrainDetailsActivity.class));
        assertEquals("Não foi possível abrir o comboio: falta o número.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshFetchesTheTrainAgain() throws Exception {
        TrainDetailsActivity a = open(train("121"));
        assertEquals(View.GONE, a.reportedStateText.getVisibility());

        db("estados/" + TODAY + "/121").setValue("Atrasos em Coimbra (Joana)");
        // Refresh starts a new fetch, so waitForTrain waits on the new trainFetchTask and the
        // state written in the meantime shows.
        a.refreshButton.performClick();
        waitForTrain(a);
        assertEquals("Atrasos em Coimbra (Joana)", a.reportedStateText.getText().toString());
        assertEquals(View.VISIBLE, a.reportedStateText.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, refresh only shows the no-connection toast.
        a.refreshButton.performClick();
        assertEquals("Sem ligação à internet. Verifique a ligação e tente de novo.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheTrainLinkAndOpensIt() throws Exception {
        TrainDetailsActivity a = open(train("121"));
        a.shareButton.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String link = "https://trainstatus.pt/train/121?date=" + TODAY;
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));

        // The link with 523 in place of 121 opens through ACTION_VIEW with no extras, so the
        // number and date must come from the URI.
        TrainDetailsActivity linked = open(new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("121", "523"))));
        assertEquals("523", linked.trainNumberView.getText().toString());
        assertEquals(TODAY, linked.dateView.getText().toString());
        assertEquals("Atrasado 12 min. em ENTRONCAMENTO", linked.statusText.getText().toString());
    }

    @Test
    public void showsTheRollingStockItsContributorPictureAndPhoto() throws Exception {
        // Seeds unit 4005 and a contributor for today's run of train 121.
        db("rotacoes/" + TODAY + "/121").setValue("4005");
        db("matmotor/" + TODAY + "/121").setValue("Joana");
        TrainDetailsActivity a = open(train("121"));
        settle();

        assertEquals("4005", a.rotationLabel.getText().toString());
        assertEquals("Joana", a.contributorNameText.getText().toString());
        assertEquals(R.drawable.cp4000, drawableRes(a.trainImage));
        assertTrue(a.photoButton.isEnabled());
        assertNotNull(((BitmapDrawable) a.photoButton.getDrawable()).getBitmap());

        // Train 4403 has no seeded unit, yet its label shows UTE 2240 with that unit's image, and
        // the map button stays hidden.
        TrainDetailsActivity noUnit = open(train("4403"));
        assertEquals("UTE 2240", noUnit.rotationLabel.getText().toString());
        assertEquals(R.drawable.cp2240, drawableRes(noUnit.trainImage));
        assertEquals(View.GONE, noUnit.mapButton.getVisibility());

        // Train 50351, with no seeded unit, shows LE 4700.
        assertEquals("LE 4700", open(train("50351")).rotationLabel.getText().toString());
    }

    @Test
    public void countsTheViewShowsFollowersChatAndState() throws Exception {
        db("contadorcomboios/" + TODAY + "/121").setValue(14);
        db("contadornotificacoesnovo/" + TODAY + "/121").setValue(3);
        db("chats/" + TODAY + "/121/-Oa1").setValue("Joana | " + TODAY + " 06:05\n\nSaiu a horas.");
        db("estados/" + TODAY + "/121").setValue("Avaria na sinalização (Joana)");
        TrainDetailsActivity a = open(train("121"));

        // Opening raises the view counter from 14 to 15; the database returns whole numbers as
        // Long, hence 15L.
        assertEquals(15L, read("contadorcomboios/" + TODAY + "/121"));
        assertEquals("Este comboio: 3 utilizadores a seguir", a.followerCountText.getText().toString());
        assertEquals(View.VISIBLE, a.followerCountText.getVisibility());
        // An existing chat message switches the chat button to the unread icon.
        assertEquals(R.drawable.ic_baseline_mark_unread_chat_alt_24, drawableRes(a.chatButton));
        assertEquals("Avaria na sinalização (Joana)", a.reportedStateText.getText().toString());
        assertEquals(View.VISIBLE, a.reportedStateText.getVisibility());
    }

    @Test
    public void aUnitThatArrivesAfterTheTrainIsShownWithItsPhotoAndMap() throws Exception {
        TrainDetailsActivity a = open(train("121"));
        assertEquals(View.GONE, a.mapButton.getVisibility());

        // A unit written after the screen opened is applied without reopening, which enables the
        // photo button and shows the map button.
        db("rotacoes/" + TODAY + "/121").setValue("4005");
        settle();
        assertEquals("4005", a.rotationLabel.getText().toString());
        assertTrue(a.photoButton.isEnabled());
        assertEquals(View.VISIBLE, a.mapButton.getVisibility());
    }

    @Test
    public void aStateThatArrivesAfterTheTrainIsShown() throws Exception {
        TrainDetailsActivity a = open(train("121"));
        db("estados/" + TODAY + "/121").setValue("Avaria na sinalização (Joana)");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Avaria na sinalização (Joana)", a.reportedStateText.getText().toString());
        assertEquals(View.VISIBLE, a.reportedStateText.getVisibility());
    }

    @Test
    public void aMedwayLocomotiveOnContainersShowsItsPicture() throws Exception {
        // The unit value 5621 followed by "contentores" on train 50351 selects the containers
        // variant of the 5600 picture.
        db("rotacoes/" + TODAY + "/50351").setValue("5621 contentores");
        assertEquals(R.drawable.medway5600contentores, drawableRes(open(train("50351")).trainImage));
    }
}
