/*
 * Declares the public binding type for the fragment_user_gup_topic_prefs_empty layout, exposing
 * its root emptyView and four child views as final fields. It declares no bindable variables, so a
 * binding of this type only gives typed access to views. The static inflate and bind methods pass
 * this layout's resource id to ViewDataBinding, use the default binding component when none is
 * given, and cast the result to this type.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.common.ui.view.UnderlineTagTextView;
import com.alravik.android.news.R;

public abstract class FragmentUserGupTopicPrefsEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final UnderlineTagTextView suggestedLink;

  @NonNull
  public final LinearLayout suggestedLinkLayout;

  /**
   * The subclass passes the views it located; emptyView is the layout root, taken from slot 0.
   */
  protected FragmentUserGupTopicPrefsEmptyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, ImageView emptyImage, LinearLayout emptyView,
      UnderlineTagTextView suggestedLink, LinearLayout suggestedLinkLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.emptyImage = emptyImage;
    this.emptyView = emptyView;
    this.suggestedLink = suggestedLink;
    this.suggestedLinkLayout = suggestedLinkLayout;
  }

  @NonNull
  public static FragmentUserGupTopicPrefsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout; it is added to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentUserGupTopicPrefsEmptyBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_empty, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserGupTopicPrefsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false: the view is inflated detached.
    return ViewDataBinding.<FragmentUserGupTopicPrefsEmptyBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_empty, null, false, component);
  }

  public static FragmentUserGupTopicPrefsEmptyBinding bind(@NonNull View view) {
    // Uses the default component; the view must be this layout's root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserGupTopicPrefsEmptyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's bind result is cast to this type.
    return (FragmentUserGupTopicPrefsEmptyBinding)bind(component, view, R.layout.fragment_user_gup_topic_prefs_empty);
  }
}
