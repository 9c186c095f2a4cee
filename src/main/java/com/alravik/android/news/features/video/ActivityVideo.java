package com.alravik.android.news.features.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.audioplayer.AudioPlayerUtil;
import com.alravik.android.common.ui.TypefaceSpan;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.configuration.entities.Environment;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.impl.TaboolaRecommendationImpl;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.imaPlayer.ImaPlayer;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.OmnitureCategory;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld;
import com.alravik.android.news.features.base.utils.TaboolaUtils;
import com.alravik.android.news.features.base.utils.UrlProducer;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.promo_detail.ActivityPromo;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.GeneralUtilities;
import com.alravik.android.utils.ParselyUtility;
import com.alravik.android.utils.StringTags;
import com.alravik.android.utils.WindowInsetsListenerWithBackgroundColor;
import com.alravik.android.utils.WindowInsetsListenerWithBackgroundColorFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Activity for video playback.
 */
@AndroidEntryPoint
public class ActivityVideo extends Hilt_ActivityVideo implements ImaPlayer.VideoStartListener {
    /**
     * Extra key for the player type. getPlayerType reads it, and TaboolaAssetRetrievalListener
     * copies the current value into the next video's intent.
     */
    public static final String ARG_PLAYER_TYPE = "ARG_PLAYER_TYPE";
    public static final String ADPASS = "app-adpass";

    private static final String ARG_PAGE_TYPE = "ARG_PAGE_TYPE";
    private static final String ARG_VIDEO_START = "ARG_VIDEO_START";
    private static final String STANDALONE = "standalone";
    private static final String ARG_TABOOLA_ID = "ARG_TABOOLA_ID";
    private static final String ARG_TABOOLA_ASSET = "ARG_TABOOLA_ASSET";
    /**
     * Extra key that only Taboola intents carry. processExternalIntent copies its value into
     * playerStatus, which is then handed to ImaPlayer.
     */
    private static final String PLAYER_STATUS = "PLAYER_STATUS";
    private static final String ENDSLATE = "endslate";
    private static final String ARG_TABOOLA_VID_TITLE = "ARG_TABOOLA_VID_TITLE";
    /**
     * Converts the configured roadblock duration from seconds to milliseconds for CountDownTimer;
     * a duration of 10 becomes 10000.
     */
    private static final int MS_TO_SEC_CONVERTER = 1000;
    /**
     * Bundle key for the playback position. A restored value above zero clears tagUrl in onCreate,
     * so a recreated activity does not replay the preroll.
     */
    private static String SEEK_POSITION_TAG = ActivityVideo.class.getCanonicalName() + "_seekPos";
    private static String CONTENT_STARTED = ActivityVideo.class.getCanonicalName() + "_CONTENT_STARTED";
    private static String CONTENT_PAUSED = ActivityVideo.class.getCanonicalName() + "_CONTENT_PAUSED";
    private static String MUTE_STATE = ActivityVideo.class.getCanonicalName() + "MUTE_STATE";
    private static String LOG_TAG = "ActivityVideo";
    /**
     * Bundle key for the seconds left on the up-next countdown, saved in onSaveInstanceState and
     * read back in onCreate.
     */
    private static String COUNTDOWN_PROGRESS = "COUNTDOWN_PROGRESS";
    /**
     * Set by the recommendation listener and read when building the visibility and click URLs. It
     * is static because the static nested listener classes write it.
     */
    private static String taboolaResponseId;
    private static String taboolaSession;
    /**
     * Written by every factory method and by playVideoFromTaboolaClick before a launch. onCreate
     * passes it to ImaPlayer, and onBackPressedAndHandled reports it.
     */
    private static String videoType = STANDALONE;

    public ImaPlayer imaPlayer;
    /**
     * Set by the completion callbacks. onResume checks it to decide whether to restart the
     * end-slate countdown.
     */
    public boolean videoComplete = false;
    /**
     * Replaced by the PLAYER_STATUS extra when present, then copied into imaPlayer in the init
     * callback and reported on back press.
     */
    public String playerStatus = "click to play";
    @Inject
    WindowInsetsListenerWithBackgroundColorFactory windowInsetsListenerWithBackgroundColorFactory;
    /**
     * Read from configuration in onCreate before processExternalIntent runs, because that method
     * checks it before requesting recommendations.
     */
    private boolean isTaboolaEnabled = false;

    /**
     * The pending recommendation request, cancelled before a new one is issued.
     */
    private CancelableRequest request;
    private CoordinatorLayout overlayWrapper;
    private RecyclerView upNextVideoList;
    private TextView videoTitleToolbar;
    private View thumbnailOverlay;
    private TaboolaRecommendation taboolaRecommendation;
    /**
     * First recommended asset, set by createOverLay. The overlay tap and the countdown finish both
     * play it.
     */
    private TaboolaRecommendation.TaboolaAsset upNextTaboolaAsset;
    private PlayerView playerView;
    private CountDownTimer countDownTimer;
    /**
     * Seconds left on the countdown, updated on each tick and kept across recreation through
     * COUNTDOWN_PROGRESS.
     */
    private long currentProgress;
    private UpNextVideoView upNextVideoView;
    private Environment environment;
    /**
     * Starts empty so that onCreate resolves it. It also goes into the Taboola request URL.
     */
    private String adId = "";
    /**
     * The pending load of a chosen asset, cancelled in onStop.
     */
    private CancelableRequest individualTaboolAssetRequest;
    /**
     * Set to "" or to the intent value in processExternalIntent, so it is never null by the time
     * onCreate compares it.
     */
    private String personalizeModuleAssetPosition;
    private String frontPosition;

