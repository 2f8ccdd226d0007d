/*
 * Drives Messaging_screen and Sign_in through Robolectric, and each test starts after
 * TestSupport.reset. One test checks the sign-in prompt shown when nobody is signed in. One checks
 * that only the right password signs in and opens home_screen. One follows a typed message into
 * the Realtime Database and userInfo, then follows an admin reply back into the chat list. Each
 * Firebase step is followed by idle() before its result is checked.
 */
package com.capstone.dllbot;

import static com.capstone.dllbot.TestSupport.fields;
import static com.capstone.dllbot.TestSupport.idle;
import static com.capstone.dllbot.TestSupport.idleFor;
import static com.capstone.dllbot.TestSupport.next;
import static com.capstone.dllbot.TestSupport.open;
import static com.capstone.dllbot.TestSupport.row;
import static com.capstone.dllbot.TestSupport.signUp;
import static com.capstone.dllbot.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdminChatAndSignInTest {
    @Before
    public void reset() {
        TestSupport.reset();
    }

    @Test
    public void withNobodySignedInTheAdminChatAsksToSignIn() {
        // With no user signed in, opening the chat must raise an alert dialog; the latest dialog
        // is read through its Robolectric shadow.
        Messaging_screen chat = open(Messaging_screen.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to be logged in first before you can chat the admin.",
                shadowOf(dialog).getMessage().toString());
        // The positive button is what leads to Sign_in. The chat must also be finishing, so Back
        // cannot return to it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Sign_in.class.getName(), next(chat));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void signInTakesTheRightPasswordOnlyAndOpensHome() {
        String uid = signUp("eve@dll.edu", "secret1");
        // Signed out so that the later null check shows the wrong password signed nobody in.
        FirebaseAuth.getInstance().signOut();
        Sign_in signIn = open(Sign_in.class);
        ((EditText) signIn.findViewById(R.id.email_log)).setText("eve@dll.edu");
        ((EditText) signIn.findViewById(R.id.password_log)).setText("wrong");
        signIn.findViewById(R.id.btn_login).performClick();
        idle();
        // A wrong password must show the failure toast, leave no current user and start no
        // activity; getNextStartedActivity returns null when nothing was started.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login failed"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(signIn).getNextStartedActivity());

        ((EditText) signIn.findViewById(R.id.password_log)).setText("secret1");
        // The same screen is reused. The second click, with the right password, must sign in the
        // same uid that signUp returned and open home_screen.
        signIn.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(home_screen.class.getName(), next(signIn));
    }

    @Test
    public void aSignedInUserChatsWithTheAdmin() {
        String uid = signUp("fay@dll.edu", "secret1");
        DocumentReference profile = FirebaseFirestore.getInstance().collection("userInfo").document(uid);
        // Username is stored before the chat opens. The later lastMessageSent check on this same
        // document shows that sending also writes to userInfo.
        profile.set(fields("Username", "fay"));
        idle();
        Messaging_screen chat = open(Messaging_screen.class);
        EditText input = chat.findViewById(R.id.idEdtMessage);
        input.setText("Hello admin");
        chat.findViewById(R.id.sendButton).performClick();
        idle();
        // A successful send shows this toast and clears the input box.
        assertEquals("message sent", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());

        // The node the chat writes to is messages, then the uid with "_admin" appended, then
        // convo; the admin's reply below is pushed to the same node.
        DatabaseReference convo = FirebaseDatabase.getInstance().getReference()
                .child("messages").child(uid + "_admin").child("convo");
        List<Map<?, ?>> stored = new ArrayList<>();
        // Each time the node changes, this listener clears the list and copies every child as a
        // raw map, so after idle() the list mirrors the node.
        convo.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    stored.add(child.getValue(Map.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        assertEquals(1, stored.size());
        assertEquals("Hello admin", stored.get(0).get("message"));
        assertEquals(uid, stored.get(0).get("senderId"));
        assertEquals("admin", stored.get(0).get("receiverId"));
        // The timestamp is checked by shape only, month-day then hour:minute then AM or PM, e.g.
        // 06-01 09:00 AM. time must lie within a minute of now, in milliseconds.
        assertTrue(stored.get(0).get("timestamp").toString().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d [AP]M"));
        assertTrue(Math.abs(((Number) stored.get(0).get("time")).longValue() - System.currentTimeMillis()) < 60_000);
        List<DocumentSnapshot> info = new ArrayList<>();
        profile.get().addOnSuccessListener(info::add);
        idle();
        assertNotNull(info.get(0).toObject(Map.class).get("lastMessageSent"));

        // Written as the admin: senderId "admin" is not the user's uid, so MessageAdapter gives
        // this row the admin layout.
        convo.push().setValue(fields("message", "Welcome!", "senderId", "admin", "receiverId", uid,
                "username", "Admin", "timestamp", "06-01 09:00 AM", "time", 1L));
        idle();
        RecyclerView list = chat.findViewById(R.id.message_RV);
        assertEquals(2, list.getAdapter().getItemCount());
        LinearLayout mine = (LinearLayout) row(list, 0);
        LinearLayout reply = (LinearLayout) row(list, 1);
        assertEquals("Hello admin", text(mine.findViewById(R.id.message_text)));
        // The user's own row is aligned to the end and the admin's to the start. Masking with
        // RELATIVE_HORIZONTAL_GRAVITY_MASK keeps only the horizontal part of the gravity. The
        // reply row reads username, message, then timestamp.
        assertEquals(Gravity.END, mine.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals("Admin\nWelcome!\n06-01 09:00 AM", text(reply));
        assertEquals(Gravity.START, reply.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);

        ((Spinner) chat.findViewById(R.id.spinner2)).setSelection(0);
        // Choosing the first spinner entry switches to Chatscreen; idleFor(100) gives the
        // selection callback time to run.
        idleFor(100);
        assertEquals(Chatscreen.class.getName(), next(chat));
        // The back button leads to home_screen.
        chat.findViewById(R.id.back_btn2).performClick();
        assertEquals(home_screen.class.getName(), next(chat));
    }
}
