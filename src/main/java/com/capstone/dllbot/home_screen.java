/*
 * Shows a live, ordered list of announcements and links to the chat and profile screens.
 * retrieveData registers a Firestore listener on the "announcement" collection, sorted by "count"
 * from highest to lowest. Each snapshot refills announcementList, the same list the adapter from
 * setUpRecyclerView displays, and then tells the adapter to redraw. The registration is kept so
 * onDestroy can detach the listener, and a tappable arrow animation scrolls the page down once and
 * then hides.
 */
package com.capstone.dllbot;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifTextView;

public class home_screen extends AppCompatActivity {
    private CollectionReference announcementRef = FirebaseFirestore.getInstance().collection("announcement");
    /**
     * The adapter holds this same list object, so it is refilled in place rather than replaced;
     * otherwise notifyDataSetChanged would redraw stale data.
     */
    private List<Announcement> announcementList = new ArrayList<>();
    private AnnouncementAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set in retrieveData during onCreate, so it is non-null by the time onDestroy removes it.
     */
    private ListenerRegistration registration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        TextView user_profile = findViewById(R.id.profile_btn);
        TextView askme = findViewById(R.id.askme_btn);
        ScrollView scrollView= findViewById(R.id.scrollView2);
        GifTextView scroll_animation = findViewById(R.id.arrow_scroll);

        if (scrollView.getScaleY() >= 0){
            scroll_animation.setVisibility(View.VISIBLE);

        }else{
            scroll_animation.setVisibility(View.VISIBLE);

        }

        scroll_animation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls to a fixed offset of 999 pixels; a shorter page stops at its bottom. The
                // arrow is then hidden and does not return on this screen.
                scrollView.smoothScrollTo(0,999);
                System.out.println(scrollView.getScaleY());
                scroll_animation.setVisibility(View.INVISIBLE);
            }
        });

        user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_profile();
            }
        });

        askme.setOnClickListener(v-> go_chat());


        // The first snapshot arrives later on the main thread, by which point setUpRecyclerView
        // has created the adapter that onEvent notifies.
        retrieveData();
        setUpRecyclerView();
    }

    private void retrieveData(){
        recyclerView = findViewById(R.id.announcement_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        registration = announcementRef
                .orderBy("count", Query.Direction.DESCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                // On an error the list keeps its previous contents and the snapshot is not read.
                if (e != null){
                    Log.w("tag","Failed", e);
                    return;
                }

                // Each snapshot carries the whole ordered result, so the list is rebuilt rather
                // than merged; an empty collection leaves it empty.
                announcementList.clear();
                for (QueryDocumentSnapshot document: snapshot){

                    // toObject fills Announcement from the document's fields by matching names.
                    Announcement announcement = document.toObject(Announcement.class);
                    announcementList.add(announcement);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }



    private void setUpRecyclerView() {
        recyclerView = findViewById(R.id.announcement_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AnnouncementAdapter(this, announcementList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener goes with the screen, so it neither fires for nor keeps a destroyed one.
        registration.remove();
    }

    private void go_chat(){
        startActivity(new Intent(home_screen.this,Chatscreen.class));
    }

    private void open_profile(){
        startActivity(new Intent(home_screen.this,user_profile.class));

    }


}