    private Video video;
    /**
     * The intent's CST extra, or the video's own CST when the extra is missing.
     */
    private String cst;
    private boolean areAdsEnabled;
    private boolean isVidMuted;
    private String tagUrl;
    private AdParams adParams;
    /**
     * The last orientation seen, which onConfigurationChanged compares against to detect rotation.
     */
    private int currentOrientation;

    /**
     * Builds a standalone preroll intent with no video and position -1. NO_HISTORY drops this
     * activity from the back stack once it navigates on. The GAMES page type replaces the STORY
     * value that getExternalIntent stored under the same key.
     */
    public static Intent getExternalIntentForPreroll(Context context, String cst, String nextSection, String currentSection, Class targetClass) {
        videoType = STANDALONE;
        Intent intent = getExternalIntent(context, null, cst, null, null, null, -1, null, true, nextSection, currentSection, targetClass, null, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(ARG_PAGE_TYPE, AdUtility.PageType.GAMES);
        return intent;
    }

    /**
     * Same as the preroll intent, but it also carries a URL, which handleCompleteOrLoadFailure
     * hands to ActivityPromo when that is the target class.
     */
    public static Intent getIntentForPrerollPromo(Context context, String cst, String nextSection, String currentSection, Class targetClass, String url) {
        videoType = STANDALONE;
        Intent intent = getExternalIntent(context, null, cst, null, null, null, -1, null, true, nextSection, currentSection, targetClass, url, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(ARG_PAGE_TYPE, AdUtility.PageType.GAMES);
        return intent;
    }

    /**
     * Delegates to the full builder with an empty front assignment.
     */
    private static Intent getExternalIntent(Context context, Video video, String cst, String section, OmnitureCategory category, String prefix, int index, String publication, boolean isStandalone, String nextSection, String currentSection, Class targetClass, String url, Content content) {
        return getExternalIntent(context, video, cst, section, category, prefix, index, publication, isStandalone, nextSection, currentSection, targetClass, url, "", content);
    }

    /**
     * Builds the base intent shared by all factories except the Taboola one. It always stores the
     * STORY page type and the "user" video start, which callers may overwrite afterwards.
     */
    private static Intent getExternalIntent(Context context, Video video, String cst, String section, OmnitureCategory category,
                                            String prefix, int index, String publication, boolean isStandalone, String nextSection,
                                            String currentSection, Class targetClass, String url, String frontAssignment, Content content) {
        // An insertion-ordered set drops duplicates and keeps the content's exclusions ahead of
        // the video's; content {a,b} and video {b,c} give the set a,b,c before commaDelimit joins
        // it.
        Set<String> videoExclusions = new LinkedHashSet<>();
        if (content != null && content.getExclusions() != null) {
            videoExclusions.addAll(content.getExclusions());
        }

        if (video != null && video.getExclusions() != null) {
            videoExclusions.addAll(video.getExclusions());
        }

        String categoryValue = GeneralUtilities.commaDelimit(videoExclusions.toArray(new String[]{}));

        Intent intent = new Intent(context, ActivityVideo.class);
        intent.putExtra("VIDEO", video);
        intent.putExtra(StringTags.CST, cst);
        intent.putExtra(StringTags.SECTION, section);
        if (category != null) {
            intent.putExtra("CATEGORY", category.getCanonicalName());
        }
        intent.putExtra(StringTags.PREFIX, prefix);
        intent.putExtra(StringTags.POSITION_INDEX, index);
        intent.putExtra("PUBLICATION", publication);
        intent.putExtra("STANDALONE", isStandalone);
        intent.putExtra("NEXT_SECTION", nextSection);
        intent.putExtra("CURRENT_SECTION", currentSection);
        intent.putExtra("TARGET_CLASS", targetClass);
        intent.putExtra(StringTags.URL, url);
        intent.putExtra("FRONT_ASSIGNMENT", frontAssignment);
        intent.putExtra("EXCLUSIONS", categoryValue);
        // Default page type. Most factories overwrite it after this call returns.
        intent.putExtra(ARG_PAGE_TYPE, AdUtility.PageType.STORY);
        intent.putExtra(ARG_VIDEO_START, "user");
        if (content != null) {
            intent.putExtra("PARENT_ARTICLE_ID", content.getId());
        }
        return intent;
    }

    /**
     * Stores the caller's videoType statically. checkVideoParameter only logs a null video, so the
     * intent is still built.
     */
    public static Intent getExternalIntentForContent(Context context, Video video, String cst, String section, OmnitureCategory category, String videoType, Content content) {
        ActivityVideo.videoType = videoType;
        checkVideoParameter(video);
        return getExternalIntent(context, video, cst, section, category, null, -1, null, false, null, null, null, null, content);
    }

    /**
     * Content variant that also passes a front assignment and a player type, which getPlayerType
     * later reads.
     */
    public static Intent getExternalIntentForContent(Context context, Video video, String cst, String section, OmnitureCategory category, String videoType, String frontAssignment, Content content, String playerType) {
        ActivityVideo.videoType = videoType;
        checkVideoParameter(video);
        Intent intent = getExternalIntent(context, video, cst, section, category, null, -1, null, false, null, null, null, null, frontAssignment, content);
        intent.putExtra(ARG_PLAYER_TYPE, playerType);
        intent.putExtra(ARG_PAGE_TYPE, AdUtility.PageType.STORY);
        return intent;
    }

    /**
     * The url argument fills the prefix slot, so it travels as the PREFIX extra that
     * processExternalIntent passes to trackVideo.
     */
    public static Intent getExternalIntentForDeepLink(Context context, Video video, String url) {
        videoType = STANDALONE;
        checkVideoParameter(video);
        Intent intent = getExternalIntent(context, video, null, null, null, url, -1, null, false, null, null, null, null, null);
        intent.putExtra(ARG_PAGE_TYPE, AdUtility.PageType.VIDEO_ASSET);
        return intent;
    }

    /**
     * The section argument fills the prefix slot, and index becomes POSITION_INDEX.
     */
    public static Intent getExternalIntentForMediaIndex(Context context, Video video, String section, int index, String playerType) {
        videoType = STANDALONE;
        checkVideoParameter(video);
        Intent intent = getExternalIntent(context, video, null, null, null, section, index, null, false, null, null, null, null, null);
        intent.putExtra(ARG_PLAYER_TYPE, playerType);
        intent.putExtra(ARG_PAGE_TYPE, AdUtility.PageType.VIDEO_ASSET);
        return intent;
    }

    /**
     * Front variant that passes section, index, publication and front assignment through to the
     * base builder.
     */
    public static Intent getExternalIntentForFront(Context context, Video video, String section, int index, String publication, String frontAssignment, String playerType) {
        videoType = STANDALONE;
        checkVideoParameter(video);
        Intent intent = getExternalIntent(context, video, null, section, null, null, index, publication, false, null, null, null, null, frontAssignment, null);
        intent.putExtra(ARG_PLAYER_TYPE, playerType);
        intent.putExtra(ARG_PAGE_TYPE, AdUtility.PageType.VIDEO_ASSET);
        return intent;
    }

    /**
     * Also carries a personalize-module position, which onCreate uses when the front position
     * works out to "-1".
     */
    public static Intent getExternalIntentForPersonalizeModule(Context context, Video video, String section, int index, String publication, String personalizeModuleAssetPosition, String playerType) {
        videoType = STANDALONE;
        checkVideoParameter(video);
        Intent intent = getExternalIntent(context, video, null, section, null, null, index, publication, false, null, null, null, null, null);
        intent.putExtra("PERSONALIZE_MODULE_ASSET_POSITION", personalizeModuleAssetPosition);
        intent.putExtra(ARG_PLAYER_TYPE, playerType);
        intent.putExtra(ARG_PAGE_TYPE, AdUtility.PageType.VIDEO_ASSET);
        return intent;
    }

    /**
     * Builds the relaunch intent for a recommended asset without the STANDALONE extra, so onCreate
     * takes the content branch. ARG_TABOOLA_ID makes processExternalIntent read ARG_TABOOLA_ASSET.
     * The position here is a String, which is why onCreate reads POSITION_INDEX as a string for
     * these launches. The cast to Video depends on the caller's instanceof check.
     */
    private static Intent getExternalIntentForTaboola(Context context, Content content, boolean isNextUp, String position, String playerStatus) {
        videoType = ENDSLATE;
        checkVideoParameter(content);
        Video video = (Video) content;
        Intent intent = new Intent(context, ActivityVideo.class);
        intent.putExtra(ARG_TABOOLA_ID, content.getId());
        intent.putExtra(ARG_TABOOLA_ASSET, video);
        intent.putExtra(ARG_TABOOLA_VID_TITLE, video.getTitle());
        intent.putExtra(PLAYER_STATUS, playerStatus);
        // Up-next plays are reported under the continuous end-card category, and picks from the
        // list under the related one.
        OmnitureCategory category = isNextUp ? OmnitureCategory.VIDEOENDCARDCONTINUOUS : OmnitureCategory.VIDEOENDCARDRELATED;
        intent.putExtra("CATEGORY", category.getCanonicalName());
        intent.putExtra(StringTags.POSITION_INDEX, position);
        return intent;
    }

    /**
     * Records a non-fatal report and returns normally, so the caller carries on with the null
     * value.
     */
    private static void checkVideoParameter(Content content) {
        if (content == null) {
            Exception exception = new Exception("ActivityVideo intent with null video");
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Returns the text after the last dot; "clip.mp4" gives "mp4". With no dot, lastIndexOf gives
     * -1, so the whole path comes back.
     */
    private String getExtension(String path) {
        return path.substring(path.lastIndexOf(".") + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before the layout is inflated, so the first layout already
        // excludes the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUI();

        setContentView(R.layout.activity_video);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //hide home icon
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Applies window insets to the root view with a black background behind the system areas.
        final WindowInsetsListenerWithBackgroundColor windowInsetsListenerWithBackgroundColor = windowInsetsListenerWithBackgroundColorFactory.create(ContextCompat.getColor(this, R.color.black));
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), windowInsetsListenerWithBackgroundColor);

        // Pauses the app's audio player so it does not play over the video.
        AudioPlayerUtil.INSTANCE.pause();

        currentOrientation = getResources().getConfiguration().orientation;

        playerView = findViewById(R.id.player_view);
        ApplicationConfiguration conf = ApplicationConfiguration.getAppConfig(getApplicationContext());
        AdConfiguration conf1 = conf.getAdConfiguration();
        // Must run before processExternalIntent, which checks this flag.
        isTaboolaEnabled = conf.isTaboolaVideoRecommendationsEnabled(getApplicationContext());
        // Prefers the device targeting id. Otherwise an asynchronous lookup assigns adId when it
        // reports a non-null id.
        if (adId.equals("")) {
            if (AdUtility.getDeviceTargetingId() != null) {
                adId = AdUtility.getDeviceTargetingId();
            } else {
                GeneralUtilities.getAdvertisingId(this.getApplicationContext(), new GeneralUtilities.AdIdRetrievalListener() {
                    @Override
                    public void onAdIdRetrieved(String advertisingId) {
                        if (advertisingId != null) {
                            adId = advertisingId;
                        }
                    }
                });
            }
        }
        AdUtility.getFullAdId(this.getApplicationContext(), conf1, adId, cst);
        initOverLay();
        // Must be set before processExternalIntent, which reads the Taboola base URL from it.
        environment = ApiEnvironmentManager.getApiEnvironment(getApplicationContext());
        // The display size in pixels is passed to ImaPlayer as the player dimensions.
        Point size = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // Standalone preroll mode: there is no content video, and completion forwards the user
        // elsewhere.
        if (getIntent().getBooleanExtra("STANDALONE", false)) {
            String nextSection = (String) getIntent().getSerializableExtra("NEXT_SECTION");
            String currentSection = (String) getIntent().getSerializableExtra("CURRENT_SECTION");
            Class targetClass = (Class) getIntent().getSerializableExtra("TARGET_CLASS");
            String url = (String) getIntent().getSerializableExtra(StringTags.URL);
            String categoryValue = (String) getIntent().getSerializableExtra("EXCLUSIONS");
            String gamesCst = getIntent().getStringExtra(StringTags.CST);

            // Set the title in the toolbar for games
            ActionBar bar = getSupportActionBar();
            String contentUrl = "";
            // Only the two game sections named here get a custom title and a content URL; for any
            // other section, contentUrl stays empty. The app name is bold from index 0 to its
            // length, so for app name "A" and title "B" the header is "A B" with only "A" bold.
            if ((nextSection.equals("crosswords") || nextSection.equals("sudoku")) && bar != null) {
                bar.setDisplayHomeAsUpEnabled(true);
                String title = mainNavStructure.getModuleByName(nextSection).getDisplayName();
                String appName = getString(R.string.app_name);
                String header = appName + " " + title;
                Spannable spannable = new SpannableString(header);
                spannable.setSpan(
                        new TypefaceSpan(getApplicationContext(), R.font.unify_sans_bold),
                        0,
                        appName.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                bar.setTitle(spannable);
                bar.setDisplayShowHomeEnabled(false);
                if (nextSection.equals("crosswords")) {
                    contentUrl = "https://puzzles.news.example/";
                } else {
                    contentUrl = "https://puzzles.news.example/sudoku/";
                }
            }

            // The subscriber's comma-separated ids when a GUP user exists, otherwise an empty
            // string.
            String qqid = SubscriptionManager.getGupUser(getApplicationContext()) != null
                    ? SubscriptionManager.getGupUser(getApplicationContext()).getCommaSeparatedQqid() : "";
            // video is still null in this branch because processExternalIntent has not run, so the
            // contextual params are null.
            adParams = new AdParams.MutableBuilder(getApplicationContext())
                    .setQqid(qqid)
                    .setAicParams(video != null ? video.getAudienceInformedContextualParams() : null)
                    .setPageType(getVideoPrerollPageType())
                    .setFrontAssignment((String) getIntent().getSerializableExtra("FRONT_ASSIGNMENT"))
                    .setCst(gamesCst)
                    .setCategoryValue(categoryValue)
                    .setContentUrl(contentUrl)
                    .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                    .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(this))
                    .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(this))
                    .setSubscriberStatus(SubscriptionManager.getLicenseDFP(this))
                    .setUserGuid(SubscriptionManager.getAnonymousId(this))
                    .build();

            tagUrl = AdUtility.getPrerollAd(getApplicationContext(), conf1, gamesCst, "preroll", adParams);

            // The player gets no video and the position "-1". Its ready callback wires the status,
            // view, start listener and completion routing, and the completion callback forwards to
            // the target screen.
            imaPlayer = new ImaPlayer(ActivityVideo.this, tagUrl, null, videoType, size.x, size.y, () -> {
                imaPlayer.playerStatus = playerStatus;
                imaPlayer.init(ActivityVideo.this, playerView, null, false, true);
                imaPlayer.setVideoStartListener(ActivityVideo.this);
                imaPlayer.setCompleteCallback(() -> handleCompleteOrLoadFailure(targetClass, url, nextSection, currentSection));
            }, "-1", ApplicationConfiguration.getAdConfig(this).getA9slotUuidVideo(), getResources().getBoolean(R.bool.isUsat), getResources().getString(R.string.comscore_c3_value), getResources().getString(R.string.app_name), ApplicationConfiguration.getAppConfig(getApplicationContext()).getWebsite());
        } else {
            // processExternalIntent throws NullPointerException when the intent has no video.
            // finish() does not stop onCreate, so onCreate returns right after it.
            try {
                processExternalIntent();
            } catch (NullPointerException e) {
                finish();
                return;
            }

            // Reports the page view once the video is known.
            ParselyUtility.INSTANCE.trackPageView(video);

            // A preroll is requested only when the user lacks AdFree access and both the activity
            // flag and the video allow ads. An empty tagUrl means no ad.
            if (!SubscriptionManager.hasFeatureAccess(this, SubscriptionFeature.AdFree.getId()) && areAdsEnabled && video.areAdsEnabled()) {
                tagUrl = AdUtility.getPrerollAd(getApplicationContext(), conf1, cst, "preroll", adParams);
            } else {
                tagUrl = "";
            }
            int seekPos = 0;
            if (savedInstanceState != null) {
                seekPos = savedInstanceState.getInt(SEEK_POSITION_TAG);
            }

            // A restored position above zero means the activity was recreated mid-playback, so the
            // preroll is skipped.
            if (seekPos > 0) {
                tagUrl = "";
            }

            Integer index = AnalyticsUtility.getLoadMorePosition(video.getId());
            // A load-more position is used when one is recorded. Otherwise the intent's
            // POSITION_INDEX is used, a String for Taboola launches and an int for all others.
            // A personalize-module position replaces the literal "-1".
            frontPosition = String.valueOf(index == -1 ? (getIntent().hasExtra(ARG_TABOOLA_ID) ? getIntent().getStringExtra(StringTags.POSITION_INDEX) : String.valueOf(getIntent().getIntExtra(StringTags.POSITION_INDEX, -1))) : index);
            // The personalize-module position is used only when no other position was found.
            if (frontPosition.equals("-1") && !personalizeModuleAssetPosition.equals("")) {
                frontPosition = personalizeModuleAssetPosition;
            }

            // The ready callback restores the saved position before init. On completion, the
            // activity finishes unless recommendations exist, a Taboola base URL is configured and
            // isUsat is true. Otherwise it shows the overlay, resetting the player first when this
            // run was a replay.
            imaPlayer = new ImaPlayer(ActivityVideo.this, tagUrl, video, videoType, size.x, size.y, () -> {
                imaPlayer.playerStatus = playerStatus;
                imaPlayer.currentPosition = savedInstanceState != null ? savedInstanceState.getInt(SEEK_POSITION_TAG) : 0;
                imaPlayer.init(ActivityVideo.this, playerView, video, false, true);
                imaPlayer.setVideoStartListener(ActivityVideo.this);

                imaPlayer.setCompleteCallback(() -> {
                    videoComplete = true;
                    if (taboolaRecommendation == null || taboolaRecommendation.getAssetsWithId().isEmpty()
                            || GeneralUtilities.isNull(environment.getTaboolaBaseUrl())
                            || !getResources().getBoolean(R.bool.isUsat)) {
                        finish();
                    } else {
                        if (imaPlayer.isReplay()) {
                            resetOverlay();
                        }
                        createOverLay();
                    }
                });

            }, frontPosition, ApplicationConfiguration.getAdConfig(this).getA9slotUuidVideo(),  getResources().getBoolean(R.bool.isUsat), getResources().getString(R.string.comscore_c3_value), getResources().getString(R.string.app_name), ApplicationConfiguration.getAppConfig(getApplicationContext()).getWebsite());
            // A title passed by a Taboola relaunch takes priority over the video's headline.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (getIntent().getStringExtra(ARG_TABOOLA_VID_TITLE) != null) {
                    actionBar.setTitle(getIntent().getStringExtra(ARG_TABOOLA_VID_TITLE));
                } else {
                    actionBar.setTitle(video.getHeadline());
                }
            }

            // Restores mute state and countdown seconds from before recreation.
            if (savedInstanceState != null) {
                isVidMuted = savedInstanceState.getBoolean(MUTE_STATE);
                currentProgress = savedInstanceState.getLong(COUNTDOWN_PROGRESS);
            }
        }
    }

