/*
 * Fills the dependency fields of an ActivityArticle after it has been created. The four providers
 * are held from construction. injectMembers asks each provider for a value and stores it: the
 * three fields inherited from the base activity go through BaseActivity_MembersInjector's static
 * setters, and the popular-articles use case goes through this class's own setter. The create
 * overloads accept either Dagger or javax.inject providers, wrapping the latter with
 * Providers.asDaggerProvider.
 */
package com.alravik.android.news.features.article;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.features.base.BaseActivity_MembersInjector;
import com.alravik.android.news.features.popular.GetPopularArticlesUsecase;
import com.alravik.android.utils.WindowInsetsListener;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivityArticle_MembersInjector implements MembersInjector<ActivityArticle> {
  /**
   * Providers are kept rather than values, so each injection obtains its values at the time it
   * runs.
   */
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  private final Provider<WindowInsetsListener> windowInsetsListenerProvider;

  private final Provider<GetPopularArticlesUsecase> getPopularArticlesUsecaseProvider;

  public ActivityArticle_MembersInjector(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider,
      Provider<GetPopularArticlesUsecase> getPopularArticlesUsecaseProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.windowInsetsListenerProvider = windowInsetsListenerProvider;
    this.getPopularArticlesUsecaseProvider = getPopularArticlesUsecaseProvider;
  }

  public static MembersInjector<ActivityArticle> create(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider,
      Provider<GetPopularArticlesUsecase> getPopularArticlesUsecaseProvider) {
    return new ActivityArticle_MembersInjector(preferencesRepositoryProvider, weatherUrlProducerProvider, windowInsetsListenerProvider, getPopularArticlesUsecaseProvider);
  }

  /**
   * Each javax.inject provider is wrapped so the instance only ever holds Dagger provider types.
   */
  public static MembersInjector<ActivityArticle> create(
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      javax.inject.Provider<WindowInsetsListener> windowInsetsListenerProvider,
      javax.inject.Provider<GetPopularArticlesUsecase> getPopularArticlesUsecaseProvider) {
    return new ActivityArticle_MembersInjector(
        Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(weatherUrlProducerProvider), Providers.asDaggerProvider(windowInsetsListenerProvider), Providers.asDaggerProvider(getPopularArticlesUsecaseProvider));
  }

  @Override
  public void injectMembers(ActivityArticle instance) {
    // Inherited fields are set first, then the subclass field. Each provider is queried once per
    // injectMembers call, so whether a value is new or shared depends on how that provider is
    // scoped.
    BaseActivity_MembersInjector.injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    BaseActivity_MembersInjector.injectWindowInsetsListener(instance, windowInsetsListenerProvider.get());
    injectGetPopularArticlesUsecase(instance, getPopularArticlesUsecaseProvider.get());
  }

  /**
   * Sets only this field by direct assignment, which requires
   * ActivityArticle.getPopularArticlesUsecase to stay visible within this package.
   */
  public static void injectGetPopularArticlesUsecase(ActivityArticle instance,
      GetPopularArticlesUsecase getPopularArticlesUsecase) {
    instance.getPopularArticlesUsecase = getPopularArticlesUsecase;
  }
}
