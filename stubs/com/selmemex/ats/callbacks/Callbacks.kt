// Stand-in for the ATS SDK kept in the tree under com.selmemex (these types are not in the tree): the
// callbacks the app passes; each gets a result, or an error.
package com.selmemex.ats.callbacks

import com.selmemex.ats.LRError
import com.selmemex.ats.model.BloomFilterSyncStatus
import com.selmemex.ats.model.DealIDResult
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.LREvent

typealias LRCompletionHandlerCallback = (success: Boolean, error: LRError?) -> Unit

typealias LRBloomFilterSyncCallback = (status: BloomFilterSyncStatus?, error: LRError?) -> Unit

typealias LRDealIDCallback = (result: DealIDResult?, error: LRError?) -> Unit

typealias LREnvelopeCallback = (envelope: Envelope?, error: LRError?) -> Unit

/** Told of the SDK's events and errors. */
interface LRAtsManagerCallback {
    fun onEvent(event: LREvent)

    fun onError(error: LRError)
}
