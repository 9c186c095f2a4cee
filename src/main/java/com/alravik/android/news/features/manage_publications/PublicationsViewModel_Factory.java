/*
 * Dagger factory that builds PublicationsViewModel from two providers. On every get() it asks each
 * provider for a repository and passes both to the constructor through newInstance. The create
 * overload taking javax.inject.Provider wraps each one with Providers.asDaggerProvider, so both
 * overloads end in the same constructor.
 */
package com.alravik.android.news.features.manage_publications;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublicationsViewModel_Factory implements Factory<PublicationsViewModel> {
  private final Provider<IPublicationRepository> publicationRepositoryProvider;

  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  public PublicationsViewModel_Factory(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public PublicationsViewModel get() {
    // Providers are read on each call, so whether repositories are shared depends on their own
    // bindings, not on this factory.
    return newInstance(publicationRepositoryProvider.get(), configurationRepositoryProvider.get());
  }

  public static PublicationsViewModel_Factory create(
      javax.inject.Provider<IPublicationRepository> publicationRepositoryProvider,
      javax.inject.Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new PublicationsViewModel_Factory(Providers.asDaggerProvider(publicationRepositoryProvider), Providers.asDaggerProvider(configurationRepositoryProvider));
  }

  public static PublicationsViewModel_Factory create(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new PublicationsViewModel_Factory(publicationRepositoryProvider, configurationRepositoryProvider);
  }

  // Skips the providers, so a caller already holding both repositories can build the model
  // directly.
  public static PublicationsViewModel newInstance(IPublicationRepository publicationRepository,
      IConfigurationRepository configurationRepository) {
    return new PublicationsViewModel(publicationRepository, configurationRepository);
  }
}
