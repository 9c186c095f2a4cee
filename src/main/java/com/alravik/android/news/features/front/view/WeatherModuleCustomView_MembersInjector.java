/*
 * Sets the view's preferencesRepo field from a provider. injectMembers fetches one repository from
 * the provider per call and hands it to the static setter. The two create overloads accept either
 * a Dagger provider or a javax.inject provider, and the latter is adapted first, so both end up
 * with the same kind of injector.
 */
package com.alravik.android.news.features.front.view;

import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the view's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class WeatherModuleCustomView_MembersInjector implements MembersInjector<WeatherModuleCustomView> {
  private final Provider<IPreferencesRepository> preferencesRepoProvider;

  public WeatherModuleCustomView_MembersInjector(Provider<IPreferencesRepository> preferencesRepoProvider) {
    this.preferencesRepoProvider = preferencesRepoProvider;
  }

  public static MembersInjector<WeatherModuleCustomView> create(Provider<IPreferencesRepository> preferencesRepoProvider) {
    return new WeatherModuleCustomView_MembersInjector(preferencesRepoProvider);
  }

  public static MembersInjector<WeatherModuleCustomView> create(javax.inject.Provider<IPreferencesRepository> preferencesRepoProvider) {
    return new WeatherModuleCustomView_MembersInjector(Providers.asDaggerProvider(preferencesRepoProvider));
  }

  @Override
  public void injectMembers(WeatherModuleCustomView instance) {
    // The provider is asked on every injection, so whether views share one repository depends on
    // how the binding is scoped.
    injectPreferencesRepo(instance, preferencesRepoProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.features.front.view.WeatherModuleCustomView.preferencesRepo")
  public static void injectPreferencesRepo(WeatherModuleCustomView instance, IPreferencesRepository preferencesRepo) {
    // Assigns the field directly, which requires preferencesRepo to stay a non-private lateinit
    // property.
    instance.preferencesRepo = preferencesRepo;
  }
}
