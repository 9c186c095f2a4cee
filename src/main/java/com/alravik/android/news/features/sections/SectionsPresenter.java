package com.alravik.android.news.features.sections;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.features.base.utils.SectionUtils;

import java.util.List;

/**
 * Holds the layout arithmetic for the sections grid and forwards click and toggle events to the
 * attached SectionListView.
 */
public  class SectionsPresenter implements NavSectionView.SubsectionEventListener, MarketplaceView.SubsectionEventListener, RecentSectionsRibbon.RecentsEventListener {
    private SectionListView view;
    /**
     * Matches the 5-row cap in getSmallSpanCount.
     */
    private static final int HEIGHT_IN_ROWS_OF_UNEXPANDED_SECTION = 5;
    public static final int SIMPLE_SECTION = 1;
    public static final int COMPOUND_SECTION = 2;
    public static final int SPECIAL_USATODAY_NETWORK = 3;
    public static final int SPECIAL_MARKETPLACE = 4;

    public static final int FOOTER_CELL = 0;
    public static final int REGULAR_CELL = 1;
    public static final int HEADER_CELL = 2;
    public static final int BLANK_CELL = 3;
    /**
     * Static and shared by every caller; SectionsView sets it from resources before the grid is
     * built.
     */
    private static int numColumns = 2;

    /**
     * Simple sections titled "USA TODAY NETWORK" get a special row; otherwise the module named
     * "marketplace" gets its own, and everything else is compound.
     */
    public static int getSectionsAdapterViewType(NavModule module) {
        if (SectionUtils.isSimpleSection(module)) {
            return module.getDisplayName().equalsIgnoreCase("USA TODAY NETWORK") ? SPECIAL_USATODAY_NETWORK : SIMPLE_SECTION;
        } else if (module.getName().equalsIgnoreCase("marketplace")) {
            return SPECIAL_MARKETPLACE;
        }
            return COMPOUND_SECTION;

    }

    @Override
    public void onSectionClicked(NavModule navModule) {
        // view is null after SectionsView.onDestroy, so an event arriving then throws.
        view.onMainNavSectionClicked(navModule);
    }

    @Override
    public void onExpandedSectionToggle(NavModule navModule) {
        view.onExpandedSectionToggle(navModule);
    }

    @Override
    public void onRecentsRibbonSectionClicked(NavModule navModule) {
        view.onRecentsRibbonSectionClicked(navModule);
    }

    public void setView(SectionListView view) {
        this.view = view;
    }

    public SectionListView getView() {return view;}

    public static int getNumColumns() {
        return numColumns;
    }

    public static void setNumColumns(int numColumns) {
        SectionsPresenter.numColumns = numColumns;
    }

    public interface SectionListView {
        void onMainNavSectionClicked(NavModule navModule);
        void onExpandedSectionToggle(NavModule navModule);
        void onRecentsRibbonSectionClicked(NavModule navModule);
    }

    /**
     * Maps an adapter position inside a compound section to a child index by removing the header
     * and blank cells. Example, two columns, collapsed, small span 5, double header, position 7: 7
     * - 1 - 1 = 5.
     */
    public static int getNavModulePosition(int position, NavModule navModule, boolean isExpanded) {
        int positionOffset = position;

        if (isNavModuleADoubleHeader(navModule) && position > 0) {
            positionOffset--;
        }

        int spanThresholdToTriggerOffsetDecrease = isExpanded ? getLargeSpanCount(navModule) : getSmallSpanCount(navModule);
        if (getNumColumns() > 1 && position > spanThresholdToTriggerOffsetDecrease) {
            if (isExpanded && isNumSubsectionsEven(navModule)) {
                positionOffset = positionOffset - 2;
            } else {
                positionOffset--;
            }
        }
        return positionOffset;
    }

    private static boolean isNavModuleADoubleHeader(NavModule navModule) {
        if (SectionUtils.isSimpleSection(navModule)) {
            return false;
        } else {
            // Requires at least one child; an empty children list throws here.
            NavModule first = navModule.getChildren().get(0);
            // A section whose first child is not "Top Stories" counts as a double header, so its
            // first child is shown as a subsection too.
            return !first.getDisplayName().equalsIgnoreCase("Top Stories");
        }
    }

    /**
     * Returns the cell type (header, footer, blank or regular) for a position inside a compound section.
     */
  public static int getNavSectionAdapterViewType(int position, NavModule navModule, boolean isExpanded) {
      int spanCount = (isExpanded)
              ? getLargeSpanCount(navModule)
              : getSmallSpanCount(navModule);

      int numSubsections = getNumSubsections(navModule);

      if (position == 0) {
          return HEADER_CELL;
      }

      // The footer only exists when there are more than 7 subsections.
      if (numSubsections > 7 && position == getNavSectionAdapterItemCount(navModule, isExpanded) - 1) {
          return FOOTER_CELL;
      }

      if (getNumColumns() == 2 && (position == spanCount || (isExpanded && isNumSubsectionsEven(navModule) && position == (spanCount - 1)))) {
          // There is a hidden blank cell after the header cell. The condition that would make this blank cell show is
          // complicated, since the blank cell won't show when the # of subsections is even and the section is expanded,
          // so we have special handling for that case.
          return BLANK_CELL;
      }

      return REGULAR_CELL;
  }

