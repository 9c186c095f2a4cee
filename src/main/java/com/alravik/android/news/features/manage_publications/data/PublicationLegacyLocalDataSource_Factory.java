/*
 * Supplies PublicationLegacyLocalDataSource instances to Dagger, building each one from a Context
 * taken from a provider.
 */
package com.alravik.android.news.features.manage_publications.data;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublicationLegacyLocalDataSource_Factory implements Factory<PublicationLegacyLocalDataSource> {
  private final Provider<Context> contextProvider;

  public PublicationLegacyLocalDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PublicationLegacyLocalDataSource get() {
    // The factory keeps no instance, so each get builds a new data source using whatever Context
    // the provider returns at that moment.
    return newInstance(contextProvider.get());
  }

  // Wraps a javax.inject provider so the factory only ever stores a dagger.internal.Provider.
  public static PublicationLegacyLocalDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    return new PublicationLegacyLocalDataSource_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static PublicationLegacyLocalDataSource_Factory create(Provider<Context> contextProvider) {
    return new PublicationLegacyLocalDataSource_Factory(contextProvider);
  }

  // Static so that code already holding a Context can build the data source without a provider.
  public static PublicationLegacyLocalDataSource newInstance(Context context) {
    return new PublicationLegacyLocalDataSource(context);
  }
}
