/*
 * Shows a conversation in a RecyclerView with two row layouts. getItemViewType decides for each
 * position whether the signed-in user sent that message, and onCreateViewHolder picks the matching
 * layout from that type. onBindViewHolder then fills the same three text views in either layout.
 */
package com.capstone.dllbot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

/**
 * Shows the signed-in user's own messages in message_user and the admin's replies in message_admin.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * Row types returned by getItemViewType and handed back to onCreateViewHolder; RecyclerView
     * reuses a row only for another position of the same type.
     */
    private static final int USER = 0;
    private static final int ADMIN = 1;

    private final List<Message> messages;
    private final Context context;

    public MessageAdapter(List<Message> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The message's sender id is compared with this uid; a different or null sender id falls
        // to ADMIN, since equals returns false for it.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return uid.equals(messages.get(position).getSenderId()) ? USER : ADMIN;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == USER ? R.layout.message_user : R.layout.message_admin;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Message message = messages.get(position);
        holder.text.setText(message.getMessage());
        holder.timestamp.setText(message.getTimestamp());
        holder.username.setText(message.getUsername());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView timestamp;
        TextView username;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both layouts must define these three ids, because one ViewHolder class serves both
            // row types.
            text = itemView.findViewById(R.id.message_text);
            timestamp = itemView.findViewById(R.id.message_timestamp);
            username = itemView.findViewById(R.id.message_username);
        }
    }
}
