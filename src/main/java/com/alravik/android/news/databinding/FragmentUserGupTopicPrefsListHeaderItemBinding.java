/*
 * Declares the data binding for a header row of the topic-preferences list. It exposes no views
 * and carries one bindable input, the header item, whose setter the implementing class supplies.
 * The static inflate and bind methods create or attach an instance for the header-item layout. The
 * shorter overloads pass the default binding component.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.HeaderItemType;

public abstract class FragmentUserGupTopicPrefsListHeaderItemBinding extends ViewDataBinding {
  @Bindable
  protected HeaderItemType mHeader;

  protected FragmentUserGupTopicPrefsListHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // The subclass passes the count of observable fields it watches.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHeader(@Nullable HeaderItemType header);

  @Nullable
  public HeaderItemType getHeader() {
    return mHeader;
  }

  @NonNull
  public static FragmentUserGupTopicPrefsListHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the component from DataBindingUtil.getDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsListHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserGupTopicPrefsListHeaderItemBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_list_header_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserGupTopicPrefsListHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsListHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller places the root view.
    return ViewDataBinding.<FragmentUserGupTopicPrefsListHeaderItemBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_list_header_item, null, false, component);
  }

  public static FragmentUserGupTopicPrefsListHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserGupTopicPrefsListHeaderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of the header-item layout.
    return (FragmentUserGupTopicPrefsListHeaderItemBinding)bind(component, view, R.layout.fragment_user_gup_topic_prefs_list_header_item);
  }
}
