/*
 * Binds the topic-preferences list screen. Two Boolean inputs, isEmpty and isInitialized, decide
 * what isVisible receives for three views: the included empty-list layout, the RecyclerView and a
 * FrameLayout. Each setter records a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the object lock, then updates only the views whose
 * inputs changed. The included empty-list binding is watched as local field 0 and shares this
 * binding's lifecycle owner and invalidation; its own pending bindings run at the end of each
 * pass.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentUserGupTopicPrefsListBindingImpl extends FragmentUserGupTopicPrefsListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are five binding slots. The include registered at index 1 puts the empty-list
        // layout inside the view in slot 1 and stores its binding in slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"fragment_user_gup_topic_prefs_empty"},
            new int[] {4},
            new int[] {com.alravik.android.news.R.layout.fragment_user_gup_topic_prefs_empty});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView3;

    public FragmentUserGupTopicPrefsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a five-element array whose indexes match
        // the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentUserGupTopicPrefsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; field 0 is the included empty-list binding,
        // matching the single case in onFieldChange.
        super(bindingComponent, root, 1
            , (com.alravik.android.news.databinding.FragmentUserGupTopicPrefsEmptyBinding) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Links the included binding to this one so that its changes can reach onFieldChange.
        setContainedBinding(this.iEmptyTopicList);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        // Clears the layout tags that mapBindings used to locate each view.
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.myCoordinatorLayout.setTag(null);
        this.rvSpTopicsList.setTag(null);
        setRootTag(root);
        // Schedules the first full pass so every view gets its initial state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit and lies in both the 0xe and 0xc masks, so every
                // visibility is recomputed; assigning instead of OR-ing drops any narrower bits
                // already set.
                mDirtyFlags = 0x8L;
        }
        iEmptyTopicList.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, since its bindings run from this
        // binding's executeBindings.
        if (iEmptyTopicList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 10 and 11 are the ones the two setters pass to notifyPropertyChanged; any other id
        // returns false and changes nothing.
        if (10 == variableId) {
            setIsEmpty((java.lang.Boolean) variable);
        }
        else if (11 == variableId) {
            setIsInitialized((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsEmpty(@Nullable java.lang.Boolean IsEmpty) {
        this.mIsEmpty = IsEmpty;
        synchronized(this) {
            // 0x2 is in mask 0xe but not 0xc, so a change to isEmpty alone leaves the FrameLayout
            // as it was.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setIsInitialized(@Nullable java.lang.Boolean IsInitialized) {
        this.mIsInitialized = IsInitialized;
        synchronized(this) {
            // 0x4 is in both 0xe and 0xc, so a change to isInitialized recomputes all three
            // visibilities.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout uses the same lifecycle owner as this one.
        iEmptyTopicList.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIEmptyTopicList((com.alravik.android.news.databinding.FragmentUserGupTopicPrefsEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIEmptyTopicList(com.alravik.android.news.databinding.FragmentUserGupTopicPrefsEmptyBinding IEmptyTopicList, int fieldId) {
        // Only field id 0 sets bit 0x1. That bit is in none of the masks in executeBindings, so it
        // leads only to executeBindingsOn for the included binding.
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
        // Reading and resetting under the lock means a setter running meanwhile sets its bit for
        // the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isEmpty = mIsEmpty;
        java.lang.Boolean isInitialized = mIsInitialized;
        boolean initializedValue = false;
        boolean notInitialized = false;
        boolean emptyValue = false;
        boolean notEmpty = false;
        boolean emptyListVisible = false;
        boolean topicListVisible = false;

        if ((dirtyFlags & 0xeL) != 0) {
            // read ViewDataBinding.safeUnbox(isInitialized)
            initializedValue = ViewDataBinding.safeUnbox(isInitialized);

            // The branch bits 0xa0 (initialized) and 0x50 (not initialized) choose which later
            // values are read; a null isInitialized unboxes to false and takes the 0x50 path.
            if (initializedValue) {
                    dirtyFlags |= 0xa0L;
            }
            else {
                    dirtyFlags |= 0x50L;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                // read ViewDataBinding.safeUnbox(!isInitialized)
                notInitialized = ViewDataBinding.safeUnbox(!initializedValue);
            }
        }

        // isEmpty is read only on the initialized path; otherwise emptyValue and notEmpty stay
        // false. Example: isInitialized true and isEmpty false give flags containing 0x80,
        // emptyValue false and notEmpty true.
        if ((dirtyFlags & 0xa0L) != 0) {
                // read ViewDataBinding.safeUnbox(isEmpty)
                emptyValue = ViewDataBinding.safeUnbox(isEmpty);
                if ((dirtyFlags & 0x80L) != 0) {
                        notEmpty = !emptyValue;
                }
        }

        if ((dirtyFlags & 0xeL) != 0) {
                // the empty view and the topic list are only shown once initialized
                emptyListVisible = initializedValue ? emptyValue : false;
                // Continuing the example, the empty layout gets false and the RecyclerView gets
                // true; with isInitialized null or false, both get false.
                topicListVisible = initializedValue ? notEmpty : false;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.alravik.android.news.features.profile_topics.FollowableTopicAdapterKt.isVisible(this.iEmptyTopicList.getRoot(), emptyListVisible);
            com.alravik.android.news.features.profile_topics.FollowableTopicAdapterKt.isVisible(this.rvSpTopicsList, topicListVisible);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The FrameLayout gets !isInitialized, so it is passed true only before
            // initialization; this runs only when 0x4 or 0x8 is set.
            com.alravik.android.news.features.profile_topics.FollowableTopicAdapterKt.isVisible(this.mboundView3, notInitialized);
        }
        // Runs the included layout's own pending bindings after this pass.
        executeBindingsOn(iEmptyTopicList);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
