package com.alravik.android.common.ui.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.alravik.android.common.ui.view.CircularProgressBar
import com.alravik.android.news.core.ui.design.Core
import com.alravik.android.news.core.ui.design.typography

/**
 * Displays a circular progress bar embedded into Compose. It supports negative values, and will
 * only display the background circle for values less than 1.
 *
 * @param current Where to draw current period based on the total in other words 5/10
 * @param total How many total periods there are, this will show up as text inside the circle.
 * @param modifier The [Modifier] to apply.
 * @param strokeSize size of line in the circular progress bar.
 * @param activeColor color of rounded arc for current value.
 * @param inactiveColor color of rounded arc for faded background of total value.
 * @param textStyle the [TextStyle] of the text inside the view.
 * @param textColor the [Color] of the text inside the circle.
 */
@Composable
fun EmbeddedCircularProgressBar(
    current: Int,
    total: Int,
    modifier: Modifier = Modifier,
    strokeSize: Float? = null,
    activeColor: Color = Core.Blue.primary,
    inactiveColor: Color = Color.White,
    textStyle: TextStyle = typography.h5,
    textColor: Color = inactiveColor
) {
    // aspectRatio(1f) makes the box square from the width the caller gives, for example 80.dp wide
    // becomes 80.dp tall, so the circle is not stretched.
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // The factory runs once per view instance; update reruns whenever any read parameter
        // changes, so every setter that depends on a parameter belongs in update. A null
        // strokeSize skips the call, leaving whatever width the view already has.
        AndroidView(factory = { CircularProgressBar(it) }, update = {
            if (total > 0) it.setData(current.coerceAtLeast(0).toFloat(), total.toFloat()) else it.setData(0f, 1f)
            strokeSize?.let { strokeSize -> it.setStrokeSize(strokeSize) }
            it.setActiveColor(activeColor.toArgb())
            it.setInactiveColor(inactiveColor.toArgb())
        })
        // Zero or negative totals draw no label, so the preview cases with total 0 and total -15
        // show only the circle.
        if (total > 0) {
            Text(
                text = total.toString(),
                color = textColor,
                style = textStyle
            )
        }
    }
}

@Composable
@Preview
fun EmbeddedCircularProgressBarPreview() {
    @Composable
    fun demoCircle(current: Int, total: Int) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weight lets the labels take the space left over, keeping the 80.dp circle at
            // full size on the right within the 200.dp column.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "current: $current")
                Text(text = "total: $total")
            }
            EmbeddedCircularProgressBar(
                current = current,
                total = total,
                modifier = Modifier.width(80.dp)
            )
        }
    }

    Column(
        modifier = Modifier.width(200.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // These rows cover the edge cases: empty, current with no total, zero progress, normal 2
        // of 10, negative current, and negative total.
        demoCircle(current = 0, total = 0)
        demoCircle(current = 2, total = 0)
        demoCircle(current = 0, total = 4)
        demoCircle(current = 2, total = 10)
        demoCircle(current = -4, total = 8)
        demoCircle(current = 2, total = -15)
    }
}
