// Stand-in for the activity of the Unity export library (an app module built with the Unity engine,
// not in this source tree). The engine is not rebuilt here: the activity shows an empty screen.
package com.alravik.usatunityframework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class OverrideUnityActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    /** Asked to leave the Unity screen for the app's main screen, optionally at a deep link. */
    protected abstract void showMainActivity(String deepLinkUrl);
}
