/*
 * Shows one promo or web page in a PromoViewContainer, loaded either from content looked up by the
 * PROMO_ID extra or from a URL in the launching Intent. The static factory methods fill the Intent
 * extras that onCreate reads back to pick the section color, the title, the data source and the
 * paywall handling. Content with a promo object also gets paywall metering, an optional hear-story
 * audio button and touch handling; URL-only pages skip all of these. LiveData observers refresh
 * the paywall overlay when access changes. The asynchronous audio lookup and onPrepareOptionsMenu
 * both call setupHeadsetVisibility, so the listen button is correct whichever of them runs last.
 */
package com.alravik.android.news.features.promo_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alravik.android.audioplayer.AudioPlayerUtil;
import com.alravik.android.audioplayer.models.ContentAudio;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.ActivityShare;
import com.alravik.android.news.features.base.AdFreeContentActivity;
import com.alravik.android.news.features.base.PromoViewContainer;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.front.FrontUtils;
import com.alravik.android.news.features.base.tool_tip.SimpleTooltip;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.SharingUtility;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.utils.WinbackUtils;
import com.alravik.android.news.features.base.view.AudioPlayerView;
import com.alravik.android.news.features.base.view.PaywallBlockerModal;
import com.alravik.android.news.features.base.view.PaywallMeterDialogView;
import com.alravik.android.news.features.base.view.PaywallMeterMessageView;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.RemoteConfig;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection;
import com.alravik.android.news.features.subscriptions.subscriberLoginAlert.SubscriberLoginAlertBackPressCallback;
import com.alravik.android.news.features.subscriptions.subscriberLoginAlert.SubscriberLoginAlertViewModel;
import com.alravik.android.news.features.subscriptions.subscriberLoginAlert.SubscriberLoginAlerter;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.ParselyUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import kotlinx.coroutines.Dispatchers;

/**
 * Also acts as the interaction handler for paywall views, so their subscribe, sign-in,
 * create-account and close actions come back to the methods near the end of this class.
 */
public class ActivityPromo extends AdFreeContentActivity implements PaywallView.CloseableInteractionHandler {

    /**
     * Intent extra keys shared by the factory methods and onCreate; the public ones can also be
     * set by other callers.
     */
    public static final String ARTICLE_URL = "article_url";
    private static final String PROMO_ID = "promo_id";
    private static final String IS_AD = "is_ad";
    private static final String FROM_PUSH_ALERT = "from_push_alert";
    public static final String HIDE_SHARE = "hide_share";
    public static final String SECTION_NAME = "section_name";
    private static final String AR_EXPERIENCE_TAG = "experienceID=";

    /**
     * URL of what is displayed; when a promo was found it is the promo's own URL, otherwise the
     * ARTICLE_URL extra. Used for bookmark visibility, sharing and page-view tracking.
     */
    private String promoUrl;
    /**
     * Stays null when no PROMO_ID extra was given or the lookup returned nothing, which switches
     * onCreate to the URL-only path.
     */
    private Content promo;
    private PromoViewContainer promoViewContainer;

    /* Coupon Paywall */
    private PaywallBlockerModal paywallBlockerModal;

    /**
     * The message view and its sticky spacer are always handed to showPaywallMeterMessageSnackbar
     * together.
     */
    private PaywallMeterMessageView paywallMeterMessageView;
    private PaywallMeterMessageView paywallMeterStickySpacer;

    private AudioPlayerView audioPlayerView;
    private MenuItem buttonListen;

    /**
     * Assigned only from the getAudio callback, and only when the audio's content id matches the
     * promo's id.
     */
    private ContentAudio contentAudio = null;
    private boolean shouldPauseAudio = false;
    /**
     * Read from the HIDE_SHARE extra and forced to true when a quicklink target is loaded;
     * onPrepareOptionsMenu removes the share item when it is set.
     */
    private boolean hideShare = false;