    /**
     * ActivityPromo receives the URL with sharing hidden. Any other target gets an intent carrying
     * the section extras.
     */
    private void handleCompleteOrLoadFailure(Class targetClass, String url, String nextSection, String currentSection) {
        if (targetClass == ActivityPromo.class) {
            Intent intent = new Intent(getApplicationContext(), ActivityPromo.class);
            intent.putExtra("article_url", url);
            intent.putExtra("hide_share", true);
            startActivity(intent);
        } else {
            executeNavigationIntent(buildStandardIntent(nextSection, currentSection, targetClass));
        }
    }

    /**
     * Reads the video from the Taboola asset extra or the regular one. A null video makes
     * video.getId() throw the NullPointerException that onCreate catches. It then records the
     * personalize position and status, reports analytics, requests recommendations, builds the ad
     * parameters, and sets cst and areAdsEnabled.
     */
    private void processExternalIntent() {
        if (getIntent().getSerializableExtra(ARG_TABOOLA_ID) != null) {
            video = (Video) getIntent().getSerializableExtra(ARG_TABOOLA_ASSET);
        } else {
            video = (Video) getIntent().getSerializableExtra("VIDEO");
        }

        personalizeModuleAssetPosition = "";
        if (getIntent().hasExtra("PERSONALIZE_MODULE_ASSET_POSITION")) {
            personalizeModuleAssetPosition = getIntent().getStringExtra("PERSONALIZE_MODULE_ASSET_POSITION");
        }

        Integer index = AnalyticsUtility.getLoadMorePosition(video.getId());
        Integer pos = index == -1 ? getIntent().getIntExtra(StringTags.POSITION_INDEX, -1) : index;
        if (getIntent().hasExtra(PLAYER_STATUS)) {
            playerStatus = getIntent().getStringExtra(PLAYER_STATUS);
        }

        AnalyticsUtility.trackVideo(video, getIntent().getStringExtra(StringTags.PREFIX),
                getIntent().getStringExtra(StringTags.SECTION), getApplicationContext());

        // Recommendations are requested only when a base URL is configured, the feature is enabled
        // and Utils.sstsStartsWith returns false for this video.
        if (!GeneralUtilities.isNull(environment.getTaboolaBaseUrl()) && isTaboolaEnabled && !Utils.sstsStartsWith(video, getApplicationContext())) {
            requestTaboolaRecommendations(String.valueOf(video.getId()), video.getUrl());
        }

        // When a parent article id was passed, that article is fetched by id, and the ad
        // parameters are built with it as context.
        String articleId = getIntent().getStringExtra("PARENT_ARTICLE_ID");
        if (articleId != null) {
            Content parentArticle = ContentApiKt.getContent(ApiEnvironmentManager.isProduction(getApplicationContext()), articleId);
            adParams = Utils.buildAdParamsForVideo(this, video, getIntent().hasExtra("FRONT_ASSIGNMENT") ? getIntent().getStringExtra("FRONT_ASSIGNMENT") : "", getIntent().getStringExtra("EXCLUSIONS"), parentArticle, getVideoPrerollPageType(), getVideoStart(), getPlayerType());
        } else {
            adParams = Utils.buildAdParamsForVideo(this, video, getIntent().hasExtra("FRONT_ASSIGNMENT") ? getIntent().getStringExtra("FRONT_ASSIGNMENT") : "", getIntent().getStringExtra("EXCLUSIONS"), null, getVideoPrerollPageType(), getVideoStart(), getPlayerType());
        }

        String tempCst = getIntent().getStringExtra(StringTags.CST);
        if (tempCst == null) {
            tempCst = video.getCst();
        }
        cst = tempCst;

        areAdsEnabled = video.areAdsEnabled();
    }

