/*
 * Builds the app's dependency graph as a tree of components. A root component holds shared
 * singletons and has a retained component below it, followed by activity, fragment, view and
 * view-in-fragment components; a view-model component sits under the retained one and a service
 * component under the root. Each parent hands out builders for its children, and each child keeps
 * references to all its ancestors so it can read their providers directly. Nothing is created up
 * front: a numbered SwitchingProvider in each component maps an id to the code that builds one
 * binding. Root bindings are cached by DoubleCheck, and most others are rebuilt on every request.
 */
package com.alravik.android.news;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.alravik.android.ads.CriteoWrapper;
import com.alravik.android.ads.SelmeMexManager;
import com.alravik.android.configuration.ApplicationConfigurationLegacyDataSource;
import com.alravik.android.configuration.ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory;
import com.alravik.android.configuration.ConfigurationRepository;
import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.configuration.ILocalPropertiesConfiguration;
import com.alravik.android.configuration.IStoreData;
import com.alravik.android.configuration.di.ConfigurationSingletonModule;
import com.alravik.android.configuration.di.ConfigurationSingletonModule_ProvideAtomsConfigFactory;
import com.alravik.android.configuration.entities.AtomsConfig;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.utils.prefs.IPreferenceLocalSource;
import com.alravik.android.content.utils.prefs.PreferencesSourceModule;
import com.alravik.android.content.utils.prefs.PreferencesSourceModule_ProvideStringListPreferenceLocalSourceFactory;
import com.alravik.android.core.di.CoroutinesModule;
import com.alravik.android.core.di.CoroutinesModule_ProvideCoroutineScopeFactory;
import com.alravik.android.core.di.CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory;
import com.alravik.android.core.di.CoroutinesModule_ProvideIOCoroutineDispatcherFactory;
import com.alravik.android.core.di.CoroutinesModule_ProvideMainCoroutineDispatcherFactory;
import com.alravik.android.core_networking.ContentRetrieverData;
import com.alravik.android.core_networking.ContentRetrieverSetupWrapper;
import com.alravik.android.euclid_repository.IApiEnvironment;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.euclid_repository.IReaderProfileRepository;
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyApi;
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyItemRemoteMapper;
import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository;
import com.alravik.android.euclid_repository.parsely.related.RelatedIdsRemoteSource;
import com.alravik.android.euclid_repository.parsely.topposts.ITopPostRepository;
import com.alravik.android.euclid_repository.parsely.topposts.TopPostRepository;
import com.alravik.android.euclid_repository.parsely.topposts.remote.ITopPostRemoteSource;
import com.alravik.android.news.comments.CommentActivity;
import com.alravik.android.news.comments.CommentActivity_MembersInjector;
import com.alravik.android.news.comments.CoralCommentingFragment;
import com.alravik.android.news.comments.CoralCommentingFragment_MembersInjector;
import com.alravik.android.news.core.analytics.AnalyticsGateway;
import com.alravik.android.news.core.analytics.GaAnalyticsEventLogger;
import com.alravik.android.news.core.analytics.di.AnalyticsGatewayModule;
import com.alravik.android.news.core.analytics.di.AnalyticsGatewayModule_BindAnalyticsGatewayFactory;
import com.alravik.android.news.core.analytics.di.AnalyticsGatewayModule_ProvideGaAnalyticsEventLoggerFactory;
import com.alravik.android.news.core.time.TimeRepository;
import com.alravik.android.news.di.ActivityScopedModule_Companion_ProvideDeeplinkingServiceFactory;
import com.alravik.android.news.di.ActivityScopedModule_Companion_ProvideHideAdViewFactory;
import com.alravik.android.news.di.ActivityScopedModule_Companion_ProvideNavModuleServiceFactory;
import com.alravik.android.news.di.ActivityScopedModule_Companion_ProvideReportingServiceFactory;
import com.alravik.android.news.di.ActivityScopedModule_Companion_ProvideSectionEnumServiceFactory;
import com.alravik.android.news.di.ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory;
import com.alravik.android.news.di.ActivityScopedModule_Companion_ProvideWebViewSubscriptionHeaderHandlerFactory;
import com.alravik.android.news.di.AppAnalyticsModule_Companion_ProvideIAnalyticsServiceFactory;
import com.alravik.android.news.di.AppAnalyticsModule_Companion_ProvideParselyUtilityFactory;
import com.alravik.android.news.di.ContentRetrieverModule;
import com.alravik.android.news.di.ContentRetrieverModule_ProvideContentRetrieverDataFactory;
import com.alravik.android.news.di.ParseLyModule;
import com.alravik.android.news.di.ParseLyModule_ProvideParseLyApiFactory;
import com.alravik.android.news.di.ParseLyModule_ProvideParseLyItemRemoteMapperFactory;
import com.alravik.android.news.di.ParseLyModule_ProvideParseLyRetrofitFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideAlertTagsRepositoryFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideApiEnvironmentManagerFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideAppConfigFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideBuildUserBaseUrlUseCaseFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvidePreferencesRepositoryFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideStoreDataFactory;
import com.alravik.android.news.di.SingleInstanceServicesModule_ProvideSubscriptionPreviewHandlerFactory;
import com.alravik.android.news.di.SingletonUtilsModule;
import com.alravik.android.news.di.SingletonUtilsModule_ProvideCalendarDateTimeUtilityKyFactory;
import com.alravik.android.news.di.TopPostsModule_Companion_ProvideTopPostRemoteSourceFactory;
import com.alravik.android.news.di.repository.RelatedContentModule;
import com.alravik.android.news.di.repository.RelatedContentModule_ProvideRelatedContentRepositoryFactory;
import com.alravik.android.news.di.repository.RelatedContentModule_ProvideRelatedIdsRemoteSourceFactory;
import com.alravik.android.news.feature.foryou.catchup.CatchUpViewModel;
import com.alravik.android.news.feature.foryou.catchup.CatchUpViewModel_HiltModules;
import com.alravik.android.news.feature.foryou.catchup.CatchUpViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.alravik.android.news.feature.foryou.catchup.CatchUpViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.alravik.android.news.feature.foryou.catchup.GetDateStringUseCase;
import com.alravik.android.news.feature.foryou.catchup.GetTimeOfDayUseCase;
import com.alravik.android.news.feature.foryou.catchup.GetUserGreetingUseCase;
import com.alravik.android.news.features.article.ActivityArticle;
import com.alravik.android.news.features.article.ActivityArticle_MembersInjector;
import com.alravik.android.news.features.article.contributors.ContributorsDisplayUseCase;
import com.alravik.android.news.features.article.morelikethis.MoreLikeThisParseLyUseCase;
import com.alravik.android.news.features.article.morelikethis.TrainParselyProfileUseCase;
import com.alravik.android.news.features.article.view.ArticleView;
import com.alravik.android.news.features.article.view.ArticleView_MembersInjector;
import com.alravik.android.news.features.base.ActivityShare;
import com.alravik.android.news.features.base.ActivityShare_MembersInjector;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.BaseActivity_MembersInjector;
import com.alravik.android.news.features.base.GetSectionEnumUseCase;
import com.alravik.android.news.features.base.LocalSectionPagerFragment;
import com.alravik.android.news.features.base.LocalSectionPagerFragment_MembersInjector;
import com.alravik.android.news.features.base.PromoViewContainer;
import com.alravik.android.news.features.base.PromoViewContainer_MembersInjector;
import com.alravik.android.news.features.base.news.NavigationViewModel;
import com.alravik.android.news.features.base.news.NavigationViewModel_HiltModules;
import com.alravik.android.news.features.base.news.NavigationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.alravik.android.news.features.base.news.NavigationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.alravik.android.news.features.base.news.SectionNewsListAdapter;
import com.alravik.android.news.features.base.news.SectionNewsListFragment;
import com.alravik.android.news.features.base.news.SectionNewsListFragment_MembersInjector;
import com.alravik.android.news.features.base.news.modules.data.ModuleConfigRepositoryImpl;
import com.alravik.android.news.features.base.news.ui.AssembledContentViewModel;
import com.alravik.android.news.features.base.news.ui.AssembledContentViewModel_HiltModules;
import com.alravik.android.news.features.base.news.ui.AssembledContentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.alravik.android.news.features.base.news.ui.AssembledContentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.alravik.android.news.features.base.news.ui.ContentViewHolderFactory;
import com.alravik.android.news.features.base.news.ui.ModuleViewHolderFactory;
import com.alravik.android.news.features.base.utils.ResolveOrphanContentUseCase;
import com.alravik.android.news.features.base.view.GetRibbonDataUseCase;
import com.alravik.android.news.features.base.view.LocalFrontRibbon;
import com.alravik.android.news.features.base.view.LocalFrontRibbon_MembersInjector;
import com.alravik.android.news.features.base.view.LocalPromoView;
import com.alravik.android.news.features.base.view.LocalPromoView_MembersInjector;
import com.alravik.android.news.features.base.view.QuietTimeBar;
import com.alravik.android.news.features.base.view.QuietTimeBar_MembersInjector;
import com.alravik.android.news.features.base.view.RibbonViewModel;
import com.alravik.android.news.features.base.view.RibbonViewModel_HiltModules;
import com.alravik.android.news.features.base.view.RibbonViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.alravik.android.news.features.base.view.RibbonViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.alravik.android.news.features.caught_up.CaughtUpFragment;
import com.alravik.android.news.features.caught_up.CaughtUpFragment_MembersInjector;
import com.alravik.android.news.features.caught_up.CaughtUpViewModel;
import com.alravik.android.news.features.caught_up.CaughtUpViewModel_HiltModules;
import com.alravik.android.news.features.caught_up.CaughtUpViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.alravik.android.news.features.caught_up.CaughtUpViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.alravik.android.news.features.caught_up.domain.FilterAndFreezeCatchUpIdsUseCase;
import com.alravik.android.news.features.caught_up.domain.FilterCatchUpArticlesUseCase;
import com.alravik.android.news.features.caught_up.domain.GetCatchUpEntertainmentArticlesIdsUseCase;
import com.alravik.android.news.features.caught_up.domain.GetFrozenCatchUpIdsUseCase;
import com.alravik.android.news.features.caught_up.domain.IsACatchUpEntertainmentDayUseCase;
import com.alravik.android.news.features.caught_up.domain.SaveFrozenCatchUpIdsUseCase;
import com.alravik.android.news.features.configuration.AppConfigRepository;
import com.alravik.android.news.features.configuration.AppConfigTasks;
import com.alravik.android.news.features.configuration.ConfigLoader;
import com.alravik.android.news.features.configuration.EuclidConfigLoader;
import com.alravik.android.news.features.configuration.NavConfigRepository;
import com.alravik.android.news.features.deeplinks.ActivityDeepLink;
import com.alravik.android.news.features.deeplinks.ActivityDeepLink_MembersInjector;
import com.alravik.android.news.features.e_edition.EEditionFragment;
import com.alravik.android.news.features.e_edition.EEditionFragment_MembersInjector;
import com.alravik.android.news.features.e_edition.EEditionViewModel;
import com.alravik.android.news.features.e_edition.EEditionViewModel_HiltModules;
import com.alravik.android.news.features.e_edition.EEditionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.alravik.android.news.features.e_edition.EEditionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.alravik.android.news.features.e_edition.ENewspaperWebViewHolder;
import com.alravik.android.news.features.e_edition.GetEEditionUrlUseCase;
import com.alravik.android.news.features.e_edition.GetNativeEEditionUrlUseCase;
import com.alravik.android.news.features.e_edition.GetTecnaviaBuildPropsUseCase;
import com.alravik.android.news.features.e_edition.GetTecnaviaResourcesUseCase;
import com.alravik.android.news.features.e_edition.GetTecnaviaTokenUseCase;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.front.ActivityNavigationViewModel;
import com.alravik.android.news.features.front.ActivityNavigationViewModel_HiltModules;
import com.alravik.android.news.features.front.ActivityNavigationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.alravik.android.news.features.front.ActivityNavigationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.alravik.android.news.features.front.ActivityNavigation_MembersInjector;
import com.alravik.android.news.features.front.domain.GetBottomBarUseCase;
import com.alravik.android.news.features.front.domain.SelmeMexInitializationUseCase;
import com.alravik.android.news.features.front.utils.BreakingNews;
import com.alravik.android.news.features.front.utils.BreakingNewsModule;
import com.alravik.android.news.features.front.utils.BreakingNewsModule_ProvideBreakingNewsFactory;
import com.alravik.android.news.features.front.utils.BreakingNewsModule_ProvideBreakingNewsRemoteDataSourceFactory;
import com.alravik.android.news.features.front.utils.BreakingNewsRemoteDataSource;
import com.alravik.android.news.features.front.view.WeatherModuleCustomView;
import com.alravik.android.news.features.front.view.WeatherModuleCustomView_MembersInjector;
import com.alravik.android.news.features.manage_publications.PublicationsView;
import com.alravik.android.news.features.manage_publications.PublicationsViewModel;
import com.alravik.android.news.features.manage_publications.PublicationsViewModel_HiltModules;
import com.alravik.android.news.features.manage_publications.PublicationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.alravik.android.news.features.manage_publications.PublicationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.alravik.android.news.features.manage_publications.PublicationsView_MembersInjector;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.news.features.manage_publications.data.PublicationDataSource;
import com.alravik.android.news.features.manage_publications.data.PublicationLegacyLocalDataSource;
import com.alravik.android.news.features.manage_publications.data.PublicationRepository;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragment;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragmentViewModel;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragmentViewModel_HiltModules;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragment_MembersInjector;
import com.alravik.android.news.features.notifications.AlertTagsRepository;
import com.alravik.android.news.features.notifications.AlravikNewsUAController;
import com.alravik.android.news.features.notifications.NotificationModalLifeCycleCallbacks;
import com.alravik.android.news.features.notifications.UrbanAirshipController;
import com.alravik.android.news.features.onboarding.ActivityOnBoard;
import com.alravik.android.news.features.onboarding.FormerPrintUserMigration;
import com.alravik.android.news.features.onboarding.FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules;
import com.alravik.android.news.features.onboarding.FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.alravik.android.news.features.onboarding.FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.alravik.android.news.features.popular.GetPopularArticleIdsUsecase;
import com.alravik.android.news.features.popular.GetPopularArticlesUsecase;
import com.alravik.android.news.features.sections.SectionsFragment;
import com.alravik.android.news.features.sections.SectionsFragment_MembersInjector;
import com.alravik.android.news.features.settings.SettingsFragment;
import com.alravik.android.news.features.settings.SettingsView;
import com.alravik.android.news.features.settings.SettingsView_MembersInjector;
import com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA;
import com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA_MembersInjector;
import com.alravik.android.news.features.settings.test_options.ActivityTargetingQA;
import com.alravik.android.news.features.settings.test_options.ActivityTargetingQA_MembersInjector;
import com.alravik.android.news.features.splash.ActivityLoading;
import com.alravik.android.news.features.splash.ActivityLoading_MembersInjector;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews_MembersInjector;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection_MembersInjector;
import com.alravik.android.news.features.subscription_selection.PostPurchaseDialogFragment;
import com.alravik.android.news.features.subscription_selection.PostPurchaseDialogFragment_MembersInjector;
import com.alravik.android.news.features.video.ActivityVideo;
import com.alravik.android.news.features.video.ActivityVideo_MembersInjector;
import com.alravik.android.news.features.widget.FrontAccessActivity;
import com.alravik.android.news.features.widget.FrontAccessActivity_MembersInjector;
import com.alravik.android.news.settings.ActivityDownloadAllArticles;
import com.alravik.android.news.settings.ActivityDownloadAllArticles_MembersInjector;
import com.alravik.android.news.settings.ActivityProfile;
import com.alravik.android.news.settings.ActivityProfile_MembersInjector;
import com.alravik.android.news.settings.ActivitySubscriptionSupport;
import com.alravik.android.news.settings.ActivitySubscriptionSupport_MembersInjector;
import com.alravik.android.news.settings.FaqActivity;
import com.alravik.android.news.settings.FaqActivity_MembersInjector;
import com.alravik.android.news.settings.FeedbackActivity;
import com.alravik.android.news.settings.FeedbackActivity_MembersInjector;
import com.alravik.android.news.settings.SettingsActivity;
import com.alravik.android.news.settings.SettingsActivity_MembersInjector;
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection;
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection_MembersInjector;
import com.alravik.android.news.settings.test_options.ActivityAnalyticsLogger;
import com.alravik.android.news.settings.test_options.ActivityAnalyticsLogger_MembersInjector;
import com.alravik.android.news.settings.test_options.ActivityAppStateSetter;
import com.alravik.android.news.settings.test_options.ActivityAppStateSetter_MembersInjector;
import com.alravik.android.news.settings.test_options.ActivityLocationPicker;
import com.alravik.android.news.settings.test_options.ActivityLocationPicker_MembersInjector;
import com.alravik.android.subscriptions.GupUserLegacyRemoteDataSource;
import com.alravik.android.subscriptions.LaunchLoginUseCase;
import com.alravik.android.subscriptions.LaunchRestorePurchaseUseCase;
import com.alravik.android.subscriptions.SubscriptionRepository;
import com.alravik.android.subscriptions.data.GupLocalDataSource;
import com.alravik.android.subscriptions.data.GupRemoteDataSource;
import com.alravik.android.subscriptions.data.GupUserLegacyLocalDataSource;
import com.alravik.android.subscriptions.di.SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory;
import com.alravik.android.subscriptions.di.SubscriptionModule_Companion_ProvideGeneralServiceFactory;
import com.alravik.android.subscriptions.di.SubscriptionModule_Companion_ProvideObjectMapperFactory;
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase;
import com.alravik.android.subscriptions.domain.BuildUserDataUrlUseCase;
import com.alravik.android.subscriptions.domain.GupRepository;
import com.alravik.android.subscriptions.domain.WatchMarketAccessUseCase;
import com.alravik.android.utils.CalendarDateTimeUtilityKt;
import com.alravik.android.utils.INavModuleService;
import com.alravik.android.utils.IParselyUtility;
import com.alravik.android.utils.SubscriptionPreviewHandler;
import com.alravik.android.utils.SystemInsetPadder;
import com.alravik.android.utils.WebViewSubscriptionHeaderHandler;
import com.alravik.android.utils.WindowInsetsListener;
import com.alravik.android.utils.WindowInsetsListenerWithBackgroundColor;
import com.alravik.android.utils.WindowInsetsListenerWithBackgroundColorFactory;
import com.alravik.android.weather.ActivityWeather;
import com.alravik.android.weather.ActivityWeatherLocations;
import com.alravik.android.weather.ActivityWeatherLocations_MembersInjector;
import com.alravik.android.weather.ActivityWeatherSearch;
import com.alravik.android.weather.ActivityWeatherSearch_MembersInjector;
import com.alravik.android.weather.ActivityWeather_MembersInjector;
import com.alravik.android.weather.FragmentWeatherLocations;
import com.alravik.android.weather.FragmentWeatherLocations_MembersInjector;
import com.alravik.android.weather.utils.IWeatherUrlProducer;
import com.alravik.android.weather.views.WeatherMultiLocationView;
import com.alravik.android.weather.views.WeatherMultiLocationView_MembersInjector;
import com.alravik.android.weather.views.WeatherRadarView;
import com.alravik.android.weather.views.WeatherRadarView_MembersInjector;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.MainCoroutineDispatcher;

