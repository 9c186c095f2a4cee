/*
 * Reports the API environment as production and looks up that environment's settings in the
 * application configuration. isProduction is therefore always true.
 */
package com.alravik.android.euclid_repository.impl

import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.entities.Environment
import com.alravik.android.euclid_repository.IApiEnvironment
import com.alravik.android.euclid_repository.IPreferencesRepository

class ApiEnvironment(private val preferencesRepository: IPreferencesRepository, private val appConfig: IApplicationConfiguration) :
    IApiEnvironment {

    override val apiEnvironmentType: Environment.EnvironmentType
        get() = Environment.EnvironmentType.PRODUCTION

    /**
     * Nullable, so callers must handle a configuration that yields no environment.
     */
    override val apiEnvironment: Environment?
        get() = appConfig.getEnvironment(apiEnvironmentType)

    override val isProduction: Boolean get() = apiEnvironmentType == Environment.EnvironmentType.PRODUCTION
}
