/*
 * Computes and animates the scroll offset of a horizontally scrolling tab row whenever the
 * selected tab index changes. Each onLaidOut call compares the index with the last one seen, works
 * out a target offset from the tab positions in pixels, and starts animateScrollTo in the given
 * coroutine scope only when the target differs from the current scroll value.
 */
package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the selected tab of [CustomWidthScrollableTabRow] in view: when the selection changes,
 * the row scrolls so the selected tab is centred (as far as the row can scroll).
 */
internal class ScrollableTabData(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope
) {
    private var selectedTab: Int? = null

    fun onLaidOut(
        density: Density,
        edgeOffset: Int,
        tabPositions: List<TabPosition>,
        selectedTab: Int
    ) {
        // The index is recorded even when getOrNull finds no tab for it (an empty list or an index
        // out of range), so that index is not retried until the selection changes.
        if (this.selectedTab == selectedTab) return
        this.selectedTab = selectedTab
        tabPositions.getOrNull(selectedTab)?.let { position ->
            val target = calculateTabOffset(density, edgeOffset, position, tabPositions)
            if (scrollState.value != target) {
                coroutineScope.launch {
                    scrollState.animateScrollTo(target, animationSpec = ScrollableTabRowScrollSpec)
                }
            }
        }
    }

    private fun calculateTabOffset(
        density: Density,
        edgeOffset: Int,
        tab: TabPosition,
        tabPositions: List<TabPosition>
    ): Int = with(density) {
        val totalWidth = tabPositions.last().right.roundToPx() + edgeOffset
        val visibleWidth = totalWidth - scrollState.maxValue
        val tabOffset = tab.left.roundToPx()
        val scrollerCenter = visibleWidth / 2
        val tabWidth = tab.width.roundToPx()
        // With the last tab's right edge at 1000px, edgeOffset 52 and maxValue 692: visible 360
        // and centre 180. A tab at left 500 and width 100 gives 500 - (180 - 50) = 370. A tab at
        // left 20 gives -110, clamped to 0.
        val centeredTabOffset = tabOffset - (scrollerCenter - tabWidth / 2)
        val availableSpace = (totalWidth - visibleWidth).coerceAtLeast(0)
        centeredTabOffset.coerceIn(0, availableSpace)
    }
}
