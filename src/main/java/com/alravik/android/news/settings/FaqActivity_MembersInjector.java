/*
 * Gives FaqActivity its one injected field, the app configuration whose faqUrl onCreate loads.
 * injectMembers draws the value from a provider and assigns it through injectAppConfig.
 */
package com.alravik.android.news.settings;

import com.alravik.android.configuration.IApplicationConfiguration;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class FaqActivity_MembersInjector implements MembersInjector<FaqActivity> {
  private final Provider<IApplicationConfiguration> appConfigProvider;

  public FaqActivity_MembersInjector(Provider<IApplicationConfiguration> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<FaqActivity> create(Provider<IApplicationConfiguration> appConfigProvider) {
    return new FaqActivity_MembersInjector(appConfigProvider);
  }

  /**
   * Adapts a javax.inject provider with Providers.asDaggerProvider, while the other create keeps
   * the Dagger provider as given.
   */
  public static MembersInjector<FaqActivity> create(javax.inject.Provider<IApplicationConfiguration> appConfigProvider) {
    return new FaqActivity_MembersInjector(Providers.asDaggerProvider(appConfigProvider));
  }

  @Override
  public void injectMembers(FaqActivity instance) {
    // Draws a value on each call, so a second injection of the same activity reassigns the field.
    injectAppConfig(instance, appConfigProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.FaqActivity.appConfig")
  public static void injectAppConfig(FaqActivity instance, IApplicationConfiguration appConfig) {
    instance.appConfig = appConfig;
  }
}
