/*
 * Holds a single, lazily built Criteo instance for the whole app. setConfigs stores the Criteo and
 * ad configuration, and the first getCriteoInstance call after that builds banner ad units from
 * them and starts Criteo. Once an instance exists, later setConfigs calls do not rebuild it.
 */
package com.alravik.android.ads

import android.app.Application
import android.content.Context
import com.criteo.publisher.Criteo
import com.criteo.publisher.CriteoInitException
import com.criteo.publisher.model.AdSize
import com.criteo.publisher.model.AdUnit
import com.criteo.publisher.model.BannerAdUnit
import com.alravik.android.configuration.entities.AdConfiguration
import com.alravik.android.configuration.entities.CriteoConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CriteoWrapper @Inject constructor(@ApplicationContext private val context: Context) {
    private var criteoConfig: CriteoConfig? = null
    private var adConfiguration: AdConfiguration? = null
    private var criteoInstance: Criteo? = null


    fun setConfigs(criteoConfig: CriteoConfig?, adConfiguration: AdConfiguration?) {
        this.criteoConfig = criteoConfig
        this.adConfiguration = adConfiguration
    }

    fun getCriteoInstance(): Criteo? {
        // Builds only once and only while Criteo is enabled; before setConfigs the config is null,
        // so this returns null.
        if (criteoInstance == null && criteoConfig?.enabled == true) {
            criteoConfig?.run {
                val publisherId = this.publisherId
                val criteoAdUnits = mutableListOf<AdUnit>()

                for (unit in units) {
                    // Each configured unit's suffix is resolved to a full ad unit id, and a null
                    // id throws here.
                    val adUnitId = AdUtility.getCriteoAdUnit(this@CriteoWrapper.context, adConfiguration, unit.suffix)!!
                    criteoAdUnits.add(BannerAdUnit(adUnitId, AdSize(unit.width, unit.height)))
                }
                try {
                    // The injected context is the application context, so the cast gives the
                    // Application that Criteo's builder needs.
                    val application = context as Application
                    criteoInstance =
                        Criteo.Builder(application, publisherId).adUnits(criteoAdUnits).init()
                } catch (e: CriteoInitException) {
                }
            }
        }

        return criteoInstance
    }
}
