/*
 * Stores Session records in the default Realm. The blocking save, update and delete each get the
 * default instance, run one transaction and close it in finally. The async calls run on a Realm
 * the caller supplies. withConnectionAsync opens that Realm and hands it over with wrapped
 * callbacks that close it, so the caller must pass those callbacks on to saveAsync or updateAsync.
 * A new id is the current row count plus one.
 */
package com.alravik.android.euclid_repository.tracking.repository

import android.util.Log
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import io.realm.Realm
import io.realm.RealmObject
import io.realm.exceptions.RealmError
import io.realm.exceptions.RealmFileException
import io.realm.exceptions.RealmMigrationNeededException

/**
 * realm version of the default session DAO
 */

class AppSessionRepository : SessionRepository {
    /**
     * Opens no Realm; the predicate just receives this repository.
     */
    override fun withConnection(predicate: (SessionRepository) -> Unit) = predicate(this)

    override fun withConnectionAsync(
        onSuccessOverride: Realm.Transaction.OnSuccess?,
        onErrorOverride: Realm.Transaction.OnError?,
        predicate: (repository: SessionRepository, onSuccess: Realm.Transaction.OnSuccess, onError: Realm.Transaction.OnError, realm: Realm?) -> Unit
    ) {

        try {
            // This instance is closed only by the wrapped callbacks below, so it stays open until
            // the predicate starts a transaction that fires one of them.
            val realm = Realm.getDefaultInstance()

            // the callbacks close the instance once the caller's transaction completes
            predicate(
                this@AppSessionRepository,
                Realm.Transaction.OnSuccess {
                    // The caller's override runs before the close, so it can still use this
                    // instance.
                    onSuccessOverride?.onSuccess()
                    realm?.close()
                },
                Realm.Transaction.OnError { error ->
                    onErrorOverride?.onError(error)
                    realm?.close()
                },
                realm
            )

        } catch (ice: IllegalStateException) {
        } catch (re: RealmError) {
        } catch (rfe: RealmFileException) {
            // A file or migration failure calls RealmDb.deleteRealm. IllegalStateException and
            // RealmError end the call without invoking any callback.
            RealmDb.deleteRealm()
        } catch (rme: RealmMigrationNeededException) {
            RealmDb.deleteRealm()
        }
    }

    override fun getAll(realm: Realm?): List<Session> {
        // A null realm gives an empty list; toList copies the query results into a plain list.
        return (realm?.where(Session::class.java)?.findAll()?.toList() ?: listOf())
    }

    override fun getById(id: Long, realm: Realm): Session? {
        // findFirst yields null when no row has this id.
        return realm.where(Session::class.java)?.equalTo("id", id)?.findFirst()
    }

    override fun save(item: Session) {
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()

            // The count is read before the transaction: with 3 stored sessions the new one gets id
            // 4.
            val id = (getAll(realm).size + 1).toLong()

            // Only start and end are copied from item into a new Session; item's own id is not
            // used.
            realm.executeTransaction { realmConnection ->
                realmConnection.insert(
                    Session().apply {
                        start = item.start
                        end = item.end
                        this.id = id
                    }
                )
            }

        } catch (ice: IllegalStateException) {
        } catch (rfe: RealmFileException) {
            RealmDb.deleteRealm()
        } finally {
            // Runs on every path, including after deleteRealm.
            realm?.close()
        }
    }

    override fun update(item: Map<String, Any>) {
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            // The map must hold Long values under "id", "start" and "end". A missing or
            // differently typed value makes a cast throw, and none of the catches here handle
            // that. An id with no matching row leaves the data unchanged.
            realm.executeTransaction { realmConnection ->
                realmConnection.where(Session::class.java)
                    .equalTo("id", item["id"] as Long)
                    .findFirst()
                    ?.apply {
                        end = item["end"] as Long
                        start = item["start"] as Long
                    }
            }
        } catch (ice: IllegalStateException) {
        } catch (rfe: RealmFileException) {
            RealmDb.deleteRealm()
        } finally {
            realm?.close()
        }
    }

    //region async
    override fun getByIdAsync(id: Long, realm: Realm): Session? {
        // findFirstAsync returns an object that Realm loads later; check isLoaded before reading
        // its fields.
        return realm.where(Session::class.java)?.equalTo("id", id)?.findFirstAsync()
    }

    override fun getAllAsync(realm: Realm): List<Session> {
        // The returned results stay empty until the background query completes.
        return realm.where(Session::class.java)?.findAllAsync() ?: listOf()
    }

    override fun saveAsync(
        session: Session,
        onSuccess: Realm.Transaction.OnSuccess,
        onError: Realm.Transaction.OnError,
        realm: Realm?
    ) {
        // The id is counted on the caller's thread before the async write. With a null realm
        // getAll gives 0, so the id is 1, but nothing is inserted and neither callback fires.
        val id = (getAll(realm).size + 1).toLong()
        realm?.executeTransactionAsync(Realm.Transaction { realmConnection ->
            realmConnection.insert(Session().apply {
                start = session.start
                end = session.end
                this.id = id
                // Logs from inside the transaction, which runs on Realm's background thread.
                Log.d("Session", "new session # ${id}")
            })
        }, onSuccess, onError)
    }

    override fun updateAsync(
        item: Map<String, Any>,
        onSuccess: Realm.Transaction.OnSuccess,
        onError: Realm.Transaction.OnError,
        realm: Realm?
    ) {

        // Follows the same map contract as update; a null realm skips the write and neither
        // callback fires.
        realm?.executeTransactionAsync(Realm.Transaction { realmConnection ->
            realmConnection.where(Session::class.java)
                .equalTo("id", item["id"] as Long)
                .findFirst()
                ?.apply {
                    end = item["end"] as Long
                    start = item["start"] as Long
                }
        }, onSuccess, onError)
    }

    override fun delete(item: Session) {
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            val id = item.id
            // The object is fetched from the same instance before the transaction, so
            // deleteFromRealm acts on a managed object. An unknown id skips the transaction.
            val objToDelete = getById(id, realm)

            if (objToDelete != null) {
                realm.executeTransaction {
                    RealmObject.deleteFromRealm(objToDelete)
                }
            }

        } catch (ice: IllegalStateException) {
        } catch (rfe: RealmFileException) {
            RealmDb.deleteRealm()
        } finally {
            realm?.close()
        }
    }
    //endregion
}
