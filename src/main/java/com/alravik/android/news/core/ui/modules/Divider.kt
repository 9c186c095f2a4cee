/*
 * Draws a 4 dp full-width bar filled with a gradient chosen from a module id, plus a preview that
 * stacks one bar per known id. Divider maps the id to a Gradient fill, and any unlisted id falls
 * back to blue. The preview puts each bar above a sample header whose color follows the same id in
 * light theme and is white in dark theme.
 */
package com.alravik.android.news.core.ui.modules

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.alravik.android.news.core.ui.design.Gradient
import com.alravik.android.news.core.ui.design.moduleHeader

@Composable
fun Divider(moduleId: String, modifier: Modifier = Modifier) {
  // Several ids share blueGradient, and so does any unlisted id, so a new module only needs a
  // branch here if it wants its own color.
  val gradient = when (moduleId) {
    "horoscopes" -> Gradient.purpleGradient()
    "yourtopics" -> Gradient.fsMuxBlueGradient()
    "sports" -> Gradient.redGradient()
    "editors_picks" -> Gradient.blueGradient()
    "morestories" -> Gradient.blueGradient()
    "discover" -> Gradient.bluePurpleRedGradient()
    "savedstories" -> Gradient.fsMuxBlueGradient()
    "yourpublications" -> Gradient.grayGradient()
    "weather" -> Gradient.yellowGradient()
    "trending" -> Gradient.blueGradient()
    "recommended" -> Gradient.blueGradient()
    else -> Gradient.blueGradient()
  }
  // The caller's modifier comes before background, so any padding passed in sits outside the
  // painted gradient.
  Spacer(
    modifier
      .background(gradient)
      .fillMaxWidth()
      .height(height = 4.dp)
  )
}

@Preview
@Composable
fun DividerPreview() {
  // This one theme read drives the header, panel and label colors below.
  val isDarkTheme = isSystemInDarkTheme()
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Spacer(modifier = Modifier.height(16.dp))
    // The final "other" entry exercises the else fallback in both Divider and the header color.
    listOf(
      "yourtopics",
      "yourpublications",
      "savedstories",
      "horoscopes",
      "morestories",
      "trending",
      "discover",
      "recommended",
      "weather",
      "sports",
      "editors_picks",
      "other"
    ).forEach {
      // Keyed on id and theme, so the color is recomputed only when either changes.
      val headerColor: Color = remember(it, isDarkTheme) {
        if (isDarkTheme) {
          Color.White
        } else {
          // These light-theme colors mostly mirror Divider's choices, but "discover" uses darkBlue
          // although its bar is blue-purple-red.
          when (it) {
            "horoscopes" -> Gradient.darkPurple
            "yourtopics" -> Gradient.fsMuxDarkBlueStart
            "sports" -> Gradient.darkRed
            "editors_picks" -> Gradient.darkBlue
            "morestories" -> Gradient.darkBlue
            "discover" -> Gradient.darkBlue
            "savedstories" -> Gradient.fsMuxDarkBlueStart
            "yourpublications" -> Gradient.darkGray
            "weather" -> Gradient.darkYellow
            "trending" -> Gradient.darkBlue
            "recommended" -> Gradient.darkBlue
            else -> Gradient.darkBlue
          }
        }
      }
      // Each item gets a black or white panel, so the bar is seen against the theme's page color.
      Column(
        modifier = Modifier.background(
          if (isDarkTheme) {
            Color.Black
          } else {
            Color.White
          }
        )
      ) {
        Divider(it)
        Text(text = "Some Title", color = headerColor, style = moduleHeader)
        Text(text = "moduleId: $it", color = if (isDarkTheme) Color.White else Color.Black)
      }
    }
    Spacer(modifier = Modifier.height(16.dp))
  }
}
