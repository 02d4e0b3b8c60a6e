/*
 * Tests the RotacaoDetailsActivity screen, which open() starts with a default set of train extras
 * that each test may override. Tests write database paths with db(...) before opening, then read
 * the screen's public views and lists directly. clickRow() with getNextStartedActivity() shows
 * which activity a row tap starts, and resId() compares drawables by the resource they were
 * created from. The @After hook resets the static TrainService fields, because one test sets them
 * and they would otherwise carry into later tests in the same run.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

public class RotacaoDetailsActivityTest extends AppTest {

    /**
     * The run date is shared by the default DATA extra and by the estados and
     * contadornotificacoesnovo paths, so the seeded state and follower count match the opened
     * train.
     */
    private static final String DATE = "2026-03-02";

    // Opens the screen with the extras TrainDetailsActivity sends; "KEY", "value" pairs replace them
    private static RotacaoDetailsActivity open(String... extras) throws InterruptedException {
        Map<String, String> values = new HashMap<>();
        values.put("ROTACAO", "4005");
        values.put("NRDOCOMBOIO", "121");
        values.put("ORIGEM", "LISBOA-APOLÓNIA");
        values.put("DESTINO", "PORTO-CAMPANHÃ");
        values.put("PROGRESSO", "43");
        values.put("HORAORIGEM", "06:00");
        values.put("HORADESTINO", "08:49");
        values.put("OPERADOR", "CP");
        values.put("ESTADO", "À tabela");
        values.put("DATA", DATE);
        values.put("CONTRIBUIDOR", "Joana");
        // Steps two at a time, so extras must come as key-value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException. Because they go into the same map, an override replaces
        // the default for that key: open("ROTACAO", "9999") keeps every default except the unit
        // number.
        for (int i = 0; i < extras.length; i += 2) {
            values.put(extras[i], extras[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RotacaoDetailsActivity.class);
        for (Map.Entry<String, String> e : values.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        RotacaoDetailsActivity screen = Robolectric.buildActivity(RotacaoDetailsActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /**
     * Robolectric records the resource id a drawable was created from, so backgrounds and icons
     * are compared by R.drawable id rather than by pixels.
     */
    private static int resId(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static Intent clickRow(RotacaoDetailsActivity screen, ListView list, int position) {
        // Builds the row from the adapter itself, passing no recycled view, so the click does not
        // depend on the ListView having laid out its children.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        // Returns null when the tap started nothing, so a caller then fails with a
        // NullPointerException instead of an assertion message.
        return shadowOf(screen).getNextStartedActivity();
    }

    @After
    public void notFollowing() {
        // Clears the static follow state that aDefaultStateAndThisDeviceAsTheOnlyFollowerShowNoBox
        // sets, so the follower box checks elsewhere do not depend on test order.
        TrainService.currentTrainNumber = "";
        TrainService.currentDate = "";
    }

    @Test
    public void showsTheTrainItsRunAndItsStatusInItsColour() throws Exception {
        RotacaoDetailsActivity screen = open("ESTADO", "Suprimido");
        assertEquals("Comboio 121 (CP)", screen.toolbar.getSubtitle().toString());
        assertEquals("LISBOA-APOLÓNIA", screen.origemText.getText().toString());
        // The abbreviations are derived from the station names by the screen: LISBOA-APOLÓNIA
        // gives LSA and PORTO-CAMPANHÃ gives PCA.
        assertEquals("LSA", screen.origemAbbrevText.getText().toString());
        assertEquals("06:00", screen.horaOrigemText.getText().toString());
        assertEquals("PCA", screen.destinoAbbrevText.getText().toString());
        assertEquals("08:49", screen.horaDestinoText.getText().toString());
        assertEquals(43, screen.progressBar.getProgress());
        assertEquals("Suprimido", screen.estadoText.getText().toString());
        // The Suprimido status selects the vermelho background style together with white text.
        assertEquals(R.drawable.reg_layer_style_vermelho, resId(screen.layoutRotacao.getBackground()));
        assertEquals(Color.WHITE, screen.estadoText.getCurrentTextColor());
    }

    @Test
    public void aDottedUnitIsLookedUpWithoutTheDotAndAUnitWithNoRecordShowsTheError() throws Exception {
        // The record is stored under 592204 while the extra is 592.204, so these values show only
        // if the dot is removed before the lookup.
        db("rotacaodados/592204/uic").setValue("95 94 0592 204-6");
        db("rotacaodados/592204/ano").setValue("2000");
        RotacaoDetailsActivity screen = open("ROTACAO", "592.204");
        assertEquals("95 94 0592 204-6", screen.uicText.getText().toString());
        // The expected age is computed from the current year, so the check holds in any year: the
        // current year minus 2000.
        int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2000;
        assertEquals("2000 (" + age + " anos)", screen.anoText.getText().toString());
        assertEquals(View.VISIBLE, screen.layoutDetails01.getVisibility());
        assertEquals(View.GONE, screen.errorText.getVisibility());

        // 9999 has no record under rotacaodados, so both detail sections hide and the error text
        // shows in their place.
        RotacaoDetailsActivity unknown = open("ROTACAO", "9999");
        assertEquals(View.VISIBLE, unknown.errorText.getVisibility());
        assertEquals("Sem dados registados desta rotação.", unknown.errorText.getText().toString());
        assertEquals(View.GONE, unknown.layoutDetails01.getVisibility());
        assertEquals(View.GONE, unknown.layoutDetails02.getVisibility());
    }

    @Test
    public void listsTheUnitsTrainsAndTheTrainsUnitsNewestFirstAndOpensTheTrain() throws Exception {
        // Each push adds a child with a generated key; each value holds a date, a train or unit
        // line, and a name, separated by newlines.
        db("rotacoeslista/4005").push().setValue("2026-03-02\n121 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nJoana");
        db("rotacoeslista/4005").push().setValue("2026-03-05\n523 | Sines 09:00 > Bobadela 12:00\nRui");
        db("comboioslista/121").push().setValue("2026-03-04\n4005 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nRui");
        db("comboioslista/121").push().setValue("2026-03-01\n4012 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nJoana");
        RotacaoDetailsActivity screen = open();
        // Newest first: the later-dated entry for train 523 was pushed second but must be row 0.
        assertTrue(screen.rotacoesList.get(0).startsWith("2026-03-05\n523"));
        assertEquals(View.GONE, screen.rotacoesEmptyText.getVisibility());
        Intent train = clickRow(screen, screen.rotacoesListView, 0);
        assertEquals(TrainDetailsActivity.class.getName(), train.getComponent().getClassName());
        // The extras match the first line's date and the number that starts the second line of the
        // tapped entry.
        assertEquals("523", train.getStringExtra("NRCOMBOIO"));
        assertEquals("2026-03-05", train.getStringExtra("DATACOMBOIO"));

        assertTrue(screen.comboiosList.get(0).startsWith("2026-03-04\n4005"));
        // Row 1 of the train's list is the older entry, whose line names unit 4012, yet the tap
        // opens train 121 itself on that entry's date.
        Intent sameTrain = clickRow(screen, screen.comboiosListView, 1);
        assertEquals("121", sameTrain.getStringExtra("NRCOMBOIO"));
        assertEquals("2026-03-01", sameTrain.getStringExtra("DATACOMBOIO"));
    }

    @Test
    public void showsTheStateAndTheFollowersUntilTapped() throws Exception {
        // The state and the follower count are keyed by the run date and train number that the
        // default extras supply.
        db("estados/" + DATE + "/121").setValue("Obras na linha (Joana)");
        db("contadornotificacoesnovo/" + DATE + "/121").setValue(1);
        RotacaoDetailsActivity screen = open();
        assertEquals(View.VISIBLE, screen.estadoNotificationText.getVisibility());
        assertEquals("Obras na linha (Joana)", screen.estadoNotificationText.getText().toString());
        assertEquals("Este comboio: 1 utilizadores a seguir", screen.followersNotificationText.getText().toString());
        // Tapping a box hides it; both are tapped before either visibility is checked.
        screen.estadoNotificationText.performClick();
        screen.followersNotificationText.performClick();
        assertEquals(View.GONE, screen.estadoNotificationText.getVisibility());
        assertEquals(View.GONE, screen.followersNotificationText.getVisibility());
    }

    @Test
    public void aDefaultStateAndThisDeviceAsTheOnlyFollowerShowNoBox() throws Exception {
        // A state of "default", plus a single follower that is this device according to
        // TrainService's static number and date, must each hide their box.
        db("estados/" + DATE + "/121").setValue("default");
        db("contadornotificacoesnovo/" + DATE + "/121").setValue(1);
        TrainService.currentTrainNumber = "121";
        TrainService.currentDate = DATE;
        RotacaoDetailsActivity screen = open();
        assertEquals(View.GONE, screen.estadoNotificationText.getVisibility());
        assertEquals(View.GONE, screen.followersNotificationText.getVisibility());
    }

    @Test
    public void eachHeaderClosesAndOpensItsSectionSwappingItsIcon() throws Exception {
        RotacaoDetailsActivity screen = open();
        // Headers and sections are paired by index: the first header toggles layoutDetails09, the
        // second layoutDetails04 and the third layoutDetails03.
        TextView[] headers = {screen.rotacaoSectionHeader, screen.comboioSectionHeader, screen.listaSectionHeader};
        View[] sections = {screen.layoutDetails09, screen.layoutDetails04, screen.layoutDetails03};
        for (int i = 0; i < 3; i++) {
            // Compound drawable 0 is the start icon; the remove icon marks an open section and the
            // add icon a closed one.
            assertEquals(R.drawable.ic_baseline_remove_24, resId(headers[i].getCompoundDrawables()[0]));
            headers[i].performClick();
            assertEquals(View.GONE, sections[i].getVisibility());
            assertEquals(R.drawable.ic_baseline_add_24, resId(headers[i].getCompoundDrawables()[0]));
            headers[i].performClick();
            assertEquals(View.VISIBLE, sections[i].getVisibility());
            assertEquals(R.drawable.ic_baseline_remove_24, resId(headers[i].getCompoundDrawables()[0]));
        }
    }

    @Test
    public void showsTheUnitsPhotoAndTappingItOpensThePhotoLink() throws Exception {
        RotacaoDetailsActivity screen = open();
        // The cast fails unless the image holds a BitmapDrawable, and its bitmap must not be null.
        assertNotNull(((BitmapDrawable) screen.imageView.getDrawable()).getBitmap());
        screen.imageView.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://api.photrain.net/photos/featured?t1=4005&t2=portugal&alt=cp4000&w=640", view.getDataString());
    }

    @Test
    public void aClosedScreenNoLongerFollowsTheUnitAndItsLists() throws Exception {
        ActivityController<RotacaoDetailsActivity> closed =
                Robolectric.buildActivity(RotacaoDetailsActivity.class, open().getIntent()).setup();
        settle();
        String uic = closed.get().uicText.getText().toString();
        // After destroy, the writes below must not reach this screen: the uic text stays as it was
        // and both lists stay empty.
        closed.pause().stop().destroy();
        db("rotacaodados/4005/uic").setValue("94 94 4004 005-3");
        db("rotacaodados/4005/ano").setValue("1999");
        db("rotacoeslista/4005").push().setValue("2026-03-05\n523 | Sines 09:00 > Bobadela 12:00\nRui");
        db("comboioslista/121").push().setValue("2026-03-04\n4005 | Lisboa - Santa Apolónia 06:00 > Porto - Campanhã 08:49\nRui");
        settle();
        assertEquals(uic, closed.get().uicText.getText().toString());
        assertEquals(0, closed.get().rotacoesList.size());
        assertEquals(0, closed.get().comboiosList.size());
    }

    @Test
    public void aUnitRecordWithoutItsNumbersShowsTheError() throws Exception {
        // A record that exists but has only lastseentrain, with no uic or ano, must still show the
        // error and hide the details.
        db("rotacaodados/2240/lastseentrain").setValue("121");
        RotacaoDetailsActivity screen = open("ROTACAO", "2240");
        assertEquals(View.VISIBLE, screen.errorText.getVisibility());
        assertEquals(View.GONE, screen.layoutDetails01.getVisibility());
    }
}
