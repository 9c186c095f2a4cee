/*
 * Implements the footer-row binding. setFooter and setListener store their input, set a dirty bit
 * and request a rebind. executeBindings later writes the footer caption into footerText and sets
 * the listener as its click handler. Bit 0x1 stands for the listener, 0x2 for the footer and 0x4
 * for the full refresh from invalidateAll, so each view is touched only when one of its inputs
 * changed. No observable fields are watched, so onFieldChange returns false.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentUserGupTopicPrefsListFooterItemBindingImpl extends FragmentUserGupTopicPrefsListFooterItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentUserGupTopicPrefsListFooterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the FrameLayout root and index 1 is footerText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentUserGupTopicPrefsListFooterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields.
        super(bindingComponent, root, 0
            , (com.alravik.android.common.ui.view.UnderlineTagTextView) bindings[1]
            );
        this.footerText.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks 0x6 and 0x5, so the next pass sets both the caption and
                // the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 13 selects the listener and 6 the footer, the same ids their setters notify; any
        // other id returns false.
        if (13 == variableId) {
            setListener((com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.FooterHolder.FooterListener) variable);
        }
        else if (6 == variableId) {
            setFooter((com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.FooterItemType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.FooterHolder.FooterListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setFooter(@Nullable com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.FooterItemType Footer) {
        this.mFooter = Footer;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags out under the lock keeps a bit that a concurrent setter sets for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.FooterHolder.FooterListener listener = mListener;
        com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.FooterItemType footer = mFooter;
        android.text.SpannableStringBuilder footerCaption = null;

        if ((dirtyFlags & 0x6L) != 0) {


            // A null footer leaves the caption null, and that null is still passed to setText.
            if (footer != null) {
                // read footer.caption
                footerCaption = footer.getCaption();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, footerCaption);
        }
        // Example: after only setFooter, the flags are 0x2, which matches 0x6 but not 0x5, so the
        // text changes and the click listener is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            // FooterListener is handed to setOnClickListener, so it is a View.OnClickListener; a
            // null listener is passed through as well.
            this.footerText.setOnClickListener(listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
