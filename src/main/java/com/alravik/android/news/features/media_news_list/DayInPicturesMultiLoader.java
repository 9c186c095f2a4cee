/*
 * Loads several galleries in parallel, one feed per id, and hands the ones that arrive to a
 * listener sorted newest first. GalleryBuilder turns ids into AssetGalleryRetriever feeds, and
 * build() gives the loader. load() wraps the caller's GalleriesLoaderListener in
 * MultiAssetGalleryListener. Each feed response is added to the assetGalleries list by
 * onFeedResponse. The wrapper then reads that list through getGalleries() on both the response
 * path and the error path.
 */
package com.alravik.android.news.features.media_news_list;

import android.content.Context;

import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.utils.MultiLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Multi-Loader for fetching multiple galleries using a list of IDs.
 * After receiving responses from the load result is converted into a <code>List<AssetGallery></code>.
 *
 */
public class DayInPicturesMultiLoader extends MultiLoader {

  /**
   * Collects feeds in a set shared across calls, so without a call to withIds the builder adds no
   * feeds of its own.
   */
  public static class GalleryBuilder extends Builder {
    protected Set<FeedRetriever<?>> feeds = new HashSet<FeedRetriever<?>>();
    protected Context context;

    public GalleryBuilder(Context context) {
      this.context = context;
    }

    /**
     * Each id gets its own retriever, and the whole accumulated set is passed on each time.
     * Calling it twice with [a] and then [b] registers feeds for both a and b.
     */
    public GalleryBuilder withIds(List<String> ids) {
      for (int i = 0; i < ids.size(); i++) {
        AssetGalleryRetriever newFeed = new AssetGalleryRetriever(context, ids.get(i));
        feeds.add(newFeed);
      }

      withRequiredFeeds(feeds);
      return this;
    }

    @Override public DayInPicturesMultiLoader build() {
      return new DayInPicturesMultiLoader(this);
    }
  }

  /**
   * Filled in response-arrival order by onFeedResponse, which is why it is sorted on every read.
   */
  private List<AssetGallery> assetGalleries = new ArrayList<>();

  protected DayInPicturesMultiLoader(Builder builder) {
    super(builder);
  }

  /**
   * Sorts the backing list in place and returns that same list, so callers hold the live list
   * rather than a copy.
   */
  public List<AssetGallery> getGalleries() {
    return sortGallery(assetGalleries);
  }

  /**
   * Only content that is an AssetGallery is recorded; any other response is dropped without notice
   * before the base class handling runs.
   */
  @Override public void onFeedResponse(FeedRetriever feedRetriever) {
    Content assetGallery = ((AssetGalleryRetriever) feedRetriever).getData();
    if (assetGallery instanceof AssetGallery) assetGalleries.add((AssetGallery) assetGallery);
    super.onFeedResponse(feedRetriever);
  }

  public static class AssetGalleryRetriever extends FeedRetriever<Content> {
    String id;

    public AssetGalleryRetriever(Context context, String id) {
      super(context);
      this.id = id;
    }

    /**
     * Asynchronous fetch for this id that prefers fresh data and uses this retriever as the
     * callback; the environment comes from the production flag.
     */
    @Override public CancelableRequest load() {
      return ContentApiKt.loadContent(ApiEnvironmentManager.isProduction(appContext), id,
          ContentRetriever.CachePolicy.PREFER_FRESH, this);
    }

    /**
     * Synchronous lookup; data is replaced only when the result is an AssetGallery, otherwise it
     * keeps its previous value.
     */
    @Override public void get() {
      Content content = ContentApiKt.getContent(ApiEnvironmentManager.isProduction(appContext), id);
      if (content instanceof AssetGallery) data = content;
    }

    @Override public boolean isActive() {
      return true;
    }
  }

  /**
   * The caller's listener never sees the raw loader, only the sorted gallery list.
   */
  public void load(GalleriesLoaderListener GalleriesLoaderListener) {
    super.load(new MultiAssetGalleryListener(GalleriesLoaderListener));
  }

  private static class MultiAssetGalleryListener implements MultiLoaderListener {
    private GalleriesLoaderListener galleriesLoaderListener;

    public MultiAssetGalleryListener(GalleriesLoaderListener galleriesLoaderListener) {
      this.galleriesLoaderListener = galleriesLoaderListener;
    }

    @Override public void onResponse(MultiLoader loader) {
      DayInPicturesMultiLoader galleryLoader = (DayInPicturesMultiLoader) loader;
      List<AssetGallery> galleries = galleryLoader.getGalleries();
      galleriesLoaderListener.getGalleries(galleries);
    }

    /**
     * On error the listener still receives whatever galleries were collected, possibly none, and
     * cannot tell this apart from success.
     */
    @Override public void onError(MultiLoader loader, Exception e) {
      DayInPicturesMultiLoader galleryLoader = (DayInPicturesMultiLoader) loader;
      galleriesLoaderListener.getGalleries(galleryLoader.getGalleries());
    }
  }

  /**
   * Orders by creation time descending, so items created at 10, 30 and 20 come out as 30, 20, 10.
   */
  public List<AssetGallery> sortGallery(List<AssetGallery> assetGalleries) {
    // newest first
    Collections.sort(assetGalleries, new Comparator<AssetGallery>() {
      @Override public int compare(AssetGallery a, AssetGallery b) {
        return b.getDateCreated().compareTo(a.getDateCreated());
      }
    });
    return assetGalleries;
  }

  public interface GalleriesLoaderListener {
    public void getGalleries(List<AssetGallery> assetGalleries);
  }
}
