/*
 * Fixes the repository interfaces to Session with Long ids and Realm transaction callbacks, and
 * adds the two connection helpers.
 */
package com.alravik.android.euclid_repository.tracking.repository

import com.alravik.android.euclid_repository.tracking.models.Session
import io.realm.Realm

interface SessionRepository : AsyncRepository<Session, Long, Realm.Transaction.OnSuccess,
        Realm.Transaction.OnError>, Synchronus<Session, Long> {
    fun withConnection(predicate: (SessionRepository) -> Unit)
    /**
     * Both override callbacks default to null, so callers may pass only the predicate.
     */
    fun withConnectionAsync(
        onSuccess: Realm.Transaction.OnSuccess? = null,
        onError: Realm.Transaction.OnError? = null,
        predicate: (repository: SessionRepository, onSuccess: Realm.Transaction.OnSuccess, onError: Realm.Transaction.OnError, realm: Realm?) -> Unit
    )
}
