/*
 * Tests the TrainChat screen, which open() starts with train 121, a fixed date, a user name and a
 * status as extras. Messages are pushed children under chats/<date>/121, each formatted as name |
 * date time, a blank line, then the text; messages() reads them back once through a single-value
 * listener. Whether the input is shown depends on a code saved by saveCode() in the sharedPrefs
 * file and on that code having a username under users/.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainChatTest extends AppTest {

    private static final String DATE = "2026-05-04";

    private static TrainChat open(String user, String state) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainChat.class)
                .putExtra("NRDOCOMBOIOCHAT", "121").putExtra("DATACHAT", DATE)
                .putExtra("USERNAMECHAT", user).putExtra("ESTADOCHAT", state);
        TrainChat chat = Robolectric.buildActivity(TrainChat.class, intent).setup().get();
        settle();
        return chat;
    }

    /**
     * commit() writes synchronously, so the next open() already sees the code.
     */
    private static void saveCode(String code) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putString("", code).commit();
    }

    private static List<Object> messages() throws InterruptedException {
        List<Object> values = new ArrayList<>();
        // The listener adds to values only when it fires, so the list is returned after settle().
        db("chats/" + DATE + "/121").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Children arrive in key order, which for keys made by push() is the order in
                // which they were added.
                for (DataSnapshot child : snapshot.getChildren()) values.add(child.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return values;
    }

    @Test
    public void readsTheChatOldestFirstWithTheStateInItsColourAndWhatComesLater() throws Exception {
        db("chats/" + DATE + "/121").push().setValue("Joana | 2026-05-04 08:00\n\nPrimeira");
        db("chats/" + DATE + "/121").push().setValue("Rui | 2026-05-04 08:05\n\nSegunda");
        TrainChat chat = open("Joana", "Suprimido");
        assertEquals("121 | " + DATE, chat.trainInfoText.getText().toString());
        assertEquals("Suprimido", chat.statusText.getText().toString());
        assertEquals(R.drawable.reg_layer_style_vermelho, shadowOf(chat.statusLayout.getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, chat.statusText.getCurrentTextColor());
        assertEquals(View.GONE, chat.emptyFeedText.getVisibility());

        // A message pushed after opening appears without reopening, and the list stays oldest
        // first: index 0 is the first message and index 2 the new one.
        db("chats/" + DATE + "/121").push().setValue("Rui | 2026-05-04 08:10\n\nTerceira");
        settle();
        assertEquals(3, chat.chatListView.getAdapter().getCount());
        assertTrue(chat.chatListView.getAdapter().getItem(0).toString().endsWith("Primeira"));
        assertTrue(chat.chatListView.getAdapter().getItem(2).toString().endsWith("Terceira"));
    }

    @Test
    public void anEmptyChatSaysSoAndWithoutAKnownCodeThereIsNoInput() throws Exception {
        TrainChat chat = open("Joana", "À tabela");
        assertEquals(View.VISIBLE, chat.emptyFeedText.getVisibility());
        assertEquals("Ainda não há mensagens sobre este comboio.", chat.emptyFeedText.getText().toString());
        assertEquals(View.GONE, chat.messageEditText.getVisibility());
        assertEquals(View.GONE, chat.sendButton.getVisibility());

        // A code with no users/ record still hides the input and the send button.
        saveCode("zzzzzzzzzzzz");
        chat = open("Joana", "À tabela");
        assertEquals(View.GONE, chat.messageEditText.getVisibility());
        assertEquals(View.GONE, chat.sendButton.getVisibility());
    }

    @Test
    public void sendsTheMessageWithNameAndTimeAndClearsTheInput() throws Exception {
        db("users/a1b2c3d4e5f6/username").setValue("Joana");
        saveCode("a1b2c3d4e5f6");
        TrainChat chat = open("Joana", "À tabela");
        assertEquals(View.VISIBLE, chat.messageEditText.getVisibility());
        assertEquals(View.VISIBLE, chat.sendButton.getVisibility());

        chat.currentDateTime = "2026-05-04 07:00";   // the chat was opened a while before the message is sent
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The sent text must carry the time of sending, not the stored currentDateTime; taking the
        // minute before and after the click allows for a change of minute.
        String before = minute.format(new Date());
        chat.messageEditText.setText("Parado em Coimbra-B");
        chat.sendButton.performClick();
        String after = minute.format(new Date());
        settle();
        // The input is emptied after a successful send.
        assertEquals("", chat.messageEditText.getText().toString());
        List<Object> sent = messages();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).toString(), sent.get(0).equals("Joana | " + before + "\n\nParado em Coimbra-B")
                || sent.get(0).equals("Joana | " + after + "\n\nParado em Coimbra-B"));
        assertEquals(1, chat.chatListView.getAdapter().getCount());
    }

    @Test
    public void refusesAnEmptyTextAndAUserWithoutAName() throws Exception {
        db("users/a1b2c3d4e5f6/username").setValue("Joana");
        saveCode("a1b2c3d4e5f6");
        TrainChat chat = open("Joana", "À tabela");
        // An empty text sets an error on the field instead of posting.
        chat.sendButton.performClick();
        assertEquals("Introduza os dados.", chat.messageEditText.getError().toString());

        // The user name N.D. is refused with a toast, and nothing is written to the chat path.
        chat = open("N.D.", "À tabela");
        chat.messageEditText.setText("Olá");
        chat.sendButton.performClick();
        assertEquals("Para escrever na conversa, guarde primeiro um código de contribuidor válido.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages().size());
    }
}
