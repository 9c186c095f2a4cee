/*
 * Each static factory builds an intent that carries the article id and an originating section
 * label, plus extras for its entry point. onCreate loads configs, reads those extras and then
 * either attaches itself to an ArticlePresenter or shows the developing-story text. When setData
 * receives a feed it builds the pager adapter. That adapter sends page selection and taps back
 * here and receives the onResume, onPause and onDestroy calls. Several presenter callbacks are
 * left empty or return null or false.
 */
package com.alravik.android.news.features.standalone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.TransitionalItemProvider;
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
import com.alravik.android.news.features.article.ArticleAdapter;
import com.alravik.android.news.features.article.ArticlePresenter;
import com.alravik.android.news.features.article.ArticlesPagerAdapter;
import com.alravik.android.news.features.article.contributors.models.ActionTapped;
import com.alravik.android.news.features.augmented_reality.ActivityAugmentedRealityKt;
import com.alravik.android.news.features.base.ActivityShare;
import com.alravik.android.news.features.base.ToggleableViewPager;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.NavModuleContentLoader;
import com.alravik.android.news.features.base.utils.SharingUtility;
import com.alravik.android.news.features.base.view.FollowTopicButton;
import com.alravik.android.news.features.configuration.ConfigLoader;
import com.alravik.android.news.features.enlarged_photo.ActivityEnlargedPhoto;
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery;
import com.alravik.android.news.features.promo_detail.ActivityPromo;
import com.alravik.android.news.features.video.ActivityVideo;
import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist;
import com.alravik.android.utils.StringTags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * One content item opened by id, from outside the article pager: push alerts, deep links, the
 * widget, search, saved articles, related content and breaking news. A developing breaking-news
 * story has no asset yet and shows only its title and description.
 */
