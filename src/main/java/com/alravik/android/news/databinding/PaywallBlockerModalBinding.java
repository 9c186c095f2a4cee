/*
 * Gives typed access to the sixteen views of the paywall_blocker_modal layout, among them a
 * PlayerView, a PaywallView, three RippleButtons, and the header, subscribe and not-ready texts.
 * An instance comes from one of two routes: the inflate overloads create the layout, and bind
 * wraps a view tree that already holds it. Both routes go through ViewDataBinding, which builds
 * the concrete subclass and passes the views it found to the constructor. The class declares no
 * bindable variables, so callers set up each view directly through its public field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.MaxWidthLinearLayout;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.onboarding.RippleButton;

public abstract class PaywallBlockerModalBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView headerTime;

  @NonNull
  public final TextView notReadyText;

  @NonNull
  public final TextView notReadyTextTop;

  @NonNull
  public final MaxWidthLinearLayout paywallBlocker;

  @NonNull
  public final PaywallView paywallView;

  @NonNull
  public final RippleButton paywallViewAd;

  @NonNull
  public final RippleButton paywallViewAdTop;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RippleButton subscribeButton;

  @NonNull
  public final TextView subscribeText;

  @NonNull
  public final ConstraintLayout videoContainer;

  protected PaywallBlockerModalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View background, ImageView close, View divider, LinearLayout header, TextView headerText,
      TextView headerTime, TextView notReadyText, TextView notReadyTextTop,
      MaxWidthLinearLayout paywallBlocker, PaywallView paywallView, RippleButton paywallViewAd,
      RippleButton paywallViewAdTop, PlayerView playerView, RippleButton subscribeButton,
      TextView subscribeText, ConstraintLayout videoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.close = close;
    this.divider = divider;
    this.header = header;
    this.headerText = headerText;
    this.headerTime = headerTime;
    this.notReadyText = notReadyText;
    this.notReadyTextTop = notReadyTextTop;
    this.paywallBlocker = paywallBlocker;
    this.paywallView = paywallView;
    this.paywallViewAd = paywallViewAd;
    this.paywallViewAdTop = paywallViewAdTop;
    this.playerView = playerView;
    this.subscribeButton = subscribeButton;
    this.subscribeText = subscribeText;
    this.videoContainer = videoContainer;
  }

  /**
   * Uses the process-wide default DataBindingComponent, which is null unless one was installed
   * through DataBindingUtil.setDefaultComponent. With attachToRoot false, root only supplies
   * layout params.
   */
  @NonNull
  public static PaywallBlockerModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallBlockerModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.paywall_blocker_modal and returns the binding built for
    // its root, cast to this type.
    return ViewDataBinding.<PaywallBlockerModalBinding>inflateInternal(inflater, R.layout.paywall_blocker_modal, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new root is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static PaywallBlockerModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallBlockerModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PaywallBlockerModalBinding>inflateInternal(inflater, R.layout.paywall_blocker_modal, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout instead of inflating a new copy.
   */
  @NonNull
  public static PaywallBlockerModalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaywallBlockerModalBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding class, and the cast assumes the view
    // really came from paywall_blocker_modal.
    return (PaywallBlockerModalBinding)bind(component, view, R.layout.paywall_blocker_modal);
  }
}
