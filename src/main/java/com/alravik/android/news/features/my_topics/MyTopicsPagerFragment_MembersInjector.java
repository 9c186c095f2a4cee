/*
 * Injects an IConfigurationRepository into a MyTopicsPagerFragment's configurationRepository
 * field. The provider is stored at construction and read only when injectMembers runs, so each
 * injection takes its own get() from it. The static injectConfigurationRepository does the actual
 * field write and can be called with an instance obtained elsewhere.
 */
package com.alravik.android.news.features.my_topics;

import com.alravik.android.configuration.IConfigurationRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class MyTopicsPagerFragment_MembersInjector implements MembersInjector<MyTopicsPagerFragment> {
  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  public MyTopicsPagerFragment_MembersInjector(
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<MyTopicsPagerFragment> create(
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new MyTopicsPagerFragment_MembersInjector(configurationRepositoryProvider);
  }

  // Overload for javax.inject providers, adapted to a Dagger provider so both create paths build
  // the same injector.
  public static MembersInjector<MyTopicsPagerFragment> create(
      javax.inject.Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new MyTopicsPagerFragment_MembersInjector(Providers.asDaggerProvider(configurationRepositoryProvider));
  }

  @Override
  public void injectMembers(MyTopicsPagerFragment instance) {
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  public static void injectConfigurationRepository(MyTopicsPagerFragment instance,
      IConfigurationRepository configurationRepository) {
    // The field is assigned directly, so it must stay non-private in the fragment.
    instance.configurationRepository = configurationRepository;
  }
}
