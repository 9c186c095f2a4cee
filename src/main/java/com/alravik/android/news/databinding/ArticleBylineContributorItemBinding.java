/*
 * Abstract view binding for the article_byline_contributor_item layout, holding its contributor
 * name, job title, byline, profile image, social-network row, four share icons and a header
 * barrier as final fields. Static inflate overloads create the layout and its binding in one step,
 * and bind overloads wrap a view that was already inflated; both go through ViewDataBinding. A
 * concrete subclass passes the views into the protected constructor. The overloads without a
 * component argument use DataBindingUtil's default component.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.news.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ArticleBylineContributorItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView articleContributorByline;

  @NonNull
  public final MaterialTextView articleContributorJobTitle;

  @NonNull
  public final ConstraintLayout articleContributorLayout;

  @NonNull
  public final MaterialTextView articleContributorName;

  @NonNull
  public final FlexGlideImageView articleContributorProfileImage;

  @NonNull
  public final LinearLayout articleContributorsSocialNetworks;

  @NonNull
  public final ShapeableImageView articleShareEmail;

  @NonNull
  public final ShapeableImageView articleShareFb;

  @NonNull
  public final ShapeableImageView articleShareIg;

  @NonNull
  public final ShapeableImageView articleShareX;

  /**
   * A ConstraintLayout helper rather than a visible view; it takes its position from the views it
   * references in the layout.
   */
  @NonNull
  public final Barrier barrierHeader;

  /**
   * _localFieldCount tells the ViewDataBinding base how many observable fields it tracks. Each
   * view argument is stored as-is in the final field of the same name, so a subclass must pass the
   * views in exactly this order.
   */
  protected ArticleBylineContributorItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView articleContributorByline,
      MaterialTextView articleContributorJobTitle, ConstraintLayout articleContributorLayout,
      MaterialTextView articleContributorName, FlexGlideImageView articleContributorProfileImage,
      LinearLayout articleContributorsSocialNetworks, ShapeableImageView articleShareEmail,
      ShapeableImageView articleShareFb, ShapeableImageView articleShareIg,
      ShapeableImageView articleShareX, Barrier barrierHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleContributorByline = articleContributorByline;
    this.articleContributorJobTitle = articleContributorJobTitle;
    this.articleContributorLayout = articleContributorLayout;
    this.articleContributorName = articleContributorName;
    this.articleContributorProfileImage = articleContributorProfileImage;
    this.articleContributorsSocialNetworks = articleContributorsSocialNetworks;
    this.articleShareEmail = articleShareEmail;
    this.articleShareFb = articleShareFb;
    this.articleShareIg = articleShareIg;
    this.articleShareX = articleShareX;
    this.barrierHeader = barrierHeader;
  }

  @NonNull
  public static ArticleBylineContributorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component. When attachToRoot is
    // false, root only supplies layout parameters and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ArticleBylineContributorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. The type argument is only a
    // cast, so the layout id here must be the one this class was generated for.
    return ViewDataBinding.<ArticleBylineContributorItemBinding>inflateInternal(inflater, R.layout.article_byline_contributor_item, root, attachToRoot, component);
  }

  @NonNull
  public static ArticleBylineContributorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root has no parent layout
    // parameters until a caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ArticleBylineContributorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ArticleBylineContributorItemBinding>inflateInternal(inflater, R.layout.article_byline_contributor_item, null, false, component);
  }

  public static ArticleBylineContributorItemBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ArticleBylineContributorItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from article_byline_contributor_item; a view from any other
    // layout fails here.
    return (ArticleBylineContributorItemBinding)bind(component, view, R.layout.article_byline_contributor_item);
  }
}
