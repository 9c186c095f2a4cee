/*
 * Contract for catch-up data: a read-write intro-seen flag and a suspending fetch of the latest
 * content.
 */
package com.alravik.android.news.feature.foryou.catchup

import com.alravik.android.news.feature.foryou.catchup.domain.entities.CatchUpContent

interface CatchUpRepository {

    var hasIntroBeenSeen: Boolean

    suspend fun getLatestPackage(): List<CatchUpContent>
}
