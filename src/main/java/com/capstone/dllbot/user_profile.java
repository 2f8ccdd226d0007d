/*
 * Checks for a signed-in Firebase user before any layout is set; without one it starts Sign_in and
 * finishes. Otherwise it shows the profile layout and wires the edit button to edit_profile. It
 * then fills four text views once from the userInfo document keyed by the user's uid. The fetch is
 * a single get, so later changes appear only when the screen is created again.
 */
package com.capstone.dllbot;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Shows the signed-in user's "userInfo" document, with the keys edit_profile writes. With nobody
 * signed in it opens Sign_in instead.
 */
public class user_profile extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUser mUser = FirebaseAuth.getInstance().getCurrentUser();
        if (mUser == null) {
            startActivity(new Intent(user_profile.this, Sign_in.class));
            finish();
            // Without this return, the code below would go on with a null user and call getUid on
            // it.
            return;
        }
        setContentView(R.layout.activity_user_profile);
        TextView username_txt = findViewById(R.id.username_txt);
        TextView email_txt = findViewById(R.id.email_txt);
        TextView firstname_txt = findViewById(R.id.firstname_txt);
        TextView lastname_txt = findViewById(R.id.lastname_txt);
        TextView edit_profile_btn = findViewById(R.id.edit_profile_btn);

        edit_profile_btn.setOnClickListener(v -> startActivity(new Intent(user_profile.this, edit_profile.class)));

        FirebaseFirestore.getInstance().collection("userInfo").document(mUser.getUid()).get()
                .addOnSuccessListener(document -> {
                    username_txt.setText(document.getString("Username"));
                    email_txt.setText(document.getString("Email"));
                    firstname_txt.setText(document.getString("Firstname"));
                    lastname_txt.setText(document.getString("Lastname"));
                });
    }
}
