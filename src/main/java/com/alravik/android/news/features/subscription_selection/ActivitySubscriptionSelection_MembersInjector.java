/*
 * Sets the one injectable field of ActivitySubscriptionSelection, windowInsetsListener. The
 * provider is kept from construction and is queried once for each injectMembers call.
 */
package com.alravik.android.news.features.subscription_selection;

import com.alravik.android.utils.WindowInsetsListener;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivitySubscriptionSelection_MembersInjector implements MembersInjector<ActivitySubscriptionSelection> {
  private final Provider<WindowInsetsListener> windowInsetsListenerProvider;

  public ActivitySubscriptionSelection_MembersInjector(
      Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    this.windowInsetsListenerProvider = windowInsetsListenerProvider;
  }

  public static MembersInjector<ActivitySubscriptionSelection> create(
      Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    return new ActivitySubscriptionSelection_MembersInjector(windowInsetsListenerProvider);
  }

  /**
   * Overload for javax.inject providers; the provider is wrapped with Providers.asDaggerProvider,
   * so only Dagger's type is stored.
   */
  public static MembersInjector<ActivitySubscriptionSelection> create(
      javax.inject.Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    return new ActivitySubscriptionSelection_MembersInjector(Providers.asDaggerProvider(windowInsetsListenerProvider));
  }

  @Override
  public void injectMembers(ActivitySubscriptionSelection instance) {
    // The provider is asked for a value on every call, so injecting two activities queries it
    // twice.
    injectWindowInsetsListener(instance, windowInsetsListenerProvider.get());
  }

  /**
   * Public and static, so the field can be set directly without going through a provider.
   */
  public static void injectWindowInsetsListener(ActivitySubscriptionSelection instance,
      WindowInsetsListener windowInsetsListener) {
    instance.windowInsetsListener = windowInsetsListener;
  }
}
