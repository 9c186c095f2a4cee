/*
 * Wraps one content item as a front card that opens the standalone news screen when tapped, and
 * can hand out an ad view found in a supplied layout instead. initView builds a FrontArticle and
 * binds it on the main thread. setBrandedContentView picks up the AdManagerAdView and may swap it
 * in as the module view, and setAdSize then resizes that ad view. All of these methods share view,
 * adView, width and height, so setAdSize does nothing until setBrandedContentView has found an ad
 * view.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.front.FrontUtils;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.front.view.FrontArticle;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class BrandedContentModule extends Front.FrontModule {

    private View view;
    private Content content;
    private Context context;
    private AdManagerAdView adView;
    private int width = 0;
    private int height = 0;

    /**
     * The passed view may be null. If it is not, getView hands it out as is, and initView does not
     * run until update is called.
     */
    public BrandedContentModule(Context context, View view, Content content) {
        this.view = view;
        this.content = content;
        this.context = context;
    }

    private void initView(final Context context ) {
        final FrontArticle frontArticle = new FrontArticle(context);
        final FrontContentViewModel model = FrontContentViewModel.Mapper.map(content, null, null, context, FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.HOME);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Binding is posted to the main looper, so the viewed lookup and setData run later, after
        // initView has returned and the card is already the module view.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isViewed = false;
                if (content != null && RealmDb.identifyViewedContentEnabled) {
                    isViewed = RealmDb.isViewed(content.getId());
                }
                frontArticle.setData(model, null, isViewed);
            }
        });
        view = frontArticle;

        frontArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap launches the standalone news screen with this content's id and its
                // classification's section.
                Intent detailIntent = ActivityStandaloneNews.getFrontClickLaunchIntent(context, content.getId(), content.getClassification().getSection(), null);
                context.startActivity(detailIntent);
            }
        });
    }

    public void setBrandedContentView(View view) {
        // Find ad view by id
        ViewGroup adViewContainer = view.findViewById(R.id.adViewContainer);
        // Only the container's first child is used. getChildAt returns null for an empty
        // container, and the next check turns that into a no-op.
        adView = (AdManagerAdView)adViewContainer.getChildAt(0);
        if ( adView == null) {
            return;
        }

        // Fall back to a medium rectangle when no dimensions are known or the ad height is 3 or less
        if ( (width == 0) || (height == 0) ||  (adView.getAdSize().getHeight() <= 3) ) {
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            // After this swap, getView returns the ad instead of the article card until update
            // rebuilds the card.
            this.view = adView;
        }
    }

    @Override
    public View getView(ViewGroup parent) {
        // The same View instance is reused across calls, so it is removed from any old parent
        // first. Adding a view that still has a parent would throw.
        if (view == null) {
            initView(parent.getContext());
        } else if ( view.getParent() != null ) {
            // Detach the view from its current parent before it is handed out again
            ViewGroup viewParent = (ViewGroup)view.getParent();
            viewParent.removeView(view);
        }
        return view;
    }

    @Override
    public void update(Context context) {
        // Always rebuilds the article card, replacing whatever view was held, including a
        // swapped-in ad view.
        initView(context);
    }

    public void setAdSize(final int newWidth, final int newHeight, Context context) {
        // Nothing to size when the view has not been created or there is no ad view
        if ( view == null || adView == null) {
            return;
        }

        final int padding = 2; // Subtracted from each converted dimension
        // Example: if pxToDp returns 320 and 250, the ad is sized 318 by 248. A converted value of
        // 2 or less ends up non-positive and triggers the fallback below.
        width = FrontUtils.pxToDp(context, newWidth) - padding;
        height =  FrontUtils.pxToDp(context, newHeight) - padding;

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The runnable reads the fields when it runs, so a later setAdSize call can change what it
        // applies. The 300x250 fallback is also written back into the fields, which
        // setBrandedContentView's check then sees.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // If width or height is not positive, fall back to a 300x250 size
                if ( width <=0 || height <= 0) {
                    width = 300;
                    height = 250;
                }
                adView.setAdSizes(new AdSize(width, height));
            }
        });
    }
}
