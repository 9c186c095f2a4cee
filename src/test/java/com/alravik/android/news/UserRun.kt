package com.alravik.android.news

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkManagerImpl
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.splash.ActivityLoading
import com.alravik.android.news.settings.ActivityAbout
import com.alravik.android.subscriptions.ActivityGup
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers

/** What a user does with the program under Robolectric: start it from the launcher, wait, read the screen, tap. */
object UserRun {

    /** One start of the program for each test (`@get:Rule val run = UserRun.Process()`): the stand-in servers
     *  answer on :8089 (kept for the test class's JVM), the manifest's providers start, and the test's activities end after it. */
    class Process : ExternalResource() {
        override fun before() {
            // Started before every test. Only a class-level teardown stops it.
            server.StubServers.start(server.StubServers.DEFAULT_PORT)
            startProviders()
        }

        override fun after() = closeAll()
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Android starts the manifest's providers (Firebase first, by its initOrder) with the process; Robolectric leaves it to the test. */
    fun startProviders() {
        // Retrofit picks the thread of its answers once, by the VM's name: Android's ("Dalvik") gets the main
        // thread's Handler. Robolectric's JVM has another name, so the answers would reach the views on OkHttp's threads.
        val vm = System.getProperty("java.vm.name")
        // Restored in finally, so nothing else reads the faked name.
        System.setProperty("java.vm.name", "Dalvik")
        // initialize=true runs Platform's static setup now, while the name is set. Class
        // initialization runs once per class loader, so later calls change nothing.
        try { Class.forName("retrofit2.Platform", true, app.javaClass.classLoader) } finally { System.setProperty("java.vm.name", vm) }
        // androidx.startup keeps what its initializers made in a static instance; each test's new app runs them anew.
        clearStatics(AppInitializer::class.java, "sInstance")
        // Each test is a new process with a new Hilt component, but Robolectric keeps static fields
        // between tests: drop the ones that hold the last test's component singletons.
        clearStatics(ApplicationConfiguration::class.java, "configurationRepository", "applicationConfigurationLegacyDataSource")
        // PreferencesSynchKeeper keeps the first app's preference files; each test's app has its own.
        clearStatics(PreferencesSynchKeeper::class.java, "sharedPreferences", "flutterSharedPreferences")
        // WorkManager keeps its instance in static fields too; each test's app initializes its own.
        clearStatics(WorkManagerImpl::class.java, "sDelegatedInstance", "sDefaultInstance")
        // Compose's main-thread dispatcher is a static too: a dispatch it scheduled on the last test's looper queue,
        // which Robolectric emptied, would leave it marked as scheduled, and it would never dispatch again.
        (AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher).let { main ->
            for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                // Both flags cleared, so the dispatcher schedules again on this test's looper.
                AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(main, false)
            }
        }
        app.applicationInfo.processName = app.packageName // a manifest naming no process runs in the package's
        // Android's WebView comes with the WebView APK, whose class loader androidx.webkit asks for the APK's glue (the
        // WebView's features); Robolectric's WebView names no class loader: here it names the app's, which holds the glue's stand-in.
        val factory = Class.forName("android.webkit.WebViewFactoryProvider")
        // Answers every other factory method as Robolectric's own WebView would.
        val robolectricFactory = ReflectionHelpers.createDeepProxy(factory)
        ReflectionHelpers.setStaticField(ShadowWebView::class.java, "webViewFactoryProvider",
            Proxy.newProxyInstance(factory.classLoader, arrayOf(factory)) { _, method, args ->
                if (method.name == "getWebViewClassLoader") app.javaClass.classLoader else method.invoke(robolectricFactory, *args.orEmpty())
            })
        // This device has no Play Store: its install service (which ARCore's check binds) can't be bound.
        shadowOf(app).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE")
        // Firebase comes before startup's provider, as its init order has it on a device.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // Android starts the providers before the app's onCreate; here its start tasks ran without Firebase,
        // and the one that starts Crashlytics stopped before it opened Realm: run them again with the providers up.
        initialize(app)
    }

    /** Sets the named static fields of [type] to null, as a new process would have them. */
    private fun clearStatics(type: Class<*>, vararg names: String) =
        names.forEach { type.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }

