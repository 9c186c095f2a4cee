/*
 * Holds a NavModule paired with an Int annotated as a color resource ID.
 */
package com.alravik.android.news.features.base.view

import androidx.annotation.ColorRes
import com.alravik.android.content.nav.entities.NavModule

data class RibbonModel(
  val module: NavModule,
  @ColorRes val highlightColor: Int
)
