/*
 * Fills the two repository fields of an already constructed PublicationsView from Dagger
 * providers. The injector holds one provider per field. injectMembers asks each provider for a
 * value at call time and passes it to a static setter that writes the field directly. Because of
 * that, both fields must be visible from this package and cannot be private.
 */
package com.alravik.android.news.features.manage_publications;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublicationsView_MembersInjector implements MembersInjector<PublicationsView> {
  // Read on every injectMembers call, so whether a view gets a shared or a fresh repository
  // depends on how this provider is bound.
  private final Provider<IPublicationRepository> publicationRepositoryProvider;

  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  public PublicationsView_MembersInjector(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<PublicationsView> create(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new PublicationsView_MembersInjector(publicationRepositoryProvider, configurationRepositoryProvider);
  }

  // Accepts javax.inject providers and wraps each one with Providers.asDaggerProvider, so the
  // instance only ever stores dagger.internal.Provider values.
  public static MembersInjector<PublicationsView> create(
      javax.inject.Provider<IPublicationRepository> publicationRepositoryProvider,
      javax.inject.Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new PublicationsView_MembersInjector(Providers.asDaggerProvider(publicationRepositoryProvider), Providers.asDaggerProvider(configurationRepositoryProvider));
  }

  @Override
  public void injectMembers(PublicationsView instance) {
    // The publication repository is fetched and assigned first; if either provider throws, the
    // configuration field is left unassigned.
    injectPublicationRepository(instance, publicationRepositoryProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  // Static so that code which already holds a repository can set the field without building an
  // injector; the annotation records the fully qualified name of the target field.
  @InjectedFieldSignature("com.alravik.android.news.features.manage_publications.PublicationsView.publicationRepository")
  public static void injectPublicationRepository(PublicationsView instance,
      IPublicationRepository publicationRepository) {
    instance.publicationRepository = publicationRepository;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.manage_publications.PublicationsView.configurationRepository")
  public static void injectConfigurationRepository(PublicationsView instance,
      IConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
