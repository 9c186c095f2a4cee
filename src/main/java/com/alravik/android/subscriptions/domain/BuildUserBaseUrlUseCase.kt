package com.alravik.android.subscriptions.domain

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BuildUserBaseUrlUseCase @Inject constructor(private val isTest: () -> Boolean) {

    /**
     * setConfigs must run before execute, or reading these throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hostname: String
    private lateinit var defaultUaid: String

    fun setConfigs(hostname: String, defaultUaid: String) {
        this.hostname = hostname
        this.defaultUaid = defaultUaid
    }

    fun execute(uaid: String? = defaultUaid): String {
        val stage = if (isTest()) "-stage" else ""
        return "https://user$stage.$hostname/${uaid ?: defaultUaid}/"
    }
}
