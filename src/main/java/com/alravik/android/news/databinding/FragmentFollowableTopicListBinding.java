/*
 * Abstract binding for the fragment_followable_topic_list layout. It holds the app bar, collapsing
 * toolbar and expandable topic list, plus the create-account call to action as a nested
 * CreateAccountCtaBinding rather than a plain view. One bindable variable, a
 * FollowableTopicListListener, is read directly by its getter and written through an abstract
 * setter that a concrete subclass implements. Static inflate and bind overloads create or wrap the
 * binding, using DataBindingUtil's default component when none is given.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.profile_topics.FollowableTopicListFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class FragmentFollowableTopicListBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout activityArticleAppBarLayout;

  @NonNull
  public final CollapsingToolbarLayout articlePagerCollapsingLayout;

  /**
   * The included layout's own binding: its views and its call-to-action variables are reached
   * through this field, for example bottomSheet.setListener(...).
   */
  @NonNull
  public final CreateAccountCtaBinding bottomSheet;

  @NonNull
  public final ExpandableListView elvFollowableTopicsList;

  /**
   * Null until a subclass's setter runs.
   */
  @Bindable
  protected FollowableTopicListFragment.FollowableTopicListListener mFollowableTopicListListener;

  /**
   * Stores the views and the nested binding, which the caller passes in already built;
   * _localFieldCount goes to the base, which tracks that many observable fields.
   */
  protected FragmentFollowableTopicListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout activityArticleAppBarLayout,
      CollapsingToolbarLayout articlePagerCollapsingLayout, CreateAccountCtaBinding bottomSheet,
      ExpandableListView elvFollowableTopicsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityArticleAppBarLayout = activityArticleAppBarLayout;
    this.articlePagerCollapsingLayout = articlePagerCollapsingLayout;
    this.bottomSheet = bottomSheet;
    this.elvFollowableTopicsList = elvFollowableTopicsList;
  }

  @Nullable
  public FollowableTopicListFragment.FollowableTopicListListener getFollowableTopicListListener(
      ) {
    return mFollowableTopicListListener;
  }

  /**
   * Implementations must write mFollowableTopicListListener, because the getter reads that field
   * directly.
   */
  public abstract void setFollowableTopicListListener(@Nullable
      FollowableTopicListFragment.FollowableTopicListListener followableTopicListListener);

  @NonNull
  public static FragmentFollowableTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. When attachToRoot is false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFollowableTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument is only a cast, so the layout id must match this class.
    return ViewDataBinding.<FragmentFollowableTopicListBinding>inflateInternal(inflater, R.layout.fragment_followable_topic_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFollowableTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFollowableTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFollowableTopicListBinding>inflateInternal(inflater, R.layout.fragment_followable_topic_list, null, false, component);
  }

  public static FragmentFollowableTopicListBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFollowableTopicListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_followable_topic_list.
    return (FragmentFollowableTopicListBinding)bind(component, view, R.layout.fragment_followable_topic_list);
  }
}
