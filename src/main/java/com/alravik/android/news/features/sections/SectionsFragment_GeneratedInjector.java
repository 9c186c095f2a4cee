/*
 * Declares the method through which a SectionsFragment receives its injected members.
 */
package com.alravik.android.news.features.sections;

public interface SectionsFragment_GeneratedInjector {
  void injectSectionsFragment(SectionsFragment sectionsFragment);
}
