/*
 * Tests home_screen, user_profile and edit_profile with Robolectric, each test starting after
 * TestSupport.reset. The home tests store announcements first. They then check the list order,
 * live updates and that updates stop after destroy, along with the scroll arrow and the two
 * navigation buttons. The profile tests use signUpWithProfile to create an account with a fixed
 * userInfo document. They check that the profile is shown and that edit_profile saves fields and a
 * new sign-in email. They also check that saving fails with no document or with a taken email, and
 * that a picked image is shown and uploaded.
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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAndProfileTest {
    /**
     * Profiles are keyed by uid in this collection; both helpers below and several tests read and
     * write it.
     */
    private final CollectionReference userInfo = FirebaseFirestore.getInstance().collection("userInfo");

    @Before
    public void reset() {
        TestSupport.reset();
    }

    /** Signs a new account in and stores its profile; returns its uid. */
    private String signUpWithProfile(String email, String password) {
        // Every account made here gets the same Username, first name and last name; only the email
        // differs.
        String uid = signUp(email, password);
        userInfo.document(uid).set(fields("Username", "ana", "Email", email, "Firstname", "Ana", "Lastname", "Cruz"));
        idle();
        return uid;
    }

    private DocumentSnapshot stored(String uid) {
        // get() completes through a listener, so the snapshot is collected into a list and read
        // after idle(); found.get(0) throws if no result arrived.
        List<DocumentSnapshot> found = new ArrayList<>();
        userInfo.document(uid).get().addOnSuccessListener(found::add);
        idle();
        return found.get(0);
    }

    @Test
    public void homeListsAnnouncementsHighestCountFirstAndFollowsChanges() {
        CollectionReference announcements = FirebaseFirestore.getInstance().collection("announcement");
        // An announcement without a count is left off the list. Of these three, only Exam (2) and
        // Enrollment (5) show, with Enrollment first as the higher count.
        announcements.add(fields("title", "Exam", "message", "Entrance exam on Monday.", "count", 2));
        announcements.add(fields("title", "Enrollment", "message", "Opens in June.", "count", 5));
        announcements.add(fields("title", "Draft", "message", "Not counted yet."));
        idle();
        ActivityController<home_screen> screen = Robolectric.buildActivity(home_screen.class).setup();
        idle();
        home_screen home = screen.get();
        RecyclerView list = home.findViewById(R.id.announcement_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Enrollment\nOpens in June.", text(row(list, 0)));
        assertEquals("Exam\nEntrance exam on Monday.", text(row(list, 1)));

        // Tuition, count 9, added while the screen is live goes straight to the top, so the screen
        // follows the collection rather than reading it once.
        announcements.add(fields("title", "Tuition", "message", "Free tuition.", "count", 9));
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Tuition\nFree tuition.", text(row(list, 0)));

        // A closed home screen no longer follows the collection.
        screen.pause().stop().destroy();
        // With count 7, Fees would sit between Tuition and Enrollment if the screen still followed
        // changes; the count staying at 3 shows it does not.
        announcements.add(fields("title", "Fees", "message", "None.", "count", 7));
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void homeArrowScrollsThePageAndHidesItself() {
        // Ten announcements make the page long enough to scroll. The arrow starts visible, and one
        // second after a click the page has moved down and the arrow is hidden.
        for (int i = 0; i < 10; i++) {
            FirebaseFirestore.getInstance().collection("announcement")
                    .add(fields("title", "Notice " + i, "message", "Details.", "count", i));
        }
        idle();
        home_screen home = open(home_screen.class);
        View arrow = home.findViewById(R.id.arrow_scroll);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        idleFor(1000);
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        assertTrue(((ScrollView) home.findViewById(R.id.scrollView2)).getScrollY() > 0);
    }

    @Test
    public void homeOpensTheProfileAndTheChat() {
        home_screen home = open(home_screen.class);
        // Each button starts its own screen, checked right after its click.
        home.findViewById(R.id.profile_btn).performClick();
        assertEquals(user_profile.class.getName(), next(home));
        home.findViewById(R.id.askme_btn).performClick();
        assertEquals(Chatscreen.class.getName(), next(home));
    }

    @Test
    public void profileShowsTheSignedInUsersFieldsAndOpensEditing() {
        signUpWithProfile("ana@dll.edu", "secret1");
        user_profile profile = open(user_profile.class);
        // All four shown fields come straight from the document that signUpWithProfile stored.
        assertEquals("ana", text(profile.findViewById(R.id.username_txt)));
        assertEquals("ana@dll.edu", text(profile.findViewById(R.id.email_txt)));
        assertEquals("Ana", text(profile.findViewById(R.id.firstname_txt)));
        assertEquals("Cruz", text(profile.findViewById(R.id.lastname_txt)));
        profile.findViewById(R.id.edit_profile_btn).performClick();
        assertEquals(edit_profile.class.getName(), next(profile));
    }

    @Test
    public void profileWithNobodySignedInOpensSignIn() {
        // There is no signUp here, so nobody is signed in, and the profile must hand over to
        // Sign_in and finish.
        user_profile profile = open(user_profile.class);
        assertEquals(Sign_in.class.getName(), next(profile));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void editProfileSavesTheFieldsAndTheSignInEmail() {
        String uid = signUpWithProfile("ben@dll.edu", "secret1");
        edit_profile edit = open(edit_profile.class);
        EditText email = edit.findViewById(R.id.email);
        // The form starts out filled from the stored document.
        assertEquals("ana", text(edit.findViewById(R.id.username)));
        assertEquals("ben@dll.edu", email.getText().toString());
        assertEquals("Ana", text(edit.findViewById(R.id.firstname)));
        assertEquals("Cruz", text(edit.findViewById(R.id.lastname)));

        // Only the email and first name change, so the untouched Username must be saved unchanged.
        email.setText("ben@new.edu");
        ((EditText) edit.findViewById(R.id.firstname)).setText("Ben");
        edit.findViewById(R.id.save_profile).performClick();
        idle();
        assertEquals("Updated!", ShadowToast.getTextOfLatestToast());
        assertEquals(user_profile.class.getName(), next(edit));
        assertEquals("ben@new.edu", stored(uid).getString("Email"));
        assertEquals("Ben", stored(uid).getString("Firstname"));
        assertEquals("ana", stored(uid).getString("Username"));

        FirebaseAuth.getInstance().signOut();
        // Signing in with the new email and the old password reaches the same uid, which shows the
        // sign-in email changed along with the document.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ben@new.edu", "secret1");
        idle();
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void editProfileWithoutAProfileSaysSoAndFailsToSave() {
        // This account has no userInfo document. Opening shows a toast, and saving fails without
        // creating the document or leaving the screen.
        String uid = signUp("cid@dll.edu", "secret1");
        edit_profile edit = open(edit_profile.class);
        assertEquals("No profile found", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.username)).setText("cid");
        edit.findViewById(R.id.save_profile).performClick();
        idle();
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertFalse(stored(uid).exists());
    }

    @Test
    public void editProfileKeepsBothEmailsWhenTheNewOneBelongsToAnotherAccount() {
        // A first account takes the email the second will try to use. The save fails, and neither
        // the email nor the username edit reaches the stored profile.
        signUp("gus@dll.edu", "secret1");
        String uid = signUpWithProfile("hal@dll.edu", "secret1");
        edit_profile edit = open(edit_profile.class);
        ((EditText) edit.findViewById(R.id.email)).setText("gus@dll.edu");
        ((EditText) edit.findViewById(R.id.username)).setText("hal");
        edit.findViewById(R.id.save_profile).performClick();
        idle();
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("hal@dll.edu", stored(uid).getString("Email"));
        assertEquals("ana", stored(uid).getString("Username"));
    }

    @Test
    public void editProfileShowsAPickedImageAndUploadsItOnSave() throws Exception {
        String uid = signUpWithProfile("dee@dll.edu", "secret1");
        // Built through a controller so the pause, stop, restart and resume that an image picker
        // causes can be replayed.
        ActivityController<edit_profile> screen = Robolectric.buildActivity(edit_profile.class).setup();
        idle();
        edit_profile edit = screen.get();
        ((EditText) edit.findViewById(R.id.username)).setText("dee");
        edit.findViewById(R.id.profile_img).performClick();
        screen.pause().stop();
        // The image click starts a chooser for a result, which is answered below.
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // A 4 by 3 red PNG written to a temp file acts as the picked image; its bytes are compared
        // with the upload later.
        File picture = File.createTempFile("picked", ".png");
        Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView image = edit.findViewById(R.id.profile_img);
        Drawable placeholder = image.getDrawable();
        // The result is delivered between restart and resume, the order a returning activity goes
        // through.
        screen.restart();
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        screen.resume();
        idle();
        // The image view now holds a different drawable from the one it had before the pick.
        assertNotSame(placeholder, image.getDrawable());
        // The edit made before picking is kept and saved.
        assertEquals("dee", text(edit.findViewById(R.id.username)));

        edit.findViewById(R.id.save_profile).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Image Uploaded!!"));
        List<byte[]> uploaded = new ArrayList<>();
        // The upload is read back from images/ plus the uid, capped at 1 MiB (1 << 20 bytes), and
        // must match the file byte for byte.
        FirebaseStorage.getInstance().getReference().child("images/" + uid).getBytes(1 << 20)
                .addOnSuccessListener(uploaded::add);
        idle();
        assertNotNull(uploaded.get(0));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), uploaded.get(0));
        assertEquals("dee", stored(uid).getString("Username"));
    }
}
