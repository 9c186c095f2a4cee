/*
 * Plays one Video, with ads from the IMA SDK, through a Media3 ExoPlayer shown in a PlayerView. It
 * adds its own play/pause, mute, share, caption and fullscreen controls and reports playback to
 * several analytics sinks. The constructor resolves the content URL; when a DTB slot id and an ad
 * tag are given, it first waits for a bid whose values are appended to the ad tag. Either way
 * prepare then builds the track selector, ads loader and HTTP data source factories, and
 * A9RequestCallback tells the caller it may go on. init then builds the player, wraps the content
 * (clipped for previews) in an AdsMediaSource, binds views and listeners and starts loading;
 * player and ad events then drive the analytics calls and end in CompleteCallback or
 * ErrorCallback.
 */
package com.alravik.android.imaPlayer;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.ClippingMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.comscore.streaming.StreamingAnalytics;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.ComScoreSidecarKt;
import com.alravik.android.ads.ConsentService;
import com.alravik.android.analytics.ComScoreTracker;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.gup.entities.GupUser;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.content.utils.prefs.PreferencesManager;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.imaplayer.R;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.subscriptions.SubscriptionRepository;
import com.alravik.android.utils.FragmentAlertDialog;
import com.alravik.android.utils.ParselyUtility;
import com.alravik.android.utils.StringTags;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.EntryPointAccessors;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code ImaPlayer} plays Videos by delegating down to
 * the ima SDK {@link ExoPlayer}, {@link PlayerView}, etc.
 */
@SuppressWarnings("WeakerAccess")
public class ImaPlayer {

    /**
     * Compared with the "errorCode" entry of an ad event's data in prepare. A match grows the
     * stored video load timeout, which only players constructed afterwards read, because this
     * instance has already copied its value in the constructor.
     */
    private static final String ERROR_CODE_TIMEOUT = "402";

    /**
     * Hilt entry point that getAnalyticsService uses to pull IAnalyticsService from the
     * application component, since this class is created with new rather than injected.
     */
    interface ImaPlayerEntryPoint {
        IAnalyticsService provideAnalyticsService();
    }

    private final String TAG = ImaPlayer.class.getCanonicalName();

    /**
     * Controller auto-hide delay in milliseconds, used by toggleControlVisibility and restored by
     * hidePreviewControl after a preview set it to 0.
     */
    private static final int DEFAULT_TIMEOUT_MS = 2000;
    /**
     * Preview clip length in milliseconds. It is read only in init when building the
     * ClippingMediaSource, so setPreviewTime has to run before init to have any effect.
     */
    private int PREVIEW_DURATION_MS = 5000;

    private ViewGroup view;
    private View tapForSound;
    private ImaAdsLoader adsLoader;
    private DefaultTrackSelector trackSelector;
    private DataSource.Factory mediaDataSourceFactory;
    private DataSource.Factory manifestDataSourceFactory;
    private ExoPlayer player;
    private CompleteCallback completeCallback;
    private ErrorCallback errorCallback;
    private VideoStartListener videoStartListener;
    /**
     * Makes VideoStartListener fire at most once per init; setupView clears it and
     * tellAnalyticsContentIsPlaying sets it.
     */
    private boolean contentStarted;
    private PlayerView playerView;
    private ImageButton pausePlayButton;
    private ImageButton muteButton;
    private ImageView enlargeButton;
    private ImageButton closedCaptionsButton;
    private FrameLayout playbackControlRootView;
    public String adName;
    private final String comscoreC3;

    /**
     * Last state requested through setPlayPause. togglePlayPause inverts this value rather than
     * reading the player, so the pause button acts on what was last requested.
     */
    private boolean shouldBePlaying = true;
    /**
     * Set when the player reaches READY on a non-empty content URL. The ad player's onEnded uses
     * it so content reporting restarts after an ad only if content had already been ready. Nothing
     * here sets it back to false.
     */
    private boolean contentReady = false;
    /**
     * Set on the first STATE_ENDED so completion is handled once; init and reset() clear it.
     * tellAnalyticsAdOrContentIsStopped also reads it to decide whether to stop ComScoreSidecarKt
     * tracking.
     */
    private boolean donePlaying;
    private boolean isVidMuted = false;
    /**
     * Resume position in milliseconds, set by callers. init seeks here when it is positive, and
     * getCurrentPosition returns it while no player exists, such as after release.
     */
    public long currentPosition = 0;

    /**
     * Bound to the main looper, so FADE_OUT messages, and the hide() they trigger, run on the UI
     * thread whatever thread calls show.
     */
    private final Handler handler = new MessageHandler();
    private static final String ON_PLAY = "onPlay()";
    private static final String ON_RESUME = "onResume()";
    private static final int FADE_OUT = 1;
    private static final int FADE_OUT_DURATION_MS = 400;
    private final Context context;
    private final Activity activity;
    public VideoPlaylist playlist;
    private boolean isFadingOut;
    private final String videoType;
    private String contentUrl;
    public String videoSize;
    private String adUrl;
    private Video video;
    private final StreamingAnalytics comscoreStreamingTag;
    /**
     * Replaced by prepare with ComScoreTracker content metadata; adMetaData is replaced on every
     * LOADED ad event.
     */
    private HashMap<String, String> contentMetaData = new HashMap<>();
    private HashMap<String, String> adMetaData = new HashMap<>();
    private boolean isPreview = false;
    private boolean isDisplayingMuteButton = false;
    private final boolean isUsat;
    private boolean isReplay;
    /**
     * Passed unchanged into every IAnalyticsService call; nothing in this class changes it.
     */
    public String playerStatus = "click to play";
    /**
     * Limits the videoPlay analytics event to the first READY state after each init.
     */
    private boolean videoPlayEventSent = false;
    /**
     * Current caption state as shown by the button; each click flips it after acting on its old
     * value. init does not reset it, so it carries over between inits.
     */
    private boolean closedCaptionsEnabled = true;
    /**
     * Makes onTracksChanged inspect text renderers only once per init; init clears it.
     */
    private boolean ccCheck = false;
    /**
     * Set by SKIPPED or THIRD_QUARTILE ad events. While it is false and an ErrorCallback is set,
     * the end and failure paths call onError; otherwise they call CompleteCallback.
     */
    private boolean allAdsCompleted = false;
    /**
     * Connect and read timeout, in milliseconds, for both HTTP data source factories. The
     * constructor replaces the 15000 default with the stored preference before prepare runs.
     */
    private int videoLoadTimeout = 15000;
    private final IAnalyticsService analyticsService;
    private final String appName;
    /**
     * True from a SKIPPED event until the next LOADED; it suppresses videoComplete in
     * onPlayerError's empty-URL branch.
     */
    private boolean adSkipped = false;
    private final String website;
    private final SubscriptionRepository subscriptionRepository;

