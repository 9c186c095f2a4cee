/*
 * Fills the two injectable fields of an existing QuietTimeBar, its alert-tags repository and its
 * default coroutine dispatcher, from providers held since construction. injectMembers pulls one
 * value from each provider at call time and passes it to the static setters, which assign the
 * fields directly; those setters can also be called alone with ready values. The two create
 * overloads accept either Dagger or javax.inject providers, the latter wrapped by
 * Providers.asDaggerProvider so the stored fields are always Dagger providers.
 */
package com.alravik.android.news.features.base.view;

import com.alravik.android.news.features.notifications.AlertTagsRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class QuietTimeBar_MembersInjector implements MembersInjector<QuietTimeBar> {
  private final Provider<AlertTagsRepository> alertTagsRepositoryProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public QuietTimeBar_MembersInjector(Provider<AlertTagsRepository> alertTagsRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.alertTagsRepositoryProvider = alertTagsRepositoryProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  public static MembersInjector<QuietTimeBar> create(
      Provider<AlertTagsRepository> alertTagsRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new QuietTimeBar_MembersInjector(alertTagsRepositoryProvider, defaultDispatcherProvider);
  }

  public static MembersInjector<QuietTimeBar> create(
      javax.inject.Provider<AlertTagsRepository> alertTagsRepositoryProvider,
      javax.inject.Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new QuietTimeBar_MembersInjector(Providers.asDaggerProvider(alertTagsRepositoryProvider),
        Providers.asDaggerProvider(defaultDispatcherProvider));
  }

  @Override
  public void injectMembers(QuietTimeBar instance) {
    // Each call asks the providers again, so whether instances share one repository or dispatcher
    // depends on how the provider is scoped, not on this class.
    injectAlertTagsRepository(instance, alertTagsRepositoryProvider.get());
    injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
  }

  public static void injectAlertTagsRepository(QuietTimeBar instance,
      AlertTagsRepository alertTagsRepository) {
    instance.alertTagsRepository = alertTagsRepository;
  }

  public static void injectDefaultDispatcher(QuietTimeBar instance,
      CoroutineDispatcher defaultDispatcher) {
    instance.defaultDispatcher = defaultDispatcher;
  }
}