    /**
     * Returns an empty string when the extra is absent or null.
     */
    public String getPlayerType() {
        if (getIntent() != null && getIntent().hasExtra(ARG_PLAYER_TYPE) && getIntent().getStringExtra(ARG_PLAYER_TYPE) != null) {
            return getIntent().getStringExtra(ARG_PLAYER_TYPE);
        }

        return "";
    }

    /**
     * "user" for intents from getExternalIntent. Taboola relaunches carry the listener's
     * viewStart. Otherwise an empty string.
     */
    private String getVideoStart() {
        if (getIntent() != null && getIntent().hasExtra(ARG_VIDEO_START) && getIntent().getStringExtra(ARG_VIDEO_START) != null) {
            return getIntent().getStringExtra(ARG_VIDEO_START);
        }

        return new String();
    }

    /**
     * VIDEO_ASSET is the fallback for intents that carry no page type.
     */
    private AdUtility.PageType getVideoPrerollPageType() {
        if (getIntent() != null && getIntent().hasExtra(ARG_PAGE_TYPE)) {
            return (AdUtility.PageType) getIntent().getSerializableExtra(ARG_PAGE_TYPE);
        }
        return AdUtility.PageType.VIDEO_ASSET;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops the countdown and any asset load, so neither fires a relaunch after the activity
     * leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (individualTaboolAssetRequest != null) {
            individualTaboolAssetRequest.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // imaPlayer is not assigned when onCreate returns early in the NullPointerException path.
        if (imaPlayer != null) {
            imaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Pauses tracking, playback and both countdowns. onResume restarts the countdown when the end
     * slate is showing.
     */
    @Override
    protected void onPause() {
        ParselyUtility.INSTANCE.pause();
        super.onPause();
        imaPlayer.setPlayPause(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        upNextVideoView.cancel();
    }

    /**
     * Restarts the countdown from the start when the video has completed and the overlay is
     * visible with its counter hidden, then resumes any ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoComplete && overlayWrapper.getVisibility() == View.VISIBLE && upNextVideoView.counterAndProgress.getVisibility() == View.GONE) {
            upNextVideoView.resetProgress();
            upNextVideoView.startCountDown();
            startCountDown();
        }
        imaPlayer.resumeAd();
    }

    /**
     * Saves countdown seconds, the playback position (cast to int) and mute state for onCreate to
     * restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(COUNTDOWN_PROGRESS, currentProgress);
        outState.putInt(SEEK_POSITION_TAG, (int) imaPlayer.getCurrentPosition());
        outState.putBoolean(MUTE_STATE, isVidMuted);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);


        // Closes the ad-free toast only on an actual orientation change while the toast is
        // attached to a parent.
        if (newConfiguration.orientation != currentOrientation && adFreeToastView != null && adFreeToastView.getParent() != null) {
            closeAdFreeToast();
        }

        currentOrientation = newConfiguration.orientation;
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    /**
     * Reports termination with the position divided by 1000 using integer division, so 12500
     * becomes 12, then finishes and reports the back press as handled.
     */
    @Override
    protected boolean onBackPressedAndHandled() {
        AnalyticsUtility.gaVideoTerminate(getApplicationContext(), video, playerStatus, imaPlayer.adName, videoType, imaPlayer.videoSize, imaPlayer.getCompletionPercent(), (imaPlayer.getCurrentPosition() / 1000), imaPlayer.playlist);
        finish();
        return true;
    }

    @Override
    protected Content getContent() {
        return video;
    }

    @Override
    protected boolean getSmallNormalPortraitOnly() {
        return false;
    }

    /**
     * Pauses playback while the ad-free dialog is open; closing it does not resume.
     */
    @Override
    public void onAdFreeDialogOpen() {
        imaPlayer.setPlayPause(false);
    }

    @Override
    public void onAdFreeDialogClosed() {

    }

    @Override
    public void adFreeAccessStateChanged() {
        closeAdFreeToast();
    }

    public boolean arePrerollsDisabled() {
        return areAdsEnabled;
    }

    public void setArePrerollsDisabled(boolean areAdsEnabled) {
        this.areAdsEnabled = areAdsEnabled;
    }

    /**
     * Both overlay toolbars get a close icon wired to ToolbarClickListener, which replays the
     * video. Tapping the up-next view plays the first recommended asset at position 0 as a user
     * click.
     */
    public void initOverLay() {
        Toolbar toolbar = findViewById(R.id.initial_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setNavigationOnClickListener(new ActivityVideo.ToolbarClickListener(ActivityVideo.this));
        Toolbar infoToolbar = findViewById(R.id.info_toolbar);
        infoToolbar.setNavigationIcon(R.drawable.ic_close_white);
        infoToolbar.setNavigationOnClickListener(new ActivityVideo.ToolbarClickListener(ActivityVideo.this));
        videoTitleToolbar = findViewById(R.id.video_title_toolbar);
        thumbnailOverlay = findViewById(R.id.thumbnail_overlay);
        TextView upNextRelatedText = findViewById(R.id.up_next_related_text);
        upNextRelatedText.setText(getResources().getString(R.string.up_next_text));
        upNextVideoList = findViewById(R.id.next_up_video_list);
        overlayWrapper = findViewById(R.id.video_overlay_container);
        upNextVideoView = findViewById(R.id.video_overlay);
        upNextVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideoFromTaboolaClick(upNextTaboolaAsset.getAssetId(), true, 0, "click to play", "user");
            }
        });
    }

    /**
     * Requires a non-empty recommendation list, which the completion callbacks check first. It
     * takes the first asset as up next, reports its visibility, swaps the player for the overlay
     * and starts both countdowns.
     */
    public void createOverLay() {
        upNextTaboolaAsset = taboolaRecommendation.getAssetsWithId().get(0);
        //report visibility of the up-next asset to Taboola
        NewsContent.invokeTaboolaAction(UrlProducer.produceTaboolaVisibilityUrl(getApplicationContext(), taboolaResponseId, taboolaSession, true));
        videoTitleToolbar.setText(upNextTaboolaAsset.getName());
        overlayWrapper.setVisibility(View.VISIBLE);
        upNextVideoList.setVisibility(View.VISIBLE);
        upNextVideoView.setVisibility(View.VISIBLE);
        thumbnailOverlay.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.GONE);
        RelativeLayout progressView = findViewById(R.id.counter_and_progress);
        progressView.setVisibility(View.VISIBLE);
        // Removing the up-next asset leaves the rest for the list. With three assets, the first
        // call shows asset 1 as up next and lists 2 and 3; after a replay, the next call shows
        // asset 2.
        taboolaRecommendation.getAssetsWithId().remove(0);
        ContinuousVideoListAdapter adapter = new ContinuousVideoListAdapter(taboolaRecommendation, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        upNextVideoList.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        upNextVideoList.setAdapter(adapter);
        upNextVideoView.startCountDown();
        startCountDown();
    }

    /**
     * Cancels the up-next view's countdown and resets the player for a replay.
     */
    public void resetOverlay() {
        upNextVideoView.cancel();
        imaPlayer.reset();
    }

    /**
     * Reads the font size as a raw float from a dimension resource. The timer runs for the
     * configured duration times 1000 ms and ticks each second; a tick with 7400 ms left shows 7.
     * On finish, it plays the up-next asset as an automatic continuous start.
     */
    public void startCountDown() {
        TextView countDown = findViewById(R.id.countdown_text);
        countDown.setText(String.valueOf(getResources().getString(R.string.countdown_counter)));
        TypedValue typedValue = new TypedValue();
        Resources res = getResources();
        res.getValue(R.dimen.nextUpVideoToolbarCountdown, typedValue, true);
        float fontSize = typedValue.getFloat();
        countDown.setTextSize(fontSize);
        long countdownInterval = 1000;
        int duration = ApplicationConfiguration.getAppConfig(getApplicationContext()).getNextVideoRoadblockDuration();
        countDownTimer = new CountDownTimer(duration * MS_TO_SEC_CONVERTER, countdownInterval) {
            @Override
            public void onTick(long l) {
                currentProgress = l / 1000;
                String progress = "" + currentProgress;
                countDown.setText(progress);
            }

            @Override
            public void onFinish() {
                playVideoFromTaboolaClick(upNextTaboolaAsset.getAssetId(), true, 0, "continuous", "auto-continuous");
            }
        }.start();
    }

    /**
     * Sets the static videoType to ENDSLATE before the relaunch, clears the replay flag and loads
     * the asset fresh. The listener then builds the new intent. Meanwhile the overlay is hidden
     * and the player view shown again.
     */
    public void playVideoFromTaboolaClick(String assetId, boolean isNextUp, int position, String playerStatus, String viewStart) {
        videoType = ENDSLATE;
        imaPlayer.setIsReplay(false);
        TaboolaAssetRetrievalListener contentRetrievalListener =
            new TaboolaAssetRetrievalListener(this, isNextUp, position, playerStatus, viewStart);
        individualTaboolAssetRequest = ContentApiKt.loadContent(ApiEnvironmentManager.isProduction(getApplicationContext()), assetId, ContentRetriever.CachePolicy.STRICT_FRESHNESS, contentRetrievalListener);
        countDownTimer.cancel();
        overlayWrapper.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);

    }

    /**
     * Cancels any earlier request and refreshes the session. A request is sent only when both the
     * URL and the id are present, and GDPR bypass is always requested.
     */
    public void requestTaboolaRecommendations(String videoId, String contentUrl) {
        if (request != null) {
            request.cancel();
        }
        taboolaSession = TaboolaUtils.getCurrentSession(ActivityVideo.this);
        TaboolaRecommendationRetrievalListener listener = new TaboolaRecommendationRetrievalListener(this);
        boolean bypassGdpr = true;
        if (!GeneralUtilities.isNull(contentUrl) && !GeneralUtilities.isNull(videoId)) {
            request = NewsContent.loadTaboolaRecommendation(
                    UrlProducer.produceTaboolaVideoRequestUrl(getApplicationContext(), videoId,
                            contentUrl, taboolaSession, bypassGdpr, adId),
                    listener);
        }
    }

    /**
     * Shows the ad-free toast when preferences allow, then records the view and updates the
     * reader's section profile.
     */
    @Override
    public void onVideoStarted() {
        if (PreferencesManager.shouldDisplayAdFreeToast(this)) {
            showAdFreeToast(playerView.getOverlayFrameLayout(), "video");
        }

        RealmDb.trackViewedContent(video.getId());
        ReaderProfileRepositoryOld.updateSectionsProfile(video, this);
    }

    // Executes intent used to navigate to the desired content
    private void executeNavigationIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Marks that the target is a different activity before starting it.
        intent.putExtra(StringTags.SAME_ACTIVITY, false);
        startActivity(intent);
    }

