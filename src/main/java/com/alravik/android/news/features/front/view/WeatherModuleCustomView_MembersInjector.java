package com.alravik.android.news.features.front.view;

import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Sets WeatherModuleCustomView's injected field once the view exists, since the view is not built
 * by Dagger.
 */
public final class WeatherModuleCustomView_MembersInjector implements MembersInjector<WeatherModuleCustomView> {
  private final Provider<IPreferencesRepository> preferencesRepoProvider;

  public WeatherModuleCustomView_MembersInjector(Provider<IPreferencesRepository> preferencesRepoProvider) {
    this.preferencesRepoProvider = preferencesRepoProvider;
  }

  public static MembersInjector<WeatherModuleCustomView> create(
      Provider<IPreferencesRepository> preferencesRepoProvider) {
    return new WeatherModuleCustomView_MembersInjector(preferencesRepoProvider);
  }

  public static MembersInjector<WeatherModuleCustomView> create(
      javax.inject.Provider<IPreferencesRepository> preferencesRepoProvider) {
    return new WeatherModuleCustomView_MembersInjector(Providers.asDaggerProvider(preferencesRepoProvider));
  }

  @Override
  public void injectMembers(WeatherModuleCustomView instance) {
    injectPreferencesRepo(instance, preferencesRepoProvider.get());
  }

  public static void injectPreferencesRepo(WeatherModuleCustomView instance,
      IPreferencesRepository preferencesRepo) {
    instance.preferencesRepo = preferencesRepo;
  }
}
