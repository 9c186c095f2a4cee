/*
 * Supplies PublicationRepository instances to Dagger, building each one around a
 * PublicationDataSource taken from a provider.
 */
package com.alravik.android.news.features.manage_publications.data;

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
public final class PublicationRepository_Factory implements Factory<PublicationRepository> {
  private final Provider<PublicationDataSource> publicationDataSourceProvider;

  public PublicationRepository_Factory(
      Provider<PublicationDataSource> publicationDataSourceProvider) {
    this.publicationDataSourceProvider = publicationDataSourceProvider;
  }

  @Override
  public PublicationRepository get() {
    // The factory keeps no instance, so every get builds a new repository; any sharing comes from
    // how the factory is used, not from this class.
    return newInstance(publicationDataSourceProvider.get());
  }

  // Wraps a javax.inject provider so the factory only ever stores a dagger.internal.Provider.
  public static PublicationRepository_Factory create(
      javax.inject.Provider<PublicationDataSource> publicationDataSourceProvider) {
    return new PublicationRepository_Factory(Providers.asDaggerProvider(publicationDataSourceProvider));
  }

  public static PublicationRepository_Factory create(
      Provider<PublicationDataSource> publicationDataSourceProvider) {
    return new PublicationRepository_Factory(publicationDataSourceProvider);
  }

  // Static so that a caller already holding a data source can build the repository directly,
  // without a provider.
  public static PublicationRepository newInstance(PublicationDataSource publicationDataSource) {
    return new PublicationRepository(publicationDataSource);
  }
}
