package com.alravik.android.news.features.manage_publications;

/**
 * Injects dependencies into the given {@link PublicationsView}.
 *
 * <p>Do not reference this class directly. It is generated as part of generating the
 * {@link com.alravik.android.news.features.manage_publications.Hilt_PublicationsView}
 * java class.
 */
public interface PublicationsView_GeneratedInjector {
  /**
   * Hilt calls this to fill in the two injected repository fields of the view.
   */
  void injectPublicationsView(PublicationsView publicationsView);

}
