/*
 * Shows one headline at a time from a news section's top-headlines feed in a home-screen app
 * widget, with a button that steps to the next story. Each widget's section name is stored in
 * preferences under its id as a string, and its refresh interval under updateIntervalForWidget
 * plus the id. The position of the current story is kept in the widget's options bundle. onUpdate
 * and the update broadcast both go through updateContent, which fetches and filters the feed and
 * builds the article layout in getView. The next-article broadcast advances the stored index
 * before rebuilding, and getView starts a Glide thumbnail load that finishes later through
 * UsatAppWidgetTarget.
 */
package com.alravik.android.news.features.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentFeed;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.SectionEnum;
import com.alravik.android.news.features.base.utils.FormatParser;
import com.alravik.android.news.features.base.utils.UrlProducer;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.utils.FastlyUtils;
import com.alravik.android.utils.StringTags;

import java.util.List;

/**
 * Subclasses supply the provider class that receives the next-article broadcast and the worker
 * class that is scheduled for periodic and one-off refreshes.
 */
public abstract class USATodayWidgetProvider extends AppWidgetProvider {

    private static final String LOG_TAG = "USATodayWidgetProvider";

    /**
     * Caps the filtered feed: with 20 usable stories only the first 15 are kept, so the counter
     * tops out at "15 of 15".
     */
    private static final int MAX_NUMBER_ARTICLES = 15;

    /**
     * Passed to NewsUiHelper.filterHeadlines as the only content type the widget accepts; getView
     * later casts each chosen item to Article.
     */
    private static final Content.ContentType[] WIDGET_ALLOWED_TYPES = {
            Content.ContentType.TEXT
    };

    public static final String WIDGET_ACTION_UPDATE = "WIDGET_ACTION_UPDATE";

    /**
     * Set as the action of the "more" button broadcast in getView and matched in onReceive.
     */
    public static final String WIDGET_ACTION_TO_NEXT_ARTICLE = "WIDGET_ACTION_TO_NEXT_ARTICLE";

    public static final String WIDGET_SECTION_NAME_PARAMETER = "WIDGET_SECTION_NAME_PARAMETER";

    public static final String WIDGET_ID_PARAMETER = "WIDGET_ID_PARAMETER";

    /**
     * Key for the current story position inside the widget's options bundle, not in shared
     * preferences.
     */
    public static final String WIDGET_CURRENT_INDEX = "WIDGET_CURRENT_INDEX";

    /**
     * Thumbnail size used both in the image resizer URL and as the target size when an oversized
     * bitmap is rescaled.
     */
    private static final int THUMB_WIDTH = 140;

    private static final int THUMB_HEIGHT = 105;

