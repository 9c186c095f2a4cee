/*
 * Turns a set of local properties into one flat list of state header rows, each followed by its
 * publication rows, with national publications first. `statesAndNames` holds the text for each
 * row, and `positionToIdMap` holds the property id at the same position, or the `STATE_ID`
 * sentinel for headers. The row type and divider placement are both derived from that map. Each
 * publication row's checkbox mirrors membership in the shared `PublicationsViewModel`. A click
 * toggles the checkbox, subject to the model's capacity, and forwards the row's app id to the
 * registered `PublicationClickListener`.
 */
package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.news.R;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddPublicationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This sentinel marks header rows in `positionToIdMap`. It relies on no real property id being
     * `Integer.MIN_VALUE`.
     */
    private static final int STATE_ID = Integer.MIN_VALUE;
    private static final int ITEM_VIEW_TYPE_STATE = 1;
    private static final int ITEM_VIEW_TYPE_NAME = 2;

    /**
     * These two are parallel: index i holds both the display text and the id or sentinel for row
     * i, so their sizes always match.
     */
    private List<String> statesAndNames;
    private Map<Integer, Integer> positionToIdMap;
    private PublicationsViewModel model;
    private PublicationClickListener publicationClickListener;

    public interface PublicationClickListener {
        void onPublicationClicked(String id);
    }

    /**
     * Rows are built immediately. Clicks are forwarded only after `setPublicationClickListener`
     * has been called.
     */
    public AddPublicationsAdapter(Context context, Set<LocalProperty> localProperties, PublicationsViewModel model) {
        processData(localProperties);
        this.model = model;
    }

    /**
     * Returns true for the last publication row before a new header. Example rows [H0, A1, B2, H3,
     * C4]: position 2 is not a header, 2 < 4, and row 3 is a header, so the result is true.
     * Position 4 fails the size check, so no divider follows the final row.
     */
    public boolean isDividerEligible(int position) {
        Integer neighborId = positionToIdMap.get(position);
        Integer followingId = positionToIdMap.get(position + 1);
        return ((neighborId == null || neighborId != STATE_ID )&&
                position<positionToIdMap.size()-1 &&
                (followingId!=null && (followingId == STATE_ID )));
    }

    public void setPublicationClickListener(PublicationClickListener publicationClickListener) {
        this.publicationClickListener = publicationClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == ITEM_VIEW_TYPE_STATE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.publications_state_item, parent, false);
            vh = new PublicationStateViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_NAME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.publications_name_item, parent, false);
            // Each name holder gets its own listener. That listener is rebound to the current
            // row's app id and checkbox on every bind.
            vh = new PublicationNameViewHolder(view, new OnPublicationClickListener(model));
        } else {
            // This is a weird state just in case
            View view = new View(parent.getContext());
            vh = new CollapseViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        if (viewType == ITEM_VIEW_TYPE_NAME) {
            PublicationNameViewHolder nameViewHolder = (PublicationNameViewHolder) holder;
            nameViewHolder.textView.setText(statesAndNames.get(position));

            // Name rows always have a map entry by construction. The numeric id is resolved to the
            // app id, which is the key the model and the click listener use.
            int id = positionToIdMap.get(position);
            LocalPropertiesConfiguration localPropsConfig = LocalPropertiesConfiguration.getLocalPropsConfig(holder.itemView.getContext());
            String appId = localPropsConfig.getLocalPropertyById(id).getAppId();
            nameViewHolder.onPublicationClickListener.updatePositionId(appId);
            nameViewHolder.onPublicationClickListener.setCheckBox(nameViewHolder.checkBox);
            // The check state is re-read from the model on each bind, so a recycled holder never
            // keeps a previous row's check.
            nameViewHolder.checkBox.setChecked(model.containsId(appId));
            nameViewHolder.checkBox.setContentDescription(statesAndNames.get(position));

        } else if (viewType == ITEM_VIEW_TYPE_STATE) {
            PublicationStateViewHolder stateViewHolder = (PublicationStateViewHolder) holder;
            stateViewHolder.textView.setText(statesAndNames.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return statesAndNames.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position without an entry falls back to a publication row.
        Integer id = positionToIdMap.get(position);
        if (id != null && id == STATE_ID) {
            return ITEM_VIEW_TYPE_STATE;
        }

        return ITEM_VIEW_TYPE_NAME;
    }

    /**
     * This replaces both lists. The caller must notify the adapter afterwards, as
     * `AddPublicationsView.setAdapter` does.
     */
    public void setData(Set<LocalProperty> mLocalProperties) {
        processData(mLocalProperties);
    }

    private void processData(Set<LocalProperty> mLocalProperties) {
        //Let's sort the localproperties by states
        List<LocalProperty> nationalLocPropList = new ArrayList<>();
        List<LocalProperty> statesLocPropList = new ArrayList<>();
        for (LocalProperty localProperty : mLocalProperties) {
            // States equal to "National", ignoring case, are placed first. `getState` must be
            // non-null.
            if (localProperty.getState().equalsIgnoreCase("National")) {
                nationalLocPropList.add(localProperty);
            } else {
                statesLocPropList.add(localProperty);
            }
        }

        // Sort National and State Publications
        Collections.sort(statesLocPropList, new LocalProperty.LocalPropertyComparator());
        // Each group is sorted separately with the same comparator, so national entries never
        // interleave with state entries.
        Collections.sort(nationalLocPropList, new LocalProperty.LocalPropertyComparator());
        // National publications are placed first.
        statesLocPropList.addAll(0, nationalLocPropList);

        // Let's group by State and Publications. STATE is associated with STATE_ID
        statesAndNames = new ArrayList<>();
        positionToIdMap = new HashMap<>();
        // A header is emitted whenever the state differs from the previous row's, so grouping
        // depends on equal states being adjacent after sorting. Example: national P1, P2, then
        // state Q1 produces rows [national name, P1, P2, state name, Q1] with map {0: STATE_ID, 1:
        // P1 id, 2: P2 id, 3: STATE_ID, 4: Q1 id}.
        String lastState = "";
        for (LocalProperty localProperty : statesLocPropList) {
            if (!localProperty.getState().equals(lastState)) {
                lastState = localProperty.getState();
                // Grouping compares `getState`, but the header shows `getStateFullName`.
                statesAndNames.add(localProperty.getStateFullName());
                positionToIdMap.put(statesAndNames.size() - 1, STATE_ID);
            }
            statesAndNames.add(localProperty.getPublicationName());
            positionToIdMap.put(statesAndNames.size() - 1, localProperty.getId());
        }
    }

    private static class PublicationStateViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public PublicationStateViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.publications_item_name);
        }
    }

    /**
     * Dummy viewholder in weird state
     */
    private static class CollapseViewHolder extends RecyclerView.ViewHolder {
        public CollapseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class PublicationNameViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private AppCompatCheckBox checkBox;
        private OnPublicationClickListener onPublicationClickListener;

        public PublicationNameViewHolder(View itemView, OnPublicationClickListener onPublicationClickListener) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.publications_item_name);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.publications_name_check_box);
            this.onPublicationClickListener = onPublicationClickListener;
            // The whole row is clickable, not just the checkbox.
            itemView.setOnClickListener(onPublicationClickListener);
        }
    }

    /**
     * This is an inner class so it can reach the adapter's `publicationClickListener` field.
     */
    private class OnPublicationClickListener implements View.OnClickListener {

        private String publicationCode;
        private AppCompatCheckBox checkBox;
        private PublicationsViewModel model;

        public OnPublicationClickListener(PublicationsViewModel model) {
            this.model = model;
        }

        /**
         * The id of position of adapter if it is an item must be updated if value change
         */
        public void updatePositionId(String id) {
            this.publicationCode = id;
        }

        public void setCheckBox(AppCompatCheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // Until a `PublicationClickListener` is set, a click does nothing, not even toggling
            // the checkbox.
            if (publicationClickListener != null) {

                if (checkBox != null) {
                    // Unchecking is always allowed. Checking happens only when the model still has
                    // room. The checkbox changes before the model is updated by the listener.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        boolean canAddSelectedProperties = model.canAddSelectedProperties();
                        if (canAddSelectedProperties){
                            checkBox.setChecked(true);
                        }
                    }
                }
                // The click is forwarded even when the check was refused. The receiver decides
                // independently; `AddPublicationsView` asks the model again through
                // `addPropertyId`.
                publicationClickListener.onPublicationClicked(publicationCode);
            }
        }
    }
}
