/*
 * Binds one topic-preferences list row. It shows the name from the topic's config in the
 * underlined text view and sends clicks on the remove button to the listener's onItemRemove,
 * passing the current topic. The two setters each set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes a copy of those bits, clears them and updates only the views whose
 * inputs changed. The click path reads the fields when the click happens, so it uses the newest
 * listener and topic without needing a rebind.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter;

public class FragmentUserGupTopicPrefsListItemBindingImpl extends FragmentUserGupTopicPrefsListItemBinding implements com.alravik.android.news.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.giv_team_logo, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.alravik.android.common.ui.view.UnderlineTagTextView mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // all flags set until the first rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentUserGupTopicPrefsListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the row and fills four slots: 0 is the root LinearLayout, 1 is the
        // name text view, 2 is the remove button and 3 is the logo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentUserGupTopicPrefsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alravik.android.common.ui.view.GlideImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.alravik.android.common.ui.view.UnderlineTagTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.removeTopic.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.alravik.android.news.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones start value with the 0x4 bit alone. Bit 0x4 passes
                // both checks in executeBindings (the 0x6 mask and the 0x4 mask), so it re-runs
                // the name update and attaches the click listener.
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
        // Ids 19 and 18 pick the variable to set. Any other id returns false, which tells the
        // caller this layout has no such variable.
        if (19 == variableId) {
            setTopicListListener((UserGupTopicPrefsAdapter.ViewHolder.TopicHolder.TopicListener) variable);
        }
        else if (18 == variableId) {
            setTopic((UserGupTopicPrefsAdapter.ItemType.TopicItemType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopicListListener(@Nullable UserGupTopicPrefsAdapter.ViewHolder.TopicHolder.TopicListener TopicListListener) {
        this.mTopicListListener = TopicListListener;
        synchronized(this) {
            // No mask in executeBindings includes 0x1, so a new listener alone changes no view.
            // Clicks read mTopicListListener directly instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setTopic(@Nullable UserGupTopicPrefsAdapter.ItemType.TopicItemType Topic) {
        this.mTopic = Topic;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observable fields, so nothing is watched and this always
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter that runs meanwhile sets
            // its bit on the fresh zero and gets a later pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.TopicHolder.TopicListener topicListListener = mTopicListListener;
        com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.TopicItemType topic = mTopic;
        java.lang.String followableTopicConfigName = null;
        com.alravik.android.configuration.entities.FollowableTopicConfig topicTopicConfig = null;

        // The 0x6 mask means the topic changed or this is the first pass. Example: after setTopic
        // alone the flags are 0x2; 0x2 & 0x6 is nonzero, so the name is refreshed, while 0x2 & 0x4
        // is 0, so the listener is not attached again.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null topic or a null config leaves the name null, and setTopicName then
                // receives null.
                if (topic != null) {
                    // read topic.topicConfig
                    topicTopicConfig = topic.getTopicConfig();
                }


                if (topicTopicConfig != null) {
                    // read topic.topicConfig.name
                    followableTopicConfigName = topicTopicConfig.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapterKt.setTopicName(this.mboundView1, followableTopicConfigName);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The click listener is attached only on passes that carry 0x4, that is after
            // invalidateAll, and it is always the same mCallback1 object.
            this.removeTopic.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // topicListListener
        com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.TopicHolder.TopicListener topicListListener = mTopicListListener;
        // topic
        com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.TopicItemType topic = mTopic;


        // topicListListener != null
        boolean topicListListenerJavaLangObjectNull = false;



        // With no listener the click does nothing. The topic is passed on even when it is null.
        topicListListenerJavaLangObjectNull = (topicListListener) != (null);
        if (topicListListenerJavaLangObjectNull) {


            topicListListener.onItemRemove(topic);
        }
    }

    /* flag mapping
        flag 0 (0x1L): topicListListener
        flag 1 (0x2L): topic
        flag 2 (0x4L): null
    flag mapping end*/
}
