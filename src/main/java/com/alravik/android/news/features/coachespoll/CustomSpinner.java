/*
 * Spinner that mirrors its current position into a FeatureHeaderSpinnerAdapter. Every selection
 * path, including clicks from a dialog through onClick, ends in the two-argument setSelection,
 * which records the position in selectedPosition and passes it to the adapter before the spinner
 * itself changes. setAdapter sends the stored position again, so a newly attached adapter starts
 * in step with the spinner.
 */
package com.alravik.android.news.features.coachespoll;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.alravik.android.news.features.base.FeatureHeaderSpinnerAdapter;

/**
 * Spinner that keeps its {@link FeatureHeaderSpinnerAdapter} informed of the selected position.
 */
@SuppressWarnings("WeakerAccess")
public class CustomSpinner extends AppCompatSpinner implements DialogInterface.OnClickListener {
    /**
     * Last position passed to setSelection; it stays 0 until one is set, so an adapter attached
     * before any selection is told position 0.
     */
    public int selectedPosition;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // set the selection and dismiss the dialog, setSelection gets modified below.
        setSelection(which);
        dialog.dismiss();
    }

    @Override
    public void setSelection(int position) {
        // Without an animate flag, the selection change is animated.
        setSelection(position, true);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        selectedPosition = position;
        // Any adapter set on this spinner must be a FeatureHeaderSpinnerAdapter, or this cast
        // throws ClassCastException.
        if (getAdapter() != null) {
            ((FeatureHeaderSpinnerAdapter) getAdapter()).setSelected(selectedPosition);
        }
        super.setSelection(position, animate);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        ((FeatureHeaderSpinnerAdapter) getAdapter()).setSelected(selectedPosition);
    }
}
