/*
 * Opens Web with a VIEW intent and checks that its WebView loaded exactly that address. Opened
 * without an intent, nothing is loaded.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebTest extends AppTest {

    @Test
    public void loadsTheAddressItWasOpenedWithAndNothingWithout() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page"));
        Web web = Robolectric.buildActivity(Web.class, view).setup().get();
        assertEquals("https://example.org/page", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        Web empty = Robolectric.buildActivity(Web.class).setup().get();
        assertNull(shadowOf((WebView) empty.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