    /**
     * Prefix for the per-widget interval key: widget 42 stores its interval under this string
     * followed by "42".
     */
    public static final String updateIntervalForWidget = "pref_updateInvervalForWidget";

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        Log.v(LOG_TAG, "onDeleted() with widgetIds length = " + appWidgetIds.length);
        // Both preference entries and the worker are removed for each deleted id, so nothing keeps
        // refreshing a widget that no longer exists.
        for (int widgetId : appWidgetIds) {
            PreferencesSynchKeeper.removeSharedPreference(context, String.valueOf(widgetId));
            PreferencesSynchKeeper.removeSharedPreference(context, updateIntervalForWidget + widgetId);
            WidgetJobServiceKt.cancelWidgetWorker(context, widgetId);
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        Log.v(LOG_TAG, "onUpdate() with widgetIds length = " + appWidgetIds.length);
        for (int widgetId : appWidgetIds) {
            Log.v(LOG_TAG, "onUpdate() widgetId =" + widgetId);
            // The loading layout is pushed before updateContent, so if content is available
            // synchronously the article view replaces it for widgets that have a section;
            // otherwise the scheduled worker is what later fills it.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
            Log.v(LOG_TAG, "onUpdate() got remote views");
            NavModule currentSection;
            String sectionName = PreferencesSynchKeeper.getStringPreference(context, String.valueOf(widgetId), null);
            Log.v(LOG_TAG, "onUpdate() sectionName = " + sectionName);
            if (sectionName != null) {
                currentSection = getTopStoriesModule(context, sectionName);
                Log.v(LOG_TAG, "onUpdate() widgetId =" + widgetId + " currentSection = " + currentSection);
                if (currentSection != null) {
                    views.setImageViewResource(R.id.widget_logo, SectionEnum.toUpperCaseValueOf(currentSection.getName(), context).getWidgetLogoResourceId());
                }
                // Read only when a section is configured; it is handed to the worker scheduler as
                // the refresh frequency.
                int frequency = PreferencesSynchKeeper.getIntPreference(context, updateIntervalForWidget + widgetId);
                // Pushes the loading layout, with the section logo when the section resolved,
                // before any content fetch so the widget never shows stale or empty content while
                // loading.
                AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);

                // resetIndex is false so a routine update keeps the story the user had stepped to.
                updateContent(context, widgetId, false);

                Log.v(LOG_TAG, "onUpdate() calling scheduleWidgetWorker " + getWidgetProviderClass().getCanonicalName());
                WidgetJobServiceKt.scheduleWidgetWorker(context, getWidgetWorkerClass(), widgetId, sectionName, frequency);
            } else {
                // With no section saved for this id, only the loading layout is shown and no
                // worker is scheduled.
                AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Log.v(LOG_TAG, "onAppWidgetOptionsChanged() widgetId = " + appWidgetId);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {

        Log.v(LOG_TAG, "onRestored() with widgetIds length = " + newWidgetIds.length);

        // Old and new ids are paired by position, walking the length of the old array; ids without
        // a saved section are skipped.
        for (int index = 0; index < oldWidgetIds.length; index++) {
            String oldWidget = String.valueOf(oldWidgetIds[index]);
            String newWidget = String.valueOf(newWidgetIds[index]);
            String sectionName = PreferencesSynchKeeper.getStringPreference(context, oldWidget, null);
            if (sectionName != null) {
                PreferencesSynchKeeper.removeSharedPreference(context, oldWidget);
                PreferencesSynchKeeper.setStringPreference(context, String.valueOf(newWidgetIds[index]), sectionName);
                int updateInterval = PreferencesSynchKeeper.getIntPreference(context, updateIntervalForWidget + oldWidget);
                PreferencesSynchKeeper.removeSharedPreference(context, updateIntervalForWidget + oldWidget);
                PreferencesSynchKeeper.setIntPreference(context, updateIntervalForWidget + newWidget, updateInterval);
                Log.v(LOG_TAG, "onRestored: old " + oldWidgetIds[index] + " -> new " + newWidgetIds[index]);
            }
        }

        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        Log.v(LOG_TAG, "onReceive with action = " + action);

        // A null action cannot match either custom action, so it goes straight to the default
        // handling.
        if (action == null) {
            super.onReceive(context, intent);
            return;
        }

        if (action.equals(WIDGET_ACTION_UPDATE)) {
            // An id of 0 is treated as missing and the update is ignored.
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            if (widgetId != 0) {
                updateContent(context, widgetId, true);
            }
        } else if (WIDGET_ACTION_TO_NEXT_ARTICLE.equals(action)) {
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            String sectionName = intent.getStringExtra(WIDGET_SECTION_NAME_PARAMETER);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // The index is incremented and saved before the content is fetched; getView wraps it
            // back to 0 when it runs past the end.
            int currentIndex = getCurrentIndex(context, widgetId);
            ++currentIndex;
            setCurrentIndex(context, widgetId, currentIndex);

            if (sectionName != null) {
                NavModule section = getTopStoriesModule(context, sectionName);
                if (section != null) {
                    List<Content> contents = getFilteredSectionContent(context, section);
                    if (contents != null) {
                        manager.updateAppWidget(widgetId, getView(context, widgetId, sectionName, section, contents));
                    } else {
                        // When the feed cannot be loaded or filters down to nothing, a one-off
                        // worker run is requested instead of redrawing.
                        WidgetJobServiceKt.updateOnce(context, getWidgetWorkerClass(), widgetId, sectionName);
                    }
                }
            }
        }
        // Runs for every non-null action, so the standard widget broadcasts still reach onUpdate,
        // onDeleted and the other callbacks.
        super.onReceive(context, intent);
    }

    /**
     * resetIndex true (the update broadcast) starts the widget back at the first story. When no
     * content is available, the widget is left as it was.
     */
    private void updateContent(Context context, int widgetId, boolean resetIndex) {
        Log.v(LOG_TAG, "updateContent()");
        String sectionName = PreferencesSynchKeeper.getStringPreference(context, String.valueOf(widgetId), null);
        if (resetIndex) {
            setCurrentIndex(context, widgetId, 0);
        }
        NavModule section = getTopStoriesModule(context, sectionName);
        List<Content> contents = null;
        if (section != null) {
            contents = getFilteredSectionContent(context, section);
        }
        if (contents != null) {
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, getView(context, widgetId, sectionName, section, contents));
        }
    }

    /**
     * Returns null both when the module is unknown and when it has no top-headlines module, so
     * callers can rely on getTopHeadlines() being non-null for any section they receive.
     */
    private NavModule getTopStoriesModule(Context context, String sectionName) {
        NavModule section = NewsContent.getNavigation(context, R.raw.nav_config, null).getModuleByName(sectionName);

        if (section == null || section.getTopHeadlines() == null) {
            Log.e(LOG_TAG, "could not find section in nav: " + sectionName);
            section = null;
        }
        return section;
    }

    private List<Content> getFilteredSectionContent(Context context, NavModule section) {
        ApplicationConfiguration.getAppConfig(context);
        // Fetches the front for the top-headlines module id, choosing the production or
        // non-production API from the current environment setting.
        ContentFeed feed = ContentApiKt.getFront(ApiEnvironmentManager.isProduction(context.getApplicationContext()), UrlProducer.getModuleId(context.getApplicationContext(), section.getTopHeadlines()));

        List<Content> contentList = null;

        if (feed != null) {
            contentList = NewsUiHelper.filterHeadlines(feed.getContents(), WIDGET_ALLOWED_TYPES, false);
            if (contentList.size() > MAX_NUMBER_ARTICLES) {
                contentList = contentList.subList(0, MAX_NUMBER_ARTICLES);
            }
            // An empty list is turned into null, so callers need only a single null check to
            // detect "nothing to show".
            if (contentList.isEmpty()) {
                Log.e(LOG_TAG, "ContentManager returned null or size<1 for filtered content for section " + section.getDisplayName());
                contentList = null;
            }
        }
        return contentList;
    }

    /**
     * Falls back to 0 when the widget has no options bundle or the key was never written.
     */
    private int getCurrentIndex(Context context, int widgetId) {
        Bundle widgetOptions = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
        if (widgetOptions != null) {
            return widgetOptions.getInt(WIDGET_CURRENT_INDEX, 0);
        }

        return 0;
    }

    private void setCurrentIndex(Context context, int widgetId, int widgetIndex) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The existing options bundle is reused so any other options on the widget survive.
        // updateAppWidgetOptions also fires an options-changed broadcast, which here is only
        // logged.
        Bundle myOptions = appWidgetManager.getAppWidgetOptions(widgetId);
        if (myOptions == null) {
            myOptions = new Bundle();
        }
        myOptions.putInt(WIDGET_CURRENT_INDEX, widgetIndex);
        appWidgetManager.updateAppWidgetOptions(widgetId, myOptions);
    }

