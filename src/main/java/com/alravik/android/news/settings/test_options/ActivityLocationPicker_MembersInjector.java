/*
 * Sets the preferences field on an ActivityLocationPicker from a stored provider. injectMembers
 * reads the provider on each call and delegates to the static setter. That setter writes the field
 * directly and can be used on its own when the value is already at hand.
 */
package com.alravik.android.news.settings.test_options;

import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivityLocationPicker_MembersInjector implements MembersInjector<ActivityLocationPicker> {
  private final Provider<IPreferencesRepository> preferencesProvider;

  public ActivityLocationPicker_MembersInjector(
      Provider<IPreferencesRepository> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ActivityLocationPicker> create(
      Provider<IPreferencesRepository> preferencesProvider) {
    return new ActivityLocationPicker_MembersInjector(preferencesProvider);
  }

  public static MembersInjector<ActivityLocationPicker> create(
      javax.inject.Provider<IPreferencesRepository> preferencesProvider) {
    // Adapts the javax.inject provider, so the injector always stores a dagger Provider.
    return new ActivityLocationPicker_MembersInjector(Providers.asDaggerProvider(preferencesProvider));
  }

  @Override
  public void injectMembers(ActivityLocationPicker instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ActivityLocationPicker instance,
      IPreferencesRepository preferences) {
    instance.preferences = preferences;
  }
}
