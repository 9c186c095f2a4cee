/*
 * Drives a live-scores card on the front through a chain of network callbacks. The constructor
 * starts by fetching league favorites. Whether that succeeds, fails or has no URL, the chain moves
 * on to updateScores, which either loads scores for a fixed league directly or first fetches the
 * league list so that a league can be chosen. A scores response picks the best event for the
 * current league and binds it to the ScoresView on the main thread; if there is no event but a
 * view exists, the view is bound with null data. The static listeners hold the module weakly, so
 * callbacks that arrive after it has been collected do nothing.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.nativescores.entities.LeagueFavorites;
import com.alravik.android.content.news.nativescores.entities.Leagues;
import com.alravik.android.content.news.nativescores.entities.NativeEvent;
import com.alravik.android.content.news.nativescores.entities.NativeScores;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.features.base.news.SectionNewsListFragment;
import com.alravik.android.news.features.base.utils.UrlProducer;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.front.modules.utils.EventSelector;
import com.alravik.android.news.features.front.view.ScoresView;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.sports_scores.ScoresViewModel;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.utils.MainThreadRunnable;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class ScoresModule extends Front.FrontModule {

    /**
     * Each load stores its handle here, replacing the previous handle of the same kind.
     */
    private CancelableRequest scoreRequest;
    private CancelableRequest baseRequest;
    private CancelableRequest favoritesRequest;
    /**
     * True when the caller passed a league. It skips the league-list fetch and stops the callbacks
     * from storing a new league preference.
     */
    private boolean leagueFixed = false;
    private NativeScores nativeScore;
    private ScoresView scoresViewModule;
    private String backupLeague;
    private String league;
    /**
     * Set only by the league-list response. It stays null for a fixed league, because that list is
     * never fetched in that case.
     */
    private Leagues leagues;
    private ContentRetrievalListener<NativeScores> scoresFeedContentRetrievalListener;
    private ContentRetrievalListener<LeagueFavorites> favoritesContentRetrievalListener;
    /**
     * Holds the favorites once they load, and picks both the event to show and the league that is
     * in season.
     */
    private EventSelector eventSelector;
    /**
     * Created only when no league is given. For a fixed league it stays null, and updateScores
     * never passes it on.
     */
    private ContentRetrievalListener<Leagues> leaguesContentRetrievalListener;

    public ScoresModule(String league, Context context, SectionNewsListFragment.SectionNewsListClickListener sectionNewsListClickListener) {
        super(sectionNewsListClickListener);
        scoresFeedContentRetrievalListener = new ScoresFeedContentRetrievalListener(this, context);
        favoritesContentRetrievalListener = new LeagueFavoritesContentRetrievalListener(this, context);
        eventSelector = new EventSelector();

        // Without a league, the stored preference is the starting choice. A given league is
        // upper-cased here and lower-cased again in loadLeagueScores when the URL is built.
        if (league == null) {
            leaguesContentRetrievalListener = new LeaguesContentRetrievalListener(context);
            this.league = PreferencesManager.getScoreFrontModuleLeagueCurrentlySelected(context);
        } else {
            this.league = league.toUpperCase();
            leagueFixed = true;
        }

        // Fetching favorites first means the first scores load waits for them, so event selection
        // can take them into account.
        updateFavorites(context);
    }

    @Override
    public View getView(final ViewGroup viewGroup) {

        // The view and its league listener are built only once; later calls reuse them.
        if (scoresViewModule == null) {
            scoresViewModule = new ScoresView(viewGroup.getContext());
            scoresViewModule.setSectionNewsListClickListener((SectionNewsListFragment.SectionNewsListClickListener) newsListClickListener);
            // Choosing a league in the view sets it directly, even for a fixed league, and reloads
            // through updateScores. For a fixed league the scores load at once; otherwise the
            // league list is fetched again and, because league is now set, its response loads that
            // league without changing the stored preference.
            scoresViewModule.setUpdateLeagueListener(new ScoresView.UpdateLeagueListener() {
                @Override
                public void onUpdateLeague(String league) {
                    ScoresModule.this.league = league;
                    updateScores(viewGroup.getContext().getApplicationContext());
                }
            });
            // A second favorites chain starts here because a view now exists to receive scores.
            // The constructor's chain may have finished before any view existed, and in that case
            // it bound nothing.
            updateFavorites(viewGroup.getContext().getApplicationContext());
        }

        // A View can have only one parent, so it is detached from any earlier container before
        // being returned for a new one.
        if (scoresViewModule.getParent() != null) {
            ((ViewGroup) scoresViewModule.getParent()).removeView(scoresViewModule);
        }

        return scoresViewModule;
    }

    /**
     * Scores refresh only through the request chain and through league changes, not through
     * update.
     */
    @Override
    public void update(Context context) {

    }

    /**
     * Static, and holding the module through a weak reference, so a pending scores request does
     * not keep the module alive.
     */
    private static class ScoresFeedContentRetrievalListener implements ContentRetrievalListener<NativeScores> {
        private WeakReference<ScoresModule> ref;
        private final Context context;

        public ScoresFeedContentRetrievalListener(ScoresModule scoresModule, Context context) {
            this.ref = new WeakReference<>(scoresModule);
            this.context = context;
        }

        @Override
        public void onResponse(NativeScores nativeScore) {
            final ScoresModule scoresModule = ref.get();

            if (scoresModule != null) {
                final EventSelector eventSelector = scoresModule.eventSelector;
                scoresModule.nativeScore = nativeScore;
                // A null event sends the callback to the empty-data branch below.
                final NativeEvent nativeEvent = eventSelector.getBestEvent(nativeScore, scoresModule.league);

                if (scoresModule.scoresViewModule != null && nativeEvent != null) {
                    // Both the mapper and the in-season check read the feed's first event date, so
                    // this path expects at least one date.
                    final ScoresViewModel scoresViewModel = ScoresViewModel.Mapper.map(nativeEvent, nativeScore.getEventDates().get(0).getDate(), scoresModule.league, context);

                    // If the current league is out of season, a new league is chosen from the
                    // current month (zero-based, so January is 0) and only stored for later. The
                    // league shown now does not change.
                    if (!scoresModule.leagueFixed && !scoresModule.eventSelector.isLeagueActive(nativeScore.getEventDates().get(0).getDate())) {
                        final String bestLeague = scoresModule.eventSelector.chooseActiveLeague(Calendar.getInstance().get(Calendar.MONTH), scoresModule.leagues, null);
                        PreferencesManager.setScoreFrontModuleLeagueCurrentlySelected(context, bestLeague);
                    }

                    // Binding is wrapped in a Runnable and run through MainThreadRunnable, so the
                    // view is updated on the main thread even though this callback comes from the
                    // network layer.
                    final Runnable bindEvent = () -> {
                        scoresModule.scoresViewModule.setData(scoresViewModel, scoresModule.leagues, scoresModule.leagueFixed, scoresModule.league);

                        scoresModule.scoresViewModule.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The box-score link comes from the event bound here, while the
                                // league is read from the module when the tap happens.
                                if (nativeEvent != null) {
                                    ((SectionNewsListFragment.SectionNewsListClickListener) scoresModule.newsListClickListener).onBoxScoreClicked(nativeEvent.getLink(), scoresModule.league);
                                }
                            }
                        });

                        // Asks for a new layout so the card is measured again with the new data.
                        scoresModule.scoresViewModule.requestLayout();
                    };

                    new MainThreadRunnable(null, null, bindEvent).run();
                } else {
                    // With no event, the card is still bound, using a null model plus the current
                    // leagues, the fixed flag and the league.
                    if (scoresModule.scoresViewModule != null) {
                        new MainThreadRunnable(null, null, () -> {
                            scoresModule.scoresViewModule.setData(null, scoresModule.leagues, scoresModule.leagueFixed, scoresModule.league);
                            scoresModule.scoresViewModule.requestLayout();
                        }).run();
                    }

                }
            }
        }

        @Override
        public void onError(Exception e) {
            final ScoresModule scoresModule = ref.get();

            if (scoresModule != null) {
                // Fixed leagues keep their choice; otherwise a new league is stored only when a
                // view exists. As in onResponse, the view is bound on the main thread.
                if (!scoresModule.leagueFixed && scoresModule.scoresViewModule != null) {
                    final String bestLeague = scoresModule.eventSelector.chooseActiveLeague(Calendar.getInstance().get(Calendar.MONTH), scoresModule.leagues, null);
                    PreferencesManager.setScoreFrontModuleLeagueCurrentlySelected(context, bestLeague);
                    new MainThreadRunnable(null, null, () -> scoresModule.scoresViewModule.setData(null, scoresModule.leagues, scoresModule.leagueFixed, scoresModule.league)).run();
                }
            }
        }
    }

    /**
     * An inner class, not a static one, so it writes league and leagues straight onto the module;
     * it also keeps the module reachable while the request is pending.
     */
    private class LeaguesContentRetrievalListener implements ContentRetrievalListener<Leagues> {
        private final Context context;

        public LeaguesContentRetrievalListener(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(Leagues leagues) {
            ScoresModule.this.leagues = leagues;

            // A missing or empty league falls back to the league in season for the current month,
            // and that choice is saved as the preference.
            if (league == null || league.equals("")) {
                setInSeasonLeague();
            }

            loadLeagueScores(context, league);
        }

        private void setInSeasonLeague() {
            league = eventSelector.chooseActiveLeague(Calendar.getInstance().get(Calendar.MONTH), leagues, null);
            PreferencesManager.setScoreFrontModuleLeagueCurrentlySelected(context, league);
        }

        @Override
        public void onError(Exception e) {
            // A failed league list is only logged; no scores are loaded on this path.
            e.printStackTrace();
        }
    }

    /**
     * With no favorites URL the chain goes straight to scores. The favorites listener also
     * continues on both success and error, so updateScores is always reached.
     */
    private void updateFavorites(Context context) {
        final String url = UrlProducer.getLeagueFavorites(context);

        if (url == null) {
            updateScores(context);
        } else {
            favoritesRequest = UsatContent.loadLeagueFavorites(url, ContentRetriever.CachePolicy.PREFER_FRESH, favoritesContentRetrievalListener);
        }
    }

    /**
     * The league-list URL is used only when the league is not fixed, and that list is fetched with
     * strict freshness instead of being read from cache.
     */
    private void updateScores(Context context) {
        final String url = UrlProducer.getScoresLeagueUrl(context);

        if (leagueFixed) {
            loadLeagueScores(context, league);
        } else {
            baseRequest = UsatContent.loadLeagues(url, ContentRetriever.CachePolicy.STRICT_FRESHNESS, leaguesContentRetrievalListener);
        }
    }

    /**
     * Success and failure both continue to updateScores, so missing favorites change only how
     * events are selected and never stop scores from loading.
     */
    private static class LeagueFavoritesContentRetrievalListener implements ContentRetrievalListener<LeagueFavorites> {
        private WeakReference<ScoresModule> ref;
        private final Context context;

        public LeagueFavoritesContentRetrievalListener(ScoresModule scoresModule, Context context) {
            this.ref = new WeakReference<>(scoresModule);
            this.context = context;
        }

        @Override
        public void onResponse(LeagueFavorites leagueFavorites) {
            final ScoresModule scoresModule = ref.get();

            if (scoresModule != null) {
                scoresModule.eventSelector.setLeagueFavorites(leagueFavorites);
                scoresModule.updateScores(context);
            }
        }

        @Override
        public void onError(Exception e) {
            final ScoresModule scoresModule = ref.get();

            if (scoresModule != null) {
                scoresModule.updateScores(context);
            }
        }
    }

    /**
     * Lower-cases the league for the scores URL, passes it through getNativeProdUrl, and requests
     * it with strict freshness. The league must not be null.
     */
    public void loadLeagueScores(Context context, String league) {
        String url = UrlProducer.getNativeScoresUrl(context, league.toLowerCase());
        url = UrlProducer.getNativeProdUrl(context, url);
        Log.d(":SM:", url);
        scoreRequest = UsatContent.loadNativeScores(url, ContentRetriever.CachePolicy.STRICT_FRESHNESS, scoresFeedContentRetrievalListener);
    }

}
