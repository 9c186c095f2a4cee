package com.alravik.android.euclid_repository.tracking

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.content.Context
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.euclid_repository.tracking.repository.AppSessionRepository
import com.alravik.android.euclid_repository.tracking.repository.SessionRepository
import java.util.concurrent.TimeUnit

/**
 *  The "core" session tracker logic, storing sessions through a [SessionRepository].
 */
class AppSessionTracker : SessionTracker {
    /**
     * Context used to choose between a short or long
     * gap between sessions
     */
    private var appContext: Context? = null

    /**
     * Session database connection
     */
    private var storage: SessionRepository

    /**
     * Clock object to get the current time or fake one
     */
    private var clock: TimeGetter

    /**
     * Tracks if app is in the foreground
     */
    private var appInForeground = false

    constructor(app: Application) {
        storage = AppSessionRepository()
        clock = object : TimeGetter {
            override fun currentMillis(): Long {
                return System.currentTimeMillis()
            }
        }
        appContext = app.applicationContext
    }

    /**
     * With this constructor appContext stays null, so the session gap is always 5 minutes.
     */
    constructor(repo: SessionRepository, timeGetter: TimeGetter) {
        storage = repo
        clock = timeGetter
    }

    override fun startAsync() {
        storage.withConnectionAsync { db, onSuccess, onError, realm ->
            val session = db.getAll(realm).lastOrNull()
            // Gap in minutes after which a new session is started
            val timeGapMins = appContext?.let {
                // The short-session preference shrinks the gap to 1 minute. For example, resuming
                // 3 minutes after the last end starts a new session instead of extending it.
                if (PreferencesManager.getShortSessionEnabled(it))
                    1L
                else
                    5L
            } ?: 5L

            // Only the last stored session can be extended. An empty store always starts a new
            // one.
            if (session != null &&
                (clock.currentMillis() - session.end < TimeUnit.MINUTES.toMillis(timeGapMins))
            ) {
                // Extends the session by rewriting end, while id and start are passed back
                // unchanged.
                db.updateAsync(
                    mutableMapOf(
                        "id" to session.id,
                        "start" to session.start,
                        "end" to clock.currentMillis()
                    ), onSuccess, onError, realm
                )
            } else {
                // A new session starts with zero length, and stopAsync later moves its end
                // forward.
                val s = Session()
                s.start = clock.currentMillis()
                s.end = clock.currentMillis()
                db.saveAsync(s, onSuccess, onError, realm)
            }
        }
    }

    override fun stopAsync() {
        storage.withConnectionAsync { db, onSuccess, onError, realm ->
            val session = db.getAll(realm).lastOrNull()
            if (session != null) {
                val map = mutableMapOf(
                    "id" to session.id,
                    "start" to session.start,
                    "end" to clock.currentMillis()
                )
                // The update is skipped when no realm is supplied.
                realm?.let { db.updateAsync(map, onSuccess, onError, it) }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // If app is not already in the foreground, start a new
        // session as long as it's outside the threshold time
        // from the end of the previous session.
        if (!appInForeground) {
            // The flag is set before the async call, so resumes while already in the foreground
            // start nothing.
            appInForeground = true
            startAsync()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // If app is leaving the foreground, close the current
        // session. The next resume will then start or extend a
        // session.
        if (appInForeground) {
            appInForeground = false
            stopAsync()
        }
    }

    override fun onTrimMemory(level: Int) {
        // If onTrimMemory event is running with UI_HIDDEN level,
        // take this as app also entered background
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // This runs even if a pause already cleared the flag, so end may be updated a second
            // time.
            appInForeground = false
            stopAsync()
        }
    }

    interface TimeGetter {
        fun currentMillis(): Long
    }
}
