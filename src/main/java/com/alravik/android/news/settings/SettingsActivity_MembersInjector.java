/*
 * Fills a SettingsActivity's preferences repository and window-insets listener from two providers.
 * Each injectMembers call pulls one value from each provider and writes it through a static
 * setter. The setters are public and static so that injectors for subclasses can set these parent
 * fields too.
 */
package com.alravik.android.news.settings;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.WindowInsetsListener;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<WindowInsetsListener> windowInsetsListenerProvider;

  public SettingsActivity_MembersInjector(Provider<IPreferencesRepository> preferencesProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.windowInsetsListenerProvider = windowInsetsListenerProvider;
  }

  /**
   * Takes Dagger providers as they are; the overload below wraps javax.inject providers into
   * Dagger ones before building the same injector.
   */
  public static MembersInjector<SettingsActivity> create(
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    return new SettingsActivity_MembersInjector(preferencesProvider, windowInsetsListenerProvider);
  }

  public static MembersInjector<SettingsActivity> create(
      javax.inject.Provider<IPreferencesRepository> preferencesProvider,
      javax.inject.Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    return new SettingsActivity_MembersInjector(Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(windowInsetsListenerProvider));
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Preferences are fetched and set before the insets listener; if a provider throws, the fields
    // after it stay unset.
    injectPreferences(instance, preferencesProvider.get());
    injectWindowInsetsListener(instance, windowInsetsListenerProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.SettingsActivity.preferences")
  public static void injectPreferences(SettingsActivity instance,
      IPreferencesRepository preferences) {
    // Writes the field directly, so preferences must stay visible within this package rather than
    // private.
    instance.preferences = preferences;
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.SettingsActivity.windowInsetsListener")
  public static void injectWindowInsetsListener(SettingsActivity instance,
      WindowInsetsListener windowInsetsListener) {
    instance.windowInsetsListener = windowInsetsListener;
  }
}
