/*
 * Initializes the SelmeMexManager SDK with the user's email, or resets it, on the injected IO
 * dispatcher. Initialization needs a logged-in user, a consent status for the DFP id other than
 * DENIED, and a non-blank email. Failing any of these resets the SDK instead.
 */
package com.alravik.android.news.features.front.domain

import android.content.Context
import com.alravik.android.ads.ConsentService
import com.alravik.android.ads.SelmeMexManager
import com.alravik.android.core.di.DataLayer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SelmeMexInitializationUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val selmeMexManager: SelmeMexManager,
    @DataLayer private val ioDispatcher: CoroutineDispatcher, // should be done on IO dispatcher
) {
    suspend operator fun invoke(isLoggedIn: Boolean, email: String?) {
        withContext(ioDispatcher) {
            when {
                shouldInitializeSelmeMex(isLoggedIn, email) -> {
                    // Non-null is guaranteed because shouldInitializeSelmeMex rejects a null or
                    // blank email.
                    selmeMexManager.initSDK(email!!)
                }
                else -> {
                    // Resetting on every failing call means a logout or a denied consent clears an
                    // SDK that was initialized before.
                    resetSDK()
                }
            }
        }
    }

    /**
     * The checks run left to right, so consent is queried only for logged-in users.
     */
    private fun shouldInitializeSelmeMex(isLoggedIn: Boolean, email: String?): Boolean =
        isLoggedIn &&
            ConsentService.authorizationStatus(
                context,
                ConsentService.DFP_ID
            ) != ConsentService.DENIED &&
            !email.isNullOrBlank()

    private fun resetSDK() {
        selmeMexManager.resetSDK()
    }
}
