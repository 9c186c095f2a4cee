package com.alravik.android.news.features.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.alravik.android.news.features.configuration.ConfigLoader
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.onboarding.ActivityOnBoard
import com.alravik.android.news.features.onboarding.OnBoardingView
import com.alravik.android.utils.StringTags
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The launcher: loads every config through the config loader, then sends a first run to
 * onboarding and any later run to the home front as the initial launch. ActivityNavigation checks
 * for a forced upgrade on that initial launch.
 */
@AndroidEntryPoint
class ActivityLoading : Hilt_ActivityLoading() {

    /**
     * Lets code that cannot use field injection fetch the singleton ConfigLoader from the
     * application component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ActivityLoadingEntryPoint {
        fun configLoader(): ConfigLoader
    }

    @Inject
    lateinit var configLoader: ConfigLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading is started before the wait below, so the flow has something to report.
        configLoader.loadAllConfigs()
        lifecycleScope.launch {
            // Suspends until the flow emits true; if it never does, the screen stays up.
            // lifecycleScope cancels the wait when the activity is destroyed.
            configLoader.configsLoadedFlow.first { it }
            // First run goes to onboarding; any other run goes to the home front, flagged as the
            // initial launch.
            val intent = if (OnBoardingView.isEligibleForDisplay(this@ActivityLoading)) {
                Intent(this@ActivityLoading, ActivityOnBoard::class.java)
            } else {
                Intent(this@ActivityLoading, ActivityNavigation::class.java)
                    .putExtra(StringTags.FROM_INITIAL_LAUNCH, true)
            }
            startActivity(intent)
            // Finishing removes the launcher from the back stack, so back from the next screen
            // does not return here.
            finish()
        }
    }
}
