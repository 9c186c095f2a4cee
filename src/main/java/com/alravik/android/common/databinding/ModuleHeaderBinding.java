/*
 * Gives typed access to the divider and title views of the module_header layout and creates
 * bindings for it, either by inflating the layout or by attaching to a root view already inflated
 * from it. Overloads without a component argument pass DataBindingUtil's default component to
 * their deprecated twins, which hand R.layout.module_header to ViewDataBinding's shared inflate
 * and bind helpers.
 */
package com.alravik.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.common.R;
import com.alravik.android.common.ui.view.ModuleDivider;

public abstract class ModuleHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ModuleDivider divider;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; divider and title
   * arrive already located in the view tree.
   */
  protected ModuleHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ModuleDivider divider, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.title = title;
  }

  @NonNull
  public static ModuleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModuleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ModuleHeaderBinding>inflateInternal(inflater, R.layout.module_header, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModuleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root stays unattached and its XML layout params are not applied
    // against any container.
    return ViewDataBinding.<ModuleHeaderBinding>inflateInternal(inflater, R.layout.module_header, null, false, component);
  }

  /**
   * view should be the root of an inflated module_header layout, the layout id this call passes
   * along.
   */
  public static ModuleHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModuleHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ModuleHeaderBinding)bind(component, view, R.layout.module_header);
  }
}
