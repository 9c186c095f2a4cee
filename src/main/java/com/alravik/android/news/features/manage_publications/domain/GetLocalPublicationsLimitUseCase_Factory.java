/*
 * Supplies GetLocalPublicationsLimitUseCase instances to Dagger, building each one from an
 * IConfigurationRepository taken from a provider.
 */
package com.alravik.android.news.features.manage_publications.domain;

import com.alravik.android.configuration.IConfigurationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetLocalPublicationsLimitUseCase_Factory implements Factory<GetLocalPublicationsLimitUseCase> {
  // Consulted on each get, so every new use case receives whatever configuration repository the
  // provider returns at that moment.
  private final Provider<IConfigurationRepository> appConfigRepositoryProvider;

  public GetLocalPublicationsLimitUseCase_Factory(
      Provider<IConfigurationRepository> appConfigRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  @Override
  public GetLocalPublicationsLimitUseCase get() {
    // The factory keeps no instance, so each get constructs a new use case.
    return newInstance(appConfigRepositoryProvider.get());
  }

  public static GetLocalPublicationsLimitUseCase_Factory create(
      javax.inject.Provider<IConfigurationRepository> appConfigRepositoryProvider) {
    // Wraps a javax.inject provider so the factory only ever stores a dagger.internal.Provider.
    return new GetLocalPublicationsLimitUseCase_Factory(Providers.asDaggerProvider(appConfigRepositoryProvider));
  }

  public static GetLocalPublicationsLimitUseCase_Factory create(
      Provider<IConfigurationRepository> appConfigRepositoryProvider) {
    return new GetLocalPublicationsLimitUseCase_Factory(appConfigRepositoryProvider);
  }

  // Static so that a caller already holding a configuration repository can build the use case
  // without any provider.
  public static GetLocalPublicationsLimitUseCase newInstance(
      IConfigurationRepository appConfigRepository) {
    return new GetLocalPublicationsLimitUseCase(appConfigRepository);
  }
}
