/*
 * Each setData call clears this horizontal row, rebuilds its columns and asks SectionsPresenter
 * for the column count, rows per column, total cell count, and each position's cell type and child
 * index, so the presenter alone decides the layout. Header, footer and child cells get click
 * handlers that report to the listener; blank cells get none. createColumns and createCell are
 * also used by MarketplaceView and RecentSectionsRibbon.
 */
package com.alravik.android.news.features.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.R;

import java.util.List;
import java.util.Locale;

/**
 * A compound section of the sections list: a header cell with the section's name and its
 * subsections, laid out down the first column and then down the second, in the cell order that
 * SectionsPresenter gives. Collapsed, a long section shows only its first subsections and a "show
 * more" cell that expands it.
 */
public class NavSectionView extends LinearLayout {

    /**
     * The view never flips its own expanded state: after onExpandedSectionToggle the caller has to
     * bind again with the new isExpanded value.
     */
    public interface SubsectionEventListener {
        void onSectionClicked(NavModule navModule);

        void onExpandedSectionToggle(NavModule navModule);
    }

    public NavSectionView(Context context) {
        super(context);
        init();
    }

    public NavSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Horizontal so the columns built in setData sit side by side.
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(final NavModule navModule, final SubsectionEventListener listener, final boolean isExpanded) {
        int numColumns = SectionsPresenter.getNumColumns();
        int rows = isExpanded ? SectionsPresenter.getLargeSpanCount(navModule) : SectionsPresenter.getSmallSpanCount(navModule);
        // Counts every cell the presenter places, header and footer included, not only the
        // children.
        int itemCount = SectionsPresenter.getNavSectionAdapterItemCount(navModule, isExpanded);
        LinearLayout[] columns = createColumns(this, numColumns);
        List<? extends NavModule> children = navModule.getChildren();

        // E.g. 2 columns and 4 rows: positions 0 to 3 fill column 0 and 4 to 7 fill column 1;
        // position 8 and beyond also land in column 1.
        for (int position = 0; position < itemCount; position++) {
            // Cells run down a column; a column holds rows cells, the last one takes the rest.
            LinearLayout column = columns[Math.min(position / Math.max(rows, 1), columns.length - 1)];
            int cellType = SectionsPresenter.getNavSectionAdapterViewType(position, navModule, isExpanded);
            TextView cell = createCell(column, cellType == SectionsPresenter.HEADER_CELL ? R.layout.nav_section_header_cell : R.layout.nav_section_cell);
            switch (cellType) {
                case SectionsPresenter.HEADER_CELL:
                    cell.setText(navModule.getDisplayName().toUpperCase(Locale.US));
                    // The header reports SectionsPresenter.getNonFolderNavModule(navModule), not
                    // the section module itself.
                    cell.setOnClickListener(v -> listener.onSectionClicked(SectionsPresenter.getNonFolderNavModule(navModule)));
                    break;
                case SectionsPresenter.FOOTER_CELL:
                    // The footer's label follows the current state: the show-less text when
                    // expanded, the show-more text when collapsed.
                    cell.setText(isExpanded ? R.string.nav_section_show_less : R.string.nav_section_show_more);
                    cell.setOnClickListener(v -> listener.onExpandedSectionToggle(navModule));
                    break;
                case SectionsPresenter.BLANK_CELL:
                    cell.setText("");
                    break;
                default:
                    int index = SectionsPresenter.getNavModulePosition(position, navModule, isExpanded);
                    // An index the presenter places outside the children list gives an empty cell
                    // with no click handler instead of an exception.
                    if (index >= 0 && index < children.size()) {
                        final NavModule child = children.get(index);
                        cell.setText(child.getDisplayName());
                        cell.setOnClickListener(v -> listener.onSectionClicked(child));
                    } else {
                        cell.setText("");
                    }
                    break;
            }
            column.addView(cell);
        }
    }

    /**
     * Clears the parent and fills it with numColumns equal vertical columns.
     */
    static LinearLayout[] createColumns(LinearLayout parent, int numColumns) {
        parent.removeAllViews();
        // At least one column, so callers indexing with columns.length - 1 never go negative.
        LinearLayout[] columns = new LinearLayout[Math.max(numColumns, 1)];
        for (int i = 0; i < columns.length; i++) {
            LinearLayout column = new LinearLayout(parent.getContext());
            column.setOrientation(VERTICAL);
            // Width 0 with weight 1 splits the parent's width equally among the columns.
            parent.addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            columns[i] = column;
        }
        return columns;
    }

    static TextView createCell(LinearLayout column, int layoutId) {
        // Inflated against the column for its layout params but not attached, so the caller adds
        // it. The layout's root must be a TextView or the cast fails.
        return (TextView) LayoutInflater.from(column.getContext()).inflate(layoutId, column, false);
    }
}