    /** Starts the launcher and returns the intent it hands on once the configs have loaded. */
    /** A project folder for server.StubServers that serves the bundled files, the app config changed by [edit]. */
    fun projectWithAppConfig(name: String, edit: (String) -> String): Path {
        // A new temp folder each call, so copyTo below never meets an existing file.
        val project = Files.createTempDirectory(name)
        Files.createSymbolicLink(project.resolve("stubs"), Paths.get("stubs").toAbsolutePath())
        val raw = Files.createDirectories(project.resolve("src/main/res/raw"))
        // Copies every bundled raw file, relative to the working directory. Throws if that folder
        // is missing.
        File("src/main/res/raw").listFiles()!!.forEach { it.copyTo(raw.resolve(it.name).toFile()) }
        val config = raw.resolve("dynamic_config.json")
        // Whatever [edit] returns is written as is; an edit that matches nothing leaves the config
        // unchanged.
        Files.writeString(config, edit(Files.readString(config)))
        return project
    }

    /**
     * Starts the launcher and waits for the intent it hands on. The loading activity is kept in
     * [opened], so closeAll ends it.
     */
    fun launch(): Intent {
        val loading = open(ActivityLoading::class.java, null)
        // Robolectric keeps one list of started activities: permission requests of screens opened before are not the launcher's.
        return waitFor("the launcher to hand on") {
            // Stops at the first null. Returns null when only permission requests were started, so
            // waitFor keeps polling.
            generateSequence { shadowOf(loading).nextStartedActivity }.firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
        }
    }

    /** A returning user's start: launcher, then the home front with its stories on screen. */
    fun homeFront(): ActivityNavigation {
        // Both flags are set so the launcher goes straight to navigation.
        PreferencesManager.setOnBoardingAcknowledged(app, true)
        PreferencesManager.setOnBoardingWearAcknowledged(app, true)
        val next = launch()
        assertEquals(ActivityNavigation::class.java.name, next.component?.className)
        val front = open(ActivityNavigation::class.java, next)
        waitFor("the home front") { front.findText("City council approves new bus routes") }
        return front
    }

    /** An unpaid reader reaches the premium story by swiping onto it from the story before it, which the [front] lists. */
    fun swipeToPremiumStory(front: ActivityNavigation): ActivityArticle {
        front.scrollTo("Lakers guard sets school scoring record")
        front.tap("Lakers guard sets school scoring record")
        val article = follow(front, ActivityArticle::class.java)
        // Waits until the tapped story's body has loaded before swiping.
        waitFor("the story") { article.findText("The old mark of 38 had stood since 1994.") }
        val pager = article.findViewById<ViewPager>(R.id.article_view_pager)
        // Smooth scroll. Callers wait for the premium story's own content.
        pager.setCurrentItem(pager.currentItem + 1, true)
        return article
    }

