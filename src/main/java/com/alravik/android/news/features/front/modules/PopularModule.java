/*
 * Builds one card for the popular list on the front. The constructor stores the content and count,
 * records whether the front has a single column, and builds a FrontArticle straight away. initView
 * maps the content into a light-themed view model together with the count, greys the image when
 * the content has already been viewed, and sends tap, long-press, save and share events to the
 * shared click listener. getView returns the cached card, and update throws it away and builds a
 * new one with fresh listeners.
 */
package com.alravik.android.news.features.front.modules;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.extensions.ContextKt;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.front.FrontUtilities;
import com.alravik.android.news.features.base.news.NewsListFragment;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.front.view.FrontArticle;

public class PopularModule extends Front.FrontModule {

    private Content content;
    private String templateName;
    public View view;
    /**
     * Passed as the last argument to the view-model mapper, alongside the light theme.
     */
    private int popularCount;
    private IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener;
    private boolean isSingleColumn;


    public PopularModule(Context context, Content content,
                         IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener, String templateName
            , NewsListFragment.NewsListClickListener newsListClickListener, int popularCount) {
        super(newsListClickListener);
        this.content = content;
        this.iconStatusUpdateRegistrationListener = iconStatusUpdateRegistrationListener;
        this.templateName = templateName;
        this.popularCount = popularCount;
        // The column count is read once, from the context unwrapped to an Activity, so the context
        // must wrap an Activity or the cast throws. A count of 1 sets isSingleColumn to true; any
        // other count sets it to false.
        isSingleColumn = FrontUtilities.getNumberOfFrontColumns((Activity) ContextKt.unwrap(context)) == 1;
        initView(context);
    }

    private void initView(Context context) {
        FrontArticle frontArticle = new FrontArticle(context, R.layout.front_article_popular);
        boolean isViewed = false;

        // No headline override and no promo image are given for popular cards; both are passed as
        // null.
        FrontContentViewModel frontContentViewModel = FrontContentViewModel.Mapper.map(content, null, null, context
                , FrontContentViewModel.Theme.THEME_LIGHT, popularCount);
        // The viewed lookup runs only when content exists and tracking of viewed content is
        // enabled; otherwise isViewed stays false and the image keeps its layout background.
        if (content != null && RealmDb.identifyViewedContentEnabled) {
            isViewed = RealmDb.isViewed(content.getId());
            if (isViewed) {
                View imageView = frontArticle.findViewById(R.id.image);
                imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.viewed_content_grey));
            }
        }
        // The same lookup drives both the grey tint above and the flag passed here.
        frontArticle.setData(frontContentViewModel, iconStatusUpdateRegistrationListener, isViewed);

        frontArticle.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PopularModule.this.newsListClickListener != null && content != null) {
                    // The originating-card context is set only in single-column layouts; a card
                    // without content ignores the tap.
                    if (isSingleColumn ) {
                        // The first flag is true for any content type other than TEXT; the other
                        // two are false on this path.
                        AnalyticsUtility.setOriginatingFrontCardContext(content.getContentType() != (Content.ContentType.TEXT), false, false);
                    }
                    // getPosition and sectionType are read when the tap happens, so the listener
                    // gets the card's current position, not the one it had when built.
                    PopularModule.this.newsListClickListener.onContentClicked(PopularModule.this.content, v,
                            getPosition(), sectionType);
                }
            }
        });

        // A long press is reported even when there is no content. Returning true consumes the
        // event, so no ordinary click follows.
        frontArticle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PopularModule.this.newsListClickListener != null) {
                    PopularModule.this.newsListClickListener.onLongClicked(content, v,
                            getPosition());
                }
                return true;
            }
        });

        // Save and share hand the content over without a null check, so a card with no content
        // passes null to the listener.
        frontArticle.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PopularModule.this.newsListClickListener != null) {
                    PopularModule.this.newsListClickListener.onSaveClicked(PopularModule.this.content, v);
                }
            }
        });
        frontArticle.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PopularModule.this.newsListClickListener != null) {
                    PopularModule.this.newsListClickListener.onShareClicked(PopularModule.this.content, v);
                }
            }
        });

        // Each call replaces the cached card. After update, callers must call getView again to
        // show the rebuilt one.
        view = frontArticle;



    }


    @Override
    public View getView(ViewGroup group) {
        // The constructor already builds the card, so this branch runs only if view has been set
        // to null; view is public, so outside code can do that.
        if (view == null) {
            initView(group.getContext());
        }
        return view;

    }

    public Content getContent() {
        return content;
    }

    /**
     * Rebuilding here also reads the viewed state again, so a story opened since the last build
     * shows up greyed.
     */
    @Override
    public void update(Context context) {
        initView(context);
    }

}
