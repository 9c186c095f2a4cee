package com.alravik.android.news.features.deeplinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.configuration.ConfigLoader;
import com.alravik.android.utils.StringTags;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Entry point for links into the app (web links, the app's own scheme, push and local
 * notifications). It maps the link onto a screen through DeepLinkUtilities, starts that screen
 * with the link attached and closes itself; a link it cannot map opens the headlines.
 */
@AndroidEntryPoint
public class ActivityDeepLink extends Hilt_ActivityDeepLink {

    @Inject
    ConfigLoader configLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Loaded before any link handling, so both steps below run with the configs in place.
        configLoader.loadAllConfigs();

        Uri data = getIntent().getData();
        // An intent without data gives a null url. That skips the custom-tab check but is still
        // passed on for mapping.
        final String url = data != null ? data.toString() : null;

        // Links back from the subscription custom tab finish the purchase flow, no screen opens.
        if (url != null && DeepLinkUtilities.handleCustomTabsUrl(this, url)) {
            finish();
            return;
        }

        // Set before mapping, and stays set whether or not the mapping succeeds.
        DeepLinkUtilities.setFromDeepLink(true);
        DeepLinkUtilities.determineIntent(this, url, new DeepLinkUtilities.ResponseListener() {
            @Override
            public void onIntentDetermined(Intent intent) {
                // The raw link travels with the target intent, and may be null.
                intent.putExtra(StringTags.DEEP_LINK, url);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Exception e) {
                // On failure no target intent is started, and the headlines open instead.
                navigateToHeadlinesActivity();
            }
        });
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }
}
