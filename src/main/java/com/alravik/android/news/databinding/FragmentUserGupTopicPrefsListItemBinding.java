/*
 * Declares the data binding for a topic row of the topic-preferences list. It exposes the
 * givTeamLogo view and the removeTopic image, and carries two bindable inputs, the topic item and
 * a topic listener, whose setters the implementing class supplies. The static inflate and bind
 * methods create or attach an instance for the list-item layout. The shorter overloads pass the
 * default binding component.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.common.ui.view.GlideImageView;
import com.alravik.android.news.R;
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.TopicItemType;
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.TopicHolder.TopicListener;

public abstract class FragmentUserGupTopicPrefsListItemBinding extends ViewDataBinding {
  @NonNull
  public final GlideImageView givTeamLogo;

  @NonNull
  public final ImageView removeTopic;

  /**
   * Returned by getTopic; the implementing setTopic writes it.
   */
  @Bindable
  protected TopicItemType mTopic;

  /**
   * Stored by setTopicListListener and returned by getTopicListListener.
   */
  @Bindable
  protected TopicListener mTopicListListener;

  protected FragmentUserGupTopicPrefsListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GlideImageView givTeamLogo, ImageView removeTopic) {
    // Stores the view references handed over by the subclass constructor.
    super(_bindingComponent, _root, _localFieldCount);
    this.givTeamLogo = givTeamLogo;
    this.removeTopic = removeTopic;
  }

  public abstract void setTopic(@Nullable TopicItemType topic);

  @Nullable
  public TopicItemType getTopic() {
    return mTopic;
  }

  public abstract void setTopicListListener(@Nullable TopicListener listener);

  @Nullable
  public TopicListener getTopicListListener() {
    return mTopicListListener;
  }

  @NonNull
  public static FragmentUserGupTopicPrefsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the component from DataBindingUtil.getDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserGupTopicPrefsListItemBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserGupTopicPrefsListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent ViewGroup.
    return ViewDataBinding.<FragmentUserGupTopicPrefsListItemBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_list_item, null, false, component);
  }

  public static FragmentUserGupTopicPrefsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserGupTopicPrefsListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view, which is expected to be the root of the list-item layout.
    return (FragmentUserGupTopicPrefsListItemBinding)bind(component, view, R.layout.fragment_user_gup_topic_prefs_list_item);
  }
}