    /**
     * Create a fully configured instance of this video player.
     *
     * @param activity {@link Activity}
     * @param adUrl    VAST xml as a URL
     * @param video    Content to play
     * @param isUsat   True if this is a USAT site.
     */
    public ImaPlayer(Activity activity, String adUrl, Video video, String videoType,
                     int playerWidth, int playerHeight, A9RequestCallback callback, String adSlot, String dtbSlotId, boolean isUsat,
                     String comscoreC3, String appName) {
        // Delegates with a null website, so getAppHostUrl leaves share URLs unchanged for players
        // built through this constructor.
        this(activity, adUrl, video, videoType, playerWidth, playerHeight, callback, adSlot, dtbSlotId, isUsat, comscoreC3, appName, null);
    }

    /**
     * Create a fully configured instance of this video player.
     *
     * @param activity {@link Activity}
     * @param adUrl    VAST xml as a URL
     * @param video    Content to play
     * @param isUsat   True if this is a USAT site.
     */
    public ImaPlayer(Activity activity, String adUrl, Video video, String videoType, int playerWidth,
                     int playerHeight, A9RequestCallback callback, String adSlot, String dtbSlotId, boolean isUsat, String comscoreC3,
                     String appName, String website) {
        analyticsService = getAnalyticsService(activity.getApplication());
        this.isUsat = isUsat;
        this.comscoreC3 = comscoreC3;
        this.appName = appName;
        // Starts from the requested dimensions, for example 640 and 360 give "640 x 360".
        // onVideoSizeChanged later replaces it with the decoded size.
        videoSize = playerWidth + " x " + playerHeight;
        this.video = video;
        // Without a video the content URL is the empty string. setPlayPause, onEvents and
        // onPlayerError treat "" as having no content to report or retry.
        if (video != null) {
            contentUrl = Utils.extractVideoUrl(video);
        } else {
            contentUrl = "";
        }
        comscoreStreamingTag = new StreamingAnalytics();

        // A non-empty HLS URL takes precedence over the extracted URL, for example HLS URL U and
        // id 42 give "U?subtitles=42". Because this differs from Utils.extractVideoUrl,
        // onPlayerError can detect it and retry with the plain URL.
        if (video != null && video.getHlsUrl() != null && !video.getHlsUrl().isEmpty()) {
            //an HLS video with a subtitle language, if there is one
            contentUrl = video.getHlsUrl() + "?subtitles=" + video.getId();
        }
        Log.d(TAG, "ImaPlayer: " + contentUrl);
        this.activity = activity;
        context = activity;
        this.videoType = videoType;
        this.website = website;

        // Read in prepare, where the current GupUser's anonymous id becomes the IMA PPID.
        subscriptionRepository = EntryPointAccessors.fromApplication(activity, SubscriptionRepositoryEntryPoint.class).getSubscriptionRepository();
        videoLoadTimeout = PreferencesManager.getVideoLoadTimeout(activity);

        // The bid request runs only when a slot id is present and the ad tag is non-empty;
        // otherwise prepare runs synchronously in the else branch.
        if (dtbSlotId != null && !dtbSlotId.isEmpty() && !adUrl.equals("")) {
            DTBAdRequest loader = new DTBAdRequest();
            JSONObject o = new JSONObject();

            // The privacy string is sent to the bid request as "us_privacy" in the pub settings. A
            // JSON failure is only printed, and the request is still sent.
            String pubConsent = ConsentService.getPrivacyString(activity.getApplicationContext());

            try {
                o.put("us_privacy", pubConsent);
            } catch (JSONException e) {
                System.out.println(e.getMessage());
            }

            DTBAdSize videoAdSize = new DTBAdSize.DTBVideo(playerWidth, playerHeight, dtbSlotId);
            videoAdSize.setPubSettings(o);
            loader.setSizes(videoAdSize);
            loader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    // On bid failure the ad tag is used unchanged, so ads still load without bid
                    // values. The callback comes after prepare, so the caller can safely call init
                    // from it.
                    prepare(context, adUrl, appName);
                    callback.onComplete();
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    String slotPricePointsJson = "";
                    String bidId = "";
                    String amznh = "";

                    String slotsKey = "&amznslots=";
                    String bidIdKey = "&amzn_vid=";
                    String amznhKey = "&amzn_h=";

                    try {
                        // Each fragment is its key and value encoded together as one UTF-8 string.
                        // If encoding throws, that fragment stays "" and simply drops out of the
                        // concatenation below.
                        slotPricePointsJson = URLEncoder.encode( slotsKey + dtbAdResponse.getDefaultPricePoints(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {
                        bidId = URLEncoder.encode( bidIdKey + dtbAdResponse.getBidId(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {
                        amznh = URLEncoder.encode( amznhKey + dtbAdResponse.getHost(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Bid fragments are appended in the order slots, bid id, host, directly after
                    // the original ad tag.
                    String adUrlWithbids = adUrl + slotPricePointsJson + bidId + amznh;
                    prepare(activity.getApplicationContext(), adUrlWithbids, appName);
                    callback.onComplete();
                }
            });
        } else {
            // Posting the callback to the main looper makes onComplete run after the constructor
            // has returned, so the caller already holds this instance when it reacts, matching the
            // asynchronous bid path.
            prepare(activity, adUrl, appName);
            new Handler(Looper.getMainLooper()).post(callback::onComplete);
        }
    }

    public long getCurrentPosition() {
        // During an ad this reports 0, so a caller saving the position never records ad time as a
        // content position.
        if (player != null && player.isPlayingAd()) {
            return 0;
        }

        // After release the player is null, so the caller-set field is returned instead.
        if (player == null) {
            return currentPosition;
        } else {
            return player.getCurrentPosition();
        }
    }

    public void setIsReplay(boolean isReplay) {
        this.isReplay = isReplay;
        // Requires init to have created the player; a replay restarts playback from the start.
        if (isReplay) {
            player.seekTo(0);
        }
    }

    public boolean isReplay() {
        return this.isReplay;
    }

    public void setDisplayingMuteButton(boolean isDisplayingMuteButton, View tapForSound) {
        this.isDisplayingMuteButton = isDisplayingMuteButton;
        this.tapForSound = tapForSound;
    }

    /**
     * Set the length of time in milliseconds that constitutes a preview.
     *
     * @param milliseconds The length of time in milliseconds.
     */
    public void setPreviewTime(int milliseconds) {
        PREVIEW_DURATION_MS = milliseconds;
    }

    /**
     * Show preview control in place of main control
     *
     * @param listener The handler for showing normal controls
     */
    public void showPreviewControl(View.OnClickListener listener) {
        // Replaces the main controls with the preview control. A show timeout of 0 keeps the
        // controller up, and turning off hide-on-touch lets taps reach the listener instead of
        // hiding it.
        playerView.findViewById(R.id.main_controls).setVisibility(View.GONE);
        playerView.findViewById(R.id.preview_control).setVisibility(View.VISIBLE);
        playerView.findViewById(R.id.preview_control).setOnClickListener(listener);
        playerView.setControllerShowTimeoutMs(0);
        playerView.setControllerHideOnTouch(false);
        playerView.showController();
    }

    /**
     * Return to normal control layout
     */
    public void hidePreviewControl() {
        playerView.findViewById(R.id.main_controls).setVisibility(View.VISIBLE);
        playerView.findViewById(R.id.preview_control).setVisibility(View.GONE);
        // Restores the default 2000 ms auto-hide and hide-on-touch that showPreviewControl turned
        // off.
        playerView.setControllerShowTimeoutMs(DEFAULT_TIMEOUT_MS);
        playerView.setControllerHideOnTouch(true);
    }

    /**
     * Mutes the video
     */
    public void mute() {
        // Volume is set only when a player exists, but the flag is always updated; the mute button
        // and onTracksChanged read it.
        if (player != null)
            player.setVolume(0f);
        isVidMuted = true;
        // The icon shows the action the button now offers: muted shows unmute, unmuted shows mute.
        if (muteButton != null)
            muteButton.setImageResource(R.drawable.unmute);
    }

    /**
     * Unmutes the video
     */
    public void unmute() {
        if (player != null)
            player.setVolume(1f);
        isVidMuted = false;
        if (muteButton != null)
            muteButton.setImageResource(R.drawable.mute);
    }

    /**
     * Set the callback for the onClick of the fullscreen button.
     *
     * @param listener The onClickListener for the fullscreen button.
     */
    public void setFullscreen(View.OnClickListener listener) {
        // enlargeButton is looked up in setupView, so this must be called after init.
        enlargeButton.setVisibility(View.VISIBLE);
        enlargeButton.setOnClickListener(listener);
    }

    /**
     * Resume Ad Playback if there was previously an ad playing.
     */
    public void resumeAd() {
        // Only an ad in progress is resumed; content playback is left as it is.
        if (player != null && player.isPlayingAd()) {
            setPlayPause(true);
        }
    }

    /**
     * @return Total length of the video in ms
     */
    public long getDuration() {
        // Comes from the video metadata rather than the player, so it needs a non-null video and
        // is available before loading.
        return video.getLengthInMs();
    }

    /**
     * Calling this method will stop the Player.
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void setPlaylist(VideoPlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * The constructor above may make the async A9 call before calling this method.
     *
     * @see #ImaPlayer(Activity, String, Video, String, int, int, A9RequestCallback, String, String, boolean, String, String)
     */
    private void prepare(Context context, String adUrl, String appName) {
        // A new selector is built on each call, so the player init builds after a re-prepare in
        // onPlayerError gets a fresh one with English preferred for text tracks.
        trackSelector = new DefaultTrackSelector(context);
        this.adUrl = adUrl;
        trackSelector.setParameters(
                trackSelector.buildUponParameters()
                        .setPreferredTextLanguage("en"));
        contentMetaData = ComScoreTracker.getComScoreContentHashmap(context
                .getApplicationContext(), video, isUsat, comscoreC3, appName);

        ImaAdsLoader.Builder laBuilder = new ImaAdsLoader.Builder(context);
        // With a known anonymous id the IMA SDK settings carry it as the PPID; otherwise the
        // builder keeps its default settings.
        GupUser user = subscriptionRepository.getGupUser().getValue();
        if (user != null && user.getAnonymousId() != null) {
            ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
            settings.setPpid(user.getAnonymousId());
            laBuilder.setImaSdkSettings(settings);
        }
        // Ads get 10000 ms to preload before the loader gives up on them.
        laBuilder.setAdPreloadTimeoutMs(10000);
        laBuilder.setAdEventListener(adEvent -> {
            // Any ad event whose data carries the timeout error code grows the stored load
            // timeout, before the event type is handled below.
            if (adEvent.getAdData() != null && adEvent.getAdData().containsKey("errorCode")) {
                if (adEvent.getAdData().get("errorCode").equals(ERROR_CODE_TIMEOUT)) {
                    PreferencesManager.increaseVideoLoadTimeout(context);
                }
            }
            switch (adEvent.getType()) {
                case STARTED:
                    if (analyticsService != null) {
                        analyticsService.videoAdStart(context, this.video, playerStatus, adName, videoType, videoSize, playlist);
                    }
                    break;
                // A skip counts as the ads being done, so later end or failure paths use
                // CompleteCallback, and adSkipped suppresses one videoComplete report.
                case SKIPPED:
                    adSkipped = true;
                    allAdsCompleted = true;
                    if (analyticsService != null) {
                        analyticsService.videoAdSkip(context, this.video, playerStatus, adName, videoType, videoSize, playlist);
                    }
                    break;
                // Passing three quarters of an ad already counts as all ads done for the choice
                // between ErrorCallback and CompleteCallback.
                case THIRD_QUARTILE:
                    allAdsCompleted = true;
                    break;
                // Each newly loaded ad clears the skip flag and refreshes the ad name and
                // ComScoreSidecarKt ad metadata built from the ad's duration.
                case LOADED:
                    adSkipped = false;
                    if (adEvent.getAd() != null) {
                        adName = adEvent.getAd().getTitle();
                        adMetaData = AdUtility.getComScoreAdHashmap(adEvent.getAd().getDuration());
                    }
                    break;
                // A LOG event with an error message is treated as an ad failure. Without a video
                // the player ends through the error or complete callback; with a player the
                // content is reloaded as a bare source without the ads wrapper and starts playing.
                case LOG:
                    if (adEvent.getAdData().containsKey("errorMessage")) {
                        if (video == null) {
                            if (errorCallback != null && !allAdsCompleted) {
                                errorCallback.onError();
                            } else {
                                completeCallback.onComplete();
                            }
                        } else if (player != null) {
                            // Ad failed: fall back to playing the content directly
                            player.setMediaSource(buildMediaSource(Uri.parse(contentUrl)));
                            player.prepare();
                            player.setPlayWhenReady(true);
                        }
                    }
                    break;
                // The remaining event types need no handling here.
                case ALL_ADS_COMPLETED:
                case CONTENT_PAUSE_REQUESTED:
                case CONTENT_RESUME_REQUESTED:
                case TAPPED:
                case CLICKED:
                case AD_BREAK_FETCH_ERROR:
                case AD_BREAK_ENDED:
                case AD_PERIOD_ENDED:
                case AD_PERIOD_STARTED:
                case FIRST_QUARTILE:
                case COMPLETED:
                case MIDPOINT:
                case PAUSED:
                case RESUMED:
                default:
                    break;
            }
        });
        // Of the ad player callbacks, only onEnded does any work; the others are empty.
        laBuilder.setVideoAdPlayerCallback(
                new VideoAdPlayer.VideoAdPlayerCallback() {
                    @Override
                    public void onPause(AdMediaInfo adMediaInfo) {
                        /* Required by interface */
                    }

                    @Override
                    public void onResume(AdMediaInfo adMediaInfo) {
                        /* Required by interface */
                    }

                    @Override
                    public void onPlay(AdMediaInfo adMediaInfo) {
                        /* Required by interface */
                    }

                    @Override
                    public void onVolumeChanged(AdMediaInfo adMediaInfo, int i) {
                        /* Required by interface */
                    }

                    @Override
                    public void onBuffering(AdMediaInfo adMediaInfo) {
                        /* Required by interface */
                    }

                    @Override
                    public void onContentComplete() {
                        /* Required by interface */
                    }

                    @Override
                    public void onLoaded(AdMediaInfo adMediaInfo) {
                        /* Required by interface */
                    }

                    @Override
                    public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate) {
                        /* Required by interface */
                    }

                    @Override
                    public void onEnded(AdMediaInfo adMediaInfo) {
                        // When an ad ends, ad reporting is stopped first; content reporting
                        // restarts only if content had reached READY before, as after a mid-roll.
                        tellAnalyticsAdOrContentIsStopped();
                        if (contentReady) {
                            tellAnalyticsContentIsPlaying(ON_PLAY);
                        }
                    }

                    @Override
                    public void onError(AdMediaInfo adMediaInfo) {
                        /* Required by interface */
                    }
                });

        this.adsLoader = laBuilder.build();

        // Both factories use the app's user agent and videoLoadTimeout for connect and read. Only
        // the media factory reports its transfers to a DefaultBandwidthMeter.
        manifestDataSourceFactory = new DefaultDataSource.Factory(context,
                new DefaultHttpDataSource.Factory()
                        .setUserAgent(Util.getUserAgent(context, appName))
                        .setConnectTimeoutMs(videoLoadTimeout)
                        .setReadTimeoutMs(videoLoadTimeout)
        );

        mediaDataSourceFactory = new DefaultDataSource.Factory(context,
                new DefaultHttpDataSource.Factory()
                        .setUserAgent(Util.getUserAgent(context, appName))
                        .setConnectTimeoutMs(videoLoadTimeout)
                        .setReadTimeoutMs(videoLoadTimeout)
                        .setTransferListener(new DefaultBandwidthMeter.Builder(context).build()));
    }

    /**
     * This method sets up the view and all of
     * its accompanying click handlers
     */
    private void setupView(Context context) {
        // The buttons are looked up inside view, the play button wrapper, so init must assign view
        // before calling this.
        pausePlayButton = view.findViewById(R.id.pause);
        muteButton = view.findViewById(R.id.volume);
        ImageButton shareButton = view.findViewById(R.id.share);
        playbackControlRootView = view.findViewById(R.id.play_button_wrapper);
        enlargeButton = view.findViewById(R.id.enlarge);
        closedCaptionsButton = view.findViewById(R.id.closed_captions);

        pausePlayButton.setOnClickListener(v -> togglePlayPause());

        // Cleared so VideoStartListener fires again for this init.
        contentStarted = false;
        // The tap-for-sound overlay is hidden and the overlay frame made unclickable once;
        // clearing the flag makes later setupView calls skip this.
        if (isDisplayingMuteButton) {
            tapForSound.setVisibility(View.GONE);
            playerView.getOverlayFrameLayout().setClickable(false);
            isDisplayingMuteButton = false;
        }

        // Sharing pauses playback first; with no video the button does nothing.
        shareButton.setOnClickListener(view -> {
            if (video != null) {
                setPlayPause(false);

                new ShareCompat.IntentBuilder(context)
                        .setType("text/plain")
                        .setChooserTitle(video.getShortHeadline())
                        .setText(getEmailBody())
                        .startChooser();
                if (analyticsService != null) {
                    analyticsService.trackGenericEvent("share|article|com.google.android.talk|video", context);
                }
            }
        });

        muteButton.setOnClickListener(view -> {
            if (isVidMuted) {
                unmute();
            } else {
                mute();
            }
        });

        // The icon is set to the new state before the flag flips. For example, from true the icon
        // becomes off, text renderers are disabled, and then the flag becomes false.
        closedCaptionsButton.setOnClickListener( view -> {
            if (closedCaptionsEnabled) {
                closedCaptionsButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cc_off));
                disableClosedCaptions();
            } else {
                closedCaptionsButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cc_on));
                enableClosedCaptions();
            }

            closedCaptionsEnabled = !closedCaptionsEnabled;
        });
    }

    /**
     * Creates the email message content/body.
     *
     * @return The share text for the current video.
     */
    private String getEmailBody() {
        // A canonical URL on one fixed host is shared as it is; any other share link is the video
        // URL passed through getAppHostUrl.
        String desc = video.getShortDescription();
        String url;

        if (video.getCanonicalUrl() != null && video.getCanonicalUrl().contains("ftw.usatoday.com")) {
            url = video.getCanonicalUrl();
        } else {
            url = getAppHostUrl(video.getUrl());
        }

        String result;

        // For example, publication P, headline H, description D and link L give "Check out this
        // video from P: H", a blank line, D, a blank line, then L. Without a description the D
        // paragraph is left out. %n is the platform line separator.
        if (desc == null || desc.isEmpty()) {
            result = String.format("Check out this %1$s from %2$s%n%n%3$s",
                    "video", getHeader(), url);
        } else {
            result = String.format("Check out this %1$s from %2$s%n%n%3$s%n%n%4$s",
                    "video", getHeader(), desc, url);
        }

        return result;
    }

    private String getHeader() {
        return String.format("%1$s: %2$s",
                video.getPublicationName(),
                video.getShortHeadline());
    }

    /**
     * false selects EXTENSION_RENDERER_MODE_ON, which uses extension renderers alongside the
     * default ones; true selects PREFER, which tries them first. init always passes false.
     */
    public RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        return new DefaultRenderersFactory(context).setExtensionRendererMode(extensionRendererMode);
    }

