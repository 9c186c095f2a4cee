package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.Utils;

import java.util.LinkedHashMap;

public class LocalFrontFooter extends FrameLayout {

    public LocalFrontFooter(final Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        inflate(getContext(), R.layout.local_front_footer, this);

        // With no app id the footer gets no click listener, so tapping it does nothing.
        String appId = Utils.getCurrentlySelectedLocalProperty(getContext()).getAppId();
        if (appId != null && !appId.isEmpty()) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appId);
            if (intent == null) {
                // if null, then app isn't installed and need to navigate to the play store listing.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
            }
            // The effectively final copy is needed so the click listener can capture the chosen
            // intent.
            Intent finalIntent = intent;
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is tracked before launching, so it is recorded even if starting
                    // the activity fails.
                    AnalyticsUtility.trackGenericEvent("module|newsnearyou|download", new LinkedHashMap<String, String>(), true, context);
                    v.getContext().startActivity(finalIntent);
                }
            });
        }

        // First param is width. Second param is height. Set width to full width of parent so control extends into margins in the parent.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
