/*
 * Abstract binding for the create_account_cta layout. It holds the header, description, sub-text
 * and two RippleButton views, plus four bindable variables: a CreateAccountCTAListener and three
 * CreateAccountCTAListener.Event values. Getters read the protected fields directly, while the
 * setters are abstract, so a concrete subclass decides how a change marks the binding dirty and
 * asks for a rebind. Static inflate and bind overloads create or wrap the binding, using
 * DataBindingUtil's default component when none is given.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.CreateAccountCTAListener;
import com.alravik.android.news.features.onboarding.RippleButton;

public abstract class CreateAccountCtaBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonSubText;

  @NonNull
  public final FrameLayout createAccountCta;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView header;

  @NonNull
  public final RippleButton negativeButton;

  @NonNull
  public final RippleButton positiveButton;

  /**
   * Each Event field may be null and is written only through its setter in a subclass.
   */
  @Bindable
  protected CreateAccountCTAListener.Event mCreateAccountEvent;

  @Bindable
  protected CreateAccountCTAListener.Event mDismissEvent;

  /**
   * May be null. The subclass then drops clicks instead of sending events.
   */
  @Bindable
  protected CreateAccountCTAListener mListener;

  @Bindable
  protected CreateAccountCTAListener.Event mSignInEvent;

  /**
   * Stores the six views; the four bindable fields stay null until their setters run.
   */
  protected CreateAccountCtaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonSubText, FrameLayout createAccountCta, TextView description, TextView header,
      RippleButton negativeButton, RippleButton positiveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSubText = buttonSubText;
    this.createAccountCta = createAccountCta;
    this.description = description;
    this.header = header;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  /**
   * Implementations must store the value in mCreateAccountEvent, because getCreateAccountEvent
   * reads that field directly.
   */
  public abstract void setCreateAccountEvent(@Nullable CreateAccountCTAListener.Event createAccountEvent);

  @Nullable
  public CreateAccountCTAListener getListener() {
    return mListener;
  }

  @Nullable
  public CreateAccountCTAListener.Event getCreateAccountEvent() {
    return mCreateAccountEvent;
  }

  /**
   * Implementations must write mSignInEvent, which getSignInEvent returns.
   */
  public abstract void setSignInEvent(@Nullable CreateAccountCTAListener.Event signInEvent);

  @Nullable
  public CreateAccountCTAListener.Event getSignInEvent() {
    return mSignInEvent;
  }

  /**
   * Implementations must write mDismissEvent, which getDismissEvent returns.
   */
  public abstract void setDismissEvent(@Nullable CreateAccountCTAListener.Event dismissEvent);

  @Nullable
  public CreateAccountCTAListener.Event getDismissEvent() {
    return mDismissEvent;
  }

  /**
   * Implementations must write mListener, which getListener returns.
   */
  public abstract void setListener(@Nullable CreateAccountCTAListener listener);

  @NonNull
  public static CreateAccountCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. If attachToRoot is false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CreateAccountCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument is only a cast, so the layout id must match this class.
    return ViewDataBinding.<CreateAccountCtaBinding>inflateInternal(inflater, R.layout.create_account_cta, root, attachToRoot, component);
  }

  @NonNull
  public static CreateAccountCtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CreateAccountCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CreateAccountCtaBinding>inflateInternal(inflater, R.layout.create_account_cta, null, false, component);
  }

  public static CreateAccountCtaBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CreateAccountCtaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from create_account_cta.
    return (CreateAccountCtaBinding)bind(component, view, R.layout.create_account_cta);
  }
}