    public static int getNavSectionAdapterItemCount(NavModule navModule, boolean isExpanded) {
        if (SectionUtils.isSimpleSection(navModule)) {
            return 0;
        }
        if (isExpanded) {
            return getExpandedItemsCount(navModule);
        } else {
            // Example: 3 children with a double header in two columns give small span 3, threshold
            // 6, so 3 rows, 1 for the double header, plus 1 for Show More, giving 5.
            if (navModule.getChildren().size() < (getSmallSpanCount(navModule) * getNumColumns())) {
                // This is the case where there are only two or three subsections, and there is not enough to fill out a full column.
                int numOfRows = navModule.getChildren().size();
                if (isNavModuleADoubleHeader(navModule)) {
                    numOfRows++;
                }
                numOfRows++; // Accounting for the Show More button cell
                return numOfRows;
            }

            // Striving for a 5 row layout, but we need to account for the double header, which will add a third subheader.
            return getSmallSpanCount(navModule) * getNumColumns();
        }
    }

    // Span count meaning the number of rows of items that will be present if the module is not expanded.
    // Note that the actual item count could be one less than what this indicates, if there are an even number
    // of subsections and this is a two column layout.
    public static int getSmallSpanCount(NavModule navModule) {
        if (SectionUtils.isSimpleSection(navModule)) {
            return 1;
        }
        // Rows needed for two columns, rounding up: 5 children give 3 rows.
        int rowst = ((navModule.getChildren().size() + 1) / 2);
        if (rowst < 5) {
            // Striving for a 5 row layout, but we need to account for the double header if present, which will add a third subheader.
            if (isEven(navModule.getChildren().size()) || isNavModuleADoubleHeader(navModule)) {
                rowst++;
            }

        } else {
            rowst = 5;
        }
        return rowst;
    }

    /**
     * With two columns this halves the expanded count, rounding down: 9 items give 4.
     */
    public static int getLargeSpanCount(NavModule navModule) {
        if (SectionUtils.isSimpleSection(navModule)) {
            return 1;
        }
        if (getNumColumns() == 1) {
            return getExpandedItemsCount(navModule);
        } else {
            return (getExpandedItemsCount(navModule))/2 ;
        }
    }

    /**
     * Rounds up to whole rows in two columns: 5 subsections give 3.
     */
    public static int getMarketplaceSpanCount(NavModule navModule) {
        int numSubsections = navModule.getChildren().size();
        if (getNumColumns() == 1) {
            return numSubsections;
        } else {
            // An odd count gets one padding cell so the last row is filled out.
            int offsetSections = isEven(numSubsections) ? numSubsections : numSubsections + 1;
            return offsetSections /2 ;
        }
    }

    /**
     * If NavModule is a folder, then return child.
     * For now, just return first child.
     */
    public static NavModule getNonFolderNavModule(NavModule navModule) {
        if (navModule.getNavigationType() == NavModule.NavType.FOLDER) {
            List<? extends NavModule> children = navModule.getChildren();
            if (children != null && children.size() > 0) {
                return navModule.getChildren().get(0);
            }
        }
        return navModule;
    }


    /**
     * Return the number of items that will appear in the expanded section. This corresponds to
     * arrangement in groups of 2 columns.
     * Note, this does not account for the story listing if present.
     */
    private static int getExpandedItemsCount(NavModule navModule) {
        if (SectionUtils.isSimpleSection(navModule)) {
            return 1;
        }

           int itemCount = getNumSubsections(navModule);
           // Extra cells beyond the subsections: 2 in one column; in two columns 4 for an even
           // count and 3 for an odd one, keeping the total odd. Example, 6 subsections: 6 + 4 =
           // 10.
           int numberOfCells = numColumns == 1 ? 2 : (isEven(itemCount) ? 4 : 3);
           return itemCount + numberOfCells;

    }

    private static int getNumSubsections(NavModule navModule) {
        // Without a double header the first child is not counted as a subsection.
        int offset = isNavModuleADoubleHeader(navModule) ? 0 : -1;
        return navModule.getChildren().size() + offset;
    }

    private static boolean isNumSubsectionsEven(NavModule navModule) {
        return isEven(getNumSubsections(navModule));
    }

    private static boolean isEven(int number) {
        return number % 2 == 0;
    }
    public enum SectionPosition {LEFT, RIGHT, FULL}
}
