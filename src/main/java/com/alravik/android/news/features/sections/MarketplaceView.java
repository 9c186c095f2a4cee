/*
 * Inflates the title and grid once at construction. setData fills them and may be called again to
 * rebind, since the grid's columns are rebuilt each time. Each cell's click reports its own child
 * module to the listener.
 */
package com.alravik.android.news.features.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.R;

import java.util.List;
import java.util.Locale;

/**
 * The marketplace row of the sections list: its title and all of its subsections, laid out down
 * the first column and then down the second.
 */
public class MarketplaceView extends LinearLayout {

    public interface SubsectionEventListener {
        void onSectionClicked(NavModule navModule);
    }

    private TextView title;
    private LinearLayout grid;

    public MarketplaceView(Context context) {
        super(context);
        init();
    }

    public MarketplaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.marketplace_view, this);
        title = findViewById(R.id.marketplace_title);
        grid = findViewById(R.id.marketplace_grid);
    }

    public void setData(NavModule navModule, final SubsectionEventListener listener) {
        // Locale.US keeps the uppercasing independent of the device language.
        title.setText(navModule.getDisplayName().toUpperCase(Locale.US));
        int numColumns = SectionsPresenter.getNumColumns();
        // Clamped to 1 so the division by rows below is never by zero.
        int rows = Math.max(SectionsPresenter.getMarketplaceSpanCount(navModule), 1);
        // Clears the grid first, so a second setData replaces the old cells instead of adding to
        // them.
        LinearLayout[] columns = NavSectionView.createColumns(grid, numColumns);
        List<? extends NavModule> children = navModule.getChildren();
        for (int i = 0; i < children.size(); i++) {
            final NavModule child = children.get(i);
            // E.g. 2 columns, 3 rows and 8 children: children 0 to 2 go to column 0, 3 to 5 to
            // column 1, and 6 and 7 also to column 1, since the index is capped at the last
            // column.
            LinearLayout column = columns[Math.min(i / rows, columns.length - 1)];
            TextView cell = NavSectionView.createCell(column, R.layout.nav_section_cell);
            cell.setText(child.getDisplayName());
            cell.setOnClickListener(v -> listener.onSectionClicked(child));
            column.addView(cell);
        }
    }
}
