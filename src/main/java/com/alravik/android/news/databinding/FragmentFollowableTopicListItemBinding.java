/*
 * Declares the public binding type for the fragment_followable_topic_list_item layout: five view
 * references, three bindable variables with getters, and abstract setters that a concrete subclass
 * implements to store a value and schedule a rebind. The static inflate and bind methods all
 * resolve to ViewDataBinding.inflateInternal or bind with this layout's resource id, use the
 * default binding component when none is passed, and cast the result to this type.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.common.ui.view.GlideImageView;
import com.alravik.android.configuration.entities.FollowableTopicConfig;
import com.alravik.android.news.R;
import com.alravik.android.news.features.profile_topics.FollowableTopicAdapter;

public abstract class FragmentFollowableTopicListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView expandedIndicator;

  @NonNull
  public final TextView followTopic;

  @NonNull
  public final GlideImageView givTeamLogo;

  @NonNull
  public final ImageButton ibUnfollowTopic;

  @NonNull
  public final TextView topicGroup;

  /**
   * The three protected variables are written by the subclass setters and read back unchanged by
   * the getters below; each may be null.
   */
  @Bindable
  protected FollowableTopicAdapter.ItemListener mItemListener;

  @Bindable
  protected FollowableTopicConfig mFollowableTopicConfig;

  @Bindable
  protected FollowableTopicAdapter.ItemListener.Event mEvent;

  /**
   * Called by the subclass with views already located in the inflated layout; the local field
   * count tells ViewDataBinding how many observable fields to track.
   */
  protected FragmentFollowableTopicListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView expandedIndicator, TextView followTopic,
      GlideImageView givTeamLogo, ImageButton ibUnfollowTopic, TextView topicGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandedIndicator = expandedIndicator;
    this.followTopic = followTopic;
    this.givTeamLogo = givTeamLogo;
    this.ibUnfollowTopic = ibUnfollowTopic;
    this.topicGroup = topicGroup;
  }

  /**
   * The subclass also marks a dirty bit and requests a rebind, so views change on the next
   * bindings pass, not at once.
   */
  public abstract void setItemListener(@Nullable FollowableTopicAdapter.ItemListener itemListener);

  @Nullable
  public FollowableTopicAdapter.ItemListener getItemListener() {
    return mItemListener;
  }

  public abstract void setFollowableTopicConfig(
      @Nullable FollowableTopicConfig followableTopicConfig);

  @Nullable
  public FollowableTopicConfig getFollowableTopicConfig() {
    return mFollowableTopicConfig;
  }

  public abstract void setEvent(@Nullable FollowableTopicAdapter.ItemListener.Event event);

  @Nullable
  public FollowableTopicAdapter.ItemListener.Event getEvent() {
    return mEvent;
  }

  @NonNull
  public static FragmentFollowableTopicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFollowableTopicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and adds it to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentFollowableTopicListItemBinding>inflateInternal(inflater, R.layout.fragment_followable_topic_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFollowableTopicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFollowableTopicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated without layout parameters from a
    // parent and is not attached.
    return ViewDataBinding.<FragmentFollowableTopicListItemBinding>inflateInternal(inflater, R.layout.fragment_followable_topic_list_item, null, false, component);
  }

  public static FragmentFollowableTopicListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFollowableTopicListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in is expected to be the root of this layout; the result of the library bind
    // is cast to this type.
    return (FragmentFollowableTopicListItemBinding)bind(component, view, R.layout.fragment_followable_topic_list_item);
  }
}
