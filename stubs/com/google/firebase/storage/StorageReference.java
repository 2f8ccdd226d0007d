/*
 * Stand-in for Cloud Storage's StorageReference: a path in the in-memory FirebaseStorage.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainThread;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Joins paths as given, whereas Cloud Storage's child normalizes slashes, so "a/" then "b"
        // gives "a//b" here.
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Reads the file through the app's content resolver and keeps it under this path. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        return MainThread.later(() -> {
            try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new FileNotFoundException(uri.toString());
                }
                storage.files.put(path, in.readAllBytes());
            }
            return new UploadTask.TaskSnapshot();
        });
    }

    /** Fails when no file is kept under this path or it is larger than the limit. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return MainThread.later(() -> {
            byte[] file = storage.files.get(path);
            if (file == null || file.length > maxDownloadSizeBytes) {
                // Both cases fail with FileNotFoundException, where Cloud Storage gives a
                // StorageException.
                throw new FileNotFoundException("No file of at most " + maxDownloadSizeBytes + " bytes at " + path);
            }
            return file;
        });
    }
}
