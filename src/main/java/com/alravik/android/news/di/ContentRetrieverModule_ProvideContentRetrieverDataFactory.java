/*
 * Produces ContentRetrieverData by calling provideContentRetrieverData on a ContentRetrieverModule
 * instance, with a Context taken from a provider. Unlike the companion-based factories, the module
 * object is an input here. It is held for the factory's lifetime, and the static helper takes it
 * explicitly as the receiver.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.core_networking.ContentRetrieverData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ContentRetrieverModule_ProvideContentRetrieverDataFactory implements Factory<ContentRetrieverData> {
  /**
   * The module whose instance method does the work; the same object serves every get() call.
   */
  private final ContentRetrieverModule module;

  private final Provider<Context> contextProvider;

  public ContentRetrieverModule_ProvideContentRetrieverDataFactory(ContentRetrieverModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentRetrieverData get() {
    return provideContentRetrieverData(module, contextProvider.get());
  }

  public static ContentRetrieverModule_ProvideContentRetrieverDataFactory create(
      ContentRetrieverModule module, javax.inject.Provider<Context> contextProvider) {
    return new ContentRetrieverModule_ProvideContentRetrieverDataFactory(module, Providers.asDaggerProvider(contextProvider));
  }

  public static ContentRetrieverModule_ProvideContentRetrieverDataFactory create(
      ContentRetrieverModule module, Provider<Context> contextProvider) {
    return new ContentRetrieverModule_ProvideContentRetrieverDataFactory(module, contextProvider);
  }

  public static ContentRetrieverData provideContentRetrieverData(ContentRetrieverModule instance,
      Context context) {
    // A null instance fails on this call itself, before the result check runs.
    return Preconditions.checkNotNullFromProvides(instance.provideContentRetrieverData(context));
  }
}
