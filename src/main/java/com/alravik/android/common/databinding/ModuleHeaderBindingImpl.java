/*
 * Concrete binding for module_header that finds the root ConstraintLayout, the divider and the
 * title in one scan of the view tree and passes them to ModuleHeaderBinding. The layout declares
 * no variables or observable fields, so the dirty-flag cycle only marks a rebind as pending and
 * clears it when bindings execute.
 */
package com.alravik.android.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ModuleHeaderBindingImpl extends ModuleHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array; slot 0 holds the root, so mapBindings
    // needs 3 slots: root at 0, divider at 1, title at 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.alravik.android.common.R.id.divider, 1);
    sViewsWithIds.put(com.alravik.android.common.R.id.title, 2);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

  public ModuleHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ModuleHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.alravik.android.common.ui.view.ModuleDivider) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag once mapping is done, then setRootTag records this binding on
    // the root view.
    this.boundView0.setTag(null);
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
   * Starts with every bit set; invalidateAll in the constructor narrows it to the single flag in
   * use, 0x1, and executeBindings resets it to 0, after which hasPendingBindings returns false.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
