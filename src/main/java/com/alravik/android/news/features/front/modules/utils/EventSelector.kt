package com.alravik.android.news.features.front.modules.utils

import com.alravik.android.content.news.nativescores.entities.EventStatus
import com.alravik.android.content.news.nativescores.entities.Leagues
import com.alravik.android.content.news.nativescores.entities.NativeEvent
import com.alravik.android.content.news.nativescores.entities.NativeEventDates
import com.alravik.android.content.news.nativescores.entities.NativeScores

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

class EventSelector {

    var test = false
    var event: NativeEvent? = null
    var leagueFavorites: Map<String, String>? = null

    /**
     * Returns the most interesting event out of all events sorted by multiple interesting criteria
     * @param data: All native scores events for a particular league.
     * @param league: League key used to look up the user's favorite team.
     * @return The most interesting matchup based on criteria.
     */
    fun getBestEvent(data: NativeScores?, league: String): NativeEvent? {

        //if we have no data back from NativeScores, or if no events are present,
        //then we should not display the module view.
        if (data == null) {
            return null
        }
        if (data.eventDates.isEmpty()) {
            return null
        }

        //Extract every event from NativeScores to process against criteria
        val events = arrayListOf<NativeEvent>()
        data.eventDates.forEach { eventDate: NativeEventDates ->
            eventDate.events.let {
                events.addAll(it)
            }
        }

        //Use a Sorter to compare each event against each other with multiple interesting criteria and
        //sorted into a list.  Return the first event in the list, and always
        //return the first event in the original list if sort fails.
        return try {
            // Sorting an empty list makes first() throw, so the catch returns null here.
            // Exceptions from scoring (for example a record with no digits) also land in the catch
            // and fall back to the first unsorted event.
            val sortedEvents = events.sortedWith(MostInterestingEventComparator(league))
            sortedEvents.first()
        } catch (e: Exception) {
            //provide a fall-back event
            events.firstOrNull()
        }
    }

