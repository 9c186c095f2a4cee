/*
 * Draws the tutorial from the pages list: a pager fills the leftover height, a row of dots tracks
 * the pager's current page, and the two action buttons show only on the last page. The pager state
 * is the one piece of shared state. The dots, the button condition and the onPageChanged stream
 * all read its currentPage, so a page change updates all three together. The callbacks are only
 * passed on to the buttons or the collector; nothing here stores their results.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alravik.android.news.R

/**
 * The e-Edition tutorial: its pages side by side (image above text), dots for the current page,
 * and on the last page the choice between opening the e-Edition and going home. onPageChanged
 * hears the index of each page the user settles on, the first one included.
 */
@Composable
fun EEditionTutorial(
    pages: List<EEditionTutorialFragment.EEditionTutorialPageModel>,
    onPageChanged: (Int) -> Unit,
    onEditionClicked: () -> Unit,
    onHomeClicked: () -> Unit,
    backgroundColor: Color
) {
    // pageCount is given as a lambda over pages, so the pager reads the list's size instead of a
    // fixed number.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    // Keyed on the state, so the collector starts once and is not restarted by recomposition.
    // snapshotFlow emits the starting page and then each new value, skipping repeats. A user who
    // opens the tutorial and swipes once produces onPageChanged(0), then onPageChanged(1).
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { onPageChanged(it) }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the pager whatever height the dots and buttons leave. When the buttons
        // appear on the last page, the pager shrinks rather than the buttons being pushed off
        // screen.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { index ->
            val page = pages[index]
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Image(painter = painterResource(page.imageResourceId), contentDescription = null)
                Text(
                    text = page.text,
                    color = page.textColor,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 24.dp)
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(8.dp)) {
            // One dot per page, and only the dot whose index equals currentPage is dark. With 3
            // pages, on page 1 the dots read light, dark, light.
            repeat(pages.size) { index ->
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(
                            if (index == pagerState.currentPage) Color.DarkGray else Color.LightGray,
                            CircleShape
                        )
                )
            }
        }
        // With an empty list, size - 1 is -1 and no page can match, so the isEmpty check shows the
        // buttons straight away. With 4 pages, they appear only when currentPage is 3.
        if (pages.isEmpty() || pagerState.currentPage == pages.size - 1) {
            Button(onClick = onEditionClicked, modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp)) {
                Text(stringResource(R.string.e_edition_tutorial_open))
            }
            TextButton(onClick = onHomeClicked, modifier = Modifier.padding(bottom = 16.dp)) {
                Text(stringResource(R.string.e_edition_tutorial_home))
            }
        }
    }
}
