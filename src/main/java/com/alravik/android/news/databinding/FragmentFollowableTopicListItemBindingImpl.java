/*
 * Binds one row of the followable-topic list: a team logo, a topic group label, an expand
 * indicator, an unfollow button and a follow card. setItemListener, setFollowableTopicConfig and
 * setEvent each store a value, set their own dirty bit (0x1, 0x2, 0x4) and request a rebind, while
 * invalidateAll sets 0x8. executeBindings tests combined masks, so a config change redraws only
 * the logo and text, an event change redraws only visibility, and a full invalidation redraws both
 * and attaches the click callbacks. Both click paths hand the current event to the listener's
 * onEvent.
 */
package com.alravik.android.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.configuration.entities.FollowableTopicConfig;
import com.alravik.android.news.R;
import com.alravik.android.news.generated.callback.OnClickListener;

public class FragmentFollowableTopicListItemBindingImpl extends FragmentFollowableTopicListItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the follow_topic text view is found by id, in slot 6; every other view is found by
        // its layout tag.
        sViewsWithIds.put(R.id.follow_topic, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final androidx.cardview.widget.CardView followCard;
    /**
     * Wrapper for callback id 2, set on the follow card.
     */
    @Nullable
    private final android.view.View.OnClickListener followCallback;
    /**
     * Wrapper for callback id 1, set on the unfollow button.
     */
    @Nullable
    private final android.view.View.OnClickListener unfollowCallback;

    // OnClick Listener
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both cases do the same thing; the listener tells follow from unfollow only by the event
        // it receives, not by the source id.
        switch(sourceId) {
            case 2: {
                // follow card
                com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener itemListenerOnEventAndroidViewViewOnClickListenerNull = mItemListener;
                // Read at click time, so this is the last value passed to setEvent even if no
                // bindings pass has run since; a null event is passed on unchanged.
                com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener.Event eventLocal = mEvent;
                // null-guard - listener exists
                if (itemListenerOnEventAndroidViewViewOnClickListenerNull != null) {
                    itemListenerOnEventAndroidViewViewOnClickListenerNull.onEvent(eventLocal);
                }
                break;
            }
            case 1: {
                // unfollow button
                com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener itemListenerOnEventAndroidViewViewOnClickListenerNull = mItemListener;
                com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener.Event eventLocal = mEvent;
                // null-guard - listener exists
                if (itemListenerOnEventAndroidViewViewOnClickListenerNull != null) {
                    itemListenerOnEventAndroidViewViewOnClickListenerNull.onEvent(eventLocal);
                }
                break;
            }
        }
    }

    public FragmentFollowableTopicListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root layout 0, logo 1, topic group 2, expand indicator 3, unfollow button
        // 4, follow card 5, follow text 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFollowableTopicListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (com.alravik.android.common.ui.view.GlideImageView) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags mapBindings used to find each view.
        this.expandedIndicator.setTag(null);
        this.givTeamLogo.setTag(null);
        this.ibUnfollowTopic.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.followCard = (androidx.cardview.widget.CardView) bindings[5];
        this.followCard.setTag(null);
        this.topicGroup.setTag(null);
        setRootTag(root);
        // listeners
        followCallback = new OnClickListener(this, 2);
        unfollowCallback = new OnClickListener(this, 1);
        // Sets bit 0x8 after the callbacks exist, so the first pass can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, yet every step runs, because 0x8 is part of both masks 0xa and
                // 0xc and has its own test.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 12, 4 and 3 match the ids each setter passes to notifyPropertyChanged; any other id
        // returns false.
        if (12 == variableId) {
            setItemListener((com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener) variable);
        }
        else if (4 == variableId) {
            setFollowableTopicConfig((FollowableTopicConfig) variable);
        }
        else if (3 == variableId) {
            setEvent((com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener.Event) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemListener(@Nullable com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener ItemListener) {
        this.mItemListener = ItemListener;
        synchronized(this) {
            // Bit 0x1 appears in no mask in executeBindings; the listener is only read inside the
            // click handler, so a new listener needs no view update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setFollowableTopicConfig(@Nullable FollowableTopicConfig FollowableTopicConfig) {
        this.mFollowableTopicConfig = FollowableTopicConfig;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setEvent(@Nullable com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener.Event Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock keeps bits set by a setter during this pass
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals once so one pass works on a single consistent set of values.
        com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener itemListener = mItemListener;
        FollowableTopicConfig followableTopicConfig = mFollowableTopicConfig;
        com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener.Event event = mEvent;
        java.lang.String followableTopicConfigLogo = null;
        java.lang.String eventTopicConfigCategory = null;
        FollowableTopicConfig eventTopicConfig = null;
        boolean eventTopicConfigCategoryEventGroup = false;
        boolean eventTopicConfigCategoryNotNull = false;

        // 0xa is config (0x2) plus full (0x8). Example: after setFollowableTopicConfig alone the
        // flags are 0x2, and 0x2 & 0xa is 0x2, so the logo is read.
        if ((dirtyFlags & 0xaL) != 0) {
            if (followableTopicConfig != null) {
                // read followableTopicConfig.logo
                followableTopicConfigLogo = followableTopicConfig.getLogo();
            }
        }
        // 0xc is event (0x4) plus full (0x8); after setFollowableTopicConfig alone, 0x2 & 0xc is
        // 0, so this block and the visibility calls are skipped.
        if ((dirtyFlags & 0xcL) != 0) {



                // A null event or a null topicConfig leaves the category null and goes through the
                // null branch below.
                if (event != null) {
                    // read event.topicConfig
                    eventTopicConfig = event.getTopicConfig();
                }


                if (eventTopicConfig != null) {
                    // read event.topicConfig.category
                    eventTopicConfigCategory = eventTopicConfig.getCategory();
                }


                // The two booleans are always opposite: a null category gives true for the logo
                // and false for the indicator, and a non-null one the reverse.
                eventTopicConfigCategoryEventGroup = (eventTopicConfigCategory) == (null);
                eventTopicConfigCategoryNotNull = (eventTopicConfigCategory) != (null);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.alravik.android.news.features.profile_topics.FollowableTopicAdapterKt.isVisible(this.expandedIndicator, eventTopicConfigCategoryNotNull);
            com.alravik.android.news.features.profile_topics.FollowableTopicAdapterKt.isVisible(this.givTeamLogo, eventTopicConfigCategoryEventGroup);
            // The unfollow button and the follow card receive the whole event, which may be null.
            com.alravik.android.news.features.profile_topics.FollowableTopicAdapterKt.isUnfollowVisible(this.ibUnfollowTopic, event);
            com.alravik.android.news.features.profile_topics.FollowableTopicAdapterKt.isFollowVisible(this.followCard, event);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The logo and label come from the bound followableTopicConfig, while the visibility
            // flags above come from event.topicConfig, so the two can describe different configs
            // if the caller sets them apart.
            com.alravik.android.news.features.profile_topics.FollowableTopicAdapterKt.setTopicLogo(this.givTeamLogo, followableTopicConfigLogo);
            com.alravik.android.news.features.profile_topics.FollowableTopicAdapterKt.setTopicText(this.topicGroup, followableTopicConfig);
        }
        // Click listeners are attached only on a full invalidation; since the callbacks read
        // mItemListener and mEvent when clicked, later setter calls do not need to reattach them.
        if ((dirtyFlags & 0x8L) != 0) {
            this.ibUnfollowTopic.setOnClickListener(unfollowCallback);
            this.followCard.setOnClickListener(followCallback);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemListener
        flag 1 (0x2L): followableTopicConfig
        flag 2 (0x4L): event
        flag 3 (0x8L): null
    flag mapping end*/
}
