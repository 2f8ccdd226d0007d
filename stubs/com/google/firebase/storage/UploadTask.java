/*
 * Stand-in for Cloud Storage's UploadTask; only its snapshot type is kept, since putFile's task is
 * play-services-tasks' own Task here.
 */
package com.google.firebase.storage;

public final class UploadTask {
    private UploadTask() {}

    public static final class TaskSnapshot {
        TaskSnapshot() {}
    }
}
