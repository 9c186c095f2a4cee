/*
 * Binds a lead article card on top of FrontArticle's own binding. setCardType picks the image's
 * aspect ratio, and the four-argument setData adds rows of related stories under the card.
 * setHeroSpikesEnabled has to be called before setData, because the flag is read only while
 * binding. Each bind clears the rows and inflates them again, so a card bound again never keeps
 * the rows of its previous story.
 */
package com.alravik.android.news.features.front.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.news.NewsListFragment;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;

/**
 * The lead card of a front. Card type 1 shows a wide 16:9 image, card type 2 a tall 4:5 one; with
 * hero spikes enabled the related stories of the lead story are listed under it.
 */
public class FrontHeroArticle extends FrontArticle {
    public static final int CARD_TYPE_WIDE = 1;
    public static final int CARD_TYPE_TALL = 2;

    private boolean heroSpikesEnabled;
    private LinearLayout heroSpikesContainer;
    private FlexGlideImageView image;

    public FrontHeroArticle(Context context) {
        super(context, R.layout.front_hero_article);
        heroSpikesContainer = findViewById(R.id.hero_spikes);
        image = findViewById(R.id.image);
    }

    public void setHeroSpikesEnabled(boolean heroSpikesEnabled) {
        this.heroSpikesEnabled = heroSpikesEnabled;
    }

    /**
     * Any value other than CARD_TYPE_TALL, including CARD_TYPE_WIDE or an unknown number, falls
     * back to the 16:9 ratio.
     */
    public void setCardType(int cardType) {
        if (cardType == CARD_TYPE_TALL) {
            image.setWidthRatio(4);
            image.setHeightRatio(5);
        } else {
            image.setWidthRatio(16);
            image.setHeightRatio(9);
        }
    }

    public void setData(FrontContentViewModel data,
                        IconStatusUpdateRegistrationListener saveIconRegistration,
                        NewsListFragment.NewsListClickListener newsListClickListener,
                        boolean isViewed) {
        // The base binding runs first, so the rows below are added to a card that already shows
        // the main story.
        setData(data, saveIconRegistration, isViewed);
        // Rows are removed before any check, so a card bound again for a story without spikes
        // shows none of the old ones.
        heroSpikesContainer.removeAllViews();
        if (!heroSpikesEnabled || data.heroSpikes == null || data.heroSpikes.isEmpty()) {
            heroSpikesContainer.setVisibility(GONE);
            return;
        }
        heroSpikesContainer.setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Content spike : data.heroSpikes) {
            TextView spikeView = (TextView) inflater.inflate(R.layout.front_hero_spike, heroSpikesContainer, false);
            // A front headline stored for the spike's id wins over the spike's title. A null map,
            // a missing id or an empty headline falls back to spike.getTitle().
            String headline = data.heroSpikesFrontHeadlines == null ? null : data.heroSpikesFrontHeadlines.get(spike.getId());
            spikeView.setText(headline != null && !headline.isEmpty() ? headline : spike.getTitle());
            spikeView.setOnClickListener(v -> {
                if (newsListClickListener != null) {
                    // The listener captured at bind time gets the spike with position -1 and null
                    // last arguments; when the listener is null, the tap does nothing.
                    newsListClickListener.onContentClicked(spike, v, -1, null, null);
                }
            });
            heroSpikesContainer.addView(spikeView);
        }
    }
}
