// Stand-in for the crosswords module's screen (a Flutter app, not in this source tree), which the
// app starts by name with the route to open ("route"; none opens the module's root, "/"). The
// module is not rebuilt here: the screen says so and shows the route it was asked for.
package com.alravik.android.crosswords.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ActivityCrosswords extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String route = getIntent().getStringExtra("route");
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("No puzzles module in this build: the puzzles cannot open here.\nRoute: " + (route != null ? route : "/"));
        setContentView(message);
    }
}
