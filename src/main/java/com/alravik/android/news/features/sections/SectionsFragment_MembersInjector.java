/*
 * Fills the parselyUtility field of a SectionsFragment as a Dagger MembersInjector. injectMembers
 * gets a value from the provider on each call and passes it to the static injectParselyUtility,
 * which assigns the field directly.
 */
package com.alravik.android.news.features.sections;

import com.alravik.android.utils.IParselyUtility;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SectionsFragment_MembersInjector implements MembersInjector<SectionsFragment> {
  private final Provider<IParselyUtility> parselyUtilityProvider;

  public SectionsFragment_MembersInjector(Provider<IParselyUtility> parselyUtilityProvider) {
    this.parselyUtilityProvider = parselyUtilityProvider;
  }

  public static MembersInjector<SectionsFragment> create(
      Provider<IParselyUtility> parselyUtilityProvider) {
    return new SectionsFragment_MembersInjector(parselyUtilityProvider);
  }

  public static MembersInjector<SectionsFragment> create(
      javax.inject.Provider<IParselyUtility> parselyUtilityProvider) {
    // This overload wraps a javax.inject provider with Providers.asDaggerProvider, so the instance
    // only ever holds Dagger's Provider type.
    return new SectionsFragment_MembersInjector(Providers.asDaggerProvider(parselyUtilityProvider));
  }

  @Override
  public void injectMembers(SectionsFragment instance) {
    injectParselyUtility(instance, parselyUtilityProvider.get());
  }

  public static void injectParselyUtility(SectionsFragment instance,
      IParselyUtility parselyUtility) {
    // Assigns the field directly, so the field must stay accessible from this package.
    instance.parselyUtility = parselyUtility;
  }
}
