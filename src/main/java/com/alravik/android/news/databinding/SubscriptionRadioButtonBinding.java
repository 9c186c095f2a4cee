/*
 * Holds the four views of the subscription_radio_button layout as final fields filled by the
 * constructor: title, price and intro-price TextViews and a radio ImageView. The static inflate
 * and bind overloads lead to ViewDataBinding.inflateInternal or bind with
 * R.layout.subscription_radio_button. They use DataBindingUtil's default component when none is
 * passed.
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

public abstract class SubscriptionRadioButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView introPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView radio;

  @NonNull
  public final TextView title;

  /**
   * Stores views that a subclass has located, in the order introPrice, price, radio, title.
   */
  protected SubscriptionRadioButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView introPrice, TextView price, ImageView radio, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.introPrice = introPrice;
    this.price = price;
    this.radio = radio;
    this.title = title;
  }

  /**
   * With attachToRoot true the result is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static SubscriptionRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubscriptionRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubscriptionRadioButtonBinding>inflateInternal(inflater, R.layout.subscription_radio_button, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the views stay detached.
   */
  @NonNull
  public static SubscriptionRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubscriptionRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubscriptionRadioButtonBinding>inflateInternal(inflater, R.layout.subscription_radio_button, null, false, component);
  }

  /**
   * Binds views already inflated from this layout using the default component.
   */
  public static SubscriptionRadioButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubscriptionRadioButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubscriptionRadioButtonBinding)bind(component, view, R.layout.subscription_radio_button);
  }
}
