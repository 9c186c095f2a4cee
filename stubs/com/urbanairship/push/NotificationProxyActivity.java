// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): the activity a tapped or
// dismissed push notification goes through. It tells the notification listener, then sends the app's
// own content or delete intent (a tap's only when the listener did not handle it) and finishes.
package com.urbanairship.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.urbanairship.UAirship;

public class NotificationProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle pushBundle = intent == null ? null : intent.getBundleExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE);
        if (pushBundle != null && UAirship.isFlying()) {
            // The tag is always null here, while the SDK's NotificationInfo carries the tag the
            // notification was posted under.
            NotificationInfo info = new NotificationInfo(new PushMessage(pushBundle),
                    intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, 0), null);
            NotificationListener listener = UAirship.shared().getPushManager().getNotificationListener();
            boolean dismissed = PushManager.ACTION_NOTIFICATION_DISMISSED.equals(intent.getAction());
            boolean handled = false;
            if (listener != null) {
                if (dismissed) listener.onNotificationDismissed(info);
                else handled = listener.onNotificationOpened(info);
            }
            PendingIntent appIntent = intent.getParcelableExtra(dismissed
                    ? PushManager.EXTRA_NOTIFICATION_DELETE_INTENT : PushManager.EXTRA_NOTIFICATION_CONTENT_INTENT);
            if (appIntent != null && (dismissed || !handled)) {
                try {
                    appIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    Log.w("NotificationProxy", "the app's notification intent was cancelled", e);
                }
            }
        }
        finish();
    }
}
