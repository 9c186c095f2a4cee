/*
 * Fills a scores card from a ScoresViewModel and lets the user switch leagues. setData writes the
 * league label, makes the label open a picker only when the league is not fixed and choices exist,
 * and then shows either the event row or the empty text. Picking a league stores it in
 * preferences, updates the label and the league that the more link sends, and notifies
 * updateLeagueListener. The card itself is not refilled until setData runs again. Both listener
 * properties are set by the host and may stay null, in which case their taps only change local
 * state or do nothing.
 */
package com.alravik.android.news.features.front.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.content.news.nativescores.entities.Leagues
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.sports_scores.ScoresViewModel
import java.util.Locale

/**
 * The scores card of a front: one event of the chosen league, a league picker (unless the front
 * fixes the league) and a link to all scores of the league.
 */
class ScoresView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Called on each league chosen in the picker, with the name upper-cased exactly as it is
     * stored in preferences.
     */
    interface UpdateLeagueListener {
        fun onUpdateLeague(league: String)
    }

    var sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener? = null
    var updateLeagueListener: UpdateLeagueListener? = null

    private val leagueView: TextView
    private val dateView: TextView
    private val statusView: TextView
    private val emptyView: TextView
    private val eventView: View
    private val awayLogo: GlideImageView
    private val awayName: TextView
    private val awayScore: TextView
    private val homeLogo: GlideImageView
    private val homeName: TextView
    private val homeScore: TextView
    /**
     * The league sent by the more link. It is empty until setData runs, and also when setData gets
     * a null league.
     */
    private var league: String = ""

    init {
        inflate(context, R.layout.scores_view, this)
        leagueView = findViewById(R.id.scores_league)
        dateView = findViewById(R.id.scores_date)
        statusView = findViewById(R.id.scores_status)
        emptyView = findViewById(R.id.scores_empty)
        eventView = findViewById(R.id.scores_event)
        awayLogo = findViewById(R.id.away_logo)
        awayName = findViewById(R.id.away_name)
        awayScore = findViewById(R.id.away_score)
        homeLogo = findViewById(R.id.home_logo)
        homeName = findViewById(R.id.home_name)
        homeScore = findViewById(R.id.home_score)
        // The listener is read at tap time, so it can be set after construction. The league sent
        // is whatever setData or the picker stored last.
        findViewById<View>(R.id.scores_more).setOnClickListener {
            sectionNewsListClickListener?.onScoresClicked(league)
        }
    }

    /**
     * A null model shows the no-event text. The league picker lists the given leagues and is
     * offered only when the league is not fixed.
     */
    fun setData(model: ScoresViewModel?, leagues: Leagues?, leagueFixed: Boolean, league: String?) {
        // The label is upper-cased with Locale.US so the result does not depend on the device
        // language; for example "nba" always becomes "NBA".
        this.league = league ?: ""
        leagueView.text = this.league.uppercase(Locale.US)
        // A null Leagues object or a null list becomes an empty list, which turns the picker off
        // below.
        val choices = leagues?.leagues?.toList().orEmpty()
        if (!leagueFixed && choices.isNotEmpty()) {
            leagueView.setOnClickListener { showLeaguePicker(choices) }
        } else {
            // The listener is cleared so that a later setData with a fixed league does not keep a
            // picker set by an earlier call.
            leagueView.setOnClickListener(null)
        }

        if (model == null) {
            eventView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            return
        }
        emptyView.visibility = View.GONE
        eventView.visibility = View.VISIBLE
        dateView.text = model.date
        statusView.text = model.gameStatus
        // A live game shows its status in the breaking-news red; any other game uses the standard
        // prominent text colour.
        statusView.setTextColor(ContextCompat.getColor(context, if (model.isLive) R.color.breaking_news_red else R.color.standard_prominent_text_color))
        awayName.text = model.awayName
        awayScore.text = model.awayScore ?: ""
        // Only a non-null logo URL is loaded; with null, the image view is left as it was.
        model.awayLogo?.let { awayLogo.setImageUrl(it) }
        homeName.text = model.homeName
        homeScore.text = model.homeScore ?: ""
        model.homeLogo?.let { homeLogo.setImageUrl(it) }
        // Each score is coloured by the other team's win flag: when homeWinner is true, the away
        // score turns medium grey and the home score stays black unless awayWinner is also true.
        awayScore.setTextColor(scoreColor(model.homeWinner))
        homeScore.setTextColor(scoreColor(model.awayWinner))
    }

    /**
     * The loser's score is greyed once the game is over.
     */
    private fun scoreColor(otherTeamWon: Boolean): Int =
        ContextCompat.getColor(context, if (otherTeamWon) R.color.medium_grey else R.color.black)

    private fun showLeaguePicker(leagues: List<String>) {
        val popup = PopupMenu(context, leagueView)
        // The item id is the index into leagues, which lets the click handler map an item back to
        // its league.
        leagues.forEachIndexed { index, name -> popup.menu.add(0, index, index, name.uppercase(Locale.US)) }
        popup.setOnMenuItemClickListener { item ->
            val chosen = leagues[item.itemId].uppercase(Locale.US)
            // The choice is saved before the listener runs, so anything the listener does
            // afterwards already finds it stored.
            PreferencesManager.setScoreFrontModuleLeagueCurrentlySelected(context, chosen)
            league = chosen
            leagueView.text = chosen
            updateLeagueListener?.onUpdateLeague(chosen)
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }
}
