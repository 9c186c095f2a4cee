package com.alravik.android.news.features.base;

import com.alravik.android.content.news.articles.entities.Content;

/**
 * Base of the screens that show one piece of content (gallery, promo, video, push alert).
 */
public abstract class ContentActivity extends BaseActivity {

    /**
     * The content this screen shows, or null while there is none.
     */
    protected abstract Content getContent();
}
