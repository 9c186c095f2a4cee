/*
 * Concrete binding for the onboarding account layout. It locates the root ScrollView and ten
 * id-mapped children, hands them to the parent constructor, and declares no variables and no
 * observed fields. Its binding state is a single dirty bit: invalidateAll sets it and
 * executeBindings clears it without writing anything to the views.
 */
package com.alravik.android.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;

public class OnboardingAccountViewBindingImpl extends OnboardingAccountViewBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 1 to 10 of the bindings array; slot 0 is left for the root ScrollView,
    // which is found by its binding tag.
    sViewsWithIds.put(R.id.account_icon, 1);
    sViewsWithIds.put(R.id.header, 2);
    sViewsWithIds.put(R.id.divider, 3);
    sViewsWithIds.put(R.id.subheader, 4);
    sViewsWithIds.put(R.id.body, 5);
    sViewsWithIds.put(R.id.positiveButton, 6);
    sViewsWithIds.put(R.id.signin, 7);
    sViewsWithIds.put(R.id.title, 8);
    sViewsWithIds.put(R.id.special, 9);
    sViewsWithIds.put(R.id.negativeButton, 10);
  }

  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;

  public OnboardingAccountViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 11 slots cover the root at 0 plus the ten id-mapped views at 1 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private OnboardingAccountViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 0 observable local fields, which is why onFieldChange never has a field to report.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (com.alravik.android.news.features.onboarding.RippleButton) bindings[10]
        , (com.alravik.android.news.features.onboarding.RippleButton) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[8]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // The root's binding tag is cleared once it is held in mboundView0.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag, so invalidating just marks the binding pending until the next
        // pass.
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
    // With no declared variables, the id and value are ignored and true is returned for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the whole binding pass, so hasPendingBindings turns false once the pass
    // requested by invalidateAll has run.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
