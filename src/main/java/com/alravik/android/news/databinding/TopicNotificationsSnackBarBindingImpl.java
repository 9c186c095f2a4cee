/*
 * Binds the snack bar views: the message text follows mIsChecked, and the switch receives
 * mOnCheckedChangeListener. The setters for the checked flag and the listener set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits, then updates only
 * the views whose bits are set. Example: changing only the listener leaves the message text
 * untouched.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alravik.android.news.R;

public class TopicNotificationsSnackBarBindingImpl extends TopicNotificationsSnackBarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no views found by id alone; all three views are found by tag,
        // filling the 3 slots that mapBindings is given.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TopicNotificationsSnackBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TopicNotificationsSnackBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Switch) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.snackBarMessage.setTag(null);
        this.snackBarSwitch.setTag(null);
        setRootTag(root);
        // The initial full invalidate makes the first pass set both the message text and the
        // switch listener.
        invalidateAll();
    }

    /**
     * 0x8 lies inside both masks used by executeBindings, 0xc for the text and 0x9 for the
     * listener, so a full invalidate refreshes both.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    /**
     * Accepts ids 14 (listener), 18 (topic) and 9 (isChecked); any other id returns false and
     * changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) variable);
        }
        else if (18 == variableId) {
            setTopic((com.alravik.android.configuration.entities.FollowableTopicConfig) variable);
        }
        else if (9 == variableId) {
            setIsChecked((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x1, which only the listener mask 0x9 includes, so the message text is not recomputed.
     */
    @Override
    public void setOnCheckedChangeListener(@Nullable android.widget.CompoundButton.OnCheckedChangeListener OnCheckedChangeListener) {
        this.mOnCheckedChangeListener = OnCheckedChangeListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Only stores the topic: it sets no bit, sends no notification, and executeBindings never
     * reads it, so setting it changes no view.
     */
    @Override
    public void setTopic(@Nullable com.alravik.android.configuration.entities.FollowableTopicConfig Topic) {
        this.mTopic = Topic;
    }
    /**
     * Sets 0x4, which only the text mask 0xc includes.
     */
    @Override
    public void setIsChecked(@Nullable java.lang.Boolean IsChecked) {
        this.mIsChecked = IsChecked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so every change report is declined.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the setters' lock means a change during this pass
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.widget.CompoundButton.OnCheckedChangeListener onCheckedChangeListener = mOnCheckedChangeListener;
        java.lang.String snackBarMessageAndroidStringNotificationSnackbarOffMessageSnackBarMessageAndroidStringNotificationSnackbarOnMessage = null;
        java.lang.Boolean isChecked = mIsChecked;
        boolean isCheckedBoolean = false;

        // safeUnbox turns a null Boolean into false, so an unset isChecked shows the off message.
        // Example: setIsChecked(true) sets 0x4, and 0x4 & 0xc is nonzero, so the on message is
        // loaded.
        if ((dirtyFlags & 0xcL) != 0) {



                // read ViewDataBinding.safeUnbox(isChecked)
                isCheckedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isChecked);
            // These bits record the chosen branch and are not tested later.
            if((dirtyFlags & 0xcL) != 0) {
                if(isCheckedBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read ViewDataBinding.safeUnbox(isChecked) ? @string/notification_snackbar_on_message : @string/notification_snackbar_off_message
                snackBarMessageAndroidStringNotificationSnackbarOffMessageSnackBarMessageAndroidStringNotificationSnackbarOnMessage = ((isCheckedBoolean) ? (snackBarMessage.getResources().getString(R.string.notification_snackbar_on_message)) : (snackBarMessage.getResources().getString(R.string.notification_snackbar_off_message)));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.snackBarMessage, snackBarMessageAndroidStringNotificationSnackbarOffMessageSnackBarMessageAndroidStringNotificationSnackbarOnMessage);
        }
        // 0x9 covers a listener change or a full invalidate. With a null InverseBindingListener
        // the adapter installs the given listener directly, and the switch's checked state is
        // never set from isChecked here.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.snackBarSwitch, onCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onCheckedChangeListener
        flag 1 (0x2L): topic
        flag 2 (0x4L): isChecked
        flag 3 (0x8L): null
        flag 4 (0x10L): ViewDataBinding.safeUnbox(isChecked) ? @string/notification_snackbar_on_message : @string/notification_snackbar_off_message
        flag 5 (0x20L): ViewDataBinding.safeUnbox(isChecked) ? @string/notification_snackbar_on_message : @string/notification_snackbar_off_message
    flag mapping end*/
}
