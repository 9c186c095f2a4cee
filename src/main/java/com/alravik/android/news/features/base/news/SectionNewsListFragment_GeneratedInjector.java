/*
 * Declares the single call through which a Hilt component fills in a SectionNewsListFragment's
 * injected fields.
 */
package com.alravik.android.news.features.base.news;

public interface SectionNewsListFragment_GeneratedInjector {
  void injectSectionNewsListFragment(SectionNewsListFragment sectionNewsListFragment);
}
