/*
 * Checks that no notification modal exists at first, then turns on an alert in Settings,
 * Notifications, which attaches the modal and requests POST_NOTIFICATIONS. A second alert turned
 * on while that request is pending must not send another request. A denial fed back through
 * onRequestPermissionsResult must then bring up the notifications-disabled sheet. The request is
 * captured before the second tap so that the two can be compared by identity afterwards.
 */
package com.alravik.android.news.features.notifications

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.composeTexts
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The notification permission modal, joined to the activities once the configs have loaded. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class NotificationModalTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun anAlertTurnedOnAsksForThePermissionAndADenialShowsTheSheet() {
        val front = UserRun.homeFront()
        // The modal is found by its view tag and must not be attached before any alert is turned
        // on.
        assertNull(front.window.decorView.findViewWithTag<View>("notification_modal"))

        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("Notifications")
        front.tap("Local News")
        waitFor("the notification modal") { front.window.decorView.findViewWithTag<View>("notification_modal") }
        val request = waitFor("the permission request") {
            // takeIf waits for a request that includes the notification permission and passes over
            // any other request.
            shadowOf(front).lastRequestedPermission?.takeIf { Manifest.permission.POST_NOTIFICATIONS in it.requestedPermissions }
        }
        // While the system dialog is pending, another alert turned on recomposes the modal: no second request.
        front.tap("Sports")
        // Advances the main looper by 2 seconds in 100 ms steps, with short real sleeps so that
        // work on other threads can post back.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        // The same request object means no new permission request was made.
        assertSame(request, shadowOf(front).lastRequestedPermission)

        // The user denies it in the system dialog, which can't ask again.
        front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The sheet's text is read from the string resource and looked for among the Compose
        // texts.
        waitFor("the notifications-disabled sheet") { front.composeTexts().takeIf { front.getString(R.string.notifications_denied) in it } }
        show(front, "notification-modal")
    }
}
