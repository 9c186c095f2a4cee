/*
 * Draws a horizontally scrolling row of module tabs from RibbonViewModel, with an underline under
 * the selected tab that is sized to its text and animates when the selection moves. The view model
 * supplies the tab data, the selected index and a visibility flag as state, and tab taps go back
 * to it through tabSelected. Ribbon.setContent binds a ComposeView to the composable, and
 * tabIndicatorOffsetCustom places and sizes the indicator.
 */
package com.alravik.android.news.features.base.view

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alravik.android.news.R
import com.alravik.android.news.core.ui.design.unifySans
import unnamed.CustomWidthScrollableTabRow
import unnamed.TabPosition

object Ribbon {
    /**
     * Applies the content to the compose view being passed as a parameter, only executes the
     * setContent function of the composeView if the contents of the data is not empty.
     *
     * @param composeView an instance of ComposeView (view)
     * @param viewModel an instance of RibbonViewModel (view model)
     */
    fun setContent(composeView: ComposeView, viewModel: RibbonViewModel) {
        // Mark the view as bound.
        composeView.tag = "set"
        // The tag is set even when data is empty, but content is set only for non-empty data. The
        // composable depends on this, because it reads data and tabWidths at the selected index,
        // or at 0.
        if (viewModel.data.isNotEmpty()) {
            composeView.setContent {
                Ribbon(viewModel)
            }
        }
    }
}

@Composable
fun Ribbon(viewModel: RibbonViewModel) {
  val tabIndex by viewModel.selectedIndex.collectAsState()
  val showRibbon by viewModel.isVisible.collectAsState()
  val density = LocalDensity.current
  val context = LocalContext.current
  // Measured text width of each tab, used to size the indicator
  val tabWidths = remember {
    // The list starts with one 0.dp entry per data item, and each entry is filled in when that
    // tab's text is laid out. The indicator therefore appears first with zero width and grows to
    // the measured width.
    mutableStateListOf<Dp>().apply {
      repeat(viewModel.data.size) {
        add(0.dp)
      }
    }
  }
  // When isVisible is false, nothing is drawn. Below, a null selected index falls back to the
  // first tab.
  if (showRibbon) {
    CustomWidthScrollableTabRow(
      selectedTabIndex = tabIndex ?: 0,
      containerColor = colorResource(id = R.color.subsection_ribbon_color),
      divider = {},
      edgePadding = 20.dp,
      minWidth = 0.dp,
      tabSpacing = 12.dp,
      indicator = { tabPositions ->
        val model = viewModel.data[tabIndex ?: 0]
        val tab = tabPositions[tabIndex ?: 0]
        TabRowDefaults.Indicator(
          modifier = Modifier.tabIndicatorOffsetCustom(
            currentTabPosition = tab,
            width = tabWidths[tabIndex ?: 0]
          ),
          height = 5.dp,
          color = colorResource(id = model.highlightColor)
        )
      },
      tabs = {
        viewModel.data.forEachIndexed { index, item ->
          Tab(
            selected = tabIndex == index,
            onClick = { viewModel.tabSelected(item.module, index, context) },
            modifier = Modifier.padding(horizontal = 5.dp),
            content = {
              Text(
                item.module.displayName,
                modifier = Modifier.padding(vertical = 10.dp),
                color = if (isSystemInDarkTheme()) Color.White else colorResource(id = R.color.text_light),
                fontSize = 14.sp,
                fontWeight = if (tabIndex == index) FontWeight.Bold else FontWeight.Normal,
                fontFamily = unifySans,
                lineHeight = 18.sp,
                onTextLayout = {
                  tabWidths[index] = with(density) {
                    // The text width is converted from pixels to dp with the current density, so
                    // 168 px at density 2.0 becomes 84.dp. Each tab adds 5.dp of horizontal
                    // padding around its text, so the indicator is narrower than its tab.
                    it.size.width.toDp()
                  }
                }
              )
            }
          )
        }
      }
    )
  }
}

/**
 * Builds the indicator's modifier, which animates both its width and its horizontal position over
 * 250 ms whenever the target tab or width changes.
 */
fun Modifier.tabIndicatorOffsetCustom(
  currentTabPosition: TabPosition,
  width: Dp
): Modifier = composed(
  inspectorInfo = debugInspectorInfo {
    // This is inspector information for layout tools and has no effect on layout.
    name = "tabIndicatorOffset"
    value = currentTabPosition
  }
) {
  // The width animates toward the measured text width, and the offset below animates toward a
  // target computed from that same width, so both settle at the same time.
  val currentTabWidth by animateDpAsState(
    targetValue = width,
    animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
    label = "tabWidthDpAnimation"
  )
  // Centers the indicator under the current tab
  val indicatorOffset by animateDpAsState(
    targetValue = (currentTabPosition.left + currentTabPosition.right - width) / 2,
    animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
    label = "indicatorOffsetDpAnimation"
  )
  // The indicator fills the available width, is wrapped to its own size at the bottom start, is
  // shifted by indicatorOffset and takes the animated width. For a tab from 20.dp to 120.dp with
  // 60.dp of text, the offset is (20 + 120 − 60) / 2 = 40.dp, so the indicator covers 40.dp to
  // 100.dp, centred on 70.dp.
  fillMaxWidth()
    .wrapContentSize(Alignment.BottomStart)
    .offset(x = indicatorOffset)
    .width(currentTabWidth)
}
