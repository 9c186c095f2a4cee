/*
 * Maps the module_header and module_header_legacy layouts to their binding classes. getDataBinder
 * turns a layout resource id into a local code through INTERNAL_LAYOUT_ID_LOOKUP, then checks the
 * root view's tag before building the binding. getLayoutId goes the other way, from tag to
 * resource id. collectDependencies lists the base adapters mapper as a dependency.
 */
package com.alravik.android.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.common.databinding.ModuleHeaderBindingImpl;
import com.alravik.android.common.databinding.ModuleHeaderLegacyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MODULEHEADER = 1;

  private static final int LAYOUT_MODULEHEADERLEGACY = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_header, LAYOUT_MODULEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_header_legacy, LAYOUT_MODULEHEADERLEGACY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for unknown ids, so layouts outside this module skip the block
    // and give null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag throws rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MODULEHEADER: {
          // The tag must match exactly, e.g. a view tagged "layout/module_header_legacy_0" passed
          // with the module_header id throws IllegalArgumentException.
          if ("layout/module_header_0".equals(tag)) {
            return new ModuleHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_header is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEHEADERLEGACY: {
          if ("layout/module_header_legacy_0".equals(tag)) {
            return new ModuleHeaderLegacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_header_legacy is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays give null; for known layouts only the first view's tag is checked for
    // presence, and no binding is built.
    if(views == null || views.length == 0) {
        return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag returns 0, the same result as an unknown tag.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is stored, so any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/module_header_0", R.layout.module_header);
      sKeys.put("layout/module_header_legacy_0", R.layout.module_header_legacy);
    }
  }
}
