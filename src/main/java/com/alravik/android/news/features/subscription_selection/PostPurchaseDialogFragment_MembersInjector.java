/*
 * Writes an AtomsConfig, taken from its provider, into PostPurchaseDialogFragment's atomsConfig
 * field whenever injectMembers runs.
 */
package com.alravik.android.news.features.subscription_selection;

import com.alravik.android.configuration.entities.AtomsConfig;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PostPurchaseDialogFragment_MembersInjector implements MembersInjector<PostPurchaseDialogFragment> {
  private final Provider<AtomsConfig> atomsConfigProvider;

  public PostPurchaseDialogFragment_MembersInjector(Provider<AtomsConfig> atomsConfigProvider) {
    this.atomsConfigProvider = atomsConfigProvider;
  }

  public static MembersInjector<PostPurchaseDialogFragment> create(
      Provider<AtomsConfig> atomsConfigProvider) {
    return new PostPurchaseDialogFragment_MembersInjector(atomsConfigProvider);
  }

  /**
   * Takes javax.inject providers and adapts them with Providers.asDaggerProvider, so both create
   * overloads build the same kind of injector.
   */
  public static MembersInjector<PostPurchaseDialogFragment> create(
      javax.inject.Provider<AtomsConfig> atomsConfigProvider) {
    return new PostPurchaseDialogFragment_MembersInjector(Providers.asDaggerProvider(atomsConfigProvider));
  }

  @Override
  public void injectMembers(PostPurchaseDialogFragment instance) {
    // The provider is queried at injection time, once for each fragment instance that is injected.
    injectAtomsConfig(instance, atomsConfigProvider.get());
  }

  public static void injectAtomsConfig(PostPurchaseDialogFragment instance,
      AtomsConfig atomsConfig) {
    instance.atomsConfig = atomsConfig;
  }
}
