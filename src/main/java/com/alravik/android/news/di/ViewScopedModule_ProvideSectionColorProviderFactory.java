/*
 * Creates a SectionColorProvider for the view-scoped graph. get() resolves a Context from
 * contextProvider and passes it, with the stored ViewScopedModule, to the static
 * provideSectionColorProvider. That helper calls the module and rejects a null result. This
 * factory does not reuse results, so each get() builds from the Context current at that call.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.news.feature.yoursections.SectionColorProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ViewScopedModule_ProvideSectionColorProviderFactory implements Factory<SectionColorProvider> {
  private final ViewScopedModule module;

  private final Provider<Context> contextProvider;

  public ViewScopedModule_ProvideSectionColorProviderFactory(ViewScopedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SectionColorProvider get() {
    return provideSectionColorProvider(module, contextProvider.get());
  }

  /**
   * The javax.inject overload converts its provider with Providers.asDaggerProvider before
   * delegating to the constructor.
   */
  public static ViewScopedModule_ProvideSectionColorProviderFactory create(
      ViewScopedModule module, javax.inject.Provider<Context> contextProvider) {
    return new ViewScopedModule_ProvideSectionColorProviderFactory(module, Providers.asDaggerProvider(contextProvider));
  }

  public static ViewScopedModule_ProvideSectionColorProviderFactory create(ViewScopedModule module,
      Provider<Context> contextProvider) {
    return new ViewScopedModule_ProvideSectionColorProviderFactory(module, contextProvider);
  }

  /**
   * Can be called without a factory, given a module and Context. It throws NullPointerException
   * when the module returns null.
   */
  public static SectionColorProvider provideSectionColorProvider(ViewScopedModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSectionColorProvider(context));
  }
}
