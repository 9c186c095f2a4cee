/*
 * Spaces the rows of the publications list by my_publications_divider_height: every row gets that
 * gap below it, and the first row also gets it above, so the top edge and each gap between rows
 * have the same height.
 */
package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.news.R;

public class MyPublicationsItemDecorator extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;

    public MyPublicationsItemDecorator( Context context ) {
        mVerticalSpaceHeight = (int)context.getResources().getDimension(R.dimen.my_publications_divider_height);
    }

    @Override
    public void getItemOffsets ( Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state ) {
        // Only the first item reports adapter position 0, so the top gap is added once instead of
        // doubling between rows.
        if(parent.getChildAdapterPosition(view) == 0)
            outRect.top = mVerticalSpaceHeight;

        //Lets add some space between the items
        outRect.bottom = mVerticalSpaceHeight;
    }
}
