/*
 * Drives a media list screen. A NavModuleContentLoader fetches the module's content, which is
 * filtered to photo, video and VR video types. The result goes to a MediaListView together with
 * the feed's front headlines. setView must come first, since most entry points dereference view
 * without a check. loadNavModule builds or reuses the loader, and then loadMedia or refreshContent
 * starts a load. Each load reports back through a MediaListRetrievalListener that holds the
 * presenter weakly.
 */
package com.alravik.android.news.features.media_news_list;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentFeed;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.NavModuleContentLoader;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.SubsectionTabRibbon;
import com.alravik.android.utils.MultiLoader;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class MediaPresenter
    implements SwipeRefreshLayout.OnRefreshListener, SubsectionTabRibbon.ClickListener {
  protected MediaListView view;
  private NavModule navModule;
  public NavModuleContentLoader contentLoader;

  /**
   * Only these three types survive the filter before setData.
   */
  private static Content.ContentType[] allowedTypes =
      new Content.ContentType[] { Content.ContentType.PHOTOS, Content.ContentType.VIDEO,
          Content.ContentType.VRVIDEO };

  public MediaPresenter() {
  }

  @Override public void onSubsectionTabClicked(View v, NavModule navModule) {
  }

  @Override public void onRefresh() {
    AnalyticsUtility.trackGenericEvent("Refresh Content",
        view.getContext());
    refreshContent(true);
  }

  /**
   * Uses the REFRESH cache policy, whereas loadMedia uses PREFER_FRESH. The scroll state returned
   * here is discarded; the listener constructor saves its own copy.
   */
  public void refreshContent(boolean pullToRefresh) {
    view.showProgressBar();
    if (pullToRefresh) view.saveScrollState();
    contentLoader.load(ContentRetriever.CachePolicy.REFRESH,
        new MediaListRetrievalListener(this, pullToRefresh));
  }

  public void setView(MediaListView mediaListView) {
    this.view = mediaListView;
  }

  public void loadNavModule(NavModule navModule, boolean isScreenClick) {
    if (view == null && !isScreenClick) return;

    // Uses reference comparison, so an equal but distinct NavModule object still rebuilds the
    // loader, while the same instance reuses it.
    if (contentLoader == null || this.navModule != navModule) {
      contentLoader =
          new NavModuleContentLoader.Builder(view.getContext(), navModule).build();
    }

    this.navModule = navModule;
    this.loadMedia();
  }

  protected void loadMedia() {
    final MediaListView listView = this.getMediaListView();
    if (listView == null) return;
    listView.hideError();
    listView.showProgressBar();
    contentLoader.load(ContentRetriever.CachePolicy.PREFER_FRESH,
        new MediaListRetrievalListener(this, false));
  }

  public void onNavigateWithinActivity(Intent intent, NavModule navModule) {
    if (view == null || intent == null) return;
    loadNavModule(navModule, true);
  }

  /**
   * Retry goes through loadMedia and so uses PREFER_FRESH without restoring scroll position.
   */
  public void onRetryClicked() {
    this.loadMedia();
    view.hideError();
  }

  public MediaListView getView() {
    return this.view;
  }

  public MediaListRetrievalListener getMediaListRetrievalListener() {
    return new MediaListRetrievalListener(this, false);
  }

  /**
   * Reports false until a module has been loaded and a loader exists.
   */
  public Boolean isLoading() {
    if (contentLoader != null) return contentLoader.isInProgress();
    return false;
  }

  protected MediaListView getMediaListView() {
    return this.view;
  }

  protected NavModule getNavModule() {
    return navModule;
  }

  public interface MediaListView {
    void setData(List<? extends Content> articles, Map<String, String> frontHeadlines);

    void setDayGalleryData(List<AssetGallery> assetGalleries);

    void makeGalleryCalls(Content[] response);

    void showProgressBar();

    void hideProgressBar();

    void showError(Exception exception);

    void hideError();

    Context getContext();

    Parcelable saveScrollState();

    void restoreScrollState(Parcelable state);
  }

  /**
   * Captures the scroll state when the load starts and restores it only for pull-to-refresh loads,
   * after new data and hidden progress.
   */
  private static class MediaListRetrievalListener implements MultiLoader.MultiLoaderListener {
    private WeakReference<MediaPresenter> ref;
    private Parcelable scrollState;
    private boolean keepScrollPosition;

    public MediaListRetrievalListener(MediaPresenter instance, boolean keepScrollPosition) {
      ref = new WeakReference<>(instance);
      this.keepScrollPosition = keepScrollPosition;
      // Requires the presenter's view to be non-null at construction.
      this.scrollState = instance.view.saveScrollState();
    }

    @Override public void onResponse(MultiLoader loader) {
      MediaPresenter presenter = ref.get();

      if (presenter == null || presenter.view == null) return;

      NavModuleContentLoader contentLoader = presenter.contentLoader;
      // Reads results from the presenter's current loader, not from the loader passed in.
      ContentFeed feed = contentLoader.getMainFeed();

      List<Content> articles = feed.getContents();
      // Missing or empty contents go through onError with a null loader and a null exception.
      if (articles == null || articles.size() == 0) {
        onError(null, null);
      } else {
        Map<String, String> frontHeadlines = feed.getContentsFrontHeadlines();
        presenter.view.setData(Utils.filterArticles(articles, allowedTypes), frontHeadlines);
        presenter.view.hideProgressBar();
        if (keepScrollPosition) {
          presenter.view.restoreScrollState(this.scrollState);
        }
      }
    }

    @Override public void onError(MultiLoader loader, Exception e) {
      MediaPresenter presenter = ref.get();
      if (presenter == null || presenter.view == null) return;
      presenter.view.hideProgressBar();
      presenter.view.showError(e);
    }
  }
}
