/*
 * onCreate wires the views, picks a league through a chain of fallbacks and saves it as the
 * current choice. It then either opens a box score link directly or starts a network load of that
 * league's scores. The load reports back through a static listener that holds the activity weakly
 * and calls setScores or showError only while the activity is not finishing. The list and the box
 * score WebView swap visibility, and onBackPressed swaps them back when a list exists.
 */
package com.alravik.android.news.features.sports_scores;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.nativescores.entities.NativeScores;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.UrlProducer;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.utils.NavigationTransformer;
import com.alravik.android.utils.StringTags;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * All scores of one league (intent extra CURRENT_LEAGUE_NAME, else the last league shown); with a
 * BOX_SCORE link the box score page of that event is shown instead.
 */
public class ActivityScores extends BaseActivity implements NativeScoresAdapter.ScoresItemClickListener {
    public static final String EXTRA_LEAGUE = "CURRENT_LEAGUE_NAME";
    public static final String EXTRA_BOX_SCORE = "BOX_SCORE";

    private RecyclerView scoresList;
    private ProgressBar progressBar;
    private TextView errorView;
    private WebView boxScoreView;
    private NavModule navModule;
    private String league;

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        scoresList = findViewById(R.id.scores_recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        errorView = findViewById(R.id.error_view);
        boxScoreView = findViewById(R.id.box_score_webview);
        // A plain WebViewClient keeps links tapped inside the box score page loading in this
        // WebView rather than handing them to a browser.
        boxScoreView.setWebViewClient(new WebViewClient());

        // The lookup order is CURRENT_LEAGUE_NAME, then the MODULE extra, then the stored
        // selection. An extra that is present but empty counts as absent, so a MODULE of nba wins
        // over an empty league extra.
        league = getIntent().getStringExtra(EXTRA_LEAGUE);
        if (league == null || league.isEmpty()) {
            league = getIntent().getStringExtra(StringTags.MODULE);
        }
        if (league == null || league.isEmpty()) {
            league = PreferencesManager.getScoreLeagueCurrentlySelected(this);
        }
        // Whatever was resolved is stored, so a later open without extras starts on the same
        // league.
        PreferencesManager.setScoreLeagueCurrentlySelected(this, league);
        // A league of nfl shows as NFL. With no league at all the default scores title is used,
        // while an empty stored league gives an empty title.
        setTitle(league == null ? getString(R.string.scores_title) : league.toUpperCase(Locale.US));

        // The raw MODULE extra is looked up in the bundled nav config. navModule stays null
        // without that extra and is handed to the adapter as it is.
        String moduleName = getIntent().getStringExtra(StringTags.MODULE);
        if (moduleName != null) {
            Navigation navigation = NewsContent.getNavigation(this, R.raw.nav_config, new NavigationTransformer());
            navModule = navigation.getModuleByName(moduleName);
        }

        String boxScore = getIntent().getStringExtra(EXTRA_BOX_SCORE);
        // With a box score link the list is never loaded, so scoresList has no adapter and back
        // finishes the screen instead of revealing an empty list.
        if (boxScore != null) {
            onBoxScoreClicked(boxScore, false);
        } else {
            loadScores();
        }
    }

    private void loadScores() {
        // Reached when every fallback failed; no request is made.
        if (league == null || league.isEmpty()) {
            showError();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The league goes into the URL lower-cased, so NFL and nfl build the same address before
        // it passes through getNativeProdUrl.
        String url = UrlProducer.getNativeScoresUrl(this, league.toLowerCase(Locale.US));
        url = UrlProducer.getNativeProdUrl(this, url);
        UsatContent.loadNativeScores(url, ContentRetriever.CachePolicy.STRICT_FRESHNESS, new ScoresRetrievalListener(this));
    }

    private void setScores(NativeScores nativeScores) {
        progressBar.setVisibility(View.GONE);
        // A response with missing or empty event dates is handled the same way as a failed
        // request.
        if (nativeScores.getEventDates() == null || nativeScores.getEventDates().isEmpty()) {
            showError();
            return;
        }
        // The same count drives both the adapter and the grid, so tablets get two columns and
        // phones one.
        int numColumns = getResources().getBoolean(R.bool.isTablet) ? 2 : 1;
        // Football is played by the week, so its dates get headers.
        NativeScores.Type type = "nfl".equalsIgnoreCase(league) || "ncaaf".equalsIgnoreCase(league) ? NativeScores.Type.Weekly : NativeScores.Type.Daily;
        NativeScoresAdapter adapter = new NativeScoresAdapter(this, nativeScores.getEventDates(), type, numColumns, navModule);
        adapter.setScoresItemClickListener(this);
        scoresList.setLayoutManager(new GridLayoutManager(this, numColumns));
        scoresList.setAdapter(adapter);
        scoresList.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showError() {
        progressBar.setVisibility(View.GONE);
        scoresList.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBoxScoreClicked(String boxScoreLink, boolean live) {
        scoresList.setVisibility(View.GONE);
        boxScoreView.setVisibility(View.VISIBLE);
        boxScoreView.loadUrl(boxScoreLink);
    }

    @Override
    public void onShareClicked() {
        // Share work is signalled only through the shared progress bar, which is shown on start
        // and hidden once loaded.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShareLoaded() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back from a box score opened from the list returns to the list.
        if (boxScoreView.getVisibility() == View.VISIBLE && scoresList.getAdapter() != null) {
            boxScoreView.setVisibility(View.GONE);
            scoresList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static and holding only a WeakReference, so a slow response never keeps a closed activity
     * reachable. Results that arrive after finishing are dropped.
     */
    private static class ScoresRetrievalListener implements ContentRetrievalListener<NativeScores> {
        private final WeakReference<ActivityScores> ref;

        ScoresRetrievalListener(ActivityScores activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NativeScores data) {
            ActivityScores activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.setScores(data);
            }
        }

        @Override
        public void onError(Exception e) {
            ActivityScores activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.showError();
            }
        }
    }
}
