package com.alravik.android.news.receiver

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.app
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.subscriptions.SubscriptionManager
import com.android.billingclient.api.BillingClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A subscriber's local reminder: set in Settings, posted when its alarm goes off, opening the eNewspaper tab, set again
 *  after a reboot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class LocalRemindersTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun aSubscribersReminderIsPostedWhenItsAlarmGoesOffOpensTheENewspaperAndIsSetAgainAfterAReboot() {
        // The purchase is added before the app starts so that billing reports access at start.
        BillingClient.addTestPurchase(app, "news_monthly")
        val front = homeFront()
        // The wait makes sure access is known before Notifications is opened.
        waitFor("the subscription") { SubscriptionManager.hasKnownAccess(app).takeIf { it } }

        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("Notifications")
        front.tap("Today's eNewspaper")
        val alarms = app.getSystemService(AlarmManager::class.java)
        // Turning on the reminder schedules an alarm, and the test takes the next one scheduled.
        val alarm = waitFor("the reminder's alarm") { shadowOf(alarms).nextScheduledAlarm }

        // The alarm goes off: Android delivers its broadcast to LocalNotificationReceiver.
        alarm.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The reminder is expected to be the only notification, so the first one is taken.
        val reminder = waitFor("the reminder") { notifications.allNotifications.firstOrNull() }
        assertEquals("Today's eNewspaper is ready", reminder.extras.getString(Notification.EXTRA_TITLE))

        // A tap on it opens the app on the eNewspaper tab.
        reminder.contentIntent.send()
        // The tap's start is only recorded by the shadow, and opening that intent runs
        // ActivityDeepLink.
        val link = UserRun.open(ActivityDeepLink::class.java, shadowOf(app).nextStartedActivity)
        // The link's screen starts under the notification permission request that the new screen asks.
        val paper = UserRun.open(ActivityNavigation::class.java, generateSequence { shadowOf(link).nextStartedActivity }.first { it.component != null })
        val bar = paper.findViewById<BottomNavigationView>(R.id.navigation_bar)
        waitFor("the eNewspaper tab") { bar.selectedItemId.takeIf { it == R.id.e_edition_tab } }

        // A reboot drops the alarms; Android then delivers BOOT_COMPLETED.
        alarms.cancel(alarm.operation)
        // After the cancel no alarm is left, so the one found at 666 can only come from the boot
        // handling.
        assertNull(shadowOf(alarms).nextScheduledAlarm)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor("the reminder set again") { shadowOf(alarms).nextScheduledAlarm }
    }
}
