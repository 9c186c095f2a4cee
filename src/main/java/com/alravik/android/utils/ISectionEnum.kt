/*
 * Contract resolving colour ints for a section name's navigation highlight and status bar, given a
 * Context.
 */
package com.alravik.android.utils

import android.content.Context

interface ISectionEnum {
  fun getNavHighlightColor(context: Context, section: String): Int
  fun getStatusBarColorForSection(context: Context, section: String): Int
}
