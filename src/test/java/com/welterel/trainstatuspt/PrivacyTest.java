/*
 * Builds the privacy activity through its whole Robolectric lifecycle with setup() and checks that
 * its toolbar title is the app name.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PrivacyTest extends AppTest {

    @Test
    public void showsTheAppNameInItsToolbar() {
        Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
        Toolbar toolbar = privacy.findViewById(R.id.toolbar);
        assertEquals("Train Status PT", toolbar.getTitle().toString());
    }
}
