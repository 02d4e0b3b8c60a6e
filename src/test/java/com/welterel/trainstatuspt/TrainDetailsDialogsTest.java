/*
 * Robolectric tests for the dialogs and buttons of TrainDetailsActivity. They cover the info
 * dialog opened by tapping the train image, entering rolling stock, changing the train's state,
 * following the train through TrainService, and opening the chat and unit screens. Each test
 * writes database paths with db, opens the activity with the helpers shared from
 * TrainDetailsActivityTest, then reads the written paths back with read. latest() runs pending
 * main-looper work before taking the newest dialog, so a click followed by latest() yields the
 * dialog that click opened. TrainService keeps its following state in static fields, so these
 * tests share that state.
 */
package com.welterel.trainstatuspt;

import static com.welterel.trainstatuspt.TrainDetailsActivityTest.TODAY;
import static com.welterel.trainstatuspt.TrainDetailsActivityTest.open;
import static com.welterel.trainstatuspt.TrainDetailsActivityTest.read;
import static com.welterel.trainstatuspt.TrainDetailsActivityTest.train;
import static com.welterel.trainstatuspt.TrainDetailsActivityTest.waitForTrain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

// Train details, part 2: the rolling stock and state dialogs, follow, chat and the unit buttons
public class TrainDetailsDialogsTest extends AppTest {

    /**
     * The follow tests set these static fields and may leave running false, so they are reset
     * after every test; otherwise the next test would start already following a train or stopped.
     */
    @After
    public void followNothing() {
        TrainService.running = true;
        TrainService.currentTrainNumber = "";
        TrainService.currentDate = "";
    }

    // A contributor code saved as Contribuidores saves it, whose user exists
    static void signIn() {
        // The user record must exist because the info dialog shows the extra buttons only when the
        // saved code resolves to a username.
        db("users/a1b2c3d4e5f6/username").setValue("Joana");
        // commit() writes synchronously, so the code is readable by the next open() without
        // waiting for an apply.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putString("", "a1b2c3d4e5f6").commit();
    }

