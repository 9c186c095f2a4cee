/*
 * Feeds the list of followed publication codes held in PublicationsViewModel into a RecyclerView,
 * one checked row per code, and turns user actions back into model changes. onBindViewHolder looks
 * up each code as a LocalProperty through LocalPropertiesConfiguration to show its name.
 * Unchecking a row's box removes that code from the model, and drags reported through onMoveItem
 * reorder it. The adapter never notifies RecyclerView itself: the model calls its listeners, such
 * as MyPublicationsView, and they issue the notify calls.
 */
package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;

public class MyPublicationsAdapter extends RecyclerView.Adapter implements MyPublicationsView.ItemTouchHelperAdapter {

    /**
     * Shared with the hosting view; row count and order are read straight from it on every call.
     */
    private PublicationsViewModel model;

    public MyPublicationsAdapter(PublicationsViewModel model) {
        this.model = model;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_publications_item, parent, false);

        return new MyPublicationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Context context = holder.itemView.getContext().getApplicationContext();

        LocalPropertiesConfiguration localPropertiesConfig = LocalPropertiesConfiguration.getLocalPropsConfig(context);

        String localPropertyCode = model.getPropertyCodeAtIndex(position);
        // If the code has no matching local property, the row keeps whatever text, check state and
        // listener it held from an earlier bind.
        LocalProperty localProperty = localPropertiesConfig.getLocalPropertyByAppId(localPropertyCode);

        if (localProperty != null) {
            MyPublicationViewHolder pubHolder = (MyPublicationViewHolder) holder;
            pubHolder.textView.setText(localProperty.getPublicationName());
            // Checking before attaching the new listener means any listener left from a recycled
            // row only sees a change to true, which it ignores.
            pubHolder.checkBox.setChecked(true);
            // Each bind attaches a new listener tied to this row's code, replacing the one from
            // the holder's earlier use.
            pubHolder.checkBox.setOnCheckedChangeListener(new MyPublicationCheckedChangedListener(model.getPropertyCodeAtIndex(position)));
        }
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Moves by code rather than by index, and the model finds the code's current index itself.
        // For example, with codes [a,b,c], moving from 0 to 2 gives [b,c,a].
        String fromDropZoneId = model.getPropertyCodeAtIndex(fromPosition);
        model.moveIdToIndex(fromDropZoneId, toPosition);
    }

    /**
     * Holds the name label and check box, looked up once per inflated my_publications_item row.
     */
    private static class MyPublicationViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public AppCompatCheckBox checkBox;

        public MyPublicationViewHolder (View view) {
            super(view);
            this.textView = (TextView)view.findViewById(R.id.publications_item_name);
            this.checkBox = (AppCompatCheckBox)view.findViewById(R.id.publications_name_check_box);
        }
    }

        private class MyPublicationCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {

            private String localPropertyCode;

            public MyPublicationCheckedChangedListener(String localPropertyCode) {
                this.localPropertyCode = localPropertyCode;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to unchecked acts; a change to checked, such as the one made in
                // onBindViewHolder, is ignored.
                if (isChecked == false) {
                    // The name for the analytics event is looked up from the configuration while
                    // the code is still in the model, so tracking happens before removal.
                    LocalProperty localProperty = LocalPropertiesConfiguration.getLocalPropsConfig(buttonView.getContext()).getLocalPropertyByAppId(localPropertyCode);
                    AnalyticsUtility.trackLocalPublicationRemoved(buttonView.getContext(), localProperty.getPublicationName());
                    // The model then passes the removed index to its listeners, and
                    // MyPublicationsView turns that into notifyItemRemoved and saves the new list.
                    MyPublicationsAdapter.this.model.removePropertyCode(localPropertyCode);
                }
            }
        }


}
