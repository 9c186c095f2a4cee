/*
 * Holds one event's display values. Mapper.map derives them from a NativeEvent: it shows scores
 * only once play has begun, flags live games, marks winners only after the game ends and sizes
 * team logos through a string resource.
 */
package com.alravik.android.news.features.sports_scores

import android.content.Context
import com.alravik.android.content.news.nativescores.entities.EventStatus
import com.alravik.android.content.news.nativescores.entities.NativeEvent
import com.alravik.android.news.R
import com.alravik.android.utils.Converter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * What the front's scores card shows for one event.
 */
class ScoresViewModel(
    val league: String,
    val date: String,
    val gameStatus: String?,
    val awayName: String?,
    val awayScore: String?,
    val awayLogo: String?,
    val homeName: String?,
    val homeScore: String?,
    val homeLogo: String?,
    val isLive: Boolean,
    val awayWinner: Boolean,
    val homeWinner: Boolean
) {
    object Mapper {
        /**
         * Incoming dates use year-month-day. The display form is weekday, short month and day of
         * month, both in US English.
         */
        private val DATA_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        private val DISPLAY_DATE_FORMAT = SimpleDateFormat("EEEE, MMM d", Locale.US)

        /**
         * Scores are kept only once the game has started; the date is shown in display form when
         * it parses, else as given.
         */
        @JvmStatic
        fun map(event: NativeEvent, date: String?, league: String, context: Context): ScoresViewModel {
            val away = event.awayTeam
            val home = event.homeTeam
            // MidEvent and PostGame count as started. Any other status leaves both scores null
            // even if the feed sends numbers.
            val started = event.eventStatus == EventStatus.MidEvent || event.eventStatus == EventStatus.PostGame
            val ended = event.eventStatus == EventStatus.PostGame
            val iconSize = context.getString(R.string.nativeScoreIconSize)
            // A null date becomes an empty string, and text that fails to parse is shown unchanged
            // rather than dropped.
            val displayDate = date?.let {
                try {
                    DISPLAY_DATE_FORMAT.format(DATA_DATE_FORMAT.parse(it)!!)
                } catch (e: ParseException) {
                    it
                }
            } ?: ""
            // Names and logos are filled whenever the team exists, and the league is upper-cased,
            // so nfl becomes NFL. The winner flags need PostGame plus an explicit true, so a
            // missing team or a null flag gives false.
            return ScoresViewModel(
                league = league.uppercase(Locale.US),
                date = displayDate,
                gameStatus = event.gameStatus,
                awayName = away?.abbr,
                awayScore = if (started) away?.score else null,
                awayLogo = away?.logo?.let { Converter.teamLogo(it, iconSize) },
                homeName = home?.abbr,
                homeScore = if (started) home?.score else null,
                homeLogo = home?.logo?.let { Converter.teamLogo(it, iconSize) },
                isLive = event.eventStatus == EventStatus.MidEvent,
                awayWinner = ended && away?.isWinner == true,
                homeWinner = ended && home?.isWinner == true
            )
        }
    }
}
