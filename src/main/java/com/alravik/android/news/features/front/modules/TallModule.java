/*
 * Builds a tall story card for the home front using the dark auxiliary theme. The constructor
 * stores the content, headline and promo image and builds a FrontTallArticle straight away.
 * initView maps them into a view model, reads whether the story was viewed, and sends tap, share,
 * save and long-press events to the shared click listener. getView returns the cached card, and
 * update rebuilds it with fresh state.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.news.NewsListFragment;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.front.view.FrontTallArticle;

public class TallModule extends Front.FrontModule {

    private View view;
    private Content content;
    private String frontHeadline;
    private Image promoImage;
    private IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener;

    public TallModule(
            Context context,
            Content content,
            String frontHeadline,
            Image promoImage,
            IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener,
            NewsListFragment.NewsListClickListener newsListClickListener
    ) {
        super(newsListClickListener);
        this.content = content;
        this.frontHeadline = frontHeadline;
        this.promoImage = promoImage;
        this.iconStatusUpdateRegistrationListener = iconStatusUpdateRegistrationListener;
        initView(context);
    }

    private void initView(Context context) {
        FrontTallArticle frontTallArticle = new FrontTallArticle(context);
        final FrontContentViewModel frontContentViewModel =
                FrontContentViewModel.Mapper.map(
                        content,
                        frontHeadline,
                        promoImage,
                        context,
                        FrontContentViewModel.Theme.THEME_AUX_DARK,
                        FrontContentViewModel.FrontType.HOME
                );
        // The viewed state is looked up only when content exists and tracking of viewed content is
        // enabled; otherwise it is false.
        final boolean isViewed = content != null && RealmDb.identifyViewedContentEnabled ? RealmDb.isViewed(content.getId()) : false;

        frontTallArticle.setData(frontContentViewModel, iconStatusUpdateRegistrationListener, isViewed);

        // Unlike StandardModule and PopularModule, this card forwards a tap even when the content
        // is null; only a missing listener stops it.
        frontTallArticle.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TallModule.this.newsListClickListener != null) {
                    // The position and section type are read when the tap happens, not when the
                    // card is built.
                    TallModule.this.newsListClickListener.onContentClicked(TallModule.this.content, v,
                            getPosition(), sectionType);
                }
            }
        });

        frontTallArticle.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TallModule.this.newsListClickListener != null) {
                    TallModule.this.newsListClickListener.onShareClicked(TallModule.this.content, v);
                }
            }
        });

        frontTallArticle.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TallModule.this.newsListClickListener != null) {
                    TallModule.this.newsListClickListener.onSaveClicked(TallModule.this.content, v);
                }
            }
        });

        // Returning true consumes the long press, so no ordinary tap is sent after it.
        frontTallArticle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TallModule.this.newsListClickListener != null) {
                    TallModule.this.newsListClickListener.onLongClicked(TallModule.this.content, v,
                            getPosition());
                }
                return true;
            }
        });
        // Each call replaces the cached card, so after update callers must call getView again to
        // show the new one.
        view = frontTallArticle;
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

    /**
     * Rebuilds the card, reading the viewed state again and attaching a new set of listeners.
     */
    @Override
    public void update(Context context) {
        initView(context);
    }
}
