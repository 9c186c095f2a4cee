/*
 * Gives typed access to the two views of the contact call-to-action layout: the share-feedback
 * button and the LinearLayout root. Every inflate and bind overload ends in ViewDataBinding with
 * this layout's resource id. The overloads that take no component pass DataBindingUtil's default
 * one. The shown Impl subclass supplies the binding logic.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;

/**
 * Holds the views of fragment_followable_topic_list_contact_cta and declares no bindable
 * variables.
 */
public abstract class FragmentFollowableTopicListContactCtaBinding extends ViewDataBinding {
  @NonNull
  public final Button bShareFeedback;

  @NonNull
  public final LinearLayout contactCta;

  /**
   * The Impl passes 0 as _localFieldCount because it observes no fields.
   */
  protected FragmentFollowableTopicListContactCtaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bShareFeedback, LinearLayout contactCta) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bShareFeedback = bShareFeedback;
    this.contactCta = contactCta;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the inflated view is not
   * added to it.
   */
  @NonNull
  public static FragmentFollowableTopicListContactCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFollowableTopicListContactCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is passed along unchanged, and the annotation allows null.
    return ViewDataBinding.<FragmentFollowableTopicListContactCtaBinding>inflateInternal(inflater, R.layout.fragment_followable_topic_list_contact_cta, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFollowableTopicListContactCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFollowableTopicListContactCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view gets no layout parameters from a container and is not attached to
    // one.
    return ViewDataBinding.<FragmentFollowableTopicListContactCtaBinding>inflateInternal(inflater, R.layout.fragment_followable_topic_list_contact_cta, null, false, component);
  }

  /**
   * Binds a view that was already inflated; it must come from this layout, because the layout id
   * is passed along to pick the binding.
   */
  public static FragmentFollowableTopicListContactCtaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFollowableTopicListContactCtaBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on that layout id resolving to this binding type.
    return (FragmentFollowableTopicListContactCtaBinding)bind(component, view, R.layout.fragment_followable_topic_list_contact_cta);
  }
}
