/*
 * Presents one content item as a light-themed hero card. The card is marked as viewed when
 * viewed-content tracking is on and the item is recorded as viewed. Constructor flags turn hero
 * spikes on or off and, in single column layouts, choose a tall or wide card type. User actions on
 * the card go to the news list click listener, and a tap on a single column card first records the
 * originating card context for analytics. The card is built in the constructor, built again in
 * getView only if none is held, and rebuilt by update.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.news.NewsListFragment;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.front.view.FrontHeroArticle;

public class HeroModule extends Front.FrontModule {

    private View view;
    private Content content;
    private String frontHeadline;
    private Image promoImage;
    private IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener;
    private boolean heroSpikesEnabled;
    private boolean isSingleColumn;
    private boolean isTallCard;

    public HeroModule(Context context,
                      Content content,
                      String frontHeadline,
                      Image promoImage,
                      IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener,
                      boolean heroSpikesEnabled,
                      boolean isSingleColumn,
                      boolean isTallCard,
                      NewsListFragment.NewsListClickListener newsListClickListener) {
        super(newsListClickListener);
        this.content = content;
        this.frontHeadline = frontHeadline;
        this.promoImage = promoImage;
        this.iconStatusUpdateRegistrationListener = iconStatusUpdateRegistrationListener;
        this.heroSpikesEnabled = heroSpikesEnabled;
        this.isSingleColumn = isSingleColumn;
        this.isTallCard = isTallCard;

        initView(context);
    }

    private void initView(Context context) {
        FrontHeroArticle frontHeroArticle = new FrontHeroArticle(context);

        frontHeroArticle.setHeroSpikesEnabled(heroSpikesEnabled);

        // Card type is set only in single column mode. Otherwise the card keeps FrontHeroArticle's
        // default type and isTallCard has no effect.
        if (isSingleColumn) {
            if (isTallCard) {
                frontHeroArticle.setCardType(FrontHeroArticle.CARD_TYPE_TALL);
            } else {
                frontHeroArticle.setCardType(FrontHeroArticle.CARD_TYPE_WIDE);
            }
        }

        FrontContentViewModel model = FrontContentViewModel.Mapper.map(content, frontHeadline, promoImage, context, FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.HOME);
        // The viewed state is read once per build, so the card shows it as of its last initView.
        // Null content or disabled tracking gives false.
        boolean isViewed = false;
        if (content != null && RealmDb.identifyViewedContentEnabled) {
            isViewed = RealmDb.isViewed(content.getId());
        }
        // The click listener is handed to the card itself as well as being used by the handlers
        // set below.
        frontHeroArticle.setData(model, iconStatusUpdateRegistrationListener, this.newsListClickListener, isViewed);

        frontHeroArticle.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (heroSpikesEnabled && content != null) {
                    content.getHeroSpikes();
                }
                // Without a listener the tap does nothing further, and no analytics context is
                // recorded.
                if (newsListClickListener != null) {
                    // Record the originating front card context for single column cards
                    if (isSingleColumn) {
                        // The first argument is true for every content type except TEXT. For
                        // example, a video passes true, true, false.
                        AnalyticsUtility.setOriginatingFrontCardContext(content.getContentType() != Content.ContentType.TEXT, true, false);
                    }
                    newsListClickListener.onContentClicked(content, view, getPosition(), sectionType);
                }
            }
        });

        frontHeroArticle.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsListClickListener != null)
                    newsListClickListener.onShareClicked(content, view);
            }
        });

        frontHeroArticle.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsListClickListener != null)
                    newsListClickListener.onSaveClicked(content, view);
            }
        });

        frontHeroArticle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (newsListClickListener != null)
                    newsListClickListener.onLongClicked(content, v, getPosition());
                // Long presses are always consumed, whether or not there is a listener.
                return true;
            }
        });

        this.view = frontHeroArticle;
    }

    @Override
    public View getView(ViewGroup parent) {
        if (view == null) {
            initView(parent.getContext());
        }
        return view;
    }

    @Override
    public void update(Context context) {
        // Rebuilds the card, reading the viewed state again, and replaces the held view.
        initView(context);
    }
}
