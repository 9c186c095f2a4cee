/*
 * Dagger factory that builds a new SelmeMexInitializationUseCase on each get() call from an
 * Android Context, a SelmeMexManager and a coroutine dispatcher. Both create overloads produce the
 * same factory; one first wraps javax.inject providers as Dagger providers. newInstance is the
 * single construction path, shared by get() and by direct callers.
 */
package com.alravik.android.news.features.front.domain;

import android.content.Context;

import com.alravik.android.ads.SelmeMexManager;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelmeMexInitializationUseCase_Factory implements Factory<SelmeMexInitializationUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<SelmeMexManager> selmeMexManagerProvider;

  // Provider of the dispatcher that the use case receives as its ioDispatcher.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SelmeMexInitializationUseCase_Factory(Provider<Context> contextProvider,
      Provider<SelmeMexManager> selmeMexManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.selmeMexManagerProvider = selmeMexManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SelmeMexInitializationUseCase get() {
    // All three providers are queried on every call, in constructor order, so instance sharing
    // depends entirely on how each provider is scoped.
    return newInstance(contextProvider.get(), selmeMexManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static SelmeMexInitializationUseCase_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SelmeMexManager> selmeMexManagerProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Providers.asDaggerProvider adapts each javax.inject.Provider so that the same constructor
    // can accept it.
    return new SelmeMexInitializationUseCase_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(selmeMexManagerProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static SelmeMexInitializationUseCase_Factory create(Provider<Context> contextProvider,
      Provider<SelmeMexManager> selmeMexManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SelmeMexInitializationUseCase_Factory(contextProvider, selmeMexManagerProvider, ioDispatcherProvider);
  }

  public static SelmeMexInitializationUseCase newInstance(Context context,
      SelmeMexManager selmeMexManager, CoroutineDispatcher ioDispatcher) {
    return new SelmeMexInitializationUseCase(context, selmeMexManager, ioDispatcher);
  }
}
