/*
 * Entry point in the fragment component through which LocalSectionPagerFragment receives its
 * injected fields.
 */
package com.alravik.android.news.features.base;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LocalSectionPagerFragment_GeneratedInjector {
  void injectLocalSectionPagerFragment(LocalSectionPagerFragment localSectionPagerFragment);
}