    private RemoteViews getView(Context context, int widgetId, String sectionName, NavModule section, List<Content> contents) {

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_generic);
        int currentIndex = getCurrentIndex(context, widgetId);

        // Wraps around: with 15 stories and a stored index of 15, the index is reset to 0 and
        // saved, and the widget shows "1 of 15".
        if (currentIndex >= contents.size()) {
            setCurrentIndex(context, widgetId, 0);
            currentIndex = 0;
        }

        Article article = (Article) contents.get(currentIndex);

        String articleHeadline = article.getHeadline();
        Asset asset = article.getPromoImage();

        Content.ContentType promoImageContentType = asset == null ? null : asset.getContentType();

        view.setViewVisibility(R.id.widget_article_video_thumbnail, (promoImageContentType == Content.ContentType.VIDEO) ? View.GONE : View.VISIBLE);

        view.setTextViewText(R.id.article_headline, articleHeadline);
        // The counter is one-based: stored index 2 out of 15 stories reads "3 of 15".
        view.setTextViewText(R.id.widget_article_counter, (currentIndex + 1) + " of " + contents.size());

        Intent articleIntent = new Intent(context, FrontAccessActivity.class);
        articleIntent.putExtra(StringTags.SECTION, section.getName());
        articleIntent.putExtra(StringTags.MODULE, section.getTopHeadlines().getName());
        articleIntent.putExtra(StringTags.FROM_WIDGET_STORY, true);
        articleIntent.putExtra(StringTags.ARTICLE_ID, article.getId());
        articleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request codes are per widget, so with FLAG_UPDATE_CURRENT one widget's article extras do
        // not overwrite another widget's pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId + 1000, articleIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        view.setOnClickPendingIntent(R.id.widget_text_info, pendingIntent);
        view.setOnClickPendingIntent(R.id.article_thumbnail, pendingIntent);

