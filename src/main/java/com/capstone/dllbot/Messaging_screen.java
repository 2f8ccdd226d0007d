/*
 * Runs a chat between the signed-in user and an admin through the Firebase Realtime Database.
 * onCreate checks for a signed-in user; without one it only shows a dialog that leads to Sign_in,
 * and with one it wires the views, the spinner and the RecyclerView, then starts display_msg. The
 * send button writes each message under messages/{uid}_admin/convo with push() and stamps
 * lastMessageSent on the user's Firestore userInfo document. display_msg listens on that same node
 * and rebuilds the shared messages list on every change, so a sent message reaches the screen
 * through the listener, not through a local add. onDestroy detaches that listener.
 */
package com.capstone.dllbot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Messaging_screen extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView sendButton;
    private EditText send_message;
    private ImageButton back_btn2;
    private FirebaseFirestore db;
    /**
     * Displays the messages list below; the adapter is handed this exact list, so display_msg
     * changes it in place and the field must not be replaced by a new list.
     */
    private MessageAdapter adapter;
    private List<Message> messages;
    /**
     * Set only by display_msg, which runs only for a signed-in user; onDestroy uses its null check
     * to know whether a listener was attached.
     */
    private DatabaseReference reference;
    private ValueEventListener listener;

    // authentication
    private FirebaseAuth mAuth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging_screen);

        // authentication
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // With no user, the whole else branch is skipped, so the views, the adapter and the
        // database listener are never set up and the screen waits for the dialog.
        if (currentUser == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("You need to be logged in first before you can chat the admin.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked the OK button, redirect them to the login page
                            Intent loginIntent = new Intent(Messaging_screen.this, Sign_in.class);
                            startActivity(loginIntent);
                            // Finishing removes this screen, so pressing back from the sign-in
                            // page does not return to a chat that cannot load.
                            finish();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }else {
            setContentView(R.layout.activity_messaging_screen);


            db = FirebaseFirestore.getInstance();


            sendButton = findViewById(R.id.sendButton);
            send_message = findViewById(R.id.idEdtMessage);
            back_btn2 = findViewById(R.id.back_btn2);

            dropdown();

            recyclerView = findViewById(R.id.message_RV);
            messages = new ArrayList<>();
            // The adapter gets this list object itself, so later clear and add calls in
            // display_msg are what it displays after notifyDataSetChanged.
            adapter = new MessageAdapter(messages, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

            // Must run after messages, adapter and recyclerView exist, because its callback clears
            // the list, notifies the adapter and scrolls the view.
            display_msg();
            // when back button was clicked go here
            back_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Messaging_screen.this, home_screen.class));
                }
            });

            // send button
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user is read again on each click, not cached from onCreate, so the
                    // display name and uid are those current at send time.
                    String username = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
                    String message = send_message.getText().toString();
                    String senderId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    String receiverId = "admin";
                    Timestamp timestamp1 = Timestamp.now();
                    Date date = timestamp1.toDate();
                    // The pattern gives month-day, a 12-hour clock and an AM/PM marker with no
                    // year; this string is only for display, while "time" below keeps the numeric
                    // form.
                    SimpleDateFormat desiredFormat = new SimpleDateFormat("MM-dd hh:mm a");
                    String timestamp = desiredFormat.format(date);
                    // For a uid "abc" the key is "abc_admin"; display_msg builds the same key,
                    // which is why a sent message shows up in this user's conversation.
                    String messageKey = senderId + "_" + receiverId; // generate message key


                    // save lastmsgsent
                    db.collection("userInfo").document(senderId)
                            .update("lastMessageSent", FieldValue.serverTimestamp()
                            ).addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                        }
                                    }

                            ).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                        }

                                    }
                            );

                    // Create a reference to the Realtime Database
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                    // Create a new message object with the message text as a field
                    Map<String, Object> msg = new HashMap<>();
                    msg.put("message", message);
                    msg.put("timestamp", timestamp);
                    // Milliseconds since the epoch from the device clock, stored next to the
                    // formatted string.
                    msg.put("time", System.currentTimeMillis()); // Include the timestamp
                    msg.put("username", username);
                    msg.put("senderId", senderId); // Add the sender ID
                    msg.put("receiverId", receiverId); // Add the receiver ID



                    // Add the message to a new child node
                    databaseReference.child("messages")
                            .child(messageKey)
                            .child("convo")
                            .push() // Push the message to a new child node
                            .setValue(msg) // Set the message as the value of the new child node
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Toast.makeText(Messaging_screen.this, "message sent", Toast.LENGTH_SHORT).show();
                                    // The input is cleared on success and on failure alike, so the
                                    // text of a failed message is not kept in the box.
                                    send_message.setText("");
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Toast.makeText(Messaging_screen.this, "failed", Toast.LENGTH_SHORT).show();
                                    send_message.setText("");
                                }
                            });
                }


            });

        }

    }
    private void display_msg() {
        String senderId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String receiverId = "admin";
        String messageKey = senderId + "_" + receiverId; // generate message key

        // Create a reference to the "messages/{messageKey}/convo" node in the Realtime Database
        reference = FirebaseDatabase.getInstance().getReference().child("messages").child(messageKey).child("convo");


        // addValueEventListener fires once with the current contents and again after every change
        // under the node; the returned listener is kept so onDestroy can remove it.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clear the list of messages to avoid displaying duplicates
                messages.clear();

                // Populate the list of messages with the new data
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Message message = ds.getValue(Message.class);
                    Log.d("Message", "Sender ID: " + message.getSenderId());
                    messages.add(message);
                }

                // Notify the adapter that the data has changed
                adapter.notifyDataSetChanged();

                // Scroll to the last message in the RecyclerView
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Called when the server refuses or ends the listen, for example on a permission
                // error; after this the listener gets no more updates.
                Toast.makeText(Messaging_screen.this, "failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a signed-in user's screen listens to the conversation.
        if (reference != null) {
            // Without removal, the database would keep calling back into the destroyed screen's
            // list and views.
            reference.removeEventListener(listener);
        }
    }

    private void startNewChatSession(String username, String message) {
        Map<String, Object> chatSession = new HashMap<>();
        chatSession.put("username", username);
        chatSession.put("message", message);
        chatSession.put("timestamp", Timestamp.now());

        FirebaseFirestore.getInstance().collection("chat_messages").add(chatSession)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        Toast.makeText(Messaging_screen.this, "it worked", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(Messaging_screen.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the spinner from R.array.options and selects index 1 without animation; picking the
     * entry labelled "DLLBOT" opens Chatscreen.
     */
    private void dropdown() {
        Spinner spinner = findViewById(R.id.spinner2);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.options, R.layout.dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(1, false);
        spinner.setEnabled(true);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();
                // The match is on the label text, so it depends on the string array holding
                // exactly "DLLBOT".
                if (selectedItem.equals("DLLBOT")) {
                    // Navigate to another activity
                    Intent intent = new Intent(Messaging_screen.this, Chatscreen.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


}
