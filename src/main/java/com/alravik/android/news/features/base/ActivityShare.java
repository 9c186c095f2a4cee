/*
 * Builds a plain-text share message from intent extras and hands it to the system chooser, acting
 * as a pass-through screen with no UI of its own. onCreate hides the action bar and loads configs.
 * When launched from a push alert it records the share action and dismisses that notification
 * before reading the content fields. getMessage and getContentTypeString turn those fields into
 * the message text, and onPause finishes the activity once the chooser covers it.
 */
package com.alravik.android.news.features.base;

import android.content.Intent;
import android.os.Bundle;

import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.configuration.ConfigLoader;
import com.alravik.android.news.features.notifications.NotificationView;
import com.alravik.android.utils.GeneralUtilities;
import com.alravik.android.utils.StringTags;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Activity to select how to share about the article.
 */
@AndroidEntryPoint
public class ActivityShare extends Hilt_ActivityShare {

    @Inject
    ConfigLoader configLoader;

    /**
     * Where the share was started; read from the SHARE_FROM extra, it decides push-alert handling
     * and whether the share is tracked.
     */
    public enum ShareFrom {
        FRONT,
        ARTICLE_TOP,
        ARTICLE_BOTTOM,
        PUSH_ALERT
    }

    private ShareFrom shareFrom;
    /**
     * Defaults to empty, and onCreate also turns a missing extra into "", so analytics calls never
     * receive a null asset id.
     */
    private String assetId = "";
    private String typeText;
    private String publicationName;
    private String shortHeadline;
    private String description;
    private String shortUrl;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The injected loader is used only after super.onCreate, by which point Hilt has set the
        // field.
        configLoader.loadAllConfigs();

        // A missing extra gives null, which skips both the push-alert branch and share tracking
        // below.
        shareFrom = (ShareFrom) getIntent().getSerializableExtra(StringTags.SHARE_FROM);
        assetId = GeneralUtilities.nullToEmpty(getIntent().getStringExtra(StringTags.ASSET_ID));

        // handle push alert
        String alert = getIntent().getStringExtra("com.urbanairship.push.ALERT");
        String alertId = getIntent().getStringExtra(StringTags.ALERT_ID);
        boolean alertIsTopicsType = getIntent().getBooleanExtra(StringTags.ALERT_IS_TOPICS_TYPE, false);

        if (ShareFrom.PUSH_ALERT.equals(shareFrom)) {

            // Tracking needs both the alert id and its text; if either is missing the action is
            // not recorded, but the notification is still dismissed.
            if ((alertId != null) && (alert != null)) {
                AnalyticsUtility.trackPushAlertAction(
                        /* String alertId */            alertId,
                        /* String assetId */            assetId,
                        /* String alertText */          alert,
                        /* boolean alertIsTopicsType */ alertIsTopicsType,
                    /* String openClose */          "share",
                        /* Context context */           getApplicationContext(),
                        /* String pageName */           ""
                );
            }

            // make sure this notification gets dismissed
            NotificationView.notificationDismissed(this, getIntent().getIntExtra(StringTags.ALERT_NOTIFICATION_ID, 0));
        }

        // Read the shared content details
        typeText = getIntent().getStringExtra("android.intent.extra.TEXT_TYPE");
        // Any of these may be null; getMessage checks only description, so a null publication
        // name, headline or URL is formatted as the text "null".
        publicationName = getIntent().getStringExtra("SHARE_PUBLICATION_NAME");
        shortHeadline = getIntent().getStringExtra("SHARE_SHORT_HEADLINE");
        description = getIntent().getStringExtra("SHARE_DESCRIPTION");
        shortUrl = getIntent().getStringExtra("SHARE_SHORT_URL");

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // getMessage reads the fields set just above, so they must be assigned before this line.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getMessage());

        if (shareFrom != null) {
            AnalyticsUtility.trackShare(shareFrom, typeText, "unknown", assetId, getApplicationContext());
        }

        // The chooser is started while this activity is still in front; its appearance triggers
        // onPause below.
        startActivity(Intent.createChooser(sharingIntent, "Share Via..."));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause closes this invisible screen as soon as the chooser covers it, so it
        // is not left on the back stack after the share.
        finish();
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    /**
     * Example: publication "Daily", headline "Rain due", no description, URL "u", article type
     * gives "Check out this story from Daily: Rain due", a blank line, then "u"; %n uses the
     * platform line separator.
     */
    private String getMessage() {
        String headline = String.format("%1$s: %2$s", publicationName, shortHeadline);
        String typeString = getContentTypeString();
        String shareMessage;

        // Null and empty descriptions both take the shorter form without the description
        // paragraph.
        if (null == description || description.isEmpty()) {
            shareMessage = String.format("Check out this %1$s from %2$s%n%n%3$s", typeString, headline, shortUrl);
        } else {
            shareMessage = String.format("Check out this %1$s from %2$s%n%n%3$s%n%n%4$s", typeString, headline, description, shortUrl);
        }

        return shareMessage;
    }

    /**
     * Compares the type extra with canonical names of OmnitureCategory values; a null or unmatched
     * type falls back to "story", the same as ARTICLE. VIDEO and PLAYLISTVIDEO both give "video",
     * while VIDEOPLAYLIST gives "video playlist".
     */
    private String getContentTypeString() {
        String typeString = "story";

        if (OmnitureCategory.ARTICLE.getCanonicalName().equals(typeText)) {
            typeString = "story";
        } else if (OmnitureCategory.PHOTOS.getCanonicalName().equals(typeText)) {
            typeString = "gallery";
        } else if (OmnitureCategory.VIDEO.getCanonicalName().equals(typeText) ||
                OmnitureCategory.PLAYLISTVIDEO.getCanonicalName().equals(typeText)) {
            typeString = "video";
        } else if (OmnitureCategory.VIDEO360.getCanonicalName().equals(typeText)) {
            typeString = "VR video";
        } else if(OmnitureCategory.VIDEOPLAYLIST.getCanonicalName().equals(typeText)) {
            typeString = "video playlist";
        }

        return typeString;

    }

    @Override
    protected boolean getSmallNormalPortraitOnly() { return false; }


}
