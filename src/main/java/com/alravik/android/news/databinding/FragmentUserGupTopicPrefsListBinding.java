/*
 * Abstract binding for the topic-preferences list screen. It exposes the included empty-state
 * binding, the coordinator layout and the recycler view. It keeps isEmpty and isInitialized as
 * nullable Boolean variables. The setters are left to the generated subclass, and the getters read
 * the protected fields. Every inflate and bind overload resolves through this layout's id, using
 * the default component when none is given.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.news.R;

/**
 * Holds the views of fragment_user_gup_topic_prefs_list and its two variables, isEmpty and
 * isInitialized.
 */
public abstract class FragmentUserGupTopicPrefsListBinding extends ViewDataBinding {
  /**
   * This is a binding of the included empty layout rather than a plain view, so its own views are
   * reached through it.
   */
  @NonNull
  public final FragmentUserGupTopicPrefsEmptyBinding iEmptyTopicList;

  @NonNull
  public final CoordinatorLayout myCoordinatorLayout;

  @NonNull
  public final RecyclerView rvSpTopicsList;

  /**
   * Boxed, so null is a separate state from false until a value is set.
   */
  @Bindable
  protected Boolean mIsEmpty;

  @Bindable
  protected Boolean mIsInitialized;

  /**
   * Stores the views the subclass mapped; the annotations require each one to be non-null.
   */
  protected FragmentUserGupTopicPrefsListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentUserGupTopicPrefsEmptyBinding iEmptyTopicList,
      CoordinatorLayout myCoordinatorLayout, RecyclerView rvSpTopicsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iEmptyTopicList = iEmptyTopicList;
    this.myCoordinatorLayout = myCoordinatorLayout;
    this.rvSpTopicsList = rvSpTopicsList;
  }

  /**
   * Left to the subclass. getIsEmpty reads mIsEmpty, so it reflects a value only if the subclass
   * stores it there.
   */
  public abstract void setIsEmpty(@Nullable Boolean isEmpty);

  @Nullable
  public Boolean getIsEmpty() {
    // Null until a value is stored.
    return mIsEmpty;
  }

  /**
   * Abstract in the same way as setIsEmpty; getIsInitialized reads mIsInitialized.
   */
  public abstract void setIsInitialized(@Nullable Boolean isInitialized);

  @Nullable
  public Boolean getIsInitialized() {
    return mIsInitialized;
  }

  @NonNull
  public static FragmentUserGupTopicPrefsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component may be null, and it is passed along unchanged with this layout's id.
    return ViewDataBinding.<FragmentUserGupTopicPrefsListBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserGupTopicPrefsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the view is not attached and gets no container layout
    // parameters.
    return ViewDataBinding.<FragmentUserGupTopicPrefsListBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_list, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  public static FragmentUserGupTopicPrefsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserGupTopicPrefsListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id resolving to this binding type.
    return (FragmentUserGupTopicPrefsListBinding)bind(component, view, R.layout.fragment_user_gup_topic_prefs_list);
  }
}
