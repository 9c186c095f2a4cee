/*
 * Sets the spacing around each search-result cell, based on the column count for the hosting
 * activity. With one column only the first item gets top space, and every item gets bottom space.
 * With more columns the first row gets top space, and every cell except the last in its row gets
 * right space. When sectionSearchIncluded is set, the first two positions are left out of the
 * column arithmetic. For example, with 3 columns position 3 gives (3-2)%3=1 and gets right space,
 * while position 4 gives 2 and does not.
 */
package com.alravik.android.news.features.search

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.view.VerticalSpaceItemDecoration

class SearchItemDecorator(mVerticalSpaceHeight: Int) : VerticalSpaceItemDecoration(mVerticalSpaceHeight) {

  var sectionSearchIncluded: Boolean = false

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    // The view's context must unwrap to an Activity, or this cast throws.
    val activity = view.context.unwrap() as Activity
    val numberOfFrontColumns = FrontUtilities.getNumberOfFrontColumns(activity)
    val position = parent.getChildAdapterPosition(view)

    if (numberOfFrontColumns == 1) {
      if (position == 0) {
        outRect.top = mVerticalSpaceHeight
      }

      outRect.bottom = mVerticalSpaceHeight
    } else {
      if (sectionSearchIncluded) {
        // The third test alone already covers positions 0 through numberOfFrontColumns+1, which is
        // the two leading rows plus the first grid row.
        if (position == 0 || position == 1 || (position - 2 < numberOfFrontColumns)) {
          outRect.top = mVerticalSpaceHeight
        }

        outRect.bottom = mVerticalSpaceHeight

        if (position >= 2 && (position - 2) % numberOfFrontColumns < (numberOfFrontColumns - 1)) {
          outRect.right = mVerticalSpaceHeight
        }
      } else {
        if (position < numberOfFrontColumns) {
          outRect.top = mVerticalSpaceHeight
        }

        outRect.bottom = mVerticalSpaceHeight

        if (position % numberOfFrontColumns < (numberOfFrontColumns - 1)) {
          outRect.right = mVerticalSpaceHeight
        }
      }
    }
  }
}
