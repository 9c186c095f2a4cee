/*
 * Loads a promo page from the URL in its navigation module into a PromoViewContainer, and reloads
 * it when the user's subscription access or login state changes. onCreate reads the URL, caches
 * both flags and starts observing them. onCreateView inflates the container. onViewStateRestored
 * then calls loadContent, which applies any saved webview state before setting the URL.
 */
package com.alravik.android.news.features.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.R;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.StringTags;

public class FragmentInlinePromo extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
  private static final String LOG_TAG = "FragmentInlinePromo";
  /**
   * Assigned in onCreateView, so it is null until the view exists; loadContent and refresh expect
   * it to be set.
   */
  public PromoViewContainer promoViewContainer;
  /**
   * Holds the bundle passed to onCreate or onCreateView when the fragment is recreated, and stays
   * null on a first launch.
   */
  @Nullable
  private Bundle webViewState = null;
  private String promoUrl;
  /**
   * These two hold the last known values; the observers compare against them, so only a real
   * change triggers a reload.
   */
  private boolean hasContentAccess;
  private boolean isLoggedIn;

  public static FragmentInlinePromo newInstance(NavModule navModule) {
    final Bundle args = new Bundle();
    args.putSerializable(StringTags.MODULE, navModule);

    final FragmentInlinePromo fragment = new FragmentInlinePromo();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Expects the module under StringTags.MODULE, as newInstance stores it.
    final NavModule navModule = (NavModule) getArguments().getSerializable(StringTags.MODULE);
    promoUrl = navModule.getUrl();
    initLiveData();
    if (savedInstanceState != null) {
      webViewState = savedInstanceState;
    }
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.promo_article_view, container, false);
    promoViewContainer = view.findViewById(R.id.promo_webview_container);
    if (savedInstanceState != null) {
      webViewState = savedInstanceState;
    }
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onRefresh() {
  }

  /**
   * When webViewState is null, only the URL is passed to the container.
   */
  public void loadContent() {
    if (webViewState != null) {
      promoViewContainer.setState(webViewState);
    }
    promoViewContainer.setData(promoUrl);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    loadContent();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Skipped when no view has been inflated yet or the container holds no webview.
    if (promoViewContainer != null && promoViewContainer.promoWebview != null) {
      promoViewContainer.promoWebview.saveState(outState);
    }
    super.onSaveInstanceState(outState);
  }

  private void refresh() {
    promoViewContainer.reload();
  }

  /**
   * The fragment is the lifecycle owner, so LiveData delivers values only while it is started. For
   * example, if access flips from false to true, hasContentAccess becomes true, isLoggedIn is
   * re-read and the container reloads; a repeated true does nothing.
   */
  private void initLiveData() {
    hasContentAccess = SubscriptionManager.hasAccess(getContext());
    isLoggedIn = SubscriptionManager.isLoggedIn(getContext());
    SubscriptionManager.getHasAccessLiveData().observe(this, hasAccess -> {
      if (hasContentAccess != hasAccess) {
        hasContentAccess = hasAccess;
        isLoggedIn = SubscriptionManager.isLoggedIn(getContext());
        refresh();
      }
    });
    // The lambda parameter shadows the field, which is why the cached value is read as
    // this.isLoggedIn.
    SubscriptionManager.getLoggedInLiveData().observe(this, isLoggedIn -> {
      if (this.isLoggedIn != isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
        hasContentAccess = SubscriptionManager.hasAccess(getContext());
        refresh();
      }
    });
  }
}
