/*
 * Runs the chat screen. Typed or dictated questions go through sendMessage, which adds them to one
 * shared message list shown in a RecyclerView. A question containing a known keyword goes to a
 * remote chat API by HTTP GET; any other question gets a random canned reply built on the device.
 * Replies are spoken by a TextToSpeech engine, and each API exchange that is answered is logged to
 * the Firestore collection "dllbot_log". The FAQ views load every document of the Firestore
 * collection "queries" into the same list. onCreate must run first, because it creates the list,
 * the recognizer and the speech engine that every later handler uses.
 */
package com.capstone.dllbot;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;

import pl.droidsonroids.gif.GifTextView;

/**
 * Implements the queries adapter's click callbacks. Both only refresh the list and scroll it, and
 * neither reads the QueryResponse it receives.
 */
public class Chatscreen extends AppCompatActivity implements QueriesAdapter.OnItemClickListener {
    private RecyclerView chatsRV;
    /**
     * Created near the end of onCreate, and its setup finishes later in the init callback.
     * speakText and sendMessage call it without a null check, so they depend on onCreate having
     * run. onReadyForSpeech, onPause and onDestroy do check it.
     */
    public TextToSpeech tts;
    /**
     * The single model behind the chat view. Every adapter that is built wraps this same list
     * object, so rebuilding an adapter keeps the whole history of user, bot and FAQ entries.
     */
    private ArrayList<MessageModal> messageModalArrayList;
    private MessageRVAdapter messageRVAdapter;
    private EditText userMsgEdt;
    private SpeechRecognizer speechRecognizer;
    /**
     * Made on the first send and then reused. onDestroy stops it only if a send ever created it.
     */
    private RequestQueue queue;
    /**
     * Request code passed with the RECORD_AUDIO permission request in checkPermission.
     */
    private static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    /**
     * Sender tags stored in each MessageModal. USER_KEY marks typed or dictated input, BOT_KEY
     * marks greetings and replies, and FAQ_KEY marks the questions faq() adds.
     */
    private final String USER_KEY = "user";
    private final String BOT_KEY = "bot";
    private final String FAQ_KEY = "faq";
    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatscreen);
        messageRVAdapter = new MessageRVAdapter(messageModalArrayList, this);
        dropdown();
        ImageButton imageButton = findViewById(R.id.back_btn);
        assert imageButton != null;
        // Stops and shuts down the speech engine, then opens the home screen. This activity is not
        // finished here, so onDestroy runs its own tts cleanup later.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tts.stop();
                tts.shutdown();
                startActivity(new Intent(Chatscreen.this,home_screen.class));
            }
        });
        TextView sendMsgIB = findViewById(R.id.idIBSend);
        userMsgEdt = findViewById(R.id.idEdtMessage);
        ConstraintLayout faq_lyt = findViewById(R.id.faq);
        ImageButton faq_btn = findViewById(R.id.faq_btn);
        TextView faq_txt = findViewById(R.id.faq_txt);
        TextView exit = findViewById(R.id.exit);
        // The layout, the button and the label all run the same faq() fetch. Each tap reads the
        // collection again and appends every query, so two taps list the FAQ twice.
        faq_lyt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                faq();
            }
        });
        faq_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                faq();
            }
        });
        faq_txt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                faq();
            }
        });
        // Created once per activity instance. Every adapter and callback after this point adds to
        // this object.
        messageModalArrayList = new ArrayList<>();
        assert sendMsgIB != null;
        // Only a completely empty field is refused with a toast, so text made only of spaces is
        // still sent. The field is cleared after sendMessage has already received the text.
        sendMsgIB.setOnClickListener(v -> {
            assert userMsgEdt != null;
            if (userMsgEdt.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please enter your message..", Toast.LENGTH_SHORT).show();
                    return;
            }
                sendMessage(userMsgEdt.getText().toString());
                userMsgEdt.setText("");

        });
        ConstraintLayout voice_chat = findViewById(R.id.voice_chat);
        TextView voice_txt = findViewById(R.id.voice_chat_txt);
        ImageButton speechButton = findViewById(R.id.micBtn);
        ConstraintLayout listeningLayout = findViewById(R.id.listeningLayout);
        TextView listeningText = findViewById(R.id.listening_text);
        Button doneBtn = findViewById(R.id.done_btn);
        GifTextView wave = findViewById(R.id.wave);
        Button repeatBtn = findViewById(R.id.repeat_btn);

        // One recognizer serves the whole screen. The three start views and the repeat button all
        // reuse it, and onDestroy destroys it.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {
                // Silences any bot speech as soon as the recognizer is ready, so the spoken reply
                // does not overlap the user's dictation.
                if(tts!=null) {
                    tts.stop();
                }
                Log.d("Speech", "Ready for speech");
            }

            @Override
            public void onBeginningOfSpeech() {
                Log.d("Speech", "Speech started");
                // The wave animation shows only between the start and the end of detected speech.
                wave.setVisibility(View.VISIBLE);

            }

            @Override
            public void onRmsChanged(float v) {
                Log.d("Speech", "onRmsChanged");
            }

            @Override
            public void onBufferReceived(byte[] bytes) {
                Log.d("Speech", "onBufferReceived");
            }

            @Override
            public void onEndOfSpeech() {
                Log.d("Speech", "Speech ended");
                wave.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(int i) {

            }

            @Override
            public void onResults(Bundle bundle) {
                // Only the first candidate is used, and it replaces the text in the listening
                // panel. Nothing is sent until the done button is pressed.
                ArrayList<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                String recognizedText = results.get(0);
                Log.d("Speech", "Speech result");
                listeningText.setText(recognizedText);
            }

            @Override
            public void onPartialResults(Bundle bundle) {
            }

            @Override
            public void onEvent(int i, Bundle bundle) {
            }
        });

        // Closes the listening panel and re-enables typing without sending the recognized text.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listeningLayout.setVisibility(View.INVISIBLE);
                userMsgEdt.setEnabled(true);
            }
        });
        // The same start sequence is used here and by the two handlers below it. The permission
        // request returns at once, so listening starts in the same tap whatever the user answers.
        // The text field is disabled while the panel is open, and done or exit enables it again.
        voice_chat.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                checkPermission();
                listeningLayout.setVisibility(View.VISIBLE);
                userMsgEdt.setEnabled(false);
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // Free-form language model, with the calling package named, as RecognizerIntent
                // expects for general dictation.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                speechRecognizer.startListening(intent);
                Log.d("Speech", "Speech recognition started");
            }
        });
        voice_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                listeningLayout.setVisibility(View.VISIBLE);
                userMsgEdt.setEnabled(false);
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                speechRecognizer.startListening(intent);
                Log.d("Speech", "Speech recognition started");
            }
        });
        speechButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                checkPermission();
                listeningLayout.setVisibility(View.VISIBLE);
                userMsgEdt.setEnabled(false);
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                speechRecognizer.startListening(intent);
                Log.d("Speech", "Speech recognition started");
            }
        });
        // Moves the recognized text into the text field and passes it to sendMessage, so dictated
        // input takes the same path as typed input. Unlike the send button, this path has no empty
        // check. Listening is stopped after the message is handled.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listeningLayout.setVisibility(View.INVISIBLE);
                userMsgEdt.setEnabled(true);
                userMsgEdt.setText(listeningText.getText().toString());
                sendMessage(userMsgEdt.getText().toString());
                userMsgEdt.setText("");
                speechRecognizer.stopListening();
                Log.d("Speech", "Speech recognition stopped");
            }
        });
        // Starts recognition again without touching the panel. A new result overwrites the text in
        // the listening panel.
        repeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                speechRecognizer.startListening(intent);
                Log.d("Speech", "Speech recognition started");

            }
        });
        // The init callback runs after the constructor has returned, so tts already holds this
        // engine inside it. The code asks for US English. If that locale is missing or
        // unsupported, it only logs and keeps the engine's default. Otherwise it asks for a named
        // voice, and pitch 0.9 and rate 1.0 are applied only when setVoice does not return ERROR.
        tts = new TextToSpeech(this, status ->{
            if (status == TextToSpeech.SUCCESS) {
                Locale loc = new Locale("en", "US");
                int result = tts.setLanguage(loc);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language not supported");
                } else {
                    Voice voice = new Voice("en-us-x-tpd-local", loc, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, null);
                    result = tts.setVoice(voice);
                    if (result == TextToSpeech.ERROR) {
                        Log.e("TTS", "Setting voice failed");
                    }
                    else {
                        // Customize voice parameters
                        tts.setPitch(0.9F); // set a deeper tone
                        tts.setSpeechRate(1.0f); // set the speech rate to medium speed
                    }
                }
            }else {
                Log.e("TTS", "Initialization failed");
            }
        });
        chatsRV = findViewById(R.id.idRVChats);
        // Built again here because the first adapter was made before the list existed. The greeting
        // and FAQ code notify this adapter until sendMessage replaces it.
        messageRVAdapter = new MessageRVAdapter(messageModalArrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        chatsRV.setLayoutManager(linearLayoutManager);
        chatsRV.setAdapter(messageRVAdapter);
        // Always true here, because the list was created a few lines above and nothing has been
        // added to it yet in onCreate.
        if (messageModalArrayList.isEmpty()) {
            // The Handler is tied to the looper of the thread that creates it, which is the main
            // thread in onCreate. That lets the runnables update the adapter and the view
            // directly.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs again after the 3.5 s delay, so the greeting is skipped if a
                    // message or the FAQ arrived first. The later two greetings are not checked
                    // again. They appear 3 s and then a further 7 s later, at about 6.5 s and 13.5
                    // s after start.
                    if (messageModalArrayList.isEmpty()) {
                        // Create a new message and add it to the list
                        MessageModal message1 = new MessageModal("Hi Dalubcenian!", BOT_KEY);
                        messageModalArrayList.add(message1);
                        messageRVAdapter.notifyItemInserted(messageModalArrayList.size() - 1);
                        // speakText flushes the queue, so each greeting cuts off any speech still
                        // playing.
                        speakText("Hi Dalubcenian!");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MessageModal message2 = new MessageModal("I am DLLBOT, I can assist and give you information about admission and enrollment process in DLL", BOT_KEY);
                                messageModalArrayList.add(message2);
                                messageRVAdapter.notifyItemInserted(messageModalArrayList.size() - 1);
                                speakText("I am Dllbot, I can assist and give you information about admission and enrollment process in DLL");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageModal message3 = new MessageModal("If you don't know what to ask me just click the FAQ's button.", BOT_KEY);
                                        messageModalArrayList.add(message3);
                                        messageRVAdapter.notifyItemInserted(messageModalArrayList.size() - 1);
                                        speakText("If you don't know what to ask me just click the FAQ's button.");
                                    }
                                }, 7000);
                            }
                        }, 3000);
                    }
                }
            }, 3500);
        }

    }


    /**
     * QUEUE_FLUSH drops anything playing or queued before this text, and no params or utterance id
     * are passed.
     */
    private void speakText(String txt){
        tts.speak(txt, TextToSpeech.QUEUE_FLUSH, null, null);
    }
    /**
     * Requests RECORD_AUDIO only when it is not yet granted. The answer comes back asynchronously
     * under PERMISSIONS_REQUEST_RECORD_AUDIO.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_REQUEST_RECORD_AUDIO);
        }
    }
    @Override
    protected void onPause(){
        super.onPause();
        // Speech stops while the screen is away; the engine itself is released in onDestroy.
        if (tts != null) {
            tts.stop();
        }
    }

    /**
     * Releases the speech engine, the recognizer and the request queue. The recognizer is not
     * null-checked because onCreate always creates it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        speechRecognizer.destroy();
        if (queue != null) {
            queue.stop();
        }
    }
    /**
     * Fills the spinner from R.array.options and selects the first entry without animation before
     * the listener is attached. Only an item whose text equals "ADMIN" exactly, with matching
     * case, opens Messaging_screen. Every other choice does nothing.
     */
    private void dropdown(){
        Spinner spinner = findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource( this,R.array.options,R.layout.dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(0,false);
        spinner.setEnabled(true);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Access the selected item
                String selectedItem = parent.getItemAtPosition(position).toString();
                // Selecting ADMIN opens the messaging screen
                if(selectedItem.equals("ADMIN")){
                    Intent intent = new Intent(Chatscreen.this,Messaging_screen.class);
                    startActivity(intent);
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Reads all documents of "queries" in one call. Each one becomes a QueryResponse from its
     * "query" and "response" fields, and a missing field gives null. Only the query text is shown,
     * tagged FAQ_KEY. If the task fails, nothing is added and no message is shown.
     */
    private void faq() {
        CollectionReference queriesRef = FirebaseFirestore.getInstance().collection("queries");

        queriesRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<QueryResponse> queryResponseList = new ArrayList<>();

                    for (DocumentSnapshot document : task.getResult().getDocuments()) {
                        String query = document.getString("query");
                        String response = document.getString("response");

                        QueryResponse queryResponse = new QueryResponse(query, response);
                        queryResponseList.add(queryResponse);
                    }

                    // Show each stored query as an FAQ message
                    for (QueryResponse queryResponse : queryResponseList) {
                        MessageModal faqMessage = new MessageModal(queryResponse.getQuery(), FAQ_KEY);
                        messageModalArrayList.add(faqMessage);
                        // The adapter is notified and the list is scrolled once per added item,
                        // not once for the batch.
                        messageRVAdapter.notifyDataSetChanged();
                        chatsRV.smoothScrollToPosition(chatsRV.getAdapter().getItemCount());
                    }
                }
            }
        });
    }

    /**
     * Each call builds a new adapter and layout manager over the same list and attaches them.
     * After the first send, messageRVAdapter always points to the adapter on screen. The user's
     * message is added before the reply is decided.
     */
    private void sendMessage(String userMsg) {
        chatsRV = findViewById(R.id.idRVChats);
        messageRVAdapter = new MessageRVAdapter(messageModalArrayList, Chatscreen.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        chatsRV.setLayoutManager(linearLayoutManager);
        chatsRV.setAdapter(messageRVAdapter);
        messageModalArrayList.add(new MessageModal(userMsg, USER_KEY));
        messageRVAdapter.notifyDataSetChanged();
        Objects.requireNonNull(chatsRV.getAdapter());
        chatsRV.smoothScrollToPosition(chatsRV.getAdapter().getItemCount());

        // Uri.encode escapes the user's text so spaces, '&' and '=' stay inside the msg parameter.
        // The system property dllbot.chat.api can point the request at another address.
        String url = System.getProperty("dllbot.chat.api", "https://api.brainshop.ai") + "/get?bid=<BRAINSHOP_BID>&key=<BRAINSHOP_KEY>&uid=[uid]&msg=" + Uri.encode(userMsg);
        // One request queue serves every send of this screen.
        if (queue == null) {
            queue = Volley.newRequestQueue(Chatscreen.this);
        }
        // Matching is by substring on the lowercased message, so short entries also match inside
        // longer words. For example, "this" contains "hi" and goes to the API. Repeated entries do
        // no harm, because the loop stops at the first match.
        String[] keywords = {"enrollment", "admission","dll","hi","hello","hey","lucena","admission form","link","face-to-face","face to face","f2f","requirements","req","gusto ko na grumaduate","tuition","fee","fees","free","pay","courses","pogi","steps","need","exam","test","officer","who is the","how to","online","steps","flow of","flow","what are the steps","online enrollment","good moral","form 137", "steps for f2f enrollment", "face to face enrollment","steps for face to face enrollment","who is the admission officer","officer","online enrollment steps","steps of online enrollment","steps","sino","what is the","admission requirement",
                "where is the link", "link for dll enrollment", "link for enrollment", "website", "good moral", "bring", "need to enroll", "steps to enroll", "dll enrollment", "registrar", "guidance councilor", "guidance", "councilor", "administrative","administrative","dean","president","information","about","how to enroll","give me","admission and enrollment","coordinator","ces","accountant","student affairs officer","student","affairs","registrar of dll","department head","department","dhrs","bsit","bsais","bsa","bse","bssw","btvte","bspa","bachelor", "thesis","diploma","sem", "abels","exam", "tuition","portal","website","apply", "applicants", "applicant","purpose","aim","goal","pass","passed","offered","courses","favorite","instructor","requirement","submit","head","department","process", "steps","entrance","examination","app","haha","bolero","bolera","maganda","ganda","pogi","gwapo","sir","ma'am","maam","prof","mahal","adik","located","location","locate","address","take",
                "school","university","college","proceed","walk-in","walk","inquire","available","program","hallo","name","create","created","creator","made","make","develop","programmed","mission","vision","core","values","value","subject","dalubhasaan","lungsod","enebe","speak","tagalog","kanino","app","dllbot","chatbot","software","do"};
        boolean containsKeyword = false;

        // Check if user message contains any keyword
        for (String keyword : keywords) {
            if (userMsg.toLowerCase().contains(keyword)) {
                containsKeyword = true;
                break;
            }
        }
       if (containsKeyword) {
            // If user message contains a keyword, send message to brainshop API
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
                try {
                    // org.json throws JSONException when "cnt" is absent. The catch below then
                    // answers with the no-response message.
                    String botResponse = response.getString("cnt");
                    if (botResponse != null) {
                        // The lookbehind splits after '.', '!' or '?' followed by whitespace and
                        // keeps the punctuation. For example, "Hi. Go now! Ok?" becomes "Hi.", "Go
                        // now!" and "Ok?", which are joined as "Hi.<br><br>Go now!<br><br>Ok?".
                        String[] sentences = botResponse.split("(?<=[.!?])\\s+");
                        String botResponseWithSpacing = "";
                        for (int i = 0; i < sentences.length; i++) {
                            String sentence = sentences[i];
                            // Check if sentence contains "Mr.", "Mrs.", "Dr.", "Miss.", or an initial followed by a period
                            if (sentence.matches(".*\\b(Mr|Mrs|Dr|Miss)\\..*|.*\\b[A-Z]\\..*")) {
                                // If so, do not add a line break after this sentence
                                botResponseWithSpacing += sentence + " ";
                            } else {
                                // Otherwise, add a line break after this sentence if it's not the last sentence
                                botResponseWithSpacing += sentence + (i == sentences.length - 1 ? "" : "<br><br>");
                            }
                        }
                        // The list stores the version with <br> markup for display. Speech and the
                        // Firestore log use the unsplit botResponse.
                        messageModalArrayList.add(new MessageModal(botResponseWithSpacing, BOT_KEY));
                        try {
                            Thread.sleep(1000);
                            tts.speak(botResponse, TextToSpeech.QUEUE_FLUSH, null);
                            messageRVAdapter.notifyDataSetChanged();
                            chatsRV.smoothScrollToPosition(chatsRV.getAdapter().getItemCount());
                            // Save the user message and bot response to Firestore
                            FirebaseFirestore db = FirebaseFirestore.getInstance();
                            Map<String, Object> log = new HashMap<>();
                            // Add user question
                            log.put("userMessage", userMsg);
                            // Add bot response
                            log.put("botResponse", botResponse);
                            db.collection("dllbot_log")
                                    .add(log);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            messageModalArrayList.add(new MessageModal("No response, please check your internet connection.", BOT_KEY));
                            messageRVAdapter.notifyDataSetChanged();
                            chatsRV.smoothScrollToPosition(chatsRV.getAdapter().getItemCount());
                        }
                    } else {
                        messageModalArrayList.add(new MessageModal("No response, please check your internet connection.", BOT_KEY));
                        messageRVAdapter.notifyDataSetChanged();
                        chatsRV.smoothScrollToPosition(chatsRV.getAdapter().getItemCount());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageModalArrayList.add(new MessageModal("No response, please check your internet connection.", BOT_KEY));
                    messageRVAdapter.notifyDataSetChanged();
                    chatsRV.smoothScrollToPosition(chatsRV.getAdapter().getItemCount());
                }

            }, error -> {
                chatsRV.smoothScrollToPosition(chatsRV.getAdapter().getItemCount());
                // Display an error message
                messageRVAdapter.notifyDataSetChanged();
                messageModalArrayList.add(new MessageModal("Sorry no response found, maybe you are not connected to the internet.", BOT_KEY));
                Toast.makeText(Chatscreen.this, "No response from the bot..", Toast.LENGTH_SHORT).show();

            });
             // The request runs asynchronously and replies after sendMessage returns. Several
             // quick sends can therefore receive their replies in the order the requests finish.
             queue.add(jsonObjectRequest);
        } else {
            // Used only when no keyword matched. Each reply carries <br> markup for display in the
            // list.
            String[] responses = {
                    "I'm not sure what you mean.<br><br>In case I'm unable to answer your question, you can click on the dropdown button next to my name and select 'Admin' to send a message to a DLL admission authorized personnel.",
                    "I don't have an answer to that.<br><br>Hey, if I'm not able to answer your question, don't worry! Just click on the drop-down button next to my name and select 'Admin' to send a message to someone authorized in DLL admission who can help you out.<br><br>We're always here to make sure you get the assistance you need!",
                    "I'm sorry, I didn't understand your question.<br><br>No worries if I'm not able to answer your question! Simply click on the drop-down button next to my name and select 'Admin' to send a message to a DLL admission authorized personnel. They'll be able to provide you with the support and guidance you need. <br><br>We're here to make your experience as smooth and stress-free as possible!",
                    "I'm sorry, but I'm having difficulty understanding your question.<br><br> However, there's no need to worry! If you click on the drop-down button next to my name, you'll be able to select 'Admin' and send a message to one of our DLL admission authorized personnel. They have the necessary expertise to provide you with the support and guidance you require. <br><br>We're here to ensure that your experience is as seamless and hassle-free as possible.",
                    "I apologize, but I'm unable to comprehend your question at the moment.<br><br> That being said, there's no need to be concerned! You can click on the drop-down button beside my name, choose 'Admin,' and send a message to one of our DLL admission authorized personnel. They'll have the expertise to offer you the necessary assistance and direction. <br><br>Our goal is to make your experience as stress-free and smooth as possible.",
                    "I'm sorry, I'm having trouble understanding your question at this time.<br><br> Don't worry, though we're here to help! Simply click on the drop-down button next to my name and select 'Admin' to send a message to one of our DLL admission authorized personnel. They have the knowledge and experience to provide you with the support and guidance you need. <br><br>Our aim is to ensure that your experience is as smooth and stress-free as possible, so please don't hesitate to reach out to us for assistance."
            };

            // nextInt(6) returns 0 to 5 inclusive, so each of the six replies is equally likely.
            Random rand = new Random();
            int index = rand.nextInt(responses.length);
            String botResponse = responses[index];
            messageModalArrayList.add(new MessageModal(botResponse, BOT_KEY));
            // Strips the <br> markup before speech so the engine does not read it aloud. The
            // pattern has no regex metacharacters, so replaceAll removes it literally.
            String cleanResponse = botResponse.replaceAll("<br>", "");
            tts.speak(cleanResponse, TextToSpeech.QUEUE_FLUSH, null);
            messageRVAdapter.notifyDataSetChanged();
            chatsRV.smoothScrollToPosition(chatsRV.getAdapter().getItemCount());
        }
    }

    /**
     * The clicked item is not used. The list is only redrawn and scrolled toward its end.
     */
    @Override
    public void onItemClick(QueryResponse queryResponse) {
        messageRVAdapter.notifyDataSetChanged();
        chatsRV.smoothScrollToPosition(chatsRV.getAdapter().getItemCount());
    }

    /**
     * Same behaviour as onItemClick. The query argument is ignored.
     */
    @Override
    public void onQueryClicked(QueryResponse queryResponse) {
        messageRVAdapter.notifyDataSetChanged();
        chatsRV.smoothScrollToPosition(chatsRV.getAdapter().getItemCount());
    }
}
