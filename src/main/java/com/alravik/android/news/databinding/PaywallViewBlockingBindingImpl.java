/*
 * Concrete binding for the blocking paywall layout; it copies the view model's firstParagraphText
 * into the first-paragraph view. Setting the model, either directly or through setVariable with id
 * 15, stores it, raises dirty bit 0x1, notifies property listeners and schedules a rebind.
 * invalidateAll raises bit 0x2 instead. executeBindings takes and clears the flags under the lock,
 * then sets the text if either bit was raised, using null when no model is set.
 */
package com.alravik.android.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;

public class PaywallViewBlockingBindingImpl extends PaywallViewBlockingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only paywall_view is found by id, into slot 2. Slot 1, the paragraph view, is not in
        // this table, so mapBindings locates it through its view tag.
        sViewsWithIds.put(R.id.paywall_view, 2);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public PaywallViewBlockingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the array size: slot 0 for the root, slot 1 for the paragraph and slot 2 for
        // the PaywallView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PaywallViewBlockingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alravik.android.news.features.article.view.ArticleBodyParagraphView) bindings[1]
            , (com.alravik.android.news.features.base.view.PaywallView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tag that was used to find the paragraph view, after its lookup has finished.
        this.paywallFirstParagraph.setTag(null);
        setRootTag(root);
        // Raises the refresh bit, so the first pass writes the paragraph text even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit, kept separate from the model bit 0x1, and both
                // are tested together in executeBindings.
                mDirtyFlags = 0x2L;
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
        // Id 15 is the one variable this binding accepts, and it is routed to the model setter.
        // Any other id leaves the binding unchanged and returns false.
        if (15 == variableId) {
            setPaywallBlockingViewModel((com.alravik.android.news.features.base.view.PaywallViewBlocking.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPaywallBlockingViewModel(@Nullable com.alravik.android.news.features.base.view.PaywallViewBlocking.ViewModel PaywallBlockingViewModel) {
        // Stores the model before raising the bit, so the pass that the bit schedules reads the
        // new value.
        this.mPaywallBlockingViewModel = PaywallBlockingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that property 15 changed.
        notifyPropertyChanged(15);
        // Schedules a binding pass rather than updating the view immediately.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked because the local field count is 0, so nothing here
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the flags and then clears them inside the lock. A setter called while the
            // views are being updated raises fresh bits and schedules another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alravik.android.news.features.base.view.PaywallViewBlocking.ViewModel paywallBlockingViewModel = mPaywallBlockingViewModel;
        android.text.Spannable paywallBlockingViewModelFirstParagraphText = null;
        // With a null model the text becomes null rather than throwing a NullPointerException.
        boolean paywallBlockingViewModelNull = (paywallBlockingViewModel) == null;
        // Mask 0x3 covers both bits. Right after construction the flags are 0x2, and 0x2 & 0x3 =
        // 2, so the text is written; after setPaywallBlockingViewModel they hold at least 0x1,
        // which also matches.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                paywallBlockingViewModelFirstParagraphText = ((paywallBlockingViewModelNull) ? (null) : (paywallBlockingViewModel.firstParagraphText));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Applies the text, or null when there is no model, to the paragraph view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallFirstParagraph, paywallBlockingViewModelFirstParagraphText);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): paywallBlockingViewModel
        flag mapping end*/
}
