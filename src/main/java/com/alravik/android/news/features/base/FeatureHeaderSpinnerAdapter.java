/*
 * Feeds strings to a spinner through the platform's simple item and drop-down rows, and remembers
 * one selected position. setSelected stores the position and refreshes the rows, and
 * getDropDownView then marks the row at that position.
 */
package com.alravik.android.news.features.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter for feature headers; it knows the selected position so the drop-down can mark
 * the selected row.
 */
public class FeatureHeaderSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * -1 matches no row, since positions start at 0, so no row is marked until setSelected is
     * called.
     */
    private int selectedPosition = -1;

    public FeatureHeaderSpinnerAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void setSelected(int position) {
        selectedPosition = position;
        // Refreshing makes an open drop-down rebuild its rows with the new mark.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selectedPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // A row that is not a TextView is returned unmarked.
        if (view instanceof TextView) {
            ((TextView) view).setSelected(position == selectedPosition);
        }
        return view;
    }
}
