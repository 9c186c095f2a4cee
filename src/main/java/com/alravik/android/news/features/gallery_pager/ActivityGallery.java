package com.alravik.android.news.features.gallery_pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.ActivityShare;
import com.alravik.android.news.features.base.AdFreeContentActivity;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.SavedArticlesManager;
import com.alravik.android.news.features.base.utils.SharingUtility;
import com.alravik.android.news.features.base.view.HideAdDialogView;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.saved.SavedContent;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.ParselyUtility;
import com.alravik.android.utils.StringTags;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer for galleries. It contains swiping controls for galleries and
 * a caption layer and toolbar that can be hidden.
 *
 * <p>The gallery can be opened from a front, from saved articles, from a personalize module,
 * or inline from an article, in which case the starting image id is passed along.
 */

@SuppressWarnings("WeakerAccess")
public class ActivityGallery extends AdFreeContentActivity implements
        ActivityGalleryPresenter.GalleryView {

    /**
     * the fullscreen gallery to be displayed
     */
    private FullscreenGalleryView fullscreenGalleryView;

    private ActivityGalleryPresenter presenter;

    private CancelableRequest request;

    private LinearLayout container;

    private FrameLayout adFrame;

    private Toolbar toolbar;

    private static final String PERSISTANT_AD_ID = "leaderboard_gallery_companion";

    private Handler adRefreshHandler;

    private Runnable adRefreshRunnable;

    private AdParams adParams;

    private String originatingSection;

    private UIState uiState;

    private int frontPosition;

    /**
     * start the top of a gallery experience based on a asset id
     *
     * @param context context of the application
     */
    public static Intent getLaunchIntentForFrontAssetGallery(Context context, AssetGallery gallery,
            int position, String publication, String frontAssignment) {
        Intent intent = new Intent(context, ActivityGallery.class);

        // type depends on path followed
        intent.putExtra("GALLERY_TYPE", Type.ASSET_GALLERY);

        // this one for the gallery data, which in this case is a whole gallery
        intent.putExtra(StringTags.GALLERY_ID, gallery.getId());

        // whether this gallery was launched from an article
        intent.putExtra("FROM_ARTICLE", false);

        // marks this as a main gallery
        intent.putExtra(StringTags.MAIN_GALLERY, true);
        intent.putExtra(StringTags.POSITION_INDEX, position);
        intent.putExtra("PUBLICATION", publication);
        intent.putExtra("FRONT_ASSIGNMENT", frontAssignment);
        return intent;
    }

    /**
     * start a gallery from a personalize module asset
     *
     * @param context context of the application
     */
    public static Intent getLaunchIntentForPersonalizeModule(Context context, AssetGallery gallery,
            int position, String publication, String personalizeModuleAssetPosition) {
        Intent intent = new Intent(context, ActivityGallery.class);

        // type depends on path followed
        intent.putExtra("GALLERY_TYPE", Type.ASSET_GALLERY);

        // this one for the gallery data, which in this case is a whole gallery
        intent.putExtra(StringTags.GALLERY_ID, gallery.getId());

        // whether this gallery was launched from an article
        intent.putExtra("FROM_ARTICLE", false);

        // marks this as a main gallery
        intent.putExtra(StringTags.MAIN_GALLERY, true);
        intent.putExtra(StringTags.POSITION_INDEX, position);
        intent.putExtra("PUBLICATION", publication);
        intent.putExtra("PERSONALIZE_MODULE_ASSET_POSITION",
                personalizeModuleAssetPosition);
        return intent;
    }

    /**
     * start the top of a gallery experience based on a asset id
     *
     * @param context context of the application
     */
    public static Intent getLaunchIntentForSavedAssetGallery(Context context,
            AssetGallery gallery) {
        Intent intent = new Intent(context, ActivityGallery.class);

        // type depends on path followed
        intent.putExtra("GALLERY_TYPE", Type.ASSET_GALLERY);

        // this one for the gallery data, which in this case is a whole gallery
        intent.putExtra(StringTags.GALLERY_ID, gallery.getId());

        // whether this gallery was launched from an article
        intent.putExtra("FROM_ARTICLE", false);

        // marks this as a main gallery
        intent.putExtra(StringTags.MAIN_GALLERY, true);
        // Saved launches set both the front assignment and the origination section to "saved
        // articles", so tracking skips the module fallback.
        intent.putExtra("FRONT_ASSIGNMENT", "saved articles");
        intent.putExtra(StringTags.GALLERY_ORIGINATION_SECTION, "saved articles");
        return intent;
    }

    /**
     * start an inline gallery experience based on an image id
     *
     * @param context current context
     * @param gallery the gallery to show
     * @param id the id of the image that triggered the gallery presentation
     * @param siteTypes exclusions passed on to the gallery view
     * @return A new intent that launches this activity
     */
    public static Intent getLaunchIntentForInlineGallery(Context context, AssetGallery gallery,
            String id, List<String> siteTypes) {
        return getLaunchIntentForInlineGallery(context, gallery, id, "", siteTypes);
    }

    /**
     * @param context current context
     * @param gallery the gallery to show
     * @param imageId Id to start on
     * @param frontAssignment Where this gallery was launched from if from a front
     * @param siteTypes exclusions passed on to the gallery view
     * @return A new intent that launches this activity
     */
    public static Intent getLaunchIntentForInlineGallery(Context context, AssetGallery gallery,
            String imageId, String frontAssignment, List<String> siteTypes) {
        Intent intent = new Intent(context, ActivityGallery.class);

        // type depends on path followed
        intent.putExtra("GALLERY_TYPE", Type.ASSET_GALLERY);

        // this one for the gallery data, which in this case is a whole gallery
        intent.putExtra(StringTags.GALLERY_ID, gallery.getId());

        // the image to start on
        intent.putExtra(StringTags.GALLERY_IMAGE_ID, imageId);
        intent.putExtra("FROM_ARTICLE", true);

        // pass this along
        intent.putExtra(StringTags.MAIN_GALLERY, false);
        intent.putExtra("FRONT_ASSIGNMENT", frontAssignment);

        // Exclusions are optional; without them setData passes null to the gallery view.
        if (siteTypes != null) {
            intent.putStringArrayListExtra("EXCLUSIONS",
                    new ArrayList<>(siteTypes));
        }

        return intent;
    }

    /**
     * Separate intent for launching from the day photo list rather than inline.
     *
     * @param context current context
     * @param gallery the gallery to show
     * @return A new intent that launches this activity
     */
    public static Intent getLaunchIntentForDayGallery(Context context, AssetGallery gallery) {
        Intent intent = new Intent(context, ActivityGallery.class);

        // type depends on path followed
        intent.putExtra("GALLERY_TYPE", Type.ASSET_GALLERY);

        // this one for the gallery data, which in this case is a whole gallery
        intent.putExtra(StringTags.GALLERY_ID, gallery.getId());

        // whether this gallery was launched from an article
        intent.putExtra("FROM_ARTICLE", false);

        // marks this as a main gallery
        intent.putExtra(StringTags.MAIN_GALLERY, true);

        return intent;
    }

    /**
     * Carries no gallery id, so onCreate requests content with an empty id.
     */
    public static Intent getLaunchIntentForNavModuleGallery(Context context, NavModule navModule) {
        Intent intent = new Intent(context, ActivityGallery.class);
        intent.putExtra("GALLERY_TYPE", Type.NAV_MODULE);
        intent.putExtra("FROM_ARTICLE", false);
        intent.putExtra(StringTags.MAIN_GALLERY, true);
        return intent;
    }

    /**
     * These are the types of views that use this activity.
     */
    public enum Type {
        ASSET_GALLERY, NAV_MODULE
    }

    /**
     * Represents some user set UI states
     */
    public enum UIState {
        VISIBLE, INVISIBLE
    }

    private AssetGallery assetGallery;

    private String publication;

    /**
     * where this object will originate from
     */
    private Type type;

    /**
     * set if this gallery was launched from an article
     */
    private boolean isArticleGallery;

    private boolean isMainGallery;

    /**
     * the initial image id
     */
    private String startingImageId;

    /**
     * the id of the gallery
     */
    private String galleryId;

    private String frontAssignment;

    private String personalizeModuleAssetPosition;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        container = findViewById(R.id.container);

        fullscreenGalleryView =
                findViewById(R.id.fullscreen_gallery_view);

        adFrame = findViewById(R.id.ad_frame);
        toolbar = findViewById(R.id.toolbar);

        presenter = new ActivityGalleryPresenter();
        presenter.setView(this);

        fullscreenGalleryView.setGalleryItemListener(presenter);
        fullscreenGalleryView.setGalleryPageChangeListener(presenter);
        fullscreenGalleryView.setZoomStateChangeListener(presenter);
        fullscreenGalleryView.setItemClickListener(presenter);
        fullscreenGalleryView.setupErrorHandlingView(presenter);

        // set this so the main gallery view is sure to overlap the action bar and zoomed in
        // pictures appear under the action bar
        hideSystemUI();

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // this view uses a black background, so make the status bar look the same
        Window window = getWindow();

        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        // Restores the caption and toolbar visibility saved in onSaveInstanceState; a missing
        // value falls back to a visible UI.
        if (savedInstanceState != null) {

            // if this value is null, default to a visible UI
            UIState value = (UIState) savedInstanceState
                    .getSerializable(StringTags.GALLERY_DISPLAY_STATE);
            if (value != null) {
                uiState = (UIState) savedInstanceState
                        .getSerializable(StringTags.GALLERY_DISPLAY_STATE);

                if (uiState == UIState.VISIBLE) {
                    showUI();
                } else {
                    hideUI();
                }
            } else {
                uiState = UIState.VISIBLE;
                showUI();
            }
        } else {
            uiState = UIState.VISIBLE;
            showUI();
        }
        type = (Type) getIntent().getSerializableExtra("GALLERY_TYPE");

        startingImageId = getIntent().getStringExtra(StringTags.GALLERY_IMAGE_ID);
        isArticleGallery = getIntent().getBooleanExtra("FROM_ARTICLE", false);
        isMainGallery = getIntent().getBooleanExtra(StringTags.MAIN_GALLERY, false);
        // Defaults to -1 when launched without a front position, as from saved articles, inline or
        // day galleries.
        frontPosition = getIntent().getIntExtra(StringTags.POSITION_INDEX, -1);
        publication = getIntent().getStringExtra("PUBLICATION");
        originatingSection = getIntent().getStringExtra(StringTags.GALLERY_ORIGINATION_SECTION);

        // Only the saved-articles launcher supplies a section, so other launches fall back to the
        // current module's tracking name.
        if (originatingSection == null) {
            originatingSection = currentModule.getAnalyticsTrackingName();
        }

        AnalyticsUtility.trackAdjustEvent(this, R.string.adjustPhotoGalleryView);

        frontAssignment = getIntent().getStringExtra("FRONT_ASSIGNMENT");
        // Stays null unless launched from a personalize module, and is passed as such to slide
        // tracking.
        if (getIntent().hasExtra("PERSONALIZE_MODULE_ASSET_POSITION")) {
            personalizeModuleAssetPosition = getIntent()
                    .getStringExtra("PERSONALIZE_MODULE_ASSET_POSITION");
        } else {
            personalizeModuleAssetPosition = null;
        }

        presenter.onDataLoading();

        galleryId = getIntent().getStringExtra(StringTags.GALLERY_ID);

        // An absent id is sent as an empty string rather than null, so the load call always
        // receives a non-null id.
        if (galleryId == null) {
            galleryId = "";
        }

        // The first request only returns the gallery shell; GalleryRetrievalListener then
        // populates its slides through GallerySlidesRetrievalListener, and only that second step
        // calls setData. Both listeners hold the activity weakly, so a late response after
        // destruction is dropped.
        request = ContentApiKt.loadContent(ApiEnvironmentManager.isProduction(this), galleryId,
                ContentRetriever.CachePolicy.PREFER_FRESH,
                new GalleryRetrievalListener(this, new GallerySlidesRetrievalListener(this)));
    }

    @Override
    protected void onPause() {
        // The gallery view is paused before super.onPause, mirroring onResume, which resumes it
        // after super.onResume.
        fullscreenGalleryView.onPause();
        super.onPause();

        // The handler exists only after prepareAds ran, so a pause before the gallery loads has
        // nothing to cancel.
        if (adRefreshHandler != null) {
            adRefreshHandler.removeCallbacks(adRefreshRunnable);
        }
        ParselyUtility.INSTANCE.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fullscreenGalleryView.onResume();
        // Resumes the refresh cycle stopped in onPause; it does nothing until prepareAds has
        // created the handler.
        postNextAdRefresh();
        // Reapplied on every resume because system UI flags can be reset while the activity is in
        // the background.
        hideSystemUI();
    }

    @Override
    protected void onDestroy() {

        // set the view to null so no accidental activity methods are called at a later time
        presenter.setView(null);

        // Cancelling the in-flight load keeps its callbacks from reaching a destroyed activity;
        // the weak references cover loads already past cancellation.
        if (request != null) {
            request.cancel();
        }

        // The gallery view is torn down before super.onDestroy, after the presenter has been
        // detached from this view.
        fullscreenGalleryView.onDestroy();

        super.onDestroy();
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    /**
     * Save the UI visibility state across activity instances.
     *
     * @param outState The bundle to export the states of the UI.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back in onCreate so the hidden or visible UI survives recreation
        // such as rotation.
        outState.putSerializable(StringTags.GALLERY_DISPLAY_STATE, uiState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The bookmark menu item is always hidden in this screen; saving goes through
        // onSaveClicked instead.
        MenuItem subscribeMenuItem = menu.findItem(R.id.menuButtonBookmark);

        if (null != subscribeMenuItem) {
            subscribeMenuItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The gallery has successfully loaded, do work.
     *
     * @param data the loaded gallery
     */
    public void setData(AssetGallery data) {
        ParselyUtility.INSTANCE.trackPageView(data);
        prepareAds();
        setToolbarTitle(data.getHeadline());

        fullscreenGalleryView
                .setArticleExclusions(getIntent().getStringArrayListExtra("EXCLUSIONS"));

        fullscreenGalleryView
                .setFrontAssignment(getIntent().getStringExtra("FRONT_ASSIGNMENT"));

        fullscreenGalleryView.setAdsEnabled(data.areAdsEnabled());
        fullscreenGalleryView.setData(data, startingImageId);
    }

    private void prepareAds() {

        String primaryTag = null;
        String cst = null;
        Classification ssts = null;
        // When ads are disabled for the gallery or the user has ad-free access, the ad frame is
        // hidden and no refresh handler is created, so postNextAdRefresh stays inert.
        if (assetGallery != null) {
            if (!assetGallery.areAdsEnabled()) {
                // don't show ads
                adFrame.setVisibility(View.GONE);
                HideAdDialogView.configureVisibility(container, true);
                return;
            } else if (SubscriptionManager.hasFeatureAccess(this, SubscriptionFeature.AdFree.getId())) {
                adFrame.setVisibility(View.GONE);
                HideAdDialogView.configureVisibility(container, true);
                return;
            } else {
                // ads have not been turned off; gather data for ad request
                if (assetGallery.getPrimaryTag() != null) {
                    primaryTag = assetGallery.getPrimaryTag().getName();
                }
                cst = assetGallery.getCst();
                ssts = assetGallery.getClassification();
            }
        }

        // Defaults to an empty string so the ad parameters never receive a null qqid for a
        // signed-out user.
        String qqid = "";
        if (SubscriptionManager.getGupUser(getApplicationContext()) != null) {
            qqid = SubscriptionManager.getGupUser(getApplicationContext()).getCommaSeparatedQqid();
        }

        // prepare DFP ad parameters
        AdParams.MutableBuilder builder = new AdParams.MutableBuilder(this)
                .setQqid(qqid)
                .setAicParams(assetGallery.getAudienceInformedContextualParams())
                .setContentId(assetGallery.getId())
                .setPageType(AdUtility.PageType.GALLERY)
                .setTopic(primaryTag)
                .setContentUrl(assetGallery.getUrl())
                .setCst(cst)
                .setSsts(ssts)
                .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(this))
                .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(this))
                .setFrontAssignment(frontAssignment)
                .setSubscriberStatus(SubscriptionManager.getLicenseDFP(this))
                .setUserGuid(SubscriptionManager.getAnonymousId(this));

        adParams = builder.build();

        // prepare ad refresh handler
        adRefreshHandler = new Handler(Looper.getMainLooper());
        // Each run loads an ad and schedules the next, so refreshing continues until onPause
        // removes the callback.
        adRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                getNewAd();
                postNextAdRefresh();
            }
        };

        // load the first ad and prepare for auto-refresh
        getNewAd();
        postNextAdRefresh();
    }

    private void postNextAdRefresh() {
        // initiate the refresh cycle
        if (adConfig != null && adRefreshHandler != null) {
            // The configured rate is in seconds; a rate of 30 gives a delay of 30000 ms. The
            // multiply uses a long literal so the product cannot overflow int.
            long refreshDelay = adConfig.getFullscreenGalleryAdRefreshRate() * 1000L;
            // Any pending refresh is removed first so onResume and the runnable itself never stack
            // two refresh cycles on the handler.
            adRefreshHandler.removeCallbacks(adRefreshRunnable);
            adRefreshHandler.postDelayed(adRefreshRunnable, refreshDelay);
        }
    }

    private void getNewAd() {
        // Exclusions and cst stay null when no gallery is stored, and the ad is requested without
        // them.
        List<String> exclusions = null;
        String cst = null;
        if (assetGallery != null) {
            exclusions = assetGallery.getExclusions();
            cst = assetGallery.getCst();
        }
        AdUtility.AdRequestListener listener = new AdUtility.AdRequestListener() {
            @Override
            public void onAdRetrieved(String adUnit) {

            }

            @Override
            public void onAdNotRetrieved(String adUnit) {
                // don't show a toast for this. It could cause a lot of distressing toasts to
                // appear on every refresh.
            }
        };
        DfpAdRetriever dfpAdRetriever = new DfpAdRetriever(this, adConfig, PERSISTANT_AD_ID, cst,
                adParams, listener, null, "persistant gallery",
                ApplicationConfiguration.getAppConfig(this).getCriteoConfig());
        dfpAdRetriever.setCategoryExclusions(exclusions);
        View v = dfpAdRetriever.getAd();
        // The previous ad view is removed so the frame holds only the latest ad after each
        // refresh.
        adFrame.removeAllViews();
        adFrame.addView(v);
    }

    @SuppressWarnings("WeakerAccess")
    private static class GalleryRetrievalListener implements
            ContentRetrievalListener<Content> {

        private WeakReference<ActivityGallery> ref;

        private GallerySlidesRetrievalListener listener;

        public GalleryRetrievalListener(ActivityGallery activity,
                GallerySlidesRetrievalListener listener) {
            ref = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void onResponse(Content content) {
            Object o = ref.get();
            // activity could have been destroyed already
            if (o == null) {
                return;
            }

            // Any content that is not an AssetGallery is ignored silently, leaving the presenter
            // in its loading state with no error shown.
            if (!(content instanceof AssetGallery)) {
                return;
            }

            AssetGallery assetGallery = (AssetGallery) content;

            ActivityGallery gallery = (ActivityGallery) o;

            // hold onto gallery data
            gallery.assetGallery = assetGallery;

            ContentApiKt.populateContent(
                    ApiEnvironmentManager.isProduction(gallery),
                    assetGallery,
                    assetGallery.getSiteCode(),
                    ContentRetriever.CachePolicy.PREFER_FRESH,
                    listener);

        }

        @Override
        public void onError(Exception exception) {

            // Errors from the first request are forwarded to the slides listener, which holds the
            // only path to presenter.onDataError.
            if (this.listener != null) {
                listener.onError(exception);
            }
        }

    }

    @SuppressWarnings("WeakerAccess")
    private static class GallerySlidesRetrievalListener implements
            ContentRetrievalListener<Content> {

        private WeakReference<ActivityGallery> ref;

        GallerySlidesRetrievalListener(ActivityGallery activity) {
            ref = new WeakReference<>(activity);

        }

        @Override
        public void onResponse(Content content) {
            Object o = ref.get();
            // activity could have been destroyed already
            if (o == null) {
                return;
            }

            // A response without populated assets is routed through onError so the presenter shows
            // the error view instead of an empty pager.
            if (!content.areAssetsPopulated()) {
                onError(new Exception("Failed to load gallery slides"));
            } else {
                ActivityGallery gallery = (ActivityGallery) o;
                // The presenter is told about the response before setData so the pager becomes
                // visible as the data is bound.
                gallery.presenter.onDataResponse();
                gallery.setData(gallery.assetGallery);
            }
        }

        @Override
        public void onError(Exception exception) {
            Object o = ref.get();

            // the case when the callback happens too late
            if (o == null) {
                return;
            }

            ActivityGallery gallery = (ActivityGallery) o;
            gallery.presenter.onDataError();
        }

    }

    @Override
    public void showUI() {

        // The caption is not shown when the current page is an ad slot, since ad pages have no
        // caption.
        if (!fullscreenGalleryView.isAdPosition(fullscreenGalleryView.getCurrentPageNumber())) {
            fullscreenGalleryView.showCaption();
        }

        toolbar.setVisibility(View.VISIBLE);
        uiState = UIState.VISIBLE;
    }

    @Override
    public void hideUI() {
        fullscreenGalleryView.hideCaption();
        toolbar.setVisibility(View.GONE);
        uiState = UIState.INVISIBLE;
    }

    @Override
    public void showProgress() {
        fullscreenGalleryView.showProgressBar();
    }

    @Override
    public void showError() {
        fullscreenGalleryView.showErrorHandlingView();

    }

    @Override
    public void showData() {
        fullscreenGalleryView.showViewPager();
    }

    @Override
    public void disablePaging() {
        fullscreenGalleryView.setPagingEnabled(false);
    }

    @Override
    public void enablePaging() {
        fullscreenGalleryView.setPagingEnabled(true);
    }

    @Override
    public void refreshData() {

        // A pending load is cancelled before restarting so two responses cannot both bind data.
        if (request != null) {
            request.cancel();
        }

        // go back into loading mode
        presenter.onDataLoading();

        request = ContentApiKt.loadContent(ApiEnvironmentManager.isProduction(this), galleryId,
                ContentRetriever.CachePolicy.PREFER_FRESH,
                new GalleryRetrievalListener(this, new GallerySlidesRetrievalListener(this)));

    }

    @Override
    public void updateCaption() {
        fullscreenGalleryView.updateCaption();
    }

    @Override
    public void updateActionBar() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean isAdPosition(int pos) {
        return fullscreenGalleryView.isAdPosition(pos);
    }

    @Override
    public int getCurrentPageNumber() {
        return fullscreenGalleryView.getCurrentPageNumber();
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public UIState getUIState() {
        return uiState;
    }

    @Override
    public void skipAd() {
        fullscreenGalleryView.skipAd();
    }

    @Override
    public void trackSwipe(String direction) {
        AnalyticsUtility.trackGallerySwipe(direction, getApplicationContext());
    }

    @Override
    public void trackSlide(int position, String id) {

        // Asset galleries use full gallery tracking with the launch context; nav module galleries
        // use front tracking with the module name.
        if (type == Type.ASSET_GALLERY) {
            AnalyticsUtility.trackGallery(assetGallery,
                    false, isArticleGallery, false,
                    originatingSection,
                    position, frontPosition,
                    id, publication, getApplicationContext(), personalizeModuleAssetPosition, false);
        } else {
            AnalyticsUtility.trackFrontGallery(assetGallery,
                    currentModule.getAnalyticsTrackingName(), position,
                    frontPosition, id, getApplicationContext());
        }
        fullscreenGalleryView.getItemProvider();
    }

    @Override
    protected Content getContent() {

        // Only asset galleries expose content for base-class actions; nav module galleries return
        // null.
        if (type == Type.ASSET_GALLERY) {
            return assetGallery;
        }

        return null;
    }

    @Override
    public void onSaveClicked(Content object) {
        String message = ApplicationConfiguration.getAppConfig().getSavedRegistrationTooltipText(getApplicationContext());
        // Signed-out users see a create-account tooltip first when tooltip text is configured; the
        // save toggles from the tooltip callback. An empty message skips the tooltip.
        if (!SubscriptionManager.isLoggedIn(getApplicationContext()) && !message.isEmpty()) {
            SimpleTooltipUtils.showCreateAccountToolTip(getApplicationContext(),
                    message, fullscreenGalleryView, () ->
                    toggleSaved(object), 4, Gravity.TOP);
        } else {
            toggleSaved(object);
        }

    }

    private void toggleSaved(Content object) {
        String articleId = object.getId();
        // An already saved item is removed; a new one is saved only when saved-articles space
        // remains, otherwise nothing changes beyond refreshing the icon.
        if (SavedContent.isFavorite(articleId)) {
            SavedContent.remove(articleId);
            SavedArticlesManager.trackActionUnsaved(this);
        } else if (SavedContent.isSavedArticlesSpaceAvailable(this)) {
            AnalyticsUtility.trackGenericEvent("Saved Article", this);
            AnalyticsUtility.gaArticleSave(this, object);
            SavedContent.put(articleId);
            SavedArticlesManager.trackActionSaved(this);
        }
        fullscreenGalleryView.updateBookmarkIcon();
    }

    @Override
    public void showTitle(boolean show) {
        if (show) {
            showToolbarTitle();
        } else {
            hideToolbartitle();
        }
    }

    @Override
    public void onShareClicked(Content object) {
        // The cast assumes share is offered only for asset galleries.
        Intent intent =
                SharingUtility.createGalleryShareIntent(getApplicationContext(),
                        (AssetGallery) object, ActivityShare.ShareFrom.ARTICLE_BOTTOM);
        startActivity(intent);
    }

    @Override
    protected boolean getSmallNormalPortraitOnly() {
        return false;
    }

}
