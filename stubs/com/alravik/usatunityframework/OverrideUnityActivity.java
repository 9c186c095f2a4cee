// Stand-in for the activity of the Unity export library (an app module built with the Unity engine,
// not in this source tree). The engine is not rebuilt here: the activity says so on its screen.
package com.alravik.usatunityframework;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public abstract class OverrideUnityActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("No Unity engine in this build: the AR experience cannot run here.");
        setContentView(message);
    }

    /** Asked to leave the Unity screen for the app's main screen, optionally at a deep link. */
    protected abstract void showMainActivity(String deepLinkUrl);
}
