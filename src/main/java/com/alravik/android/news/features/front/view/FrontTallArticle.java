package com.alravik.android.news.features.front.view;

import android.content.Context;

import com.alravik.android.news.R;

/**
 * An article card in the tall form: the image above, the headline and details below.
 */
public class FrontTallArticle extends FrontArticle {

    /**
     * Differs from FrontArticle only in the layout it passes.
     */
    public FrontTallArticle(Context context) {
        super(context, R.layout.front_tall_article);
    }
}
