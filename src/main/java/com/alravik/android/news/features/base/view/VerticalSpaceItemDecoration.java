package com.alravik.android.news.features.base.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.extensions.ContextKt;
import com.alravik.android.news.features.base.front.FrontUtilities;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    protected final int mVerticalSpaceHeight;

    /**
     * @param spaceHeight The padding value; non-positive values fall back to 1
     */
    public VerticalSpaceItemDecoration(int spaceHeight) {
        // Zero or negative heights become 1 px, so every item always gets at least 1 px of
        // spacing.
        if (spaceHeight > 0)
            mVerticalSpaceHeight = spaceHeight;
        else
            mVerticalSpaceHeight = 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The column count is looked up on every offset call; the context must unwrap to an
        // Activity or the cast fails.
        int columnCount = FrontUtilities.getNumberOfFrontColumns((Activity)ContextKt.unwrap(parent.getContext()));
        int currentPosition = parent.getChildAdapterPosition(view);
        //Items in the first row get top padding; every item gets bottom padding
        if (columnCount == 1) {
            if(currentPosition == 0){
                outRect.top = mVerticalSpaceHeight;
            }
            outRect.bottom = mVerticalSpaceHeight;
        } else {
            // Positions below columnCount form the first row; for example, with 3 columns,
            // positions 0 to 2 get top space.
            if(currentPosition < columnCount){
                outRect.top = mVerticalSpaceHeight;
            }
            outRect.bottom = mVerticalSpaceHeight;

            //If not at the end of a grid row, add right padding to the item
            if((currentPosition % columnCount) < columnCount - 1){
                outRect.right = mVerticalSpaceHeight;
            }
        }
    }
}
