/*
 * Dagger factory that builds NotificationModalLifeCycleCallbacks from an alert tags repository and
 * a coroutine dispatcher. Each get() asks both providers for a value and constructs new callbacks
 * from them. Whether the repository or the dispatcher is shared between callbacks therefore
 * depends on how those providers are bound, not on this factory.
 */
package com.alravik.android.news.features.notifications;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NotificationModalLifeCycleCallbacks_Factory implements Factory<NotificationModalLifeCycleCallbacks> {
  private final Provider<AlertTagsRepository> alertTagsRepositoryProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public NotificationModalLifeCycleCallbacks_Factory(
      Provider<AlertTagsRepository> alertTagsRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.alertTagsRepositoryProvider = alertTagsRepositoryProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public NotificationModalLifeCycleCallbacks get() {
    return newInstance(alertTagsRepositoryProvider.get(), defaultDispatcherProvider.get());
  }

  /**
   * Adapts both javax.inject providers to Dagger's Provider type, then builds the same factory as
   * the overload below.
   */
  public static NotificationModalLifeCycleCallbacks_Factory create(
      javax.inject.Provider<AlertTagsRepository> alertTagsRepositoryProvider,
      javax.inject.Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new NotificationModalLifeCycleCallbacks_Factory(Providers.asDaggerProvider(alertTagsRepositoryProvider), Providers.asDaggerProvider(defaultDispatcherProvider));
  }

  public static NotificationModalLifeCycleCallbacks_Factory create(
      Provider<AlertTagsRepository> alertTagsRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new NotificationModalLifeCycleCallbacks_Factory(alertTagsRepositoryProvider, defaultDispatcherProvider);
  }

  /**
   * Builds the callbacks directly from dependencies that are already resolved, passing the
   * repository first and the dispatcher second.
   */
  public static NotificationModalLifeCycleCallbacks newInstance(
      AlertTagsRepository alertTagsRepository, CoroutineDispatcher defaultDispatcher) {
    return new NotificationModalLifeCycleCallbacks(alertTagsRepository, defaultDispatcher);
  }
}
