/*
 * Adapts static helpers in the app to the interfaces that shared library code asks for, so those
 * libraries receive them through injection. Despite its name the module is installed in the
 * singleton component. One abstract binding maps the module-config repository interface to its
 * implementation. The companion's providers build small anonymous objects that forward each call
 * unchanged to a static helper. None of these providers carries a scope, so each injection gets a
 * new forwarding object. That object holds no state beyond a captured context, where there is one.
 */
package com.alravik.android.news.di

import android.content.Context

import com.alravik.android.news.features.base.news.modules.data.ModuleConfigRepository
import com.alravik.android.news.features.base.news.modules.data.ModuleConfigRepositoryImpl
import com.alravik.android.news.features.base.utils.CrashContext
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.base.utils.WinbackUtils
import com.alravik.android.news.features.base.view.HideAdDialogView
import com.alravik.android.news.features.base.SectionEnum
import com.alravik.android.news.features.configuration.AppConfigRepository
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R
import com.alravik.android.utils.IDeeplinking
import com.alravik.android.utils.INavModuleService
import com.alravik.android.utils.ISectionEnum
import com.alravik.android.utils.NavigationTransformer
import com.alravik.android.utils.ReportingService
import com.alravik.android.utils.SubscriptionPreviewHandler
import com.alravik.android.utils.WebViewSubscriptionHeaderHandler
import com.alravik.android.weather.utils.IHideAdDialog
import com.alravik.android.weather.utils.IWeatherUrlProducer

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import android.view.View

@Module
@InstallIn(SingletonComponent::class)
interface ActivityScopedModule {
    @Binds
    fun bindModuleConfigRepo(impl: ModuleConfigRepositoryImpl): ModuleConfigRepository

    companion object {
        @Provides
        fun provideReportingService(): ReportingService = object : ReportingService {
            override fun log(message: String) {
                CrashContext.log(message)
            }

            override fun record(exception: Exception) {
                CrashContext.record(exception)
            }
        }

        @Provides
        fun provideHideAdView(): IHideAdDialog = object : IHideAdDialog {
            override fun configure(
                view: View,
                from: String,
                hide: Boolean,
                includePadding: Boolean
            ) = HideAdDialogView.configure(view, from, hide, includePadding)
        }

        @Provides
        fun provideSectionEnumService(): ISectionEnum = object : ISectionEnum {
            // Both colour lookups resolve the section name through SectionEnum.toUpperCaseValueOf
            // using the application context rather than the caller's context, and then read the
            // colour from the matching enum entry.
            override fun getStatusBarColorForSection(context: Context, section: String): Int =
                SectionEnum.toUpperCaseValueOf(
                    section,
                    context.applicationContext
                ).statusBarColor

            override fun getNavHighlightColor(context: Context, section: String): Int =
                SectionEnum.toUpperCaseValueOf(
                    section,
                    context.applicationContext
                ).navHighlightColor
        }

        @Provides
        fun provideDeeplinkingService(): IDeeplinking = object : IDeeplinking {
            override fun setFromDeepLink(isFromDeeplink: Boolean) =
                DeepLinkUtilities.setFromDeepLink(isFromDeeplink)
        }

        @Provides
        fun provideNavModuleService(
            @ApplicationContext context: Context
        ): INavModuleService = object : INavModuleService {
            override fun getModule(name: String): NavModule =
                NewsContent.getNavigation(
                    context,
                    R.raw.nav_config,
                    NavigationTransformer()
                ).getModuleByName(name)
        }

        @Provides
        fun provideWeatherUrlProducer(): IWeatherUrlProducer = object : IWeatherUrlProducer {
            override fun produceWeatherCurrentConditionsUrl(context: Context, locationId: String): String =
                UrlProducer.produceWeatherCurrentConditionsUrl(context, locationId)

            override fun produceWeatherRadarUrl(context: Context, locationId: String): String =
                UrlProducer.produceWeatherRadarUrl(context, locationId)

            override fun produceWeatherHourlyUrl(context: Context, locationId: String): String =
                UrlProducer.produceWeatherHourlyUrl(context, locationId)

            override fun produceWeatherDailyUrl(context: Context, locationId: String): String =
                UrlProducer.produceWeatherDailyUrl(context, locationId)

            override fun produceWeatherSearchUrl(context: Context, latLng: String): String =
                UrlProducer.produceWeatherSearchUrl(context, latLng)
        }

        @Provides
        fun provideWebViewSubscriptionHeaderHandler(
            appConfigRepository: AppConfigRepository,
            subscriptionPreviewHandler: SubscriptionPreviewHandler,
            context: Context,
        ): WebViewSubscriptionHeaderHandler =
            WebViewSubscriptionHeaderHandler(
                baseUrl = appConfigRepository.current.hostname.orEmpty(),
                subscriptionPreviewHandler = subscriptionPreviewHandler,
                entryPoint = WinbackUtils.winbackAdjustedEntryPoint(context, "toolbar"),
                context = context
            )
    }
}
