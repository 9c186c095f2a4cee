/*
 * Requests an envelope for an email, phone or custom identifier on the IO dispatcher. It first
 * confirms that the device country is enabled and that the user has consented under the applicable
 * legal rule. That rule is saved on LRAtsManagerHelper, where getEnvelopeForIdentifier reads it.
 * Failed checks throw IllegalArgumentException, which is turned into a dispatched error result
 * like any other exception, while cancellation is only logged.
 */
package com.selmemex.ats

import com.selmemex.ats.model.LRCustomIdentifier
import com.selmemex.ats.model.LREmailIdentifier
import com.selmemex.ats.model.LRIdentifierData
import com.selmemex.ats.model.LRPhoneIdentifier
import com.selmemex.ats.util.logD
import com.selmemex.ats.util.logE
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchEnvelope(identifierData: LRIdentifierData) {
    withContext(Dispatchers.IO) {
        try {
            LRAtsManagerHelper.run {
                // A disabled country stops here, before the legal-rule lookup and consent check,
                // and the handler below dispatches this message as an error.
                if (!checkIfCountryIsAtsEnabled()) throw IllegalArgumentException("Device country is not enabled in ATS placement.")
                val rule = checkWhichLegalRulesApply()
                // Kept on the shared helper because getEnvelopeForIdentifier reads legalRule from
                // there instead of taking it as an argument.
                legalRule = rule
                val isConsented = hasConsent(rule)
                logD(this@withContext, "Consent present: $isConsented")
                if (!isConsented) throw IllegalArgumentException("No consent provided by user!")
                // Empty email hashes are sent as missing values
                when (identifierData) {
                    is LREmailIdentifier -> getEnvelopeForIdentifier(
                        hashMapOf(
                            "SHA-1" to identifierData.sha1.takeIf { !it.isNullOrEmpty() },
                            "SHA-256" to identifierData.sha256.takeIf { !it.isNullOrEmpty() },
                            "MD5" to identifierData.md5.takeIf { !it.isNullOrEmpty() }
                        ),
                        4,
                        identifierData
                    )
                    is LRPhoneIdentifier -> getEnvelopeForIdentifier(
                        hashMapOf("SHA-1" to identifierData.sha1),
                        11,
                        identifierData
                    )
                    is LRCustomIdentifier -> getEnvelopeForIdentifier(
                        hashMapOf("CustomId" to identifierData.customId),
                        15,
                        identifierData
                    )
                }
            }
        } catch (e: CancellationException) {
            // Caught ahead of the general Exception branch, so cancellation is only logged and no
            // error result is dispatched.
            logD(this, "Consent check has been canceled.")
        } catch (e: IllegalArgumentException) {
            val errorMessage = e.localizedMessage
            logE(this, errorMessage)
            // A null localized message falls back to fixed text, so the dispatched error always
            // has a message, with no envelope.
            LRAtsManagerHelper.dispatchGetEnvelopeResult(null, LRError(errorMessage ?: "Unknown error occurred!"), identifierData)
        } catch (e: Exception) {
            val errorMessage = e.localizedMessage
            logE(this, errorMessage)
            LRAtsManagerHelper.dispatchGetEnvelopeResult(null, LRError(errorMessage ?: "Unknown error occurred!"), identifierData)
        }
    }
}
