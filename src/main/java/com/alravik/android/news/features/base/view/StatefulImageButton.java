package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.Arrays;

/**
 * Image button that has different drawable states.
 */
@SuppressWarnings({"WeakerAccess", "unused", "MismatchedQueryAndUpdateOfCollection"})
public class StatefulImageButton extends AppCompatImageButton implements View.OnClickListener {

    //region Fields

    protected int mStateIndex = 0;

    protected OnStateChangeListener mListener = null;

    // Its length sets how many states there are; the background array is optional and may be
    // shorter.
    protected int[] mStateImageResources;

    protected int[] mStateBackgroundResources;

    //endregion

    //region Constructors

    public StatefulImageButton(Context context) {
        super(context);
        init();
    }

    public StatefulImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatefulImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //endregion

    //region Initialization

    private void init() {
        setOnClickListener(this);
    }

    //endregion

    //region Public Methods
    @SuppressWarnings("ConstantConditions")
    public void setStateChangeListener(OnStateChangeListener listener) {
        this.mListener = listener;
    }

    public void setStateImageResources(int... resources) {
        // Copied so that later changes to the caller's array don't change the states.
        this.mStateImageResources = Arrays.copyOf(resources, resources.length);
        // The index is not reset, so a shorter new array leaves it out of range until the next
        // click.
        updateState();
    }

    /**
     * Listens for clicks, applies state, and notifies listeners.
     */
    @Override
    public void onClick(View v) {
        // Don't do anything if images aren't set or have no items.
        if (this.mStateImageResources == null || this.mStateImageResources.length == 0) {
            return;
        }

        // With three images, clicks move the index 0 to 1 to 2 to 0.
        this.mStateIndex++;
        if (this.mStateIndex >= this.mStateImageResources.length) {
            this.mStateIndex = 0;
        }
        this.updateState();

        // Notify the listener that we changed state.
        if (this.mListener != null) {
            // Called after the new image is applied, passing the new index.
            this.mListener.onStateChanged(this, this.mStateIndex);
        }
    }


    /**
     * Update the state, setting image and background to match current state.
     */
    public void updateState() {
        // Each resource is applied only if its array has an entry for the index, so missing
        // entries keep the old image or background.
        if (this.mStateImageResources != null && this.mStateIndex < this.mStateImageResources.length) {
            this.setImageResource(this.mStateImageResources[this.mStateIndex]);
        }

        if (this.mStateBackgroundResources != null && this.mStateIndex < this.mStateBackgroundResources.length) {
            this.setBackgroundResource(this.mStateBackgroundResources[this.mStateIndex]);
        }
    }

    //endregion

    //region Custom Listener Interface

    /**
     * Interface declaration for listener to update data after changing state.
     */
    public interface OnStateChangeListener {
        void onStateChanged(StatefulImageButton view, int newState);
    }

    //endregion

}
