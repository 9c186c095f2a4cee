/*
 * Loads a configuration of modules and derives from it the SKU lists and purchasable feature names
 * the app uses. loadAtoms first requests the config over the network on the IO dispatcher; on
 * success it caches the result to a file and applies it under a mutex, and on failure it reports
 * to Crashlytics and falls back to local data. The fallback reads the cached file and, if that
 * fails, a bundled raw resource. getAtomsConfig blocks its caller until that fallback has run,
 * when nothing has been loaded yet. initModules is where modules are replaced, every derived field
 * is recomputed and configLoaded is set.
 */
package com.alravik.android.news.features.configuration.entities.atoms

import android.content.Context
import android.util.Log

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.entities.AtomsConfig
import com.alravik.android.configuration.entities.IabSku
import com.alravik.android.configuration.impl.AtomsExpression
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.configuration.impl.IabSkuImpl
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.UrlProducer
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Unknown JSON keys are ignored when Jackson reads a config into this type, from the network, the
 * cached file or the raw resource.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
object AtomsConfiguration: AtomsConfig {
    /**
     * Held only while a remote result is written and applied; the local fallback path does not
     * take it.
     */
    private val mutex = Mutex()
    override var modules: Map<String,AtomsModule> = mapOf()
    var accessSkus: List<IabSku> = listOf()
    var featureSkus: Map<String, List<IabSku>> = mapOf()

    /**
     * Every non-blank expression SKU across all modules, duplicates kept; rebuilt by initModules.
     */
    var allSkus: List<String> = listOf()

    /**
     * Kept out of JSON, so this flag is never written to the cached file.
     */
    @get:JsonIgnore
    var remoteConfigLoaded = false
    /**
     * Resolved as a child of the app's files directory, both when writing the cache and when
     * reading it back.
     */
    const val fileName = "/atoms_config.js"

    //region Loading Config Methods
    suspend fun loadAtoms(context: Context): Map<String, AtomsModule> {
        loadAtomsConfigCoroutine(context)
        return this.modules
    }

    private suspend fun loadAtomsConfigCoroutine(context: Context) {
        val service = ContentRetriever.atomsRetrofit.create(AtomsService::class.java)

        val url = UrlProducer.produceAtomsConfigUrl(context)

        val result = runCatching {
            makeAtomsRequest(service, url)
        }
        result.onSuccess { atomsConfig: AtomsConfiguration ->
            mutex.lock()
            try {
                // The cache is written before the modules are applied, so a later fallback read
                // gets this remote config.
                ContentRetriever.writeConfig(context, fileName, atomsConfig)
                initModules(atomsConfig.modules)
                Log.d("loadAtomsConfig success", atomsConfig.modules.toString())
                remoteConfigLoaded = true
            } finally {
                mutex.unlock()
            }
        }
        result.onFailure { error: Throwable ->
            val atomsMessage = error.message ?: "Request fail"
            Log.d("loadAtomsConfig fail", atomsMessage)
            FirebaseCrashlytics.getInstance().recordException(
                Throwable("ATOMSConfigError: $atomsMessage", error)
            )
            // Does nothing if a config is already loaded, so a failed refresh keeps the current
            // modules.
            loadAtomsConfigBackup(context)
        }
    }

    var configLoaded = false
    // load local config as fallback
    fun getAtomsConfig(context: Context): Map<String,AtomsModule> {
        if (!configLoaded) {
            // Blocks the calling thread until the local read finishes; the inner check repeats the
            // outer one inside the blocking call.
            runBlocking {
                Log.d("getAtomsConfig", "remoteConfigLoaded: $remoteConfigLoaded")
                if (!configLoaded) {
                    loadAtomsConfigBackup(context)
                }
            }
        }

        return modules
    }

    private suspend fun makeAtomsRequest(
        service: AtomsService,
        url: String
    ): AtomsConfiguration {
        return withContext(Dispatchers.IO) {
            service.getAtomsConfig(url)
        }
    }

    private suspend fun loadAtomsConfigBackup(
        context: Context,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // Once any config has been applied, no local read happens.
        if (configLoaded) return
        val storedFile = File(context.filesDir, fileName)

        // A missing or malformed cached file is logged and gives null, which selects the raw
        // resource below.
        val atomsConfig = withContext(dispatcher) {
            runCatching { ContentRetriever.kMapper.readValue(storedFile, AtomsConfiguration::class.java) }
                .onFailure { Log.d("atoms readConfig", it.message ?: "Local readConfig fail") }
                .getOrNull()
        } ?: run {
            // getOrThrow lets a bad bundled resource propagate to the caller, out of onFailure or
            // runBlocking.
            val source = context.resources.openRawResource(R.raw.atoms_config)
            withContext(dispatcher) {
                runCatching { ContentRetriever.kMapper.readValue(source, AtomsConfiguration::class.java) }
                    .onFailure { Log.d("atoms readConfig", it.message ?: "Raw readConfig fail") }
                    .getOrThrow()
            }
        }
        initModules(atomsConfig.modules)
    }
    //endregion

    // region AFIs
    private fun initModules(modules: Map<String, AtomsModule>) {
        this.modules = modules

        // Modules with expression SKUs "a" and "" plus "b" give ["a", "b"].
        allSkus = this.modules.values.fold(listOf<AtomsExpression>()) {acc, cur -> acc + cur.expressions.values }
            .map {it.sku}.filter { it.isNotBlank() }
        accessSkus = populateSkus(false)
        // "puzzle" is always mapped to an empty list.
        featureSkus = mapOf(
            "ad_free" to populateSkus(true),
            "puzzle" to listOf()
        )

        // Reads allSkus, so it must follow the line that rebuilds it.
        purchasableFeatures = compilePurchasableFeatures()
        // Set last, so callers checking this flag only see it after every derived field is filled.
        configLoaded = true
    }

    private var purchasableFeatures = setOf<String>()
    fun isFeaturePurchasable (featureName: String): Boolean{
        return purchasableFeatures.contains(featureName)
    }

    private fun compilePurchasableFeatures(): Set<String> {
        // A feature is added when a key of either feature map appears inside a SKU: a key "adfree"
        // matches SKU "premium_adfree_monthly" and adds that entry's value.
        return allSkus.fold(setOf<String>()) {acc, cur ->
            acc +
            SubscriptionFeature.addOnFeatures.filter { (contentsOf, _) -> cur.contains(contentsOf)}.values +
            SubscriptionFeature.standaloneFeatures.filter { (contentsOf, _) -> cur.contains(contentsOf)}.values
        }
    }


    /**
     * Takes enabled modules whose digitalAccess is true, optionally only ad-free ones, and wraps
     * each distinct SKU as a purchasable IabSkuImpl; blank SKUs are not removed here.
     */
    private fun populateSkus(onlyAdFree: Boolean): List<IabSku> {
        var digitalAccessModules = modules.values
            .filter { it.digitalAccess == true && it.enabled }
            .toMutableList()

        if (onlyAdFree) {
            // A null adfreeMode counts as false and the module is dropped.
            digitalAccessModules.retainAll { cur -> cur.adfreeMode == true }
        }

        return digitalAccessModules
            .fold(listOf<AtomsExpression>()) {acc, cur -> acc + cur.expressions.values  }
            .map {it.sku}
            .toSet()
            .map {
                IabSkuImpl().apply {
                purchaseable = true
                sku = it
            }}
    }
    //endregion
}
