package com.alravik.android.news.features.base;

/**
 * Hilt entry point used to inject a BaseActivity.
 */
public interface BaseActivity_GeneratedInjector {
  /**
   * Injects the given instance.
   *
   * @param baseActivity The instance to inject.
   */
  void injectBaseActivity(BaseActivity baseActivity);
}
