/*
 * Builds the fullscreen gallery pages for a ViewPager from a TransitionalItemProvider, where each
 * position is either an ad page or an image page. Ad pages get an ad request built from user,
 * subscription and content parameters, backed by a DfpAdRetriever kept per position. Image pages
 * get a resizer URL sized from the screen width and the image's aspect ratio. setPrimaryItem
 * records the current and previous positions, which drive the direction helpers and the skip-ad
 * check. Retrievers stay in adRetrievers from instantiateItem until destroyItem, and the lifecycle
 * callbacks pause, resume or cancel the ones still held.
 */
package com.alravik.android.news.features.gallery_pager;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.ads.TransitionalItemProvider;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontUtils;
import com.alravik.android.news.features.base.utils.GraphicalUtilities;
import com.alravik.android.news.features.base.utils.MinimalLifecycleListener;
import com.alravik.android.news.features.base.view.GalleryImageViewTouch;
import com.alravik.android.news.features.base.view.HideAdDialogView;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.FastlyUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FullscreenGalleryPagerAdapter extends PagerAdapter
    implements MinimalLifecycleListener {
  /**
   * The requested image size is scaled up by this factor; the two ratios are the fallbacks when an
   * image has no size.
   */
  public static final double IMAGE_RESOLUTION_SCALE = 1.3;
  public static final double HORIZONTAL_ASPECT_RATIO = 4d / 3d;
  public static final double VERTICAL_ASPECT_RATIO = 3d / 4d;
  // provides the gallery images and tells which positions hold ads
  protected TransitionalItemProvider itemProvider;
  protected String galleryId;
  protected GalleryImageViewTouch.ZoomStateChangeListener zoomStateChangeListener;
  protected String url;
  protected Classification ssts;
  /**
   * Keyed by page position, so destroyItem can cancel and drop the retriever of a page leaving the
   * pager.
   */
  protected SparseArray<DfpAdRetriever> adRetrievers = new SparseArray<DfpAdRetriever>();
  protected GalleryItemListener galleryItemListener;
  protected String cst;
  protected String galleryTopic;
  private AssetGallery assetGallery;
  private List<String> articleExclusions;
  /**
   * Position of the most recently built ad page; onAdRetrieved only resizes the retriever stored
   * there.
   */
  private int interstitialAdRetrieverPos = -1;
  /**
   * Only the first image page built by this adapter loads through the gallery-tracking call.
   */
  private boolean tracked = Boolean.FALSE;
  /**
   * Both positions stay -1 until setPrimaryItem first reports a page; lastPosition is the page
   * shown before the current one.
   */
  private int currentPosition = -1;
  private int lastPosition = -1;
  /**
   * Ad position to skip automatically when it becomes primary; -1 matches no position.
   */
  private int skipAdAt = -1;
  private AdUtility.AdRequestListener adRequestListener;
  private ViewGroup innerAdView;
  private AdUtility.AdInteractionListener adInteractionListener;
  private String frontAssignment;

  public FullscreenGalleryPagerAdapter(String galleryId,
      String url,
      Classification ssts,
      TransitionalItemProvider itemProvider,
      GalleryItemListener listener) {
    this.galleryId = galleryId;
    this.itemProvider = itemProvider;
    this.url = url;
    this.ssts = ssts;
    this.galleryItemListener = listener;

  }

  public FullscreenGalleryPagerAdapter(String galleryId,
      String url,
      Classification ssts,
      TransitionalItemProvider itemProvider,
      GalleryItemListener listener,
      boolean supportsParallax) {
    this.galleryId = galleryId;
    this.itemProvider = itemProvider;
    this.url = url;
    this.ssts = ssts;
    this.galleryItemListener = listener;
  }

  /**
   * The title argument is stored as url, which instantiateItem passes as the ad content URL.
   */
  public FullscreenGalleryPagerAdapter(String galleryId, String galleryTopic, String title, String cst,
      Classification ssts, TransitionalItemProvider itemProvider, GalleryItemListener listener, boolean supportsParallax) {
    this.galleryId = galleryId;
    this.itemProvider = itemProvider;
    this.url = title;
    this.ssts = ssts;
    this.galleryItemListener = listener;
    this.galleryTopic = galleryTopic;
    this.cst = cst;
  }

  /**
   * Chains to the five-argument constructor, then stores the front assignment and the article
   * exclusions that are merged into each ad's category exclusions.
   */
  public FullscreenGalleryPagerAdapter(String galleryId, String galleryTopic, String title, String cst,
      Classification ssts, TransitionalItemProvider itemProvider, GalleryItemListener listener,
      String frontAssignment, List<String> exclusions) {
    this(galleryId, title, ssts, itemProvider, listener);
    this.frontAssignment = frontAssignment;
    this.articleExclusions = exclusions;
    this.galleryTopic = galleryTopic;
    this.cst = cst;

  }

  /**
   * Direction comes from the last move. Example: current 5 and last 4 gives 6, and current 3 and
   * last 4 gives 2. Equal positions, such as both -1 before any page, fall through to current
   * minus one.
   */
  public int getNextPos() {
    if (currentPosition > lastPosition) {
      return currentPosition + 1;
    }
    return currentPosition - 1;
  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  /**
   * Scans in the direction of the last move. Forward it checks up to getCount() - 1; backward it
   * stops before position 0, so 0 is never returned. -1 means no ad was found. Example: current 2,
   * last 1 and ads at 5 and 9 returns 5.
   */
  public int getNextAdPosition() {
    if (currentPosition > lastPosition) {
      int i = currentPosition + 1;
      while (i < getCount()) {
        if (isAdPosition(i)) return i;
        else i = i + 1;
      }
      return -1;
    } else {
      int i = currentPosition - 1;
      while (i > 0) {
        if (isAdPosition(i)) return i;
        else i = i - 1;
      }
      return -1;
    }
  }

  public void skipAdAt(int position) {
    skipAdAt = position;
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    // Only a real change of page shifts the positions, so repeated calls for the same page keep
    // lastPosition intact. Landing on the ad page marked by skipAdAt asks the listener to skip it.
    if (position != currentPosition) {
      lastPosition = currentPosition;
      currentPosition = position;
      if (isAdPosition(currentPosition) && currentPosition == skipAdAt)
        galleryItemListener.skipAd();
    }
    super.setPrimaryItem(container, position, object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View itemView;
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    // The provider decides whether this position is an ad or an image page.
    boolean isAd = itemProvider.isAdPosition(position);
    if (isAd) {
      itemView = inflater.inflate(R.layout.fullscreen_gallery_view_pager_advertisement,
          container,
          Boolean.FALSE);
      // The qqid stays empty when no logged-in user is found.
      String qqId = "";
      if (SubscriptionManager.getGupUser(container.getContext()) != null) {
        qqId = SubscriptionManager.getGupUser(container.getContext()).getCommaSeparatedQqid();
      }
      AdParams adParams =
          new AdParams.MutableBuilder(container.getContext())
              .setQqid(qqId)
              .setContentId(galleryId)
              .setPageType(AdUtility.PageType.GALLERY)
              .setTopic(galleryTopic)
              .setContentUrl(url)
              .setCst(cst)
              .setSsts(ssts)
              .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
              .setLastActiveTimestamp(
                  PreferencesManager.getLastActivityTimestamp(container.getContext()))
              .setTestUserTraitsPair(
                  PreferencesManager.getTestUserTraitEnabled(container.getContext()))
              .setFrontAssignment(frontAssignment)
              .setSubscriberStatus(SubscriptionManager.getLicenseDFP(container.getContext()))
              .setUserGuid(SubscriptionManager.getAnonymousId(container.getContext()))
              .build();
      AdConfiguration adConfig = ApplicationConfiguration.getAdConfig(container.getContext());

      // The field is replaced by every new ad page, but each retriever keeps the listener it was
      // built with.
      adRequestListener = new AdUtility.AdRequestListener() {

        @Override
        public void onAdRetrieved(String adType) {
          DfpAdRetriever galleryAd = null;
          if (interstitialAdRetrieverPos != -1) {
            galleryAd = adRetrievers.get(interstitialAdRetrieverPos);
          }

          AdManagerAdView mAdView = galleryAd != null ? galleryAd.getAdView() : null;
          // An ad reporting a height of 1 is resized to the container width with a 13:11 height.
          // Example: a 1080 px wide container gives a height of 1276 px (1080 × 13 / 11 = 1276.36,
          // truncated); both values are then converted to dp and reduced by 1.
          if (mAdView != null && mAdView.getAdSize().getHeight() == 1) {
            int width = container.getWidth();
            int height = (int) ((float) width * 13.0f / 11.0f);
            int adViewHeight = FrontUtils.pxToDp(container.getContext(), height) - 1;
            int adViewWidth = FrontUtils.pxToDp(container.getContext(), width) - 1;
            AdSize adSize = new AdSize(adViewWidth, adViewHeight);
            mAdView.setAdSizes(adSize);
            if (innerAdView != null) {
              HideAdDialogView.configureParamount(innerAdView, "photoGallery");
            }
          }
        }

        @Override
        public void onAdNotRetrieved(String adType) {

        }
      };

      // Collapsing the ad asks the listener to skip the ad page.
      adInteractionListener = new AdUtility.AdInteractionListener() {
        @Override
        public void collapseAd(int adPosition) {
          galleryItemListener.skipAd();
        }
      };

      DfpAdRetriever galleryAd =
          new DfpAdRetriever((Activity) container.getContext(), adConfig, "transitional_gallery",
              cst,
              adParams, adRequestListener, adInteractionListener, "Gallery",
              ApplicationConfiguration.getAppConfig(container.getContext()).getCriteoConfig());


      // A LinkedHashSet merges article and gallery exclusions without duplicates, keeping the
      // article entries first. Null or empty lists add nothing, so the result may be empty.
      List<String> categoryExclusions = new ArrayList<>();
      Set<String> tempSet = new LinkedHashSet<>();
      List<String> galleryExclusions = new ArrayList<>();
      if (assetGallery != null) {
        galleryExclusions = assetGallery.getExclusions();
      }
      if (articleExclusions != null && !articleExclusions.isEmpty()) {
        tempSet.addAll(articleExclusions);
      }
      if (galleryExclusions != null && !galleryExclusions.isEmpty()) {
        tempSet.addAll(galleryExclusions);
      }
      categoryExclusions.addAll(tempSet);
      galleryAd.setCategoryExclusions(categoryExclusions);
      // Recorded before the ad is requested, so onAdRetrieved can find this retriever by position.
      interstitialAdRetrieverPos = position;
      adRetrievers.put(position, galleryAd);
      // request the ad view from the retriever
      View ad = galleryAd.getAd();
      // if the ad was failed to be fetched by the time it's displayed on the screen,
      // the view will be null and no inner ad view is added
      if (ad != null) {
        // innerAdView keeps the wrapper of the latest ad page, which onAdRetrieved reconfigures
        // after a resize.
        innerAdView = (ViewGroup) inflater
            .inflate(R.layout.fullscreen_gallery_view_pager_advertisement_inner, (ViewGroup) itemView,
                false);
        innerAdView.addView(ad);
        ((ViewGroup) itemView).addView(innerAdView);
        HideAdDialogView.configure(innerAdView,
            "photoGallery", false);
      }
      // Tapping an ad page toggles the UI the same way a single tap on an image does.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          galleryItemListener.onGalleryItemClicked();
        }
      });
    } else {
      itemView = inflater.inflate(R.layout.fullscreen_gallery_item_view, container, false);
      GalleryImageViewTouch imageViewTouch = (GalleryImageViewTouch) itemView.findViewById(
          R.id.fullscreen_gallery_image);
      // Only the screen width is used; the height is derived from the aspect ratio.
      int screenWidth = GraphicalUtilities.getScreenWidthAndHeight(container.getContext())[0];
      Image galleryImage = (Image) itemProvider.getItem(position);
      // A ratio of 0 means the image has no size, so the orientation's default ratio is used
      // instead.
      double bestAspectRatio = 0d;
      if (galleryImage.hasSize()) {
        bestAspectRatio = (double) galleryImage.getWidth() / (double) galleryImage.getHeight();
      }

      String url = "";
      // With no orientation the URL stays an empty string.
      if (galleryImage.getOrientation() != null) {
        if (galleryImage.getOrientation() == Image.Orientation.HORIZONTAL) {
          // horizontal
          double aspectRatio = (bestAspectRatio != 0) ? bestAspectRatio : HORIZONTAL_ASPECT_RATIO;
          // Example: a 1080 px screen and a horizontal image without size use 4/3, giving a height
          // of 810. Scaling by 1.3 gives 1053 × 1404, and the compound assignment truncates the
          // results back to int.
          int screenHeight = (int) ((double) screenWidth / aspectRatio);
          String cropPreselect = galleryImage.getCrop("4_3");
          screenHeight *= IMAGE_RESOLUTION_SCALE;
          screenWidth *= IMAGE_RESOLUTION_SCALE;
          // The "bestCrop" crop is preferred; the orientation's preset crop is the fallback.
          url = FastlyUtils.produceImageResizerUrl(
              (galleryImage.getCrop("bestCrop") != null) ? galleryImage.getCrop("bestCrop")
                  : cropPreselect, screenWidth, screenHeight, false);
        } else {
          // vertical
          double aspectRatio = (bestAspectRatio != 0) ? bestAspectRatio : VERTICAL_ASPECT_RATIO;
          int screenHeight = (int) ((double) screenWidth / aspectRatio);
          String cropPreselect = galleryImage.getCrop("3_4");
          screenHeight *= IMAGE_RESOLUTION_SCALE;
          screenWidth *= IMAGE_RESOLUTION_SCALE;
          url = FastlyUtils.produceImageResizerUrl(
              (galleryImage.getCrop("bestCrop") != null) ? galleryImage.getCrop("bestCrop")
                  : cropPreselect, screenWidth, screenHeight, false);
        }
      }
      // Only the first image page built by this adapter is loaded with gallery tracking.
      if (tracked) {
        imageViewTouch.setImageUrl(url);
      } else {
        imageViewTouch.setImageUrlTrackGallery(url, galleryId);
        tracked = Boolean.TRUE;
      }

      // The zoom listener has to be set before pages are built, or those pages get whatever value
      // the field held then.
      imageViewTouch.setZoomStateChangeListener(zoomStateChangeListener);

      imageViewTouch.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
        @Override
        public void onSingleTapConfirmed() {
          galleryItemListener.onGalleryItemClicked();
        }
      });
    }
    container.addView(itemView);
    return itemView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ViewGroup view = (ViewGroup) object;
    container.removeView(view);
    // Leaving ad pages have their pending request cancelled and their retriever dropped, so
    // lifecycle callbacks no longer reach them.
    if (itemProvider != null && itemProvider.isAdPosition(position)) {
      // cancel and drop the ad retriever for this page
      DfpAdRetriever retriever = adRetrievers.get(position);
      if (retriever != null) {
        retriever.cancelAdRequest();
      }
      adRetrievers.remove(position);
    }
  }

  @Override
  public int getCount() {
    // Without a provider the pager shows no pages.
    return itemProvider != null ? itemProvider.getCount() : 0;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The page view itself is the key object returned by instantiateItem.
    return view == object;
  }

  public boolean isAdPosition(int position) {
    return itemProvider != null && itemProvider.isAdPosition(position);
  }

  /**
   * Returns null for ad positions; any other position is cast to Image.
   */
  public Image getItemAtPosition(int position) {
    if (itemProvider.isAdPosition(position)) {
      return null;
    }

    return (Image) itemProvider.getItem(position);
  }

  public void setZoomStateChangeListener(GalleryImageViewTouch.ZoomStateChangeListener listener) {
    zoomStateChangeListener = listener;
  }

  public void setAssetGallery(AssetGallery assetGallery) {
    this.assetGallery = assetGallery;
  }

  @Override
  public void onPause() {
    // Pausing and resuming reach only retrievers of pages still instantiated.
    for (int i = 0; i < adRetrievers.size(); i++) {
      adRetrievers.valueAt(i).pause();
    }
  }

  @Override
  public void onResume() {
    for (int i = 0; i < adRetrievers.size(); i++) {
      adRetrievers.valueAt(i).resume();
    }
  }

  @Override
  public void onDestroy() {
    // Cancels every held request but leaves the retrievers in the map.
    for (int i = 0; i < adRetrievers.size(); i++) {
      adRetrievers.valueAt(i).cancelAdRequest();
    }
  }

  /**
   * Implemented by the presenter: taps toggle the UI, and skipAd moves past an ad page.
   */
  public interface GalleryItemListener {
    void onGalleryItemClicked();

    void skipAd();
  }
}
