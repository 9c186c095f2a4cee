/*
 * Concrete binding for module_header_legacy that locates the root FrameLayout and three id-bearing
 * views in a single scan and hands them to ModuleHeaderLegacyBinding. With no variables and no
 * observable fields, rebinding only sets and clears a dirty flag.
 */
package com.alravik.android.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ModuleHeaderLegacyBindingImpl extends ModuleHeaderLegacyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids map to slots 1 to 3 of a 4-slot array, and slot 0 is the root. The constructor reads
    // slots by id, not in parameter order: header_section_title comes from slot 2 and label_item
    // from slot 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.alravik.android.common.R.id.label_item, 1);
    sViewsWithIds.put(com.alravik.android.common.R.id.header_section_title, 2);
    sViewsWithIds.put(com.alravik.android.common.R.id.nav_section_highlight, 3);
  }

  public ModuleHeaderLegacyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ModuleHeaderLegacyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.view.View) bindings[3]
        );
    // Resets the root's layout tag, then setRootTag records this binding on root.
    this.frontSectionHeaderItem.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /**
   * All bits set until invalidateAll in the constructor replaces them with 0x1 and schedules a
   * rebind; executeBindings clears it to 0.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
