/*
 * Declares the data binding for a footer row of the topic-preferences list. It exposes the
 * footerText view and holds two bindable inputs, the footer item and its listener, whose setters
 * the implementing class supplies. The static inflate and bind methods create or attach an
 * instance for the footer-item layout. The shorter overloads pass the default binding component to
 * the deprecated ones.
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

import com.alravik.android.common.ui.view.UnderlineTagTextView;
import com.alravik.android.news.R;
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.FooterItemType;
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.FooterHolder.FooterListener;

public abstract class FragmentUserGupTopicPrefsListFooterItemBinding extends ViewDataBinding {
  @NonNull
  public final UnderlineTagTextView footerText;

  /**
   * Returned by getFooter; the implementing setFooter writes it before requesting a rebind.
   */
  @Bindable
  protected FooterItemType mFooter;

  /**
   * Returned by getListener and written by the implementing setListener.
   */
  @Bindable
  protected FooterListener mListener;

  protected FragmentUserGupTopicPrefsListFooterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UnderlineTagTextView footerText) {
    // _localFieldCount is the number of observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.footerText = footerText;
  }

  public abstract void setFooter(@Nullable FooterItemType footer);

  @Nullable
  public FooterItemType getFooter() {
    return mFooter;
  }

  public abstract void setListener(@Nullable FooterListener listener);

  @Nullable
  public FooterListener getListener() {
    return mListener;
  }

  @NonNull
  public static FragmentUserGupTopicPrefsListFooterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the component from DataBindingUtil.getDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsListFooterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserGupTopicPrefsListFooterItemBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_list_footer_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserGupTopicPrefsListFooterItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsListFooterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserGupTopicPrefsListFooterItemBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_list_footer_item, null, false, component);
  }

  public static FragmentUserGupTopicPrefsListFooterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserGupTopicPrefsListFooterItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of the footer-item layout.
    return (FragmentUserGupTopicPrefsListFooterItemBinding)bind(component, view, R.layout.fragment_user_gup_topic_prefs_list_footer_item);
  }
}
