/*
 * Typed holder for the paywall_view_navigation layout. It holds a sign-in TextView and a subscribe
 * Button, plus two bindable variables of the same types the full paywall binding uses,
 * PaywallView.ViewModel and PaywallView.InteractionHandler. Callers set the variables through the
 * abstract setters a subclass implements and read them back through the getters. Instances come
 * from the inflate overloads or from bind.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.PaywallView;

public abstract class PaywallViewNavigationBinding extends ViewDataBinding {
  @NonNull
  public final TextView paywallSignin;

  @NonNull
  public final Button paywallSubscribe;

  @Bindable
  protected PaywallView.ViewModel mPaywallViewModel;

  @Bindable
  protected PaywallView.InteractionHandler mInteractionHandler;

  protected PaywallViewNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView paywallSignin, Button paywallSubscribe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paywallSignin = paywallSignin;
    this.paywallSubscribe = paywallSubscribe;
  }

  /**
   * A concrete subclass implements this. Null is accepted.
   */
  public abstract void setPaywallViewModel(@Nullable PaywallView.ViewModel paywallViewModel);

  /**
   * Returns the last stored model, or null before any has been set.
   */
  @Nullable
  public PaywallView.ViewModel getPaywallViewModel() {
    return mPaywallViewModel;
  }

  /**
   * A concrete subclass implements this. Null is accepted.
   */
  public abstract void setInteractionHandler(@Nullable PaywallView.InteractionHandler interactionHandler);

  /**
   * Returns the last stored handler, or null before any has been set.
   */
  @Nullable
  public PaywallView.InteractionHandler getInteractionHandler() {
    return mInteractionHandler;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
   * params.
   */
  @NonNull
  public static PaywallViewNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallViewNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.paywall_view_navigation and returns its binding, cast to
    // this type.
    return ViewDataBinding.<PaywallViewNavigationBinding>inflateInternal(inflater, R.layout.paywall_view_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static PaywallViewNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallViewNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root comes back detached.
    return ViewDataBinding.<PaywallViewNavigationBinding>inflateInternal(inflater, R.layout.paywall_view_navigation, null, false, component);
  }

  @NonNull
  public static PaywallViewNavigationBinding bind(@NonNull View view) {
    // Wraps an existing paywall_view_navigation tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaywallViewNavigationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, and the cast assumes the view was inflated from
    // paywall_view_navigation.
    return (PaywallViewNavigationBinding)bind(component, view, R.layout.paywall_view_navigation);
  }
}
