/*
 * Builds the user service's base URL from a configured template and appends a user id, switching
 * to the stage host when the injected lambda reports test mode. setConfigs must run before
 * execute, or reading the lateinit fields throws.
 */
package com.alravik.android.subscriptions.domain

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BuildUserBaseUrlUseCase @Inject constructor(private val isTest: () -> Boolean) {

    private lateinit var hostname: String
    private lateinit var defaultUaid: String
    private lateinit var userUrl: String

    /** userUrl: the user service's base, given the stage suffix and the hostname (R.string.gup_user_url). */
    fun setConfigs(hostname: String, defaultUaid: String, userUrl: String) {
        this.hostname = hostname
        this.defaultUaid = defaultUaid
        this.userUrl = userUrl
    }

    /**
     * The default argument reads defaultUaid at call time, so calling execute() without an
     * argument before setConfigs also throws.
     */
    fun execute(uaid: String? = defaultUaid): String {
        val stage = if (isTest()) "-stage" else ""
        return userUrl.format(stage, hostname) + "${uaid ?: defaultUaid}/"
    }
}
