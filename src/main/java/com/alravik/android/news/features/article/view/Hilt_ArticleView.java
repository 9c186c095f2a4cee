/*
 * Provides dependency injection for the article view, which is reached through an unchecked cast
 * of this object to ArticleView. Each constructor runs the superclass constructor and then calls
 * inject(), unless the view is being drawn in a layout editor. inject() gets the component through
 * componentManager(), which creates a ViewComponentManager on first use and keeps it. That
 * component is cast to the generated injector, which fills this view.
 */
package com.alravik.android.news.features.article.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alravik.android.news.features.base.view.FollowTopicContentView;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ArticleView extends FollowTopicContentView implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  /**
   * This flag is set before the injector call, so any later call to inject() does nothing.
   */
  private boolean injected = false;

  Hilt_ArticleView(Context context) {
    super(context);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_ArticleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_ArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_ArticleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    if (!isInEditMode()) {
      inject();
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  @Override
  public final ViewComponentManager componentManager() {
    // The manager is created once on first request and reused after that, so generatedComponent()
    // always returns the same manager's component.
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ArticleView_GeneratedInjector) generatedComponent()).injectArticleView((ArticleView) UnsafeCasts.<ArticleView>unsafeCast(this));
    }
  }
}
