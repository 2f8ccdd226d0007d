package com.capstone.dllbot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

/**
 * Loads the signed-in user's "userInfo" document into editable fields and writes changes back,
 * with an optional profile picture upload.
 */
public class edit_profile extends AppCompatActivity {
    private EditText username_edt, email_edt, firstname_edt, lastname_edt;
    private CircleImageView img_profile;
    /**
     * Request code that ties the gallery result in onActivityResult to the chooser started in
     * SelectImage.
     */
    private final int PICK_IMAGE_REQUEST = 22;
    /**
     * Set only when a picked image comes back. saving_profile uploads only when this is non-null.
     */
    private Uri filePath;
    private StorageReference storageReference;
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    DocumentReference documentReference;
    /**
     * Set once the stored values have been asked for, so a later onStart keeps unsaved edits.
     */
    private boolean loaded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        FirebaseUser mUser = FirebaseAuth.getInstance().getCurrentUser();
        assert mUser != null;
        final String uid = mUser.getUid();

        storageReference = FirebaseStorage.getInstance().getReference();
         // There is one profile document per auth uid, so the screen reads and writes the current
         // user's own entry.
         documentReference = db.collection("userInfo").document(uid);

        TextView save_profile = findViewById(R.id.save_profile);
        TextView go_back = findViewById(R.id.back_btn);
        img_profile=findViewById(R.id.profile_img);

        username_edt = findViewById(R.id.username);
        email_edt = findViewById(R.id.email);
        firstname_edt = findViewById(R.id.firstname);
        lastname_edt=findViewById(R.id.lastname);



        img_profile.setOnClickListener(v-> SelectImage());

        save_profile.setOnClickListener(v->saving_profile());
        go_back.setOnClickListener(v-> startActivity(new Intent(edit_profile.this,user_profile.class)));

    }
    private void SelectImage()
    {

        // Defining Implicit Intent to mobile gallery
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, "Select Image from here..."),
                PICK_IMAGE_REQUEST);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // checking request code and result code
        // if request code is PICK_IMAGE_REQUEST and
        // resultCode is RESULT_OK
        // then set image in the image view
        if (requestCode == PICK_IMAGE_REQUEST
                && resultCode == RESULT_OK
                && data != null
                && data.getData() != null) {

            // Get the Uri of data
            filePath = data.getData();
            // filePath is already set before decoding. If the bitmap cannot be read, the preview
            // stays unchanged but the picked file is still uploaded on save.
            try {

                // Setting image on image view using Bitmap
                Bitmap bitmap = MediaStore
                        .Images
                        .Media
                        .getBitmap(
                                getContentResolver(),
                                filePath);
                img_profile.setImageBitmap(bitmap);
            }

            catch (IOException e) {
                // Log the exception
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only the first start loads the stored values, so returning from the image picker keeps
        // any unsaved edits.
        if (loaded) {
            return;
        }
        loaded = true;
        // A failed read shows the same toast as a missing profile instead of throwing.
        documentReference.get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().exists()) {
                // Field names must match the keys written in saving_profile. A missing field comes
                // back as null.
                String username = task.getResult().getString("Username");
                String email = task.getResult().getString("Email");
                String firstname = task.getResult().getString("Firstname");
                String lastname = task.getResult().getString("Lastname");


                username_edt.setText(username);
                email_edt.setText(email);
                firstname_edt.setText(firstname);
                lastname_edt.setText(lastname);
            } else {
                Toast.makeText(edit_profile.this, "No profile found", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * The sign-in email is changed first, and only when that succeeds are the four fields written
     * in one transaction. The image upload runs separately, and each success handler opens the
     * profile screen on its own.
     */
    private void saving_profile(){
        String new_username = username_edt.getText().toString();
        String new_email = email_edt.getText().toString();
        String new_firstname = firstname_edt.getText().toString();
        String new_lastname = lastname_edt.getText().toString();

        FirebaseUser mUser = FirebaseAuth.getInstance().getCurrentUser();
        assert mUser != null;
        final String uid = mUser.getUid();
        final DocumentReference Doc_ref = db.collection("userInfo").document(uid);

        mUser.updateEmail(new_email).onSuccessTask(done -> db.runTransaction(transaction ->{

            // update() needs the document to exist. With no document the transaction fails and the
            // "Failed!" toast shows.
            transaction.update(Doc_ref,"Username",new_username);
            transaction.update(Doc_ref,"Email",new_email);
            transaction.update(Doc_ref,"Firstname",new_firstname);
            transaction.update(Doc_ref,"Lastname",new_lastname);

            return null;
        })).addOnSuccessListener(unused -> {
            Toast.makeText(edit_profile.this, "Updated!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(edit_profile.this, user_profile.class);
            startActivity(intent);
        }).addOnFailureListener(e -> Toast.makeText(edit_profile.this, "Failed!", Toast.LENGTH_SHORT).show());

        // The upload starts whatever the transaction's outcome. It is stored at images/<uid>, so a
        // new pick replaces the earlier image at that path.
        if (filePath != null){
            StorageReference ref = storageReference.child("images/"+ uid);

            ref.putFile(filePath)
                    .addOnSuccessListener(
                            taskSnapshot -> {
                                Toast.makeText(edit_profile.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(edit_profile.this, user_profile.class);
                                startActivity(intent);
                            })

                    // If something goes wrong
                    .addOnFailureListener(e -> Toast.makeText(edit_profile.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show());

        }

    }
}
