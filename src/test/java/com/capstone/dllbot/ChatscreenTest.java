/*
 * Tests Chatscreen against a local ChatApiServer, whose base URL is put in a system property
 * before the screen is built. The tests cover the timed spoken greeting, empty and keyword
 * messages, the canned reply when no keyword matches, and a failed request. They also cover the
 * FAQ list, voice input, the spinner to the admin chat and the back button, and QueriesAdapter on
 * its own. What was spoken is read from the shadow of the screen's tts field.
 */
package com.capstone.dllbot;

import static com.capstone.dllbot.TestSupport.await;
import static com.capstone.dllbot.TestSupport.fields;
import static com.capstone.dllbot.TestSupport.idle;
import static com.capstone.dllbot.TestSupport.idleFor;
import static com.capstone.dllbot.TestSupport.row;
import static com.capstone.dllbot.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chatapi.ChatApiServer;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatscreenTest {
    private ChatApiServer api;
    private ActivityController<Chatscreen> screen;
    private Chatscreen chat;
    private RecyclerView chats;
    private long opened;

    @Before
    public void open() throws Exception {
        TestSupport.reset();
        // The property must be set before setup(). opened is taken just before setup, so the
        // greeting times are measured from the screen's creation.
        api = new ChatApiServer();
        System.setProperty(ChatApiServer.PROPERTY, api.baseUrl());
        opened = SystemClock.uptimeMillis();
        screen = Robolectric.buildActivity(Chatscreen.class).setup();
        chat = screen.get();
        chats = chat.findViewById(R.id.idRVChats);
    }

    @After
    public void close() throws Exception {
        // Closing the server and clearing the property keeps one test's server address out of the
        // next test.
        api.close();
        System.clearProperty(ChatApiServer.PROPERTY);
    }

    private ShadowTextToSpeech speech() {
        // Reads the screen's tts field to check what was last spoken.
        return shadowOf(chat.tts);
    }

    private String rowText(int position) {
        return text(row(chats, position));
    }

    private void send(String message) {
        ((EditText) chat.findViewById(R.id.idEdtMessage)).setText(message);
        chat.findViewById(R.id.idIBSend).performClick();
    }

    @Test
    public void greetsAnEmptyChatInThreeSpokenLines() {
        String[] shown = {"Hi Dalubcenian!",
                "I am DLLBOT, I can assist and give you information about admission and enrollment process in DLL",
                "If you don't know what to ask me just click the FAQ's button."};
        long[] times = {3500, 6500, 13500};
        // Each pass moves the clock on 10 ms and checks a greeting line once it appears. The lines
        // must appear 3500, 6500 and 13500 ms after opening, each within 300 ms. The spoken text
        // differs from the shown text only in writing the bot's name as "Dllbot".
        for (int line = 0; line < 3; idleFor(10)) {
            if (chats.getAdapter().getItemCount() > line) {
                // frames move the clock on a little besides the steps
                assertEquals(times[line], SystemClock.uptimeMillis() - opened, 300);
                assertEquals(shown[line], rowText(line));
                assertEquals(shown[line].replace("DLLBOT", "Dllbot"), speech().getLastSpokenText());
                line++;
            }
        }
    }

    @Test
    public void aMessageBeforeTheGreetingSkipsIt() {
        // A message sent at once becomes row 0 and its reply row 1. After 15 seconds, past the
        // last greeting time of 13500 ms, no greeting rows have been added.
        send("zzz");
        idleFor(15000);
        assertEquals(2, chats.getAdapter().getItemCount());
        assertEquals("zzz", rowText(0));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        // An empty message is refused with a toast and adds no rows.
        send("");
        idle();
        assertEquals("Please enter your message..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chats.getAdapter().getItemCount());
    }

    @Test
    public void aKeywordMessageGetsTheApiReplySpokenAndLogged() throws Exception {
        // The input is cleared at once while the reply comes later, so await polls until both the
        // user row and the reply row are present.
        send("admission requirements");
        assertEquals("", ((EditText) chat.findViewById(R.id.idEdtMessage)).getText().toString());
        await(() -> chats.getAdapter().getItemCount() == 2);
        String reply = "You asked about admission requirements. The admission office can tell you more about admission requirements!";
        assertEquals("admission requirements", rowText(0));
        // The shown reply puts a blank line after each sentence (". " becomes ".\n\n"), while the
        // spoken text keeps the plain reply.
        assertEquals(reply.replace(". ", ".\n\n"), rowText(1));
        assertEquals(reply, speech().getLastSpokenText());

        // Each exchange is logged to dllbot_log with the user's message and the unsplit bot
        // response.
        List<DocumentSnapshot> log = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("dllbot_log").get()
                .addOnSuccessListener(result -> log.addAll(result.getDocuments()));
        idle();
        assertEquals(1, log.size());
        assertEquals("admission requirements", log.get(0).getString("userMessage"));
        assertEquals(reply, log.get(0).getString("botResponse"));
    }

    @Test
    public void aTitleOrInitialKeepsItsSentenceOnTheLine() throws Exception {
        // "Dr." followed by a space is not taken as a sentence end. In the reply "You asked about
        // the dean Dr. Cruz. The admission office …", only the break after "Cruz." gets the blank
        // line.
        send("the dean Dr. Cruz");
        await(() -> chats.getAdapter().getItemCount() == 2);
        assertEquals("You asked about the dean Dr. Cruz.\n\nThe admission office can tell you more about the dean Dr. Cruz!",
                rowText(1));
    }

    @Test
    public void aFailedRequestSaysSorry() throws Exception {
        // With the server closed before sending, the request fails: the reply row carries the
        // apology, and a toast reports no response.
        api.close();
        send("admission");
        await(() -> chats.getAdapter().getItemCount() == 2);
        assertEquals("Sorry no response found, maybe you are not connected to the internet.", rowText(1));
        assertEquals("No response from the bot..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageWithoutKeywordGetsACannedReplySpoken() {
        // Without a keyword, the reply row is present right after the click, with no await. Its
        // spoken form mentions Admin and has no <br> tags. The shown row starts with the spoken
        // first sentence followed by a line break.
        send("zzz");
        assertEquals(2, chats.getAdapter().getItemCount());
        String spoken = speech().getLastSpokenText();
        assertTrue(spoken, spoken.contains("Admin") && !spoken.contains("<br>"));
        assertTrue(rowText(1).startsWith(spoken.substring(0, spoken.indexOf('.') + 1) + "\n"));
    }

    @Test
    public void faqListsTheStoredQueriesAndAnswersATappedOne() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("queries").add(fields("query", "Where is DLL?", "response", "In Lucena City."));
        // The second stored question contains HTML tags, which the tap test below relies on.
        db.collection("queries").add(fields("query", "<b>Fees?</b>", "response", "None."));
        idle();
        // Each of the three FAQ controls lists both queries once, giving six rows that alternate
        // between the two questions.
        for (int view : new int[] {R.id.faq, R.id.faq_btn, R.id.faq_txt}) {
            chat.findViewById(view).performClick();
        }
        idle();
        assertEquals(6, chats.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            TextView faq = row(chats, i).findViewById(R.id.idfaqTV);
            assertEquals(i % 2 == 0 ? "Where is DLL?" : "<b>Fees?</b>", faq.getText().toString());
        }

        // Tapping a question adds its stored answer as a new row and speaks it.
        row(chats, 0).findViewById(R.id.idfaqTV).performClick();
        idle();
        assertEquals("In Lucena City.", rowText(6));
        assertEquals("In Lucena City.", speech().getLastSpokenText());

        // The row's tags are stripped before the lookup, so it matches no stored query.
        row(chats, 1).findViewById(R.id.idfaqTV).performClick();
        idle();
        assertEquals("Sorry, I couldn't find a response for that query.", rowText(7));
    }

    @Test
    public void voiceInputShowsWhatWasHeardAndSendsItOnDone() {
        View listening = chat.findViewById(R.id.listeningLayout);
        EditText input = chat.findViewById(R.id.idEdtMessage);
        assertEquals(View.INVISIBLE, listening.getVisibility());
        // All three voice controls open the listening panel and disable the typing box. Exit
        // closes the panel before each click, so every control is tested from the closed state.
        for (int view : new int[] {R.id.voice_chat, R.id.voice_chat_txt, R.id.micBtn}) {
            chat.findViewById(R.id.exit).performClick();
            assertEquals(View.INVISIBLE, listening.getVisibility());
            assertTrue(input.isEnabled());
            chat.findViewById(view).performClick();
            assertEquals(View.VISIBLE, listening.getVisibility());
            assertFalse(input.isEnabled());
        }
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Intent started = shadowOf(recognizer).getLastRecognizerIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());

        Bundle results = new Bundle();
        // Of the two recognition results, only the first is shown in listening_text.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("zzz", "zz")));
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("zzz", ((TextView) chat.findViewById(R.id.listening_text)).getText().toString());

        // Done closes the panel, re-enables the box and sends the heard text as a message, which
        // gets an immediate reply row.
        chat.findViewById(R.id.done_btn).performClick();
        assertEquals(View.INVISIBLE, listening.getVisibility());
        assertTrue(input.isEnabled());
        assertEquals("zzz", rowText(0));
        assertEquals(2, chats.getAdapter().getItemCount());
    }

    @Test
    public void adminOpensTheAdminChatAndBackStopsSpeech() {
        Spinner spinner = chat.findViewById(R.id.spinner);
        // Spinner position 1 opens Messaging_screen after the selection callback runs.
        spinner.setSelection(1);
        idleFor(100);
        assertEquals(Messaging_screen.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Coming back from the admin chat, replies are still spoken.
        screen.pause().stop().restart().resume();
        send("zzz");
        assertTrue(String.valueOf(speech().getLastSpokenText()).contains("Admin"));

        // Back must both stop and shut down text-to-speech, then open home_screen.
        chat.findViewById(R.id.back_btn).performClick();
        assertTrue(speech().isStopped() && speech().isShutdown());
        assertEquals(home_screen.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void queriesAdapterShowsTheQueryAndATappedRowItsResponse() {
        // QueriesAdapter is tested alone, on a RecyclerView measured and laid out by hand at 480
        // by 800 pixels so that its first row exists.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        QueryResponse query = new QueryResponse("Where is DLL?", "In Lucena City.");
        QueriesAdapter adapter = new QueriesAdapter(new ArrayList<>(List.of(query)));
        List<QueryResponse> tapped = new ArrayList<>();
        adapter.setOnItemClickListener(new QueriesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QueryResponse item) {
                tapped.add(item);
            }

            @Override
            public void onQueryClicked(QueryResponse response) {
            }
        });
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("Where is DLL?", row.getText().toString());
        // A tap replaces the row's text with the response and passes the item to onItemClick;
        // onQueryClicked is left empty in this listener.
        row.performClick();
        assertEquals("In Lucena City.", row.getText().toString());
        assertEquals(List.of(query), tapped);
    }
}
