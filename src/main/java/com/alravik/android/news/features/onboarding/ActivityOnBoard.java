/*
 * Hosts the first-launch onboarding screen and then hands off to the main navigation activity.
 * onCreate parses the navigation config from a raw resource and creates a presenter that takes
 * this activity as its view. It then shows either a Compose migration screen, when the intent
 * marks a former print user, or an OnBoardingView that reports to the presenter. The view's state
 * bundle is saved in onSaveInstanceState and applied again when the view is built. proceedToFront
 * reports a tutorial-complete event to Adjust when enabled, starts ActivityNavigation and finishes
 * this activity.
 */
package com.alravik.android.news.features.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModelProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.RootView;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.onboarding.FormerPrintUserMigration.FormerPrintOnboardingViewModel;
import com.alravik.android.utils.CompatibilityUtility;
import com.alravik.android.utils.NavigationTransformer;
import com.alravik.android.utils.StringTags;

import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class ActivityOnBoard extends Hilt_ActivityOnBoard implements OnBoarding.View {
    private static final String TAG = "ActivityOnBoard";
    /**
     * Parsed navigation, read only to decide which optional onboarding sections apply.
     */
    protected Navigation mainNavStructure;
    private OnBoardingPresenter presenter;
    private OnBoardingView onBoardingView;
    private RootView rootView;
    /**
     * Saved OnBoardingView state; null on a fresh launch and passed to onRestoreViewState as it
     * is.
     */
    private Bundle onBoardingStateBundle = null;
    /**
     * Set only on the former-print-user path; stays null otherwise.
     */
    FormerPrintOnboardingViewModel formerPrintOnboardingViewModel;
    public static final String ONBOARDING_ACCOUNT = "onboarding-account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_activity);

        // Defaults to false, so an intent without this extra takes the standard onboarding path.
        boolean isFormerPrintUser = getIntent().getBooleanExtra(StringTags.FORMER_PRINT_USER, false);

        rootView = findViewById(R.id.activity_on_board);
        rootView.setColorResIdForStatusBar(R.color.navigation_news_color);

        CompatibilityUtility.forcePortraitOrientationOnSmallAndNormal(this);

        mainNavStructure = NewsContent.getNavigation(this, R.raw.nav_config, new NavigationTransformer());

        // Created before either branch; displayOnBoarding registers it as the view's interaction
        // listener.
        presenter = new OnBoardingPresenter(this);

        // On recreation the bundle is read here so displayOnBoarding, called below, can apply it.
        if (savedInstanceState != null) {
            onBoardingStateBundle = savedInstanceState.getBundle("on_boarding_view_state");
        }

        if(isFormerPrintUser){
            // ViewModelProvider returns the same instance for this activity across configuration
            // changes.
            formerPrintOnboardingViewModel = new ViewModelProvider(this).get(FormerPrintOnboardingViewModel.class);
            // No OnBoardingView is created on this path, so onSaveInstanceState and onDestroy skip
            // their view calls.
            ComposeView composeView = FormerPrintUserMigration.INSTANCE.createView(this, formerPrintOnboardingViewModel);
            rootView.addView(composeView);
        } else {
            displayOnBoarding();
        }
    }

    // Keeps the saved onboarding view state so displayOnBoarding() can restore it
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, which has already read the same bundle before calling
        // displayOnBoarding().
        onBoardingStateBundle = savedInstanceState.getBundle("on_boarding_view_state");
    }

    // Saves the onboarding view state, see onRestoreInstanceState()
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved on the migration path, where onBoardingView is null.
        if(onBoardingView != null){
            onBoardingStateBundle = onBoardingView.onSaveViewState();
            outState.putBundle("on_boarding_view_state", onBoardingStateBundle);
        }
    }

    @Override
    protected void onDestroy() {
        if(onBoardingView != null){
            onBoardingView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void displayOnBoarding(){
        // Added into the same activity_on_board container that rootView refers to.
        onBoardingView = new OnBoardingView(this);
        ViewGroup container = findViewById(R.id.activity_on_board);
        container.addView(onBoardingView);

        onBoardingView.setOnBoardingInteractionListener(presenter);

        // A section counts as available only when the navigation returns a non-null list with at
        // least one module of that type.
        List<NavModule> videoModulesList = mainNavStructure.getModulesByType(NavModule.NavType.VRVIDEOINDEX);
        boolean hasVrVideo = videoModulesList != null && mainNavStructure.getModulesByType(NavModule.NavType.VRVIDEOINDEX).size() > 0;

        List<NavModule> localNewsModulesList = mainNavStructure.getModulesByType(NavModule.NavType.LOCAL);
        boolean hasLocalNews = localNewsModulesList != null && mainNavStructure.getModulesByType(NavModule.NavType.LOCAL).size() > 0;

        // The view keeps its default mode unless one optional feature applies; for example, with
        // no VR or local modules but topic following enabled, this calls updateDisplayMode(false,
        // false).
        if(hasVrVideo || hasLocalNews || ApplicationConfiguration.getAppConfig(this).isFollowTopicsEnabled()) {
            onBoardingView.updateDisplayMode(hasVrVideo, hasLocalNews);
        }

        // Runs after the display mode is chosen; on a fresh launch the bundle is null.
        onBoardingView.onRestoreViewState(onBoardingStateBundle);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if(getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void proceedToFront(){
        Intent intent = new Intent(this, ActivityNavigation.class);

        // If ActivityNavigation is already in the task, the activities above it are cleared and
        // that instance is brought forward instead of another being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(StringTags.FROM_INITIAL_LAUNCH, true);

        if (ApplicationConfiguration.getAppConfig(this).isAdjustEnabled(getApplicationContext())) {
            // The event token is looked up in the configured Adjust token map under the key held
            // in the adjustTutorialCompleteKey string resource.
            AdjustEvent event = new AdjustEvent(ApplicationConfiguration.getAppConfig(getApplicationContext()).getAdjustTokens().get(getApplicationContext().getResources().getString(R.string.adjustTutorialCompleteKey)));
            Adjust.trackEvent(event);
        }

        startActivity(intent);
        // Finishing removes onboarding from the back stack, so Back from the front screen does not
        // return here.
        finish();

    }

}
