/*
 * Presents one content item as a dark-themed glossy front card. Taps, shares, saves and long
 * presses are forwarded to the news list click listener; taps pass this module's position and
 * section type, and long presses pass the position. The card is built in the constructor, built
 * again in getView only if none is held, and rebuilt by update. An optional brand logo and style
 * adjust the card. With the big story flag on, taps on video or video playlist content are also
 * reported to analytics before the click is forwarded.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.news.NewsListFragment;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.base.view.FrontGlossArticle;

public class GlossyModule extends Front.FrontModule {

    private View view;
    private Content content;
    private String frontHeadline;
    private Image promoImage;
    private IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener;
    private int frontGlossArticleStyle;
    private String logoUrl;
    private Boolean isBigStoryOn;

    public GlossyModule(Context context, Content content, String frontHeadline, Image promoImage, IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener, int style, String logoUrl, NewsListFragment.NewsListClickListener newsListClickListener) {
        // Delegates with the big story flag off.
        this(context, content, frontHeadline, promoImage, iconStatusUpdateRegistrationListener, style, logoUrl, false, newsListClickListener);
    }

    public GlossyModule(Context context, Content content, String frontHeadline, Image promoImage, IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener, int style, String logoUrl, Boolean isBigStoryOn, NewsListFragment.NewsListClickListener newsListClickListener) {
        super(newsListClickListener);
        this.content = content;
        this.frontHeadline = frontHeadline;
        this.promoImage = promoImage;
        this.iconStatusUpdateRegistrationListener = iconStatusUpdateRegistrationListener;
        this.frontGlossArticleStyle = style;
        this.logoUrl = logoUrl;
        this.isBigStoryOn = isBigStoryOn;
        initView(context);
    }

    private void initView(Context context) {
        FrontGlossArticle frontGlossArticle = new FrontGlossArticle(context);

        // With a null logo, the brand logo is never set on the card.
        if (logoUrl != null) {
            frontGlossArticle.setBrandLogo(logoUrl);
        }

        // A negative style leaves the card's own default style in place. Any value of zero or more
        // is applied.
        if (frontGlossArticleStyle >= 0)
            frontGlossArticle.setStyle(frontGlossArticleStyle);

        // The model is rebuilt from the stored fields on each initView, so the card shows the
        // content held at that time.
        FrontContentViewModel model = FrontContentViewModel.Mapper.map(content, frontHeadline, promoImage, context, FrontContentViewModel.Theme.THEME_DARK, FrontContentViewModel.FrontType.HOME);
        frontGlossArticle.setData(model, iconStatusUpdateRegistrationListener);

        frontGlossArticle.setContentClickListener(view -> {
            // Every handler does nothing when no click listener was supplied. The analytics call
            // sits inside this check, so nothing is tracked without a listener.
            if (newsListClickListener != null) {
                if (isBigStoryOn && (content.getContentType() == Content.ContentType.VIDEO ||
                        content.getContentType() == Content.ContentType.VIDEO_PLAYLIST)) {
                    // Tracking happens before the click is forwarded, using the same position.
                    AnalyticsUtility.trackBigStoryArticle(context, getPosition());
                }
                newsListClickListener.onContentClicked(content, view, getPosition(), sectionType);
            }
        });

        frontGlossArticle.setShareClickListener(view -> {
            if (newsListClickListener != null)
                newsListClickListener.onShareClicked(content, view);
        });

        frontGlossArticle.setSaveClickListener(view -> {
            if (newsListClickListener != null)
                newsListClickListener.onSaveClicked(content, view);
        });

        frontGlossArticle.setOnLongClickListener(v -> {
            if (newsListClickListener != null)
                newsListClickListener.onLongClicked(content, v, getPosition());
            // The long press is reported as consumed even when there is no listener, so no further
            // long-click handling runs.
            return true;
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
        // Builds a new card with the given context and replaces the held view.
        initView(context);
    }

    public Content getContent() {
        return content;
    }
}
