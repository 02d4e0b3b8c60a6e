/*
 * Creates home-screen widgets of MyWidget through Robolectric's widget manager shadow and reads
 * the texts each favourite slot shows. Favourites are stored with Paper and status notes are
 * written to the database through db(). A custom shadow makes provider-wide updates reach every
 * widget instance, which the refresh test depends on.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.paperdb.Paper;

/**
 * Routes AppWidgetManager calls to WidgetHost, which keeps the stock shadow's behaviour and adds
 * the provider-wide update.
 */
@Config(shadows = MyWidgetTest.WidgetHost.class)
public class MyWidgetTest extends AppTest {

    // Robolectric's widget host lacks updateAppWidget(provider, views), which updates every instance of the provider
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every id created for the provider and sends the same views to each, so both
            // instances of MyWidget change on one update.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Shadow of the application's widget manager, taken in setUp after Paper is initialised.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        Paper.init(context);
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    /**
     * Finds a TextView in the views last applied to one widget instance and returns its text.
     */
    private String text(int widget, int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFavouriteTrains() throws Exception {
        // Slot 1 holds an existing train, slot 2 a number with no train today, and slot 3 is left
        // unset.
        Paper.book().write("favorito01", "523");
        Paper.book().write("favorito02", "99999");
        // The status note for 523 today appears in parentheses after the delay text.
        db("estados/" + today + "/523").setValue("Avaria na sinalização (Joana)");
        int widget = widgets.createWidget(MyWidget.class, R.layout.my_widget);
        settle();
        assertEquals("C.o: 523 | LISBOA-APOLÓNIA 08:30 > GUARDA 12:40", text(widget, R.id.appwidget_favorito1_title));
        assertEquals("LISBOA-APOLÓNIA 08:30 > GUARDA 12:40", text(widget, R.id.appwidget_favorito1_depara));
        assertEquals("Atrasado 12 min. em ENTRONCAMENTO (Avaria na sinalização (Joana))", text(widget, R.id.appwidget_favorito1_content));
        assertEquals("Comboio não existe / não circula hoje.", text(widget, R.id.appwidget_favorito2_content));
        assertEquals("C.o: Não definido", text(widget, R.id.appwidget_favorito3_title));
        // The update stamp must start with today's date.
        assertTrue(text(widget, R.id.appwidget_favorito_atualizado).startsWith("(ATUALIZADO A " + today));
    }

    @Test
    public void withoutAConnectionTheFavouriteSaysSo() {
        Paper.book().write("favorito01", "121");
        // With no active network the slot shows the no-Internet message at creation, checked
        // without settle().
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int widget = widgets.createWidget(MyWidget.class, R.layout.my_widget);
        assertEquals("Não existe ligação à Internet", text(widget, R.id.appwidget_favorito1_content));
    }

    @Test
    public void tappingRefreshUpdatesEveryWidget() throws Exception {
        Paper.book().write("favorito01", "121");
        // Two instances of the same provider, each showing slot 1 as soon as it is created.
        int first = widgets.createWidget(MyWidget.class, R.layout.my_widget);
        int second = widgets.createWidget(MyWidget.class, R.layout.my_widget);
        assertEquals("À tabela em ENTRONCAMENTO", text(second, R.id.appwidget_favorito1_content));
        Paper.book().write("favorito01", "4403");
        // Only the first widget's refresh image is tapped, yet both must show the new favourite
        // 4403.
        View refresh = widgets.getViewFor(first).findViewById(R.id.imagemywidget01);
        refresh.performClick();
        settle();
        for (int widget : new int[] {first, second}) {
            assertEquals("C.o: 4403 | PORTO-SÃO BENTO 05:45 > BRAGA 06:40", text(widget, R.id.appwidget_favorito1_title));
            assertEquals("Chegou a BRAGA", text(widget, R.id.appwidget_favorito1_content));
        }
    }
}
