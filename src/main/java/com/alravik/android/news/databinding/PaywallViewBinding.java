/*
 * Typed holder for the paywall_view layout. It exposes twenty-one views, four of them LinearLayout
 * sections, alongside the titles, bodies, sign-in texts, logo and the subscribe or create-account
 * buttons named after those sections. It also holds two bindable variables, a
 * PaywallView.ViewModel and a PaywallView.InteractionHandler. Callers set these through the
 * abstract setters, which a concrete subclass implements, and read them back through the getters,
 * which return whatever is currently stored. Instances come either from the inflate overloads,
 * which create the layout, or from bind, which wraps an existing view tree.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.onboarding.RippleButton;

public abstract class PaywallViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout paywall;

  @NonNull
  public final TextView paywallBody;

  @NonNull
  public final ImageView paywallLogo;

  @NonNull
  public final LinearLayout paywallPremium;

  @NonNull
  public final TextView paywallPremiumBody;

  @NonNull
  public final TextView paywallPremiumSignin;

  @NonNull
  public final RippleButton paywallPremiumSubscribe;

  @NonNull
  public final TextView paywallPremiumSubtitle;

  @NonNull
  public final TextView paywallPremiumTitle;

  @NonNull
  public final TextView paywallRegisterBody;

  @NonNull
  public final Button paywallRegisterCreateAccount;

  @NonNull
  public final LinearLayout paywallRegisterForMore;

  @NonNull
  public final TextView paywallRegisterSignin;

  @NonNull
  public final TextView paywallRegisterTitle;

  @NonNull
  public final LinearLayout paywallRegistrationRequired;

  @NonNull
  public final Button paywallRegistrationRequiredCreateAccount;

  @NonNull
  public final TextView paywallRegistrationRequiredSignin;

  @NonNull
  public final TextView paywallRegistrationRequiredTitle;

  @NonNull
  public final TextView paywallSignin;

  @NonNull
  public final Button paywallSubscribe;

  @NonNull
  public final TextView paywallTitle;

  @Bindable
  protected PaywallView.ViewModel mPaywallViewModel;

  @Bindable
  protected PaywallView.InteractionHandler mInteractionHandler;

  protected PaywallViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout paywall, TextView paywallBody, ImageView paywallLogo, LinearLayout paywallPremium,
      TextView paywallPremiumBody, TextView paywallPremiumSignin, RippleButton paywallPremiumSubscribe,
      TextView paywallPremiumSubtitle, TextView paywallPremiumTitle, TextView paywallRegisterBody,
      Button paywallRegisterCreateAccount, LinearLayout paywallRegisterForMore,
      TextView paywallRegisterSignin, TextView paywallRegisterTitle,
      LinearLayout paywallRegistrationRequired, Button paywallRegistrationRequiredCreateAccount,
      TextView paywallRegistrationRequiredSignin, TextView paywallRegistrationRequiredTitle,
      TextView paywallSignin, Button paywallSubscribe, TextView paywallTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paywall = paywall;
    this.paywallBody = paywallBody;
    this.paywallLogo = paywallLogo;
    this.paywallPremium = paywallPremium;
    this.paywallPremiumBody = paywallPremiumBody;
    this.paywallPremiumSignin = paywallPremiumSignin;
    this.paywallPremiumSubscribe = paywallPremiumSubscribe;
    this.paywallPremiumSubtitle = paywallPremiumSubtitle;
    this.paywallPremiumTitle = paywallPremiumTitle;
    this.paywallRegisterBody = paywallRegisterBody;
    this.paywallRegisterCreateAccount = paywallRegisterCreateAccount;
    this.paywallRegisterForMore = paywallRegisterForMore;
    this.paywallRegisterSignin = paywallRegisterSignin;
    this.paywallRegisterTitle = paywallRegisterTitle;
    this.paywallRegistrationRequired = paywallRegistrationRequired;
    this.paywallRegistrationRequiredCreateAccount = paywallRegistrationRequiredCreateAccount;
    this.paywallRegistrationRequiredSignin = paywallRegistrationRequiredSignin;
    this.paywallRegistrationRequiredTitle = paywallRegistrationRequiredTitle;
    this.paywallSignin = paywallSignin;
    this.paywallSubscribe = paywallSubscribe;
    this.paywallTitle = paywallTitle;
  }

  /**
   * A concrete subclass implements this. Null is accepted and clears the model.
   */
  public abstract void setPaywallViewModel(@Nullable PaywallView.ViewModel paywallViewModel);

  /**
   * Returns the last stored model, or null if none has been set.
   */
  @Nullable
  public PaywallView.ViewModel getPaywallViewModel() {
    return mPaywallViewModel;
  }

  /**
   * A concrete subclass implements this. Null is accepted and clears the handler.
   */
  public abstract void setInteractionHandler(@Nullable PaywallView.InteractionHandler interactionHandler);

  /**
   * Returns the last stored handler, or null if none has been set.
   */
  @Nullable
  public PaywallView.InteractionHandler getInteractionHandler() {
    return mInteractionHandler;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
   * params for the new view.
   */
  @NonNull
  public static PaywallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.paywall_view and returns the binding for its root, cast to
    // this type.
    return ViewDataBinding.<PaywallViewBinding>inflateInternal(inflater, R.layout.paywall_view, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is detached and has no container layout
   * params.
   */
  @NonNull
  public static PaywallViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false for the parent, matching the no-parent overload above.
    return ViewDataBinding.<PaywallViewBinding>inflateInternal(inflater, R.layout.paywall_view, null, false, component);
  }

  /**
   * Wraps an already inflated paywall_view tree instead of creating a new one.
   */
  @NonNull
  public static PaywallViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaywallViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, and the cast assumes the view was inflated from
    // paywall_view.
    return (PaywallViewBinding)bind(component, view, R.layout.paywall_view);
  }
}
