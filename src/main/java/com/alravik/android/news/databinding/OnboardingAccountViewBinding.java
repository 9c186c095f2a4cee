/*
 * Declares the ten view fields of the onboarding account layout binding, together with static
 * factories that either inflate R.layout.onboarding_account_view or bind a view already inflated
 * from it. The subclass finds the concrete views and passes them to the protected constructor,
 * which only stores them. The inflate and bind overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take one.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.onboarding.RippleButton;

public abstract class OnboardingAccountViewBinding extends ViewDataBinding {

  @NonNull
  public final ImageView accountIcon;

  @NonNull
  public final TextView body;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView header;

  @NonNull
  public final RippleButton negativeButton;

  @NonNull
  public final RippleButton positiveButton;

  @NonNull
  public final TextView signin;

  @NonNull
  public final TextView special;

  @NonNull
  public final TextView subheader;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount sets how many observable slots the base class allocates. The implementation
   * in this document passes 0, because this layout observes nothing.
   */
  protected OnboardingAccountViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView accountIcon, TextView body, View divider, TextView header, RippleButton negativeButton,
      RippleButton positiveButton, TextView signin, TextView special, TextView subheader,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountIcon = accountIcon;
    this.body = body;
    this.divider = divider;
    this.header = header;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.signin = signin;
    this.special = special;
    this.subheader = subheader;
    this.title = title;
  }

  /**
   * root supplies layout parameters to the inflated view, and with attachToRoot true the view is
   * also added to root.
   */
  @NonNull
  public static OnboardingAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource id and returns the binding attached to
    // it, cast to this type.
    return ViewDataBinding.<OnboardingAccountViewBinding>inflateInternal(inflater, R.layout.onboarding_account_view, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<OnboardingAccountViewBinding>inflateInternal(inflater, R.layout.onboarding_account_view, null, false, component);
  }

  public static OnboardingAccountViewBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingAccountViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for the view through the base class's bind with this layout's
    // id, then narrows the result to this type.
    return (OnboardingAccountViewBinding)bind(component, view, R.layout.onboarding_account_view);
  }
}
