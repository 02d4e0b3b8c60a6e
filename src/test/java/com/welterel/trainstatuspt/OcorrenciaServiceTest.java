/*
 * Checks that the occurrence service posts a notification only when the value at
 * mensagens/ocorrencia changes to a real text. Each test reads posted notifications from the
 * shadow of the system NotificationManager, starts the service with startCommand, writes the path
 * and calls settle() before checking. The second test restarts the same service controller to show
 * that an unchanged text is not posted a second time.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

public class OcorrenciaServiceTest extends AppTest {

    @Test
    public void aNewOccurrenceIsNotified() throws Exception {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // After this "nao" value the service is expected to post nothing once it has started, so
        // the list must still be empty.
        db("mensagens/ocorrencia").setValue("nao");
        Robolectric.buildService(OcorrenciaService.class).create().startCommand(0, 1);
        settle();
        assertTrue(notifications.getAllNotifications().isEmpty());

        db("mensagens/ocorrencia").setValue("Perturbação na Linha de Cascais");
        settle();
        // get(0) throws if nothing was posted, so a missing notification fails here before the
        // title, text and target activity are compared.
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Nova Ocorrência!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Perturbação na Linha de Cascais", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theSameOccurrenceIsNotNotifiedTwice() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        ServiceController<OcorrenciaService> service = Robolectric.buildService(OcorrenciaService.class).create().startCommand(0, 1);
        db("mensagens/ocorrencia").setValue("Perturbação na Linha de Cascais");
        settle();
        assertEquals(1, notifications.size());
        // Cancelling empties the shadow's list, so anything counted below can only come from the
        // second start command, with start id 2, against the same stored text.
        manager.cancelAll();

        service.startCommand(0, 2);
        settle();
        assertEquals(0, notifications.size());
    }
}
