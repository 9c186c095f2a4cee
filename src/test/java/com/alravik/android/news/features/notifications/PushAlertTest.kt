/*
 * Drives a push alert end to end. The user turns an alert on in settings and grants the
 * notification permission. A push message is then handed to Airship's push manager, and the posted
 * notification is found by its title. Sending that notification's content intent starts
 * ActivityPushAlertReceiver, which is opened with the tapped intent and followed to
 * ActivityStandaloneNews showing the story. The permission is granted before the push is
 * delivered.
 */
package com.alravik.android.news.features.notifications

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.view.View
import androidx.core.os.bundleOf
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.app
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A push alert for a story, received through Airship: the app posts its notification, whose tap opens the story. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class PushAlertTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun aPushIsPostedAsANotificationWhoseTapOpensItsStory() {
        val front = UserRun.homeFront()
        // The user turns an alert on and allows notifications in the system dialog.
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("Notifications")
        front.tap("Local News")
        // The block yields null until the front's last permission request includes
        // POST_NOTIFICATIONS; that request's code and permission array are then reused to answer
        // it.
        val request = waitFor("the permission request") {
            shadowOf(front).lastRequestedPermission?.takeIf { Manifest.permission.POST_NOTIFICATIONS in it.requestedPermissions }
        }
        // Granting in the shadow application and then calling onRequestPermissionsResult by hand
        // plays the system dialog's answer: the grant makes later permission checks pass, and the
        // callback tells the screen the user agreed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val alert = "Council adds four bus routes"
        // The alert text goes under PushMessage.EXTRA_ALERT and is what the notification is
        // matched on below; the id and alertid extras ride along in the same bundle.
        UAirship.shared().pushManager.deliverPush(PushMessage(bundleOf(PushMessage.EXTRA_ALERT to alert, "id" to "7000002", "alertid" to "alert-1")))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val notification = waitFor("the notification") {
            // Matching on EXTRA_TITLE instead of taking the first notification keeps any other
            // notification the app posts from being picked by mistake.
            notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == alert }
        }

        // send() fires the PendingIntent as a tap would; the activity start it causes is only
        // recorded by Robolectric, so it is pulled from nextStartedActivity and filtered by the
        // receiver's class name.
        notification.contentIntent.send()
        val tapped = waitFor("the tap's screen") { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ActivityPushAlertReceiver::class.java.name } }
        // The receiver is created with the tapped intent, so it sees exactly what the notification
        // carried, and then followed to the story screen it starts.
        val story = follow(UserRun.open(ActivityPushAlertReceiver::class.java, tapped), ActivityStandaloneNews::class.java)
        waitFor("the story") { story.findText("City council approves new bus routes") }
    }
}