    static Dialog latest() {
        // Listeners often post the dialog show to the main looper; idling first makes
        // getLatestDialog see it.
        shadowOf(Looper.getMainLooper()).idle();
        // If the preceding action opened no dialog, this still returns the previously shown one,
        // so tests compare its text to tell them apart.
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int which) {
        // The activity builds some dialogs with the AppCompat AlertDialog and others with the
        // framework one, so the cast has to match the class actually shown.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idling lets the button's effects (database writes, toasts, the next dialog) happen
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object only(String path) {
        // Used for lists written under generated keys, where the test expects one entry; it
        // returns the first value and throws NoSuchElementException if the map is empty.
        return ((Map<?, ?>) read(path)).values().iterator().next();
    }

    @Test
    public void infoDialogOffersRollingStockAndStateToAKnownUserOnly() throws Exception {
        // The stored unit and its contributor supply the two lines of the message checked below.
        db("rotacoes/" + TODAY + "/121").setValue("4005");
        db("matmotor/" + TODAY + "/121").setValue("Joana");
        open(train("121")).trainImage.performClick();
        // Without signIn() there is no known user, so the dialog only shows the Ok button.
        AlertDialog guest = (AlertDialog) latest();
        assertEquals(View.GONE, guest.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Ok", guest.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        signIn();
        open(train("121")).trainImage.performClick();
        AlertDialog info = (AlertDialog) latest();
        assertEquals("Comboio nº 121 de " + TODAY, text(info, androidx.appcompat.R.id.alertTitle));
        assertEquals("Material circulante: 4005\nFonte: Joana", text(info, android.R.id.message));
        assertEquals("Material circulante", info.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Estado", info.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void entersTheRollingStock() throws Exception {
        signIn();
        TrainDetailsActivity a = open(train("121"));
        a.trainImage.performClick();
        click(latest(), DialogInterface.BUTTON_NEGATIVE);
        Dialog input = latest();
        assertEquals("Introduza o material circulante (ex.: 2240 ou 592.012).", text(input, android.R.id.message));
        // Submitting the empty field marks the field with an error instead of writing anything.
        click(input, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Introduza os dados.", a.inputField.getError().toString());

        // The dialog is reopened from the image to start a fresh entry after the rejected one.
        a.trainImage.performClick();
        click(latest(), DialogInterface.BUTTON_NEGATIVE);
        a.inputField.setText("2240");
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Material circulante definido.", ShadowToast.getTextOfLatestToast());
        // Saving makes the activity reload the train, and rotationLabel is only updated after that
        // reload.
        waitForTrain(a);
        assertEquals("2240", read("rotacoes/" + TODAY + "/121"));
        assertEquals("Joana", read("matmotor/" + TODAY + "/121"));
        // A contribution entry reads train | unit | origin > destination | user; the route comes
        // from the fake data for train 121.
        assertEquals("121 | 2240 | LISBOA-APOLÓNIA > PORTO-CAMPANHÃ | Joana", only("contribuicoes/" + TODAY));
        String route = "LISBOA-APOLÓNIA 06:00 > PORTO-CAMPANHÃ 08:49\nJoana";
        // The same sighting is indexed both by unit and by train, each entry starting with the
        // date on its own line.
        assertEquals(TODAY + "\n121 | " + route, only("rotacoeslista/2240"));
        assertEquals(TODAY + "\n2240 | " + route, only("comboioslista/121"));
        // rotacaodados keeps the latest sighting of a unit: date, train and user.
        assertEquals(Map.of("lastseendate", TODAY, "lastseentrain", "121", "lastseenuser", "Joana"), read("rotacaodados/2240"));
        assertEquals("2240", a.rotationLabel.getText().toString());

        a.trainImage.performClick();
        click(latest(), DialogInterface.BUTTON_NEGATIVE);
        // A unit is already set, so the negative button asks the contributor named there for
        // confirmation before showing the input prompt again.
        Dialog question = latest();
        assertEquals("Joana já definiu 2240 como material circulante deste comboio. Quer alterar?", text(question, android.R.id.message));
        click(question, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Introduza o material circulante (ex.: 2240 ou 592.012).", text(latest(), android.R.id.message));

        // A freight number goes through the same prompt, and its unit is stored and shown the same
        // way.
        TrainDetailsActivity freight = open(train("50351"));
        freight.trainImage.performClick();
        click(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Introduza o material circulante (ex.: 2240 ou 592.012).", text(latest(), android.R.id.message));
        freight.inputField.setText("4701");
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        waitForTrain(freight);
        assertEquals("4701", read("rotacoes/" + TODAY + "/50351"));
        assertEquals("4701", freight.rotationLabel.getText().toString());
    }

    @Test
    public void rollingStockWithNoUnitNumberWritesNoUnitRecord() throws Exception {
        signIn();
        TrainDetailsActivity a = open(train("121"));
        a.trainImage.performClick();
        click(latest(), DialogInterface.BUTTON_NEGATIVE);
        a.inputField.setText("UTE dupla");
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        waitForTrain(a);
        assertEquals("UTE dupla", read("rotacoes/" + TODAY + "/121"));
        // Text without a unit number is still stored as the rolling stock, but no per-unit record
        // is created, so the whole rotacaodados node stays absent.
        assertNull(read("rotacaodados"));
    }

    // Opens the state dialog from the info dialog and submits this comment
    static Dialog changeState(TrainDetailsActivity a, String comment) {
        // The neutral button of the info dialog opens the state dialog. The dialog returned is
        // whatever appears after submitting, which for a non-empty comment is the question whether
        // to also report an occurrence.
        a.trainImage.performClick();
        click(latest(), DialogInterface.BUTTON_NEUTRAL);
        a.commentInput.setText(comment);
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        return latest();
    }

    @Test
    public void changesTheState() throws Exception {
        signIn();
        // A known starting value lets the reset below be seen as restoring it.
        db("mensagens/ocorrencia").setValue("nao");
        TrainDetailsActivity a = open(train("121"));

        // Answering yes stores the state and also publishes it as the current occurrence and in
        // both occurrence lists.
        click(changeState(a, "Atrasos em Coimbra"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Estado do comboio e ocorrência definidos.", ShadowToast.getTextOfLatestToast());
        assertEquals("Atrasos em Coimbra (Joana)", read("estados/" + TODAY + "/121"));
        assertEquals("121 | Atrasos em Coimbra (Joana)", read("mensagens/ocorrencia"));
        // Only the end of the entry is checked, because whatever precedes the comment is not fixed
        // by the test data.
        assertTrue(((String) only("ocorrenciaslistanovo/" + TODAY)).endsWith(" | Atrasos em Coimbra | Joana"));
        assertTrue(((String) only("ocorrenciaslista")).startsWith("121 | " + TODAY));
        waitForTrain(a);
        assertEquals("Atrasos em Coimbra (Joana)", a.reportedStateText.getText().toString());

        // The neutral answer stores only the state; the occurrence list keeps the single entry
        // from the first submission.
        click(changeState(a, "Sem bar"), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Estado do comboio definido.", ShadowToast.getTextOfLatestToast());
        assertEquals("Sem bar (Joana)", read("estados/" + TODAY + "/121"));
        assertEquals(1, ((Map<?, ?>) read("ocorrenciaslista")).size());

        // An empty comment resets the state to default and clears the occurrence message back to
        // nao, showing the reset toast.
        Dialog reset = changeState(a, "");
        assertEquals("Estado do comboio reposto.", ShadowToast.getTextOfLatestToast());
        assertEquals("default", read("estados/" + TODAY + "/121"));
        assertEquals("nao", read("mensagens/ocorrencia"));

        a.trainImage.performClick();
        click(latest(), DialogInterface.BUTTON_NEUTRAL);
        Dialog state = latest();
        // The state dialog's neutral button closes it; the test checks only that it is no longer
        // showing.
        click(state, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(state.isShowing());
    }

    @Test
    public void followsTheTrainAndStopsFollowingIt() throws Exception {
        db("contadornotificacoesnovo/" + TODAY + "/121").setValue(3);
        TrainDetailsActivity a = open(train("121"));
        // Following starts TrainService with the train and date, adds one to the follower counter
        // (3 becomes 4, read back as a Long), swaps the icon to notifications-off and shows a
        // toast.
        a.alertButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TrainService.class.getName(), service.getComponent().getClassName());
        assertEquals("121", service.getStringExtra("szTrainnrExtra"));
        assertEquals(TODAY, service.getStringExtra("szDateExtra"));
        assertEquals(4L, read("contadornotificacoesnovo/" + TODAY + "/121"));
        assertEquals(R.drawable.ic_baseline_notifications_off_24, TrainDetailsActivityTest.drawableRes(a.alertButton));
        assertEquals("A seguir o comboio nas notificações.", ShadowToast.getTextOfLatestToast());

        // Robolectric records the service start without running it, so the test sets the statics
        // the service would set.
        TrainService.currentTrainNumber = "121";   // as the started service sets it
        TrainService.currentDate = TODAY;
        // With the same train and date already followed, the button stops following by clearing
        // running.
        a.alertButton.performClick();
        assertFalse(TrainService.running);
        assertEquals("Deixou de seguir o comboio.", ShadowToast.getTextOfLatestToast());

        // While another train is recorded as followed, the button shows a refusal naming it. The
        // earlier start was already taken from the queue, so null here means no new start.
        TrainService.currentTrainNumber = "523";
        open(train("121")).alertButton.performClick();
        Dialog refused = latest();
        assertEquals("Não é possível seguir", text(refused, androidx.appcompat.R.id.alertTitle));
        assertTrue(text(refused, android.R.id.message).contains("o comboio 523."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void theFollowersLineLeavesOutTheUserWhoFollowsThisTrain() throws Exception {
        db("contadornotificacoesnovo/" + TODAY + "/121").setValue(1);
        TrainService.currentTrainNumber = "121";
        TrainService.currentDate = TODAY;
        // The counter is 1 and that one follower is this device, so the line showing other
        // followers is hidden.
        assertEquals(View.GONE, open(train("121")).followerCountText.getVisibility());
    }

    @Test
    public void opensTheChatFromItsButtonAndTheUsersLine() throws Exception {
        signIn();
        TrainDetailsActivity a = open(train("523"));
        for (View opener : new View[]{a.chatButton, a.chatLinkText}) {
            opener.performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the start made by its own click.
            Intent chat = shadowOf(a).getNextStartedActivity();
            assertEquals(TrainChat.class.getName(), chat.getComponent().getClassName());
            assertEquals("523", chat.getStringExtra("NRDOCOMBOIOCHAT"));
            assertEquals(TODAY, chat.getStringExtra("DATACHAT"));
            assertEquals("Joana", chat.getStringExtra("USERNAMECHAT"));
            // The status comes from the fake live data for train 523, not from the database.
            assertEquals("Atrasado 12 min. em ENTRONCAMENTO", chat.getStringExtra("ESTADOCHAT"));
        }
    }

    @Test
    public void opensTheUnitDetailsFromThePhotoAndMapButtons() throws Exception {
        db("rotacoes/" + TODAY + "/121").setValue("4005");
        db("matmotor/" + TODAY + "/121").setValue("Joana");
        TrainDetailsActivity a = open(train("121"));
        for (View opener : new View[]{a.photoButton, a.mapButton}) {
            opener.performClick();
            Intent unit = shadowOf(a).getNextStartedActivity();
            // Both buttons open the unit screen with the stored unit and the train's route,
            // progress, operator and status; the extras are joined so one assertion checks several
            // of them.
            assertEquals(RotacaoDetailsActivity.class.getName(), unit.getComponent().getClassName());
            assertEquals("4005", unit.getStringExtra("ROTACAO"));
            assertEquals("121", unit.getStringExtra("NRDOCOMBOIO"));
            assertEquals("42", unit.getStringExtra("PROGRESSO"));
            assertEquals("LISBOA-APOLÓNIA 06:00 > PORTO-CAMPANHÃ 08:49", unit.getStringExtra("ORIGEM") + " "
                    + unit.getStringExtra("HORAORIGEM") + " > " + unit.getStringExtra("DESTINO") + " " + unit.getStringExtra("HORADESTINO"));
            assertEquals("CP À tabela em ENTRONCAMENTO " + TODAY + " Joana", unit.getStringExtra("OPERADOR") + " "
                    + unit.getStringExtra("ESTADO") + " " + unit.getStringExtra("DATA") + " " + unit.getStringExtra("CONTRIBUIDOR"));
        }
    }

    @Test
    public void eachTapOnTheImageShowsOneDialogAndNoneComesLater() throws Exception {
        signIn();
        TrainDetailsActivity a = open(train("121"));
        a.trainImage.performClick();
        a.trainImage.performClick();
        latest();
        // The count after both taps is the baseline for the check below.
        int shown = ShadowDialog.getShownDialogs().size();
        // Changing the username must not add a dialog, which shows that the lookup that builds the
        // dialog does not keep listening after the dialog opens.
        db("users/a1b2c3d4e5f6/username").setValue("Joana Silva");
        latest();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
