/*
 * Gives RecyclerView items spacing by adapter position. The column count comes from the front
 * layout, with small portrait tablets forced to one column. In one column every item but the last
 * gets a bottom gap. Otherwise position 0 gets no spacing, and the rest are laid out as a grid
 * whose edge gaps depend on the isVr flag.
 */
package com.alravik.android.news.features.media_news_list;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.extensions.ContextKt;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontUtilities;

/**
 * Simple space decoration for recyclerviews
 */
public class MediaSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;
    private boolean isVr;

    public MediaSpaceItemDecoration(int mVerticalSpaceHeight, boolean isVr) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
        this.isVr = isVr;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position, so offsets follow data order rather than on-screen child order.
        int index = parent.getChildAdapterPosition(view);

        int cardColumns;
        Activity activity = (Activity) ContextKt.unwrap(view.getContext());
        cardColumns = FrontUtilities.getNumberOfFrontColumns(activity);

        final boolean isSmallPortraitTablet = view.getResources().getBoolean(R.bool.isSmallTabletPortrait) &&
                view.getResources().getBoolean(R.bool.isTablet);
        if (isSmallPortraitTablet) {
            cardColumns = 1;
        }

        if (cardColumns == 1) {
            // With 5 items, positions 0 to 3 get a bottom gap and position 4 gets none.
            if (index < parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = mVerticalSpaceHeight;
            }
        } else {
            // Position 0 is excluded and the grid is counted from position 1, so position 1
            // becomes index 0.
            index -= 1;
            if (index < 0) return;

            // Bottom gaps stop earlier for non-VR lists. With 10 items, non-VR gives them to
            // indices 0 to 6 (positions 1 to 7), and VR gives them to indices 0 to 7.
            if (isVr) {
                if (index < parent.getAdapter().getItemCount() - 2) {
                    outRect.bottom = mVerticalSpaceHeight;
                }
            } else {
                if (index < parent.getAdapter().getItemCount() - 3) {
                    outRect.bottom = mVerticalSpaceHeight;
                }
            }

            // Indices 0 and 1 form the first grid row and get a top gap.
            if (index < 2) outRect.top = mVerticalSpaceHeight;
            // Parity treats the grid as two columns: even indices get a right gap unless index is
            // at least count minus 2. With 10 items that is indices 0, 2, 4 and 6, but not 8.
            if (index%2 < 1 && index < parent.getAdapter().getItemCount() - 2) {
                outRect.right = mVerticalSpaceHeight;
            }
        }
    }
}
