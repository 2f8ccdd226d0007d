package com.capstone.dllbot;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter for the chat list. The sender string of each MessageModal picks the row layout: "user"
 * is type 0, "bot" is type 1 and "faq" is type 2.
 */
public class MessageRVAdapter extends RecyclerView.Adapter {

    // creating variables for our ArrayList, recycler view and text to speech
    private ArrayList<MessageModal> messageModalArrayList;
    private RecyclerView recyclerView;
    public TextToSpeech tts;

    // creating a constructor class.
    public MessageRVAdapter(ArrayList<MessageModal> messageModalArrayList, Context context) {
        this.messageModalArrayList = messageModalArrayList;
        // The context must be a Chatscreen, or the cast throws ClassCastException. The
        // RecyclerView and the TextToSpeech come from that activity, so its layout must be set
        // before this runs, or findViewById returns null.
        this.recyclerView = ((Chatscreen) context).findViewById(R.id.idRVChats);
        this.tts = ((Chatscreen) context).tts;
    }

    // leaves every field unset
    public MessageRVAdapter(ArrayList<MessageModal> messageModalArrayList) {
    }

    /**
     * The type codes here must match the ones returned by getItemViewType. Any other type skips
     * every case and reaches the final return.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // this method is use to inflate the layout of the item of chat recycler view.// inside switch case we are inflating different layouts for different view type.
        switch (viewType) {

            // below line of code is to check for user layout.
            case 0:
                // on below line we are inflating user message layout.
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.user_msg, parent, false);
                if (view != null) {
                    // view is not null, use it
                    // on below line we are returning a new UserViewHolder on below line.
                    return new UserViewHolder(view);
                } else {
                    // view is null
                    throw new AssertionError();
                }



            // below line of code is to check for bot layout.
            case 1:
                // on below line we are inflating bot message layout.
                LayoutInflater inflater2 = LayoutInflater.from(parent.getContext());
                View view1 = inflater2.inflate(R.layout.bot_msg, parent, false);
                if (view1 != null) {
                    // view is not null, use it
                    // on below line we are returning a new BotViewHolder on below line.
                    return new BotViewHolder(view1);
                } else {
                    // view is null
                    throw new AssertionError();
                }

            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_msg, parent, false);
                return new FAQViewHolder(view2);


        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {



        // inside the on bind view holder method we are
        // checking the sender of the message, and
        // based on that we are setting text.
        if(messageModalArrayList == null){
            throw new AssertionError();
        }
        // The position indexes the list directly, so the list must not change between getItemCount
        // and this call unless the adapter is notified.
        MessageModal modal = messageModalArrayList.get(position);
        Objects.requireNonNull(modal);
        // A null sender throws NullPointerException here. Each cast below relies on
        // getItemViewType having mapped the same sender to the matching holder type.
        switch (Objects.requireNonNull(modal.getSender())) {
            case "user":
                if(((UserViewHolder) holder).userTV != null){
                    ((UserViewHolder) holder).userTV.setText(modal.getMessage());
                }else {
                    throw new AssertionError();
                }
                break;
            // Bot text is parsed as HTML. LinkMovementMethod makes the links in it respond to
            // taps.
            case "bot":
                ((BotViewHolder) holder).botTV.setText(Html.fromHtml(modal.getMessage()));
                ((BotViewHolder) holder).botTV.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case "faq": {
                ((FAQViewHolder) holder).faqTV.setText(modal.getMessage());
                String html = modal.getMessage();
                // The tags are stripped so the lookup uses plain text. For example, "<b>Opening
                // hours?</b>" becomes "Opening hours?". The result must equal a stored "query"
                // field exactly.
                String query = html.replaceAll("\\<.*?>", "");
                ((FAQViewHolder) holder).faqTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply is added to the same list this adapter shows. The whole list
                        // is then refreshed, the reply is spoken and the list scrolls.
                        getResponseForQuery(query, new QueryCallback() {
                            @Override
                            public void onResponse(String response) {
                                MessageModal responseMessage = new MessageModal(response, "bot");
                                messageModalArrayList.add(responseMessage);
                                notifyDataSetChanged();

                                // add tts functionality
                                tts.speak(response, TextToSpeech.QUEUE_FLUSH, null, null);
                                recyclerView.smoothScrollToPosition(Objects.requireNonNull(recyclerView.getAdapter()).getItemCount());
                            }
                        });

                    }
                });
                break;
            }
        }
    }



    /**
     * Reads the whole "queries" collection and scans it on the device. The first document whose
     * "query" equals the text exactly supplies the reply. If the task fails or nothing matches,
     * the fixed apology is sent instead. The callback runs exactly once per call.
     */
    private void getResponseForQuery(String query, QueryCallback callback) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        CollectionReference queriesRef = db.collection("queries");
        queriesRef.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                    if (document.getString("query").equals(query)) {
                        String response = document.getString("response");
                        callback.onResponse(response);
                        return;
                    }
                }
            }
            String response = "Sorry, I couldn't find a response for that query.";
            callback.onResponse(response);

        });
    }

    interface QueryCallback {
        void onResponse(String response);
    }

    @Override
    public int getItemCount() {
        // this method returns
        // size of our array list.
        if(messageModalArrayList!=null){
            return messageModalArrayList.size();
        }else return 0;

    }

    /**
     * Any sender other than the three known strings maps to -1.
     */
    @Override
    public int getItemViewType(int position) {
        // this method is use for
        // the check view type and
        // we are passing our positon.
        switch (messageModalArrayList.get(position).getSender()) {
            case "user":

                // below line is use to return
                // our current item with current position.
                return 0;

            case "bot":

                return 1;

            case "faq":
                return 2;
        }
        return -1;
    }

    // view holder inside this class.
    public static class UserViewHolder extends RecyclerView.ViewHolder {

        // creating variable for our text view..
        TextView userTV;

        public UserViewHolder(View itemView) {
            super(itemView);
            // on below line we are initializing our text views.
            userTV = itemView.findViewById(R.id.idTVQuery);
        }
    }

    // view holder class for our bot
    // layout created on below line.
    public static class BotViewHolder extends RecyclerView.ViewHolder {

        // creating variable
        // for our text view
        TextView botTV;

        public BotViewHolder(View itemView) {
            super(itemView);

            // on below line we are initializing our text views.
            botTV = itemView.findViewById(R.id.idTVBot);
            // Plain web URLs in bot text become links even when the HTML has no anchor tags.
            botTV.setAutoLinkMask(Linkify.WEB_URLS);
            botTV.setLinksClickable(true);
        }
    }

    public static class FAQViewHolder extends RecyclerView.ViewHolder {
        // creating variable for our text view..
        TextView faqTV;
        TextView faq_hint;

        public FAQViewHolder(View itemView) {
            super(itemView);
            // on below line we are initializing our text views.
            faqTV = itemView.findViewById(R.id.idfaqTV);
            faq_hint = itemView.findViewById(R.id.click);
        }

    }
}
