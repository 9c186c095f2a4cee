/*
 * Writes ActivitySubscriptionSupport's two injected fields, appConfig and
 * localPropertiesConfiguration, each from its own provider when injectMembers runs. The static
 * setters do the writes and can be called on their own.
 */
package com.alravik.android.news.settings;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.ILocalPropertiesConfiguration;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class ActivitySubscriptionSupport_MembersInjector implements MembersInjector<ActivitySubscriptionSupport> {
  /**
   * Kept as providers, so a value is drawn only when injectMembers runs.
   */
  private final Provider<IApplicationConfiguration> appConfigProvider;
  private final Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider;

  public ActivitySubscriptionSupport_MembersInjector(Provider<IApplicationConfiguration> appConfigProvider,
      Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider) {
    this.appConfigProvider = appConfigProvider;
    this.localPropertiesConfigurationProvider = localPropertiesConfigurationProvider;
  }

  /**
   * Takes the dagger.internal providers unchanged.
   */
  public static MembersInjector<ActivitySubscriptionSupport> create(Provider<IApplicationConfiguration> appConfigProvider,
      Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider) {
    return new ActivitySubscriptionSupport_MembersInjector(appConfigProvider, localPropertiesConfigurationProvider);
  }

  /**
   * Adapts javax.inject providers with Providers.asDaggerProvider before building the injector.
   */
  public static MembersInjector<ActivitySubscriptionSupport> create(javax.inject.Provider<IApplicationConfiguration> appConfigProvider,
      javax.inject.Provider<ILocalPropertiesConfiguration> localPropertiesConfigurationProvider) {
    return new ActivitySubscriptionSupport_MembersInjector(Providers.asDaggerProvider(appConfigProvider), Providers.asDaggerProvider(localPropertiesConfigurationProvider));
  }

  @Override
  public void injectMembers(ActivitySubscriptionSupport instance) {
    // appConfig is set first, and it is the field onCreate reads to find the document URL. Both
    // fields are lateinit, so injection must come before that read.
    injectAppConfig(instance, appConfigProvider.get());
    injectLocalPropertiesConfiguration(instance, localPropertiesConfigurationProvider.get());
  }

  /**
   * The annotation's string names the field written; the setter assigns it directly.
   */
  @InjectedFieldSignature("com.alravik.android.news.settings.ActivitySubscriptionSupport.appConfig")
  public static void injectAppConfig(ActivitySubscriptionSupport instance, IApplicationConfiguration appConfig) {
    instance.appConfig = appConfig;
  }

  /**
   * Follows the same pattern for the local properties configuration.
   */
  @InjectedFieldSignature("com.alravik.android.news.settings.ActivitySubscriptionSupport.localPropertiesConfiguration")
  public static void injectLocalPropertiesConfiguration(ActivitySubscriptionSupport instance, ILocalPropertiesConfiguration localPropertiesConfiguration) {
    instance.localPropertiesConfiguration = localPropertiesConfiguration;
  }
}
