/*
 * Supplies MyTopicsPagerFragmentViewModel instances to Dagger, building each one from an
 * AppConfigRepository and a default CoroutineDispatcher. Both dependencies are held as providers
 * and resolved only when get is called, so each call asks both providers again and constructs a
 * new view model. The static create overloads build the factory itself, and newInstance performs
 * the construction.
 */
package com.alravik.android.news.features.my_topics;

import com.alravik.android.news.features.configuration.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MyTopicsPagerFragmentViewModel_Factory implements Factory<MyTopicsPagerFragmentViewModel> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public MyTopicsPagerFragmentViewModel_Factory(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public MyTopicsPagerFragmentViewModel get() {
    return newInstance(appConfigRepositoryProvider.get(), defaultDispatcherProvider.get());
  }

  // Accepts javax.inject providers and wraps each with Providers.asDaggerProvider before storing
  // it.
  public static MyTopicsPagerFragmentViewModel_Factory create(
      javax.inject.Provider<AppConfigRepository> appConfigRepositoryProvider,
      javax.inject.Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new MyTopicsPagerFragmentViewModel_Factory(Providers.asDaggerProvider(appConfigRepositoryProvider), Providers.asDaggerProvider(defaultDispatcherProvider));
  }

  public static MyTopicsPagerFragmentViewModel_Factory create(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new MyTopicsPagerFragmentViewModel_Factory(appConfigRepositoryProvider, defaultDispatcherProvider);
  }

  // Direct construction path, also used by get once both providers have been resolved.
  public static MyTopicsPagerFragmentViewModel newInstance(
      AppConfigRepository appConfigRepository, CoroutineDispatcher defaultDispatcher) {
    return new MyTopicsPagerFragmentViewModel(appConfigRepository, defaultDispatcher);
  }
}
