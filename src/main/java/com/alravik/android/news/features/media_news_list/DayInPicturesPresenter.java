/*
 * Replaces MediaPresenter's nav-module loading with a single asset search. loadMedia maps the nav
 * module's gallery tag to a tag id for the current API environment. It searches photo content with
 * that tag, sizing the result from the two-column front config of the current module. Results go
 * to the view's makeGalleryCalls. The presenter keeps its own isLoading flag, set at the start of
 * a search and cleared by the listener, and cancels any earlier search before starting a new one.
 */
package com.alravik.android.news.features.media_news_list;

import com.alravik.android.configuration.entities.FrontConfig;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.front.ActivityNavigation;

import java.lang.ref.WeakReference;

public class DayInPicturesPresenter extends MediaPresenter {
  private CancelableRequest mediaRequest;
  private boolean isLoading;

  public DayInPicturesPresenter() {
    super();
  }

  @Override public void onRefresh() {
    AnalyticsUtility.trackGenericEvent("Refresh Content",
        view.getContext());
    loadMedia();
  }

  @Override protected void loadMedia() {
    // A reload first cancels the previous search, even when the early returns below then skip
    // starting a new one.
    if (mediaRequest != null) mediaRequest.cancel();
    MediaListView listView = this.getMediaListView();
    if (listView == null) return;
    String galleryTag = getNavModule().getGalleryTag();
    String tagID = ApiEnvironmentManager.getApiEnvironment(view.getContext())
        .getDayGalleryTagMap()
        .get(galleryTag);
    // An unmapped gallery tag ends the load silently: no progress bar, no error, and isLoading
    // keeps its previous value.
    if (tagID == null) return;

    listView.hideError();
    listView.showProgressBar();
    isLoading = true;

    FrontConfig galleryFrontConfig =
        ApplicationConfiguration.getAppConfig(view.getContext()).getFrontConfigsByColumnCount(2)
            .get(ActivityNavigation.getCurrentModule().getName());
    // The content length of the front config is used directly as the number of results requested.
    final int size = galleryFrontConfig.getContentLength();
    SearchParameters params =
        new SearchParameters(Content.ContentType.PHOTOS.getCanonicalName(), null, tagID, null,
            size);
    mediaRequest =
        ContentApiKt.loadAssetSearch(true, ContentApiKt.getDefaultSiteCode(), "asset_by_tag_id",
            params, ContentRetriever.CachePolicy.PREFER_FRESH, 5 * 60 * 1000L,
            new DayGalleryRetrievalListener(this));
  }

  /**
   * Overridden because this presenter never uses contentLoader; the flag is set true in loadMedia
   * and cleared only in the listener callbacks.
   */
  @Override public Boolean isLoading() {
    return isLoading;
  }

  private static class DayGalleryRetrievalListener
      implements ContentRetrievalListener<Content[]> {
    /**
     * Held weakly so a pending search does not keep the presenter alive; callbacks arriving after
     * it is collected do nothing.
     */
    private WeakReference<DayInPicturesPresenter> ref;

    public DayGalleryRetrievalListener(DayInPicturesPresenter instance) {
      ref = new WeakReference<>(instance);
    }

    @Override public void onResponse(Content[] response) {
      DayInPicturesPresenter presenter = ref.get();
      if (presenter == null) return;

      // An empty result is reported as an error with a null exception, so showError receives null.
      if (response.length == 0) {
        onError(null);
      } else {
        MediaPresenter.MediaListView view = presenter.getMediaListView();
        // Cleared before the view check so loading ends even when the view has gone.
        presenter.isLoading = false;
        if (view == null) return;
        view.makeGalleryCalls(response);
      }
    }

    @Override public void onError(Exception e) {
      DayInPicturesPresenter presenter = ref.get();
      if (presenter == null) return;

      MediaPresenter.MediaListView view = presenter.getMediaListView();
      presenter.isLoading = false;
      if (view == null) return;
      view.hideProgressBar();
      view.showError(e);
    }
  }
}
