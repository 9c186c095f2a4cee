/*
 * Fills the preferences and reader profile repository fields of an ActivityAppStateSetter from two
 * stored providers. On every call, injectMembers fetches each dependency and hands it to a
 * matching static setter, preferences first and the reader profile repository second. The setters
 * write straight into the target's fields, so those fields must stay visible within this package.
 */
package com.alravik.android.news.settings.test_options;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.euclid_repository.IReaderProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivityAppStateSetter_MembersInjector implements MembersInjector<ActivityAppStateSetter> {
  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<IReaderProfileRepository> readerProfileRepositoryProvider;

  public ActivityAppStateSetter_MembersInjector(
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<IReaderProfileRepository> readerProfileRepositoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.readerProfileRepositoryProvider = readerProfileRepositoryProvider;
  }

  public static MembersInjector<ActivityAppStateSetter> create(
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<IReaderProfileRepository> readerProfileRepositoryProvider) {
    return new ActivityAppStateSetter_MembersInjector(preferencesProvider, readerProfileRepositoryProvider);
  }

  public static MembersInjector<ActivityAppStateSetter> create(
      javax.inject.Provider<IPreferencesRepository> preferencesProvider,
      javax.inject.Provider<IReaderProfileRepository> readerProfileRepositoryProvider) {
    // Each javax.inject provider is adapted separately with Providers.asDaggerProvider, keeping
    // the constructor argument order of preferences, then reader profile repository.
    return new ActivityAppStateSetter_MembersInjector(Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(readerProfileRepositoryProvider));
  }

  @Override
  public void injectMembers(ActivityAppStateSetter instance) {
    injectPreferences(instance, preferencesProvider.get());
    // Runs after preferences is set, so if this provider throws, the instance is left with
    // preferences assigned and this field unset.
    injectReaderProfileRepository(instance, readerProfileRepositoryProvider.get());
  }

  public static void injectPreferences(ActivityAppStateSetter instance,
      IPreferencesRepository preferences) {
    instance.preferences = preferences;
  }

  public static void injectReaderProfileRepository(ActivityAppStateSetter instance,
      IReaderProfileRepository readerProfileRepository) {
    instance.readerProfileRepository = readerProfileRepository;
  }
}
