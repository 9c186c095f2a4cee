/*
 * Shows a blocking upgrade screen. onCreate sets the toolbar logo and pushes the toolbar below the
 * status bar. Each onResume rereads the app configuration and, when it holds a force-upgrade
 * entry, hands it to the notice dialog helper.
 */
package com.alravik.android.news.features.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alravik.android.configuration.entities.ForceUpgradeConfig;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.ForcedUpdateUtility;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;

public class ActivityForcedUpgrade extends AppCompatActivity {

    /**
     * Refreshed on every resume rather than once, so a config change made while the activity was
     * paused is seen on return; null means no dialog is shown.
     */
    private ForceUpgradeConfig forceUpgradeConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forced_upgrade);

        Toolbar toolbar = findViewById(R.id.forced_upgrade_toolbar);
        toolbar.setLogo(R.drawable.logo_default);

        // we need to manually push the toolbar down by the size of the status bar
        int statusBarHeight = getStatusBarHeight(getApplicationContext());
        // The cast assumes the toolbar's parent is a FrameLayout; any other parent in the layout
        // would throw ClassCastException here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)toolbar.getLayoutParams();
        // Adds to the margin already set in the layout rather than replacing it, e.g. a 0px layout
        // margin and a 63px status bar give a 63px margin.
        lp.topMargin += statusBarHeight;
        toolbar.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        forceUpgradeConfig = ApplicationConfiguration.getAppConfig(getApplicationContext()).getForceUpdateConfig();
        if (forceUpgradeConfig != null) {
            ForcedUpdateUtility.showNoticeDialog(this, forceUpgradeConfig);
        }
    }

    // Back navigation is blocked while the upgrade screen is shown.
    @Override
    public void onBackPressed() {
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if the lookup returns 0 (not
     * found) the height stays 0 and the toolbar is left where the layout put it.
     */
    private static int getStatusBarHeight(Context c) {
        int result = 0;
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = c.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
