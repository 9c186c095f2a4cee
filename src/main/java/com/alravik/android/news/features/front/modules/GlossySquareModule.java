/*
 * Presents one content item as a dark-themed glossy hero card with style 3, the hero card type and
 * toolbar padding. Taps, shares, saves and long presses go to the news list click listener with
 * the content. Taps also pass this module's position and section type, and long presses pass the
 * position. The card is built in the constructor, built again in getView only if none is held, and
 * always built anew in update.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.news.NewsListFragment;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.base.view.FrontGlossArticle;

public class GlossySquareModule extends Front.FrontModule {

    private View view;
    private Content content;
    private String frontHeadline;
    private Image promoImage;
    private IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener;

    public GlossySquareModule(Context context, Content content, String frontHeadline, Image promoImage, IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener, NewsListFragment.NewsListClickListener newsListClickListener) {
        super(newsListClickListener);
        this.content = content;
        this.frontHeadline = frontHeadline;
        this.promoImage = promoImage;
        this.iconStatusUpdateRegistrationListener = iconStatusUpdateRegistrationListener;
        initView(context);
    }

    private void initView(Context context) {
        FrontGlossArticle frontGlossArticle = new FrontGlossArticle(context);
        // The style, card type and toolbar padding are applied before setData binds the model.
        frontGlossArticle.setStyle(3);
        frontGlossArticle.setCardType(FrontGlossArticle.HERO_CARD);
        frontGlossArticle.setPaddingForToolbar();
        // The theme is always dark and the front type is always HOME, whatever front the module
        // appears on.
        FrontContentViewModel model = FrontContentViewModel.Mapper.map(content, frontHeadline, promoImage, context, FrontContentViewModel.Theme.THEME_DARK, FrontContentViewModel.FrontType.HOME);
        frontGlossArticle.setData(model, iconStatusUpdateRegistrationListener);

        frontGlossArticle.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler is a no-op while the base class holds no news list click listener.
                if (newsListClickListener != null)
                    newsListClickListener.onContentClicked(content, view, getPosition(), sectionType);
            }
        });

        frontGlossArticle.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsListClickListener != null)
                    newsListClickListener.onShareClicked(content, view);
            }
        });

        frontGlossArticle.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsListClickListener != null)
                    newsListClickListener.onSaveClicked(content, view);
            }
        });

        frontGlossArticle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (newsListClickListener != null)
                    newsListClickListener.onLongClicked(content, v, getPosition());
                // Returning true consumes the long press even when no listener handled it.
                return true;
            }
        });
        this.view = frontGlossArticle;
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
        // Replaces the held card with a fresh one built from the same stored fields.
        initView(context);
    }
}
