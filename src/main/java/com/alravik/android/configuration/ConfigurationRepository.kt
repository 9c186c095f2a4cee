/*
 * Publishes the current application configuration through a StateFlow that starts as null, and
 * asks the ConfigLoader to reload on a timer. Each distinct config passed to setAppConfig is
 * published and restarts the countdown from its own appConfigRefreshTimeInMin. An equal config
 * only re-arms the timer when none is pending.
 */
package com.alravik.android.configuration

import android.content.Context
import com.alravik.android.news.features.configuration.ConfigLoader
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ConfigurationRepository @Inject constructor(
  @ApplicationContext private val context: Context,
  private val dataCoroutineScope: CoroutineScope,
  private val configLoader: ConfigLoader
) : IConfigurationRepository {

  private val tag = javaClass.simpleName

  private val _applicationConfiguration = MutableStateFlow<IApplicationConfiguration?>(null)
  override val applicationConfiguration: StateFlow<IApplicationConfiguration?> = _applicationConfiguration
  private var timingJob: Job? = null

  override val isTablet: Boolean
    get() = context.resources.getBoolean(R.bool.isTablet)

  override val isUsat: Boolean
    get() = context.resources.getBoolean(R.bool.isUsat)

  override fun refreshConfig() {
    configLoader.loadAllConfigs()
  }

  override fun setAppConfig(newConfig: IApplicationConfiguration) {
      if (newConfig == applicationConfiguration.value) {
        // The timer job sets timingJob to null before it calls refreshConfig. An unchanged config
        // delivered after that finds no pending job, so it still schedules the next refresh.
        if (timingJob == null) scheduleNext(newConfig.appConfigRefreshTimeInMin)
        return
      }
    _applicationConfiguration.value = newConfig
    scheduleNext(newConfig.appConfigRefreshTimeInMin)
  }

  /**
   * Refresh the configuration after the specified number of minutes, cancelling any previously
   * scheduled refresh
   */
  private fun scheduleNext(minutesDeferred: Int) {
    timingJob?.cancel()
    timingJob = dataCoroutineScope.launch {
      // For example, 15 minutes becomes a 900000 ms delay. A zero or negative value makes delay
      // return at once.
      delay(TimeUnit.MINUTES.toMillis(minutesDeferred.toLong()))
      timingJob = null
      refreshConfig()
    }
  }
}
