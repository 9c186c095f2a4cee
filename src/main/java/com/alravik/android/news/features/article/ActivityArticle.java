/*
 * Shows a swipeable pager of news content, opening at the tapped item, and routes taps inside
 * pages to other screens. The launch-intent builders pack the item id, section, module and
 * optional id lists into extras, and onCreate reads them back into fields before it creates the
 * presenter. The presenter loads the feed and calls setData, which interleaves transitional ads
 * with the content and jumps to the requested item. Each page change then flows through
 * onPageSelected to the presenter, the paywall meter and analytics. share, getContent and
 * fetchTaboolaContent all read presenter.currentContent, which stays null until the presenter sets
 * it.
 */
package com.alravik.android.news.features.article;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.TransitionalItemProvider;
import com.alravik.android.audioplayer.AudioPlayerUtil;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentFeed;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Oembed;
import com.alravik.android.content.news.articles.entities.SectionType;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.content.news.articles.entities.VrVideo;
import com.alravik.android.news.R;
import com.alravik.android.news.features.article.contributors.models.ActionTapped;
import com.alravik.android.news.features.augmented_reality.ActivityAugmentedRealityKt;
import com.alravik.android.news.features.base.ActivityShare;
import com.alravik.android.news.features.base.Themes;
import com.alravik.android.news.features.base.ToggleableViewPager;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.tool_tip.SimpleTooltip;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.NavModuleContentLoader;
import com.alravik.android.news.features.base.utils.SectionUtils;
import com.alravik.android.news.features.base.utils.SharingUtility;
import com.alravik.android.news.features.base.utils.TaboolaUtils;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.AudioPlayerView;
import com.alravik.android.news.features.base.view.FollowTopicButton;
import com.alravik.android.news.features.enlarged_photo.ActivityEnlargedPhoto;
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.popular.GetPopularArticlesUsecase;
import com.alravik.android.news.features.promo_detail.ActivityPromo;
import com.alravik.android.news.features.subscriptions.subscriberLoginAlert.SubscriberLoginAlerter;
import com.alravik.android.news.features.video.ActivityVideo;
import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.ParselyUtility;
import com.alravik.android.utils.StringTags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlinx.coroutines.Dispatchers;

/**
 * Pages through the articles of a front (or through a given list of asset ids) starting at the
 * tapped one. ArticlePresenter loads the feed; the pages, with transitional ads between them, come
 * from ArticlesPagerAdapter.
 */
