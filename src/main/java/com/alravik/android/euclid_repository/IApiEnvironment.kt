/*
 * Exposes the selected API environment, its type, and a production flag.
 */
package com.alravik.android.euclid_repository

import com.alravik.android.configuration.entities.Environment

interface IApiEnvironment {
    val apiEnvironment: Environment?
    val apiEnvironmentType: Environment.EnvironmentType
    val isProduction: Boolean
}
