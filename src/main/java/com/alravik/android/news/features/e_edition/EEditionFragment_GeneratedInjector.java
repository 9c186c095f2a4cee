/*
 * Declares the hook Hilt calls to inject dependencies into EEditionFragment.
 */
package com.alravik.android.news.features.e_edition;

public interface EEditionFragment_GeneratedInjector {
  void injectEEditionFragment(EEditionFragment eEditionFragment);
}
