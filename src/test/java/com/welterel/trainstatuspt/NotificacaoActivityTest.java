/*
 * Follows a train from the notification screen: a valid number starts TrainService with the number
 * and today's date as extras, and the stop button clears the service's static running flag.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificacaoActivityTest extends AppTest {

    @Test
    public void followsATrainByItsNumber() {
        NotificacaoActivity activity = Robolectric.buildActivity(NotificacaoActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.editnotificacao01);
        // A two-digit number is refused, with the warning text as the input's error and no service
        // started.
        number.setText("52");
        activity.findViewById(R.id.buttonnotificacao01).performClick();
        assertEquals(activity.getString(R.string.appstring_warning_dados), number.getError().toString());
        assertNull(shadowOf(activity).getNextStartedService());

        number.setText("523");
        activity.findViewById(R.id.buttonnotificacao01).performClick();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(TrainService.class.getName(), started.getComponent().getClassName());
        // The extras carry the number and today's date in yyyy-MM-dd form.
        assertEquals("523", started.getStringExtra("szTrainnrExtra"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), started.getStringExtra("szDateExtra"));
        assertTrue(TrainService.running);

        // The second button must turn running back to false.
        activity.findViewById(R.id.buttonnotificacao02).performClick();
        assertFalse(TrainService.running);
    }
}
