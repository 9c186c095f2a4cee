package com.alravik.android.news.features.puzzles

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alravik.android.content.news.crosswords.entities.PuzzleArgs
import com.alravik.android.content.news.crosswords.entities.PuzzleType
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.utils.FlutterBack

/**
 * The puzzles tab's destination. The puzzles themselves are in the crosswords module, which this
 * build does not hold: the tab hands its route to that module's screen, loaded by name, and when
 * the module is absent that lookup records its non-fatal error and the tab stays empty.
 */
class PuzzlesFragment : Fragment(), FlutterBack {

    /**
     * This fragment never takes a back press itself.
     */
    override fun canFlutterGoBack(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no initial_route key, the default PuzzleArgs route is used. A host
        // that is not ActivityNavigation gets no navigation call at all.
        val route = arguments?.getString("initial_route") ?: PuzzleArgs().route
        (activity as? ActivityNavigation)?.navigateToPuzzles(PuzzleType.InActivity(PuzzleArgs(route)))
    }
}
