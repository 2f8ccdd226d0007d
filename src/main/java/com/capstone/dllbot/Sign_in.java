/*
 * Passes the typed email and password to Firebase email sign-in when the button is clicked. On
 * success it opens home_screen and finishes, so Back does not return here. On failure it shows the
 * exception's message in a short toast and leaves the screen open.
 */
package com.capstone.dllbot;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in with an email and password, then opens the home screen.
 */
public class Sign_in extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        EditText email_log = findViewById(R.id.email_log);
        EditText password_log = findViewById(R.id.password_log);
        Button btn_login = findViewById(R.id.btn_login);

        // The field text is read inside the listener, so each click uses whatever is typed at that
        // moment.
        btn_login.setOnClickListener(v -> FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email_log.getText().toString(), password_log.getText().toString())
                .addOnSuccessListener(result -> {
                    startActivity(new Intent(Sign_in.this, home_screen.class));
                    finish();
                })
                .addOnFailureListener(e -> Toast.makeText(Sign_in.this, "Login failed: " + e.getMessage(), Toast.LENGTH_SHORT).show()));
    }
}
