/*
 * Lays out a horizontally scrollable Material tab row in which each tab gets a minimum width and
 * tabs are separated by a fixed spacing. The composable builds a SubcomposeLayout measure policy
 * that measures every tab and sums their widths, spacing and edge padding into the row width. It
 * then places the tabs, the divider along the bottom and the indicator over the whole row. Tab
 * positions are collected while the tabs are placed and then passed to the indicator and to
 * ScrollableTabData.onLaidOut, so the tabs must be placed before either of those runs.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.contentColorFor
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Scroll animation: a 250 ms tween with [FastOutSlowInEasing].
 */
internal val ScrollableTabRowScrollSpec: AnimationSpec<Float> = tween(
    durationMillis = 250,
    easing = FastOutSlowInEasing
)

/**
 * Horizontally scrollable row of tabs.
 *
 * Set the [minWidth] to constraint each tab to fit in minimum size.
 * [tabSpacing] will be excluded for first tab.
 *
 * [edgePadding] is added before the first tab and after the last tab.
 */
@Composable
fun CustomWidthScrollableTabRow(
	selectedTabIndex: Int,
	modifier: Modifier = Modifier,
	containerColor: Color = MaterialTheme.colors.primarySurface,
	contentColor: Color = contentColorFor(containerColor),
	edgePadding: Dp = TabRowDefaults.ScrollableTabRowPadding,
	indicator: @Composable (tabPositions: List<TabPosition>) -> Unit,
	divider: @Composable () -> Unit = @Composable {
		Divider()
	},
	minWidth: Dp,
	tabSpacing: Dp,
	tabs: @Composable () -> Unit,
) {
	Surface(modifier = modifier, color = containerColor, contentColor = contentColor) {
		val scrollState = rememberScrollState()
		val coroutineScope = rememberCoroutineScope()
		// Keyed on the scroll state and coroutine scope, so the same ScrollableTabData instance
		// survives recompositions until one of them changes.
		val scrollableTabData = remember(scrollState, coroutineScope) {
			ScrollableTabData(
				scrollState = scrollState,
				coroutineScope = coroutineScope
			)
		}
		// Every input the lambda captures is a key, so a changed padding, width, slot content or
		// selected index produces a new policy instead of a stale captured value.
		val scrollableTabRowMeasurePolicy = remember<SubcomposeMeasureScope.(Constraints) -> MeasureResult>(
			edgePadding,
			minWidth,
			tabs,
			tabSpacing,
			divider,
			indicator,
			scrollableTabData,
			selectedTabIndex,
		) {
			measurePolicy@{ constraints ->
				val edgePaddingPx = edgePadding.roundToPx()
				//measure tabs to get tab Widths
				val tabConstraints = constraints.copy(minWidth = minWidth.roundToPx())
				val tabPlaceables = subcompose(TabSlots.Tabs, tabs).map {
					it.measure(tabConstraints)
				}

				// For example, 52 px of edge padding, tabs of 100, 120 and 80 px and 8 px spacing
				// give 104 + 108 + 128 + 80 = 420 px.
				val layoutWidth = calculateTabRowScrollableWidth(
					tabSpacing = tabSpacing,
					edgePaddingPx = edgePaddingPx,
					tabPlaceables = tabPlaceables
				)
				// The row is as tall as its tallest tab, or 0 px high when there are no tabs.
				val layoutHeight = tabPlaceables.fold(initial = 0) { max, curr ->
					max(max, curr.height)
				}

				layout(layoutWidth, layoutHeight) {
					val tabPositions = mutableListOf<TabPosition>()
					// Fills tabPositions while placing the tabs, so the list is complete before
					// the indicator and onLaidOut read it.
					calculateTabRowScrollableTabPosition(
						edgePaddingPx,
						tabPlaceables,
						tabSpacing,
						tabPositions
					)
					// The divider is forced to the full row width, may be any height, and sits
					// flush with the bottom edge.
					subcompose(TabSlots.Divider, divider).forEach {
						val placeable = it.measure(
							constraints.copy(
								minWidth = layoutWidth,
								maxWidth = layoutWidth,
								minHeight = 0
							)
						)

						placeable.placeRelative(0, layoutHeight - placeable.height)
					}
					subcompose(TabSlots.Indicator) {
						indicator(tabPositions)
					}.forEach {
						// The indicator covers the whole row at the origin and draws itself from
						// the tab positions it received.
						it.measure(Constraints.fixed(layoutWidth, layoutHeight)).placeRelative(0, 0)
					}

					// Runs after all placement, with the measure scope supplying the density for
					// Dp and pixel conversions.
					scrollableTabData.onLaidOut(
						density = this@measurePolicy,
						edgeOffset = edgePaddingPx,
						tabPositions = tabPositions,
						selectedTab = selectedTabIndex
					)
				}
			}
		}

		// wrapContentSize(CenterStart) keeps a row narrower than the screen aligned to the start,
		// and horizontalScroll lets a wider one scroll.
		SubcomposeLayout(
			modifier = Modifier
				.fillMaxWidth()
				.wrapContentSize(Alignment.CenterStart)
				.horizontalScroll(scrollState)
				.selectableGroup()
				// Clip the children to the bounds of this tab row.
				.clipToBounds(),
			measurePolicy = scrollableTabRowMeasurePolicy
		)
	}
}

/**
 * Calculates new total Row Width size by adding all tabPlaceables widths and paddings included
 */
private fun MeasureScope.calculateTabRowScrollableWidth(
	tabSpacing: Dp,
	edgePaddingPx: Int,
	tabPlaceables: List<Placeable>,
): Int {
	// Padding sits on both sides, so an empty tab list still yields twice the edge padding.
	var width = edgePaddingPx * 2
	tabPlaceables.forEachIndexed { index, placeable ->
		// no spacing after the last tab
		width += if (index == tabPlaceables.size - 1) placeable.width
		else placeable.width + tabSpacing.roundToPx()
	}
	return width
}

/**
 * Places placeables one after another with [tabSpacing] applied and creates list of [TabPosition]
 */
private fun Placeable.PlacementScope.calculateTabRowScrollableTabPosition(
	edgePaddingPx: Int,
	tabPlaceables: List<Placeable>,
	tabSpacing: Dp,
	tabPositions: MutableList<TabPosition>,
) {
	// Mirrors the width sum: with 52 px padding, tabs of 100 and 120 px and 8 px spacing, the
	// first tab goes at 52 px, left becomes 152, and the second tab goes at 160 px, ending at 280
	// px.
	var left = edgePaddingPx
	tabPlaceables.forEachIndexed { index, placeable ->
		val spaceBefore = if (index == 0) 0.dp else tabSpacing
		placeable.placeRelative(left + spaceBefore.roundToPx(), 0)
		tabPositions.add(
			TabPosition(
				left = left.toDp() + spaceBefore,
				width = placeable.width.toDp()
			)
		)
		// Advances past the spacing and the tab together, so the next tab's spacing is added on
		// top of this tab's right edge.
		left += placeable.width + spaceBefore.roundToPx()
	}
}
