/*
 * Holds one shared composable lambda that draws a 24 dp back icon for callers to reuse. It is
 * built through composableLambdaInstance with a fixed key and tracking turned off.
 */
@file:Suppress("PrivatePropertyName", "ObjectPropertyName")

package com.alravik.android.news.settings.test_options

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alravik.android.news.settings.R

object ComposableSingletonsActivityAnalyticsLoggerKt {

    // Back icon: the right chevron turned by 180 degrees
    internal val `lambda_1` = composableLambdaInstance(-579294192, false,
        @Composable {
            // The "Back" string is the content description that accessibility services read for
            // the image.
            Image(painterResource(id = R.drawable.chevron_right),
                "Back",
                Modifier.size(24.dp).rotate(180f)
            )
        }
    )
}
