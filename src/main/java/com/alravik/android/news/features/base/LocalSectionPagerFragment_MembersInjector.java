/*
 * Fills LocalSectionPagerFragment's three use-case fields: the local publications, the selected
 * local publication and the local publications limit. It holds one provider for each.
 * injectMembers takes one value from each provider in turn and writes it through a static setter
 * that assigns the field directly, so those fields must be visible within the package. The create
 * overloads build the injector from either Dagger or javax.inject providers.
 */
package com.alravik.android.news.features.base;

import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LocalSectionPagerFragment_MembersInjector implements MembersInjector<LocalSectionPagerFragment> {
  /**
   * Queried on every injectMembers call; whether the same instance comes back depends on how the
   * provider's binding is set up.
   */
  private final Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider;

  private final Provider<GetSelectedLocalPublicationUseCase> selectedPublicationUseCaseProvider;

  private final Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider;

  public LocalSectionPagerFragment_MembersInjector(
      Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider,
      Provider<GetSelectedLocalPublicationUseCase> selectedPublicationUseCaseProvider,
      Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider) {
    this.publicationsUseCaseProvider = publicationsUseCaseProvider;
    this.selectedPublicationUseCaseProvider = selectedPublicationUseCaseProvider;
    this.publicationsLimitUseCaseProvider = publicationsLimitUseCaseProvider;
  }

  /**
   * Takes Dagger providers and passes them to the constructor unchanged.
   */
  public static MembersInjector<LocalSectionPagerFragment> create(
      Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider,
      Provider<GetSelectedLocalPublicationUseCase> selectedPublicationUseCaseProvider,
      Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider) {
    return new LocalSectionPagerFragment_MembersInjector(publicationsUseCaseProvider, selectedPublicationUseCaseProvider, publicationsLimitUseCaseProvider);
  }

  public static MembersInjector<LocalSectionPagerFragment> create(
      javax.inject.Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider,
      javax.inject.Provider<GetSelectedLocalPublicationUseCase> selectedPublicationUseCaseProvider,
      javax.inject.Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider) {
    // Wraps each javax.inject.Provider with Providers.asDaggerProvider, so the constructor sees
    // only Dagger's Provider type.
    return new LocalSectionPagerFragment_MembersInjector(Providers.asDaggerProvider(publicationsUseCaseProvider), Providers.asDaggerProvider(selectedPublicationUseCaseProvider), Providers.asDaggerProvider(publicationsLimitUseCaseProvider));
  }

  @Override
  public void injectMembers(LocalSectionPagerFragment instance) {
    // Fields are set in the order publications, selected publication, limit. Each get runs just
    // before its field is written, so if a provider throws, the fields after it stay unset.
    injectPublicationsUseCase(instance, publicationsUseCaseProvider.get());
    injectSelectedPublicationUseCase(instance, selectedPublicationUseCaseProvider.get());
    injectPublicationsLimitUseCase(instance, publicationsLimitUseCaseProvider.get());
  }

  /**
   * Public and static so other injection code can set the field without an injector instance; the
   * annotation records the fully qualified field being written.
   */
  @InjectedFieldSignature("com.alravik.android.news.features.base.LocalSectionPagerFragment.publicationsUseCase")
  public static void injectPublicationsUseCase(LocalSectionPagerFragment instance,
      GetLocalPublicationsUseCase publicationsUseCase) {
    // Assigns the value exactly as given, with no check.
    instance.publicationsUseCase = publicationsUseCase;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.base.LocalSectionPagerFragment.selectedPublicationUseCase")
  public static void injectSelectedPublicationUseCase(LocalSectionPagerFragment instance,
      GetSelectedLocalPublicationUseCase selectedPublicationUseCase) {
    instance.selectedPublicationUseCase = selectedPublicationUseCase;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.base.LocalSectionPagerFragment.publicationsLimitUseCase")
  public static void injectPublicationsLimitUseCase(LocalSectionPagerFragment instance,
      GetLocalPublicationsLimitUseCase publicationsLimitUseCase) {
    instance.publicationsLimitUseCase = publicationsLimitUseCase;
  }
}
