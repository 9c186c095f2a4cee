package com.alravik.android.news

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.splash.ActivityLoading
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What a user does with the program under Robolectric: start it from the launcher, wait, read the screen, tap. */
object UserRun {

    val app get() = RuntimeEnvironment.getApplication()

    /** Android starts the manifest's providers (Firebase first, by its initOrder) with the process; Robolectric leaves it to the test. */
    fun startProviders() {
        app.applicationInfo.processName = app.packageName // a manifest naming no process runs in the package's
        // This device has no Play Store: its install service (which ARCore's check binds) can't be bound.
        shadowOf(app).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /** Starts the launcher and returns the intent it hands on once the configs have loaded. */
    fun launch(): Intent {
        val loading = Robolectric.buildActivity(ActivityLoading::class.java).setup().get()
        return waitFor("the launcher to hand on") { shadowOf(loading).nextStartedActivity }
    }

    /** A returning user's start: launcher, then the home front with its stories on screen. */
    fun homeFront(): ActivityNavigation {
        PreferencesManager.setOnBoardingAcknowledged(app, true)
        PreferencesManager.setOnBoardingWearAcknowledged(app, true)
        val next = launch()
        assertEquals(ActivityNavigation::class.java.name, next.component?.className)
        val front = Robolectric.buildActivity(ActivityNavigation::class.java, next).setup().get()
        waitFor("the home front") { front.findText("City council approves new bus routes") }
        return front
    }

    /** Starts the activity that [from] started last, as Android would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = waitFor("${type.simpleName} to start") { shadowOf(from).nextStartedActivity }
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun <T> waitFor(what: String, seconds: Int = 30, probe: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // lets the frames lay the views out
            probe()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    fun Activity.texts(): List<String> = textViews(window.decorView).map { it.text.toString() }

    fun Activity.findText(text: String): View? = textViews(window.decorView).firstOrNull { it.text.toString() == text }

    /** Taps the text's nearest clickable view, as a finger on it would. */
    fun Activity.tap(text: String) {
        var view: View? = waitFor("\"$text\" on screen") { findText(text) }
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    private fun textViews(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> if (view.text.isNullOrBlank()) emptyList() else listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Prints the screen's title and texts, and saves a picture of it under target/. */
    fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        activity.texts().forEach { println("   $it") }
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
