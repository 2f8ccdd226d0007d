/*
 * Binds a list of announcements to RecyclerView rows inflated from announcement_list, one row per
 * list entry. Each row's ViewHolder finds its title and message text views once, and
 * onBindViewHolder writes the entry at that position into them.
 */
package com.capstone.dllbot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows each announcement's title and message. The list is the home screen's own, changed in place
 * by its snapshot listener.
 */
public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolder> {
    private final Context context;
    private final List<Announcement> announcementList;

    public AnnouncementAdapter(Context context, List<Announcement> announcementList) {
        this.context = context;
        // Kept by reference, not copied, so changes the owner makes to the list show only after it
        // notifies this adapter.
        this.announcementList = announcementList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: the parent supplies the layout parameters, and
        // RecyclerView adds the row itself later.
        View view = LayoutInflater.from(context).inflate(R.layout.announcement_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Announcement announcement = announcementList.get(position);
        holder.title.setText(announcement.getTitle());
        holder.message.setText(announcement.getMessage());
    }

    @Override
    public int getItemCount() {
        return announcementList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView message;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once here, so binding a recycled row only has to set text.
            title = itemView.findViewById(R.id.title);
            message = itemView.findViewById(R.id.message);
        }
    }
}