    /** Settings, About, a long two-finger hold on Version unlocks Test Options; back on the [front]. */
    fun unlockTestOptions(front: ActivityNavigation) {
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("About")
        front.tap("Version")
        val about = follow(front, ActivityAbout::class.java)
        val down = SystemClock.uptimeMillis()
        // Both events share one down time, so they read as a single gesture.
        about.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_POINTER_DOWN, 0f, 0f, 0))
        // A five-second hold by wall clock between down and up.
        Thread.sleep(5000)
        about.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_POINTER_UP, 0f, 0f, 0))
        about.finish()
        front.onBackPressed()
        front.onBackPressed()
    }

    /** Signs in from the [front]'s greeting through the sign-in stand-in's form and back on the [front]. Robolectric's
     *  WebView runs no page: the form is sent here and the app is handed the callback URL the page loads. */
    fun signIn(front: ActivityNavigation, email: String, password: String) {
        front.tap("Sign In")
        val login = follow(front, ActivityGup::class.java)
        val page = login.findViewById<WebView>(R.id.login_webview)
        val loginUrl = shadowOf(page).lastLoadedUrl
        // Asserts the page loaded is the sign-in form, with the URL as the failure message.
        assertTrue(loginUrl, loginUrl.startsWith("http://localhost:8089/login/"))
        val form = URL(loginUrl).openConnection() as HttpURLConnection
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.use { it.write("email=${Uri.encode(email)}&password=${Uri.encode(password)}".toByteArray()) }
        val html = form.inputStream.use { String(it.readBytes()) }
        // The callback URL is taken from the answer page's url= attribute. The !! fails when the
        // page has none.
        val callback = Regex("url=([^\"]+)\"").find(html)!!.groupValues[1]
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(callback)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the app took the URL itself instead of letting the WebView load it.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request))
        waitFor("the sign-in screen to close") { login.isFinishing.takeIf { it } }
        // Resumes the front the way Android would once sign-in ends.
        back(login, front)
    }

    /** What the newsletter stand-in holds for the address: its answer to a sign-up that names no list. */
    fun standInSubscriptions(email: String): String {
        val connection = URL("http://localhost:8089/newsletters/signup?api_key=test").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // No list is named in the body, so the answer lists what the address already holds.
        connection.outputStream.use { it.write("{\"email\": \"$email\"}".toByteArray()) }
        return connection.inputStream.use { String(it.readBytes()) }
    }

    /** Starts the activity that [from] started last, as Android would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // Only the most recently started activity is taken, and it must be of [type].
        val intent = waitFor("${type.simpleName} to start") { shadowOf(from).nextStartedActivity }
        assertEquals(type.name, intent.component?.className)
        return open(type, intent)
    }

    private val opened = mutableListOf<ActivityController<*>>()

    /** Starts an activity as Android would for [intent]; [closeAll] ends it. */
    fun <T : Activity> open(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    /** Ends the activities a test opened, newest first, as Android does when the user leaves the app (after each test, by [Process]). */
    fun closeAll() {
        // Newest first. Already destroyed activities are skipped, so each one is destroyed only
        // once.
        opened.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        opened.clear()
    }

    /** The user leaves [top] and sees [below] again, which Android paused while [top] was in front. */
    fun back(top: Activity, below: Activity) {
        top.finish()
        // Throws NoSuchElementException if [below] was not started through [open].
        opened.first { it.get() === below }.pause().resume() // resumes its fragments too
    }

    /**
     * Returns the first non-null probe result. A Boolean false counts as a result, so probes use
     * takeIf.
     */
    fun <T> waitFor(what: String, seconds: Int = 30, probe: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            // Advances the main looper by 50 ms of its own clock; the sleep below gives background
            // threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // lets the frames lay the views out
            probe()?.let { return it }
            // Checked after the probe, so even a zero timeout tries the probe once.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    fun Activity.texts(): List<String> = textViews(window.decorView).map { it.text.toString() }

    /**
     * Whole-text, exact match in depth-first order. Hidden and blank views are never matched.
     */
    fun Activity.findText(text: String): View? = textViews(window.decorView).firstOrNull { it.text.toString() == text }

    /** Taps the text's nearest clickable view, as a finger on it would. */
    fun Activity.tap(text: String) {
        var view: View? = waitFor("\"$text\" on screen") { findText(text) }
        while (view != null && !view.isClickable) view = view.parent as? View
        // Fails if no ancestor is clickable.
        view!!.performClick()
    }

    /** Scrolls the lists on screen down, as a finger would, until the text shows. */
    fun Activity.scrollTo(text: String): View = waitFor("\"$text\" after scrolling") {
        // Each round scrolls every scrollable on screen by half its height, then looks again.
        findText(text) ?: run { scrollables(window.decorView).forEach { it.scrollBy(0, it.height / 2) }; null }
    }

    private fun scrollables(view: View): List<View> = when {
        !view.isShown -> emptyList()
        // Stops at the first scrollable, so scrollables nested inside it are not scrolled
        // separately.
        view.canScrollVertically(1) -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { scrollables(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts that the Compose views on screen show, as their semantics tell them. */
    fun Activity.composeTexts(): List<String> {
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(window.decorView).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun textViews(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        // Blank texts are left out, so texts() and findText() never return empty strings.
        view is TextView -> if (view.text.isNullOrBlank()) emptyList() else listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Prints the screen's title and texts, and saves a picture of it under target/. */
    fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        activity.texts().forEach { println("   $it") }
        // Fails for a zero-sized window, so the activity must be laid out first.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // The target folder must already exist under the working directory. PNG is lossless, so
        // the quality value has no effect.
        File("target/$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
