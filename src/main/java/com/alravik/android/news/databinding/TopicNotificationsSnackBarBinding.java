/*
 * Declares the views and bindable variables for a snack bar layout with a message TextView and a
 * Switch, plus static factories that inflate or attach that layout. A subclass implements the
 * three setters, and the getters return the stored fields. Each factory without a component passes
 * DataBindingUtil.getDefaultComponent() to its component-taking overload, which calls
 * ViewDataBinding.inflateInternal or bind with R.layout.topic_notifications_snack_bar.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.configuration.entities.FollowableTopicConfig;
import com.alravik.android.news.R;

public abstract class TopicNotificationsSnackBarBinding extends ViewDataBinding {
  @NonNull
  public final TextView snackBarMessage;

  @NonNull
  public final Switch snackBarSwitch;

  /**
   * Written only by the subclass setters; reading it gives the last value set, or null.
   */
  @Bindable
  protected FollowableTopicConfig mTopic;

  @Bindable
  protected Boolean mIsChecked;

  @Bindable
  protected OnCheckedChangeListener mOnCheckedChangeListener;

  /**
   * Takes views the subclass has already located; _localFieldCount is the number of observed
   * fields handed to ViewDataBinding.
   */
  protected TopicNotificationsSnackBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView snackBarMessage, Switch snackBarSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.snackBarMessage = snackBarMessage;
    this.snackBarSwitch = snackBarSwitch;
  }

  public abstract void setTopic(@Nullable FollowableTopicConfig topic);

  @Nullable
  public FollowableTopicConfig getTopic() {
    return mTopic;
  }

  public abstract void setIsChecked(@Nullable Boolean isChecked);

  @Nullable
  public Boolean getIsChecked() {
    return mIsChecked;
  }

  public abstract void setOnCheckedChangeListener(
      @Nullable OnCheckedChangeListener OnCheckedChangeListener);

  @Nullable
  public OnCheckedChangeListener getOnCheckedChangeListener() {
    return mOnCheckedChangeListener;
  }

  /**
   * With attachToRoot true the inflated layout is added to root, following LayoutInflater's rules.
   */
  @NonNull
  public static TopicNotificationsSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.topic_notifications_snack_bar, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static TopicNotificationsSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TopicNotificationsSnackBarBinding>inflateInternal(inflater, R.layout.topic_notifications_snack_bar, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static TopicNotificationsSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.topic_notifications_snack_bar, null, false, component)
   */
  @NonNull
  @Deprecated
  public static TopicNotificationsSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TopicNotificationsSnackBarBinding>inflateInternal(inflater, R.layout.topic_notifications_snack_bar, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from this layout instead of inflating a new one.
   */
  public static TopicNotificationsSnackBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static TopicNotificationsSnackBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (TopicNotificationsSnackBarBinding)bind(component, view, R.layout.topic_notifications_snack_bar);
  }
}