    /**
     * Creates an intent for the target class and adds the section extras to it.
     */
    private Intent buildStandardIntent(String nextSection, String currentSection, Class targetClass) {
        Intent intent = new Intent(getApplicationContext(), targetClass);

        return addModuleExtras(intent,
                nextSection,
                currentSection);
    }

    /**
     * nextSection goes under SECTION and currentSection under MODULE.
     */
    private Intent addModuleExtras(Intent intent, String nextSection, String currentSection) {
        intent.putExtra(StringTags.SECTION, nextSection);
        intent.putExtra(StringTags.MODULE, currentSection);

        return intent;
    }


    /**
     * Static, holding the activity through a WeakReference, so a late response does not keep a
     * finished activity in memory.
     */
    private static class TaboolaRecommendationRetrievalListener implements ContentRetrievalListener<TaboolaRecommendation> {

        private WeakReference<ActivityVideo> ref;
        TaboolaRecommendationRetrievalListener(ActivityVideo activity) {
            this.ref = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(TaboolaRecommendation response) {
            ActivityVideo activity = ref.get();
            if (response == null) {
                return;
            }
            // A transform failure is printed and processing continues with the response as is.
            try {
                ((TaboolaRecommendationImpl) response).transform();
            } catch (InvalidEntityException e) {
                e.printStackTrace();
            }

            // Once the activity is gone or destroyed, the response is dropped before the shared
            // statics are touched.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            taboolaSession = TaboolaUtils.updateSession(response.getSession(), activity);
            taboolaResponseId = response.getId();
            ContinuousVideoViewModel continuousVideoViewModel = ContinuousVideoViewModel.Mapper.map(response);
            // The recommendation is kept only when its mapped model has a URL, so without one the
            // end slate never appears.
            if (continuousVideoViewModel.url != null) {
                activity.upNextVideoView.setData(continuousVideoViewModel);
                activity.taboolaRecommendation = response;
            }
        }

        @Override
        public void onError(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Turns a loaded asset into a relaunch of this activity. The position is stored one-based
     * after a fixed prefix, so position 0 becomes "recommendedvideo|1".
     */
    private static class TaboolaAssetRetrievalListener implements ContentRetrievalListener<Content> {

        private boolean isNextUp;
        private String frontPosition = "recommendedvideo|";
        private final String playerStatus;
        private String viewStart;
        private WeakReference<ActivityVideo> ref;

        TaboolaAssetRetrievalListener(ActivityVideo activity, boolean isNextUp, int Position, String playerStatus, String viewStart) {
            this.ref = new WeakReference<>(activity);
            this.isNextUp = isNextUp;
            this.frontPosition += (Position + 1);
            this.playerStatus = playerStatus;
            this.viewStart = viewStart;
        }

        @Override
        public void onResponse(Content response) {
            ActivityVideo activity = ref.get();
            if (activity == null) {
                return;
            }
            // Responses that are not Video are ignored, since the Taboola intent builder casts to
            // Video.
            if (response == null || !(response instanceof Video)) {
                return;
            }
            // Reports the click to Taboola, then relaunches. NEW_TASK is required because the
            // start goes through the application context, not an activity.
            NewsContent.invokeTaboolaAction(UrlProducer.produceTaboolaClickUrl(activity.getApplicationContext(), taboolaResponseId, String.valueOf(response.getId()), taboolaSession, true));
            Intent intent = getExternalIntentForTaboola(activity.getApplicationContext(), response, isNextUp, frontPosition, playerStatus);
            intent.putExtra(ARG_VIDEO_START, viewStart);
            intent.putExtra(ARG_PAGE_TYPE, AdUtility.PageType.VIDEO_ASSET);
            intent.putExtra(ARG_PLAYER_TYPE, ref.get().getPlayerType());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getApplicationContext().startActivity(intent);
        }

        @Override
        public void onError(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The overlay close button replays the current video. It installs a completion callback that
     * finishes when there is nothing to recommend, no base URL is set or the user has AdFree
     * access, and otherwise shows the overlay again. The replay flag makes that callback reset the
     * player before createOverLay.
     */
    private class ToolbarClickListener implements View.OnClickListener {
        WeakReference<ActivityVideo> ref;

        public ToolbarClickListener(ActivityVideo activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View view) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            imaPlayer.setIsReplay(true);
            imaPlayer.setCompleteCallback(new ImaPlayer.CompleteCallback() {
                @Override
                public void onComplete() {
                    videoComplete = true;
                    if (taboolaRecommendation == null || taboolaRecommendation.getAssetsWithId().isEmpty()
                            || GeneralUtilities.isNull(environment.getTaboolaBaseUrl()) || SubscriptionManager.hasFeatureAccess(getApplicationContext(), SubscriptionFeature.AdFree.getId())) {
                        finish();
                    } else {
                        if (imaPlayer.isReplay()) {
                            resetOverlay();
                        }
                        createOverLay();
                    }
                }
            });
            resetOverlay();
            overlayWrapper.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            upNextVideoView.resetProgress();

        }
    }
}
