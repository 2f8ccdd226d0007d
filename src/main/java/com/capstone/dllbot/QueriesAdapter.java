/*
 * Shows one query_box row per QueryResponse, each row displaying its query text. Tapping a row
 * reads the item at the holder's adapter position, writes the query and then the response into the
 * row, and passes the item to the registered OnItemClickListener. The holder's own onClick looks
 * the query up in the Firestore "queries" collection instead, shows the first match's response and
 * reports it through onQueryClicked. The list belongs to the caller, and the adapter keeps only a
 * reference to it.
 */
package com.capstone.dllbot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class QueriesAdapter extends RecyclerView.Adapter<QueriesAdapter.ViewHolder> {

    /**
     * Optional; while null, a tap only changes the row's text.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The caller's list, held by reference, so the caller must notify the adapter after changing
     * it.
     */
    private ArrayList<QueryResponse> mSnapshots;

    // ViewHolder class
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView mQueryView;
        TextView mResponseView;
        QueryResponse mSnapshot;


        public ViewHolder(View itemView) {
            super(itemView);
            mQueryView = itemView.findViewById(R.id.idTVQuery);
            // Both fields use R.id.idTVQuery, so they refer to the same TextView. bindResponse
            // therefore replaces the query text shown in that view.
            mResponseView = itemView.findViewById(R.id.idTVQuery);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is being removed or is not yet laid out, so
                    // there is no item to read.
                    if (position != RecyclerView.NO_POSITION && mSnapshots != null && mSnapshots.size() > 0) {
                        QueryResponse snapshot = mSnapshots.get(position);
                        String query = snapshot.getQuery();
                        String response = snapshot.getResponse();
                        // The row first shows the query and then the response, so the response is
                        // what remains; onBindViewHolder puts the query back when the row is bound
                        // again, for example after scrolling.
                        bind(query);
                        bindResponse(response);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(snapshot);
                        }
                    }
                }
            });

        }

        public void bind(String query){
            mQueryView.setText(query);

        }
        public void bindResponse(String response){
            mResponseView.setText(response);

        }

        @Override
        public void onClick(View v) {
            // get the response based on the query from firebase


            // update the response on the screen
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection("queries")
                    .whereEqualTo("query", mSnapshot.getQuery())
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            if (!queryDocumentSnapshots.isEmpty()) {
                                // Only the first matching document is used; toObject maps its
                                // fields onto QueryResponse.
                                QueryResponse response = queryDocumentSnapshots.getDocuments().get(0).toObject(QueryResponse.class);
                                mResponseView.setText(response.getResponse());
                                if (onItemClickListener != null) {
                                    onItemClickListener.onQueryClicked(response);
                                }
                            }
                        }
                    });

        }
    }

    // Adapter constructor
    public QueriesAdapter(ArrayList<QueryResponse> snapshots) {
        mSnapshots = snapshots;
    }

    // Inflate the layout for each item in the RecyclerView
    @Override
    public QueriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.query_box, parent, false);
        return new QueriesAdapter.ViewHolder(view);
    }

    // Bind data to each item in the RecyclerView
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With a null or empty list nothing is bound and the row keeps whatever text it had.
        if (mSnapshots != null && mSnapshots.size() > 0) {
            QueryResponse snapshot = mSnapshots.get(position);
            holder.bind(snapshot.getQuery());
        }
    }



    // Return the number of items in the RecyclerView
    @Override
    public int getItemCount() {
        // mSnapshots must be non-null here, unlike the guarded reads above.
        return mSnapshots.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    // Interface to handle click events
    public interface OnItemClickListener {
        void onItemClick(QueryResponse item);
        /**
         * onItemClick receives the adapter's own item after a row tap; onQueryClicked receives the
         * object built from the Firestore lookup.
         */
        void onQueryClicked(QueryResponse response);
    }


}
