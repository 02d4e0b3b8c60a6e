/*
 * Checks that a train number typed on the start screen reaches the main screen's search field: the
 * start button's intent must target MainActivity, and a MainActivity built from that intent shows
 * the number in its input.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTest {

    @Test
    public void typedNumberGoesToTheHomeScreensSearchField() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.trainNumberInput.setText("121");
        home.startButton.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent, not a fresh one, is what carries the typed number
        // across.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("121", main.trainNumberInput.getText().toString());
    }
}
