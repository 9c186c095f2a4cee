/*
 * Stand-in: a plain replacement for the Unity host Activity of the AR framework module (the Unity
 * engine is not rebuilt). It shows that the AR engine is absent and a close button, which hands
 * back to the app through showMainActivity, as the Unity side would when the experience ends.
 */
package com.alravik.usatunityframework;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class OverrideUnityActivity extends Activity {

    /** The running host, as the Unity side reaches it. */
    public static OverrideUnityActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText("AR engine not available");
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> showMainActivity(null));
        root.addView(message);
        root.addView(close);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Called when the experience ends, with an optional link to open in the app. */
    public abstract void showMainActivity(String deepLinkUrl);
}
