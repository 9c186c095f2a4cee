/*
 * Binds the followable-topic list screen: a coordinator layout holding an app bar, a collapsing
 * toolbar, an expandable list, a dismiss button and an included create-account bottom sheet.
 * Clicks on the dismiss button come back through callback id 1 to _internalCallbackOnClick, which
 * calls onDismiss on whatever listener is stored at that moment. A long bit set tracks pending
 * work: bit 0x1 for a bottom-sheet change, 0x2 for a new listener and 0x4 for a full invalidation.
 * executeBindings takes and clears those bits under the object lock before it touches any view.
 * The included binding is invalidated, checked for pending work and executed together with this
 * one.
 */
package com.alravik.android.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.generated.callback.OnClickListener;

public class FragmentFollowableTopicListBindingImpl extends FragmentFollowableTopicListBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The six slots match the six views passed to mapBindings; the include sits under slot 0
        // (the root) and its binding is stored in slot 2, which the constructor casts to
        // CreateAccountCtaBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"create_account_cta"},
            new int[] {2},
            new int[] {R.layout.create_account_cta});
        // These views are found by their resource id rather than by a layout tag; their values 3,
        // 4 and 5 are the slots the constructor reads for the app bar, the collapsing layout and
        // the list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_article_app_bar_layout, 3);
        sViewsWithIds.put(R.id.article_pager_collapsing_layout, 4);
        sViewsWithIds.put(R.id.elv_followable_topics_list, 5);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final android.widget.ImageButton dismissButton;
    @Nullable
    private final android.view.View.OnClickListener dismissCallback;

    // OnClick Listener
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // the dismiss button is the only click source
        com.alravik.android.news.features.profile_topics.FollowableTopicListFragment.FollowableTopicListListener mFollowableTopicListListener = this.mFollowableTopicListListener;
        // The field is copied to a local once so the null check and the call see the same object;
        // with no listener set the click is dropped.
        if (mFollowableTopicListListener != null) {
            mFollowableTopicListListener.onDismiss();
        }
    }

    public FragmentFollowableTopicListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentFollowableTopicListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the bottom-sheet binding, which
        // is why onFieldChange only handles case 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (com.alravik.android.news.databinding.CreateAccountCtaBinding) bindings[2]
            , (android.widget.ExpandableListView) bindings[5]
            );
        // Registers the included binding as a child of this one.
        setContainedBinding(this.bottomSheet);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the view tags that mapBindings used to locate these views.
        this.coordinatorLayout.setTag(null);
        this.dismissButton = (android.widget.ImageButton) bindings[1];
        this.dismissButton.setTag(null);
        setRootTag(root);
        // listeners
        dismissCallback = new OnClickListener(this, 1);
        // Field initializers run before this body, so the all-ones starting flag value is replaced
        // here by 0x4 and the first executeBindings attaches the dismiss callback.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: bit 0x4 alone stands for a full refresh, so earlier
                // bits need not be kept.
                mDirtyFlags = 0x4L;
        }
        bottomSheet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        // Pending work in the included binding also counts, so callers waiting on this binding
        // also wait on the bottom sheet.
        if (bottomSheet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the same property id the setter passes to notifyPropertyChanged; any other id
        // returns false so the caller knows nothing was set.
        if (5 == variableId) {
            setFollowableTopicListListener((com.alravik.android.news.features.profile_topics.FollowableTopicListFragment.FollowableTopicListListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFollowableTopicListListener(@Nullable com.alravik.android.news.features.profile_topics.FollowableTopicListFragment.FollowableTopicListListener FollowableTopicListListener) {
        this.mFollowableTopicListListener = FollowableTopicListListener;
        synchronized(this) {
            // Bit 0x2 is recorded but executeBindings only tests 0x4; the click handler reads the
            // field when the click happens, so a new listener takes effect without rebinding the
            // button.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner so it observes with the same lifecycle.
        bottomSheet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomSheet((com.alravik.android.news.databinding.CreateAccountCtaBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomSheet(com.alravik.android.news.databinding.CreateAccountCtaBinding BottomSheet, int fieldId) {
        // Only field id 0 marks bit 0x1 and returns true to ask for a rebind; any other field id
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running during this pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alravik.android.news.features.profile_topics.FollowableTopicListFragment.FollowableTopicListListener followableTopicListListener = mFollowableTopicListListener;
        // Example: after invalidateAll the flags are 0x4, so the callback is set; after only a
        // listener change they are 0x2 and this step is skipped.
        if ((dirtyFlags & 0x4L) != 0) {
            this.dismissButton.setOnClickListener(dismissCallback);
        }
        // Runs the bottom sheet's pending bindings on every pass, whatever bits were set here.
        executeBindingsOn(bottomSheet);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomSheet
        flag 1 (0x2L): followableTopicListListener
        flag 2 (0x4L): null
    flag mapping end*/
}