    inner class MostInterestingEventComparator(league: String) : Comparator<NativeEvent> {

        private var favoriteTeamKey = ""

        init {
            if (leagueFavorites != null) {
                // The league is looked up ignoring case (the module keeps a fixed league
                // uppercased). A league with no favorite gives the text "null", which
                // includesFavorite then compares team keys against.
                favoriteTeamKey = leagueFavorites?.entries?.firstOrNull { it.key.equals(league, ignoreCase = true) }?.value.toString()
            }
        }

        /**
         * This method compares each event as either favorable or unfavorable based on criteria.
         * 1.) Favorite teams selected.
         * 2.) Live (in-progress) events
         * 3.) Ranked matchup
         * 4.) Game and betting details
         * @param eventOne: First event to compare.
         * @param eventTwo: Second event to compare.
         * @return Positive # if event two greater than event one, 0 if same, and negative # if event one greater than event two.
         */
        override fun compare(eventOne: NativeEvent?, eventTwo: NativeEvent?) : Int {
            if (eventOne != null && eventTwo != null) {
                val firstEventScore = scoreEvent(eventOne)
                val secondEventScore = scoreEvent(eventTwo)
                // A higher score sorts first. Scores stay small, so the subtraction cannot
                // overflow. For example, scores of 35 and 50 give 15, which places eventTwo ahead.
                return secondEventScore - firstEventScore
            }
            return 0
        }

        /**
         * Assigns a priority score to an event:
         * higher score = event that should be chosen
         * @param event: A single event to calculate an importance for the event
         * @return total score for this event
         */
        private fun scoreEvent(event: NativeEvent): Int {
            // The base weights are 30 for a live event, 20 for a favorite team, up to 5 per ranked
            // team, up to 10 for win percentage and up to 5 for the spread. Missing odds subtract
            // 1.
            var totalScore = 0

            //Sort out based on user favorites
            if (event.includesFavorite(favoriteTeamKey)) {
                totalScore += 20
            }

            //Sort out in-progress (live) events.
            //Use case: A live sporting event that is still in play takes priority over a completed event.
            if (event.eventStatus == EventStatus.MidEvent) {
                totalScore += 30
            }

            //Sort out ranked matchups and then which event has better ranking teams on other criteria.
            //Use case: Ranked matchups take priority over other non-ranked teams.
            if (event.isRankedMatchup()) {
                // rankScore calls toInt() directly, which is only reached after isRankedMatchup
                // has confirmed that both ranks parse as Int.
                event.homeTeam.rank?.let { totalScore += rankScore(it) }
                event.awayTeam.rank?.let { totalScore += rankScore(it) }
            }

            //Sort out combined winning percent.
            //Use case: A game between two great teams always is more interesting than a game between two terrible teams.
            if (totalGamesPlayed(event) >= 5) { //only used if games present for teams
                totalScore += combinedWinningPerctScore(event)
            }

            //Sort out games by betting spread.
            //Use case: A game betting spread that is close to zero is more interesting than a game where the spread is overwhelmingly in favor of a winner.
            totalScore += eventBettingSpreadScore(event)

            // Setting test to true removes the random bonus, so the ordering depends only on the
            // event data.
            if (!test) {
                //randomly asign score to vary module data so it does not appear static by making the score random!
                totalScore += Random(Date().time).nextInt(8)
            }
            return totalScore
        }

        private fun rankScore(rank: String): Int {
            return rank.toInt(). let {
                when (it) {
                    in 1..5 -> 5

                    in 6..10 -> 4

                    in 10..15 -> 3

                    else -> 2
                }
            }
        }

        /**
         * The spread may be given as a negative value (-8.5) or a positive value (+8.5) for the same
         * matchup, so only its absolute value is scored.
         * Goal: prefer games where the betting is closer between the teams.
         */
        private fun eventBettingSpreadScore(event: NativeEvent) : Int {
            val spread = when {
                (event.odds != null) && (event.odds?.isNotEmpty() == true) -> event.odds?.split(" ")?.firstNotNullOfOrNull {
                    try {
                        it.toDouble().toInt()
                    } catch (e: NumberFormatException) {
                        null
                    }
                } ?: Int.MAX_VALUE
                else -> {
                    //if there is no spread data, then return no value (-1)
                    return -1
                }
            }
            val absSpread = kotlin.math.abs(spread)
            return when {
                // Values of 100 or more are scored on separate bands. For example, "-110" gives 5
                // and "+140" gives 3.
                absSpread >= 100 -> {
                    //large values are scored on their own ranges
                    when (absSpread) {
                        in 99..125 -> 5

                        in 126..150 -> 3

                        else -> 0
                    }
                }
                else -> {
                    when (absSpread) {
                        in 0..8 -> 5

                        in 9..15 -> 3

                        else -> 0
                    }
                }
            }
        }

        /**
         * Return the winning % of both teams combined, scaled to 0..10.
         * Another strategy could be to take each team individually, but we want to reward games between two top teams,
         * regardless of the stats of a team's division and conference.
         */
        private fun combinedWinningPerctScore(event: NativeEvent): Int {
            val awayResult = getRecordResult(event.awayTeam.record)
            val homeResult = getRecordResult(event.homeTeam.record)
            val localWins = (awayResult.wins + homeResult.wins).toDouble()
            val localLoses = awayResult.losses + homeResult.losses
            // With 10 combined wins and 4 losses, 10 / 14 * 10 = 7.14, which truncates to 7. The
            // result ranges from 0 to 10.
            return kotlin.math.abs((localWins / (localLoses + localWins) * 10).toInt())
        }

        /**
         * Number of games played by the away team.
         */
        private fun totalGamesPlayed(event: NativeEvent): Int {
            // Only the away team's record is counted.
            val recordResult = getRecordResult(event.awayTeam.record)
            return recordResult.wins + recordResult.losses
        }

        /**
         * Reads wins and losses from team record data, e.g. "5-2" or "(5-2)".
         * The first number is taken as wins and the last number as losses.
         * @param record: String that contains the record, e.g. "5-2"
         * @return RecordResult with wins and losses, or 0-0 if the record can't be read
         */
        private fun getRecordResult(record: String?) : RecordResult {
            return when {
                (record.isNullOrEmpty()) -> RecordResult(0, 0)

                else -> {
                    // Parentheses and dashes become spaces, so "(5-2)" splits into empty and
                    // numeric tokens. After the empty ones are filtered out, "5" is read as wins
                    // and "2" as losses.
                    val split = record.replace('(', ' ')
                        .replace(')', ' ')
                        .replace('-', ' ')
                        .split(' ')

                    if (split == null) {
                        RecordResult(0, 0)
                    } else {
                        val filteredSplit = split.filter { it.isNotEmpty() }
                        // If the record has no non-space characters left, such as "()", the
                        // filtered list is empty and first() throws. That exception reaches the
                        // catch in getBestEvent.
                        val wins = filteredSplit.first().toIntOrNull()
                        val losses = filteredSplit.last().toIntOrNull()
                        if (wins != null && losses != null) {
                            RecordResult(wins, losses)
                        } else {
                            RecordResult(0, 0)
                        }
                    }
                }

            }
        }
    }

