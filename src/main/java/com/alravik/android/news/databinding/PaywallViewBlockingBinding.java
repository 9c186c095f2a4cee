/*
 * Typed holder for the paywall_view_blocking layout. It holds an ArticleBodyParagraphView, a
 * PaywallView and one bindable PaywallViewBlocking.ViewModel. The concrete subclass copies the
 * model's first-paragraph text into the paragraph view during its binding pass. Callers get an
 * instance from inflate or bind and then set the model.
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
import com.alravik.android.news.features.article.view.ArticleBodyParagraphView;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.base.view.PaywallViewBlocking;

public abstract class PaywallViewBlockingBinding extends ViewDataBinding {
  @NonNull
  public final ArticleBodyParagraphView paywallFirstParagraph;

  @NonNull
  public final PaywallView paywallView;

  @Bindable
  protected PaywallViewBlocking.ViewModel mPaywallBlockingViewModel;

  /**
   * Stores both views unchanged. The subclass supplies them from slots 1 and 2 of its bindings
   * array.
   */
  protected PaywallViewBlockingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ArticleBodyParagraphView paywallFirstParagraph, PaywallView paywallView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paywallFirstParagraph = paywallFirstParagraph;
    this.paywallView = paywallView;
  }

  /**
   * Implemented by the concrete subclass, which stores the value and marks the binding dirty. Null
   * is accepted.
   */
  public abstract void setPaywallBlockingViewModel(
      @Nullable PaywallViewBlocking.ViewModel paywallBlockingViewModel);

  /**
   * Returns the last stored model, or null if none has been set.
   */
  @Nullable
  public PaywallViewBlocking.ViewModel getPaywallBlockingViewModel() {
    return mPaywallBlockingViewModel;
  }

  @NonNull
  public static PaywallViewBlockingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallViewBlockingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.paywall_view_blocking and returns its binding, cast to
    // this type.
    return ViewDataBinding.<PaywallViewBlockingBinding>inflateInternal(inflater, R.layout.paywall_view_blocking, root, attachToRoot, component);
  }

  @NonNull
  public static PaywallViewBlockingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallViewBlockingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the new root is detached.
    return ViewDataBinding.<PaywallViewBlockingBinding>inflateInternal(inflater, R.layout.paywall_view_blocking, null, false, component);
  }

  @NonNull
  public static PaywallViewBlockingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaywallViewBlockingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, and the cast assumes the view came from
    // paywall_view_blocking.
    return (PaywallViewBlockingBinding)bind(component, view, R.layout.paywall_view_blocking);
  }
}
