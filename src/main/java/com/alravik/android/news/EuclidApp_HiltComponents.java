/*
 * Defines the app's Dagger component tree under Hilt, with SingletonC at the root and one abstract
 * class per lifetime scope. A parent is linked to a child by installing a small builder module
 * that names the child subcomponent and binds its Builder to the matching Hilt builder type.
 * Through those modules the tree runs SingletonC to ActivityRetainedC and ServiceC,
 * ActivityRetainedC to ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC
 * to ViewWithFragmentC. Each child sees every binding of its ancestors but not the reverse. Each
 * component implements the injector and entry-point interfaces that Android classes and Hilt
 * managers call to obtain dependencies or child builders.
 */
package com.alravik.android.news;

import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.configuration.ConfigurationApplicationModule;
import com.alravik.android.configuration.di.ConfigurationSingletonModule;
import com.alravik.android.content.utils.prefs.PreferencesSourceModule;
import com.alravik.android.core.di.CoroutinesModule;
import com.alravik.android.imaPlayer.HiltWrapper_ImaPlayer_ImaPlayerEntryPoint;
import com.alravik.android.imaPlayer.ImaPlayer;
import com.alravik.android.news.comments.CommentActivity_GeneratedInjector;
import com.alravik.android.news.comments.CoralCommentingFragment_GeneratedInjector;
import com.alravik.android.news.core.analytics.di.AnalyticsGatewayModule;
import com.alravik.android.news.di.ActivityScopedModule;
import com.alravik.android.news.di.AppAnalyticsModule;
import com.alravik.android.news.di.ContentRetrieverModule;
import com.alravik.android.news.di.InitializerEntryPoint;
import com.alravik.android.news.di.ParseLyModule;
import com.alravik.android.news.di.SingleInstanceServicesModule;
import com.alravik.android.news.di.SingletonUtilsModule;
import com.alravik.android.news.di.TopPostsModule;
import com.alravik.android.news.di.ViewScopedModule;
import com.alravik.android.news.di.repository.RelatedContentModule;
import com.alravik.android.news.feature.foryou.catchup.CatchUpViewModel_HiltModules;
import com.alravik.android.news.features.article.ActivityArticle_GeneratedInjector;
import com.alravik.android.news.features.article.view.ArticleView_GeneratedInjector;
import com.alravik.android.news.features.base.ActivityShare_GeneratedInjector;
import com.alravik.android.news.features.base.BaseActivity_GeneratedInjector;
import com.alravik.android.news.features.base.LocalSectionPagerFragment_GeneratedInjector;
import com.alravik.android.news.features.base.PromoViewContainer_GeneratedInjector;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.front.FrontUtilities;
import com.alravik.android.news.features.base.news.NavigationViewModel_HiltModules;
import com.alravik.android.news.features.base.news.SectionNewsListFragment_GeneratedInjector;
import com.alravik.android.news.features.base.news.ui.AssembledContentViewModel_HiltModules;
import com.alravik.android.news.features.base.utils.AppUpdater;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.LocalFrontRibbon_GeneratedInjector;
import com.alravik.android.news.features.base.view.LocalPromoView_GeneratedInjector;
import com.alravik.android.news.features.base.view.QuietTimeBar_GeneratedInjector;
import com.alravik.android.news.features.base.view.RibbonViewModel_HiltModules;
import com.alravik.android.news.features.caught_up.CaughtUpFragment_GeneratedInjector;
import com.alravik.android.news.features.caught_up.CaughtUpViewModel_HiltModules;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.ConfigLoaderModule;
import com.alravik.android.news.features.deeplinks.ActivityDeepLink_GeneratedInjector;
import com.alravik.android.news.features.e_edition.EEditionFragment_GeneratedInjector;
import com.alravik.android.news.features.e_edition.EEditionViewModel_HiltModules;
import com.alravik.android.news.features.front.ActivityNavigationViewModel_HiltModules;
import com.alravik.android.news.features.front.ActivityNavigation_GeneratedInjector;
import com.alravik.android.news.features.front.utils.BreakingNewsModule;
import com.alravik.android.news.features.front.view.WeatherModuleCustomView_GeneratedInjector;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.manage_publications.PublicationsViewModel_HiltModules;
import com.alravik.android.news.features.manage_publications.PublicationsView_GeneratedInjector;
import com.alravik.android.news.features.manage_publications.di.PublicationsSingletonModule;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragmentViewModel_HiltModules;
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragment_GeneratedInjector;
import com.alravik.android.news.features.notifications.AlravikNewsUAAutoPilot;
import com.alravik.android.news.features.notifications.NotificationEntryPoint;
import com.alravik.android.news.features.onboarding.ActivityOnBoard_GeneratedInjector;
import com.alravik.android.news.features.onboarding.FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules;
import com.alravik.android.news.features.sections.SectionsFragment_GeneratedInjector;
import com.alravik.android.news.features.settings.SettingsFragment_GeneratedInjector;
import com.alravik.android.news.features.settings.SettingsView_GeneratedInjector;
import com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA_GeneratedInjector;
import com.alravik.android.news.features.settings.test_options.ActivityTargetingQA_GeneratedInjector;
import com.alravik.android.news.features.splash.ActivityLoading_GeneratedInjector;
import com.alravik.android.news.features.splash.HiltWrapper_ActivityLoading_ActivityLoadingEntryPoint;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews_GeneratedInjector;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection_GeneratedInjector;
import com.alravik.android.news.features.subscription_selection.PostPurchaseDialogFragment_GeneratedInjector;
import com.alravik.android.news.features.video.ActivityVideo_GeneratedInjector;
import com.alravik.android.news.features.widget.FrontAccessActivity_GeneratedInjector;
import com.alravik.android.news.settings.ActivityDownloadAllArticles_GeneratedInjector;
import com.alravik.android.news.settings.ActivityProfile_GeneratedInjector;
import com.alravik.android.news.settings.ActivitySubscriptionSupport_GeneratedInjector;
import com.alravik.android.news.settings.FaqActivity_GeneratedInjector;
import com.alravik.android.news.settings.FeedbackActivity_GeneratedInjector;
import com.alravik.android.news.settings.HiltWrapper_AllArticlesDownloader_AllArticlesDownloaderEntryPoint;
import com.alravik.android.news.settings.SettingsActivity_GeneratedInjector;
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection_GeneratedInjector;
import com.alravik.android.news.settings.test_options.ActivityAnalyticsLogger_GeneratedInjector;
import com.alravik.android.news.settings.test_options.ActivityAppStateSetter_GeneratedInjector;
import com.alravik.android.news.settings.test_options.ActivityLocationPicker_GeneratedInjector;
import com.alravik.android.subscriptions.SubscriptionStore;
import com.alravik.android.subscriptions.di.SubscriptionModule;
import com.alravik.android.weather.ActivityWeatherLocations_GeneratedInjector;
import com.alravik.android.weather.ActivityWeatherSearch_GeneratedInjector;
import com.alravik.android.weather.ActivityWeather_GeneratedInjector;
import com.alravik.android.weather.FragmentWeatherLocations_GeneratedInjector;
import com.alravik.android.weather.views.WeatherMultiLocationView_GeneratedInjector;
import com.alravik.android.weather.views.WeatherRadarView_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class EuclidApp_HiltComponents {
  /**
   * Private so the class is never instantiated; it only holds the nested component and module
   * types.
   */
  private EuclidApp_HiltComponents() {
  }

  /**
   * Innermost component, for views created inside a fragment. It declares no modules and no
   * injectors, so it supplies only what it inherits from FragmentC, ActivityC, ActivityRetainedC
   * and SingletonC. FragmentC makes it a child by installing ViewWithFragmentCBuilderModule.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extending Hilt's generic builder interface lets Hilt's view manager, which only knows
     * ViewWithFragmentComponentBuilder, create this component once the binding in
     * ViewWithFragmentCBuilderModule maps that type to this Builder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-scoped child of ActivityC, so fragments can receive activity, retained and singleton
   * bindings. Each *_GeneratedInjector it implements supplies the inject method for one fragment
   * class. A fragment missing from this list has no inject method on this component, and its
   * injector interface has to be added here. FragmentEntryPoint supplies the default ViewModel
   * factory used by fragments. ViewWithFragmentComponentBuilderEntryPoint hands the
   * ViewWithFragmentC builder to Hilt's view manager.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public static abstract class FragmentC implements CoralCommentingFragment_GeneratedInjector,
      LocalSectionPagerFragment_GeneratedInjector, SectionNewsListFragment_GeneratedInjector,
      CaughtUpFragment_GeneratedInjector, EEditionFragment_GeneratedInjector, MyTopicsPagerFragment_GeneratedInjector, SectionsFragment_GeneratedInjector, SettingsFragment_GeneratedInjector, PostPurchaseDialogFragment_GeneratedInjector, FragmentWeatherLocations_GeneratedInjector,
      FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Bound to FragmentComponentBuilder in FragmentCBuilderModule, which ActivityC installs, so
     * Hilt's fragment manager can build this component from the activity's component.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for custom views attached directly to an activity. It is a child of ActivityC
   * through ViewCBuilderModule, not of FragmentC, so these views see activity-level bindings but
   * no fragment bindings. ViewScopedModule adds the bindings that exist only at this level. Each
   * implemented injector interface gives one view class its inject method, such as the weather,
   * ribbon and settings views.
   */
  @Subcomponent(
      modules = ViewScopedModule.class
  )
  public static abstract class ViewC implements ArticleView_GeneratedInjector,
      PromoViewContainer_GeneratedInjector, LocalFrontRibbon_GeneratedInjector,
      LocalPromoView_GeneratedInjector, QuietTimeBar_GeneratedInjector,
      WeatherModuleCustomView_GeneratedInjector, PublicationsView_GeneratedInjector,
      SettingsView_GeneratedInjector, WeatherMultiLocationView_GeneratedInjector,
      WeatherRadarView_GeneratedInjector, ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder in ViewCBuilderModule, which is how ViewComponentManager
     * obtains it from the activity component.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Component created per ViewModel. Each BindsModule here contributes one view model's provider.
   * ViewModelFactoriesEntryPoint exposes those providers to HiltViewModelFactory. The ten view
   * models listed here are the same ten whose KeyModule appears in ActivityRetainedC, so a new
   * view model needs an entry in both lists. Its parent is ActivityRetainedC, through
   * ViewModelCBuilderModule, so view models can use retained and singleton bindings but nothing
   * from ActivityC or below.
   */
  @Subcomponent(
      modules = {
          ActivityNavigationViewModel_HiltModules.BindsModule.class,
          AssembledContentViewModel_HiltModules.BindsModule.class,
          CatchUpViewModel_HiltModules.BindsModule.class,
          CaughtUpViewModel_HiltModules.BindsModule.class,
          EEditionViewModel_HiltModules.BindsModule.class,
          FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MyTopicsPagerFragmentViewModel_HiltModules.BindsModule.class,
          NavigationViewModel_HiltModules.BindsModule.class,
          PublicationsViewModel_HiltModules.BindsModule.class,
          RibbonViewModel_HiltModules.BindsModule.class
      }
  )
  public static abstract class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound to ViewModelComponentBuilder in ViewModelCBuilderModule, which HiltViewModelFactory
    // uses to build a fresh component for each requested view model.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-scoped child of ActivityRetainedC. Installing FragmentCBuilderModule and
   * ViewCBuilderModule makes it the parent of both FragmentC and ViewC, so both inherit
   * ActivityScopedModule's bindings. It implements one injector interface per activity class, from
   * the article and navigation screens to the QA and weather activities, and an activity absent
   * here cannot be injected through this component. ActivityEntryPoint and the
   * ActivityCreatorEntryPoint wrapper back the default ViewModel factory for activities. The two
   * builder entry points hand the fragment and view component builders to their Hilt managers.
   */
  @Subcomponent(
      modules = {
          ActivityScopedModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public static abstract class ActivityC implements CommentActivity_GeneratedInjector,
      ActivityArticle_GeneratedInjector, ActivityShare_GeneratedInjector,
      BaseActivity_GeneratedInjector, ActivityDeepLink_GeneratedInjector,
      ActivityNavigation_GeneratedInjector, ActivityOnBoard_GeneratedInjector,
      ActivityRemoteConfigQA_GeneratedInjector, ActivityTargetingQA_GeneratedInjector,
      ActivityLoading_GeneratedInjector, ActivityStandaloneNews_GeneratedInjector,
      ActivitySubscriptionSelection_GeneratedInjector, ActivityVideo_GeneratedInjector,
      FrontAccessActivity_GeneratedInjector, ActivityDownloadAllArticles_GeneratedInjector, ActivityProfile_GeneratedInjector, ActivitySubscriptionSupport_GeneratedInjector, FaqActivity_GeneratedInjector, FeedbackActivity_GeneratedInjector, SettingsActivity_GeneratedInjector, ActivityHomeScreenSelection_GeneratedInjector,
      ActivityAnalyticsLogger_GeneratedInjector, ActivityAppStateSetter_GeneratedInjector, ActivityLocationPicker_GeneratedInjector, ActivityWeatherLocations_GeneratedInjector,
      ActivityWeatherSearch_GeneratedInjector, ActivityWeather_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Bound to ActivityComponentBuilder in ActivityCBuilderModule, installed in ActivityRetainedC,
    // which ActivityComponentManager reaches through ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that Hilt keeps across activity configuration changes. It sits between SingletonC
   * and the per-activity components. Installing ActivityCBuilderModule and ViewModelCBuilderModule
   * makes it the parent of both ActivityC and ViewModelC. The KeyModule entries register which
   * view model classes Hilt may create, matching the BindsModule entries in ViewModelC.
   * HiltWrapper_SavedStateHandleModule and the lifecycle module provide the saved state handle and
   * retained lifecycle that view models can depend on.
   */
  @Subcomponent(
      modules = {
          ActivityNavigationViewModel_HiltModules.KeyModule.class,
          AssembledContentViewModel_HiltModules.KeyModule.class,
          CatchUpViewModel_HiltModules.KeyModule.class,
          CaughtUpViewModel_HiltModules.KeyModule.class,
          EEditionViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          MyTopicsPagerFragmentViewModel_HiltModules.KeyModule.class,
          NavigationViewModel_HiltModules.KeyModule.class,
          PublicationsViewModel_HiltModules.KeyModule.class,
          RibbonViewModel_HiltModules.KeyModule.class
      }
  )
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder in ActivityRetainedCBuilderModule, which
    // SingletonC installs. Hilt's retained-component manager fetches it through the matching entry
    // point on SingletonC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-scoped child of SingletonC with no modules and no injector interfaces. Services built
   * from it therefore get only singleton-level bindings.
   */
  @Subcomponent
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder in ServiceCBuilderModule, which ServiceComponentManager
     * obtains through ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Singleton
  @Component(
      modules = {
          AnalyticsGatewayModule.class,
          AppAnalyticsModule.class,
          ApplicationContextModule.class,
          BreakingNewsModule.class,
          ConfigLoaderModule.class,
          ConfigurationApplicationModule.class,
          ConfigurationSingletonModule.class,
          ContentRetrieverModule.class,
          CoroutinesModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ParseLyModule.class,
          PreferencesSourceModule.class,
          PublicationsSingletonModule.class,
          RelatedContentModule.class,
          SingleInstanceServicesModule.class,
          SingletonUtilsModule.class,
          SubscriptionModule.class,
          TopPostsModule.class
      }
  )
  public static abstract class SingletonC implements DfpAdRetriever.DfpAdRetrieverEntryPoint,
      HiltWrapper_ImaPlayer_ImaPlayerEntryPoint, ImaPlayer.SubscriptionRepositoryEntryPoint, EuclidApp_GeneratedInjector, InitializerEntryPoint, AnalyticsUtility.AnalyticsEntryPoint,
      FrontUtilities.PreferencesManagerEntryPoint, AppUpdater.PreferencesManagerEntryPoint,
      Utils.PreferencesManagerEntryPoint, ApplicationConfiguration.ApplicationConfigurationEntryPoint, PreferencesManager.PreferencesManagerEntryPoint, AlravikNewsUAAutoPilot.AutoPilotEntryPoint, NotificationEntryPoint, HiltWrapper_ActivityLoading_ActivityLoadingEntryPoint, HiltWrapper_AllArticlesDownloader_AllArticlesDownloaderEntryPoint,
      SubscriptionStore.SharedPreferenceEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component is built from an activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Maps Hilt's fragment builder type to FragmentC.Builder for FragmentComponentManager.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, making ViewC a sibling of FragmentC rather than its child.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps Hilt's view builder type to ViewC.Builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which is why ViewModelC cannot see ActivityC bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Maps the ViewModel builder type that HiltViewModelFactory uses to ViewModelC.Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each activity component inherits its retained component's
   * bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Maps Hilt's activity builder type to ActivityC.Builder for ActivityComponentManager.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, the start of the retained, activity, fragment and view branch.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Maps Hilt's retained builder type to ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ServiceC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Maps Hilt's service builder type to ServiceC.Builder for ServiceComponentManager.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