    public void init(Context context, PlayerView playerView, Video video, boolean isPreview, boolean autoplay) {
        // The player uses the track selector built by prepare, so prepare must have run before
        // init.
        player = new ExoPlayer.Builder(context, buildRenderersFactory(context, false))
                .setTrackSelector(trackSelector)
                .build();
        this.isPreview = isPreview;
        this.playerView = playerView;
        videoPlayEventSent = false;

        view = playerView.findViewById(R.id.play_button_wrapper);

        this.video = video;

        setupView(context);

        // Previews loop forever; regular playback scales to fit both in the player and in the
        // view, and does not repeat.
        if (isPreview) {
            //for preview
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        } else {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }

        if (contentUrl == null) {
            contentUrl = "";
        }
        donePlaying = false;
        // Uri.parse of an empty content URL still goes through buildMediaSource, which picks the
        // source type from the URI.
        MediaSource mediaSource = buildMediaSource(Uri.parse(contentUrl));

        if (isPreview) {
            // ClippingMediaSource takes microseconds, so the milliseconds are multiplied by 1000;
            // the 5000 ms default gives 5,000,000 µs, the first five seconds.
            mediaSource = new ClippingMediaSource(mediaSource, 0, 1000L * PREVIEW_DURATION_MS);
        }

        // prepare always assigns adsLoader and release does not clear it, so once prepare has run
        // the content is always wrapped with the ad tag.
        if (adsLoader != null) {
            AdViewProvider adViewProvider = new AdViewProvider() {
                @Override
                public ViewGroup getAdViewGroup() {
                    return playerView.getAdViewGroup();
                }
            };
            // The ad tag URI becomes the ads request, under the fixed ads id "adsID", and the ad
            // media factory is chosen from the ad tag URI's inferred type.
            DataSpec r = new DataSpec(Uri.parse(adUrl));
            AdsMediaSource adsM = new AdsMediaSource(mediaSource, r,
                    "adsID", buildMediaSourceFactory(Uri.parse(adUrl)),
                    adsLoader, adViewProvider);
            // The IMA ads loader has to be given the player before the player is prepared, which
            // is why this comes before player.prepare below.
            adsLoader.setPlayer(player);
            mediaSource = adsM;
        }

        playerView.setPlayer(player);

        // The caption button stays hidden until onTracksChanged finds a text renderer; clearing
        // ccCheck allows that check once for this player.
        closedCaptionsButton.setVisibility(View.GONE);
        ccCheck = false;

        player.addListener(new PlayerEventListener());

        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPositionDiscontinuity(@NonNull EventTime eventTime, @NonNull Player.PositionInfo oldPositionInfo, @NonNull Player.PositionInfo newPositionInfo, int reason) {
                // Only seeks are reported, not other discontinuities such as ad transitions or
                // repeats.
                if (analyticsService != null && reason == Player.DISCONTINUITY_REASON_SEEK) {
                    analyticsService.videoSeek(context, video, playerStatus, adName, videoType, videoSize, playlist);
                }
            }

            @Override
            public void onTracksChanged(@NonNull EventTime eventTime, @NonNull Tracks tracks) {
                // The check waits for mapped track info from content rather than an ad, then runs
                // once per init.
                if (trackSelector.getCurrentMappedTrackInfo() != null && !ccCheck && !player.isPlayingAd()) {
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

                    boolean hasTextTrack = false;
                    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                        if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                            // The click runs the button's toggle, so its effect depends on
                            // closedCaptionsEnabled. From the initial true it turns captions off
                            // and shows the off icon, while muted playback skips the click and
                            // keeps the current selection.
                            if (!isVidMuted) {
                                closedCaptionsButton.callOnClick();
                            }
                            closedCaptionsButton.setVisibility(View.VISIBLE);
                            hasTextTrack = true;
                            break;
                        }
                    }
                    if (!hasTextTrack) {
                        closedCaptionsButton.setVisibility(View.GONE);
                    }
                    ccCheck = true;
                }
            }

            @Override
            public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
                // Replaces the requested size with the decoded one, for example "1280 x 720", for
                // later analytics calls.
                ImaPlayer.this.videoSize = videoSize.width + " x " + videoSize.height;
            }
        });

        player.setMediaSource(mediaSource);
        player.prepare();
        // Resumes a position saved by the caller; at 0 playback starts from the beginning.
        if (currentPosition > 0) {
            player.seekTo(currentPosition);
        }

        // With autoplay false the media is prepared but stays paused until setPlayPause(true).
        player.setPlayWhenReady(autoplay);
    }

    public void seekTo(long timeInMils) {
        // Requires init to have created the player.
        player.seekTo(timeInMils);
    }

    /**
     * Every text renderer is disabled, each time starting from the current parameters with track
     * overrides cleared. Before any track info is mapped this does nothing.
     */
    private void disableClosedCaptions() {
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters().clearOverrides().setRendererDisabled(i, true);
                    trackSelector.setParameters(builder.build());
                }
            }
        }
    }

    /**
     * Re-enables every text renderer and keeps English as the preferred text language; before any
     * track info is mapped this does nothing.
     */
    private void enableClosedCaptions() {
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
                    builder.setPreferredTextLanguage("en");
                    builder.setRendererDisabled(i, false);
                    trackSelector.setParameters(builder.build());
                }
            }
        }
    }

    /**
     * @param context The current context
     * @return true if ad free.
     */
    public boolean isAdFree(Context context) {
        return SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId());
    }

    /**
     * Starts ad tracking in ComScoreSidecarKt with the last loaded ad's metadata. A failing native
     * link is reported through the debug analytics call instead of crashing playback.
     */
    private void tellAnalyticsAdIsPlaying() {
        try {
            ComScoreSidecarKt.playVideoAdvertisement(comscoreStreamingTag, adMetaData, 211);
        } catch (UnsatisfiedLinkError e) {
            if (analyticsService != null) {
                analyticsService.debug(context, "comscore UnsatisfiedLinkError: \n" + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Starts content tracking and, on the first content play after init, fires VideoStartListener
     * and the view-tracking call. ParselyUtility is told only for ON_PLAY, so resumes through
     * setPlayPause skip it.
     */
    private void tellAnalyticsContentIsPlaying(String source) {
        try {
            ComScoreSidecarKt.playVideoContentPart(comscoreStreamingTag, contentMetaData, 111);
        } catch (UnsatisfiedLinkError e) {
            if (analyticsService != null) {
                analyticsService.debug(context, "comscore UnsatisfiedLinkError: \n" + e.getLocalizedMessage());
            }
        }

        if (videoStartListener != null && !contentStarted) {
            videoStartListener.onVideoStarted();
            contentStarted = true;
            if (analyticsService != null) {
                analyticsService.adjustTrackVideoView(context);
            }
        }

        if (source.equals(ON_PLAY)) {
            ParselyUtility.INSTANCE.onVideoPlaying(video);
        }
    }

    /**
     * ParselyUtility pauses whenever content, not an ad, is current. ComScoreSidecarKt stop is
     * reached only while an ad plays, after release, or once donePlaying is set, so pausing
     * mid-content returns before it.
     */
    private void tellAnalyticsAdOrContentIsStopped() {
        if (player != null && !player.isPlayingAd()) {
            ParselyUtility.INSTANCE.onVideoPause();
        }
        if (player != null && !player.isPlayingAd() && !donePlaying) {
            return;
        }
        if (comscoreStreamingTag != null) {
            ComScoreSidecarKt.stop(comscoreStreamingTag);
        }
    }

    /**
     * The icon shows the action available: pause while playing, play while paused.
     */
    private void updatePlayPauseButton(boolean shouldBePlaying) {
        if (shouldBePlaying) {
            pausePlayButton.setImageResource(R.drawable.pause);
        } else {
            pausePlayButton.setImageResource(R.drawable.play);
        }
    }

    private void togglePlayPause() {
        setPlayPause(!shouldBePlaying);
    }

    /**
     * Sets the playback state to the appropriate state.
     *
     * @param shouldBePlaying Should be playing.
     */
    public void setPlayPause(boolean shouldBePlaying) {
        // No-op before init or after release.
        if (player == null) {
            return;
        }
        this.shouldBePlaying = shouldBePlaying;

        boolean isAdPlaying = player.isPlayingAd();
        if (shouldBePlaying) {
            player.setPlayWhenReady(true);
            if (isAdPlaying) {
                tellAnalyticsAdIsPlaying();
            } else if (!contentUrl.equals("")) {
                tellAnalyticsContentIsPlaying(ON_RESUME);
            }
            if (analyticsService != null) {
                analyticsService.videoResume(context, video, playerStatus, adName, videoType, videoSize, playlist);
            }
        } else {
            player.setPlayWhenReady(false);
            tellAnalyticsAdOrContentIsStopped();
            // Pausing exactly at the end, where position equals duration, sends no pause event.
            if (player.getDuration() != player.getCurrentPosition()) {
                if (analyticsService != null) {
                    analyticsService.videoPause(context, video, playerStatus, adName, videoType, videoSize, playlist);
                }
            }
        }

        updatePlayPauseButton(shouldBePlaying);
    }

    /**
     * Changes the state of the media controller.
     * If no media controller is present, nothing happens.
     */
    public void toggleControlVisibility() {
        // Hides the controls when they are visible; otherwise shows them with the 2000 ms
        // auto-hide.
        if ((playbackControlRootView != null) &&
                (playbackControlRootView.getVisibility() == View.VISIBLE)) {
            hide();
        } else {
            show(DEFAULT_TIMEOUT_MS);
        }
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 'timeout' milliseconds of
     * inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show
     *                the controller until hide() is called.
     */
    public void show(int timeout) {
        if (playbackControlRootView != null) {
            // Cancels a running fade so the full alpha set here is not overwritten by the
            // animation.
            playbackControlRootView.animate().cancel();
            playbackControlRootView.setAlpha(1f);
            playbackControlRootView.setVisibility(View.VISIBLE);
        }

        // The message is obtained before older FADE_OUT messages are removed; removal affects only
        // queued ones, not this unsent message. A timeout of 0 queues nothing, so the controls
        // stay until hide() is called.
        Message msg = handler.obtainMessage(FADE_OUT);
        handler.removeMessages(FADE_OUT);
        if (timeout > 0) {
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    public void setCompleteCallback(CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setVideoStartListener(VideoStartListener videoStartListener) {
        this.videoStartListener = videoStartListener;
    }

    /**
     * Set done playing to false to reset the video
     */
    public void reset() {
        // Lets STATE_ENDED be handled again, for example before replaying the same player.
        donePlaying = false;
    }

    /**
     * After this, player is null, so getCurrentPosition returns the saved field and setPlayPause
     * does nothing. The ads loader is detached and released, but its field is kept.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (adsLoader != null) {
            adsLoader.setPlayer(null);
            adsLoader.release();
        }
        tapForSound = null;
    }

    private MediaSource buildMediaSource(Uri uri) {
        // The content type is inferred from the URI, mainly its path extension, so the
        // "?subtitles=" query added in the constructor does not change it. DASH, SmoothStreaming
        // and HLS get adaptive sources; other URIs play as progressive media, and any unlisted
        // type throws.
        int type = Util.inferContentType(uri);
        MediaItem m = new MediaItem.Builder().setUri(uri).build();
        switch (type) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        manifestDataSourceFactory).createMediaSource(m);
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        manifestDataSourceFactory).createMediaSource(m);
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(m);
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(
                        mediaDataSourceFactory).createMediaSource(m);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Same type mapping as buildMediaSource, but returns the factory that AdsMediaSource uses to
     * create sources for ad media.
     */
    private MediaSource.Factory buildMediaSourceFactory(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        manifestDataSourceFactory);
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        manifestDataSourceFactory);
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory);
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(
                        mediaDataSourceFactory);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Hides the media controller.
     */
    public void hide() {
        // Guards against starting a second fade while one is running.
        if (isFadingOut) {
            return;
        }
        if (playbackControlRootView.getVisibility() == View.VISIBLE) {
            isFadingOut = true;
            // Fades the controls to transparent over 400 ms; at the end they become invisible and
            // the navigation and status bars are hidden.
            playbackControlRootView.animate()
                    .alpha(0)
                    .setDuration(FADE_OUT_DURATION_MS)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isFadingOut = false;
                            playbackControlRootView.setVisibility(View.INVISIBLE);
                            activity.getWindow().getDecorView()
                                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            isFadingOut = false;
            playbackControlRootView.setVisibility(View.INVISIBLE);
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * The current completion percent of the video. Computed at that instant.
     *
     * @return String with only numbers. 100 is complete.
     */
    public String getCompletionPercent() {
        // Integer arithmetic with the multiplication first: 45,000 ms played of 60,000 gives
        // 4,500,000 / 60,000 = 75. Dividing first would truncate to 0, and a zero length falls
        // through to "0".
        if (video != null && video.getLengthInMs() != 0 && player != null) {
            return String.valueOf((100 * player.getCurrentPosition() / video.getLengthInMs()));
        }
        return "0";
    }

    private void displayErrorDialog() {
        // Retry goes through the same choice as the end paths, ErrorCallback while ads are not
        // counted as done and CompleteCallback otherwise; Go Back calls the activity's
        // onBackPressed.
        FragmentAlertDialog fad = FragmentAlertDialog.newInstance(false,
                context.getResources().getString(R.string.error_message_video_playback_error),
                true,
                "Retry",
                true,
                "Go Back",
                new FragmentAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveClicked(Activity activity) {
                        if (errorCallback != null && !allAdsCompleted) {
                            errorCallback.onError();
                        } else {
                            completeCallback.onComplete();
                        }
                    }

                    @Override
                    public void onNegativeClicked(Activity activity) {
                        activity.onBackPressed();
                    }
                });
        try {
            // Showing throws IllegalStateException once the activity's state is gone, for example
            // after it was saved; that failure is ignored.
            fad.show(activity.getFragmentManager(), StringTags.DIALOG_FRAGMENT);
        } catch (IllegalStateException ignored) {
            //ignore since it means the activity isn't there anymore
        }
    }

    /**
     * The host comparison ignores case, and String.replace swaps every occurrence, for example
     * host "h1" and website "h2" turn each "h1" in the URL into "h2". With no website the URL is
     * returned unchanged.
     */
    public String getAppHostUrl(String workingUrl) {
        String host = Uri.parse(workingUrl).getHost();
        // Replace the host only if different
        if (this.website != null && !host.equalsIgnoreCase(this.website)) {
            workingUrl = workingUrl.replace(host, this.website);
        }

        return workingUrl;
    }

    /**
     * Fired once per init, the first time content playback is reported.
     */
    public interface VideoStartListener {
        void onVideoStarted();
    }

    /**
     * Called when playback ends or an ad failure ends it, once ads count as done or when no
     * ErrorCallback is set.
     */
    public interface CompleteCallback {
        void onComplete();
    }

    /**
     * Called instead of CompleteCallback on end or failure while ads have not counted as done.
     */
    public interface ErrorCallback {
        void onError();
    }

    /**
     * Called once prepare has run, either after the bid request finishes or via a main-looper
     * post.
     */
    public interface A9RequestCallback {
        void onComplete();
    }

    /**
     * Hilt entry point the constructor uses to reach SubscriptionRepository without injection.
     */
    public interface SubscriptionRepositoryEntryPoint {
        SubscriptionRepository getSubscriptionRepository();
    }

    private static IAnalyticsService getAnalyticsService(Application application) {
        return EntryPoints.get(application, ImaPlayerEntryPoint.class).provideAnalyticsService();
    }

    private class MessageHandler extends Handler {
        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
            }
        }
    }

    private class PlayerEventListener implements Player.Listener {

        @Override
        public void onPlayerError(PlaybackException error) {
            Log.d(TAG, "onPlayerError: " + error.getMessage());
            // Reached when the subtitled HLS URL was in use. Everything is rebuilt on the plain
            // URL with an empty ad tag and autoplay, and because the URLs then match, a second
            // failure falls through to the dialog branch.
            if (video != null && !contentUrl.equalsIgnoreCase(Utils.extractVideoUrl(video))) {
                if (!allAdsCompleted) {
                    analyticsService.gaVideoNoAd(context, video, playerStatus, adName, videoType, videoSize, playlist);
                }
                contentUrl = Utils.extractVideoUrl(video);
                if (player != null) {
                    player.release();
                    player = null;
                }
                if (adsLoader != null) {
                    adsLoader.setPlayer(null);
                    adsLoader.release();
                }
                prepare(context, "", appName);
                init(context, playerView, video, isPreview, true);
            } else if (contentUrl.isEmpty()) {
                if (errorCallback != null && !allAdsCompleted) {
                    analyticsService.gaVideoNoAd(context, video, playerStatus, adName, videoType, videoSize, playlist);
                    errorCallback.onError();
                } else {
                    // Completion is reported here only when no ad was skipped and there is no
                    // video.
                    if (analyticsService != null && !adSkipped && video == null) {
                        analyticsService.videoComplete(context, video, playerStatus, adName, videoType, videoSize, "", playlist);
                    }

                    completeCallback.onComplete();
                }
            } else {
                displayErrorDialog();
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // placeholder for implementation purposes
        }

        @Override
        public void onPlayerErrorChanged(@Nullable PlaybackException e) {
            // placeholder for implementation purposes
        }

        @Override
        public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
            // Simplify -> if player state == ended then completed video playback
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)) {
                int playbackState = player.getPlaybackState();
                if (playbackState == Player.STATE_ENDED) {
                    // donePlaying keeps a repeated ENDED state from firing the callbacks and
                    // completion analytics twice until reset() or init clears it.
                    if (!donePlaying) {
                        if (errorCallback != null && !allAdsCompleted) {
                            errorCallback.onError();
                        } else {
                            completeCallback.onComplete();
                        }

                        // Taken at the end state, so content that played out reports close to 100.
                        String completion = getCompletionPercent();

                        if (analyticsService != null) {
                            analyticsService.videoComplete(context, video, playerStatus, adName, videoType, videoSize, completion, playlist);
                        }

                        tellAnalyticsAdOrContentIsStopped();
                        donePlaying = true;
                    }
                } else if (playbackState == Player.STATE_READY) {
                    // Each READY transition restarts tracking for whatever is current. Content
                    // counts only when it is set to play, so a prepared but paused player is not
                    // reported.
                    if (player.isPlayingAd()) {
                        tellAnalyticsAdIsPlaying();
                    } else if (!contentUrl.equals("") && player.getPlayWhenReady()) {
                        tellAnalyticsContentIsPlaying(ON_PLAY);
                    }

                    if (!videoPlayEventSent) {
                        if (analyticsService != null) {
                            analyticsService.videoPlay(context, video, playerStatus, adName, videoType, videoSize, playlist);
                        }
                        videoPlayEventSent = true;
                    }
                    // Marks content as ready for the ad player's onEnded, which then restarts
                    // content reporting after later ads.
                    if (!contentUrl.equals("")) {
                        contentReady = true;
                    }
                }
            }
        }
    }
}