    /**
     * The up arrow behaves like back instead of navigating to a parent screen.
     */
    protected @Override
    ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    /**
     * The section extra is added only when non-null; without it onCreate colors the status bar
     * from currentSection.
     */
    public static Intent getBrandedContentLaunchIntent(Context context, String url, String sectionName) {
        Intent intent = new Intent(context, ActivityPromo.class);
        intent.putExtra(ARTICLE_URL, url);
        if (sectionName != null) {
            intent.putExtra(SECTION_NAME, sectionName);
        }
        return intent;
    }

    /**
     * Same as the four-argument version, with isAd false.
     */
    public static Intent getPromoArticleIntent(Context packageContext, Article promo, String sectionName) {
        return getPromoArticleIntent(packageContext, promo, sectionName, false);
    }

    /**
     * Only the id travels in the Intent; onCreate looks the content up again by that id.
     */
    public static Intent getPromoArticleIntent(Context packageContext, Article promo, String sectionName, boolean isAd) {
        Intent intent = new Intent(packageContext, ActivityPromo.class);
        intent.putExtra(PROMO_ID, promo.getId());
        intent.putExtra(SECTION_NAME, sectionName);
        intent.putExtra(IS_AD, isAd);
        return intent;
    }

    public static Intent getPromoArticleIntent(Context packageContext, String promoId, String sectionName, boolean isAd) {
        Intent intent = new Intent(packageContext, ActivityPromo.class);
        intent.putExtra(PROMO_ID, promoId);
        intent.putExtra(SECTION_NAME, sectionName);
        intent.putExtra(IS_AD, isAd);
        return intent;
    }

    /**
     * Passes the promo's URL rather than its id, so the page opens URL-only, without paywall
     * metering or audio.
     */
    public static Intent getPromoURLIntent(Context packageContext, Article promo, String sectionName, boolean isAd) {
        Intent intent = new Intent(packageContext, ActivityPromo.class);
        intent.putExtra(ARTICLE_URL, promo.getUrl());
        intent.putExtra(SECTION_NAME, sectionName);
        intent.putExtra(IS_AD, isAd);
        return intent;
    }

    public static Intent getOembedIntent(Context packageContext, String uri, String section) {
        Intent intent = new Intent(packageContext, ActivityPromo.class);
        intent.putExtra(ARTICLE_URL, uri);
        intent.putExtra(SECTION_NAME, section);
        return intent;
    }

