/*
 * Immutable pair of chat text and a sender tag, set once by the constructor and read through the
 * two getters.
 */
package com.capstone.dllbot;

/**
 * One line of the chat: its text and its sender, "user", "bot" or "faq".
 */
public class MessageModal {
    private String message;
    private String sender;

    public MessageModal(String message, String sender) {
        this.message = message;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }
}
