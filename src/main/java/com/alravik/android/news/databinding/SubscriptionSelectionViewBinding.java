/*
 * Holds the views of the subscription_selection_view layout plus one bindable view model of type
 * SubscriptionSelectionViewmodel. The views form a dialog inside a MaxWidthLinearLayout frame. It
 * has a header, a close button, sign-in, terms, disclaimer and feedback texts, and two parallel
 * plan sections, primary and secondary. Each section has subheader, body, sale, pricing,
 * intro-pricing and cancel texts plus a RippleButton to subscribe. Callers inflate or bind through
 * the static overloads and pass data with setViewModel, while getViewModel returns whatever is
 * held in mViewModel.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.MaxWidthLinearLayout;
import com.alravik.android.news.features.onboarding.RippleButton;
import com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel;

public abstract class SubscriptionSelectionViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView primaryBody;

  @NonNull
  public final TextView primaryCancel;

  @NonNull
  public final TextView primaryIntroPricing;

  @NonNull
  public final TextView primaryPricing;

  @NonNull
  public final TextView primarySale;

  @NonNull
  public final TextView primarySubheader;

  @NonNull
  public final RippleButton primarySubscribeButton;

  @NonNull
  public final TextView secondaryBody;

  @NonNull
  public final TextView secondaryCancel;

  @NonNull
  public final TextView secondaryIntroPricing;

  @NonNull
  public final TextView secondaryPricing;

  @NonNull
  public final TextView secondarySale;

  @NonNull
  public final TextView secondarySubheader;

  @NonNull
  public final RippleButton secondarySubscribeButton;

  @NonNull
  public final ImageView subsSelectCloseButton;

  @NonNull
  public final LinearLayout subsSelectDialog;

  @NonNull
  public final TextView subsSelectDisclaimer;

  @NonNull
  public final MaxWidthLinearLayout subsSelectFrame;

  @NonNull
  public final TextView subsSelectHeader;

  @NonNull
  public final LinearLayout subsSelectPrimaryLayout;

  @NonNull
  public final LinearLayout subsSelectSecondaryLayout;

  @NonNull
  public final TextView subsSelectSignin;

  @NonNull
  public final TextView subsSelectTos;

  @Bindable
  protected SubscriptionSelectionViewmodel mViewModel;

  /**
   * Stores the views that a subclass has located, in the order of this parameter list.
   * _localFieldCount is how many observable fields that subclass watches.
   */
  protected SubscriptionSelectionViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView feedback, TextView primaryBody, TextView primaryCancel,
      TextView primaryIntroPricing, TextView primaryPricing, TextView primarySale,
      TextView primarySubheader, RippleButton primarySubscribeButton, TextView secondaryBody,
      TextView secondaryCancel, TextView secondaryIntroPricing, TextView secondaryPricing,
      TextView secondarySale, TextView secondarySubheader, RippleButton secondarySubscribeButton,
      ImageView subsSelectCloseButton, LinearLayout subsSelectDialog,
      TextView subsSelectDisclaimer, MaxWidthLinearLayout subsSelectFrame,
      TextView subsSelectHeader, LinearLayout subsSelectPrimaryLayout,
      LinearLayout subsSelectSecondaryLayout, TextView subsSelectSignin, TextView subsSelectTos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedback = feedback;
    this.primaryBody = primaryBody;
    this.primaryCancel = primaryCancel;
    this.primaryIntroPricing = primaryIntroPricing;
    this.primaryPricing = primaryPricing;
    this.primarySale = primarySale;
    this.primarySubheader = primarySubheader;
    this.primarySubscribeButton = primarySubscribeButton;
    this.secondaryBody = secondaryBody;
    this.secondaryCancel = secondaryCancel;
    this.secondaryIntroPricing = secondaryIntroPricing;
    this.secondaryPricing = secondaryPricing;
    this.secondarySale = secondarySale;
    this.secondarySubheader = secondarySubheader;
    this.secondarySubscribeButton = secondarySubscribeButton;
    this.subsSelectCloseButton = subsSelectCloseButton;
    this.subsSelectDialog = subsSelectDialog;
    this.subsSelectDisclaimer = subsSelectDisclaimer;
    this.subsSelectFrame = subsSelectFrame;
    this.subsSelectHeader = subsSelectHeader;
    this.subsSelectPrimaryLayout = subsSelectPrimaryLayout;
    this.subsSelectSecondaryLayout = subsSelectSecondaryLayout;
    this.subsSelectSignin = subsSelectSignin;
    this.subsSelectTos = subsSelectTos;
  }

  public abstract void setViewModel(@Nullable SubscriptionSelectionViewmodel viewModel);

  /**
   * Returns the field as it is, which is null while no view model has been stored.
   */
  @Nullable
  public SubscriptionSelectionViewmodel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static SubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant. The three-argument overload passes
   * DataBindingUtil.getDefaultComponent() here.
   */
  @NonNull
  @Deprecated
  public static SubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubscriptionSelectionViewBinding>inflateInternal(inflater, R.layout.subscription_selection_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, leaving the views detached.
   */
  @NonNull
  public static SubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as above, with an explicit component in place of the default one.
   */
  @NonNull
  @Deprecated
  public static SubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubscriptionSelectionViewBinding>inflateInternal(inflater, R.layout.subscription_selection_view, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout using the default component.
   */
  public static SubscriptionSelectionViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind for this layout id to this type.
   */
  @Deprecated
  public static SubscriptionSelectionViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubscriptionSelectionViewBinding)bind(component, view, R.layout.subscription_selection_view);
  }
}
