/*
 * Supplies UpdateLocalPublicationsUseCase instances to Dagger. Each one is built from an
 * IPublicationRepository and a SubscriptionRepository, both taken from providers whenever get is
 * called. The factory keeps no state apart from the two providers, so every call yields a new use
 * case, and the sharing of either repository is decided by how its provider is bound.
 */
package com.alravik.android.news.features.manage_publications.domain;

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.subscriptions.SubscriptionRepository;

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
public final class UpdateLocalPublicationsUseCase_Factory implements Factory<UpdateLocalPublicationsUseCase> {
  private final Provider<IPublicationRepository> publicationRepositoryProvider;

  // Its type comes from the subscriptions package, so building this use case also requires a
  // binding for SubscriptionRepository.
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public UpdateLocalPublicationsUseCase_Factory(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  @Override
  public UpdateLocalPublicationsUseCase get() {
    // The publication repository is requested before the subscription repository; if either
    // provider throws, no use case is created.
    return newInstance(publicationRepositoryProvider.get(), subscriptionRepositoryProvider.get());
  }

  public static UpdateLocalPublicationsUseCase_Factory create(
      javax.inject.Provider<IPublicationRepository> publicationRepositoryProvider,
      javax.inject.Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    // Wraps both javax.inject providers so the factory only ever stores dagger.internal.Provider
    // values.
    return new UpdateLocalPublicationsUseCase_Factory(Providers.asDaggerProvider(publicationRepositoryProvider), Providers.asDaggerProvider(subscriptionRepositoryProvider));
  }

  public static UpdateLocalPublicationsUseCase_Factory create(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new UpdateLocalPublicationsUseCase_Factory(publicationRepositoryProvider, subscriptionRepositoryProvider);
  }

  // Static so that a caller already holding both repositories can build the use case directly; the
  // arguments go to the constructor in the same order.
  public static UpdateLocalPublicationsUseCase newInstance(
      IPublicationRepository publicationRepository,
      SubscriptionRepository subscriptionRepository) {
    return new UpdateLocalPublicationsUseCase(publicationRepository, subscriptionRepository);
  }
}
