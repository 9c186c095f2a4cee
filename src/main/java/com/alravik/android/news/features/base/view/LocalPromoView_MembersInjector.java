/*
 * Fills the single @Inject field of a LocalPromoView from a stored Provider. A create factory
 * accepts either a Dagger internal provider or a javax.inject provider; the javax one is wrapped
 * by Providers.asDaggerProvider. injectMembers calls get once per injection and assigns the result
 * through a static method that writes the package-private field directly.
 */
package com.alravik.android.news.features.base.view;

import com.alravik.android.configuration.IConfigurationRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalPromoView_MembersInjector implements MembersInjector<LocalPromoView> {
  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  public LocalPromoView_MembersInjector(
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<LocalPromoView> create(
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new LocalPromoView_MembersInjector(configurationRepositoryProvider);
  }

  public static MembersInjector<LocalPromoView> create(
      javax.inject.Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new LocalPromoView_MembersInjector(Providers.asDaggerProvider(configurationRepositoryProvider));
  }

  // The repository is resolved here, so init only sees it if this runs before init.
  @Override
  public void injectMembers(LocalPromoView instance) {
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  public static void injectConfigurationRepository(LocalPromoView instance,
      IConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
