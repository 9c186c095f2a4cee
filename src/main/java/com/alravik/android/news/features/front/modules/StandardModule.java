/*
 * Builds a standard story card for the home front, with an optional big-story style and a
 * load-more mode. The constructor stores the content and options and builds a FrontArticle
 * straight away. initView maps them into a light-themed view model, looks up whether the story was
 * viewed, picks the background colour, and sends share, tap, long-press and save events to the
 * shared click listener. getView returns the cached card, and update rebuilds it.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.news.NewsListFragment;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.front.view.FrontArticle;

public class StandardModule extends Front.FrontModule {

    private View view;
    private Content content;
    private String frontHeadline;
    private Image promoImage;
    private IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener;
    /**
     * Must not be null, because it is unboxed in the tap handler.
     */
    private final Boolean isLoadMore;
    private boolean isBigStoryContent;

    public StandardModule(Context context, Content content, String frontHeadline, Image promoImage,
                          IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener, NewsListFragment.NewsListClickListener newsListClickListener, Boolean isLoadMore) {
        // The shorter constructor always builds a card without the big-story style.
        this(context, content, frontHeadline, promoImage, iconStatusUpdateRegistrationListener, false, newsListClickListener, isLoadMore);
    }

    public StandardModule(Context context, Content content, String frontHeadline, Image promoImage,
                          IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener,
                          boolean isBigStoryContent,
                          NewsListFragment.NewsListClickListener newsListClickListener, Boolean isLoadMore) {
        super(newsListClickListener);
        this.content = content;
        this.frontHeadline = frontHeadline;
        this.promoImage = promoImage;
        this.isBigStoryContent = isBigStoryContent;
        this.iconStatusUpdateRegistrationListener = iconStatusUpdateRegistrationListener;
        this.isLoadMore = isLoadMore;
        initView(context);
    }

    private void initView(Context context) {
        final FrontArticle frontArticle = new FrontArticle(context);
        final FrontContentViewModel frontContentViewModel = FrontContentViewModel.Mapper.map(content, frontHeadline, promoImage, context, FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.HOME);
        // The viewed state is looked up only when content exists and tracking of viewed content is
        // enabled; otherwise it is false.
        final boolean isViewed = content != null && RealmDb.identifyViewedContentEnabled ? RealmDb.isViewed(content.getId()) : false;

        // The big-story flag goes to setData as well as choosing the background colour below.
        frontArticle.setData(frontContentViewModel, iconStatusUpdateRegistrationListener, isViewed, isBigStoryContent);

        // Big-story cards take their own background colour; all other cards use the standard
        // colour.
        frontArticle.setBackgroundColor(isBigStoryContent ?
                ContextCompat.getColor(context, R.color.bigstory_background_color) :
                ContextCompat.getColor(context, R.color.standard_background_color));

        // Share passes the content along without a null check, so a card with no content sends
        // null.
        frontArticle.setShareClickListener(view -> {
            if (newsListClickListener != null) {
                newsListClickListener.onShareClicked(content, view);
            }
        });

        frontArticle.setContentClickListener(view -> {
            if (newsListClickListener != null && content != null) {
                // On big-story cards, taps on photo, video-playlist or video content are tracked
                // with the card's position before the tap is handled; other content types and
                // ordinary cards are not tracked. For example, a big-story VIDEO card at position
                // 3 is tracked at 3 and then either loads more or opens the video.
                if (isBigStoryContent) {
                    if (
                            content.getContentType() == Content.ContentType.PHOTOS ||
                                    content.getContentType() == Content.ContentType.VIDEO_PLAYLIST ||
                                    content.getContentType() == Content.ContentType.VIDEO) {
                        AnalyticsUtility.trackBigStoryArticle(context, StandardModule.this.getPosition());
                    }
                }
                // Load-more cards pass the content to onLoadMoreClicked instead of opening it, and
                // they send no position or section type.
                if (isLoadMore) {
                    newsListClickListener.onLoadMoreClicked(context, content);
                } else {
                    newsListClickListener.onContentClicked(content, view,
                            StandardModule.this.getPosition(), sectionType);
                }
            }
        });

        // A long press is reported even when there is no content. Returning true consumes the
        // event, so no tap follows.
        frontArticle.setOnLongClickListener(view -> {
            if (newsListClickListener != null) {
                newsListClickListener.onLongClicked(content, view,
                        StandardModule.this.getPosition());
            }
            return true;
        });

        frontArticle.setSaveClickListener(view -> {
            if (newsListClickListener != null) {
                newsListClickListener.onSaveClicked(content, view);
            }
        });

        // Each call replaces the cached card, so after update callers must call getView again to
        // get the rebuilt one.
        view = frontArticle;
    }

    @Override
    public View getView(ViewGroup group) {
        // The constructor already builds the card, so this branch runs only if view has become
        // null.
        if (view == null) {
            initView(group.getContext());
        }
        return view;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Rebuilds the card, reading the viewed state again and attaching new listeners.
     */
    @Override
    public void update(Context context) {
        initView(context);
    }

}
