package com.alravik.android.news.features.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.waitFor
import com.alravik.local.library.news.hutchnews.ui.widget.USATodayWidgetProvider
import com.alravik.local.library.news.hutchnews.ui.widget.WidgetConfigActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The home-screen widget: the user adds it, picks a section on its configuration screen, and it shows that section's stories. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class WidgetTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun aNewWidgetShowsTheHeadlinesOfThePickedSection() {
        UserRun.homeFront()
        // The launcher binds a widget id (its options a new Bundle, as Android's are) and opens the widget's configuration screen.
        val widgets = shadowOf(AppWidgetManager.getInstance(UserRun.app))
        // This binds a new widget id to the provider, with the loading layout as its first view.
        val id = widgets.createWidget(USATodayWidgetProvider::class.java, R.layout.widget_loading)
        UserRun.open(WidgetConfigActivity::class.java, Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        // The configuration screen lists its sections in a dialog, taken here as the latest dialog
        // shown.
        val sections = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.widgetSectionsListView)
        // Names are read from the adapter, not from child views, so entries that are not laid out
        // count too.
        val names = (0 until sections.count).map { sections.adapter.getItem(it).toString() }
        assertEquals(listOf("Life"), names) // the nav config's folder with a headlines child (Obituaries)
        // The click passes no view and an id of 0; only the position picks the section.
        sections.performItemClick(null, names.indexOf("Life"), 0)

        // This reads text from the view the shadow builds for the widget, and gives null if that
        // view lacks the id.
        fun shown(viewId: Int) = widgets.getViewFor(id).findViewById<TextView>(viewId)?.text?.toString()
        waitFor("the widget's story") { shown(R.id.article_headline) }
        assertEquals("Obituary: Ruth Alvarez, 91, founded the town library", shown(R.id.article_headline))
        // "1 of 2" means the first of the section's two stories.
        assertEquals("1 of 2", shown(R.id.widget_article_counter))

        // The launcher's periodic update of the widget, its section's feed already loaded, keeps the story.
        UserRun.app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(UserRun.app, USATodayWidgetProvider::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // The main looper's queued work is run so the update from the broadcast has finished
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Obituary: Ruth Alvarez, 91, founded the town library", shown(R.id.article_headline))
    }
}
