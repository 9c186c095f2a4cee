/*
 * Builds ContentRetrieverSetupWrapper instances for the Dagger graph by passing
 * ContentRetrieverData from a provider to the wrapper's constructor; no module is involved, only
 * the constructor.
 */
package com.alravik.android.core_networking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ContentRetrieverSetupWrapper_Factory implements Factory<ContentRetrieverSetupWrapper> {
  private final Provider<ContentRetrieverData> contentRetrieverDataProvider;

  public ContentRetrieverSetupWrapper_Factory(
      Provider<ContentRetrieverData> contentRetrieverDataProvider) {
    this.contentRetrieverDataProvider = contentRetrieverDataProvider;
  }

  @Override
  public ContentRetrieverSetupWrapper get() {
    // A new wrapper is constructed on every call, with whatever ContentRetrieverData the provider
    // yields at that moment.
    return newInstance(contentRetrieverDataProvider.get());
  }

  public static ContentRetrieverSetupWrapper_Factory create(
      javax.inject.Provider<ContentRetrieverData> contentRetrieverDataProvider) {
    // Adapts a javax.inject provider with Providers.asDaggerProvider; the other overload stores a
    // Dagger provider as given.
    return new ContentRetrieverSetupWrapper_Factory(Providers.asDaggerProvider(contentRetrieverDataProvider));
  }

  public static ContentRetrieverSetupWrapper_Factory create(
      Provider<ContentRetrieverData> contentRetrieverDataProvider) {
    return new ContentRetrieverSetupWrapper_Factory(contentRetrieverDataProvider);
  }

  // Lets callers build a wrapper directly when they already hold the data, with no null check.
  public static ContentRetrieverSetupWrapper newInstance(ContentRetrieverData contentRetrieverData) {
    return new ContentRetrieverSetupWrapper(contentRetrieverData);
  }
}
