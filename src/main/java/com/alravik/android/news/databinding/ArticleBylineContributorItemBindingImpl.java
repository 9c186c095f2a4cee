/*
 * Concrete binding for the contributor item layout, which declares no bound variables or
 * expressions. The constructor gathers the root and ten views that have ids into an array, hands
 * them to the parent's final fields, and schedules a first binding pass. Because nothing is bound,
 * that pass only clears the dirty flags.
 */
package com.alravik.android.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.news.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public class ArticleBylineContributorItemBindingImpl extends ArticleBylineContributorItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 holds the root
        // ConstraintLayout, so ten ids fill slots 1 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.article_contributor_profile_image, 1);
        sViewsWithIds.put(R.id.article_contributor_name, 2);
        sViewsWithIds.put(R.id.article_contributor_job_title, 3);
        sViewsWithIds.put(R.id.article_contributors_social_networks, 4);
        sViewsWithIds.put(R.id.article_share_fb, 5);
        sViewsWithIds.put(R.id.article_share_ig, 6);
        sViewsWithIds.put(R.id.article_share_x, 7);
        sViewsWithIds.put(R.id.article_share_email, 8);
        sViewsWithIds.put(R.id.barrier_header, 9);
        sViewsWithIds.put(R.id.article_contributor_byline, 10);
    }

    public ArticleBylineContributorItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size, slots 0 to 10 as numbered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ArticleBylineContributorItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialTextView) bindings[10]
            , (MaterialTextView) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (MaterialTextView) bindings[2]
            , (FlexGlideImageView) bindings[1]
            , (LinearLayout) bindings[4]
            , (ShapeableImageView) bindings[8]
            , (ShapeableImageView) bindings[5]
            , (ShapeableImageView) bindings[6]
            , (ShapeableImageView) bindings[7]
            , (Barrier) bindings[9]
            );
        // Clears the root's tag so it keeps no layout tag value; setRootTag then links the root
        // view to this binding.
        this.articleContributorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses; any non-zero value makes
                // hasPendingBindings report true until executeBindings runs.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, since the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all that marks the scheduled pass as done.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so a binding is pending from the start; the constructor's
     * invalidateAll then replaces it with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
