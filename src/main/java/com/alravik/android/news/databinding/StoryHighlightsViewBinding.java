/*
 * Holds the views of the story_highlights_view layout as final fields, each set once by the
 * constructor: a divider, titles, AI section images and text, a detailed ConstraintLayout and a
 * topics LinearLayout. Instances come from the static inflate and bind overloads. These all lead
 * to ViewDataBinding.inflateInternal or bind with R.layout.story_highlights_view, using
 * DataBindingUtil's default component when none is passed. No data variables are declared, so the
 * binding only exposes views.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class StoryHighlightsViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayoutAiSectionDetailed;

  @NonNull
  public final ShapeableImageView imageViewAiCloseIcon;

  @NonNull
  public final ShapeableImageView imageViewAiMoreInfo;

  @NonNull
  public final ShapeableImageView imageViewDetailedNarrowIndicator;

  @NonNull
  public final LinearLayout linearLayoutTopics;

  @NonNull
  public final MaterialTextView textViewAiDetailed;

  @NonNull
  public final MaterialTextView textViewAiTitle;

  @NonNull
  public final MaterialTextView textViewHighlightsTitle;

  @NonNull
  public final View viewHighlightsDivider;

  /**
   * Stores the views that a subclass has already located. _localFieldCount is the number of
   * observable fields that subclass watches.
   */
  protected StoryHighlightsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayoutAiSectionDetailed,
      ShapeableImageView imageViewAiCloseIcon, ShapeableImageView imageViewAiMoreInfo,
      ShapeableImageView imageViewDetailedNarrowIndicator, LinearLayout linearLayoutTopics,
      MaterialTextView textViewAiDetailed, MaterialTextView textViewAiTitle,
      MaterialTextView textViewHighlightsTitle, View viewHighlightsDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutAiSectionDetailed = constraintLayoutAiSectionDetailed;
    this.imageViewAiCloseIcon = imageViewAiCloseIcon;
    this.imageViewAiMoreInfo = imageViewAiMoreInfo;
    this.imageViewDetailedNarrowIndicator = imageViewDetailedNarrowIndicator;
    this.linearLayoutTopics = linearLayoutTopics;
    this.textViewAiDetailed = textViewAiDetailed;
    this.textViewAiTitle = textViewAiTitle;
    this.textViewHighlightsTitle = textViewHighlightsTitle;
    this.viewHighlightsDivider = viewHighlightsDivider;
  }

  /**
   * With attachToRoot true the inflated layout is added to root. With false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static StoryHighlightsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Performs the same inflation with an explicit binding component in place of the default one.
   */
  @NonNull
  @Deprecated
  public static StoryHighlightsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StoryHighlightsViewBinding>inflateInternal(inflater, R.layout.story_highlights_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the returned root is left detached.
   */
  @NonNull
  public static StoryHighlightsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StoryHighlightsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StoryHighlightsViewBinding>inflateInternal(inflater, R.layout.story_highlights_view, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static StoryHighlightsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoryHighlightsViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for this layout id to this type.
    return (StoryHighlightsViewBinding)bind(component, view, R.layout.story_highlights_view);
  }
}
