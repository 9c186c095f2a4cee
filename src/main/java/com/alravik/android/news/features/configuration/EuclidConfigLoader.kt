package com.alravik.android.news.features.configuration

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.alravik.android.configuration.ApplicationConfigurationLegacyDataSource
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.core_networking.ApiResponse
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.base.targeting.TargetingConfiguration
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.configuration.entities.AppConfig
import com.alravik.android.news.features.configuration.entities.AtomsConfig
import com.alravik.android.news.features.configuration.entities.DynamicConfig
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfig
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.configuration.entities.MappedConfig
import com.alravik.android.news.features.configuration.entities.NavConfig
import com.alravik.android.news.features.configuration.entities.TargetingConfig
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.subscriptions.SubscriptionUtility
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase
import com.alravik.android.subscriptions.domain.BuildUserDataUrlUseCase
import com.alravik.android.subscriptions.domain.GupRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Loads five configuration sets (dynamic app config, atoms, navigation, local properties and
 * targeting) and tracks each one's Status in a state flow. Once both the app config flow and the
 * atoms flow hold values, it initializes SubscriptionUtility.
 */
class EuclidConfigLoader @Inject constructor(
  gupRepository: GupRepository,
  buildUserBaseUrlUseCase: BuildUserBaseUrlUseCase,
  buildUserDataUrlUseCase: BuildUserDataUrlUseCase,
  private val applicationConfigurationLegacyDataSource: ApplicationConfigurationLegacyDataSource,
  private val scope: CoroutineScope,
  private val mainDispatcher: MainCoroutineDispatcher,
  @ApplicationContext internal val context: Context,
) : ConfigLoader {
  /**
   * Holds one Status per configuration. It is rewritten by loadAllConfigs, which marks all five in
   * process, and by updateFlow before and after each individual load.
   */
  @VisibleForTesting
  internal val loadedConfigsMutableStateFlow = MutableStateFlow(LoadedConfigs())
  /**
   * The Jackson type reference makes both network bodies and local files parse into a generic
   * Map<String, Any>, which each config's configure step then consumes.
   */
  private val typeRef = object : TypeReference<Map<String, Any>>() {}
  private val mapper: ObjectMapper = Parser.getObjectMapper()

  /**
   * Emits true only when every configuration counts as loaded and none is still in process. For
   * example, if nav is reloading through loadConfig, this emits false until that load finishes.
   */
  override val configsLoadedFlow: Flow<Boolean>
    get() =
      loadedConfigsMutableStateFlow.map {
        it.status().let { status ->
          status.loaded && !status.inProcess
        }
      }

  // Use UNCACHED only.
  @VisibleForTesting
  internal val headers = ContentRetriever.CachePolicy.UNCACHED.getRequestHeaders(300000L)

  @VisibleForTesting
  internal val service = ContentRetriever.getGeneralService()

  /**
   * Receives the DynamicConfig's config value each time updateFlow runs for it. Together with the
   * atoms flow, it drives the initialization in the init block.
   */
  @VisibleForTesting
  internal val appConfigMutableStateFlow = MutableStateFlow<ApplicationConfiguration?>(null)

  @VisibleForTesting
  internal val atomsConfigMutableStateFlow = MutableStateFlow<AtomsConfiguration?>(null)

  init {
    // Initialize SubscriptionUtility when both app configs are loaded
    scope.launch {
      // combine emits whenever either flow gets a new value. initialize is therefore called again
      // for each such emission once both values are non-null, not just the first time.
      combine(
        appConfigMutableStateFlow,
        atomsConfigMutableStateFlow,
      ) { config, atoms -> Pair(config, atoms) }
        .collect { (config, atoms) ->
          if (config != null && atoms != null) {
            SubscriptionUtility.initialize(
              context = context,
              appConfig = config,
              atomsConfig = atoms,
              gupRepository = gupRepository,
              buildUserBaseUrlUseCase = buildUserBaseUrlUseCase,
              buildUserDataUrlUseCase = buildUserDataUrlUseCase,
            )
          }
        }
    }
  }

  /**
   * Guards the check-then-mark sequence in loadAllConfigs, so that two concurrent callers cannot
   * both see "not loaded, not in process" and each start a full load.
   */
  private val lock = Any()

  /**
   * Pairs a per-config flag set by updateFlow with the global object that each config fills, so
   * both must agree before the whole set counts as loaded.
   */
  @VisibleForTesting
  internal data class LoadedConfigs(
    val dynamicConfig: Status = Status(),
    val atoms: Status = Status(),
    val nav: Status = Status(),
    val localProps: Status = Status(),
    val targeting: Status = Status(),
  ) {
    fun status() =
      Status(
        loaded = complete(),
        inProcess = inProcess(),
      )

    // Requires both the Status flag and the global object's own state. For example, atoms.loaded
    // can be true while AtomsConfiguration.modules is empty, and then complete() is still false.
    private fun complete() =
      dynamicConfig.loaded && ApplicationConfiguration.isConfigLoaded() &&
        atoms.loaded && AtomsConfiguration.modules.isNotEmpty() &&
        nav.loaded && NewsContent.isConfigLoaded &&
        localProps.loaded && LocalPropertiesConfiguration.isConfigLoaded() &&
        targeting.loaded && TargetingConfiguration.targetingConfiguration != null

    // A single configuration still loading is enough to make the whole set in process.
    private fun inProcess() = dynamicConfig.inProcess || atoms.inProcess || nav.inProcess || localProps.inProcess || targeting.inProcess
  }

  internal data class Status(
    val loaded: Boolean = false,
    val inProcess: Boolean = false,
  )

  /**
   * A null entry means that configuration is skipped. The atoms entry is left out of mappedConfigs
   * because it loads through AtomsConfiguration rather than over the network.
   */
  data class ConfigsToLoad(
    val dynamicConfig: DynamicConfig? = null,
    val atoms: AtomsConfig? = null,
    val nav: NavConfig? = null,
    val localProps: LocalPropertiesConfig? = null,
    val targeting: TargetingConfig? = null,
  ) {
    // Every config except atoms, which are loaded separately
    val mappedConfigs: List<MappedConfig<out Serializable>?> = listOf(dynamicConfig, nav, localProps, targeting)

    /**
     * loadConfig uses this to do nothing when every argument is null.
     */
    fun any() = dynamicConfig != null || atoms != null || nav != null || localProps != null || targeting != null

    companion object {
      /**
       * Only the dynamic config gets a callback, and that callback forwards the parsed app config
       * to the legacy data source.
       */
      fun allConfigs(legacyDataSource: ApplicationConfigurationLegacyDataSource): ConfigsToLoad =
        ConfigsToLoad(
          DynamicConfig { context, appConfig -> legacyDataSource.setAppConfig(context, appConfig) },
          AtomsConfig(),
          NavConfig(),
          LocalPropertiesConfig(),
          TargetingConfig(),
        )
    }
  }

  override fun loadAllConfigs() {
    synchronized(lock) {
      // A full load starts only when the set is neither fully loaded nor partly in process. A
      // second call made while loading, or after loading has finished, does nothing.
      if (!loadedConfigsMutableStateFlow.value.status().loaded && !loadedConfigsMutableStateFlow.value.status().inProcess) {
        // All five are marked in process before any coroutine launches. This means
        // configsLoadedFlow cannot report true for a partially started load, and repeat calls are
        // rejected.
        loadedConfigsMutableStateFlow.update {
          it.copy(
            dynamicConfig = it.dynamicConfig.copy(inProcess = true),
            atoms = it.atoms.copy(inProcess = true),
            nav = it.nav.copy(inProcess = true),
            localProps = it.localProps.copy(inProcess = true),
            targeting = it.targeting.copy(inProcess = true),
          )
        }
        loadConfigs(ConfigsToLoad.allConfigs(applicationConfigurationLegacyDataSource))
      }
    }
  }

  /**
   * Unlike loadAllConfigs, this takes no lock and checks no status, so it can reload individual
   * configs that are already loaded.
   */
  override fun loadConfig(
    dynamicConfig: DynamicConfig?,
    atoms: AtomsConfig?,
    localProps: LocalPropertiesConfig?,
    nav: NavConfig?,
    targetingConfig: TargetingConfig?,
  ) {
    val configsToLoad = ConfigsToLoad(dynamicConfig, atoms, nav, localProps, targetingConfig)
    if (configsToLoad.any()) {
      loadConfigs(configsToLoad)
    }
  }

  /**
   * Each non-null mapped config loads in its own coroutine on the injected scope, and atoms load
   * in another. Their completion order is therefore not fixed.
   */
  private fun loadConfigs(configsToLoad: ConfigsToLoad) {
    configsToLoad
      .mappedConfigs
      .forEach { mappedConfig ->
        if (mappedConfig != null) {
          scope.launch {
            // updateFlow, makeRequest and handleResponse all work on AppConfig, so the mapped
            // config is treated as one here.
            val appConfig = mappedConfig as AppConfig<*>
            updateFlow(appConfig, true)
            // An explicit url on the config takes precedence. Otherwise the URL is built from the
            // config's type.
            val url = mappedConfig.url ?: produceUrl(mappedConfig)
            makeRequest(appConfig) {
              service.loadRawDirect(url, headers)
            }.let { handleResponse(it, appConfig) }
              .let { mappedConfig.configure(it, context) }
            // Clears in-process for this config. Whether it counts as loaded is read from
            // appConfig.isLoaded at this point.
            updateFlow(appConfig, false)
          }
        }
      }.also {
        configsToLoad.atoms?.let { atomsConfig ->
          scope.launch {
            updateFlow(atomsConfig, true)
            AtomsConfiguration.loadAtoms(context)
            updateFlow(atomsConfig, false)
          }
        }
      }
  }

  /**
   * Picks the URL builder by config type. Only targeting passes an extra argument, its testConfig.
   */
  private fun produceUrl(appConfig: MappedConfig<*>) =
    when (appConfig) {
      is DynamicConfig -> UrlProducer.produceDynamicConfigUrl(context)
      is LocalPropertiesConfig -> UrlProducer.produceLocalPropsConfigUrl(context)
      is NavConfig -> UrlProducer.produceNavigationConfigUrl(context)
      is TargetingConfig -> UrlProducer.produceTargetingConfigUrl(context, appConfig.testConfig)
    }

  /**
   * A failed request falls back to local data. A successful body is parsed and then saved under
   * fileName in filesDir, which is where getFromLocal looks next time. If parsing throws, the file
   * is not written, because the write runs in also after readValue returns.
   */
  private suspend fun handleResponse(
    response: ApiResponse<ResponseBody>,
    appConfig: AppConfig<*>,
  ): Map<String, Any> {
    return when (response) {
      is ApiResponse.Failure -> appConfig.getFromLocal()
      is ApiResponse.Success -> {
        try {
          response
            .data
            .bytes()
            .let { bytes ->
              mapper.readValue(bytes, typeRef).also {
                // coroutineScope suspends until the launched write finishes. The parsed map is
                // returned only after the cache file is written, and an IOException from the write
                // reaches the catch below and triggers the fallback.
                coroutineScope {
                  launch {
                    context
                      .run {
                        FileOutputStream(File(filesDir, appConfig.fileName))
                      }.use { fos ->
                        fos.write(bytes)
                      }
                  }
                }
              }
            }
        } catch (e: IOException) {
          appConfig.getFromLocal()
        }
      }
    }
  }

  /**
   * Tries the cached file in filesDir first unless useRaw is set, then the bundled raw resource.
   * If both fail, error throws IllegalStateException, which propagates out of the loading
   * coroutine.
   */
  private fun AppConfig<*>.getFromLocal(): Map<String, Any> =
    if (!useRaw) {
      val f = File(context.filesDir, fileName)
      if (f.exists() && f.canRead()) {
        try {
          // A cached file that exists but fails to read is deleted below, so the next load does
          // not try it again.
          FileInputStream(f).readLocalFile()
        } catch (e: IOException) {
          // Something went wrong with our internal file access. Delete it.
          f.delete()
          try {
            context.resources.openRawResource(rawRes).readLocalFile()
          } catch (e: IOException) {
            error("Failed to read config from API and local.")
          }
        }
      } else {
        try {
          context.resources.openRawResource(rawRes).readLocalFile()
        } catch (e: IOException) {
          error("Failed to read config from API and local.")
        }
      }
    } else {
      try {
        context.resources.openRawResource(rawRes).readLocalFile()
      } catch (e: IOException) {
        // we're kind of screwed if we can't read our default.
        error("Failed to read config from API and local.")
      }
    }

  private fun InputStream.readLocalFile(): Map<String, Any> = mapper.readValue(this, typeRef)

  /**
   * When useRaw is set, the network is skipped entirely and a Failure is returned, so
   * handleResponse goes straight to local data.
   */
  private suspend fun makeRequest(
    appConfig: AppConfig<*>,
    request: suspend () -> Response<ResponseBody>,
  ): ApiResponse<ResponseBody> =
    if (appConfig.useRaw.not()) {
      try {
        val response = request()
        if (response.isSuccessful) {
          ApiResponse.Success(response.body()!!)
        } else {
          // Non-2xx responses become a Failure, carrying the error body text when there is one and
          // "retrofit error" otherwise.
          ApiResponse.Failure(response.errorBody()?.string()?.let { Exception(it) } ?: Exception("retrofit error"))
        }
      } catch (e: Exception) {
        // Any exception thrown by the request, including network errors, is turned into a Failure
        // rather than escaping.
        ApiResponse.Failure(e)
      }
    } else {
      ApiResponse.Failure(IllegalStateException())
    }

  /**
   * Updates run on the main dispatcher. Along with the Status, the atoms and dynamic branches
   * publish the config value into the flows that feed the init block.
   */
  private suspend fun updateFlow(
    appConfig: AppConfig<*>,
    inProgress: Boolean,
  ) {
    withContext(mainDispatcher) {
      when (appConfig) {
        is AtomsConfig -> {
          loadedConfigsMutableStateFlow.update {
            it.copy(atoms = Status(loaded = appConfig.isLoaded, inProcess = inProgress))
          }
          atomsConfigMutableStateFlow.value = appConfig.config
        }
        is DynamicConfig -> {
          loadedConfigsMutableStateFlow.update {
            it.copy(dynamicConfig = Status(loaded = appConfig.isLoaded, inProcess = inProgress))
          }
          appConfigMutableStateFlow.value = appConfig.config
        }
        is LocalPropertiesConfig -> {
          loadedConfigsMutableStateFlow.update {
            it.copy(localProps = Status(loaded = appConfig.isLoaded, inProcess = inProgress))
          }
        }
        is NavConfig -> {
          loadedConfigsMutableStateFlow.update {
            it.copy(nav = Status(loaded = appConfig.isLoaded, inProcess = inProgress))
          }
        }
        is TargetingConfig -> {
          loadedConfigsMutableStateFlow.update {
            it.copy(targeting = Status(loaded = appConfig.isLoaded, inProcess = inProgress))
          }
        }
      }
    }
  }
}
