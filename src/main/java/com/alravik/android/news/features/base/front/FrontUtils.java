/*
 * Static helpers for the news front screen: a two-step app rating snackbar, a priority chain that
 * picks at most one front modal per session, checks and display for ad-free modals and toasts,
 * winback and default-home modals, and small text and unit helpers. Most state that links sessions
 * lives in PreferencesManager, such as launch counters, dismissal counts and seen, retargeted and
 * complete flags, which the check methods read and the show methods write. The rating flow starts
 * with displayRatingSnackBar, whose buttons hand off to createSecondSnackBar.
 * getFrontModalSessionCode returns one of the session constants, and the matching show method is
 * then expected to record that the prompt was served.
 */
package com.alravik.android.news.features.base.front;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.alravik.android.common.ui.view.MetricsKtx;
import com.alravik.android.configuration.entities.AppReviewConfig;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.impl.AtomsModule;
import com.alravik.android.configuration.impl.DefaultHomeOption;
import com.alravik.android.configuration.impl.DefaultHomeOptionRecommend;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.modal.CaughtUpDialogFragment;
import com.alravik.android.news.features.base.utils.SessionExperienceUtil;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.utils.WinbackUtils;
import com.alravik.android.news.features.base.view.AdFreeDialogView;
import com.alravik.android.news.features.base.view.AdFreeModalView;
import com.alravik.android.news.features.base.view.AdFreeToastView;
import com.alravik.android.news.features.base.view.FrontSnackBar;
import com.alravik.android.news.features.base.view.FrontTwoButtonModalLight;
import com.alravik.android.news.features.base.view.FrontTwoButtonModalView;
import com.alravik.android.news.features.base.view.RootView;
import com.alravik.android.news.features.base.view.TrialModalView;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.news.features.e_edition.EEditionTutorialFragment;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.subscriptions.SubscriptionUtility;
import com.alravik.android.news.settings.home_selection.DefaultHomeServiceImpl;
import com.alravik.android.news.utils.SubscriptionMessagingHelper;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.PermissionsUtility;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds no instance state; every member is static.
 */
public class FrontUtils {

    /**
     * Tags stored as the user's rating selection, and compared ignoring case in
     * trackSnackBarInteraction to choose the analytics code for a "later" press.
     */
    private static String PLAY_STORE_SNACKBAR = "PLAY_STORE_SNACKBAR";
    private static String FEEDBACK_SNACKBAR = "FEEDBACK_SNACKBAR";

    /**
     * The reminder prompt at usesUntilPrompt + usesUntilRemindAgain launches appears only while
     * the stored dismissal count is below this.
     */
    private static final int MAX_SNACKBAR_DISMISSALS = 2;
    /**
     * 24 * 60 * 60 * 1000 milliseconds; multiplied by the winback cadence in days.
     */
    private static final long DAY_IN_MILLIS = 86400000L;

    /**
     * State of the second snackbar's negative button: LATER when the dismissal count is 0 or less,
     * NO after that. It picks both the button label and the analytics code.
     */
    private static final int BUTTON_STATE_NO = 0;
    private static final int BUTTON_STATE_LATER = 1;

    /**
     * Codes returned by getFrontModalSessionCode for the modal a session should show; -1 means
     * none.
     */
    public static final int NO_MODAL_SESSION = -1;
    public static final int AD_FREE_MODAL_SESSION = 0;
    public static final int REQUEST_LOCATION_MODAL_SESSION = 1;
    public static final int CAUGHT_UP_MODAL_SESSION = 2;
    public static final int LOCAL_TRIAL_MODAL_SESSION = 3;
    public static final int USAT_TRIAL_MODAL_SESSION = 4;
    public static final int WINBACK_MODAL_SESSION = 5;
    public static final int KNOWN_USER_LOGGED_OUT = 6;
    public static final int FOR_YOU_RECOMMENDATION_MODAL = 7;

