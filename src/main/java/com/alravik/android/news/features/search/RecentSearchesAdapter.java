/*
 * Shows the list in reverse order by giving every position its own view type. getItemViewType
 * turns the position into a reversed index, and onCreateViewHolder reads the string at that index
 * and sets it once. onBindViewHolder does nothing, so a row's text is fixed when its holder is
 * created. A tap sends the row's text to the listener.
 */
package com.alravik.android.news.features.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.news.R;

import java.util.List;

public class RecentSearchesAdapter extends RecyclerView.Adapter {
    List<String> recentSearches;
    onItemCLickListener listener;

    public RecentSearchesAdapter(List<String> list) {
        recentSearches = list;

    }

    @Override
    public int getItemCount() {
        return recentSearches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 0 gets type 2 and position 2 gets type 0.
        return recentSearches.size() - (position + 1);

    }

    public void setClickListener(onItemCLickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_recent_searches, parent, false);
        TextViewHolder textViewHolder = new TextViewHolder(view);
        textViewHolder.searchItem.setText(recentSearches.get(pos));
        return textViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

    }


    private class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView searchItem;

        public TextViewHolder(View itemView) {
            super(itemView);
            searchItem = (TextView) itemView.findViewById(R.id.recent_searches_item);
            searchItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the text the row shows, so it matches what the user tapped.
            if (listener != null) {
                listener.onClick(((TextView) v).getText().toString());
            }
        }
    }

    public interface onItemCLickListener {
        public void onClick(String query);
    }
}
