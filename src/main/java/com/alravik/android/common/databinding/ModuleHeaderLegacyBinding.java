/*
 * Gives typed access to four views of the module_header_legacy layout, namely the FrameLayout
 * root, the title TextView, an ImageView and a highlight View, and creates bindings for that
 * layout by inflating it or by attaching to an already inflated root. Component-free overloads use
 * DataBindingUtil's default component and delegate to their deprecated twins, which pass
 * R.layout.module_header_legacy to ViewDataBinding's inflate and bind helpers.
 */
package com.alravik.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.common.R;

public abstract class ModuleHeaderLegacyBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frontSectionHeaderItem;

  @NonNull
  public final TextView headerSectionTitle;

  @NonNull
  public final ImageView labelItem;

  @NonNull
  public final View navSectionHighlight;

  /**
   * Views arrive from the subclass already cast; the layout's root FrameLayout is the one passed
   * as frontSectionHeaderItem.
   */
  protected ModuleHeaderLegacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frontSectionHeaderItem, TextView headerSectionTitle, ImageView labelItem,
      View navSectionHighlight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frontSectionHeaderItem = frontSectionHeaderItem;
    this.headerSectionTitle = headerSectionTitle;
    this.labelItem = labelItem;
    this.navSectionHighlight = navSectionHighlight;
  }

  @NonNull
  public static ModuleHeaderLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModuleHeaderLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ModuleHeaderLegacyBinding>inflateInternal(inflater, R.layout.module_header_legacy, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleHeaderLegacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModuleHeaderLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned binding's root is left for the caller to
    // add to a container.
    return ViewDataBinding.<ModuleHeaderLegacyBinding>inflateInternal(inflater, R.layout.module_header_legacy, null, false, component);
  }

  /**
   * view should be the root of an inflated module_header_legacy layout, the layout id this call
   * passes along.
   */
  public static ModuleHeaderLegacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModuleHeaderLegacyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ModuleHeaderLegacyBinding)bind(component, view, R.layout.module_header_legacy);
  }
}
