/*
 * Opens the Contribuidores screen over the empty database that AppTest gives each test, after
 * writing any usernames under users/<code>/username. It then checks how a typed or saved code is
 * judged, and how it is kept in the sharedPrefs file that prefs() opens.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContribuidoresTest extends AppTest {

    /**
     * Settling after setup lets the screen's first database reads, such as the check of a saved
     * code, finish before the test looks.
     */
    private static Contribuidores open() throws InterruptedException {
        Contribuidores screen = Robolectric.buildActivity(Contribuidores.class).setup().get();
        settle();
        return screen;
    }

    @Test
    public void withoutACodeSaysSoAndRefusesAShortOrDummyCode() throws Exception {
        Contribuidores screen = open();
        assertEquals("Nenhum código submetido.", screen.codeText.getText().toString());
        assertEquals(View.VISIBLE, screen.noContributorText.getVisibility());

        // A six-character code and a ten-character code of one repeated letter are both refused
        // with the same input error.
        screen.codeInput.setText("a1b2c3");
        screen.saveButton.performClick();
        assertEquals("Por favor, insira um código válido.", screen.codeInput.getError().toString());
        // Clearing the error makes the next assertion prove that the second click set it again.
        screen.codeInput.setError(null);
        screen.codeInput.setText("aaaaaaaaaa");
        screen.saveButton.performClick();
        assertEquals("Por favor, insira um código válido.", screen.codeInput.getError().toString());
        // Neither refused code reaches the preferences.
        assertEquals("", prefs().getString("", ""));
    }

    @Test
    public void aCodeOfAUserWelcomesThemAndIsKept() throws Exception {
        db("users/a1b2c3d4e5f6/username").setValue("Joana");
        Contribuidores screen = open();
        screen.codeInput.setText("a1b2c3d4e5f6");
        screen.saveButton.performClick();
        settle();
        assertEquals(View.VISIBLE, screen.welcomeText.getVisibility());
        assertEquals("Código validado. Bem-vindo(a), Joana!", screen.welcomeText.getText().toString());
        assertEquals(View.GONE, screen.noContributorText.getVisibility());
        assertEquals("a1b2c3d4e5f6", prefs().getString("", ""));

        // A second screen opened afterwards reads the kept code back and shows the same welcome.
        Contribuidores again = open();
        assertEquals("a1b2c3d4e5f6", again.codeText.getText().toString());
        assertEquals("Código validado. Bem-vindo(a), Joana!", again.welcomeText.getText().toString());
    }

    @Test
    public void aSavedCodeWithoutAUserIsInvalid() throws Exception {
        db("users/a1b2c3d4e5f6/username").setValue("Joana");
        // A saved code with no user behind it shows only the invalid text, even though another
        // user exists.
        prefs().edit().putString("", "zzzzzzzzzzzz").commit();
        Contribuidores screen = open();
        assertEquals(View.VISIBLE, screen.invalidText.getVisibility());
        assertEquals(View.GONE, screen.welcomeText.getVisibility());
        assertEquals(View.GONE, screen.noContributorText.getVisibility());
    }

    @Test
    public void aNewCodeIsCheckedAsItselfNotAsTheCodeBefore() throws Exception {
        db("users/a1b2c3d4e5f6/username").setValue("Joana");
        Contribuidores screen = open();
        screen.codeInput.setText("zzzzzzzzzzzz");
        screen.saveButton.performClick();
        settle();
        assertEquals(View.VISIBLE, screen.invalidText.getVisibility());

        // Adding a different user after the check must not change the verdict, so the screen keeps
        // judging the code it was given.
        db("users/b2c3d4e5f6a1/username").setValue("Rui");
        settle();
        assertEquals(View.VISIBLE, screen.invalidText.getVisibility());
        assertEquals(View.GONE, screen.welcomeText.getVisibility());
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }
}