        // getDateModified() must be non-null here; the time in millis is formatted as the "last
        // updated" text.
        long lastUpdatedLong = article.getDateModified().getTimeInMillis();
        view.setTextViewText(R.id.widget_update_time, FormatParser.databaseDateToLastUpdated(lastUpdatedLong));

        if (asset != null) {
            String imageUrl = NewsUiHelper.get4x3ImageUrl(asset);

            // The thumbnail arrives asynchronously. The layout is returned first, and the target
            // later pushes the bitmap and shows or hides the thumbnail holder.
            if (!imageUrl.isEmpty()) {
                AppWidgetTarget appWidgetTarget = new UsatAppWidgetTarget(context.getApplicationContext(), view, R.id.article_thumbnail, R.id.article_thumbnail_holder, widgetId);

                Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(FastlyUtils.produceImageResizerUrl(imageUrl, THUMB_WIDTH, THUMB_HEIGHT))
                        .into(appWidgetTarget);
            }
        }
        view.setImageViewResource(R.id.widget_logo, SectionEnum.toUpperCaseValueOf(section.getName(), context).getWidgetLogoResourceId());

        Intent moreIntent = new Intent();
        moreIntent.setClass(context.getApplicationContext(), getWidgetProviderClass());
        moreIntent.setAction(WIDGET_ACTION_TO_NEXT_ARTICLE);
        moreIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        moreIntent.putExtra(WIDGET_SECTION_NAME_PARAMETER, sectionName);
        // Uses widgetId as the request code, distinct per widget, so each widget's "more" button
        // carries its own id and section extras.
        PendingIntent morePendingIntent = PendingIntent.getBroadcast(context, widgetId, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.widget_layout_more_button, morePendingIntent);

        return view;
    }

    protected abstract Class<?> getWidgetProviderClass();

    protected abstract Class<? extends WidgetWorker> getWidgetWorkerClass();

    /**
     * Keeps its own references to the views, the holder id and the widget ids because it must
     * toggle the holder's visibility and re-push the views on failure.
     */
    private static class UsatAppWidgetTarget extends AppWidgetTarget {

        private final RemoteViews remoteViews;
        private final int containerId;
        private final int[] widgetIds;
        private final Context appContext;

        UsatAppWidgetTarget(Context context, RemoteViews remoteViews, int viewId, int containerId, int... widgetIds) {
            super(context, viewId, remoteViews, widgetIds);
            this.appContext = context.getApplicationContext();
            this.remoteViews = remoteViews;
            this.containerId = containerId;
            this.widgetIds = widgetIds;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            try {
                // Bitmaps whose allocation exceeds this byte count are scaled down to the
                // thumbnail size before being placed in the remote views.
                if (resource.getAllocationByteCount() > 117600) {
                    resource = Bitmap.createScaledBitmap(resource, THUMB_WIDTH, THUMB_HEIGHT, true);
                }
                // The holder is made visible before super pushes the bitmap, so both changes reach
                // the widget in the same update.
                remoteViews.setViewVisibility(containerId, View.VISIBLE);
                super.onResourceReady(resource, transition);
            } catch (IllegalStateException e) {
                // The widget may have been removed by this point
                onLoadFailed(null);
            } catch (IllegalArgumentException ignored) {
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // Hides the thumbnail holder and pushes the views to every widget id of this target.
            // Exceptions from the push are swallowed so a removed widget does not crash the
            // callback.
            remoteViews.setViewVisibility(containerId, View.GONE);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
            try {
                appWidgetManager.updateAppWidget(widgetIds, remoteViews);
            } catch (IllegalStateException | IllegalArgumentException ignored) {
            }
            super.onLoadFailed(errorDrawable);
        }
    }
}
