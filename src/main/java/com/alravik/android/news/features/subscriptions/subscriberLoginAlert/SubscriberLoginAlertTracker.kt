/*
 * Tells whether the login alert was already shown in the current app session. It compares the
 * latest session id from the default Realm with the id stored in preferences. Callers read
 * shownInSession first and pass its currentSessionId to trackSession after showing the alert.
 */
package com.alravik.android.news.features.subscriptions.subscriberLoginAlert

import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.euclid_repository.tracking.repository.AppSessionRepository
import com.alravik.android.euclid_repository.tracking.repository.SessionRepository
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.features.local_storage.PreferencesManager
import io.realm.Realm
import io.realm.exceptions.RealmFileException

internal class SubscriberLoginAlertTracker {

    private val sessionRepository: SessionRepository = AppSessionRepository()

    fun shownInSession(context: AppCompatActivity): LoginAlertTrackingData {
        return try {
            val currentSessionId = Realm.getDefaultInstance().use { realm ->
                sessionRepository.getAll(realm).lastOrNull()?.id ?: 0L
            }
            LoginAlertTrackingData(
                currentSessionId,
                currentSessionId == PreferencesManager.getSubscriberLoginAlertShownInSession(context)
            )
        } catch (rfe: RealmFileException) {
            RealmDb.deleteRealm()
            LoginAlertTrackingData(0, true)
        }
    }

    fun trackSession(context: AppCompatActivity, sessionId: Long) {
        PreferencesManager.setSubscriberLoginAlertShownInSession(
            context,
            sessionId
        )
    }

    data class LoginAlertTrackingData(val currentSessionId: Long, val shown: Boolean)
}
