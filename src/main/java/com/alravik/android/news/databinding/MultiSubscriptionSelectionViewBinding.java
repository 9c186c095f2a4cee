/*
 * Holds the views of the multi_subscription_selection_view layout for one screen. Each view with
 * an id is a final field, and the bound SubscriptionSelectionViewmodel is kept in mViewModel. A
 * concrete subclass supplies setViewModel. The static inflate and bind methods create instances
 * through ViewDataBinding.inflateInternal or bind with this layout's resource id. When the caller
 * gives no component, they use DataBindingUtil.getDefaultComponent().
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.MaxWidthLinearLayout;
import com.alravik.android.news.features.onboarding.RippleButton;
import com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton;
import com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel;

public abstract class MultiSubscriptionSelectionViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout anchorLayout;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView header;

  @NonNull
  public final SubscriptionRadioButton premiumAnnual;

  @NonNull
  public final SubscriptionRadioButton premiumMonthly;

  @NonNull
  public final SubscriptionRadioButton premiumPlusAnnual;

  @NonNull
  public final SubscriptionRadioButton premiumPlusMonthly;

  @NonNull
  public final TextView primaryBody;

  @NonNull
  public final TextView primarySubheader;

  @NonNull
  public final TextView sale;

  @NonNull
  public final TextView secondaryBody;

  @NonNull
  public final TextView secondarySubheader;

  @NonNull
  public final TextView special;

  @NonNull
  public final TextView subsMultiCancel;

  @NonNull
  public final ImageView subsSelectCloseButton;

  @NonNull
  public final LinearLayout subsSelectDialog;

  @NonNull
  public final TextView subsSelectDisclaimer;

  @NonNull
  public final MaxWidthLinearLayout subsSelectFrame;

  @NonNull
  public final LinearLayout subsSelectPrimaryLayout;

  @NonNull
  public final NestedScrollView subsSelectScrollView;

  @NonNull
  public final LinearLayout subsSelectSecondaryLayout;

  @NonNull
  public final TextView subsSelectSignin;

  @NonNull
  public final TextView subsSelectTos;

  @NonNull
  public final RippleButton subscribeButton;

  @Bindable
  protected SubscriptionSelectionViewmodel mViewModel;

  /**
   * The views are given in a fixed order that matches the parameter list. Each one is stored once
   * in a final field.
   */
  protected MultiSubscriptionSelectionViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout anchorLayout, TextView feedback, TextView header,
      SubscriptionRadioButton premiumAnnual, SubscriptionRadioButton premiumMonthly,
      SubscriptionRadioButton premiumPlusAnnual, SubscriptionRadioButton premiumPlusMonthly,
      TextView primaryBody, TextView primarySubheader, TextView sale, TextView secondaryBody,
      TextView secondarySubheader, TextView special, TextView subsMultiCancel,
      ImageView subsSelectCloseButton, LinearLayout subsSelectDialog, TextView subsSelectDisclaimer,
      MaxWidthLinearLayout subsSelectFrame, LinearLayout subsSelectPrimaryLayout,
      NestedScrollView subsSelectScrollView, LinearLayout subsSelectSecondaryLayout,
      TextView subsSelectSignin, TextView subsSelectTos, RippleButton subscribeButton) {
    // _localFieldCount tells the base class how many observable fields this layout tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.anchorLayout = anchorLayout;
    this.feedback = feedback;
    this.header = header;
    this.premiumAnnual = premiumAnnual;
    this.premiumMonthly = premiumMonthly;
    this.premiumPlusAnnual = premiumPlusAnnual;
    this.premiumPlusMonthly = premiumPlusMonthly;
    this.primaryBody = primaryBody;
    this.primarySubheader = primarySubheader;
    this.sale = sale;
    this.secondaryBody = secondaryBody;
    this.secondarySubheader = secondarySubheader;
    this.special = special;
    this.subsMultiCancel = subsMultiCancel;
    this.subsSelectCloseButton = subsSelectCloseButton;
    this.subsSelectDialog = subsSelectDialog;
    this.subsSelectDisclaimer = subsSelectDisclaimer;
    this.subsSelectFrame = subsSelectFrame;
    this.subsSelectPrimaryLayout = subsSelectPrimaryLayout;
    this.subsSelectScrollView = subsSelectScrollView;
    this.subsSelectSecondaryLayout = subsSelectSecondaryLayout;
    this.subsSelectSignin = subsSelectSignin;
    this.subsSelectTos = subsSelectTos;
    this.subscribeButton = subscribeButton;
  }

  /**
   * This is abstract; the concrete binding decides how the model reaches the views.
   */
  public abstract void setViewModel(@Nullable SubscriptionSelectionViewmodel viewModel);

  @Nullable
  public SubscriptionSelectionViewmodel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MultiSubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload only adds the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiSubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root is used only
    // for layout parameters, as in the usual LayoutInflater rules.
    return ViewDataBinding.<MultiSubscriptionSelectionViewBinding>inflateInternal(inflater, R.layout.multi_subscription_selection_view, root, attachToRoot, component);
  }

  @NonNull
  public static MultiSubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so it uses the default component and goes through the null-root
    // overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiSubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so no parent layout parameters are applied. The
    // caller has to attach the returned root view itself.
    return ViewDataBinding.<MultiSubscriptionSelectionViewBinding>inflateInternal(inflater, R.layout.multi_subscription_selection_view, null, false, component);
  }

  public static MultiSubscriptionSelectionViewBinding bind(@NonNull View view) {
    // This binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultiSubscriptionSelectionViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from multi_subscription_selection_view, because the
    // layout id passed here selects the binding class.
    return (MultiSubscriptionSelectionViewBinding)bind(component, view, R.layout.multi_subscription_selection_view);
  }
}