import retrofit2.Retrofit;

/**
 * Holds only static entry points and nested types. The private constructor below keeps it from
 * being instantiated, so builder() is the one way in from outside.
 */
public final class DaggerEuclidApp_HiltComponents_SingletonC {
  private DaggerEuclidApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on every call, so two callers never share module settings. Each build()
   * on a builder yields its own root component with its own empty singleton caches.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances for the root component. Every module except the application-context
   * one has a no-argument default that build() supplies, so callers normally pass only that one.
   * Fields stay null until a setter runs or build() fills them in.
   */
  public static final class Builder {
    private AnalyticsGatewayModule analyticsGatewayModule;

    private ApplicationContextModule applicationContextModule;

    private BreakingNewsModule breakingNewsModule;

    private ConfigurationSingletonModule configurationSingletonModule;

    private ContentRetrieverModule contentRetrieverModule;

    private CoroutinesModule coroutinesModule;

    private ParseLyModule parseLyModule;

    private PreferencesSourceModule preferencesSourceModule;

    private RelatedContentModule relatedContentModule;

    private SingleInstanceServicesModule singleInstanceServicesModule;

    private SingletonUtilsModule singletonUtilsModule;

    private Builder() {
    }

    /**
     * Like every setter in this builder, it rejects null through checkNotNull, which throws
     * NullPointerException, and returns this for chaining. Calling it twice keeps the last module
     * given.
     */
    public Builder analyticsGatewayModule(AnalyticsGatewayModule analyticsGatewayModule) {
      this.analyticsGatewayModule = Preconditions.checkNotNull(analyticsGatewayModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder breakingNewsModule(BreakingNewsModule breakingNewsModule) {
      this.breakingNewsModule = Preconditions.checkNotNull(breakingNewsModule);
      return this;
    }

    public Builder configurationSingletonModule(
        ConfigurationSingletonModule configurationSingletonModule) {
      this.configurationSingletonModule = Preconditions.checkNotNull(configurationSingletonModule);
      return this;
    }

    public Builder contentRetrieverModule(ContentRetrieverModule contentRetrieverModule) {
      this.contentRetrieverModule = Preconditions.checkNotNull(contentRetrieverModule);
      return this;
    }

    public Builder coroutinesModule(CoroutinesModule coroutinesModule) {
      this.coroutinesModule = Preconditions.checkNotNull(coroutinesModule);
      return this;
    }

    public Builder parseLyModule(ParseLyModule parseLyModule) {
      this.parseLyModule = Preconditions.checkNotNull(parseLyModule);
      return this;
    }

    public Builder preferencesSourceModule(PreferencesSourceModule preferencesSourceModule) {
      this.preferencesSourceModule = Preconditions.checkNotNull(preferencesSourceModule);
      return this;
    }

    public Builder relatedContentModule(RelatedContentModule relatedContentModule) {
      this.relatedContentModule = Preconditions.checkNotNull(relatedContentModule);
      return this;
    }

    public Builder singleInstanceServicesModule(
        SingleInstanceServicesModule singleInstanceServicesModule) {
      this.singleInstanceServicesModule = Preconditions.checkNotNull(singleInstanceServicesModule);
      return this;
    }

    public Builder singletonUtilsModule(SingletonUtilsModule singletonUtilsModule) {
      this.singletonUtilsModule = Preconditions.checkNotNull(singletonUtilsModule);
      return this;
    }

    /**
     * Fills each unset module with a new default instance, then hands all eleven to
     * SingletonCImpl. Calling build() again on the same builder reuses the module objects now
     * stored in the fields, but makes a new root with fresh, empty provider caches.
     */
    public EuclidApp_HiltComponents.SingletonC build() {
      if (analyticsGatewayModule == null) {
        this.analyticsGatewayModule = new AnalyticsGatewayModule();
      }
      // The application-context module has no default here because it needs a context to exist. If
      // its setter was never called, checkBuilderRequirement throws IllegalStateException, and the
      // defaults after this line are never created.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (breakingNewsModule == null) {
        this.breakingNewsModule = new BreakingNewsModule();
      }
      if (configurationSingletonModule == null) {
        this.configurationSingletonModule = new ConfigurationSingletonModule();
      }
      if (contentRetrieverModule == null) {
        this.contentRetrieverModule = new ContentRetrieverModule();
      }
      if (coroutinesModule == null) {
        this.coroutinesModule = new CoroutinesModule();
      }
      if (parseLyModule == null) {
        this.parseLyModule = new ParseLyModule();
      }
      if (preferencesSourceModule == null) {
        this.preferencesSourceModule = new PreferencesSourceModule();
      }
      if (relatedContentModule == null) {
        this.relatedContentModule = new RelatedContentModule();
      }
      if (singleInstanceServicesModule == null) {
        this.singleInstanceServicesModule = new SingleInstanceServicesModule();
      }
      if (singletonUtilsModule == null) {
        this.singletonUtilsModule = new SingletonUtilsModule();
      }
      // The new root only wires providers and builds no binding yet. The first objects are created
      // when something calls one of its getters or injectors.
      return new SingletonCImpl(analyticsGatewayModule, applicationContextModule, breakingNewsModule, configurationSingletonModule, contentRetrieverModule, coroutinesModule, parseLyModule, preferencesSourceModule, relatedContentModule, singleInstanceServicesModule, singletonUtilsModule);
    }
  }

  /**
   * Makes the activity-retained component. Besides the root it was created from, it needs a
   * SavedStateHandleHolder, and build() refuses to run without one.
   */
  private static final class ActivityRetainedCBuilder implements EuclidApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException when savedStateHandleHolder(...) was never called. The setter
      // itself already rejects null with NullPointerException.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Makes an activity component for one Activity. It carries both the root and the retained
   * component, so the new ActivityCImpl can reach singleton providers directly and pass the
   * retained parent on to its own fragment, view and view-model builders.
   */
  private static final class ActivityCBuilder implements EuclidApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ActivityC build() {
      // Throws IllegalStateException when activity(...) was not called. Passing null to the setter
      // fails earlier, with NullPointerException.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Makes a fragment component. Its parents are the root, retained and activity components of the
   * activity that hosts the fragment, so fragment bindings can use activity-level helpers such as
   * moduleConfigRepositoryImpl() and getPopularArticleIdsUsecase().
   */
  private static final class FragmentCBuilder implements EuclidApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Makes the component for a View that sits inside a fragment. It is the only builder here that
   * takes a FragmentCImpl, so those views can reach fragment-level bindings as well as everything
   * above.
   */
  private static final class ViewWithFragmentCBuilder implements EuclidApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Makes the component for a View attached straight to an activity. It has no fragment parent, so
   * its bindings can use root and activity helpers but nothing built at fragment level.
   */
  private static final class ViewCBuilder implements EuclidApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Makes the view-model component. Its parent is the retained component, not an activity, so no
   * ViewModel binding in this graph can take an Activity. Both a SavedStateHandle and a
   * ViewModelLifecycle must be set before build().
   */
  private static final class ViewModelCBuilder implements EuclidApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      // The checks run in order, so with neither input set the exception names SavedStateHandle,
      // not ViewModelLifecycle.
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Makes a service component. A Service's only parent is the root, so service bindings see
   * singletons and nothing tied to an activity or retained component.
   */
  private static final class ServiceCBuilder implements EuclidApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public EuclidApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component for a view inside a fragment. It keeps all four ancestors so that any binding added
   * here can read providers at every level above it.
   */
  private static final class ViewWithFragmentCImpl extends EuclidApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component. Its injector methods set fields on each fragment type. Private
   * helper methods build fresh use cases on every injection, while the single provider field
   * caches one assisted factory for the lifetime of this component.
   */
  private static final class FragmentCImpl extends EuclidApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    /**
     * Assigned in initialize(). It holds the assisted factory that SectionNewsListFragment
     * receives for building module view holders.
     */
    private Provider<ModuleViewHolderFactory.AssistedFactory> assistedFactoryProvider;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;

      // Must run after the three parent fields are assigned. initialize passes those fields into
      // the SwitchingProvider, so calling it earlier would capture nulls that fail later inside
      // get().
      initialize(fragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Fragment fragmentParam) {
      // SingleCheck memoizes without locking, so the anonymous factory from case 0 is made once
      // per fragment component in normal single-threaded use. Each call to that factory's create
      // still builds a new ModuleViewHolderFactory.
      this.assistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ModuleViewHolderFactory.AssistedFactory>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 0));
    }

    /**
     * Built new on every call from the app configuration and the shared calendar utility at id 35.
     * Both the entertainment-ids use case and the frozen-ids use case below call this, so each
     * gets its own instance.
     */
    private IsACatchUpEntertainmentDayUseCase isACatchUpEntertainmentDayUseCase() {
      return new IsACatchUpEntertainmentDayUseCase(singletonCImpl.iApplicationConfiguration(), singletonCImpl.provideCalendarDateTimeUtilityKyProvider.get());
    }

    /**
     * Combines the day check above with the cached top-post repository, which is the DoubleCheck
     * wrapper around id 25. As a result, every catch-up and popular-articles use case in the graph
     * reads the same repository instance.
     */
    private GetCatchUpEntertainmentArticlesIdsUseCase getCatchUpEntertainmentArticlesIdsUseCase(
        ) {
      return new GetCatchUpEntertainmentArticlesIdsUseCase(isACatchUpEntertainmentDayUseCase(), singletonCImpl.bindTopPostRepositoryProvider.get());
    }