    data class RecordResult(var wins: Int, var losses: Int)

    /**
     * Use case: The user wishes to see events that only contain the current or next season of a league.
     * Use case: A new season selects a new, more active league than the old league.
     * @param date: date String from Native Scores object
     * @return true if the date is later than 35 days ago
     */
    fun isLeagueActive(date: String): Boolean {
        val daysActive = 35 //35 days
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val date = formatter.parse(date)
        val oneDayMillis = 86400000L
        /**
         * 35 days times 86,400,000 ms gives a window of 3,024,000,000 ms. The Long multiplier
         * keeps the product from overflowing Int.
         */
        val daysActiveMillis: Long = daysActive * oneDayMillis
        val datePlusOneWeek = Date().time - daysActiveMillis
        /**
         * A date string that fails to parse throws ParseException out of this method. It does not
         * return false.
         */
        return date != null && date.time > datePlusOneWeek
    }

    /**
     * Use case: A user has opted for most interesting league instead a specific league.
     * Use case: The module will choose one league that is most active to display for the user and will request the events.
     * @param month : 0 to 11
     * @return the chosen league, or an empty string if none of the month's leagues is available
     */
    fun chooseActiveLeague(month: Int, leagues: Leagues, seed: Long? = null) : String {
        val seasonsForMonth = mapOf(
            //                  January      February     March       April       May              June
            0 to arrayOf("ncaaf", "nfl", "nba", "nhl", "ncaab"), 1 to arrayOf("nba", "nfl", "ncaab", "nhl"), 2 to arrayOf("ncaab", "nba", "mlb", "nhl", "mls"), 3 to arrayOf("mlb", "nba", "nhl", "mls"), 4 to arrayOf("mlb", "nba", "nhl", "mls"), 5 to arrayOf("mlb", "nba", "nhl", "mls"),
            //                  July         August       September   October     November         December
            6 to arrayOf("mlb", "mls"), 7 to arrayOf("mlb", "ncaaf", "mls"), 8 to arrayOf("mlb", "nfl", "ncaaf", "mls"), 9 to arrayOf("mlb", "nba", "nfl", "nhl", "ncaaf", "mls"), 10 to arrayOf("nba", "nfl", "nhl", "ncaaf", "ncaab", "mls"), 11 to arrayOf("nba", "nfl", "nhl", "ncaaf", "ncaab")
        )
        // Months outside 0..11 have no entry, so the result is an empty string.
        val availableLeagues = seasonsForMonth[month]
        // Passing a seed makes the random pick repeatable. Without one, the current time is used.
        val random = seed?.let { Random(it) } ?: Random(Date().time)
        var selectedLeague: String? = null
        if (availableLeagues != null) {
            // The method makes up to five random picks from the month's list, and the same index
            // may be drawn more than once. An available league can therefore be missed, and then
            // the result is "".
            for (i in 1..5) {
                val selectedIndex = random.nextInt(availableLeagues.size)
                for (league in leagues.leagues) {
                    // The match ignores case, but the returned value is the lowercase key from the
                    // month table.
                    if (league.equals(availableLeagues[selectedIndex], ignoreCase = true)) {
                        selectedLeague = availableLeagues[selectedIndex]
                        break
                    }
                }
                if (selectedLeague != null) {
                    break
                }
            }
        }
        return selectedLeague ?: ""
    }

    fun NativeEvent.isRankedMatchup() : Boolean {
        //Both teams need a numeric rank; a missing or non-numeric rank means the matchup is not ranked.
        val teamHomeRank = homeTeam.rank.let { it?.toIntOrNull() }
        val teamAwayRank = awayTeam.rank.let { it?.toIntOrNull() }
        return when {
            teamHomeRank == null -> false
            teamAwayRank == null -> false
            else -> true
        }
    }

    fun NativeEvent.includesFavorite(favKey: String) : Boolean {
        // The team key is compared to favKey ignoring case, and either side of the matchup may
        // hold the favorite.
        return (awayTeam.teamKey.equals(favKey, ignoreCase = true) || homeTeam.teamKey.equals(favKey, ignoreCase = true))
    }
}