    /**
     * Adds the first rating snackbar to the container when shouldDisplayRatingSnackBar allows it.
     * If no button is pressed within 15 seconds, a timer hides and clears the container and tracks
     * code 6. Either button cancels that timer and hands over to createSecondSnackBar: the
     * affirmative button leads to the Play Store snackbar and the negative one to the feedback
     * snackbar.
     */
    @SuppressWarnings("unchecked")
    public static void displayRatingSnackBar(final FrameLayout frontSnackBar, FrontSnackBar.SnackbarStateListener snackbarStateListener) {

        if(!shouldDisplayRatingSnackBar(frontSnackBar.getContext())) {
            return;
        }

        // Loaded before the runnable is built so the timeout path can animate the container out.
        final Animation animation = AnimationUtils.loadAnimation(frontSnackBar.getContext(), R.anim.slide_out_from_bottom);

        final FrontSnackBar snackBar = new FrontSnackBar(frontSnackBar.getContext());

        // Posts to the main looper so the timeout touches views on the UI thread; the button
        // handlers cancel with this same handler and runnable instance.
        final Handler handler = new Handler(Looper.getMainLooper());

        // Timeout path. removeAllViews clears the container, so this must not run once a second
        // snackbar has been added there.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                snackBar.dismiss(true);
                frontSnackBar.setVisibility(View.GONE);
                frontSnackBar.setAnimation(animation);
                frontSnackBar.removeAllViews();
                AnalyticsUtility.trackAppRatingPrompt(6, frontSnackBar.getContext());
            }
        };

        handler.postDelayed(runnable, 15000L); //Show snackbar for a max of 15 seconds

        snackBar.setMessageText(R.string.initial_snackbar_text);
        snackBar.setNegativeActionTextColor(ContextCompat.getColor(frontSnackBar.getContext(), R.color.white));
        // The second snackbar is added to the container before the first is dismissed. Cancelling
        // the timer here keeps it from hiding the container and removing the second snackbar 15
        // seconds later.
        snackBar.setNegativeAction(frontSnackBar.getContext().getResources().getString(R.string.rating_prompt_negative), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSecondSnackBar(false, frontSnackBar, snackbarStateListener);
                snackBar.dismiss(false);
                AnalyticsUtility.trackAppRatingPrompt(0, frontSnackBar.getContext());
                handler.removeCallbacks(runnable);
            }
        });

        snackBar.setPostiveAction(frontSnackBar.getContext().getResources().getString(R.string.rating_prompt_affirmative), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSecondSnackBar(true, frontSnackBar, snackbarStateListener);
                snackBar.dismiss(false);
                AnalyticsUtility.trackAppRatingPrompt(1, frontSnackBar.getContext());
                handler.removeCallbacks(runnable);
            }
        });

        frontSnackBar.addView(snackBar);
    }

    /**
     * Returns false when app review is disabled. Otherwise both the cadence path and the
     * happy-user path must pass, and a path that is switched off counts as passed. With
     * usesUntilPrompt 5 and usesUntilRemindAgain 10, the cadence path passes on launch 5 and again
     * on launch 15, but only if there were fewer than 2 dismissals and no rating or feedback. The
     * test is exact equality, so launches 6 to 14 and 16 onward fail.
     */
    private static boolean shouldDisplayRatingSnackBar(Context context) {
        AppReviewConfig config = ApplicationConfiguration.getAppConfig(context.getApplicationContext()).getAppReviewConfig();

        if (!config.isEnabled()) {
            return false;
        }

        boolean isCadencePathExpected = config.isCadencePathEnabled();

        boolean satisfiesCadencePath = true;

        if(isCadencePathExpected) {
            int count = PreferencesManager.getLaunchCounterSinceUpgrade(context.getApplicationContext());

            satisfiesCadencePath = (config.getUsesUntilPrompt() == count
                    || ((config.getUsesUntilPrompt() + config.getUsesUntilRemindAgain()) == count
                    && PreferencesManager.getSnackbarDismissmalCount(context.getApplicationContext()) < MAX_SNACKBAR_DISMISSALS
                    && !PreferencesManager.hasRatedOrLeftFeedback(context.getApplicationContext())));

        }

        boolean isHappyPathExpected = config.isHappyUserPathEnabled();
        boolean satisfiesHappyPath = true;
        if(isHappyPathExpected) {
            // The happy-user decision is left to SessionExperienceUtil, given subscription access
            // and the configured positive story threshold.
            boolean isPayingSubscriber = SubscriptionManager.hasSubscriptionAccess(context);

            satisfiesHappyPath = SessionExperienceUtil.INSTANCE.showRatingPrompt(isPayingSubscriber, config.getPositiveStoryThreshold());
        }

        return satisfiesCadencePath && satisfiesHappyPath;

    }

    /**
     * Builds the follow-up snackbar and shows it in the same container. The listener is attached
     * before setState so it sees state 1 (Play Store) or 2 (feedback); both second snackbars set
     * state 3 when either of their buttons is pressed.
     */
    @SuppressWarnings("unchecked")
    public static void createSecondSnackBar(boolean isPlayStoreSnackBar, final FrameLayout frontSnackBar, FrontSnackBar.SnackbarStateListener snackbarStateListener) {
        FrontSnackBar secondSnackbar;
        String negativeButtonText;

        int negativeButtonState;
        // A count of 0 or less includes the -1 the click handlers treat as unset. The first time,
        // the button reads "later"; after any recorded dismissal it reads as the negative prompt
        // text.
        if (PreferencesManager.getSnackbarDismissmalCount(frontSnackBar.getContext()) <= 0) {
            negativeButtonState = BUTTON_STATE_LATER;
            negativeButtonText = frontSnackBar.getContext().getResources().getString(R.string.later_text);
        } else {
            negativeButtonState = BUTTON_STATE_NO;
            negativeButtonText = frontSnackBar.getContext().getResources().getString(R.string.rating_prompt_negative);
        }

        if (isPlayStoreSnackBar) {
            secondSnackbar = createPlayStoreSnackBar(negativeButtonText, negativeButtonState, frontSnackBar);
            secondSnackbar.setStateListener(snackbarStateListener);
            secondSnackbar.setState(1);
        } else {
            secondSnackbar = createFeedbackSnackBar(negativeButtonText, negativeButtonState, frontSnackBar);
            secondSnackbar.setStateListener(snackbarStateListener);
            secondSnackbar.setState(2);
        }

        frontSnackBar.addView(secondSnackbar);
        secondSnackbar.show();
    }

    /**
     * Play Store follow-up. The negative button counts a dismissal, stores the selection and
     * slides the container out. The positive button marks the user as having rated and opens the
     * store listing for this package.
     */
    private static FrontSnackBar createPlayStoreSnackBar(String negativeButtonText, final int negativeButtonState, final FrameLayout frontSnackBar) {
        final FrontSnackBar secondSnackbar = new FrontSnackBar(frontSnackBar.getContext());
        secondSnackbar.setPositiveTextColor(ContextCompat.getColor(frontSnackBar.getContext(), R.color.white));
        secondSnackbar.setNegativeActionTextColor(ContextCompat.getColor(frontSnackBar.getContext(), R.color.white));

        secondSnackbar.setMessageText(frontSnackBar.getContext().getResources().getText(R.string.second_snackbar_positive_response));
        secondSnackbar.setNegativeAction(negativeButtonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int snackBarDismissalCount = PreferencesManager.getSnackbarDismissmalCount(frontSnackBar.getContext());
                // -1 is mapped to 0 so the first dismissal stores 1. For example, stored -1
                // becomes 0 and then 1 is saved, so the next createSecondSnackBar sees 1 and
                // switches the label to the negative prompt text.
                snackBarDismissalCount = (snackBarDismissalCount == -1) ? 0 : snackBarDismissalCount;

                trackSnackBarInteraction(frontSnackBar.getContext(), negativeButtonState, PLAY_STORE_SNACKBAR);
                PreferencesManager.setAppRatingSelection(frontSnackBar.getContext(), PLAY_STORE_SNACKBAR);
                PreferencesManager.setSnackbarDismissalCount(frontSnackBar.getContext(), snackBarDismissalCount + 1);

                Animation animation = AnimationUtils.loadAnimation(frontSnackBar.getContext(), R.anim.slide_out_from_bottom);
                frontSnackBar.setAnimation(animation);
                frontSnackBar.setVisibility(View.GONE);
                secondSnackbar.dismiss(true);
                secondSnackbar.setState(3);
            }
        });

        secondSnackbar.setPostiveAction(frontSnackBar.getContext().getResources().getString(R.string.rate_now_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesManager.rateOrLeaveFeedback(frontSnackBar.getContext(), true);
                AnalyticsUtility.trackAppRatingPrompt(2, frontSnackBar.getContext());

                secondSnackbar.dismiss(true);
                frontSnackBar.setVisibility(View.GONE);

                final Intent playStoreIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + frontSnackBar.getContext().getPackageName()));
                playStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // If no app handles the market scheme the exception is swallowed; the snackbar is
                // already hidden and still moves to state 3.
                try {
                    frontSnackBar.getContext().startActivity(playStoreIntent);
                } catch (ActivityNotFoundException ignored) {
                }
                secondSnackbar.setState(3);
            }
        });

        return secondSnackbar;
    }

    /**
     * Feedback follow-up. The negative button does the same dismissal bookkeeping as the Play
     * Store version. The positive button marks feedback as given, tracks code 4 and starts the
     * feedback intent from Utils.
     */
    private static FrontSnackBar createFeedbackSnackBar(String negativeButtonText, final int negativeButtonState, final FrameLayout frontSnackBar) {
        final FrontSnackBar secondSnackbar = new FrontSnackBar(frontSnackBar.getContext());
        secondSnackbar.setMessageText(frontSnackBar.getContext().getString(R.string.second_snackbar_negative_response));
        secondSnackbar.setPositiveTextColor(ContextCompat.getColor(frontSnackBar.getContext(), R.color.white));

        secondSnackbar.setNegativeAction(negativeButtonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int snackBarDismissalCount = PreferencesManager.getSnackbarDismissmalCount(frontSnackBar.getContext());
                snackBarDismissalCount = (snackBarDismissalCount == -1) ? 0 : snackBarDismissalCount;

                PreferencesManager.setAppRatingSelection(frontSnackBar.getContext(), FEEDBACK_SNACKBAR);
                PreferencesManager.setSnackbarDismissalCount(frontSnackBar.getContext(), snackBarDismissalCount + 1);

                trackSnackBarInteraction(frontSnackBar.getContext(), negativeButtonState, FEEDBACK_SNACKBAR);
                Animation animation = AnimationUtils.loadAnimation(frontSnackBar.getContext(), R.anim.slide_out_from_bottom);
                frontSnackBar.setAnimation(animation);
                frontSnackBar.setVisibility(View.GONE);
                secondSnackbar.dismiss(false);
                secondSnackbar.setState(3);
            }
        });

        secondSnackbar.setPostiveAction(frontSnackBar.getContext().getResources().getString(R.string.ua_notification_button_yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesManager.rateOrLeaveFeedback(frontSnackBar.getContext(), true);

                AnalyticsUtility.trackAppRatingPrompt(4, frontSnackBar.getContext());
                Intent intent = Utils.getFeedbackIntent(frontSnackBar.getContext(), null);
                secondSnackbar.dismiss(true);
                secondSnackbar.setState(3);
                frontSnackBar.getContext().startActivity(intent);
            }
        });

        return secondSnackbar;
    }

    /**
     * Replaces the "[APP NAME]" placeholder with the publication name, then colors and underlines
     * a fixed character range that depends on the string id: 0 to 13 for feedback_text, 85 to 93
     * for the thank-you text. The offsets apply to the text after replacement, so text shorter
     * than the range end makes setSpan throw. Any other id returns an empty builder, because only
     * the two cases append.
     */
    public static SpannableStringBuilder getFeedbackSpannable(Context context, int assetFeedbackId) {
        String feedbackText = context.getApplicationContext().getString(assetFeedbackId)
                .replace("[APP NAME]", ApplicationConfiguration.getAppConfig(context).getPublicationName());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString linkSpan = new SpannableString(feedbackText);

        switch (assetFeedbackId) {
            case R.string.feedback_text:
            {
                linkSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_600)), 0, 13, 0);
                linkSpan.setSpan(new UnderlineSpan(), 0, 13, 0);
                builder.append(linkSpan);
                break;
            }
            case R.string.feedback_text_thank_you_text:
            {
                linkSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_600)), 85, 93, 0);
                linkSpan.setSpan(new UnderlineSpan(), 85, 93, 0);
                builder.append(linkSpan);
                break;
            }
        }
        return builder;
    }

    /**
     * Styles only the first occurrence of underlinedString. For example, in "Read our Terms" with
     * "Terms", indexOf gives 9 and the span covers 9 to 14. If there is no match, the plain text
     * is returned unstyled.
     */
    public static SpannableStringBuilder getUnderlinedSpannable(Context context, String inputString, String underlinedString, int colorId) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString linkSpan = new SpannableString(inputString);

        int index = inputString.indexOf(underlinedString);

        if(index != -1) {
            int endIndex = index + underlinedString.length();
            linkSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), index, endIndex, 0);
            linkSpan.setSpan(new UnderlineSpan(), index, endIndex, 0);

            builder.append(linkSpan);
        } else {
            builder.append(inputString);
        }

        return builder;
    }

    /**
     * CLEAR_TOP reuses an existing ActivityNavigation in the task and finishes the activities
     * above it; the extra tells it to open settings.
     */
    public static void launchSettingsFromAssetFeedback(Context context) {
        Intent intent = new Intent(context, ActivityNavigation.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SETTINGS_TARGET", "settings");
        context.startActivity(intent);
    }

    /**
     * Maps a negative-button press to an analytics code: NO gives 0, and LATER gives 5 on the
     * feedback snackbar or 3 on the Play Store one. Other states track nothing.
     */
    private static void trackSnackBarInteraction(Context context, int userResponseState, String snackBarResponse) {
        switch (userResponseState) {
            case BUTTON_STATE_NO: {
                AnalyticsUtility.trackAppRatingPrompt(0, context);
                break;
            }

            case BUTTON_STATE_LATER: {
                if (snackBarResponse.equalsIgnoreCase(FEEDBACK_SNACKBAR)) {
                    AnalyticsUtility.trackAppRatingPrompt(5, context);
                } else {
                    AnalyticsUtility.trackAppRatingPrompt(3, context);
                }
                break;
            }
        }
    }

    /**
     * Walks the conditions in priority order, and the first match decides the code.
     * willCheckForUsatOrLocal gates only the logged-out branch and the two final trial branches;
     * the retarget trial branch does not check it.
     */
    public static int getFrontModalSessionCode(AppCompatActivity context, boolean willCheckForUsatOrLocal) {
        ApplicationConfiguration appConfig = ApplicationConfiguration.getAppConfig(context);
        FireflyConfig fireflyConfig = appConfig.getFireFlyConfig();

        // A launch count of exactly 1 is treated as the first launch after install.
        boolean isFirstLaunchAfterInstall = PreferencesManager.getLaunchCounterAllTime(context) == 1;

        if(isFirstLaunchAfterInstall || EEditionTutorialFragment.Companion.shouldShow(context)) {
            //Never show any modal on first launch after install.
            return NO_MODAL_SESSION;
        } else if(SubscriptionManager.knownUserLoggedOut(context) && willCheckForUsatOrLocal) {
            // Side effect: returning this code also turns off the status-changed sign-in prompt in
            // SubscriptionManager.
            SubscriptionManager.disableStatusChangedSignInPrompt();
            return KNOWN_USER_LOGGED_OUT;
        } else if (WinbackUtils.shouldShowWinbackPrompt(context) && hasCadenceElapsed(context)) {
            return WINBACK_MODAL_SESSION;
        } else if(PreferencesManager.shouldDisplayAdFreeModal(context)) {
            return AD_FREE_MODAL_SESSION;
        } else if(Utils.isAssetPaywallEnabled(fireflyConfig) && Utils.isFireflyEnabled(fireflyConfig) && !SubscriptionManager.hasAccess(context) &&
                SubscriptionManager.isEligibleForRetarget(context) && !PreferencesManager.hasLocalTrialModalBeenReTargeted(context)) {

            return LOCAL_TRIAL_MODAL_SESSION;

        } else if(PermissionsUtility.hasLocationPermissions(context.getApplicationContext())) {
            // Permission is already granted: mark it as requested so the request branch is skipped
            // in later sessions, and fall through without returning. The same fall-through happens
            // when the permission was requested before.
            PreferencesManager.setOnBoardingLocationPermissionRequested(context.getApplicationContext(), true);
        } else if(!PreferencesManager.getOnBoardingLocationPermissionRequested(context.getApplicationContext())) {
            return REQUEST_LOCATION_MODAL_SESSION;
        }

        // The caught-up modal needs the configuration for the current column count, an unseen
        // modal and at least one frozen asset id.
        if (appConfig.isCaughtUpConfigured(FrontUtilities.getNumberOfFrontColumns(context))) {
            if (!PreferencesManager.hasCaughtUpModalBeenSeen(context) && PreferencesManager.getCaughtUpFrozenAssetIds(context).size() > 0) {
                return CAUGHT_UP_MODAL_SESSION;
            }
        }

        // The isUsat resource picks the branch. The local trial shows once, until the seen flag is
        // set. The USAT trial shows to logged-out users without access on even launch counts at or
        // above sessionsUntilModal: with 3, it shows on launches 4, 6, 8 and so on.
        if(!context.getResources().getBoolean(R.bool.isUsat) && !PreferencesManager.hasLocalTrialModalBeenSeen(context) && Utils.isAssetPaywallEnabled(fireflyConfig)
                && Utils.isFireflyEnabled(fireflyConfig) && !SubscriptionManager.hasAccess(context) && willCheckForUsatOrLocal
                && fireflyConfig.isModalEnabled()) {

            return LOCAL_TRIAL_MODAL_SESSION;

        } else if(context.getResources().getBoolean(R.bool.isUsat) && !SubscriptionManager.isLoggedIn(context) && !SubscriptionManager.hasAccess(context) &&
                willCheckForUsatOrLocal && PreferencesManager.getAppLaunchCount(context) >= fireflyConfig.getSessionsUntilModal() &&
                (PreferencesManager.getAppLaunchCount(context) % 2) == 0) {
            //Show every other session.

            return USAT_TRIAL_MODAL_SESSION;
        }
        return NO_MODAL_SESSION;
    }

    /**
     * The cadence in days comes from the "winback-modal" atoms module when atoms are enabled and
     * it has a cadence day, otherwise from an integer resource. Multiplying by a long keeps the
     * arithmetic in long; for example, 7 days is 604,800,000 ms since the last shown time.
     */
    private static boolean hasCadenceElapsed(Context context) {

        int winbackModalCadence;
        ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getAppConfig(context);
        boolean isAtomsEnabled = applicationConfiguration.isAtomsEnabled();
        AtomsModule winbackModal = (AtomsModule) AtomsConfiguration.INSTANCE.getAtomsConfig(context).get("winback-modal");

        if (isAtomsEnabled && winbackModal != null && winbackModal.getCadenceDay() != null) {
            winbackModalCadence = winbackModal.getCadenceDay();
        } else {
            winbackModalCadence = context.getResources().getInteger(R.integer.winback_modal_cadence);
        }

        long timeNow = (new GregorianCalendar()).getTimeInMillis();
        long timeSinceLastWinback = timeNow - PreferencesManager.getMostRecentWinbackShownTime(context);
        return timeSinceLastWinback >= (winbackModalCadence * DAY_IN_MILLIS);
    }

    /**
     * Shows the caught-up dialog fragment under the tag "caught_up_modal" on a fresh transaction.
     */
    public static void showCaughtUpModal(ActivityNavigation fragmentActivity) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        CaughtUpDialogFragment caughtUpDialogFragment = new CaughtUpDialogFragment();

        caughtUpDialogFragment.show(ft, "caught_up_modal");
    }

    /**
     * isLocal is unboxed, so it must not be null. Local shows set the seen flag that stops the
     * local trial branch of getFrontModalSessionCode. When retarget-eligible, the retargeted flag
     * for this variant is set; for local, that flag stops the retarget branch. Then the view is
     * added and impressions are tracked.
     */
    public static void showFreeTrialModal(Context context, ViewGroup modalContainer, TrialModalView.FreeTrialClickListener clickListener, Boolean isLocal) {
        if(isLocal) {
            PreferencesManager.setLocalTrialModalSeen(context, true);
        }

        boolean isFreeTrialModalReTargetEligible = SubscriptionManager.isEligibleForRetarget(context, SubscriptionFeature.AdFree.getId());
        if(isFreeTrialModalReTargetEligible) {
            if(isLocal) {
                PreferencesManager.setLocalTrialModalRetargeted(context, true);
            } else {
                PreferencesManager.setUsatTrialModalRetargeted(context, true);
            }
        }

        TrialModalView trialModalView = new TrialModalView(context);
        trialModalView.updateText();
        trialModalView.setListener(clickListener);
        modalContainer.addView(trialModalView);
        AnalyticsUtility.gaPromotionImpression(context, (new SubscriptionMessagingHelper(context)).getDefaultProductId(), "adfree", AnalyticsUtility.FROM_FREE_TRIAL_MODAL);
        AnalyticsUtility.trackFreeTrialModalAction(context, "served", isFreeTrialModalReTargetEligible, isLocal);
    }

    /**
     * Returns true only when the adjusted session count is exactly sessionsUntilModal - 1 and the
     * modal is unseen. When premium is configured, a subscriber without ad-free counts from the
     * session premium was acquired; everyone else gets 0. For example, with sessionsUntilModal 4,
     * launch 10 and premium acquired at 7, 10 - 7 = 3 matches.
     */
    public static boolean isAdFreeModalSession(Context context) {
        ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getAppConfig(context);
        boolean arePromptsEnabled = applicationConfiguration.getAdFreePromptConfig().arePromptsEnabled();

        if(!arePromptsEnabled) {
            return false;
        }

        int sessionsSinceAppUpgrade = PreferencesManager.getLaunchCounterSinceUpgrade(context);
        int adFreeSessionsUntilModal = applicationConfiguration.getAdFreePromptConfig().getAdFreeModalConfig().getSessionsUntilModal();
        boolean isPremiumSubscriptionConfigured = SubscriptionUtility.isPremiumSubscriptionConfigured(AtomsConfiguration.INSTANCE.getAccessSkus(), AtomsConfiguration.INSTANCE.getFeatureSkus());
        if(isPremiumSubscriptionConfigured) {
            if(SubscriptionManager.hasSubscriptionAccess(context) && !SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId())) {
                sessionsSinceAppUpgrade -= PreferencesManager.getSessionUserAcquiredPremium(context);
            } else {
                sessionsSinceAppUpgrade = 0;
            }
        }
        boolean adFreeModalSeen = PreferencesManager.hasAdFreeModalBeenSeen(context);
        return (!adFreeModalSeen && sessionsSinceAppUpgrade == (adFreeSessionsUntilModal - 1));
    }

    /**
     * A cadence of 0 means only session 0 qualifies, which also avoids a modulo by zero. Otherwise
     * nonzero multiples qualify: with cadence 3, sessions 3, 6, 9 and so on.
     */
    public static boolean isSignInCoachMarkSession(Context context) {
        final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getAppConfig(context);
        boolean isEnabledOnClient = applicationConfiguration.getSignInPromptConfig().getCoachMarkEnabled();

        if(!isEnabledOnClient || SubscriptionManager.isLoggedIn(context) || !SubscriptionManager.isAccessControlActive()) {
            return false;
        } else {
            int currentSessionCount = PreferencesManager.getLaunchCounterSinceUpgrade(context);
            int cadence = applicationConfiguration.getSignInPromptConfig().getCoachMarkCadence();
            return cadence == 0 ? currentSessionCount == 0 : (currentSessionCount != 0 && currentSessionCount % cadence == 0);
        }
    }

    /**
     * Adds the modal only if ad-free is purchasable, not owned, billed through Google Play and the
     * user has access; no preference is written here.
     */
    public static void showAdFreeModal(Context context, ViewGroup modalContainer) {
        boolean isBillingServiceAvailable = AtomsConfiguration.INSTANCE.isFeaturePurchasable(SubscriptionFeature.AdFree.getId());
        if(isBillingServiceAvailable && !SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()) && Utils.isUsingGooglePlay(context) && SubscriptionManager.hasAccess(context)) {
            AdFreeModalView adFreeModalView = new AdFreeModalView(context);
            modalContainer.addView(adFreeModalView);
            AnalyticsUtility.trackAdFreeModalAction(context, "served");
        }
    }

    /**
     * The primary toast needs the ad-free modal seen, the primary phase not complete, enough
     * launches since the last ad-free message, and both the dismissal count and the view count
     * below their limits.
     */
    public static boolean isPrimaryAdFreeToastSession(Context context) {
        final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getAppConfig(context);
        boolean arePromptsEnabled = applicationConfiguration.getAdFreePromptConfig().arePromptsEnabled();
        if(!arePromptsEnabled) {
            return false;
        }

        int sessionsAdFreeModalServed = PreferencesManager.getLaunchCounterSinceAdFreeMessage(context);
        int primaryToastSessionsUntilToast = applicationConfiguration.getAdFreePromptConfig().getPrimaryAdFreeToastConfig().getSessionsUntilToast();
        int primaryToastDismissalCountLimit = applicationConfiguration.getAdFreePromptConfig().getPrimaryAdFreeToastConfig().getToastDismissalCount();
        int primaryToastCountLimit = applicationConfiguration.getAdFreePromptConfig().getPrimaryAdFreeToastConfig().getToastViewLimit();
        boolean adFreeModalBeenSeen = PreferencesManager.hasAdFreeModalBeenSeen(context);
        boolean primaryToastComplete = PreferencesManager.isPrimaryAdFreeToastComplete(context);
        boolean showPrimaryAdFreeToast = sessionsAdFreeModalServed >= primaryToastSessionsUntilToast;
        // True while dismissals are still below the configured limit.
        boolean isPrimaryToastDismissalLimitReached = PreferencesManager.getPrimaryAdFreeToastDismissalCount(context) < primaryToastDismissalCountLimit;
        boolean isPrimaryToastCountBelowLimit = PreferencesManager.getPrimaryAdFreeToastCount(context) < primaryToastCountLimit;

        return (adFreeModalBeenSeen && !primaryToastComplete && showPrimaryAdFreeToast && isPrimaryToastDismissalLimitReached && isPrimaryToastCountBelowLimit);
    }

    /**
     * Same checks as the primary toast, with the secondary limits, but requires the primary phase
     * to be complete. So for the same stored state, at most one of the two methods returns true.
     */
    public static boolean isSecondaryAdFreeToastSession(Context context) {
        final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getAppConfig(context);
        boolean arePromptsEnabled = applicationConfiguration.getAdFreePromptConfig().arePromptsEnabled();
        if(!arePromptsEnabled) {
            return false;
        }

        int sessionsAdFreeModalServed = PreferencesManager.getLaunchCounterSinceAdFreeMessage(context);
        int secondaryToastSessionsUntilToast = applicationConfiguration.getAdFreePromptConfig().getSecondaryAdFreeToastConfig().getSessionsUntilToast();
        int secondaryToastDismissalCountLimit = applicationConfiguration.getAdFreePromptConfig().getSecondaryAdFreeToastConfig().getToastDismissalCount();
        int secondaryToastCountLimit = applicationConfiguration.getAdFreePromptConfig().getSecondaryAdFreeToastConfig().getToastViewLimit();
        boolean adFreeModalBeenSeen = PreferencesManager.hasAdFreeModalBeenSeen(context);
        boolean primaryToastComplete = PreferencesManager.isPrimaryAdFreeToastComplete(context);
        boolean showSecondaryAdFreeToast = sessionsAdFreeModalServed >= secondaryToastSessionsUntilToast;
        boolean isSecondaryToastDismissalLimitReached = PreferencesManager.getSecondaryAdFreeToastDismissalCount(context) < secondaryToastDismissalCountLimit;
        boolean isSecondaryToastCountBelowLimit = PreferencesManager.getSecondaryAdFreeToastCount(context) < secondaryToastCountLimit;

        return (adFreeModalBeenSeen && primaryToastComplete && showSecondaryAdFreeToast && isSecondaryToastDismissalLimitReached && isSecondaryToastCountBelowLimit);
    }

    /**
     * Returns null and changes nothing if ad-free is not purchasable, already owned or not billed
     * through Google Play. Otherwise it shows the toast and resets the launch counter since the
     * last ad-free message, which restarts the session thresholds of both toast checks.
     */
    public static AdFreeToastView showAdFreeToast(Context context, ViewGroup toastContainer, AdFreeDialogView.VisibilityCallback visibilityCallback, String contentType) {
        boolean isBillingServiceAvailable = AtomsConfiguration.INSTANCE.isFeaturePurchasable(SubscriptionFeature.AdFree.getId());
        if(isBillingServiceAvailable && !SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()) && Utils.isUsingGooglePlay(context)) {
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
            AdFreeToastView adFreeToastView = new AdFreeToastView(context);
            adFreeToastView.setContentType(contentType);
            adFreeToastView.setAdFreeDialogVisibilityCallback(visibilityCallback);
            toastContainer.addView(adFreeToastView);
            boolean isPrimary = adFreeToastView.isPrimary();
            adFreeToastView.startAnimation(animation);

            PreferencesManager.setAdFreeToastToDisplay(context, false);
            PreferencesManager.resetLaunchCountSinceAdFreeMessage(context);

            if (isPrimary) {
                PreferencesManager.incrementPrimaryAdFreeToastCount(context);
                ApplicationConfiguration configuration = ApplicationConfiguration.getAppConfig(context);
                int toastViewLimit = configuration.getAdFreePromptConfig().getPrimaryAdFreeToastConfig().getToastViewLimit();
                // Reaching the view limit ends the primary phase. With a limit of 2, the second
                // primary toast sets complete, and later sessions can only qualify for the
                // secondary toast.
                if(PreferencesManager.getPrimaryAdFreeToastCount(context) >= toastViewLimit) {
                    PreferencesManager.setPrimaryAdFreeToastComplete(context, true);
                }
            } else {
                PreferencesManager.incrementSecondaryAdFreeToastCount(context);
            }

            SubscriptionMessagingHelper subscriptionMessagingHelper = new SubscriptionMessagingHelper(context);

            // The offer must contain at least one product, since the first one is read without a
            // check.
            SubscriptionMessagingHelper.ProductModel productModel = (SubscriptionMessagingHelper.ProductModel) subscriptionMessagingHelper
                    .getOffer("adfree", SubscriptionManager.hasAccess(context), false).getProducts().get(0);

            AnalyticsUtility.gaPromotionImpression(context, productModel.getSubscriptionProductId(), "adfree", "Ad Free Toast");
            AnalyticsUtility.trackAdFreeToastAction(context, "served", contentType, adFreeToastView.getToastCount());

            return adFreeToastView;
        }
        return null;
    }

    /**
     * A null view model shows nothing and leaves the last shown time as it was. Otherwise the
     * positive button starts the subscription fix flow, and the shown time is saved for
     * hasCadenceElapsed.
     */
    public static void showWinbackModal(Activity activity, ViewGroup modalContainer) {
        FrontTwoButtonModalView.ViewModel winbackPromptViewModel = WinbackUtils.getWinbackViewModel(activity);

        if (winbackPromptViewModel == null) {
            return;
        }

        FrontTwoButtonModalView frontWinbackModalView = new FrontTwoButtonModalView(activity);
        frontWinbackModalView.setData(winbackPromptViewModel, clickedPositiveButton -> {
            if (clickedPositiveButton) {
                WinbackUtils.launchSubscriptionFix(activity, winbackPromptViewModel.isNewSubscriptionRequried());
            }
        });

        modalContainer.addView(frontWinbackModalView);


        if (winbackPromptViewModel.getModuleName() != null) {
            AnalyticsUtility.gaModuleImpression(activity.getApplicationContext(), winbackPromptViewModel.getModuleName());
        }

        PreferencesManager.setMostRecentWinbackShownTime(activity);
    }

    /**
     * Builds the light modal from the recommend option, if one exists. The positive button stores
     * the For You option's name as the default home when that option exists. The view is added and
     * its impression tracked only when rootView is not null.
     */
    public static void showDefaultHomeRecommendationModule(Context context, RootView rootView) {
        FrontTwoButtonModalLight frontDefaultHomeModule = new FrontTwoButtonModalLight(context);

        DefaultHomeOptionRecommend defaultHomeOptionRecommend = DefaultHomeServiceImpl.INSTANCE.getRecommendOption();


        if (defaultHomeOptionRecommend != null) {
            FrontTwoButtonModalLight.ViewModel viewModel = new FrontTwoButtonModalLight.ViewModel(defaultHomeOptionRecommend.getTitle(),
                    defaultHomeOptionRecommend.getSubtitle(),
                    defaultHomeOptionRecommend.getPositiveButton(),
                    defaultHomeOptionRecommend.getNegativeButton(),
                    defaultHomeOptionRecommend.getModuleName(),
                    defaultHomeOptionRecommend.getAnalyticsActionName(),
                    defaultHomeOptionRecommend.getAnalyticsDismissName());

            frontDefaultHomeModule.setData(viewModel, clickedPositiveButton -> {
                if (clickedPositiveButton) {
                    DefaultHomeOption forYouOption = DefaultHomeServiceImpl.INSTANCE.getForYouHomeSelectionOption();

                    if (forYouOption != null) {
                        PreferencesManager.setDefaultHomeSelection(context, forYouOption.getName());
                    }


                }
            }, AnalyticsUtility.Companion);
            if (rootView != null) {
                rootView.addView(frontDefaultHomeModule);

                if (viewModel.getModuleName() != null) {
                    AnalyticsUtility.gaModuleImpression(context, viewModel.getModuleName());
                }
            }
        }
    }

    /**
     * Both conversions delegate to MetricsKtx.
     */
    public static int pxToDp(Context context, int px) {
        return MetricsKtx.pxToDp(context, px);
    }

    public static int dpToPx(Context context, int dp) {
        return MetricsKtx.dpToPx(context, dp);
    }

    /**
     * Returns pixels for a size in sp, scaled by display metrics and truncated by the int cast.
     */
    public static int toSp(float sp, Context context) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    /**
     * Returns a new list keeping the order of non-branded items; the input list is not modified.
     */
    public static List<Content> filterBrandedContent(List<Content> contents) {
        List<Content> filteredList = new ArrayList<>();
        for (Content content : contents) {
            if (!Utils.isBrandedContent(content)) {
                filteredList.add(content);
            }
        }
        return filteredList;
    }

    /**
     * Builds "topic  |  topInfo". The separator is added only when both parts exist, and with
     * hasHalo only the topInfo part gets the accent color. For example, "Sports" (6) plus the
     * separator (5) starts the span at 11, and "2h ago" ends it at 17. With neither part, the
     * result is empty.
     */
    public static SpannableStringBuilder getFrontCardTopInfo(boolean showTopicName, boolean hasHalo, FrontContentViewModel contentViewModel) {
        int startOfTopInfo = 0;
        SpannableStringBuilder frontCardTopInfo = new SpannableStringBuilder();

        if (showTopicName && contentViewModel.topic != null && contentViewModel.topic.getDisplayName() != null) {
            frontCardTopInfo.append(contentViewModel.topic.getDisplayName());

            startOfTopInfo = startOfTopInfo + contentViewModel.topic.getDisplayName().length();

            if (contentViewModel.topInfo != null) {
                String separator = "  |  ";

                frontCardTopInfo.append(separator);

                startOfTopInfo = startOfTopInfo + separator.length();
            }
        }

        if (contentViewModel.topInfo != null) {
            frontCardTopInfo.append(contentViewModel.topInfo);

            if (hasHalo) {
                frontCardTopInfo.setSpan(new ForegroundColorSpan(contentViewModel.accentColor), startOfTopInfo, frontCardTopInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return frontCardTopInfo;
    }
}