    /**
     * Writes through the shared string-list preference source at id 36. That source is the same
     * object that getFrozenCatchUpIdsUseCase() reads from.
     */
    private SaveFrozenCatchUpIdsUseCase saveFrozenCatchUpIdsUseCase() {
      return new SaveFrozenCatchUpIdsUseCase(singletonCImpl.provideStringListPreferenceLocalSourceProvider.get());
    }

    /**
     * Assembles four collaborators in this order: popular article ids from the activity component,
     * entertainment ids, a plain FilterCatchUpArticlesUseCase, and the saver. Its saver and the
     * reader built by getFrozenCatchUpIdsUseCase(), here and in ViewModelCImpl, share one
     * preference-source instance.
     */
    private FilterAndFreezeCatchUpIdsUseCase filterAndFreezeCatchUpIdsUseCase() {
      return new FilterAndFreezeCatchUpIdsUseCase(activityCImpl.getPopularArticleIdsUsecase(), getCatchUpEntertainmentArticlesIdsUseCase(), new FilterCatchUpArticlesUseCase(), saveFrozenCatchUpIdsUseCase());
    }

    /**
     * Pairs the cached string-list source at id 36 with its own, newly built entertainment-day
     * check.
     */
    private GetFrozenCatchUpIdsUseCase getFrozenCatchUpIdsUseCase() {
      return new GetFrozenCatchUpIdsUseCase(singletonCImpl.provideStringListPreferenceLocalSourceProvider.get(), isACatchUpEntertainmentDayUseCase());
    }

    /**
     * Uses the cached related-content repository at id 33, so training calls from fragments and
     * from views go to one repository object.
     */
    private TrainParselyProfileUseCase trainParselyProfileUseCase() {
      return new TrainParselyProfileUseCase(singletonCImpl.provideRelatedContentRepositoryProvider.get());
    }