@AndroidEntryPoint
public class ActivityArticle extends Hilt_ActivityArticle implements ArticlePresenter.ArticleView,
        ArticleAdapter.ArticleViewListener, ArticlesPagerAdapter.PageSelectedListener,
        AdUtility.GetFlowGalleryTouchListener {

    /**
     * Intent extra keys, written only by the launch-intent builders below and read back in
     * onCreate; each key's value is its own name.
     */
    private static final String SUBSECTION_POSITIONS = "SUBSECTION_POSITIONS";
    private static final String SECTION_TYPE = "SECTION_TYPE";
    private static final String CST_ORIGINATING_SECTION = "CST_ORIGINATING_SECTION";
    private static final String EXCLUDE_IDS = "EXCLUDE_IDS";
    private static final String LOCAL_PROPERTY_APP_ID = "LOCAL_PROPERTY_APP_ID";
    private static final String ASSET_IDS = "ASSET_IDS";
    /** Paywall prompts that ask for a delay open after the page settles. */
    private static final long PAYWALL_DELAY_MS = 500L;

    /**
     * Injected during super.onCreate, so it is ready when onCreate passes it to the presenter's
     * constructor at the end of that method.
     */
    @Inject
    GetPopularArticlesUsecase getPopularArticlesUsecase;

    /**
     * The Taboola unit of the page shown; PhoneArticleAdapter moves it into that page's row.
     */
    FrameLayout classicUnit;

    /**
     * Created in onCreate; onPause and onDestroy call it without a null check and rely on that.
     */
    private ArticlePresenter presenter;
    private ToggleableViewPager viewPager;
    /**
     * Null until setData runs, which is why onResume, onPause, onDestroy and changeTextSize check
     * it before forwarding.
     */
    private ArticlesPagerAdapter pagerAdapter;
    /**
     * Null until setData runs, so getItemProvider returns null before the feed has loaded.
     */
    private TransitionalItemProvider itemProvider;
    private NavModuleContentLoader contentLoader;
    private AudioPlayerView audioPlayerView;
    /**
     * Cached in onPrepareOptionsMenu and null before the menu is first prepared, so
     * setHeadsetVisible and showHeadphoneTooltip skip their work until then.
     */
    private MenuItem buttonListen;

    private String articleId;
    /**
     * Set only by getAssetListLaunchIntent; for the other launch intents the extra is absent and
     * this stays null.
     */
    private List<String> assetIds;
    private String cst;
    private String localPropertyAppId;
    /**
     * Null when the caller passed no positions, because getLaunchIntent then leaves the extra out.
     */
    private Map<SectionType, Integer> subsectionPositions;
    /**
     * Pager index of the opening page, or -1 once the first swipe has been reported; setData sets
     * it and onPageSelected clears it, so onFirstSwipe fires at most once per load.
     */
    private int firstPosition = -1;

    /**
     * Asks for the subscriber login alert only when SubscriptionManager reports an in-app-only
     * subscriber; onCreate checks this once.
     */
    private final SubscriberLoginAlerter subscriberLoginAlerter = new SubscriberLoginAlerter() {
        @Override public boolean shouldAlertUser() {
            return SubscriptionManager.isInAppSubscriberOnly(ActivityArticle.this);
        }
    };

    /**
     * Adds the originating section and exclude ids on top of the base intent. The ids are copied
     * into an ArrayList because putStringArrayListExtra takes only that type; a null collection
     * leaves the extra out.
     */
    public static Intent getLaunchIntent(Context context, String id, String section, String module,
                                         Map<?, Integer> subsectionPositions, SectionType sectionType,
                                         String cstOriginatingSection, Collection<String> excludeIds,
                                         String localPropertyAppId) {
        Intent intent = getLaunchIntent(context, id, section, module, subsectionPositions, sectionType, localPropertyAppId);
        intent.putExtra(CST_ORIGINATING_SECTION, cstOriginatingSection);
        if (excludeIds != null) {
            intent.putStringArrayListExtra(EXCLUDE_IDS, new ArrayList<>(excludeIds));
        }
        return intent;
    }

    /**
     * Same as the full overload but with no local property app id, so onCreate reads null for it.
     */
    public static Intent getLaunchIntent(Context context, String id, String section, String module,
                                         Map<?, Integer> subsectionPositions, SectionType sectionType,
                                         String cstOriginatingSection, Collection<String> excludeIds) {
        return getLaunchIntent(context, id, section, module, subsectionPositions, sectionType,
                cstOriginatingSection, excludeIds, null);
    }

    /**
     * Base builder. The positions map is copied into a HashMap so it can travel as a Serializable
     * extra; a null map is skipped.
     */
    public static Intent getLaunchIntent(Context context, String id, String section, String module,
                                         Map<?, Integer> subsectionPositions, SectionType sectionType,
                                         String localPropertyAppId) {
        Intent intent = new Intent(context, ActivityArticle.class);
        intent.putExtra(StringTags.ARTICLE_ID, id);
        intent.putExtra(StringTags.SECTION, section);
        intent.putExtra(StringTags.MODULE, module);
        if (subsectionPositions != null) {
            intent.putExtra(SUBSECTION_POSITIONS, new HashMap<>(subsectionPositions));
        }
        intent.putExtra(SECTION_TYPE, sectionType);
        intent.putExtra(LOCAL_PROPERTY_APP_ID, localPropertyAppId);
        return intent;
    }

    /**
     * Pages through the given assets (any content type), starting at id.
     */
    public static Intent getAssetListLaunchIntent(Context context, String id, List<String> ids, String cstOriginatingSection) {
        // Builds a fresh intent with no section, module or positions extras; the pager is driven
        // only by the id list.
        Intent intent = new Intent(context, ActivityArticle.class);
        intent.putExtra(StringTags.ARTICLE_ID, id);
        // A null list falls back to a one-item list holding id, so the pager always gets at least
        // the opening item: ids null and id "a" gives ["a"].
        intent.putStringArrayListExtra(ASSET_IDS, ids != null ? new ArrayList<>(ids) : new ArrayList<>(Collections.singletonList(id)));
        intent.putExtra(CST_ORIGINATING_SECTION, cstOriginatingSection);
        return intent;
    }

    /**
     * Covers the unchecked cast of the positions extra back to a typed map.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        // Up arrow without icon or title; getActivityNavType makes the arrow act as back.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // currentSection is inherited state; the status bar takes that section's colour.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, Utils.getStatusBarColorForSection(this, currentSection)));
        setSnackBarFrame((FrameLayout) findViewById(R.id.snack_bar_frame));

        viewPager = findViewById(R.id.article_view_pager);
        audioPlayerView = findViewById(R.id.audio_player);
        // Registers the view with the shared player so it reflects playback; onDestroy later calls
        // audioPlayerView.onDestroy.
        AudioPlayerUtil.INSTANCE.addListener(audioPlayerView);

        Intent intent = getIntent();
        articleId = intent.getStringExtra(StringTags.ARTICLE_ID);
        // Null unless the activity was started with getAssetListLaunchIntent.
        assetIds = intent.getStringArrayListExtra(ASSET_IDS);
        cst = intent.getStringExtra(CST_ORIGINATING_SECTION);
        localPropertyAppId = intent.getStringExtra(LOCAL_PROPERTY_APP_ID);
        // The extra holds the HashMap made in getLaunchIntent, so the cast matches what was
        // written; a missing extra gives null.
        subsectionPositions = (Map<SectionType, Integer>) intent.getSerializableExtra(SUBSECTION_POSITIONS);

        // The alert runs through an activity-scoped ViewModel on the IO dispatcher, and only for
        // in-app-only subscribers.
        if (subscriberLoginAlerter.shouldAlertUser()) {
            new ViewModelProvider(this).get(ActivityArticleViewModel.class)
                    .showAlert(subscriberLoginAlerter, this, Dispatchers.getIO());
        }

        // Created after every field above is filled, so getAssetIds, getCst,
        // getSubsectionPositions and getContentLoader return the intent's values whenever the
        // presenter asks.
        presenter = new ArticlePresenter(this, getPopularArticlesUsecase);
        presenter.setView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pages follow the activity lifecycle only once the adapter exists.
        if (pagerAdapter != null) {
            pagerAdapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pagerAdapter != null) {
            pagerAdapter.onPause();
        }
        // Playback of the story audio is paused on every pause, whether or not pages exist.
        presenter.pauseAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
        }
        if (audioPlayerView != null) {
            audioPlayerView.onDestroy();
        }
        // Clears the view reference handed to the presenter in onCreate.
        presenter.setView(null);
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    @Override
    protected Content getContent() {
        // The content of the page shown, or null before the presenter exists or before a page is
        // selected.
        return presenter != null ? presenter.currentContent : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the promo screen's menu; actionViewOnClick wires the listen item's action view.
        getMenuInflater().inflate(R.menu.activity_promo, menu);
        actionViewOnClick(menu.findItem(R.id.button_listen));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-read on every preparation; invalidateOptionsMenu in onPageSelected triggers this, so
        // the headset button is recomputed for each page.
        buttonListen = menu.findItem(R.id.button_listen);
        presenter.setupHeadsetVisibility();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Each branch returns the presenter's result as the consumed flag; other items fall
        // through to the base class.
        if (itemId == R.id.button_articleShare) {
            return presenter.onShareClicked();
        } else if (itemId == R.id.button_articleTextSize) {
            return presenter.onChangeTextSizeClicked();
        } else if (itemId == R.id.button_listen) {
            return presenter.onHearStoryClicked(audioPlayerView);
        }
        return super.onOptionsItemSelected(item);
    }

    // region ArticlePresenter.ArticleView

    /**
     * Steps to the next text size, after the largest back to the smallest.
     */
    @Override
    public void changeTextSize() {
        Themes[] themes = Themes.values();
        // Wraps around: with n themes, ordinal n-1 gives (n-1+1) % n = 0, the first theme.
        Themes next = themes[(getThemeEnum().ordinal() + 1) % themes.length];
        // Persisted first, then the new size is handed to the adapter from getArticleTextSize.
        PreferencesManager.setThemeString(getApplicationContext(), next.name());
        if (pagerAdapter != null) {
            pagerAdapter.setTextSize(getArticleTextSize());
            // Rebinds the existing pages so their text picks up the new size.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void share() {
        // Null before any page is selected, in which case nothing is shared.
        Content content = presenter.currentContent;
        if (content != null) {
            startActivity(SharingUtility.createShareContentIntent(getApplicationContext(), content, ActivityShare.ShareFrom.ARTICLE_TOP));
        }
    }

    @Override
    public TransitionalItemProvider getItemProvider() {
        return itemProvider;
    }

    @Override
    public void launchGallery(AssetGallery galleryData, String origin) {
        startActivity(ActivityVerticalGallery.createInlineGalleryIntent(this, galleryData, origin));
    }

    @Override
    public void launchVideo(Video video) {
        startActivity(ActivityVideo.getExternalIntentForContent(this, video, cst, currentSection.getName(), null, "standalone", presenter.currentContent));
    }

    @Override
    public void launchVideoPlaylist(VideoPlaylist videoPlaylist) {
        startActivity(ActivityVideoPlaylist.getExternalIntentForContent(this, videoPlaylist, currentSection.getName(), "standalone", "", presenter.currentContent));
    }

    @Override
    public void launchAugmentedReality(String augmentedRealityUrl) {
        // A null intent is skipped, so no screen opens.
        Intent intent = ActivityAugmentedRealityKt.getAugmentedRealityIntent(this, augmentedRealityUrl);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onStartPaywallSubscribe(String name, boolean sticky, boolean isPremium, boolean withDelay, String transitionPromptContext) {
        Runnable start = () -> startPaywallSubscribe(name, sticky, isPremium, transitionPromptContext);
        // The delayed start is posted on the pager's view, so it runs on the main thread
        // PAYWALL_DELAY_MS later.
        if (withDelay) {
            viewPager.postDelayed(start, PAYWALL_DELAY_MS);
        } else {
            start.run();
        }
    }

    @Override
    public void onStartPaywallSignIn(String name) {
        startPaywallSignIn(name);
    }

    @Override
    public void onStartPaywallCreateAccount(String name, String transitionPromptContext) {
        startPaywallCreateAccount(name, transitionPromptContext);
    }

    @Override
    public void onPaywallClose(String name) {
        // Only the dismissed flag is stored; name is not used.
        PreferencesManager.setStickyPaywallMessageDismissed(this, true);
    }

    /**
     * Builds the Taboola unit for the page just selected.
     */
    @Override
    public void fetchTaboolaContent() {
        Content content = presenter.currentContent;
        if (content != null) {
            // Replaces classicUnit on each call, for the page just selected, with a fixed
            // placement of two thumbnails.
            classicUnit = TaboolaUtils.setupPlacement(this, content.getUrl(), "article",
                    "Below Article Thumbnails", "thumbnails-a", 2, content.getClassification().getSection());
        }
    }

    @Override
    public void showError(Exception e) {
        showErrorDialogWithException(e);
    }

    /**
     * Builds the pages from the loaded feed and opens the page of the requested article.
     */
    @Override
    public void setData(ContentFeed data) {
        List<Content> contents = data.getContents();
        // Stays 0 when articleId is not in the feed, so the pager opens on the first item.
        int original = 0;
        for (int i = 0; i < contents.size(); i++) {
            // Linear search by id: for ids [x, y, z] and articleId y the loop stops with original
            // = 1.
            if (contents.get(i).getId().equals(articleId)) {
                original = i;
                break;
            }
        }
        // Interleaves ads among the contents: the first after the configured article count, then
        // at the configured frequency. The last argument turns ads off when the reader is ad-free.
        itemProvider = new TransitionalItemProvider(contents, original,
                adConfig.getArticleTransitionalFirstAdAfterArticleNumber(),
                adConfig.getArticleTransitionalAdFrequency(), !adFree);

        // The activity is the only page-selected listener passed to the adapter.
        List<ArticlesPagerAdapter.PageSelectedListener> listeners = new ArrayList<>();
        listeners.add(this);
        pagerAdapter = new ArticlesPagerAdapter(this, itemProvider, data.getSectionCst(), data.getSsts(), cst,
                currentModule != null ? currentModule.getUrl() : null, getArticleTextSize(), listeners, presenter,
                currentSection != null ? currentSection.getName() : null, this, presenter, this,
                new FollowTopicButton.PreConditionClickListener(this));
        viewPager.setAdapter(pagerAdapter);
        // Content index converted to a pager index, since ad pages inserted earlier shift
        // positions.
        firstPosition = itemProvider.getPositionByContentNumber(original);
        // Jumps without animation. firstPosition lets onPageSelected tell this programmatic jump
        // from the first real swipe.
        viewPager.setCurrentItem(firstPosition, false);
    }

    @Override
    public List<String> getAssetIds() {
        return assetIds;
    }

    @Override
    public String getCst() {
        return cst;
    }

    @Override
    public NavModuleContentLoader getContentLoader() {
        // Built lazily once and then reused, from currentModule as it is at the first call.
        if (contentLoader == null) {
            contentLoader = new NavModuleContentLoader.Builder(this, currentModule, localPropertyAppId).build();
        }
        return contentLoader;
    }

    @Override
    public Map<SectionType, Integer> getSubsectionPositions() {
        return subsectionPositions;
    }

    @Override
    public void setHeadsetVisible(boolean headsetVisible) {
        if (buttonListen != null) {
            buttonListen.setVisible(headsetVisible);
        }
    }

    @Override
    public void showHeadphoneTooltip(boolean isRegisteredUser) {
        // Needs both the menu item and its action view, since the tooltip is anchored to the
        // action view.
        if (buttonListen != null && buttonListen.getActionView() != null) {
            @StringRes int textRes = isRegisteredUser ? R.string.registered_hear_story_tooltip : R.string.unregistered_hear_story_tooltip;
            new SimpleTooltip.Builder(this)
                    .anchorView(buttonListen.getActionView())
                    .text(textRes)
                    .gravity(Gravity.BOTTOM)
                    .build()
                    .show();
        }
    }

    @Override
    public void updateHearThisStoryPlayer(Content content) {
        // Binds the content before updating layout and play state, then shows the player.
        audioPlayerView.setData(content);
        audioPlayerView.updateCollapsedLayoutVisibility();
        audioPlayerView.updatePlayPause();
        audioPlayerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPopularSection() {
        // Recognised only by the module's name matching the popular name; a null module gives
        // false.
        return currentModule != null && SectionUtils.MAGICAL_POPULAR_NAME.equals(currentModule.getName());
    }

    @Override
    public void showHearStoryRegistrationBlocker() {
        // Asks for registration through the create-account paywall with fixed name and context
        // strings.
        startPaywallCreateAccount("hearthisstory", "hear-this-story");
    }

    // endregion

    // region ArticlesPagerAdapter.PageSelectedListener

    @Override
    public void onPageSelected(Content content, int newPosition, boolean hasTrackedPreview) {
        // Returns before the presenter, meter and analytics are touched when no content is given.
        if (content == null) {
            return;
        }
        // Example: the feed opens at pager index 3; a swipe to 4 fires onFirstSwipe and sets
        // firstPosition to -1, so later swipes skip this. Reselecting 3 leaves it pending.
        if (firstPosition != -1 && newPosition != firstPosition) {
            presenter.onFirstSwipe();
            firstPosition = -1;
        }
        // The presenter updates its current content here, which share, getContent and
        // fetchTaboolaContent read.
        presenter.onPageSelected(content);
        // A metered story that the meter lets through uses up one of the free views.
        if (Utils.isPaywallDisabledByMeter(this, content)) {
            PreferencesManager.registerMeteredContentView(this, content);
        }
        // Articles are tracked with their pager position; any other content type is tracked as
        // landing-page content.
        if (content instanceof Article) {
            AnalyticsUtility.trackArticle((Article) content, "", content.getSectionPublicationName(), cst, newPosition, this);
        } else {
            AnalyticsUtility.trackLandingPageContent(content, cst, this);
        }
        ParselyUtility.INSTANCE.trackPageView(content);
        // Makes the menu re-prepare so the headset button matches the new page.
        invalidateOptionsMenu();
    }

    // endregion

    // region ArticleAdapter.ArticleViewListener

    @Override
    public void onImageClicked(View v, Image image) {
        startActivity(ActivityEnlargedPhoto.getExternalIntent(this, image, null));
    }

    @Override
    public void onSpikeClicked(View v, Oembed oembed, String transitionName) {
        // Spikes open the same way as oembeds.
        onOembedClicked(v, oembed, transitionName);
    }

    @Override
    public void onVideoClicked(View v, Video video, Article parentArticle) {
        startActivity(ActivityVideo.getExternalIntentForContent(this, video, cst, currentSection.getName(), null, "inline", parentArticle));
    }

    @Override
    public void onOembedClicked(View v, Oembed oembed, String transitionName) {
        // String.valueOf turns a null URL into the text "null" instead of throwing.
        startActivity(ActivityPromo.getOembedIntent(this, String.valueOf(oembed.getUrl()), currentSection.getName()));
    }

    @Override
    public void onGalleryClicked(View v, AssetGallery gallery, String transitionName, boolean adsEnabled, Content article) {
        // The originating section is passed as the gallery origin; transitionName, adsEnabled and
        // article are not used.
        launchGallery(gallery, cst);
    }

    @Override
    public void onVideoPlaylistClicked(View v, VideoPlaylist videoPlaylist, List<String> videoOrder) {
        // videoOrder is not used; the playlist opens in its own order.
        launchVideoPlaylist(videoPlaylist);
    }

    /**
     * 360 video is not played in the app.
     */
    @Override
    public void onVrVideoClicked(View v, VrVideo vrVideo) {
    }

    /**
     * Branded native ads open their own landing page; nothing is added here.
     */
    @Override
    public void onNativeAdClicked(boolean adFree, String adUnit, String listPos) {
    }

    @Override
    public void onShareClicked(View v, Article article) {
        startActivity(SharingUtility.createShareArticleIntent(getApplicationContext(), article, ActivityShare.ShareFrom.ARTICLE_BOTTOM));
    }

    @Override
    public void onExternalLinkClicked(String href, ActionTapped action) {
        // Hands the link to any app that can view it; action is not used.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
    }

    @Override
    public void onEmailClicked(String email) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(email.startsWith("mailto:") ? email : "mailto:" + email)));
    }

    /**
     * A collapsed transitional ad is skipped in the direction the user was swiping.
     */
    @Override
    public void onAdCollapse() {
        // The adapter's next position can fall outside the pages, for example -1 or the page
        // count, and the bounds check then leaves the pager where it is.
        int next = pagerAdapter.getNextPos();
        if (next >= 0 && next < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(next);
        }
    }

    // endregion

    // region AdUtility.GetFlowGalleryTouchListener

    @Override
    public void onGalleryTouchDown() {
        // Paging is turned off while a finger is on a flow gallery, so its horizontal drags reach
        // the gallery and not the pager.
        viewPager.setEnabled(false);
    }

    @Override
    public void onGalleryTouchUp() {
        // Paging is turned back on when the gallery touch ends.
        viewPager.setEnabled(true);
    }

    // endregion
}