@AndroidEntryPoint
public class ActivityStandaloneNews extends Hilt_ActivityStandaloneNews implements ArticlePresenter.ArticleView,
        ArticleAdapter.ArticleViewListener, ArticlesPagerAdapter.PageSelectedListener,
        AdUtility.GetFlowGalleryTouchListener {

    /**
     * Public key for the section label, read only when ORIGINATING_SECTION is absent.
     */
    public static final String SECTION_NAME = "section_name";
    /**
     * These keys are private, so only the factories below write them and callers must go through
     * those methods.
     */
    private static final String ORIGINATING_SECTION = "ORIGINATING_SECTION";
    private static final String DEVELOPING_TITLE = "DEVELOPING_TITLE";
    private static final String DEVELOPING_DESCRIPTION = "DEVELOPING_DESCRIPTION";
    /**
     * The push alert text is stored under this fixed key, next to the alert id and description.
     */
    private static final String PUSH_ALERT_MESSAGE = "com.urbanairship.push.ALERT";

    /**
     * Set by the Hilt base class before this onCreate body runs, so it can be used right after
     * super.onCreate.
     */
    @Inject
    ConfigLoader configLoader;

    private ArticlePresenter presenter;
    private ToggleableViewPager viewPager;
    private ArticlesPagerAdapter pagerAdapter;
    private TransitionalItemProvider itemProvider;
    private String articleId;
    private String originatingSection;

    /**
     * Shared by most factories. Some pass a fixed label such as related, pushalert or widget;
     * others pass the caller's section or front name.
     */
    private static Intent getArticleIntent(Context context, String articleId, String originatingSection) {
        Intent intent = new Intent(context, ActivityStandaloneNews.class);
        intent.putExtra(StringTags.ARTICLE_ID, articleId);
        intent.putExtra(ORIGINATING_SECTION, originatingSection);
        return intent;
    }

    public static Intent getRelatedArticleLaunchIntent(Context context, String articleId) {
        return getArticleIntent(context, articleId, "related");
    }

    /**
     * The two front-click overloads differ only in the site code. Both use the section or front
     * name as the originating section and keep the CST label for getCst and the pager.
     */
    public static Intent getFrontClickLaunchIntent(Context context, String articleId, String siteCode, String section, String cstOriginatingSection) {
        Intent intent = getArticleIntent(context, articleId, section);
        intent.putExtra(StringTags.SITE_CODE, siteCode);
        intent.putExtra(StringTags.CST, cstOriginatingSection);
        return intent;
    }

    public static Intent getFrontClickLaunchIntent(Context context, String articleId, String frontName, String cstOriginatingSection) {
        Intent intent = getArticleIntent(context, articleId, frontName);
        intent.putExtra(StringTags.CST, cstOriginatingSection);
        return intent;
    }

    public static Intent getBreakingNewsIntent(Context context, String assetId, String sectionName) {
        Intent intent = getArticleIntent(context, assetId, sectionName);
        intent.putExtra(StringTags.IS_BREAKING_NEWS, true);
        return intent;
    }

    /**
     * Carries no ARTICLE_ID, and that absence is what sends onCreate down the developing-story
     * branch.
     */
    public static Intent getDevelopingBreakingNewsIntent(Context context, String title, String description) {
        Intent intent = new Intent(context, ActivityStandaloneNews.class);
        intent.putExtra(StringTags.IS_BREAKING_NEWS, true);
        intent.putExtra(DEVELOPING_TITLE, title);
        intent.putExtra(DEVELOPING_DESCRIPTION, description);
        return intent;
    }

    public static Intent getBrandedContentLaunchIntent(Context context, String articleId) {
        return getArticleIntent(context, articleId, "brandedcontent");
    }

    public static Intent getTopicArticleLaunchIntent(Context context, String articleId, String frontName) {
        return getArticleIntent(context, articleId, frontName);
    }

    public static Intent getPushAlertIntent(Context context, String articleId, String alertMessage, String alertId, String alertDescription) {
        Intent intent = getArticleIntent(context, articleId, "pushalert");
        intent.putExtra(PUSH_ALERT_MESSAGE, alertMessage);
        intent.putExtra(StringTags.ALERT_ID, alertId);
        intent.putExtra(StringTags.ALERT_DESCRIPTION, alertDescription);
        return intent;
    }

    public static Intent getSavedArticleLaunchIntent(Context context, String articleId, String siteCode) {
        // This label contains a space, unlike the other fixed labels.
        Intent intent = getArticleIntent(context, articleId, "saved articles");
        intent.putExtra(StringTags.SITE_CODE, siteCode);
        return intent;
    }

    public static Intent getSearchArticleLaunchIntent(Context context, String articleId, String originatingSection) {
        return getArticleIntent(context, articleId, originatingSection);
    }

    /**
     * The widget hands over the id of the story it shows.
     */
    public static Intent getWidgetLaunchIntent(Context context, Intent widgetIntent) {
        // If the widget intent has no id, the null id leads onCreate to the developing-story
        // layout with empty texts.
        Intent intent = getArticleIntent(context, widgetIntent.getStringExtra(StringTags.ARTICLE_ID), "widget");
        intent.putExtra(StringTags.FROM_WIDGET_STORY, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen can be the first one opened (push, widget, deep link), so the configs are
        // loaded here.
        configLoader.loadAllConfigs();
        setContentView(R.layout.activity_standalone_news);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The action bar can be null, in which case its setup is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // Hands the frame to the base class for snack bar messages.
        setSnackBarFrame((FrameLayout) findViewById(R.id.snack_bar_frame));
        viewPager = findViewById(R.id.article_view_pager);

        articleId = getIntent().getStringExtra(StringTags.ARTICLE_ID);
        originatingSection = getIntent().getStringExtra(ORIGINATING_SECTION);
        // When neither key is present the label stays null and is passed that way to videos,
        // galleries and the pager.
        if (originatingSection == null) {
            originatingSection = getIntent().getStringExtra(SECTION_NAME);
        }

        // Created in both branches because onPause and onDestroy call it without a null check.
        presenter = new ArticlePresenter(this, null);
        if (articleId != null) {
            // Only this branch attaches the view. On the developing branch, pagerAdapter and
            // itemProvider stay null unless setData is called.
            presenter.setView(this);
        } else {
            // A developing story has no asset yet: only its title and description are shown.
            viewPager.setVisibility(View.GONE);
            // The developing-story panel replaces the hidden pager. Its title and description come
            // straight from the intent and may be null.
            findViewById(R.id.developing_story).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.developing_story_title)).setText(getIntent().getStringExtra(DEVELOPING_TITLE));
            ((TextView) findViewById(R.id.developing_story_description)).setText(getIntent().getStringExtra(DEVELOPING_DESCRIPTION));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pagerAdapter exists only after setData, so each lifecycle call is guarded.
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
        // Audio is paused on every pause, whether or not a pager was ever built.
        presenter.pauseAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
        }
        // Detaching the view leaves the presenter without a reference to this destroyed activity.
        presenter.setView(null);
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    @Override
    protected Content getContent() {
        // Null before onCreate creates the presenter; afterwards it is whatever content the
        // presenter currently holds.
        return presenter != null ? presenter.currentContent : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the promo menu. onPrepareOptionsMenu then hides the listen and text-size items,
        // matching the empty changeTextSize and audio callbacks.
        getMenuInflater().inflate(R.menu.activity_promo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem listen = menu.findItem(R.id.button_listen);
        if (listen != null) {
            listen.setVisible(false);
        }
        MenuItem textSize = menu.findItem(R.id.button_articleTextSize);
        if (textSize != null) {
            textSize.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.button_articleShare) {
            // The presenter decides whether the tap was handled, and its answer is returned to the
            // framework.
            return presenter.onShareClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    // region ArticlePresenter.ArticleView

    @Override
    public void changeTextSize() {
    }

    @Override
    public void share() {
        // Shares whatever content the presenter currently holds, tagged as a share from the top of
        // the article.
        startActivity(SharingUtility.createShareContentIntent(getApplicationContext(), presenter.currentContent, ActivityShare.ShareFrom.ARTICLE_TOP));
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
        // Tagged standalone here; inline taps in onVideoClicked use inline and pass the parent
        // article instead.
        startActivity(ActivityVideo.getExternalIntentForContent(this, video, null, originatingSection, null, "standalone", presenter.currentContent));
    }

    @Override
    public void launchVideoPlaylist(VideoPlaylist videoPlaylist) {
        startActivity(ActivityVideoPlaylist.getExternalIntentForContent(this, videoPlaylist, originatingSection, "standalone", "", presenter.currentContent));
    }

    @Override
    public void launchAugmentedReality(String augmentedRealityUrl) {
        Intent intent = ActivityAugmentedRealityKt.getAugmentedRealityIntent(this, augmentedRealityUrl);
        // With a null intent the tap does nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onStartPaywallSubscribe(String name, boolean sticky, boolean isPremium, boolean withDelay, String transitionPromptContext) {
        // withDelay is dropped; the other arguments pass through to the base class.
        startPaywallSubscribe(name, sticky, isPremium, transitionPromptContext);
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
    }

    @Override
    public void fetchTaboolaContent() {
    }

    @Override
    public void showError(Exception e) {
        showErrorDialogWithException(e);
    }

    @Override
    public void setData(ContentFeed data) {
        // Built over the feed's contents; getItemProvider returns null until this runs.
        itemProvider = new TransitionalItemProvider(data.getContents(), 0, 0, 0, false);
        // This activity is the pager's only page listener.
        List<ArticlesPagerAdapter.PageSelectedListener> listeners = new ArrayList<>();
        listeners.add(this);
        // The CST label is read again from the intent and may be null. The text size comes from
        // the base class, and the presenter and this activity each fill several listener slots.
        pagerAdapter = new ArticlesPagerAdapter(this, itemProvider, data.getSectionCst(), data.getSsts(),
                getIntent().getStringExtra(StringTags.CST), null, getArticleTextSize(), listeners, presenter,
                originatingSection, this, presenter, this, new FollowTopicButton.PreConditionClickListener(this));
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public List<String> getAssetIds() {
        // Exactly one id, the one from the intent.
        return Collections.singletonList(articleId);
    }

    @Override
    public String getCst() {
        // Only the front-click factories set this extra, so every other entry point gets null.
        return getIntent().getStringExtra(StringTags.CST);
    }

    @Override
    public NavModuleContentLoader getContentLoader() {
        // No section loader is offered for a single item.
        return null;
    }

    @Override
    public Map<SectionType, Integer> getSubsectionPositions() {
        // Also null, since there are no subsections to position.
        return null;
    }

    @Override
    public void setHeadsetVisible(boolean headsetVisible) {
    }

    @Override
    public void showHeadphoneTooltip(boolean isRegisteredUser) {
    }

    @Override
    public void updateHearThisStoryPlayer(Content content) {
    }

    @Override
    public boolean isPopularSection() {
        // This screen is never treated as a popular-section page.
        return false;
    }

    @Override
    public void showHearStoryRegistrationBlocker() {
    }

    // endregion

    @Override
    public void onPageSelected(Content content, int newPosition, boolean hasTrackedPreview) {
        // A null page is ignored. Otherwise the presenter takes the new content and the menu is
        // rebuilt through onPrepareOptionsMenu.
        if (content != null) {
            presenter.onPageSelected(content);
            invalidateOptionsMenu();
        }
    }

    // region ArticleAdapter.ArticleViewListener

    @Override
    public void onImageClicked(View v, Image image) {
        startActivity(ActivityEnlargedPhoto.getExternalIntent(this, image, null));
    }

    @Override
    public void onSpikeClicked(View v, Oembed oembed, String transitionName) {
        // Spike embeds take the same path as any other oembed.
        onOembedClicked(v, oembed, transitionName);
    }

    @Override
    public void onVideoClicked(View v, Video video, Article parentArticle) {
        startActivity(ActivityVideo.getExternalIntentForContent(this, video, null, originatingSection, null, "inline", parentArticle));
    }

    @Override
    public void onOembedClicked(View v, Oembed oembed, String transitionName) {
        // String.valueOf turns the embed's URL into text for the promo screen, which opens with
        // this screen's section.
        startActivity(ActivityPromo.getOembedIntent(this, String.valueOf(oembed.getUrl()), originatingSection));
    }

    @Override
    public void onGalleryClicked(View v, AssetGallery gallery, String transitionName, boolean adsEnabled, Content article) {
        // Opens with this screen's section as the origin; adsEnabled and the article are not used.
        launchGallery(gallery, originatingSection);
    }

    @Override
    public void onVideoPlaylistClicked(View v, VideoPlaylist videoPlaylist, List<String> videoOrder) {
        // videoOrder is not passed on.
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
        // Bottom-of-article shares send the tapped article rather than the presenter's current
        // content.
        startActivity(SharingUtility.createShareArticleIntent(getApplicationContext(), article, ActivityShare.ShareFrom.ARTICLE_BOTTOM));
    }

    @Override
    public void onExternalLinkClicked(String href, ActionTapped action) {
        // Any href is handed to whichever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
    }

    @Override
    public void onEmailClicked(String email) {
        // A bare address gets the mailto: scheme added; one that already starts with it is used
        // unchanged.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(email.startsWith("mailto:") ? email : "mailto:" + email)));
    }

    /**
     * A single item has no transitional ads to skip.
     */
    @Override
    public void onAdCollapse() {
    }

    // endregion

    @Override
    public void onGalleryTouchDown() {
        // Paired with onGalleryTouchUp: paging is off while a gallery is held, and it stays off if
        // no touch-up follows.
        viewPager.setEnabled(false);
    }

    @Override
    public void onGalleryTouchUp() {
        // Restores paging once the gallery touch ends.
        viewPager.setEnabled(true);
    }
}