    /**
     * Empty because SettingsFragment gets no fields from this graph. The method still has to
     * exist, since the component type it overrides declares it.
     */
    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
    }

    /**
     * Each public inject method forwards to a private helper ending in 2, which sets the fields
     * and returns the instance. The public method ignores that return value.
     */
    @Override
    public void injectCoralCommentingFragment(
        CoralCommentingFragment coralCommentingFragment) {
      injectCoralCommentingFragment2(coralCommentingFragment);
    }

    @Override
    public void injectLocalSectionPagerFragment(
        LocalSectionPagerFragment localSectionPagerFragment) {
      injectLocalSectionPagerFragment2(localSectionPagerFragment);
    }

    @Override
    public void injectSectionNewsListFragment(SectionNewsListFragment sectionNewsListFragment) {
      injectSectionNewsListFragment2(sectionNewsListFragment);
    }

    @Override
    public void injectCaughtUpFragment(CaughtUpFragment caughtUpFragment) {
      injectCaughtUpFragment2(caughtUpFragment);
    }

    @Override
    public void injectEEditionFragment(EEditionFragment eEditionFragment) {
      injectEEditionFragment2(eEditionFragment);
    }

    @Override
    public void injectMyTopicsPagerFragment(MyTopicsPagerFragment myTopicsPagerFragment) {
      injectMyTopicsPagerFragment2(myTopicsPagerFragment);
    }

    @Override
    public void injectSectionsFragment(SectionsFragment sectionsFragment) {
      injectSectionsFragment2(sectionsFragment);
    }

    @Override
    public void injectPostPurchaseDialogFragment(
        PostPurchaseDialogFragment postPurchaseDialogFragment) {
      injectPostPurchaseDialogFragment2(postPurchaseDialogFragment);
    }

    @Override
    public void injectFragmentWeatherLocations(
        FragmentWeatherLocations fragmentWeatherLocations) {
      injectFragmentWeatherLocations2(fragmentWeatherLocations);
    }

    /**
     * Delegates to the hosting activity, so a fragment's view models use the same key set and a
     * view-model builder tied to the same retained component as the activity's own.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Builds a child for a view hosted by this fragment and passes all four ancestors down. Each
     * call returns a new builder.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Preferences and analytics come from root caches. The configuration comes from
     * iApplicationConfiguration(), which calls the module factory again on each injection.
     */
    private CoralCommentingFragment injectCoralCommentingFragment2(
        CoralCommentingFragment instance) {
      CoralCommentingFragment_MembersInjector.injectPrefences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      CoralCommentingFragment_MembersInjector.injectConfig(instance, singletonCImpl.iApplicationConfiguration());
      CoralCommentingFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      return instance;
    }

    private LocalSectionPagerFragment injectLocalSectionPagerFragment2(
        LocalSectionPagerFragment instance) {
      LocalSectionPagerFragment_MembersInjector.injectPublicationsUseCase(instance, singletonCImpl.getLocalPublicationsUseCase());
      LocalSectionPagerFragment_MembersInjector.injectSelectedPublicationUseCase(instance, singletonCImpl.getSelectedLocalPublicationUseCase());
      LocalSectionPagerFragment_MembersInjector.injectPublicationsLimitUseCase(instance, singletonCImpl.getLocalPublicationsLimitUseCase());
      return instance;
    }

    /**
     * Sets eleven fields. The weather URL producer and ResolveOrphanContentUseCase come from
     * direct calls made per injection, and the two catch-up use cases and the popular-articles use
     * case are assembled fresh. The rest are cached root singletons, or this component's single
     * assisted factory. The IO dispatcher from id 10 goes to the background field and the main
     * dispatcher from id 18 to the main one.
     */
    private SectionNewsListFragment injectSectionNewsListFragment2(
        SectionNewsListFragment instance) {
      SectionNewsListFragment_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      SectionNewsListFragment_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      SectionNewsListFragment_MembersInjector.injectRelatedContentRepository(instance, singletonCImpl.provideRelatedContentRepositoryProvider.get());
      SectionNewsListFragment_MembersInjector.injectBackgroundDispatcher(instance, singletonCImpl.provideIOCoroutineDispatcherProvider.get());
      SectionNewsListFragment_MembersInjector.injectMainCoroutineDispatcher(instance, singletonCImpl.provideMainCoroutineDispatcherProvider.get());
      // Both catch-up use cases set here reach the preference source at id 36. The
      // filter-and-freeze one writes through it, and the frozen-ids one reads through it.
      SectionNewsListFragment_MembersInjector.injectFilterAndFreezeCatchUpIdsUseCase(instance, filterAndFreezeCatchUpIdsUseCase());
      SectionNewsListFragment_MembersInjector.injectGetFrozenCatchUpIdsUseCase(instance, getFrozenCatchUpIdsUseCase());
      SectionNewsListFragment_MembersInjector.injectGetPopularArticlesUsecase(instance, activityCImpl.getPopularArticlesUsecase());
      // Returns the same factory object on every injection through this fragment component,
      // because assistedFactoryProvider is wrapped in SingleCheck.
      SectionNewsListFragment_MembersInjector.injectViewHolderFactoryAssistedFactory(instance, assistedFactoryProvider.get());
      SectionNewsListFragment_MembersInjector.injectLocalPropertiesConfiguration(instance, singletonCImpl.provideLocalPropertiesConfigurationProvider.get());
      SectionNewsListFragment_MembersInjector.injectResolveOrphanContentUseCase(instance, new ResolveOrphanContentUseCase());
      return instance;
    }

    /**
     * Gets a new training use case on each injection, although the repository inside it is the
     * shared instance at id 33.
     */
    private CaughtUpFragment injectCaughtUpFragment2(CaughtUpFragment instance) {
      CaughtUpFragment_MembersInjector.injectTrainParselyProfileUseCase(instance, trainParselyProfileUseCase());
      return instance;
    }

    private EEditionFragment injectEEditionFragment2(EEditionFragment instance) {
      EEditionFragment_MembersInjector.injectAnalyticsService(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      return instance;
    }

    private MyTopicsPagerFragment injectMyTopicsPagerFragment2(MyTopicsPagerFragment instance) {
      MyTopicsPagerFragment_MembersInjector.injectConfigurationRepository(instance, singletonCImpl.getIConfigurationRepositoryProvider.get());
      return instance;
    }

    private SectionsFragment injectSectionsFragment2(SectionsFragment instance) {
      SectionsFragment_MembersInjector.injectParselyUtility(instance, singletonCImpl.provideParselyUtilityProvider.get());
      return instance;
    }

    private PostPurchaseDialogFragment injectPostPurchaseDialogFragment2(
        PostPurchaseDialogFragment instance) {
      PostPurchaseDialogFragment_MembersInjector.injectAtomsConfig(instance, singletonCImpl.provideAtomsConfigProvider.get());
      return instance;
    }

    /**
     * Unlike the analytics and preferences fields, the weather URL producer is not cached:
     * provideWeatherUrlProducer() is called again for every fragment injected.
     */
    private FragmentWeatherLocations injectFragmentWeatherLocations2(
        FragmentWeatherLocations instance) {
      FragmentWeatherLocations_MembersInjector.injectAnalyticsService(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      FragmentWeatherLocations_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      FragmentWeatherLocations_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      return instance;
    }

    /**
     * Builds fragment-scoped bindings by id. It keeps every ancestor so that a case can call
     * helpers at any level; case 0 uses the activity component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 exists. The cast to T holds because the one place that creates this provider
        // types it as SwitchingProvider<ModuleViewHolderFactory.AssistedFactory>.
        switch (id) {
          case 0: // com.alravik.android.news.features.base.news.ui.ModuleViewHolderFactory_AssistedFactory 
          return (T) new ModuleViewHolderFactory.AssistedFactory() {
            @Override
            public ModuleViewHolderFactory create(SectionNewsListAdapter adapter,
                IPreferencesRepository preferencesRepository,
                IWeatherUrlProducer weatherUrlProducer) {
              // Each create call makes a new ContentViewHolderFactory and a new
              // ModuleConfigRepositoryImpl from the activity component, and combines them with the
              // three caller-supplied arguments. For example, two adapters passed in get two
              // independent ModuleViewHolderFactory objects that share nothing built here.
              return new ModuleViewHolderFactory(new ContentViewHolderFactory(), activityCImpl.moduleConfigRepositoryImpl(), adapter, preferencesRepository, weatherUrlProducer);
            }
          };
          // Any id other than 0 means a provider was created with a number that has no case. The
          // AssertionError carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for views attached directly to an activity. Its injectors set fields on ten custom
   * view types. Use cases are built new on every injection, while repositories and dispatchers
   * come from root caches. The header handler comes from the activity component because it needs
   * the Activity itself.
   */
  private static final class ViewCImpl extends EuclidApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Reads the cached subscription repository (id 0) and configuration repository (id 15). A new
     * use case wraps them on every article view injection.
     */
    private WatchMarketAccessUseCase watchMarketAccessUseCase() {
      return new WatchMarketAccessUseCase(singletonCImpl.subscriptionRepositoryProvider.get(), singletonCImpl.getIConfigurationRepositoryProvider.get());
    }

    /**
     * Shares the related-content repository at id 33 with the training use case below and with
     * every fragment-level training use case.
     */
    private MoreLikeThisParseLyUseCase moreLikeThisParseLyUseCase() {
      return new MoreLikeThisParseLyUseCase(singletonCImpl.provideRelatedContentRepositoryProvider.get());
    }

    /**
     * Built the same way as FragmentCImpl.trainParselyProfileUseCase(); both end up calling one
     * cached repository.
     */
    private TrainParselyProfileUseCase trainParselyProfileUseCase() {
      return new TrainParselyProfileUseCase(singletonCImpl.provideRelatedContentRepositoryProvider.get());
    }

    @Override
    public void injectArticleView(ArticleView articleView) {
      injectArticleView2(articleView);
    }

    @Override
    public void injectPromoViewContainer(PromoViewContainer promoViewContainer) {
      injectPromoViewContainer2(promoViewContainer);
    }

    @Override
    public void injectLocalFrontRibbon(LocalFrontRibbon localFrontRibbon) {
      injectLocalFrontRibbon2(localFrontRibbon);
    }

    @Override
    public void injectLocalPromoView(LocalPromoView localPromoView) {
      injectLocalPromoView2(localPromoView);
    }

    @Override
    public void injectQuietTimeBar(QuietTimeBar quietTimeBar) {
      injectQuietTimeBar2(quietTimeBar);
    }

    @Override
    public void injectWeatherModuleCustomView(WeatherModuleCustomView weatherModuleCustomView) {
      injectWeatherModuleCustomView2(weatherModuleCustomView);
    }

    @Override
    public void injectPublicationsView(PublicationsView publicationsView) {
      injectPublicationsView2(publicationsView);
    }

    @Override
    public void injectSettingsView(SettingsView settingsView) {
      injectSettingsView2(settingsView);
    }

    @Override
    public void injectWeatherMultiLocationView(
        WeatherMultiLocationView weatherMultiLocationView) {
      injectWeatherMultiLocationView2(weatherMultiLocationView);
    }

    @Override
    public void injectWeatherRadarView(WeatherRadarView weatherRadarView) {
      injectWeatherRadarView2(weatherRadarView);
    }

    /**
     * Injects three new use cases, plus ContributorsDisplayUseCase created with no arguments, and
     * the IO dispatcher from id 10 as the background dispatcher. Nothing injected here is tied to
     * the Activity.
     */
    private ArticleView injectArticleView2(ArticleView instance) {
      ArticleView_MembersInjector.injectWatchMarketAccessUseCase(instance, watchMarketAccessUseCase());
      ArticleView_MembersInjector.injectMoreLikeThisParseLyUseCase(instance, moreLikeThisParseLyUseCase());
      ArticleView_MembersInjector.injectTrainParselyProfileUseCase(instance, trainParselyProfileUseCase());
      ArticleView_MembersInjector.injectContributorsDisplayUseCase(instance, new ContributorsDisplayUseCase());
      ArticleView_MembersInjector.injectBackgroundDispatcher(instance, singletonCImpl.provideIOCoroutineDispatcherProvider.get());
      return instance;
    }

    /**
     * The header handler is built by the activity component using that component's Activity. Promo
     * views in different activities therefore get handlers bound to their own activity.
     */
    private PromoViewContainer injectPromoViewContainer2(PromoViewContainer instance) {
      PromoViewContainer_MembersInjector.injectTrainParselyProfileUseCase(instance, trainParselyProfileUseCase());
      PromoViewContainer_MembersInjector.injectGupLocalDataSource(instance, singletonCImpl.gupLocalDataSourceProvider.get());
      PromoViewContainer_MembersInjector.injectWebViewSubscriptionHeaderHandler(instance, activityCImpl.webViewSubscriptionHeaderHandler());
      return instance;
    }

    /**
     * The repository is the cached one at id 11, but the use cases are separate objects.
     * getLocalPublicationsUseCase() builds a limit use case inside, and
     * getSelectedLocalPublicationUseCase() builds another list use case and limit use case inside.
     * One ribbon injection therefore makes two list use cases and three limit use cases, all
     * reading the same cached repositories.
     */
    private LocalFrontRibbon injectLocalFrontRibbon2(LocalFrontRibbon instance) {
      LocalFrontRibbon_MembersInjector.injectPublicationRepository(instance, singletonCImpl.bindPublicationRepositoryProvider.get());
      LocalFrontRibbon_MembersInjector.injectPublicationsUseCase(instance, singletonCImpl.getLocalPublicationsUseCase());
      LocalFrontRibbon_MembersInjector.injectPublicationsLimitUseCase(instance, singletonCImpl.getLocalPublicationsLimitUseCase());
      LocalFrontRibbon_MembersInjector.injectSelectedLocalPublicationUseCase(instance, singletonCImpl.getSelectedLocalPublicationUseCase());
      return instance;
    }

    private LocalPromoView injectLocalPromoView2(LocalPromoView instance) {
      LocalPromoView_MembersInjector.injectConfigurationRepository(instance, singletonCImpl.getIConfigurationRepositoryProvider.get());
      return instance;
    }

    /**
     * Uses the default dispatcher from id 22, not the IO one, and the cached alert-tags repository
     * at id 21. ActivityNavigation and the notification modal callbacks receive that same
     * repository.
     */
    private QuietTimeBar injectQuietTimeBar2(QuietTimeBar instance) {
      QuietTimeBar_MembersInjector.injectAlertTagsRepository(instance, singletonCImpl.provideAlertTagsRepositoryProvider.get());
      QuietTimeBar_MembersInjector.injectDefaultDispatcher(instance, singletonCImpl.provideDefaultCoroutineDispatcherProvider.get());
      return instance;
    }

    private WeatherModuleCustomView injectWeatherModuleCustomView2(WeatherModuleCustomView instance) {
      WeatherModuleCustomView_MembersInjector.injectPreferencesRepo(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      return instance;
    }

    /**
     * Shares both cached repositories, at ids 11 and 15, with PublicationsViewModel.
     */
    private PublicationsView injectPublicationsView2(PublicationsView instance) {
      PublicationsView_MembersInjector.injectPublicationRepository(instance, singletonCImpl.bindPublicationRepositoryProvider.get());
      PublicationsView_MembersInjector.injectConfigurationRepository(instance, singletonCImpl.getIConfigurationRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets five fields. All of them come from root caches except the application configuration,
     * which comes from a fresh iApplicationConfiguration() call.
     */
    private SettingsView injectSettingsView2(SettingsView instance) {
      SettingsView_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      SettingsView_MembersInjector.injectApplicationConfiguration(instance, singletonCImpl.iApplicationConfiguration());
      SettingsView_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      SettingsView_MembersInjector.injectStoreData(instance, singletonCImpl.provideStoreDataProvider.get());
      SettingsView_MembersInjector.injectBreakingNews(instance, singletonCImpl.provideBreakingNewsProvider.get());
      return instance;
    }

    /**
     * The hide-ad view and the reporting service come from static factory calls made on each
     * injection, so nothing in this graph caches them between views.
     */
    private WeatherMultiLocationView injectWeatherMultiLocationView2(
        WeatherMultiLocationView instance) {
      WeatherMultiLocationView_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      WeatherMultiLocationView_MembersInjector.injectApplicationConfiguration(instance, singletonCImpl.iApplicationConfiguration());
      WeatherMultiLocationView_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      WeatherMultiLocationView_MembersInjector.injectHideAdDialog(instance, ActivityScopedModule_Companion_ProvideHideAdViewFactory.provideHideAdView());
      WeatherMultiLocationView_MembersInjector.injectReportingService(instance, ActivityScopedModule_Companion_ProvideReportingServiceFactory.provideReportingService());
      return instance;
    }

    private WeatherRadarView injectWeatherRadarView2(WeatherRadarView instance) {
      WeatherRadarView_MembersInjector.injectStoreData(instance, singletonCImpl.provideStoreDataProvider.get());
      return instance;
    }
  }

  /**
   * Activity-level component. It stores the Activity and holds one cached factory for
   * background-coloured inset listeners. Its inject methods fill each activity type, several of
   * which first receive the fields shared through the BaseActivity or SettingsActivity injectors.
   * It also hands out fragment, view and view-model builders, together with the view-model key
   * set.
   */
  private static final class ActivityCImpl extends EuclidApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * Read only by webViewSubscriptionHeaderHandler(). Any binding that needs this Activity has to
     * be built at this level or below.
     */
    private final Activity activity;

    /**
     * Wrapped in SingleCheck by initialize(), which gives one factory per activity component.
     * ActivityVideo is the only injector that reads it.
     */
    private Provider<WindowInsetsListenerWithBackgroundColorFactory> windowInsetsListenerWithBackgroundColorFactoryProvider;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
      // Called last, so that the SwitchingProvider receives the already-assigned parent fields
      // rather than nulls.
      initialize(activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      this.windowInsetsListenerWithBackgroundColorFactoryProvider = SingleCheck.provider(new SwitchingProvider<WindowInsetsListenerWithBackgroundColorFactory>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
    }

    /**
     * Wraps the cached top-post repository. FragmentCImpl calls it for the catch-up filter, and
     * getPopularArticlesUsecase() below calls it as well.
     */
    private GetPopularArticleIdsUsecase getPopularArticleIdsUsecase() {
      return new GetPopularArticleIdsUsecase(singletonCImpl.bindTopPostRepositoryProvider.get());
    }

    /**
     * Builds its own ids use case, then adds the IO dispatcher from id 10 and the main dispatcher
     * from id 18. Each caller, ActivityArticle and SectionNewsListFragment, gets a separate
     * instance.
     */
    private GetPopularArticlesUsecase getPopularArticlesUsecase() {
      return new GetPopularArticlesUsecase(getPopularArticleIdsUsecase(), singletonCImpl.provideIOCoroutineDispatcherProvider.get(), singletonCImpl.provideMainCoroutineDispatcherProvider.get());
    }

    /**
     * Makes a new AppConfigRepository on every call from the application context. The same
     * construction appears in ViewModelCImpl and SingletonCImpl, and none of them caches the
     * result.
     */
    private AppConfigRepository appConfigRepository() {
      return new AppConfigRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Combines a new app-config repository, the cached subscription preview handler at id 30 and
     * this component's Activity. PromoViewContainer and ActivityProfile each get a fresh handler.
     */
    private WebViewSubscriptionHeaderHandler webViewSubscriptionHeaderHandler() {
      return ActivityScopedModule_Companion_ProvideWebViewSubscriptionHeaderHandlerFactory.provideWebViewSubscriptionHeaderHandler(appConfigRepository(), singletonCImpl.provideSubscriptionPreviewHandlerProvider.get(), activity);
    }

    /**
     * Passes the application context, not the Activity, to the module factory. It is called once
     * per ActivityWeather injection.
     */
    private INavModuleService iNavModuleService() {
      return ActivityScopedModule_Companion_ProvideNavModuleServiceFactory.provideNavModuleService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Calls singletonCImpl.configurationRepository() directly. Each ModuleConfigRepositoryImpl
     * therefore wraps a newly built ConfigurationRepository, not the cached instance served by
     * getIConfigurationRepositoryProvider at id 15.
     */
    private ModuleConfigRepositoryImpl moduleConfigRepositoryImpl() {
      return new ModuleConfigRepositoryImpl(singletonCImpl.configurationRepository());
    }

    /**
     * Empty because ActivityOnBoard gets no fields from this graph.
     */
    @Override
    public void injectActivityOnBoard(ActivityOnBoard activityOnBoard) {
    }

    @Override
    public void injectCommentActivity(CommentActivity commentActivity) {
      injectCommentActivity2(commentActivity);
    }

    @Override
    public void injectActivityArticle(ActivityArticle activityArticle) {
      injectActivityArticle2(activityArticle);
    }

    @Override
    public void injectActivityShare(ActivityShare activityShare) {
      injectActivityShare2(activityShare);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectActivityDeepLink(ActivityDeepLink activityDeepLink) {
      injectActivityDeepLink2(activityDeepLink);
    }

    @Override
    public void injectActivityNavigation(ActivityNavigation activityNavigation) {
      injectActivityNavigation2(activityNavigation);
    }

    @Override
    public void injectActivityRemoteConfigQA(ActivityRemoteConfigQA activityRemoteConfigQA) {
      injectActivityRemoteConfigQA2(activityRemoteConfigQA);
    }

    @Override
    public void injectActivityTargetingQA(ActivityTargetingQA activityTargetingQA) {
      injectActivityTargetingQA2(activityTargetingQA);
    }

    @Override
    public void injectActivityLoading(ActivityLoading activityLoading) {
      injectActivityLoading2(activityLoading);
    }

    @Override
    public void injectActivityStandaloneNews(ActivityStandaloneNews activityStandaloneNews) {
      injectActivityStandaloneNews2(activityStandaloneNews);
    }

    @Override
    public void injectActivitySubscriptionSelection(
        ActivitySubscriptionSelection activitySubscriptionSelection) {
      injectActivitySubscriptionSelection2(activitySubscriptionSelection);
    }

    @Override
    public void injectActivityVideo(ActivityVideo activityVideo) {
      injectActivityVideo2(activityVideo);
    }

    @Override
    public void injectFrontAccessActivity(FrontAccessActivity frontAccessActivity) {
      injectFrontAccessActivity2(frontAccessActivity);
    }

    @Override
    public void injectActivityDownloadAllArticles(
        ActivityDownloadAllArticles activityDownloadAllArticles) {
      injectActivityDownloadAllArticles2(activityDownloadAllArticles);
    }

    @Override
    public void injectActivityProfile(ActivityProfile activityProfile) {
      injectActivityProfile2(activityProfile);
    }

    @Override
    public void injectActivitySubscriptionSupport(
        ActivitySubscriptionSupport activitySubscriptionSupport) {
      injectActivitySubscriptionSupport2(activitySubscriptionSupport);
    }

    @Override
    public void injectFaqActivity(FaqActivity faqActivity) {
      injectFaqActivity2(faqActivity);
    }

    @Override
    public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
      injectFeedbackActivity2(feedbackActivity);
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
      injectSettingsActivity2(settingsActivity);
    }

    @Override
    public void injectActivityHomeScreenSelection(
        ActivityHomeScreenSelection activityHomeScreenSelection) {
      injectActivityHomeScreenSelection2(activityHomeScreenSelection);
    }

    @Override
    public void injectActivityAnalyticsLogger(ActivityAnalyticsLogger activityAnalyticsLogger) {
      injectActivityAnalyticsLogger2(activityAnalyticsLogger);
    }

    @Override
    public void injectActivityAppStateSetter(ActivityAppStateSetter activityAppStateSetter) {
      injectActivityAppStateSetter2(activityAppStateSetter);
    }

    @Override
    public void injectActivityLocationPicker(ActivityLocationPicker activityLocationPicker) {
      injectActivityLocationPicker2(activityLocationPicker);
    }

    @Override
    public void injectActivityWeatherLocations(ActivityWeatherLocations activityWeatherLocations) {
      injectActivityWeatherLocations2(activityWeatherLocations);
    }

    @Override
    public void injectActivityWeatherSearch(ActivityWeatherSearch activityWeatherSearch) {
      injectActivityWeatherSearch2(activityWeatherSearch);
    }

    @Override
    public void injectActivityWeather(ActivityWeather activityWeather) {
      injectActivityWeather2(activityWeather);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the view-model key set with a new ViewModelCBuilder tied to this activity's retained
      // component. Each call makes a new builder, and each view-model component built from it has
      // its own providers.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Ten entries, one per ViewModel class, keyed by class-name strings through LazyClassKeyMap.
      // The same ten names appear in ViewModelCImpl.getHiltViewModelMap() in the same order.
      // Adding a ViewModel means adding its key here, its provider there and a new
      // SwitchingProvider id. The expected size of 10 only presizes the builder and does not limit
      // entries.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(10).put(ActivityNavigationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ActivityNavigationViewModel_HiltModules.KeyModule.provide()).put(AssembledContentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AssembledContentViewModel_HiltModules.KeyModule.provide()).put(CatchUpViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CatchUpViewModel_HiltModules.KeyModule.provide()).put(CaughtUpViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CaughtUpViewModel_HiltModules.KeyModule.provide()).put(EEditionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EEditionViewModel_HiltModules.KeyModule.provide()).put(FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules.KeyModule.provide()).put(MyTopicsPagerFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MyTopicsPagerFragmentViewModel_HiltModules.KeyModule.provide()).put(NavigationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NavigationViewModel_HiltModules.KeyModule.provide()).put(PublicationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PublicationsViewModel_HiltModules.KeyModule.provide()).put(RibbonViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RibbonViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call returns a new builder with this component as the activity parent. Fragments
      // built from it reach the same retained and root components as the activity.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views built through this builder have no fragment parent. Views inside fragments come from
      // FragmentCImpl.viewWithFragmentComponentBuilder() instead.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private CommentActivity injectCommentActivity2(CommentActivity instance) {
      CommentActivity_MembersInjector.injectPrefences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      return instance;
    }

    /**
     * Runs the BaseActivity injector's three setters first, then the subclass's own. The same
     * three base lines repeat for ActivityShare, BaseActivity, ActivityDeepLink,
     * ActivityStandaloneNews and ActivityVideo, so a field added to the base injector appears in
     * each of those methods.
     */
    private ActivityArticle injectActivityArticle2(ActivityArticle instance) {
      BaseActivity_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      BaseActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      ActivityArticle_MembersInjector.injectGetPopularArticlesUsecase(instance, getPopularArticlesUsecase());
      return instance;
    }

    private ActivityShare injectActivityShare2(ActivityShare instance) {
      BaseActivity_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      BaseActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      ActivityShare_MembersInjector.injectConfigLoader(instance, singletonCImpl.provideConfigLoaderProvider.get());
      return instance;
    }

    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      BaseActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      return instance;
    }

    private ActivityDeepLink injectActivityDeepLink2(ActivityDeepLink instance) {
      BaseActivity_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      BaseActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      ActivityDeepLink_MembersInjector.injectConfigLoader(instance, singletonCImpl.provideConfigLoaderProvider.get());
      return instance;
    }

    /**
     * ActivityNavigation does not go through BaseActivity's injector. It sets preferences, the
     * weather URL producer and the window insets listener through its own injector, plus
     * analytics, alert tags, the default dispatcher from id 22 and the config loader.
     */
    private ActivityNavigation injectActivityNavigation2(ActivityNavigation instance) {
      ActivityNavigation_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      ActivityNavigation_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      ActivityNavigation_MembersInjector.injectIAnalyticsService(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      ActivityNavigation_MembersInjector.injectAlertTagsRepository(instance, singletonCImpl.provideAlertTagsRepositoryProvider.get());
      ActivityNavigation_MembersInjector.injectDefaultDispatcher(instance, singletonCImpl.provideDefaultCoroutineDispatcherProvider.get());
      ActivityNavigation_MembersInjector.injectConfigLoader(instance, singletonCImpl.provideConfigLoaderProvider.get());
      ActivityNavigation_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      return instance;
    }

    /**
     * Gets both the ConfigLoader (id 16) and the legacy configuration data source (id 17) that the
     * loader was itself built with. The activity and the loader therefore hold the same
     * data-source instance.
     */
    private ActivityRemoteConfigQA injectActivityRemoteConfigQA2(ActivityRemoteConfigQA instance) {
      ActivityRemoteConfigQA_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      ActivityRemoteConfigQA_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      ActivityRemoteConfigQA_MembersInjector.injectAppConfig(instance, singletonCImpl.iApplicationConfiguration());
      ActivityRemoteConfigQA_MembersInjector.injectConfigLoader(instance, singletonCImpl.provideConfigLoaderProvider.get());
      ActivityRemoteConfigQA_MembersInjector.injectApplicationConfigurationLegacyDataSource(instance, singletonCImpl.provideApplicationConfigurationLegacyDataSourceProvider.get());
      return instance;
    }

    private ActivityTargetingQA injectActivityTargetingQA2(ActivityTargetingQA instance) {
      ActivityTargetingQA_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      ActivityTargetingQA_MembersInjector.injectConfigLoader(instance, singletonCImpl.provideConfigLoaderProvider.get());
      return instance;
    }

    /**
     * Only the ConfigLoader is injected. If nothing asked for it earlier, getting it here builds
     * its chain at ids 1, 2, 8, 9, 10, 17 and 18 first.
     */
    private ActivityLoading injectActivityLoading2(ActivityLoading instance) {
      ActivityLoading_MembersInjector.injectConfigLoader(instance, singletonCImpl.provideConfigLoaderProvider.get());
      return instance;
    }

    private ActivityStandaloneNews injectActivityStandaloneNews2(ActivityStandaloneNews instance) {
      BaseActivity_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      BaseActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      ActivityStandaloneNews_MembersInjector.injectConfigLoader(instance, singletonCImpl.provideConfigLoaderProvider.get());
      return instance;
    }

    private ActivitySubscriptionSelection injectActivitySubscriptionSelection2(
        ActivitySubscriptionSelection instance) {
      ActivitySubscriptionSelection_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      return instance;
    }

    private ActivityVideo injectActivityVideo2(ActivityVideo instance) {
      BaseActivity_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      BaseActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      // Gets both the shared WindowInsetsListener from the root (id 24) and this activity's
      // factory. The factory builds a separate listener, with its own SystemInsetPadder, for each
      // colour requested.
      ActivityVideo_MembersInjector.injectWindowInsetsListenerWithBackgroundColorFactory(instance, windowInsetsListenerWithBackgroundColorFactoryProvider.get());
      return instance;
    }

    private FrontAccessActivity injectFrontAccessActivity2(FrontAccessActivity instance) {
      FrontAccessActivity_MembersInjector.injectConfigLoader(instance, singletonCImpl.provideConfigLoaderProvider.get());
      return instance;
    }

    private ActivityDownloadAllArticles injectActivityDownloadAllArticles2(
        ActivityDownloadAllArticles instance) {
      // SettingsActivity's injector runs first here and in the six methods after this one that
      // call it. It sets preferences and the shared window insets listener before the subclass's
      // own fields.
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      ActivityDownloadAllArticles_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      ActivityDownloadAllArticles_MembersInjector.injectApiEnvironment(instance, singletonCImpl.provideApiEnvironmentManagerProvider.get());
      return instance;
    }

    private ActivityProfile injectActivityProfile2(ActivityProfile instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      ActivityProfile_MembersInjector.injectAppConfig(instance, singletonCImpl.iApplicationConfiguration());
      ActivityProfile_MembersInjector.injectSubscriptionPreviewHandler(instance, singletonCImpl.provideSubscriptionPreviewHandlerProvider.get());
      // The preview handler field and the header handler built from it both reference the same
      // cached SubscriptionPreviewHandler at id 30.
      ActivityProfile_MembersInjector.injectWebViewSubscriptionHeaderHandler(instance, webViewSubscriptionHeaderHandler());
      return instance;
    }

    private ActivitySubscriptionSupport injectActivitySubscriptionSupport2(
        ActivitySubscriptionSupport instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      ActivitySubscriptionSupport_MembersInjector.injectAppConfig(instance, singletonCImpl.iApplicationConfiguration());
      ActivitySubscriptionSupport_MembersInjector.injectLocalPropertiesConfiguration(instance, singletonCImpl.provideLocalPropertiesConfigurationProvider.get());
      return instance;
    }

    private FaqActivity injectFaqActivity2(FaqActivity instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      FaqActivity_MembersInjector.injectAppConfig(instance, singletonCImpl.iApplicationConfiguration());
      return instance;
    }

    private FeedbackActivity injectFeedbackActivity2(FeedbackActivity instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      FeedbackActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      FeedbackActivity_MembersInjector.injectAppConfig(instance, singletonCImpl.iApplicationConfiguration());
      return instance;
    }

    private SettingsActivity injectSettingsActivity2(SettingsActivity instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      return instance;
    }

    private ActivityHomeScreenSelection injectActivityHomeScreenSelection2(
        ActivityHomeScreenSelection instance) {
      SettingsActivity_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      ActivityHomeScreenSelection_MembersInjector.injectConfigs(instance, singletonCImpl.iApplicationConfiguration());
      ActivityHomeScreenSelection_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      return instance;
    }

    private ActivityAnalyticsLogger injectActivityAnalyticsLogger2(
        ActivityAnalyticsLogger instance) {
      ActivityAnalyticsLogger_MembersInjector.injectAnalyticsEventLogger(instance, singletonCImpl.provideGaAnalyticsEventLoggerProvider.get());
      return instance;
    }

    private ActivityAppStateSetter injectActivityAppStateSetter2(ActivityAppStateSetter instance) {
      ActivityAppStateSetter_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      // The reader profile repository at id 32 was built from the same cached preferences
      // repository that is injected just above.
      ActivityAppStateSetter_MembersInjector.injectReaderProfileRepository(instance, singletonCImpl.provideReaderProfileRepositoryProvider.get());
      return instance;
    }

    private ActivityLocationPicker injectActivityLocationPicker2(ActivityLocationPicker instance) {
      ActivityLocationPicker_MembersInjector.injectPreferences(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      return instance;
    }

    private ActivityWeatherLocations injectActivityWeatherLocations2(
        ActivityWeatherLocations instance) {
      ActivityWeatherLocations_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      // The section-enum service comes from a static factory call on every injection, as it does
      // in ActivityWeatherSearch and ActivityWeather.
      ActivityWeatherLocations_MembersInjector.injectSectionEnum(instance, ActivityScopedModule_Companion_ProvideSectionEnumServiceFactory.provideSectionEnumService());
      ActivityWeatherLocations_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      ActivityWeatherLocations_MembersInjector.injectWindowInsetsListener(instance, singletonCImpl.windowInsetsListenerProvider.get());
      return instance;
    }

    private ActivityWeatherSearch injectActivityWeatherSearch2(ActivityWeatherSearch instance) {
      ActivityWeatherSearch_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      ActivityWeatherSearch_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      ActivityWeatherSearch_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      ActivityWeatherSearch_MembersInjector.injectSectionEnum(instance, ActivityScopedModule_Companion_ProvideSectionEnumServiceFactory.provideSectionEnumService());
      return instance;
    }

    private ActivityWeather injectActivityWeather2(ActivityWeather instance) {
      ActivityWeather_MembersInjector.injectAnalytics(instance, singletonCImpl.provideIAnalyticsServiceProvider.get());
      ActivityWeather_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.providePreferencesRepositoryProvider.get());
      ActivityWeather_MembersInjector.injectApplicationConfiguration(instance, singletonCImpl.iApplicationConfiguration());
      ActivityWeather_MembersInjector.injectDeeplinking(instance, ActivityScopedModule_Companion_ProvideDeeplinkingServiceFactory.provideDeeplinkingService());
      ActivityWeather_MembersInjector.injectSectionEnum(instance, ActivityScopedModule_Companion_ProvideSectionEnumServiceFactory.provideSectionEnumService());
      // ActivityWeather gets a navigation service built for this injection from the application
      // context.
      ActivityWeather_MembersInjector.injectNavigationModuleService(instance, iNavModuleService());
      ActivityWeather_MembersInjector.injectWeatherUrlProducer(instance, ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.provideWeatherUrlProducer());
      return instance;
    }

    /**
     * Builds activity-scoped bindings by id. Only id 0 is defined, for the background-colour inset
     * listener factory.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.alravik.android.utils.WindowInsetsListenerWithBackgroundColorFactory 
          return (T) new WindowInsetsListenerWithBackgroundColorFactory() {
            @Override
            public WindowInsetsListenerWithBackgroundColor create(int backgroundColor) {
              // Each call returns a new listener with a new SystemInsetPadder. For example,
              // calling create(c) twice with the same colour c returns two separate listeners that
              // hold the same value.
              return new WindowInsetsListenerWithBackgroundColor(new SystemInsetPadder(), backgroundColor);
            }
          };
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * View-model component. Ten providers without memoization, ids 0 to 9, build each ViewModel on
   * demand. The private helpers assemble the use cases those ViewModels need, new on every call,
   * from root-level caches and the application context. It has no activity parent, so nothing here
   * can depend on an Activity.
   */
  private static final class ViewModelCImpl extends EuclidApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<ActivityNavigationViewModel> activityNavigationViewModelProvider;

    private Provider<AssembledContentViewModel> assembledContentViewModelProvider;

    private Provider<CatchUpViewModel> catchUpViewModelProvider;

    private Provider<CaughtUpViewModel> caughtUpViewModelProvider;

    private Provider<EEditionViewModel> eEditionViewModelProvider;

    private Provider<FormerPrintUserMigration.FormerPrintOnboardingViewModel> formerPrintOnboardingViewModelProvider;

    private Provider<MyTopicsPagerFragmentViewModel> myTopicsPagerFragmentViewModelProvider;

    private Provider<NavigationViewModel> navigationViewModelProvider;

    private Provider<PublicationsViewModel> publicationsViewModelProvider;

    private Provider<RibbonViewModel> ribbonViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // The parent fields are assigned before this call because initialize passes them into every
      // SwitchingProvider.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Not wrapped in DoubleCheck or SingleCheck, so each get() runs the matching case again and
      // returns a new ViewModel with new use cases.
      this.activityNavigationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.assembledContentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.catchUpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.caughtUpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.eEditionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.formerPrintOnboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.myTopicsPagerFragmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.navigationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.publicationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.ribbonViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Exposes the same ten providers under their class-name keys. The raw Provider casts are
      // needed because, under Java's invariant generics, a Provider of a specific ViewModel
      // subclass is not a Provider<ViewModel>.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(10).put(ActivityNavigationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) activityNavigationViewModelProvider)).put(AssembledContentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) assembledContentViewModelProvider)).put(CatchUpViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) catchUpViewModelProvider)).put(CaughtUpViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) caughtUpViewModelProvider)).put(EEditionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) eEditionViewModelProvider)).put(FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) formerPrintOnboardingViewModelProvider)).put(MyTopicsPagerFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) myTopicsPagerFragmentViewModelProvider)).put(NavigationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) navigationViewModelProvider)).put(PublicationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) publicationsViewModelProvider)).put(RibbonViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) ribbonViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty because none of these ViewModels is created through an assisted factory.
      return ImmutableMap.<Class<?>, Object>of();
    }

    private AppConfigRepository appConfigRepository() {
      return new AppConfigRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Combines the cached configuration repository at id 15 with a fresh app configuration from
     * iApplicationConfiguration().
     */
    private GetBottomBarUseCase getBottomBarUseCase() {
      return new GetBottomBarUseCase(singletonCImpl.getIConfigurationRepositoryProvider.get(), singletonCImpl.iApplicationConfiguration());
    }

    private SelmeMexInitializationUseCase selmeMexInitializationUseCase() {
      // A new SelmeMexManager is created for each use case instance.
      return new SelmeMexInitializationUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), new SelmeMexManager(), singletonCImpl.provideIOCoroutineDispatcherProvider.get());
    }

    /**
     * Makes a new TimeRepository on every call. getUserGreetingUseCase() calls this method too, so
     * greetings get their own time-of-day use case.
     */
    private GetTimeOfDayUseCase getTimeOfDayUseCase() {
      return new GetTimeOfDayUseCase(new TimeRepository());
    }

    /**
     * Uses the application context, its own time-of-day use case and the cached subscription
     * repository at id 0.
     */
    private GetUserGreetingUseCase getUserGreetingUseCase() {
      return new GetUserGreetingUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), getTimeOfDayUseCase(), singletonCImpl.subscriptionRepositoryProvider.get());
    }

    private GetDateStringUseCase getDateStringUseCase() {
      return new GetDateStringUseCase(new TimeRepository());
    }

    private IsACatchUpEntertainmentDayUseCase isACatchUpEntertainmentDayUseCase() {
      return new IsACatchUpEntertainmentDayUseCase(singletonCImpl.iApplicationConfiguration(), singletonCImpl.provideCalendarDateTimeUtilityKyProvider.get());
    }

    /**
     * Reads through the same cached string-list preference source at id 36 that FragmentCImpl's
     * save and filter use cases write through.
     */
    private GetFrozenCatchUpIdsUseCase getFrozenCatchUpIdsUseCase() {
      return new GetFrozenCatchUpIdsUseCase(singletonCImpl.provideStringListPreferenceLocalSourceProvider.get(), isACatchUpEntertainmentDayUseCase());
    }

    /**
     * Both launch use cases receive only the application context. EEditionViewModel gets one of
     * each, and the former-print onboarding model gets a login one.
     */
    private LaunchLoginUseCase launchLoginUseCase() {
      return new LaunchLoginUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private LaunchRestorePurchaseUseCase launchRestorePurchaseUseCase() {
      return new LaunchRestorePurchaseUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private GetTecnaviaResourcesUseCase getTecnaviaResourcesUseCase() {
      return new GetTecnaviaResourcesUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Reads a new app-config repository plus the cached subscription and preferences repositories.
     */
    private GetNativeEEditionUrlUseCase getNativeEEditionUrlUseCase() {
      return new GetNativeEEditionUrlUseCase(appConfigRepository(), singletonCImpl.subscriptionRepositoryProvider.get(), singletonCImpl.providePreferencesRepositoryProvider.get());
    }

    /**
     * Builds its own native-URL use case, so each token use case owns a private one rather than
     * sharing it.
     */
    private GetTecnaviaTokenUseCase getTecnaviaTokenUseCase() {
      return new GetTecnaviaTokenUseCase(getNativeEEditionUrlUseCase(), singletonCImpl.subscriptionRepositoryProvider.get(), singletonCImpl.iApplicationConfiguration());
    }

    /**
     * Top of a chain built fresh for each EEditionViewModel: a resources use case from the
     * context, and a token use case that in turn owns a native-URL use case. Only the repositories
     * at the bottom of the chain are cached.
     */
    private GetTecnaviaBuildPropsUseCase getTecnaviaBuildPropsUseCase() {
      return new GetTecnaviaBuildPropsUseCase(getTecnaviaResourcesUseCase(), getTecnaviaTokenUseCase());
    }

    private NavConfigRepository navConfigRepository() {
      return new NavConfigRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private GetSectionEnumUseCase getSectionEnumUseCase() {
      return new GetSectionEnumUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Each call builds its own AppConfigRepository, NavConfigRepository and section-enum use case,
     * all from the application context.
     */
    private GetRibbonDataUseCase getRibbonDataUseCase() {
      return new GetRibbonDataUseCase(appConfigRepository(), navConfigRepository(), getSectionEnumUseCase());
    }

    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids 0 to 9 follow the order in initialize(). The unchecked cast holds only because each
        // id is paired there with the matching SwitchingProvider type.
        switch (id) {
          case 0: // com.alravik.android.news.features.front.ActivityNavigationViewModel 
          // Most arguments are shared singletons, but the app config repository, the bottom bar
          // use case and the SelmeMex use case are built new for each ViewModel.
          return (T) new ActivityNavigationViewModel(viewModelCImpl.appConfigRepository(), singletonCImpl.getIConfigurationRepositoryProvider.get(), singletonCImpl.provideBreakingNewsProvider.get(), singletonCImpl.subscriptionRepositoryProvider.get(), viewModelCImpl.getBottomBarUseCase(), viewModelCImpl.selmeMexInitializationUseCase(), singletonCImpl.provideIOCoroutineDispatcherProvider.get());

          case 1: // com.alravik.android.news.features.base.news.ui.AssembledContentViewModel 
          // Takes no constructor arguments, so nothing from the graph reaches it.
          return (T) new AssembledContentViewModel();

          case 2: // com.alravik.android.news.feature.foryou.catchup.CatchUpViewModel 
          // Three use cases, each with its own TimeRepository. getTimeOfDayUseCase() is called
          // once directly and once inside getUserGreetingUseCase(), so one CatchUpViewModel holds
          // two time-of-day use cases and three TimeRepository objects counting the date use case.
          return (T) new CatchUpViewModel(viewModelCImpl.getTimeOfDayUseCase(), viewModelCImpl.getUserGreetingUseCase(), viewModelCImpl.getDateStringUseCase());

          case 3: // com.alravik.android.news.features.caught_up.CaughtUpViewModel 
          // Gets a frozen-ids reader that was built with its own entertainment-day check.
          return (T) new CaughtUpViewModel(viewModelCImpl.getFrozenCatchUpIdsUseCase());

          case 4: // com.alravik.android.news.features.e_edition.EEditionViewModel 
          // Receives the Application rather than a Context, the cached web view holder at id 41,
          // which every EEditionViewModel from this root shares, and the default dispatcher from
          // id 22. Building the first one may trigger id 41, which builds an e-edition URL use
          // case and reads the subscription repository.
          return (T) new EEditionViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.providePreferencesRepositoryProvider.get(), singletonCImpl.subscriptionRepositoryProvider.get(), singletonCImpl.provideIAnalyticsServiceProvider.get(), viewModelCImpl.launchLoginUseCase(), viewModelCImpl.launchRestorePurchaseUseCase(), viewModelCImpl.getTecnaviaBuildPropsUseCase(), singletonCImpl.eNewspaperWebViewHolderProvider.get(), singletonCImpl.provideDefaultCoroutineDispatcherProvider.get());

          case 5: // com.alravik.android.news.features.onboarding.FormerPrintUserMigration_FormerPrintOnboardingViewModel 
          // GetOnboardingUiDataModelUseCase is created inline with no arguments. Every other
          // argument is a cached root instance except the login use case, which is new.
          return (T) new FormerPrintUserMigration.FormerPrintOnboardingViewModel(singletonCImpl.getIConfigurationRepositoryProvider.get(), singletonCImpl.providePreferencesRepositoryProvider.get(), singletonCImpl.gupLocalDataSourceProvider.get(), viewModelCImpl.launchLoginUseCase(), singletonCImpl.provideIAnalyticsServiceProvider.get(), new FormerPrintUserMigration.GetOnboardingUiDataModelUseCase());

          case 6: // com.alravik.android.news.features.my_topics.MyTopicsPagerFragmentViewModel 
          // Gets a fresh AppConfigRepository and the default dispatcher from id 22.
          return (T) new MyTopicsPagerFragmentViewModel(viewModelCImpl.appConfigRepository(), singletonCImpl.provideDefaultCoroutineDispatcherProvider.get());

          case 7: // com.alravik.android.news.features.base.news.NavigationViewModel 
          // Takes no constructor arguments, like AssembledContentViewModel.
          return (T) new NavigationViewModel();

          case 8: // com.alravik.android.news.features.manage_publications.PublicationsViewModel 
          // Uses only root caches, so every PublicationsViewModel shares the publication and
          // configuration repositories with the views that also inject them.
          return (T) new PublicationsViewModel(singletonCImpl.bindPublicationRepositoryProvider.get(), singletonCImpl.getIConfigurationRepositoryProvider.get());

          case 9: // com.alravik.android.news.features.base.view.RibbonViewModel 
          // Builds two AppConfigRepository instances: one is passed directly and the other sits
          // inside getRibbonDataUseCase().
          return (T) new RibbonViewModel(viewModelCImpl.appConfigRepository(), viewModelCImpl.getRibbonDataUseCase(), singletonCImpl.provideIAnalyticsServiceProvider.get());

          // An id outside 0 to 9 has no ViewModel case and raises AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained component. It holds one cached lifecycle object and makes activity components; that
   * lifecycle is the only binding defined at this level.
   */
  private static final class ActivityRetainedCImpl extends EuclidApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Runs after singletonCImpl is set, so the provider receives the root rather than null.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck caches the lifecycle, so getActivityRetainedLifecycle() returns the same
      // object for this component on every call.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder sharing this retained component, so the activity
      // components it builds share its cached lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Id 0 is the only binding here. The lifecycle comes from a static factory with no
          // arguments.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component. It keeps only the root and defines no bindings of its own.
   */
  private static final class ServiceCImpl extends EuclidApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root component. It stores the eleven modules and wires cached providers for shared objects:
   * ids 0 to 41 in its SwitchingProvider, with id 25 cached through a separate wrapper field. It
   * offers getters for the entry points the app reads, plus builders for retained and service
   * components. Uncached helper methods make short-lived objects, such as use cases and legacy
   * data sources, each time they are called.
   */
  private static final class SingletonCImpl extends EuclidApp_HiltComponents.SingletonC {
    /**
     * Module instances are kept for the SwitchingProvider cases that call into module factories.
     * They are final and set once in the constructor.
     */
    private final AnalyticsGatewayModule analyticsGatewayModule;

    private final ApplicationContextModule applicationContextModule;

    private final BreakingNewsModule breakingNewsModule;

    private final ConfigurationSingletonModule configurationSingletonModule;

    private final ContentRetrieverModule contentRetrieverModule;

    private final CoroutinesModule coroutinesModule;

    private final ParseLyModule parseLyModule;

    private final RelatedContentModule relatedContentModule;

    private final SingleInstanceServicesModule singleInstanceServicesModule;

    private final SingletonUtilsModule singletonUtilsModule;

    private final PreferencesSourceModule preferencesSourceModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Every provider field here is assigned in initialize() or initialize2(), and all but
     * topPostRepositoryProvider are DoubleCheck wrappers. Each of those builds its object on the
     * first get() and returns that same object afterwards, using locking so that concurrent first
     * calls still end with one instance.
     */
    private Provider<GupLocalDataSource> gupLocalDataSourceProvider;

    private Provider<CoroutineScope> provideCoroutineScopeProvider;

    private Provider<SubscriptionRepository> subscriptionRepositoryProvider;

    private Provider<CriteoWrapper> criteoWrapperProvider;

    private Provider<IAnalyticsService> provideIAnalyticsServiceProvider;

    private Provider<ENewspaperWebViewHolder> eNewspaperWebViewHolderProvider;

    private Provider<ContentRetrieverData> provideContentRetrieverDataProvider;

    private Provider<ContentRetrieverSetupWrapper> contentRetrieverSetupWrapperProvider;

    private Provider<BuildUserBaseUrlUseCase> provideBuildUserBaseUrlUseCaseProvider;

    private Provider<CoroutineDispatcher> provideIOCoroutineDispatcherProvider;

    private Provider<IPublicationRepository> bindPublicationRepositoryProvider;

    private Provider<GupRepository> gupRepositoryProvider;

    private Provider<PublicationDataSource> bindPublicationDataSourceProvider;

    private Provider<AppConfigTasks> appConfigTasksProvider;

    private Provider<AnalyticsGateway> bindAnalyticsGatewayProvider;

    private Provider<GaAnalyticsEventLogger> provideGaAnalyticsEventLoggerProvider;

    private Provider<IConfigurationRepository> getIConfigurationRepositoryProvider;

    private Provider<MainCoroutineDispatcher> provideMainCoroutineDispatcherProvider;

    private Provider<ApplicationConfigurationLegacyDataSource> provideApplicationConfigurationLegacyDataSourceProvider;

    private Provider<ConfigLoader> provideConfigLoaderProvider;

    private Provider<UrbanAirshipController> bindUrbanAirshipControllerProvider;

    private Provider<IPreferencesRepository> providePreferencesRepositoryProvider;

    private Provider<AlertTagsRepository> provideAlertTagsRepositoryProvider;

    private Provider<CoroutineDispatcher> provideDefaultCoroutineDispatcherProvider;

    private Provider<IApiEnvironment> provideApiEnvironmentManagerProvider;

    private Provider<WindowInsetsListener> windowInsetsListenerProvider;

    /**
     * Holds the bare SwitchingProvider for id 25, with no cache. Only the wrapped
     * bindTopPostRepositoryProvider below is read in this graph, so TopPostRepository is still
     * built once.
     */
    private Provider<TopPostRepository> topPostRepositoryProvider;

    private Provider<ITopPostRepository> bindTopPostRepositoryProvider;

    private Provider<Retrofit> provideParseLyRetrofitProvider;

    private Provider<ParseLyApi> provideParseLyApiProvider;

    private Provider<ITopPostRemoteSource> provideTopPostRemoteSourceProvider;

    private Provider<ParseLyItemRemoteMapper> provideParseLyItemRemoteMapperProvider;

    private Provider<SubscriptionPreviewHandler> provideSubscriptionPreviewHandlerProvider;

    private Provider<ILocalPropertiesConfiguration> provideLocalPropertiesConfigurationProvider;

    private Provider<IReaderProfileRepository> provideReaderProfileRepositoryProvider;

    private Provider<RelatedContentRepository> provideRelatedContentRepositoryProvider;

    private Provider<RelatedIdsRemoteSource> provideRelatedIdsRemoteSourceProvider;

    private Provider<CalendarDateTimeUtilityKt> provideCalendarDateTimeUtilityKyProvider;

    private Provider<IPreferenceLocalSource<List<String>>> provideStringListPreferenceLocalSourceProvider;

    private Provider<IParselyUtility> provideParselyUtilityProvider;

    private Provider<AtomsConfig> provideAtomsConfigProvider;

    private Provider<IStoreData> provideStoreDataProvider;

    private Provider<BreakingNews> provideBreakingNewsProvider;

    private SingletonCImpl(AnalyticsGatewayModule analyticsGatewayModuleParam,
        ApplicationContextModule applicationContextModuleParam,
        BreakingNewsModule breakingNewsModuleParam,
        ConfigurationSingletonModule configurationSingletonModuleParam,
        ContentRetrieverModule contentRetrieverModuleParam,
        CoroutinesModule coroutinesModuleParam, ParseLyModule parseLyModuleParam,
        PreferencesSourceModule preferencesSourceModuleParam,
        RelatedContentModule relatedContentModuleParam,
        SingleInstanceServicesModule singleInstanceServicesModuleParam,
        SingletonUtilsModule singletonUtilsModuleParam) {
      // Module fields are assigned before the providers are wired. The SwitchingProviders read
      // these fields only inside get(), and nothing calls get() until this constructor returns, so
      // the order among these assignments has no effect.
      this.analyticsGatewayModule = analyticsGatewayModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.coroutinesModule = coroutinesModuleParam;
      this.contentRetrieverModule = contentRetrieverModuleParam;
      this.singleInstanceServicesModule = singleInstanceServicesModuleParam;
      this.breakingNewsModule = breakingNewsModuleParam;
      this.parseLyModule = parseLyModuleParam;
      this.singletonUtilsModule = singletonUtilsModuleParam;
      this.preferencesSourceModule = preferencesSourceModuleParam;
      this.configurationSingletonModule = configurationSingletonModuleParam;
      this.relatedContentModule = relatedContentModuleParam;

      // Provider wiring is split across initialize and initialize2, which run back to back.
      // Neither calls get(), so no binding is built during construction.
      initialize(analyticsGatewayModuleParam, applicationContextModuleParam, breakingNewsModuleParam, configurationSingletonModuleParam, contentRetrieverModuleParam, coroutinesModuleParam, parseLyModuleParam, preferencesSourceModuleParam, relatedContentModuleParam, singleInstanceServicesModuleParam, singletonUtilsModuleParam);
      initialize2(analyticsGatewayModuleParam, applicationContextModuleParam, breakingNewsModuleParam, configurationSingletonModuleParam, contentRetrieverModuleParam, coroutinesModuleParam, parseLyModuleParam, preferencesSourceModuleParam, relatedContentModuleParam, singleInstanceServicesModuleParam, singletonUtilsModuleParam);


    }

    @SuppressWarnings("unchecked")
    private void initialize(final AnalyticsGatewayModule analyticsGatewayModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final BreakingNewsModule breakingNewsModuleParam,
        final ConfigurationSingletonModule configurationSingletonModuleParam,
        final ContentRetrieverModule contentRetrieverModuleParam,
        final CoroutinesModule coroutinesModuleParam, final ParseLyModule parseLyModuleParam,
        final PreferencesSourceModule preferencesSourceModuleParam,
        final RelatedContentModule relatedContentModuleParam,
        final SingleInstanceServicesModule singleInstanceServicesModuleParam,
        final SingletonUtilsModule singletonUtilsModuleParam) {
      // Field order and ids differ: subscriptionRepositoryProvider (id 0) is assigned after ids 1
      // and 2. That works because a SwitchingProvider looks up other providers through
      // singletonCImpl when get() runs, not when it is created. For example, the first
      // getSubscriptionRepository() runs case 0, which then calls case 1 and case 2 through their
      // cached fields.
      this.gupLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<GupLocalDataSource>(singletonCImpl, 1));
      this.provideCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 2));
      this.subscriptionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionRepository>(singletonCImpl, 0));
      this.criteoWrapperProvider = DoubleCheck.provider(new SwitchingProvider<CriteoWrapper>(singletonCImpl, 3));
      this.provideIAnalyticsServiceProvider = DoubleCheck.provider(new SwitchingProvider<IAnalyticsService>(singletonCImpl, 4));
      this.provideContentRetrieverDataProvider = DoubleCheck.provider(new SwitchingProvider<ContentRetrieverData>(singletonCImpl, 6));
      this.contentRetrieverSetupWrapperProvider = DoubleCheck.provider(new SwitchingProvider<ContentRetrieverSetupWrapper>(singletonCImpl, 5));
      this.provideBuildUserBaseUrlUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<BuildUserBaseUrlUseCase>(singletonCImpl, 9));
      this.provideIOCoroutineDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, 10));
      this.gupRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GupRepository>(singletonCImpl, 8));
      this.bindPublicationDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<PublicationDataSource>(singletonCImpl, 12));
      this.bindPublicationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<IPublicationRepository>(singletonCImpl, 11));
      this.appConfigTasksProvider = DoubleCheck.provider(new SwitchingProvider<AppConfigTasks>(singletonCImpl, 7));
      this.bindAnalyticsGatewayProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsGateway>(singletonCImpl, 13));
      this.provideGaAnalyticsEventLoggerProvider = DoubleCheck.provider(new SwitchingProvider<GaAnalyticsEventLogger>(singletonCImpl, 14));
      this.provideMainCoroutineDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<MainCoroutineDispatcher>(singletonCImpl, 18));
      this.provideApplicationConfigurationLegacyDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<ApplicationConfigurationLegacyDataSource>(singletonCImpl, 17));
      this.provideConfigLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ConfigLoader>(singletonCImpl, 16));
      this.getIConfigurationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<IConfigurationRepository>(singletonCImpl, 15));
      this.bindUrbanAirshipControllerProvider = DoubleCheck.provider(new SwitchingProvider<UrbanAirshipController>(singletonCImpl, 19));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final AnalyticsGatewayModule analyticsGatewayModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final BreakingNewsModule breakingNewsModuleParam,
        final ConfigurationSingletonModule configurationSingletonModuleParam,
        final ContentRetrieverModule contentRetrieverModuleParam,
        final CoroutinesModule coroutinesModuleParam, final ParseLyModule parseLyModuleParam,
        final PreferencesSourceModule preferencesSourceModuleParam,
        final RelatedContentModule relatedContentModuleParam,
        final SingleInstanceServicesModule singleInstanceServicesModuleParam,
        final SingletonUtilsModule singletonUtilsModuleParam) {
      this.providePreferencesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<IPreferencesRepository>(singletonCImpl, 20));
      this.provideAlertTagsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AlertTagsRepository>(singletonCImpl, 21));
      this.provideDefaultCoroutineDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, 22));
      this.provideApiEnvironmentManagerProvider = DoubleCheck.provider(new SwitchingProvider<IApiEnvironment>(singletonCImpl, 23));
      this.windowInsetsListenerProvider = DoubleCheck.provider(new SwitchingProvider<WindowInsetsListener>(singletonCImpl, 24));
      this.topPostRepositoryProvider = new SwitchingProvider<TopPostRepository>(singletonCImpl, 25);
      // Casts to raw Provider because a Provider<TopPostRepository> is not a
      // Provider<ITopPostRepository> under Java generics. The DoubleCheck here is the one cache
      // for id 25.
      this.bindTopPostRepositoryProvider = DoubleCheck.provider((Provider) topPostRepositoryProvider);
      this.provideParseLyRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 28));
      this.provideParseLyApiProvider = DoubleCheck.provider(new SwitchingProvider<ParseLyApi>(singletonCImpl, 27));
      this.provideTopPostRemoteSourceProvider = DoubleCheck.provider(new SwitchingProvider<ITopPostRemoteSource>(singletonCImpl, 26));
      this.provideParseLyItemRemoteMapperProvider = DoubleCheck.provider(new SwitchingProvider<ParseLyItemRemoteMapper>(singletonCImpl, 29));
      this.provideSubscriptionPreviewHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionPreviewHandler>(singletonCImpl, 30));
      this.provideLocalPropertiesConfigurationProvider = DoubleCheck.provider(new SwitchingProvider<ILocalPropertiesConfiguration>(singletonCImpl, 31));
      this.provideReaderProfileRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<IReaderProfileRepository>(singletonCImpl, 32));
      this.provideRelatedContentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RelatedContentRepository>(singletonCImpl, 33));
      this.provideRelatedIdsRemoteSourceProvider = DoubleCheck.provider(new SwitchingProvider<RelatedIdsRemoteSource>(singletonCImpl, 34));
      this.provideCalendarDateTimeUtilityKyProvider = DoubleCheck.provider(new SwitchingProvider<CalendarDateTimeUtilityKt>(singletonCImpl, 35));
      this.provideStringListPreferenceLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider<IPreferenceLocalSource<List<String>>>(singletonCImpl, 36));
      this.provideParselyUtilityProvider = DoubleCheck.provider(new SwitchingProvider<IParselyUtility>(singletonCImpl, 37));
      this.provideAtomsConfigProvider = DoubleCheck.provider(new SwitchingProvider<AtomsConfig>(singletonCImpl, 38));
      this.provideStoreDataProvider = DoubleCheck.provider(new SwitchingProvider<IStoreData>(singletonCImpl, 39));
      this.provideBreakingNewsProvider = DoubleCheck.provider(new SwitchingProvider<BreakingNews>(singletonCImpl, 40));
      this.eNewspaperWebViewHolderProvider = DoubleCheck.provider(new SwitchingProvider<ENewspaperWebViewHolder>(singletonCImpl, 41));
    }

    /**
     * Empty because the application object receives no fields from this graph.
     */
    @Override
    public void injectEuclidApp(EuclidApp euclidApp) {
    }

    /**
     * Getters like this one return their provider's cached instance, building it and its
     * dependencies on the first call, and every later call gets the same object.
     * getLocalPublicationsUseCase(), getSelectedLocalPublicationUseCase() and
     * getNotificationModalCallbacks() below differ: they build a new object on every call.
     */
    @Override
    public SubscriptionRepository getSubscriptionRepository() {
      return subscriptionRepositoryProvider.get();
    }

    @Override
    public CriteoWrapper getCriteoWrapper() {
      return criteoWrapperProvider.get();
    }

    @Override
    public IAnalyticsService provideAnalyticsService() {
      return provideIAnalyticsServiceProvider.get();
    }

    @Override
    public ContentRetrieverSetupWrapper contentRetrieverSetupWrapper() {
      return contentRetrieverSetupWrapperProvider.get();
    }

    @Override
    public AppConfigTasks appConfigTasks() {
      return appConfigTasksProvider.get();
    }

    @Override
    public AnalyticsGateway getAnalytics() {
      return bindAnalyticsGatewayProvider.get();
    }

    @Override
    public GaAnalyticsEventLogger getAnalyticsLogger() {
      return provideGaAnalyticsEventLoggerProvider.get();
    }

    /**
     * New on every call, with its own limit use case. The repository underneath is the cached one
     * at id 11.
     */
    @Override
    public GetLocalPublicationsUseCase getLocalPublicationsUseCase() {
      return new GetLocalPublicationsUseCase(bindPublicationRepositoryProvider.get(), getLocalPublicationsLimitUseCase());
    }

    /**
     * Builds a nested list use case through getLocalPublicationsUseCase(). One call therefore
     * makes three objects: this use case, a list use case and a limit use case.
     */
    @Override
    public GetSelectedLocalPublicationUseCase getSelectedLocalPublicationUseCase() {
      return new GetSelectedLocalPublicationUseCase(bindPublicationRepositoryProvider.get(), getLocalPublicationsUseCase());
    }

    @Override
    public IPublicationRepository getPublicationRepository() {
      return bindPublicationRepositoryProvider.get();
    }

    @Override
    public IConfigurationRepository getConfigurationRepository() {
      return getIConfigurationRepositoryProvider.get();
    }

    @Override
    public ApplicationConfigurationLegacyDataSource getApplicationConfigurationLegacyDataSource() {
      return provideApplicationConfigurationLegacyDataSourceProvider.get();
    }

    @Override
    public UrbanAirshipController getUrbanAirshipController() {
      return bindUrbanAirshipControllerProvider.get();
    }

    @Override
    public IPreferencesRepository getPreferencesRepository() {
      return providePreferencesRepositoryProvider.get();
    }

    @Override
    public ConfigLoader configLoader() {
      return provideConfigLoaderProvider.get();
    }

    @Override
    public NotificationModalLifeCycleCallbacks getNotificationModalCallbacks() {
      // Builds a new callbacks object on every call. It shares the cached alert-tags repository
      // (id 21) and default dispatcher (id 22) with QuietTimeBar and ActivityNavigation.
      return new NotificationModalLifeCycleCallbacks(provideAlertTagsRepositoryProvider.get(), provideDefaultCoroutineDispatcherProvider.get());
    }

    @Override
    public IApiEnvironment getApiEnvironment() {
      return provideApiEnvironmentManagerProvider.get();
    }

    @Override
    public GupLocalDataSource getGupLocalDataSource() {
      return gupLocalDataSourceProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty immutable set, since no binding in this graph contributes a value to this
      // flag set.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder, and each retained component it builds has its own
      // lifecycle cache.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Only case 40 calls this, so the data source is made once, inside the cached BreakingNews. It
     * needs the API environment at id 23, which in turn builds the preferences repository at id 20
     * if that does not exist yet.
     */
    private BreakingNewsRemoteDataSource breakingNewsRemoteDataSource() {
      return BreakingNewsModule_ProvideBreakingNewsRemoteDataSourceFactory.provideBreakingNewsRemoteDataSource(breakingNewsModule, provideApiEnvironmentManagerProvider.get());
    }

    /**
     * Called only by case 12, so the one cached PublicationDataSource is this legacy local source
     * built on the application context.
     */
    private PublicationLegacyLocalDataSource publicationLegacyLocalDataSourceProvider() {
      return new PublicationLegacyLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Called only by case 0, which gives the subscription repository its own instance.
     */
    private GupUserLegacyLocalDataSource gupUserLegacyLocalDataSource() {
      return new GupUserLegacyLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Called only by case 8. It reads the cached base-URL use case at id 9, makes a new
     * BuildUserDataUrlUseCase, and takes the general service and the object mapper from static
     * factory calls.
     */
    private GupRemoteDataSource gupRemoteDataSource() {
      return new GupRemoteDataSource(provideBuildUserBaseUrlUseCaseProvider.get(), new BuildUserDataUrlUseCase(), SubscriptionModule_Companion_ProvideGeneralServiceFactory.provideGeneralService(), SubscriptionModule_Companion_ProvideObjectMapperFactory.provideObjectMapper());
    }

    /**
     * The limit use case reads the cached configuration repository at id 15. It is new on every
     * call, so each list use case owns one.
     */
    private GetLocalPublicationsLimitUseCase getLocalPublicationsLimitUseCase() {
      return new GetLocalPublicationsLimitUseCase(getIConfigurationRepositoryProvider.get());
    }

    /**
     * Case 15 calls this once and caches the result for getConfigurationRepository() and every
     * injection of IConfigurationRepository. ActivityCImpl.moduleConfigRepositoryImpl() also calls
     * it and gets a separate instance each time. Its config loader is the cached one at id 16, and
     * its scope is the shared one at id 2.
     */
    private ConfigurationRepository configurationRepository() {
      return new ConfigurationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideCoroutineScopeProvider.get(), provideConfigLoaderProvider.get());
    }

    /**
     * Reached through case 19 only, which caches the controller it returns.
     */
    private AlravikNewsUAController alravikNewsUAControllerProvider() {
      return new AlravikNewsUAController(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Called only by case 41, with a new AppConfigRepository and the cached preferences
     * repository.
     */
    private GetEEditionUrlUseCase getEEditionUrlUseCase() {
      return new GetEEditionUrlUseCase(appConfigRepository(), providePreferencesRepositoryProvider.get());
    }

    private AppConfigRepository appConfigRepository() {
      return new AppConfigRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Calls the module factory with the application context on every use. Nothing here caches the
     * result, so whether callers share one object depends on that factory.
     */
    private IApplicationConfiguration iApplicationConfiguration() {
      return SingleInstanceServicesModule_ProvideAppConfigFactory.provideAppConfig(singleInstanceServicesModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Builds root bindings by id. Each case reads its dependencies through singletonCImpl's
     * provider fields, so nested get() calls also go through the caches. An id must appear in
     * exactly one case and be paired in initialize() or initialize2() with the matching type
     * argument.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.alravik.android.subscriptions.SubscriptionRepository 
          // Builds the subscription repository from a fresh legacy local source, a new legacy
          // remote source, a legacy source from a static call, and the cached local source (id 1)
          // and scope (id 2).
          return (T) new SubscriptionRepository(singletonCImpl.gupUserLegacyLocalDataSource(), new GupUserLegacyRemoteDataSource(), SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory.getLegacySubscriptionDataSource(), singletonCImpl.gupLocalDataSourceProvider.get(), singletonCImpl.provideCoroutineScopeProvider.get());

          case 1: // com.alravik.android.subscriptions.data.GupLocalDataSource 
          // Needs only the application context. Ids 0 and 8, getGupLocalDataSource(),
          // PromoViewContainer and the former-print onboarding model all share this one instance.
          return (T) new GupLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // kotlinx.coroutines.CoroutineScope 
          // The app-wide CoroutineScope from the coroutines module. Ids 0, 8, 13, 15, 16 and 17
          // all receive this one scope.
          return (T) CoroutinesModule_ProvideCoroutineScopeFactory.provideCoroutineScope(singletonCImpl.coroutinesModule);

          case 3: // com.alravik.android.ads.CriteoWrapper 
          return (T) new CriteoWrapper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // com.alravik.android.content.IAnalyticsService 
          return (T) AppAnalyticsModule_Companion_ProvideIAnalyticsServiceFactory.provideIAnalyticsService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.alravik.android.core_networking.ContentRetrieverSetupWrapper 
          // Case 5 asks for id 6 first. Because id 6 is cached by DoubleCheck, the data object is
          // shared with anything else that requests it.
          return (T) new ContentRetrieverSetupWrapper(singletonCImpl.provideContentRetrieverDataProvider.get());

          case 6: // com.alravik.android.core_networking.ContentRetrieverData 
          return (T) ContentRetrieverModule_ProvideContentRetrieverDataFactory.provideContentRetrieverData(singletonCImpl.contentRetrieverModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.alravik.android.news.features.configuration.AppConfigTasks 
          // Pulls four cached dependencies. If nothing asked for them earlier, the first
          // appConfigTasks() call builds ids 1, 2, 3, 8, 9, 10, 11 and 12 along the way.
          return (T) new AppConfigTasks(singletonCImpl.criteoWrapperProvider.get(), singletonCImpl.gupRepositoryProvider.get(), singletonCImpl.bindPublicationRepositoryProvider.get(), singletonCImpl.provideBuildUserBaseUrlUseCaseProvider.get());

          case 8: // com.alravik.android.subscriptions.domain.GupRepository 
          // Gets a new remote source from gupRemoteDataSource(). Because this case is cached, that
          // remote source is in practice also made once.
          return (T) new GupRepository(singletonCImpl.gupLocalDataSourceProvider.get(), singletonCImpl.gupRemoteDataSource(), singletonCImpl.provideCoroutineScopeProvider.get(), singletonCImpl.provideIOCoroutineDispatcherProvider.get());

          case 9: // com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase 
          return (T) SingleInstanceServicesModule_ProvideBuildUserBaseUrlUseCaseFactory.provideBuildUserBaseUrlUseCase(singletonCImpl.singleInstanceServicesModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // @com.alravik.android.core.di.DataLayer kotlinx.coroutines.CoroutineDispatcher 
          // Two CoroutineDispatcher bindings exist, IO here and default at id 22. They are told
          // apart by their qualifiers: @DataLayer here, @UiLayer at id 22.
          return (T) CoroutinesModule_ProvideIOCoroutineDispatcherFactory.provideIOCoroutineDispatcher(singletonCImpl.coroutinesModule);

          case 11: // com.alravik.android.news.features.manage_publications.data.IPublicationRepository 
          // The interface is served by PublicationRepository, built over the cached data source at
          // id 12.
          return (T) new PublicationRepository(singletonCImpl.bindPublicationDataSourceProvider.get());

          case 12: // com.alravik.android.news.features.manage_publications.data.PublicationDataSource 
          return (T) singletonCImpl.publicationLegacyLocalDataSourceProvider();

          case 13: // com.alravik.android.news.core.analytics.AnalyticsGateway 
          // Reads the analytics module, the application context and the shared scope from id 2.
          return (T) AnalyticsGatewayModule_BindAnalyticsGatewayFactory.bindAnalyticsGateway(singletonCImpl.analyticsGatewayModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCoroutineScopeProvider.get());

          case 14: // com.alravik.android.news.core.analytics.GaAnalyticsEventLogger 
          return (T) AnalyticsGatewayModule_ProvideGaAnalyticsEventLoggerFactory.provideGaAnalyticsEventLogger(singletonCImpl.analyticsGatewayModule);

          case 15: // com.alravik.android.configuration.IConfigurationRepository 
          // IConfigurationRepository is served by the ConfigurationRepository that
          // configurationRepository() returns.
          return (T) singletonCImpl.configurationRepository();

          case 16: // com.alravik.android.news.features.configuration.ConfigLoader 
          // ConfigLoader is served by EuclidConfigLoader. It receives, in this order: the cached
          // GupRepository (id 8), the base-URL use case (id 9), a new data-URL use case, the
          // legacy data source (id 17), the scope (id 2), the main dispatcher (id 18) and the
          // application context.
          return (T) new EuclidConfigLoader(singletonCImpl.gupRepositoryProvider.get(), singletonCImpl.provideBuildUserBaseUrlUseCaseProvider.get(), new BuildUserDataUrlUseCase(), singletonCImpl.provideApplicationConfigurationLegacyDataSourceProvider.get(), singletonCImpl.provideCoroutineScopeProvider.get(), singletonCImpl.provideMainCoroutineDispatcherProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // com.alravik.android.configuration.ApplicationConfigurationLegacyDataSource 
          // The legacy data source needs the shared scope and the main dispatcher, both cached, so
          // the same pair is used by this source and by the config loader.
          return (T) ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory.provideApplicationConfigurationLegacyDataSource(singletonCImpl.provideCoroutineScopeProvider.get(), singletonCImpl.provideMainCoroutineDispatcherProvider.get());

          case 18: // kotlinx.coroutines.MainCoroutineDispatcher 
          return (T) CoroutinesModule_ProvideMainCoroutineDispatcherFactory.provideMainCoroutineDispatcher(singletonCImpl.coroutinesModule);

          case 19: // com.alravik.android.news.features.notifications.UrbanAirshipController 
          // UrbanAirshipController is bound to AlravikNewsUAController.
          return (T) singletonCImpl.alravikNewsUAControllerProvider();

          case 20: // com.alravik.android.euclid_repository.IPreferencesRepository 
          // Preferences repository built from the application context. Ids 23, 32 and 40, the URL
          // use case inside id 41, and many injectors share this one instance.
          return (T) SingleInstanceServicesModule_ProvidePreferencesRepositoryFactory.providePreferencesRepository(singletonCImpl.singleInstanceServicesModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.alravik.android.news.features.notifications.AlertTagsRepository 
          // Alert tags are built from the module alone, with no context or other binding.
          return (T) SingleInstanceServicesModule_ProvideAlertTagsRepositoryFactory.provideAlertTagsRepository(singletonCImpl.singleInstanceServicesModule);

          case 22: // @com.alravik.android.core.di.UiLayer kotlinx.coroutines.CoroutineDispatcher 
          // This is the default dispatcher, qualified @UiLayer; the IO binding at id 10 has the
          // same type but is qualified @DataLayer.
          return (T) CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory.provideDefaultCoroutineDispatcher(singletonCImpl.coroutinesModule);

          case 23: // com.alravik.android.euclid_repository.IApiEnvironment 
          // Getting the API environment first builds id 20 if needed, then calls
          // iApplicationConfiguration().
          return (T) SingleInstanceServicesModule_ProvideApiEnvironmentManagerFactory.provideApiEnvironmentManager(singletonCImpl.singleInstanceServicesModule, singletonCImpl.providePreferencesRepositoryProvider.get(), singletonCImpl.iApplicationConfiguration());

          case 24: // com.alravik.android.utils.WindowInsetsListener 
          // One WindowInsetsListener with its own SystemInsetPadder, shared by every activity that
          // injects it.
          return (T) new WindowInsetsListener(new SystemInsetPadder());

          case 25: // com.alravik.android.euclid_repository.parsely.topposts.TopPostRepository 
          // Reached only through bindTopPostRepositoryProvider. It needs the remote source at id
          // 26 and the app configuration.
          return (T) new TopPostRepository(singletonCImpl.provideTopPostRemoteSourceProvider.get(), singletonCImpl.iApplicationConfiguration());

          case 26: // com.alravik.android.euclid_repository.parsely.topposts.remote.ITopPostRemoteSource 
          // Builds the remote source from the API at id 27 and the mapper at id 29. If none of
          // them exist yet, asking for id 26 builds 28, then 27, then 29, because the arguments
          // are evaluated left to right.
          return (T) TopPostsModule_Companion_ProvideTopPostRemoteSourceFactory.provideTopPostRemoteSource(singletonCImpl.provideParseLyApiProvider.get(), singletonCImpl.provideParseLyItemRemoteMapperProvider.get());

          case 27: // com.alravik.android.euclid_repository.parsely.base.remote.ParseLyApi 
          // The API at id 27 is shared by ids 26 and 34, so both remote sources use the one
          // Retrofit instance from id 28.
          return (T) ParseLyModule_ProvideParseLyApiFactory.provideParseLyApi(singletonCImpl.parseLyModule, singletonCImpl.provideParseLyRetrofitProvider.get());

          case 28: // retrofit2.Retrofit 
          return (T) ParseLyModule_ProvideParseLyRetrofitFactory.provideParseLyRetrofit(singletonCImpl.parseLyModule);

          case 29: // com.alravik.android.euclid_repository.parsely.base.remote.ParseLyItemRemoteMapper 
          return (T) ParseLyModule_ProvideParseLyItemRemoteMapperFactory.provideParseLyItemRemoteMapper(singletonCImpl.parseLyModule);

          case 30: // com.alravik.android.utils.SubscriptionPreviewHandler 
          return (T) SingleInstanceServicesModule_ProvideSubscriptionPreviewHandlerFactory.provideSubscriptionPreviewHandler(singletonCImpl.singleInstanceServicesModule);

          case 31: // com.alravik.android.configuration.ILocalPropertiesConfiguration 
          return (T) SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory.provideLocalPropertiesConfiguration(singletonCImpl.singleInstanceServicesModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.alravik.android.euclid_repository.IReaderProfileRepository 
          return (T) SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory.provideReaderProfileRepository(singletonCImpl.singleInstanceServicesModule, singletonCImpl.providePreferencesRepositoryProvider.get());

          case 33: // com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository 
          // Builds the related-content repository from the related-ids source (id 34) and the API
          // environment (id 23). The first request may build ids 20, 23, 27, 28, 29 and 34.
          return (T) RelatedContentModule_ProvideRelatedContentRepositoryFactory.provideRelatedContentRepository(singletonCImpl.relatedContentModule, singletonCImpl.provideRelatedIdsRemoteSourceProvider.get(), singletonCImpl.provideApiEnvironmentManagerProvider.get());

          case 34: // com.alravik.android.euclid_repository.parsely.related.RelatedIdsRemoteSource 
          // Uses the same cached API and mapper as the top-post remote source at id 26.
          return (T) RelatedContentModule_ProvideRelatedIdsRemoteSourceFactory.provideRelatedIdsRemoteSource(singletonCImpl.relatedContentModule, singletonCImpl.provideParseLyApiProvider.get(), singletonCImpl.provideParseLyItemRemoteMapperProvider.get());

          case 35: // com.alravik.android.utils.CalendarDateTimeUtilityKt 
          return (T) SingletonUtilsModule_ProvideCalendarDateTimeUtilityKyFactory.provideCalendarDateTimeUtilityKy(singletonCImpl.singletonUtilsModule);

          case 36: // com.alravik.android.content.utils.prefs.IPreferenceLocalSource<java.util.List<java.lang.String>> 
          // Needs the IO dispatcher at id 10 as well as the application context. This one source
          // is shared by the catch-up use cases that save and read frozen ids.
          return (T) PreferencesSourceModule_ProvideStringListPreferenceLocalSourceFactory.provideStringListPreferenceLocalSource(singletonCImpl.preferencesSourceModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideIOCoroutineDispatcherProvider.get());

          case 37: // com.alravik.android.utils.IParselyUtility 
          return (T) AppAnalyticsModule_Companion_ProvideParselyUtilityFactory.provideParselyUtility();

          case 38: // com.alravik.android.configuration.entities.AtomsConfig 
          return (T) ConfigurationSingletonModule_ProvideAtomsConfigFactory.provideAtomsConfig(singletonCImpl.configurationSingletonModule);

          case 39: // com.alravik.android.configuration.IStoreData 
          return (T) SingleInstanceServicesModule_ProvideStoreDataFactory.provideStoreData(singletonCImpl.singleInstanceServicesModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 40: // com.alravik.android.news.features.front.utils.BreakingNews 
          // Combines the cached preferences repository with a breaking-news remote source made
          // inline, which only this cached BreakingNews then holds.
          return (T) BreakingNewsModule_ProvideBreakingNewsFactory.provideBreakingNews(singletonCImpl.breakingNewsModule, singletonCImpl.providePreferencesRepositoryProvider.get(), singletonCImpl.breakingNewsRemoteDataSource());

          case 41: // com.alravik.android.news.features.e_edition.ENewspaperWebViewHolder 
          // One web-view holder for the root, shared by every EEditionViewModel. It is built from
          // the subscription repository (id 0), a new e-edition URL use case and the application
          // context.
          return (T) new ENewspaperWebViewHolder(singletonCImpl.subscriptionRepositoryProvider.get(), singletonCImpl.getEEditionUrlUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // An id outside 0 to 41 has no case and raises an AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
