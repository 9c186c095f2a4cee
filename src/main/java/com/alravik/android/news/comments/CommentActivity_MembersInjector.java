/*
 * Puts an IPreferencesRepository into a CommentActivity's prefences field through Dagger's
 * MembersInjector contract. injectMembers takes one value from the held provider on each call and
 * passes it to the static injectPrefences, which only assigns the field. Code that already holds a
 * repository can call injectPrefences directly and skip the provider.
 */
package com.alravik.android.news.comments;

import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CommentActivity_MembersInjector implements MembersInjector<CommentActivity> {
  private final Provider<IPreferencesRepository> prefencesProvider;

  public CommentActivity_MembersInjector(Provider<IPreferencesRepository> prefencesProvider) {
    this.prefencesProvider = prefencesProvider;
  }

  public static MembersInjector<CommentActivity> create(
      Provider<IPreferencesRepository> prefencesProvider) {
    return new CommentActivity_MembersInjector(prefencesProvider);
  }

  // Wraps the javax.inject provider with Providers.asDaggerProvider, so both create overloads
  // build the same kind of injector.
  public static MembersInjector<CommentActivity> create(
      javax.inject.Provider<IPreferencesRepository> prefencesProvider) {
    return new CommentActivity_MembersInjector(Providers.asDaggerProvider(prefencesProvider));
  }

  @Override
  public void injectMembers(CommentActivity instance) {
    // get() runs again on every injection, so the instance the activity receives depends on how
    // the provider is bound.
    injectPrefences(instance, prefencesProvider.get());
  }

  public static void injectPrefences(CommentActivity instance,
      IPreferencesRepository prefences) {
    instance.prefences = prefences;
  }
}