    /**
     * Adds the section only when the Intent explicitly targets this activity; any other Intent is
     * returned untouched. The Intent itself must not be null.
     */
    public static Intent updateOembedIntent(Intent intent, String section) {
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ActivityPromo.class.getName())) {
            intent.putExtra(SECTION_NAME, section);
        }
        return intent;
    }

    public static Intent getBreakingNewsAssociatedUrlIntent(Context packageContext, String url, String sectionName) {
        Intent intent = new Intent(packageContext, ActivityPromo.class);
        intent.putExtra(ARTICLE_URL, url);
        intent.putExtra(SECTION_NAME, sectionName);
        return intent;
    }

    /**
     * The section is the parent module's name when a parent exists, otherwise the module's own
     * name.
     */
    public static Intent getNavModuleIntent(Context packageContext, NavModule navModule) {
        Intent intent = new Intent(packageContext, ActivityPromo.class);
        intent.putExtra(ARTICLE_URL, navModule.getUrl());
        intent.putExtra(SECTION_NAME, (null == navModule.getParent() ? navModule.getName() : navModule.getParent().getName()));
        return intent;
    }

    /**
     * The "coupons" section makes onCreate show the paywall blocker modal to users without access.
     */
    public static Intent getCouponsIntent(Context packageContext, String url) {
        Intent intent = new Intent(packageContext, ActivityPromo.class);
        intent.putExtra(ARTICLE_URL, url);
        intent.putExtra(SECTION_NAME, "coupons");
        return intent;
    }

    /**
     * Extra holding a URL-encoded address; onCreate decodes it and loads it in place of any
     * earlier data.
     */
    public static final String QUICKLINK_TARGET = "quicklinks_target";

    /**
     * Consulted by the back-press callback; only in-app-only subscribers are alerted.
     */
    private final SubscriberLoginAlerter subscriberLoginAlerter = new SubscriberLoginAlerter() {
        @Override public boolean shouldAlertUser() {
            return SubscriptionManager.isInAppSubscriberOnly(ActivityPromo.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with this activity as lifecycle owner. Background work goes to the IO
        // dispatcher and UI work to Main.
        getOnBackPressedDispatcher().addCallback(this, new SubscriberLoginAlertBackPressCallback(
                this,
                subscriberLoginAlerter,
                Dispatchers.getIO(),
                Dispatchers.getMain(), true
        ));

        // Observers are registered before the views exist, which works because LiveData only
        // delivers to active (started) observers, and that happens after onCreate has assigned the
        // views they use.
        initLiveData();

        setContentView(R.layout.activity_promo);

        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Stored in originatingSection for the coupon check further down.
        String originSection = getIntent().getStringExtra(SECTION_NAME);
        this.originatingSection = originSection;

        // The status bar takes the originating section's color, falling back to the inherited
        // currentSection when no section extra was passed.
        int sectionColor = (null != originSection ? Utils.getStatusBarColorForSection(this, originSection):
                Utils.getStatusBarColorForSection(this, currentSection));

        getWindow().setStatusBarColor(ContextCompat.getColor(this,sectionColor));

        // Ads cannot be bookmarked and get a fixed "recommended" title instead of an empty one.
        final boolean isAd = getIntent().getBooleanExtra(IS_AD, false);
        isBookmarkAllowed = !isAd;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        if (isAd) {
            getSupportActionBar().setTitle(R.string.article_recommended_browser_title);
        }

        // When an id is present the content is looked up, and promoUrl then comes from it rather
        // than from ARTICLE_URL.
        String promoID = getIntent().getStringExtra(PROMO_ID);
        if (promoID != null) {
            promo = ContentApiKt.getContent(ApiEnvironmentManager.isProduction(this), promoID);
        }

        promoUrl = promo == null ? getIntent().getStringExtra(ARTICLE_URL) : promo.getUrl();

        // If the page is the nav config's "sudoku" module (case-insensitive URL match), the screen
        // view is reported under "games".
        NavModule navigationModule = NewsContent.getNavigation(this, R.raw.nav_config).getModuleByName("sudoku");
        if (null != promoUrl && null != navigationModule &&
            promoUrl.equalsIgnoreCase(navigationModule.getUrl())) {
            AnalyticsUtility.setScreenName("sudoku");
            AnalyticsUtility.gaScreenView(this, null, null, null, null, "games",
                    null, null, null);
        }

        setSnackBarFrame((FrameLayout) findViewById(R.id.snack_bar_frame));

        paywallBlockerModal = findViewById(R.id.paywall_blocker_modal);
        promoViewContainer = findViewById(R.id.promo_webview_container);
        paywallMeterMessageView = findViewById(R.id.paywall_meter_message);
        paywallMeterStickySpacer = findViewById(R.id.paywall_meter_message_sticky);
        audioPlayerView = findViewById(R.id.audio_player);

        // Promo path: a view is allowed if this content was viewed before or the meter still has
        // room. Only the meter case counts the view and may show meter UI.
        if (null != this.promo) {
            boolean canViewPromo = Utils.isPaywallDisabledByPreviousView(this,this.promo);

            boolean canViewPromoUntilNewSession = Utils.isPaywallDisabledByMeter(this, this.promo);
            canViewPromo = canViewPromoUntilNewSession || canViewPromo;

            promoViewContainer.setData(this.promo, canViewPromo);
            
            // Resets the top margin to 0, undoing the 55dp offset added when the player is shown
            // in onResume or onHearStoryClicked.
            audioPlayerView.setCloseCallback(() -> {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) promoViewContainer.getLayoutParams();
                params.topMargin = 0;
                promoViewContainer.setLayoutParams(params);
            });

            AudioPlayerUtil.INSTANCE.addListener(audioPlayerView);

            ApplicationConfiguration appConfig = ApplicationConfiguration.getAppConfig(this);
            // Hear-story is offered when it is enabled and either premium-only is off or the
            // content is premium.
            if(appConfig.isHearStoryEnabled() && ((appConfig.isHearStoryPremiumOnlyEnabled() && this.promo.isPremiumContent()) || !appConfig.isHearStoryPremiumOnlyEnabled())) {
                //cant set content yet, we need to asynchronously pull it from the server
                AudioPlayerUtil.INSTANCE.getAudio(this.promo, audio -> {
                // The id check drops audio that belongs to other content. The button visibility is
                // updated either way, so it stays hidden when no audio arrives.
                if(audio != null && this.promo != null && this.promo.getId().equals(audio.getContentId())) {
                    contentAudio = audio;
                }
                setupHeadsetVisibility();
                });
            }

            // The view is registered before remaining is computed, so the count includes this
            // view. Example: limit 5 and 3 used after registering gives remaining 2; with modal
            // count 2 the modal shows.
            if (canViewPromoUntilNewSession) {
                PreferencesManager.registerMeteredContentView(this, this.promo);
                if (shouldShowPaywallMeter()) {
                    int limit = PreferencesManager.getMaxMeteredContentViews(this, SubscriptionManager.isLoggedIn(this));
                    int remaining = limit - PreferencesManager.getUsedMeteredContentViews(this);
                    int modalPaywallAtCount = appConfig.getFireFlyConfig().getPaywallShowModalAtContentViewsCount();

                    // A modal count of -1 turns the modal off.
                    if (modalPaywallAtCount != -1 && modalPaywallAtCount == remaining) {
                        ActivityPromo activity = this;
                        // The modal's subscribe action leads to account creation when the config
                        // says the meter modal is a registration, and to the subscribe flow
                        // otherwise.
                        showPaywallMeterModal(new PaywallMeterDialogView.InteractionHandler() {
                            @Override public void onSubscribeClicked(String screenName) {
                                FireflyConfig fireflyConfig = ApplicationConfiguration.getAppConfig(activity.getApplicationContext()).getFireFlyConfig();
                                if (Utils.isMeterModalRegister(activity.getApplicationContext(), fireflyConfig)) {
                                    activity.onCreateAccountClicked("metermodal", "", "");
                                } else {
                                    activity.onSubscribeClicked("metermodal", false, "", "", screenName);
                                }
                            }
                        });

                    } else if (!appConfig.getFireFlyConfig().getPaywallMeterSticky() || !PreferencesManager.getStickyPaywallMessageDismissed(this)) {
                        // Chooses the asset-based meter message or the plain one; both are shown
                        // the same way afterwards.
                        if(ApplicationConfiguration.getAppConfig(getApplicationContext()).getFireFlyConfig().getAssetPaywallMeterEnabled()) {
                            updateAssetPaywallMeterMessage(paywallMeterMessageView);
                        } else {
                            updatePaywallMeterMessage(paywallMeterMessageView);
                        }
                        showPaywallMeterMessageSnackbar(paywallMeterMessageView, paywallMeterStickySpacer);
                        paywallMeterMessageView.setInteractionHandler(this);
                    }
                }
            }

            // The first press on the content hides the meter message and then removes this
            // listener. Returning false lets the touch go on to the container.
            promoViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            userHidePaywallMeterMessage(paywallMeterMessageView);

                            // only trigger once
                            v.setOnTouchListener(null);
                            break;
                        }
                    }
                    return false;
                }
            });
        } else {
            // URL-only path: just loads the page.
            promoViewContainer.setData(promoUrl);
        }

        hideShare = getIntent().getBooleanExtra(HIDE_SHARE, false);

        // Paywall callbacks are wired only while access control is active.
        if (SubscriptionManager.isAccessControlActive()) {
            promoViewContainer.setPaywallViewInteractionHandler(this);
        }

        // coupon content is blocked for users without access
        if ((null != originatingSection && originatingSection.equals("coupons")
                || deepLinkTitle != null && deepLinkTitle.equals("coupon"))
                && !SubscriptionManager.hasAccess(this.getApplicationContext())) {
            // && binds tighter than ||, so the blocker needs a coupon section or coupon deep link,
            // and also no access.
            paywallBlockerModal.setVisibility(View.VISIBLE);
            paywallBlockerModal.setData(PaywallBlockerModal.ViewModel.Mapper.map(
                    ApplicationConfiguration.getAppConfig(getApplicationContext()).getFireFlyConfig(), true, true, false, getApplicationContext()));
            paywallBlockerModal.setContent(this.promo);
            paywallBlockerModal.setInteractionHandler(this);
        }

        // A quicklink target replaces whatever was loaded above. hideShare is set before decoding,
        // so share is hidden even if decoding throws.
        String adUrl = getIntent().getStringExtra(QUICKLINK_TARGET);
        if (adUrl != null) {
            try {
                hideShare = true;
                // UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run.
                promoViewContainer.setData(URLDecoder.decode(adUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
    }

    private void initLiveData() {
        // On gaining access the meter message is hidden; every change refreshes the paywall
        // overlay.
        SubscriptionManager.getHasAccessLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasAccess) {
                if (hasAccess) {
                    hidePaywallMeterMessage(paywallMeterMessageView);
                }
                refreshPaywall();
            }
        });

        SubscriptionManager.getHasGupAccessLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasGupAccess) {
                if (hasGupAccess) {
                    // Reloads the page so it is fetched again under the new access.
                    promoViewContainer.reload();
                }
                refreshPaywall();
            }
        });

        // The view model is scoped to this activity. A true cancel value sends the activity
        // through the normal back handling.
        SubscriberLoginAlertViewModel viewModel = new ViewModelProvider(this).get(SubscriberLoginAlertViewModel.class);
        viewModel.getCancelledLiveData().observe(this, cancelled -> {
            if (cancelled) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The blocker modal's pause and resume follow the activity's own.
        paywallBlockerModal.resume();

        // After the pre-purchase screen was shown, returning here still without access closes this
        // activity. Otherwise the screen is shown when remote config uses it as a blocker and the
        // content is premium-blocked, and that sets the flag for the next resume.
        if (prepurchaseBlockerShown && !SubscriptionManager.hasAccess(this)) {
            finish();
        }  else if (RemoteConfig.getUsePrepurchaseScreenAsBlocker() && Utils.isPremiumPaywallBlock(this, promo)) {
            showPremiumPrePurchaseBlocker();
        }
        
        // If audio is already playing but the player view is hidden, the content moves down 55dp
        // and the player shows the current audio's state.
        if( AudioPlayerUtil.INSTANCE.hasStarted() && (audioPlayerView.getVisibility() != View.VISIBLE) ) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) promoViewContainer.getLayoutParams();
            params.topMargin = FrontUtils.dpToPx(getApplicationContext(), 55);
            promoViewContainer.setLayoutParams(params);
            audioPlayerView.setData(AudioPlayerUtil.INSTANCE.getContent());
            audioPlayerView.updatePlayPause();
            audioPlayerView.updateCollapsedLayoutVisibility();
            audioPlayerView.setVisibility(View.VISIBLE);
            audioPlayerView.updateProgressBar();
        }
        // Tracked by content when available, else by URL; tracking is paused again in onPause.
        if (promo != null) {
            ParselyUtility.INSTANCE.trackPageView(promo);
        } else if (promoUrl != null) {
            ParselyUtility.INSTANCE.trackPageView(promoUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ParselyUtility.INSTANCE.pause();
        paywallBlockerModal.pause();
    }

    /**
     * Article content is shared through the article share intent. Any other case, including
     * non-Article content, shares the URL.
     */
    public void share() {
        if(promo != null && promo instanceof Article) {
            startActivity(SharingUtility.createSharePromoIntent(getApplicationContext(), (Article)promo, ActivityShare.ShareFrom.ARTICLE_TOP));
        } else {
            startActivity(SharingUtility.createSharePromoUrlIntent(getApplicationContext(), promoUrl));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_promo, menu);
        actionViewOnClick(menu.findItem(R.id.button_listen));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem menuButtonBookmark = menu.findItem(R.id.menuButtonBookmark);
        MenuItem menuButtonTextSize = menu.findItem(R.id.button_articleTextSize);
        MenuItem menuButtonShare = menu.findItem(R.id.button_articleShare);
        // Kept so setHeadsetVisible and showHeadphoneTooltip can change the listen item later,
        // including from the audio callback.
        buttonListen = menu.findItem(R.id.button_listen);
        boolean isWhite = isActionBarWhite();

        if (menuButtonBookmark != null) {
            // Bookmarking appears only for URLs that NewsContent classifies as promo content.
            if (!NewsContent.isPromoContent(promoUrl)) {
                menuButtonBookmark.setVisible(false);
            } else {
                menuButtonBookmark.setVisible(true);
                updateFavoriteMenuItem(isWhite);
            }
        }

        if (menuButtonTextSize != null) {
            // always show text size button
            menuButtonTextSize.setVisible(true);
        }
        
        // When share is hidden the item is removed from the menu, not just made invisible.
        if (hideShare) {
            menu.removeItem(R.id.button_articleShare);
        } else if (menuButtonShare != null) {
            menuButtonShare.setVisible(true);
            // Icon color is picked for contrast: black on a white action bar, white otherwise.
            if (isWhite) {
                menuButtonShare.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_share_black));
            } else {
                menuButtonShare.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_share_white));
            }
        }

        // if item is refreshed after audio is configured, this will be caught
        if(buttonListen != null) {
            setupHeadsetVisibility();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Share and listen clicks are handled here and reported as consumed; any other item goes
        // to the base class.
        if (itemId == R.id.button_articleShare) {
            share();
            return true;
        } else if (itemId == R.id.button_listen) {
            return onHearStoryClicked();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The listen button is visible only when matching audio exists. The tooltip shows once for
     * users with access and once for users without, each tracked by its own preference, so a user
     * who gains access later sees the second one too.
     */
    private void setupHeadsetVisibility() {
        Context c = getApplicationContext();
        //make sure content audio is set and that it matches the content id
        if (contentAudio != null && (promo != null && promo.getId().equals(contentAudio.getContentId()))) {
            setHeadsetVisible(true);

            if (SubscriptionManager.hasAccess(c)) {
                if (!PreferencesManager.getRegisteredUserHasSeenHearThisStory(c)) {
                    showHeadphoneTooltip(true);
                    PreferencesManager.setRegisteredUserHasSeenHearThisStory(c, true);
                }
            } else {
                if (!PreferencesManager.getUnregisteredUserHasSeenHearThisStory(c)) {
                    showHeadphoneTooltip(false);
                    PreferencesManager.setUnregisteredUserHasSeenHearThisStory(c, true);
                }
            }
        } else {
            setHeadsetVisible(false);
        }
    }

    /**
     * Does nothing until onPrepareOptionsMenu has cached the listen item.
     */
    public void setHeadsetVisible(boolean isVisible) {
        if (buttonListen != null) {
            buttonListen.setVisible(isVisible);
        }
    }

    /**
     * Needs the listen item's action view as anchor and does nothing without it. The flag only
     * picks the text; callers pass whether the user has access.
     */
    public void showHeadphoneTooltip(boolean isPremiumUser) {
        if (buttonListen != null && buttonListen.getActionView() != null) {
            View viewListen = buttonListen.getActionView();

            @StringRes int textRes = isPremiumUser ? R.string.registered_hear_story_tooltip : R.string.unregistered_hear_story_tooltip;

            new SimpleTooltip.Builder(this)
                    .anchorView(viewListen)
                    .text(textRes)
                    .gravity(Gravity.BOTTOM)
                    .build()
                    .show();
        }
    }

    /**
     * With access and loaded audio, playback starts and the player appears, with the content moved
     * down 55dp as in onResume. Without access the no-access tooltip appears instead. The click is
     * consumed in every case.
     */
    private boolean onHearStoryClicked() {
        Context c = getApplicationContext();
        if(SubscriptionManager.hasAccess(c) ) {
            if(contentAudio != null) {
                AudioPlayerUtil.INSTANCE.play(c, contentAudio, promo);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) promoViewContainer.getLayoutParams();
                params.topMargin = FrontUtils.dpToPx(getApplicationContext(), 55);
                promoViewContainer.setLayoutParams(params);
                audioPlayerView.setData(promo);
                audioPlayerView.updateCollapsedLayoutVisibility();
                audioPlayerView.updatePlayPause();
                audioPlayerView.setVisibility(View.VISIBLE);

                shouldPauseAudio = true;
            }
        } else {
            showHeadphoneTooltip(false);
        }

        //consume the click
        return true;
    }

    /**
     * Updates the play/pause control each time the window gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (audioPlayerView != null) {
            audioPlayerView.updatePlayPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayerView != null) {
            audioPlayerView.onDestroy();
        }
        paywallBlockerModal.destroy();
    }

    /**
     * Null for URL-only pages.
     */
    @Override
    protected Content getContent() {
        return promo;
    }

    /**
     * The overlay depends on whether the content is premium; does nothing without a container or
     * content.
     */
    public void refreshPaywall() {
        if (null != this.promoViewContainer && this.promo != null) {
            promoViewContainer.setupPaywallOverlayView(this.promo.isPremiumContent());
        }
    }

    @Override
    public void onSubscribeClicked(String label, boolean registerFirst, String screenName, String roadBlock, String linkDestination) {
        if (!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }
        if (!roadBlock.isEmpty()) {
            AnalyticsUtility.setRoadblockName(roadBlock);
        }
        startPaywallSubscribe(label, registerFirst, Utils.isPremiumPaywallBlock(getApplicationContext(), promo), linkDestination);
    }

    @Override
    public void onSignInClicked(String label, String screenName) {
        if (!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }
        startPaywallSignIn(label);
    }

    @Override
    public void onCreateAccountClicked(String label, String plan, String screenName) {
        if (!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }
        startPaywallCreateAccount(label, plan);
    }

    @Override
    public void onCloseClicked(String label, String screenName) {
        if (!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }
        PreferencesManager.setStickyPaywallMessageDismissed(this, true);
        hidePaywallMeterMessage(paywallMeterMessageView);
    }

    /**
     * Set when the pre-purchase screen is launched and checked in onResume.
     */
    private boolean prepurchaseBlockerShown = false;
    /**
     * Copy of the SECTION_NAME extra, used for the coupon check.
     */
    private String originatingSection;
    
    /**
     * Picks "retarget" for retarget-eligible users and "paywall-premium" otherwise, adjusts it for
     * winback, then opens the subscription preview. The flag set afterwards makes the next
     * onResume close this screen if access is still missing.
     */
    private void showPremiumPrePurchaseBlocker() {
        boolean isRetarget = SubscriptionManager.isEligibleForRetarget(this);
        String entryPoint = WinbackUtils.winbackAdjustedEntryPoint(this, isRetarget ? "retarget" : "paywall-premium");
        ActivitySubscriptionSelection.showPreview(this, null, false, entryPoint, true);
        prepurchaseBlockerShown = true;
    }

}
