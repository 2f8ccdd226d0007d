/*
 * Static helpers for the screen tests. reset, open and signUp each end by running the main looper,
 * so the work they queued has completed before the caller inspects state. idle, idleFor and await
 * drive that same looper directly. row and text read what a list or screen shows, and fields
 * builds maps from key and value arguments.
 */
package com.capstone.dllbot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers of the tests: the main looper, stored data and the texts on screen. */
final class TestSupport {
    private TestSupport() {}

    /** Empties Firestore and signs out, as each test starts. */
    static void reset() {
        FirebaseAuth.getInstance().signOut();
        FirebaseFirestore.getInstance().clearPersistence();
        // clearPersistence hands back a task; idling lets it finish here, before the test writes
        // its own documents.
        idle();
    }

    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** The class name of the screen that the activity opened last. */
    static String next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call gives another one
        // or null. With none started, getComponent throws NullPointerException.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Creates an account, which is then signed in; returns its uid. */
    static String signUp(String email, String password) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        idle();
        // Needs the creation to have succeeded during the idle. Otherwise this reads whoever is
        // then signed in, or throws NullPointerException when nobody is.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for outside answers such as HTTP. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of idle, check and a 20 ms sleep, roughly ten seconds, before
        // fail throws AssertionError. The sleep gives another thread time to answer, and the next
        // idle runs what it posted.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> fields = new HashMap<>();
        // Reads the arguments in pairs: fields("title", "A", "count", 1) gives {title=A, count=1}.
        // An odd count throws ArrayIndexOutOfBoundsException, a non-String key throws
        // ClassCastException, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return fields;
    }

    /** The row the list's adapter makes for the position. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Makes a fresh holder instead of reading one the list has laid out, so it works for any
        // position even before layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the view's TextViews, one a line. */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            // A line break goes only between non-empty texts: children "A", "" and "B" give A, a
            // line break, then B. Unlike printTexts in StartApp, visibility is not checked.
            texts.append(texts.length() > 0 && !child.isEmpty() ? "\n" : "").append(child);
        }
        return texts.toString();
    }
}
