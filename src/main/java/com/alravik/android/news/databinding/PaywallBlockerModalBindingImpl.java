/*
 * Concrete binding for the paywall blocker modal. It finds the root FrameLayout and the sixteen
 * views that have ids in one walk of the tree, hands them to the base constructor, and afterwards
 * keeps only dirty-flag bookkeeping. No bound variables or observable fields are wired here, so a
 * binding pass changes no views and only clears the flag.
 */
package com.alravik.android.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;

public class PaywallBlockerModalBindingImpl extends PaywallBlockerModalBinding {

    /**
     * Null because the layout has no included layouts that need bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to the slot in the bindings array where mapBindings puts the view
        // carrying that id. Slot 0 is kept for the root, so the slots run from 1 to 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 1);
        sViewsWithIds.put(R.id.video_container, 2);
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.header_text, 4);
        sViewsWithIds.put(R.id.header_time, 5);
        sViewsWithIds.put(R.id.close, 6);
        sViewsWithIds.put(R.id.player_view, 7);
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.subscribe_text, 9);
        sViewsWithIds.put(R.id.subscribe_button, 10);
        sViewsWithIds.put(R.id.paywall_blocker, 11);
        sViewsWithIds.put(R.id.not_ready_text_top, 12);
        sViewsWithIds.put(R.id.paywall_view_ad_top, 13);
        sViewsWithIds.put(R.id.paywall_view, 14);
        sViewsWithIds.put(R.id.not_ready_text, 15);
        sViewsWithIds.put(R.id.paywall_view_ad, 16);
    }
    @NonNull
    private final FrameLayout mboundView0;

    /**
     * The 17 is the array size: slot 0 for the root plus slots 1 to 16 from sViewsWithIds.
     */
    public PaywallBlockerModalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private PaywallBlockerModalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Each cast must match the class the layout
        // declares for that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (com.alravik.android.news.features.base.view.MaxWidthLinearLayout) bindings[11]
            , (com.alravik.android.news.features.base.view.PaywallView) bindings[14]
            , (com.alravik.android.news.features.onboarding.RippleButton) bindings[16]
            , (com.alravik.android.news.features.onboarding.RippleButton) bindings[13]
            , (androidx.media3.ui.PlayerView) bindings[7]
            , (com.alravik.android.news.features.onboarding.RippleButton) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's lookup tag. setRootTag then stores this binding on the root, which is
        // how bind later finds it again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so a first binding pass gets scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1 is the only bit this class ever uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings first clears the flags.
     */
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields tracked, no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, because there are no expressions to apply to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
