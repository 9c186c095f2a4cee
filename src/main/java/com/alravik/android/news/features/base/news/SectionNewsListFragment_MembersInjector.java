/*
 * Fills eleven package-visible fields of a SectionNewsListFragment from Dagger providers. Either
 * create overload builds the injector once, and it keeps the providers rather than their values.
 * Each injectMembers call then asks every provider for a value and writes it through the matching
 * static inject method. Those static methods can also set a single field directly, with no
 * provider involved. The fragment only holds injected values after injectMembers has run on that
 * instance.
 */
package com.alravik.android.news.features.base.news;

import com.alravik.android.configuration.ILocalPropertiesConfiguration;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository;
import com.alravik.android.news.features.base.news.ui.ModuleViewHolderFactory;
import com.alravik.android.news.features.base.utils.ResolveOrphanContentUseCase;
import com.alravik.android.news.features.caught_up.domain.FilterAndFreezeCatchUpIdsUseCase;
import com.alravik.android.news.features.caught_up.domain.GetFrozenCatchUpIdsUseCase;
import com.alravik.android.news.features.popular.GetPopularArticlesUsecase;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * The suppression covers the whole class, so any unchecked or cast warning from code added here
 * will also go unreported.
 */
@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class SectionNewsListFragment_MembersInjector implements MembersInjector<SectionNewsListFragment> {
  // Each field keeps a provider and not a value, so get() runs again on every injection, and the
  // binding's scope decides whether that returns a new object.
  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<RelatedContentRepository> relatedContentRepositoryProvider;

  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

  private final Provider<MainCoroutineDispatcher> mainCoroutineDispatcherProvider;

  private final Provider<FilterAndFreezeCatchUpIdsUseCase> filterAndFreezeCatchUpIdsUseCaseProvider;

  private final Provider<GetFrozenCatchUpIdsUseCase> getFrozenCatchUpIdsUseCaseProvider;

  private final Provider<GetPopularArticlesUsecase> getPopularArticlesUsecaseProvider;

  private final Provider<ModuleViewHolderFactory.AssistedFactory> viewHolderFactoryAssistedFactoryProvider;

  private final Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider;

  private final Provider<ResolveOrphanContentUseCase> resolveOrphanContentUseCaseProvider;

  // Every provider type is distinct, and generics are invariant, so a provider passed in the wrong
  // position fails to compile. For example, a MainCoroutineDispatcher provider is not accepted as
  // a CoroutineDispatcher provider.
  public SectionNewsListFragment_MembersInjector(
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<RelatedContentRepository> relatedContentRepositoryProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<MainCoroutineDispatcher> mainCoroutineDispatcherProvider,
      Provider<FilterAndFreezeCatchUpIdsUseCase> filterAndFreezeCatchUpIdsUseCaseProvider,
      Provider<GetFrozenCatchUpIdsUseCase> getFrozenCatchUpIdsUseCaseProvider,
      Provider<GetPopularArticlesUsecase> getPopularArticlesUsecaseProvider,
      Provider<ModuleViewHolderFactory.AssistedFactory> viewHolderFactoryAssistedFactoryProvider,
      Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider,
      Provider<ResolveOrphanContentUseCase> resolveOrphanContentUseCaseProvider) {
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.relatedContentRepositoryProvider = relatedContentRepositoryProvider;
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    this.mainCoroutineDispatcherProvider = mainCoroutineDispatcherProvider;
    this.filterAndFreezeCatchUpIdsUseCaseProvider = filterAndFreezeCatchUpIdsUseCaseProvider;
    this.getFrozenCatchUpIdsUseCaseProvider = getFrozenCatchUpIdsUseCaseProvider;
    this.getPopularArticlesUsecaseProvider = getPopularArticlesUsecaseProvider;
    this.viewHolderFactoryAssistedFactoryProvider = viewHolderFactoryAssistedFactoryProvider;
    this.localPropertiesConfigurationProvider = localPropertiesConfigurationProvider;
    this.resolveOrphanContentUseCaseProvider = resolveOrphanContentUseCaseProvider;
  }

  // This overload takes Dagger's own provider type and passes every argument unchanged to the
  // constructor, in the same order.
  public static MembersInjector<SectionNewsListFragment> create(
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<RelatedContentRepository> relatedContentRepositoryProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<MainCoroutineDispatcher> mainCoroutineDispatcherProvider,
      Provider<FilterAndFreezeCatchUpIdsUseCase> filterAndFreezeCatchUpIdsUseCaseProvider,
      Provider<GetFrozenCatchUpIdsUseCase> getFrozenCatchUpIdsUseCaseProvider,
      Provider<GetPopularArticlesUsecase> getPopularArticlesUsecaseProvider,
      Provider<ModuleViewHolderFactory.AssistedFactory> viewHolderFactoryAssistedFactoryProvider,
      Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider,
      Provider<ResolveOrphanContentUseCase> resolveOrphanContentUseCaseProvider) {
    return new SectionNewsListFragment_MembersInjector(weatherUrlProducerProvider, preferencesRepositoryProvider, relatedContentRepositoryProvider, backgroundDispatcherProvider, mainCoroutineDispatcherProvider, filterAndFreezeCatchUpIdsUseCaseProvider, getFrozenCatchUpIdsUseCaseProvider, getPopularArticlesUsecaseProvider, viewHolderFactoryAssistedFactoryProvider, localPropertiesConfigurationProvider, resolveOrphanContentUseCaseProvider);
  }

  // This overload is for callers holding javax.inject providers. Each one is wrapped with
  // Providers.asDaggerProvider before construction, so both overloads yield injectors that behave
  // the same.
  public static MembersInjector<SectionNewsListFragment> create(
      javax.inject.Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<RelatedContentRepository> relatedContentRepositoryProvider,
      javax.inject.Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      javax.inject.Provider<MainCoroutineDispatcher> mainCoroutineDispatcherProvider,
      javax.inject.Provider<FilterAndFreezeCatchUpIdsUseCase> filterAndFreezeCatchUpIdsUseCaseProvider,
      javax.inject.Provider<GetFrozenCatchUpIdsUseCase> getFrozenCatchUpIdsUseCaseProvider,
      javax.inject.Provider<GetPopularArticlesUsecase> getPopularArticlesUsecaseProvider,
      javax.inject.Provider<ModuleViewHolderFactory.AssistedFactory> viewHolderFactoryAssistedFactoryProvider,
      javax.inject.Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider,
      javax.inject.Provider<ResolveOrphanContentUseCase> resolveOrphanContentUseCaseProvider) {
    return new SectionNewsListFragment_MembersInjector(Providers.asDaggerProvider(weatherUrlProducerProvider), Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(relatedContentRepositoryProvider), Providers.asDaggerProvider(backgroundDispatcherProvider), Providers.asDaggerProvider(mainCoroutineDispatcherProvider), Providers.asDaggerProvider(filterAndFreezeCatchUpIdsUseCaseProvider), Providers.asDaggerProvider(getFrozenCatchUpIdsUseCaseProvider), Providers.asDaggerProvider(getPopularArticlesUsecaseProvider), Providers.asDaggerProvider(viewHolderFactoryAssistedFactoryProvider), Providers.asDaggerProvider(localPropertiesConfigurationProvider), Providers.asDaggerProvider(resolveOrphanContentUseCaseProvider));
  }

  @Override
  public void injectMembers(SectionNewsListFragment instance) {
    // Each get() result goes straight into its field, so values built by the providers are never
    // cached in this injector.
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectRelatedContentRepository(instance, relatedContentRepositoryProvider.get());
    injectBackgroundDispatcher(instance, backgroundDispatcherProvider.get());
    injectMainCoroutineDispatcher(instance, mainCoroutineDispatcherProvider.get());
    injectFilterAndFreezeCatchUpIdsUseCase(instance, filterAndFreezeCatchUpIdsUseCaseProvider.get());
    injectGetFrozenCatchUpIdsUseCase(instance, getFrozenCatchUpIdsUseCaseProvider.get());
    injectGetPopularArticlesUsecase(instance, getPopularArticlesUsecaseProvider.get());
    injectViewHolderFactoryAssistedFactory(instance, viewHolderFactoryAssistedFactoryProvider.get());
    injectLocalPropertiesConfiguration(instance, localPropertiesConfigurationProvider.get());
    injectResolveOrphanContentUseCase(instance, resolveOrphanContentUseCaseProvider.get());
  }

  // This is a plain field assignment with no null check. It needs the fragment's field to be at
  // least package-visible, because this class sits in the same package.
  public static void injectWeatherUrlProducer(SectionNewsListFragment instance,
      IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }

  // Like every setter below, this overwrites whatever the field held before, including a value
  // injected earlier.
  public static void injectPreferencesRepository(SectionNewsListFragment instance,
      IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  // The RelatedContentRepository is stored as its concrete type, so only a
  // RelatedContentRepository or a subclass of it can be injected here.
  public static void injectRelatedContentRepository(SectionNewsListFragment instance,
      RelatedContentRepository relatedContentRepository) {
    instance.relatedContentRepository = relatedContentRepository;
  }

  // Dagger injects the @DataLayer (IO) CoroutineDispatcher here, not the default one.
  public static void injectBackgroundDispatcher(SectionNewsListFragment instance,
      CoroutineDispatcher backgroundDispatcher) {
    instance.backgroundDispatcher = backgroundDispatcher;
  }

  // The parameter type is MainCoroutineDispatcher, which is narrower than the CoroutineDispatcher
  // taken by injectBackgroundDispatcher. A general dispatcher therefore cannot be passed here, but
  // a main dispatcher could be passed there.
  public static void injectMainCoroutineDispatcher(SectionNewsListFragment instance,
      MainCoroutineDispatcher mainCoroutineDispatcher) {
    instance.mainCoroutineDispatcher = mainCoroutineDispatcher;
  }

  // injectMembers sets this field just before getFrozenCatchUpIdsUseCase, but neither setter reads
  // the other field, so their order here does not matter.
  public static void injectFilterAndFreezeCatchUpIdsUseCase(SectionNewsListFragment instance,
      FilterAndFreezeCatchUpIdsUseCase filterAndFreezeCatchUpIdsUseCase) {
    instance.filterAndFreezeCatchUpIdsUseCase = filterAndFreezeCatchUpIdsUseCase;
  }

  public static void injectGetFrozenCatchUpIdsUseCase(SectionNewsListFragment instance,
      GetFrozenCatchUpIdsUseCase getFrozenCatchUpIdsUseCase) {
    instance.getFrozenCatchUpIdsUseCase = getFrozenCatchUpIdsUseCase;
  }

  public static void injectGetPopularArticlesUsecase(SectionNewsListFragment instance,
      GetPopularArticlesUsecase getPopularArticlesUsecase) {
    instance.getPopularArticlesUsecase = getPopularArticlesUsecase;
  }

  // The parameter is the nested AssistedFactory type, not ModuleViewHolderFactory itself, so the
  // fragment receives that factory object unchanged from its provider.
  public static void injectViewHolderFactoryAssistedFactory(SectionNewsListFragment instance,
      ModuleViewHolderFactory.AssistedFactory viewHolderFactoryAssistedFactory) {
    instance.viewHolderFactoryAssistedFactory = viewHolderFactoryAssistedFactory;
  }

  // The configuration is stored as its interface type, so any ILocalPropertiesConfiguration
  // implementation bound in Dagger can be supplied.
  public static void injectLocalPropertiesConfiguration(SectionNewsListFragment instance,
      ILocalPropertiesConfiguration localPropertiesConfiguration) {
    instance.localPropertiesConfiguration = localPropertiesConfiguration;
  }

  // This is the last step of injectMembers. Once it returns without an exception, all eleven
  // fields hold values from this pass.
  public static void injectResolveOrphanContentUseCase(SectionNewsListFragment instance,
      ResolveOrphanContentUseCase resolveOrphanContentUseCase) {
    instance.resolveOrphanContentUseCase = resolveOrphanContentUseCase;
  }
}
