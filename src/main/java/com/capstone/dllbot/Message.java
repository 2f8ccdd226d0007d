/*
 * Carries one chat message for MessageAdapter: its text, display timestamp, sender's username and
 * sender id. The empty constructor lets the Realtime Database build it from a stored child.
 */
package com.capstone.dllbot;

/**
 * A message of the chat with the admin, as Messaging_screen writes it under
 * messages/<uid>_admin/convo in the Realtime Database.
 */
public class Message {
    private String message;
    private String timestamp;
    private long time;
    private String username;
    private String senderId;
    private String receiverId;

    // needed to read a message with DataSnapshot.getValue(Message.class)
    public Message() {
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUsername() {
        return username;
    }

    public String getSenderId() {
        return senderId;
    }
}
