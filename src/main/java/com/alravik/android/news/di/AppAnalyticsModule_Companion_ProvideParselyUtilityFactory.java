/*
 * Supplies an IParselyUtility from AppAnalyticsModule's companion without any inputs, so create()
 * returns one shared factory kept in a lazily loaded holder class.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.IParselyUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppAnalyticsModule_Companion_ProvideParselyUtilityFactory implements Factory<IParselyUtility> {
  @Override
  public IParselyUtility get() {
    return provideParselyUtility();
  }

  public static AppAnalyticsModule_Companion_ProvideParselyUtilityFactory create() {
    return AppAnalyticsModule_Companion_ProvideParselyUtilityFactory.InstanceHolder.INSTANCE;
  }

  public static IParselyUtility provideParselyUtility() {
    // Throws instead of returning when the companion method yields null, so injected fields never
    // hold a null utility.
    return Preconditions.checkNotNullFromProvides(AppAnalyticsModule.Companion.provideParselyUtility());
  }

  private static final class InstanceHolder {
    static final AppAnalyticsModule_Companion_ProvideParselyUtilityFactory INSTANCE = new AppAnalyticsModule_Companion_ProvideParselyUtilityFactory();
  }
}
